/*
 * Binds ShoppingMallActivity's header views and its back and right-icon clicks, on top of the
 * fields bound by BaseSwipeRefreshActivity's binder.
 */
package com.valvozo.acbuy.mvp.index.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.activity.BaseSwipeRefreshActivity$$ViewBinder;

public class ShoppingMallActivity$$ViewBinder<T extends ShoppingMallActivity> extends BaseSwipeRefreshActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class fields are bound first, so a missing base view fails before this class's lookups
    // run.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.id_login_title, "field 'm_obj_header'");
    target.m_obj_header = finder.castView(view, R.id.id_login_title, "field 'm_obj_header'");
    view = finder.findRequiredView(source, R.id.id_header_tx, "field 'm_obj_header_tx'");
    target.m_obj_header_tx = finder.castView(view, R.id.id_header_tx, "field 'm_obj_header_tx'");
    // This view is both stored in m_obj_rightIcon and wired to righticon(). The back container
    // below is wired to back() without a field.
    view = finder.findRequiredView(source, R.id.id_common_right_icon, "field 'm_obj_rightIcon' and method 'righticon'");
    target.m_obj_rightIcon = finder.castView(view, R.id.id_common_right_icon, "field 'm_obj_rightIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.righticon();
      }
    });
    view = finder.findRequiredView(source, R.id.id_common_closetoindex, "field 'm_obj_closeIcon'");
    target.m_obj_closeIcon = finder.castView(view, R.id.id_common_closetoindex, "field 'm_obj_closeIcon'");
    view = finder.findRequiredView(source, R.id.id_common_title_back_relative, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    // Clears the base-class fields first, mirroring the order in bind. Click listeners on the
    // views stay in place.
    super.unbind(target);

    target.m_obj_header = null;
    target.m_obj_header_tx = null;
    target.m_obj_rightIcon = null;
    target.m_obj_closeIcon = null;
  }
}
