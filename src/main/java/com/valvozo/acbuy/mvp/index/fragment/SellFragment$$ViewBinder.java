/*
 * Binds the sell fragment's title views after the base class binds its own. The header title text,
 * the header bar and the back icon are each looked up by id, cast to the fragment's field types
 * and stored. unbind clears all three after the base unbind.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.view.View;

import com.valvozo.acbuy.R;

public class SellFragment$$ViewBinder<T extends com.valvozo.acbuy.mvp.index.fragment.SellFragment> extends com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.id_header_tx, "field 'm_obj_webview_title_tx'");
    target.m_obj_webview_title_tx = finder.castView(view, R.id.id_header_tx, "field 'm_obj_webview_title_tx'");
    view = finder.findRequiredView(source, R.id.id_login_title, "field 'm_obj_header'");
    target.m_obj_header = finder.castView(view, R.id.id_login_title, "field 'm_obj_header'");
    view = finder.findRequiredView(source, R.id.id_common_title_back, "field 'm_obj_webview_title_back'");
    target.m_obj_webview_title_back = finder.castView(view, R.id.id_common_title_back, "field 'm_obj_webview_title_back'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.m_obj_webview_title_tx = null;
    target.m_obj_header = null;
    target.m_obj_webview_title_back = null;
  }
}
