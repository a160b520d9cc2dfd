/*
 * Fills ScrollFragment's six bound view fields from its inflated layout and nulls them all in
 * unbind. Unlike the activity binder it has no parent binder and attaches no click listeners.
 */
package com.valvozo.acbuy.mvp.my.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.util.scrollview.SyncHorizontalScrollView;

public class ScrollFragment$$ViewBinder<T extends ScrollFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each view is required, so a layout missing any of these six ids fails here with an error
    // naming the field.
    view = finder.findRequiredView(source, R.id.mHsv, "field 'mHsv'");
    target.mHsv = finder.castView(view, R.id.mHsv, "field 'mHsv'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.rg_nav_content, "field 'rg_nav_content'");
    target.rg_nav_content = finder.castView(view, R.id.rg_nav_content, "field 'rg_nav_content'");
    view = finder.findRequiredView(source, R.id.rl_nav, "field 'rl_nav'");
    target.rl_nav = finder.castView(view, R.id.rl_nav, "field 'rl_nav'");
    // id_login_title is cast to the field's RelativeLayout type; a view of another type fails in
    // castView with the quoted field name.
    view = finder.findRequiredView(source, R.id.id_login_title, "field 'm_obj_header_relative'");
    target.m_obj_header_relative = finder.castView(view, R.id.id_login_title, "field 'm_obj_header_relative'");
    view = finder.findRequiredView(source, R.id.id_header_tx, "field 'm_obj_header_tx'");
    target.m_obj_header_tx = finder.castView(view, R.id.id_header_tx, "field 'm_obj_header_tx'");
  }

  @Override public void unbind(T target) {
    // Clears every field set in bind, in the same order, so the fragment keeps no view references
    // after unbinding.
    target.mHsv = null;
    target.viewPager = null;
    target.rg_nav_content = null;
    target.rl_nav = null;
    target.m_obj_header_relative = null;
    target.m_obj_header_tx = null;
  }
}
