/*
 * Shows a web page inside the base swipe-refresh layout, with its header hidden, and loads the URL
 * given to setLoadUrl when initData runs. JSON that the web view utility reports is sent to
 * handler as message 1. The handler parses it and opens ScrollActivity_test when the bean has
 * scroll entries, or MyActivity when it has middle entries. Pull-to-refresh posts the inherited
 * runnable after 200 ms and resets the arrow IconView to its down state. The fragment is
 * registered on the default EventBus from onCreate until onDestroy.
 */
package com.valvozo.acbuy.mvp.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.my.activity.ScrollActivity_test;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.acbuy.util.MessageEvent;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.util.Constant;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ScrollWebFragment extends BaseSwipeRefreshFragment {

    /**
     * Returned by getLoadUrl, so it must be set through setLoadUrl before initData calls loadPage.
     */
    private String m_str_loadUrl;

    /**
     * Starts at "0" and is only changed by setSortFlag; getSortFlag reads it back.
     */
    private String m_str_sort_flag = "0";

    @IdRes
    int m_str_sort_down =2;

    @IdRes
    int m_str_sort_up =1;

    /**
     * Must be set through setIconViewArrow before the first pull-to-refresh, because onRefresh
     * uses it without a null check.
     */
    private IconView m_obj_iconViewArrow;


    @Bind(R.id.id_header)
    LinearLayout m_obj_header;

    public ScrollWebFragment() {

    }

    @Override
    protected String getLoadUrl() {
        return m_str_loadUrl;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the bus only delivers MessageEvents between the
        // two lifecycle calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent sender) {
        if (sender.getMsg().equals(Constant.ChangeArrow)){
        }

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
        // The header bound by the view binder stays in the layout but takes no space.
        m_obj_header.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        super.initData();
        // Runs after the base initData, so the page loads once per initData call using the current
        // m_str_loadUrl.
        loadPage();
    }

    public void setLoadUrl(String _url) {
        m_str_loadUrl = _url;
    }

    public void setSortFlag(String flag) {
        m_str_sort_flag = flag;
    }

    public void setIconViewArrow(IconView iconView) {
        m_obj_iconViewArrow = iconView;
    }

    public String getSortFlag() {
        return m_str_sort_flag;
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // The JSON is not handled here: it goes into a message with what = 1 under the key
        // "userDetailjson", and handleMessage parses it on the handler's looper thread.
        m_obj_webviewUtil.setLister(new WebViewUtil.IgetJsonData() {
            @Override
            public void responseJson(String json) {
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundleData = new Bundle();
                bundleData.putString("userDetailjson", json);
                message.setData(bundleData);
                handler.sendMessage(message);
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The base class's runnable runs 200 ms after the swipe; the arrow is reset right
                // away, without waiting for it.
                handler.postDelayed(runnable, 200);


                // Text and id change together, so a refresh always returns the arrow to sort_down
                // with id 2.
                m_obj_iconViewArrow.setText(getResources().getString(R.string.sort_down));
                m_obj_iconViewArrow.setId(m_str_sort_down);
            }
        });

    }


    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, and every JSON message is processed there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A fragment that is no longer attached drops the message, because both the
                    // Intent target and startActivity need the activity.
                    if (getActivity() == null) break;
                    JsonBean jsonBean = new JsonBean();
                    jsonBean = JsonParse.jsonParsing(msg.getData().getString("userDetailjson"));

                    Intent intent = new Intent();
                    // Scroll entries take priority: a bean with both scrolls and middles opens
                    // ScrollActivity_test.
                    if (jsonBean.getScolls() != null && jsonBean.getScolls().size() > 0) {
                        intent.setClass(getActivity(), ScrollActivity_test.class);
                    } else {
                        // When there are neither scroll nor middle entries, no activity is
                        // started.
                        if (jsonBean.getMiddles().isEmpty()) break;
                        intent.setClass(getActivity(), MyActivity.class);
                    }
                    // Both target activities get the whole parsed bean under Constant.my_bean.
                    intent.putExtra(Constant.my_bean, jsonBean);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }
}
