/*
 * Binds ten view fields of ScrollFragment_test and attaches two debounced click handlers: the
 * filter view calls scrollFilter and the title back view calls back. unbind nulls the ten fields.
 * Every lookup uses findRequiredView, so a missing id fails at bind time with the quoted field or
 * method name.
 */
package com.valvozo.acbuy.mvp.my.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.acbuy.util.scrollview.SyncHorizontalScrollView;

public class ScrollFragment_test$$ViewBinder<T extends ScrollFragment_test> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.mHsv, "field 'mHsv'");
    target.mHsv = finder.castView(view, R.id.mHsv, "field 'mHsv'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.id_scroll_relative, "field 'scroll_relative'");
    target.scroll_relative = finder.castView(view, R.id.id_scroll_relative, "field 'scroll_relative'");
    view = finder.findRequiredView(source, R.id.rl_nav, "field 'rl_nav'");
    target.rl_nav = finder.castView(view, R.id.rl_nav, "field 'rl_nav'");
    // As in ScrollFragment's binder, id_login_title is bound to the header RelativeLayout field.
    view = finder.findRequiredView(source, R.id.id_login_title, "field 'm_obj_header_relative'");
    target.m_obj_header_relative = finder.castView(view, R.id.id_login_title, "field 'm_obj_header_relative'");
    view = finder.findRequiredView(source, R.id.id_header_tx, "field 'm_obj_header_tx'");
    target.m_obj_header_tx = finder.castView(view, R.id.id_header_tx, "field 'm_obj_header_tx'");
    // This view is both a field and a click target, so the lookup message names both the field and
    // the method.
    view = finder.findRequiredView(source, R.id.id_scroll_filter, "field 'm_obj_scrollFilter' and method 'scrollFilter'");
    target.m_obj_scrollFilter = finder.castView(view, R.id.id_scroll_filter, "field 'm_obj_scrollFilter'");
    // view still holds the filter view here, so the listener goes on the same view just stored in
    // m_obj_scrollFilter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.scrollFilter();
      }
    });
    // Reassigning view after the listener is attached is fine, since the anonymous listener
    // captures target rather than view.
    view = finder.findRequiredView(source, R.id.id_header, "field 'm_obj_header_liner'");
    target.m_obj_header_liner = finder.castView(view, R.id.id_header, "field 'm_obj_header_liner'");
    view = finder.findRequiredView(source, R.id.id_common_right_icon, "field 'm_obj_right_icon'");
    target.m_obj_right_icon = finder.castView(view, R.id.id_common_right_icon, "field 'm_obj_right_icon'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    // Only a click handler is bound here, with no field, and it uses id_common_title_back rather
    // than the relative-layout back id used in MyActivity's binder.
    view = finder.findRequiredView(source, R.id.id_common_title_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * There is no parent binder to call. All ten fields set in bind are cleared, while the listeners
   * stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mHsv = null;
    target.viewPager = null;
    target.scroll_relative = null;
    target.rl_nav = null;
    target.m_obj_header_relative = null;
    target.m_obj_header_tx = null;
    target.m_obj_scrollFilter = null;
    target.m_obj_header_liner = null;
    target.m_obj_right_icon = null;
    target.llTitle = null;
  }
}
