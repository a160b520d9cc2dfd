/*
 * Adds pull-to-refresh on top of the web view activity. A pull schedules a task that runs 500 ms
 * later, hides the spinner and reloads through loadPage. The swipe layout asks this activity
 * whether the web view is scrolled, so a pull starts a refresh only when the page is at its top.
 * Subclasses answer isRefresh to disable pulling entirely.
 */
package com.valvozo.acbuy.base.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Bind;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.util.CustomSwipeRefreshLayout;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;

public abstract class  BaseSwipeRefreshActivity<T extends BasePresenter, E extends BaseModel> extends BaseWebViewActivity<T, E>
    implements CustomSwipeRefreshLayout.CanChildScrollUpCallback{

    @Bind(R.id.swipe_container)
    CustomSwipeRefreshLayout swipeLayout;
    private Handler handler = new Handler();
    private Runnable runnable;

    private void initSwipeLayout() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The runnable is built in initData before any pull can happen, so it is never
                // null here. The 500 ms delay lets the spinner show briefly before the reload.
                handler.postDelayed(runnable, 500);
            }
        });

        swipeLayout.setCanChildScrollUpCallback(this);
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Returns true while the page is scrolled down, and the layout then scrolls the web view
        // instead of starting a refresh.
        return this.m_obj_webview.getScrollY() > 0;
    }

    public void forbidRefresh() {
        swipeLayout.setEnabled(false);
    }
    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        // super.initData creates the web view util and performs the first load before the swipe
        // handling is attached.
        super.initData();
        initSwipeLayout();
        initRunnable();
        // The listener stays attached, but the layout is disabled, so no pull gesture can reach
        // it.
        if(!isRefresh()) {
            forbidRefresh();
        }
    }

    private void initRunnable() {
        runnable = new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
                loadPage();
            }
        };
    }

    protected abstract boolean isRefresh();

    @Override
    public void onDestroy() {
        // Drops a pending reload so that a pull made just before closing does not call loadPage
        // after super.onDestroy has destroyed the web view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
