/*
 * Shows the page at Constant.sellUrl under a visible header titled "出售", with the back icon
 * hidden. JSON handed over by WebViewUtil's callback is posted to a Handler. The handler parses it
 * into a JsonBean and opens one of three activities depending on the bean's content. Each launch
 * carries the bean under Constant.my_bean.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment;
import com.valvozo.acbuy.mvp.index.activity.ShoppingMallActivity;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.my.activity.ScrollActivity_test;
import com.valvozo.acbuy.mvp.my.bean.MyBean;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.util.Constant;

public class SellFragment extends BaseSwipeRefreshFragment {


    @Bind(R.id.id_login_title)
    RelativeLayout m_obj_header;
    @Bind(R.id.id_header_tx)
    TextView m_obj_webview_title_tx;
    @Bind(R.id.id_common_title_back)
    IconView m_obj_webview_title_back;

    /**
     * Message code that marks JSON from the web view callback when the handler receives it.
     */
    private final int MyPersener = 1;


    @Override
    protected String getLoadUrl() {
        return Constant.sellUrl;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.webview_layout;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        m_obj_header.setVisibility(View.VISIBLE);
        m_obj_webview_title_tx.setVisibility(View.VISIBLE);
        m_obj_webview_title_tx.setText("出售");
        m_obj_webview_title_back.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The callback does no parsing itself. It wraps the JSON string in a message under the key
        // "myOrder", so the parsing and the activity launch run on the handler's thread.
        m_obj_webviewUtil.setLister(new WebViewUtil.IgetJsonData() {
            @Override
            public void responseJson(String json) {
                Message message = Message.obtain();
                message.what = MyPersener;
                Bundle bundle = new Bundle();
                bundle.putString("myOrder", json);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 需要优化
     */
    MyBean myBean;
    /**
     * Built without a looper argument, so handleMessage runs on the looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //我的
                case MyPersener:
                    // A message can arrive after the fragment is detached, when there is no
                    // activity to start from.
                    if (getActivity() == null) break;
                    JsonBean bean = new JsonBean();
                    bean = JsonParse.jsonParsing(msg.getData().getString("myOrder"));
                    Intent intent = new Intent();

                    // Choice order: a non-empty scroll list opens ScrollActivity_test. Otherwise
                    // an empty middle list starts nothing. A first middle item named "自助发布" opens
                    // ShoppingMallActivity with that item's url and currentIsRefresh "0". Anything
                    // else opens MyActivity.
                    if (bean.getScolls() != null && bean.getScolls().size() > 0) {//以前模板
                        intent.setClass(getActivity(), ScrollActivity_test.class);
                    } else {
                        if (bean.getMiddles().isEmpty()) break;
                        if (bean.getMiddles().get(0).getName().equals("自助发布")) {//上架
                            intent.setClass(getActivity(), ShoppingMallActivity.class);
                            intent.putExtra("title", "自助发布");
                            intent.putExtra("url", bean.getMiddles().get(0).getUrl());
                            intent.putExtra("currentIsRefresh", "0");
                        } else {

                            intent.setClass(getActivity(), MyActivity.class);
                        }
                    }
                    intent.putExtra(Constant.my_bean, bean);
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    };

}
