/*
 * Base fragment for web pages. It loads the URL from getLoadUrl with the stored token and the
 * device type, and it shows an error panel in place of the web view when there is no network or
 * the page fails or times out. Pull-to-refresh posts a delayed task that stops the spinner and
 * reloads, while the error panel's button reloads at once. initData must run before initListeners,
 * since the listeners use the helper and task it creates. onDestroyView cancels pending work and
 * destroys the web view.
 */
package com.valvozo.acbuy.base.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.util.CustomSwipeRefreshLayout;
import com.valvozo.acbuy.util.ProgressWebView;
import com.valvozo.acbuy.util.netWorkState;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页 Fragment 的基类: 带 token 加载 getLoadUrl(), 出错/超时显示重新加载页, 下拉刷新
 */
public abstract class BaseSwipeRefreshFragment extends BaseFragment
        implements CustomSwipeRefreshLayout.CanChildScrollUpCallback {
    @Bind(R.id.webview)
    public ProgressWebView m_obj_webview;
    @Bind(R.id.custom_progressbar)
    ProgressBar m_webview_progress;
    @Bind(R.id.id_load_error_ui)
    RelativeLayout m_obj_loadError_UI;
    @Bind(R.id.swipe_container)
    protected CustomSwipeRefreshLayout swipeLayout;
    protected WebViewUtil m_obj_webviewUtil;
    /**
     * One instance is kept so onDestroyView can remove exactly the task the refresh listener
     * posted.
     */
    protected Runnable runnable;
    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so the
     * refresh task runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void initData() {
        m_obj_webviewUtil = new WebViewUtil();
        m_obj_webview.setProgressbar(m_webview_progress);
        swipeLayout.setCanChildScrollUpCallback(this);
        runnable = new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
                loadPage();
            }
        };
    }

    @Override
    public void initListeners() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms before stopping the spinner and reloading.
                handler.postDelayed(runnable, 500);
            }
        });
        m_obj_webviewUtil.setTimeOutLister(new WebViewUtil.IDoTimeOut() {
            @Override
            public void ReloadPage() {
                showReloadPage();
            }
        });
        m_obj_webviewUtil.setShowLoadPage(new WebViewUtil.IShowLoadPage() {
            @Override
            public void ReloadPage() {
                showReloadPage();
            }
        });
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Any scroll offset above 0 means the page is not at its top, so the swipe layout lets the
        // web view scroll instead of starting a refresh.
        return m_obj_webview.getScrollY() > 0;
    }

    @OnClick(R.id.id_reload_page)
    public void reloadPage() {
        loadPage();
    }

    private void showReloadPage() {
        // isShown is true only while the panel and all its parents are visible, so a repeat error
        // or timeout while the panel is showing does nothing.
        if (!m_obj_loadError_UI.isShown()) {
            m_obj_loadError_UI.setVisibility(View.VISIBLE);
            m_obj_webview.setVisibility(View.GONE);
            m_obj_webview.stopLoading();
        }
    }

    public void loadPage() {
        // With no network only the error panel is shown, and no load starts.
        if (!netWorkState.isNetWorkAvailable(getActivity())) {
            m_obj_loadError_UI.setVisibility(View.VISIBLE);
            m_obj_webview.setVisibility(View.GONE);
        } else {
            m_obj_webview.setVisibility(View.VISIBLE);
            m_obj_loadError_UI.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<String, String>();
            map.put(Constant.token, SharePreferenceUtil.getInstance(getActivity()).get(Constant.token));
            map.put(Constant.deviceType, Constant.deviceType_android);
            m_obj_webviewUtil.initMap(map).setView(m_obj_webview, getActivity(), getLoadUrl());
        }
    }

    protected abstract String getLoadUrl();

    @Override
    public void onDestroyView() {
        // The pending refresh is removed first so it cannot call loadPage once the web view is
        // destroyed.
        handler.removeCallbacks(runnable);
        // The helper is null if initData never ran.
        if (m_obj_webviewUtil != null) {
            m_obj_webviewUtil.cancleHander();
        }
        if (m_obj_webview != null) {
            m_obj_webview.destroy();
        }
        super.onDestroyView();
    }
}
