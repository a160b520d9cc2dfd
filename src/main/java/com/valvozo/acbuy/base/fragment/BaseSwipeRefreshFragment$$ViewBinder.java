/*
 * Binds the web fragment's views by id to its fields and wires the reload button to reloadPage;
 * unbind sets those fields back to null.
 */
package com.valvozo.acbuy.base.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;

public class BaseSwipeRefreshFragment$$ViewBinder<T extends BaseSwipeRefreshFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, naming the field in the
        // message.
        view = finder.findRequiredView(source, R.id.webview, "field 'm_obj_webview'");
        target.m_obj_webview = finder.castView(view, R.id.webview, "field 'm_obj_webview'");
        view = finder.findRequiredView(source, R.id.custom_progressbar, "field 'm_webview_progress'");
        target.m_webview_progress = finder.castView(view, R.id.custom_progressbar, "field 'm_webview_progress'");
        view = finder.findRequiredView(source, R.id.id_load_error_ui, "field 'm_obj_loadError_UI'");
        target.m_obj_loadError_UI = finder.castView(view, R.id.id_load_error_ui, "field 'm_obj_loadError_UI'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
        view = finder.findRequiredView(source, R.id.id_reload_page, "method 'reloadPage'");
        // ButterKnife's debouncing listener ignores further clicks in quick succession, so a rapid
        // double tap reloads once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.reloadPage();
            }
        });
    }

    /**
     * Clears the four bound fields so the fragment keeps no references to views after its view is
     * gone.
     */
    @Override public void unbind(T target) {
        target.m_obj_webview = null;
        target.m_webview_progress = null;
        target.m_obj_loadError_UI = null;
        target.swipeLayout = null;
    }
}
