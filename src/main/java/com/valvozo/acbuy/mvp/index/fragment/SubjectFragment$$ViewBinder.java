/*
 * Binds the subject fragment's header views after the base class binds its own. The back icon,
 * title text, header bar and right icon are each looked up by id and stored in the fragment. The
 * right icon also gets a click listener that forwards to the fragment's test method. unbind clears
 * all four fields after the base unbind, while the listener stays on the view.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.view.View;

import com.valvozo.acbuy.R;

public class SubjectFragment$$ViewBinder<T extends com.valvozo.acbuy.mvp.index.fragment.SubjectFragment> extends com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.id_common_title_back, "field 'm_obj_webview_title_back'");
    target.m_obj_webview_title_back = finder.castView(view, R.id.id_common_title_back, "field 'm_obj_webview_title_back'");
    view = finder.findRequiredView(source, R.id.id_header_tx, "field 'm_obj_webview_title_tx'");
    target.m_obj_webview_title_tx = finder.castView(view, R.id.id_header_tx, "field 'm_obj_webview_title_tx'");
    view = finder.findRequiredView(source, R.id.id_login_title, "field 'm_obj_header'");
    target.m_obj_header = finder.castView(view, R.id.id_login_title, "field 'm_obj_header'");
    view = finder.findRequiredView(source, R.id.id_common_right_icon, "field 'iconView' and method 'test'");
    target.iconView = finder.castView(view, R.id.id_common_right_icon, "field 'iconView'");
    // ButterKnife's debouncing listener ignores further clicks until a reset it posts to the main
    // thread has run, so a fast double tap calls test once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.test(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.m_obj_webview_title_back = null;
    target.m_obj_webview_title_tx = null;
    target.m_obj_header = null;
    target.iconView = null;
  }
}
