/*
 * Side-menu page that loads Constant.ppUrl in the base swipe-refresh web view with the common
 * header hidden. JSON sent by the page is wrapped by WebViewUtil's callback in a message under key
 * myOrder and queued to the handler. The handler parses it and starts ScrollActivity_test or
 * MyActivity with the bean attached.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.my.activity.ScrollActivity_test;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.util.Constant;

public class MenuFragment extends BaseSwipeRefreshFragment {

    @Bind(R.id.id_index_header_title)
    RelativeLayout m_obj_header;
    @Bind(R.id.id_header)
    LinearLayout m_obj_common_header;
    /**
     * Message code shared by the callback that sends and the handler that reads.
     */
    private final int MyPersener = 1;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MyPersener:
                    // Skips the message when the fragment is no longer attached, since the launch
                    // needs its activity.
                    if (getActivity() == null) break;
                    JsonBean jsonBean = new JsonBean();
                    jsonBean = JsonParse.jsonParsing(msg.getData().getString("myOrder"));
                    Intent intent = new Intent();
                    // A non-empty scroll list opens ScrollActivity_test. Otherwise an empty middle
                    // list stops without a launch and anything else opens MyActivity; unlike
                    // IndexFragment, there is no product-detail branch.
                    if (jsonBean.getScolls() != null && jsonBean.getScolls().size() > 0) {
                        intent.setClass(getActivity(), ScrollActivity_test.class);
                    } else {
                        if (jsonBean.getMiddles().isEmpty()) break;
                        intent.setClass(getActivity(), MyActivity.class);
                    }
                    intent.putExtra(Constant.my_bean,jsonBean);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        Log.i("test","MenuFragment == "+R.layout.webview_layout);
        return R.layout.webview_layout;
    }
    @Override
    protected String getLoadUrl() {
       return Constant.ppUrl;
    }

    @Override
    protected void initView() {
       m_obj_common_header.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        super.initData();
        loadPage();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        m_obj_webviewUtil.setLister(new WebViewUtil.IgetJsonData() {
            @Override
            public void responseJson(String str) {
                // Message.obtain reuses a pooled message; the JSON travels in its Bundle so the
                // handler does the parsing and launch on its own thread.
                Message msg = Message.obtain();
                msg.what = MyPersener;
                Bundle b = new Bundle();
                b.putString("myOrder", str);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        });
    }

}
