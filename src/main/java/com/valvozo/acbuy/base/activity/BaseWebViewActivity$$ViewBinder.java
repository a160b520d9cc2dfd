/*
 * Binds the web view, its progress bar and the load-error layout of BaseWebViewActivity by id, and
 * routes clicks on the reload button to reloadPage. Every lookup is required, so a layout missing
 * any of these ids fails at bind time with a message naming the field or method. unbind clears the
 * three view fields.
 */
package com.valvozo.acbuy.base.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.util.ProgressWebView;

public class BaseWebViewActivity$$ViewBinder<T extends BaseWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'm_obj_webview'");
        target.m_obj_webview = finder.castView(view, R.id.webview, "field 'm_obj_webview'");
        view = finder.findRequiredView(source, R.id.custom_progressbar, "field 'm_webview_progress'");
        target.m_webview_progress = finder.castView(view, R.id.custom_progressbar, "field 'm_webview_progress'");
        view = finder.findRequiredView(source, R.id.id_load_error_ui, "field 'm_obj_loadError_UI'");
        target.m_obj_loadError_UI = finder.castView(view, R.id.id_load_error_ui, "field 'm_obj_loadError_UI'");
        view = finder.findRequiredView(source, R.id.id_reload_page, "method 'reloadPage'");
        // ButterKnife's debouncing listener ignores a second click until the first one has been
        // handled, so a double tap does not start two loads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.reloadPage();
            }
        });
    }

    /**
     * Only the three fields are cleared; the click listener is left on the button.
     */
    @Override public void unbind(T target) {
        target.m_obj_webview = null;
        target.m_webview_progress = null;
        target.m_obj_loadError_UI = null;
    }
}
