/*
 * Binds MyFragment's view fields to views in the inflated layout, wires the right icon's click to
 * settings(), and clears those references again on unbind. bind first lets the parent binder do
 * its own binding, then looks up each view by id. findRequiredView fails when an id is absent, and
 * the quoted text names the field in that error. unbind mirrors bind: after the parent's unbind it
 * nulls the same five fields.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment$$ViewBinder;
import com.valvozo.acbuy.util.IconView;

public class MyFragment$$ViewBinder<T extends MyFragment> extends BaseSwipeRefreshFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup uses the same id as the matching @Bind annotation in MyFragment, and castView
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.id_login_title, "field 'm_obj_header'");
    target.m_obj_header = finder.castView(view, R.id.id_login_title, "field 'm_obj_header'");
    view = finder.findRequiredView(source, R.id.id_common_title_back, "field 'm_obj_webview_title_back'");
    target.m_obj_webview_title_back = finder.castView(view, R.id.id_common_title_back, "field 'm_obj_webview_title_back'");
    view = finder.findRequiredView(source, R.id.id_header_tx, "field 'm_obj_webview_title_tx'");
    target.m_obj_webview_title_tx = finder.castView(view, R.id.id_header_tx, "field 'm_obj_webview_title_tx'");
    view = finder.findRequiredView(source, R.id.id_common_right_icon, "field 'm_obj_rightIcon' and method 'settings'");
    target.m_obj_rightIcon = finder.castView(view, R.id.id_common_right_icon, "field 'm_obj_rightIcon'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a quick double tap calls settings() once instead of opening the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settings();
      }
    });
    view = finder.findRequiredView(source, R.id.id_header, "field 'm_obj_header_my'");
    target.m_obj_header_my = finder.castView(view, R.id.id_header, "field 'm_obj_header_my'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.m_obj_header = null;
    target.m_obj_webview_title_back = null;
    target.m_obj_webview_title_tx = null;
    target.m_obj_rightIcon = null;
    target.m_obj_header_my = null;
  }
}
