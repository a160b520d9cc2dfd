/*
 * Binds the swipe container for BaseSwipeRefreshActivity after delegating to the web view binder,
 * so the inherited web view, progress bar and error layout are bound as well.
 */
package com.valvozo.acbuy.base.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.util.CustomSwipeRefreshLayout;

public class BaseSwipeRefreshActivity$$ViewBinder<T extends BaseSwipeRefreshActivity> extends BaseWebViewActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Because the lookup is required, a layout without swipe_container fails at bind time, and
        // the failure names swipeLayout.
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.swipeLayout = null;
    }
}
