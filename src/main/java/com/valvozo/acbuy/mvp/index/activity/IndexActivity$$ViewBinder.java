/*
 * Connects IndexActivity's fifteen bottom-bar views to its fields and sends clicks on the floating
 * sell icon to its sell() method. ButterKnife invokes bind when the activity's views are bound and
 * unbind when they are released.
 */
package com.valvozo.acbuy.mvp.index.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;

public class IndexActivity$$ViewBinder<T extends IndexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source by id. findRequiredView throws if the id is absent, and
   * castView throws if the view is not of the field's type; the quoted text names the field in
   * that error. A layout lacking any of these ids therefore fails during binding rather than
   * later, when the field is first used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_index_liner, "field 'm_obj_index_liner'");
    target.m_obj_index_liner = finder.castView(view, R.id.id_index_liner, "field 'm_obj_index_liner'");
    view = finder.findRequiredView(source, R.id.id_index_icon, "field 'm_obj_index_icon'");
    target.m_obj_index_icon = finder.castView(view, R.id.id_index_icon, "field 'm_obj_index_icon'");
    view = finder.findRequiredView(source, R.id.id_index_tx, "field 'm_obj_index_tx'");
    target.m_obj_index_tx = finder.castView(view, R.id.id_index_tx, "field 'm_obj_index_tx'");
    view = finder.findRequiredView(source, R.id.id_subject_liner, "field 'm_obj_subject_liner'");
    target.m_obj_subject_liner = finder.castView(view, R.id.id_subject_liner, "field 'm_obj_subject_liner'");
    view = finder.findRequiredView(source, R.id.id_subject_icon, "field 'm_obj_subject_icon'");
    target.m_obj_subject_icon = finder.castView(view, R.id.id_subject_icon, "field 'm_obj_subject_icon'");
    view = finder.findRequiredView(source, R.id.id_subject_tx, "field 'm_obj_subject_tx'");
    target.m_obj_subject_tx = finder.castView(view, R.id.id_subject_tx, "field 'm_obj_subject_tx'");
    view = finder.findRequiredView(source, R.id.id_message_liner, "field 'm_obj_msg_liner'");
    target.m_obj_msg_liner = finder.castView(view, R.id.id_message_liner, "field 'm_obj_msg_liner'");
    view = finder.findRequiredView(source, R.id.id_message_icon, "field 'm_obj_msg_icon'");
    target.m_obj_msg_icon = finder.castView(view, R.id.id_message_icon, "field 'm_obj_msg_icon'");
    view = finder.findRequiredView(source, R.id.id_message_tx, "field 'm_obj_msg_tx'");
    target.m_obj_msg_tx = finder.castView(view, R.id.id_message_tx, "field 'm_obj_msg_tx'");
    view = finder.findRequiredView(source, R.id.id_my_liner, "field 'm_obj_my_liner'");
    target.m_obj_my_liner = finder.castView(view, R.id.id_my_liner, "field 'm_obj_my_liner'");
    view = finder.findRequiredView(source, R.id.id_my_icon, "field 'm_obj_my_icon'");
    target.m_obj_my_icon = finder.castView(view, R.id.id_my_icon, "field 'm_obj_my_icon'");
    view = finder.findRequiredView(source, R.id.id_my_tx, "field 'm_obj_my_tx'");
    target.m_obj_my_tx = finder.castView(view, R.id.id_my_tx, "field 'm_obj_my_tx'");
    view = finder.findRequiredView(source, R.id.id_sell_liner, "field 'm_obj_sell_liner'");
    target.m_obj_sell_liner = finder.castView(view, R.id.id_sell_liner, "field 'm_obj_sell_liner'");
    view = finder.findRequiredView(source, R.id.id_sell_icon, "field 'm_obj_sell_icon'");
    target.m_obj_sell_icon = finder.castView(view, R.id.id_sell_icon, "field 'm_obj_sell_icon'");
    view = finder.findRequiredView(source, R.id.id_sell_tx, "field 'm_obj_sell_tx'");
    target.m_obj_sell_tx = finder.castView(view, R.id.id_sell_tx, "field 'm_obj_sell_tx'");
    // The floating sell icon gets no field, only a click listener. DebouncingOnClickListener
    // ignores further clicks until the main thread has re-enabled it, so a burst of rapid taps
    // calls sell() once.
    view = finder.findRequiredView(source, R.id.id_index_sellicon_iv, "method 'sell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sell();
      }
    });
  }

  /**
   * Clears only the fifteen fields set in bind. The sell icon's listener sits on the view itself
   * and is not removed here.
   */
  @Override public void unbind(T target) {
    target.m_obj_index_liner = null;
    target.m_obj_index_icon = null;
    target.m_obj_index_tx = null;
    target.m_obj_subject_liner = null;
    target.m_obj_subject_icon = null;
    target.m_obj_subject_tx = null;
    target.m_obj_msg_liner = null;
    target.m_obj_msg_icon = null;
    target.m_obj_msg_tx = null;
    target.m_obj_my_liner = null;
    target.m_obj_my_icon = null;
    target.m_obj_my_tx = null;
    target.m_obj_sell_liner = null;
    target.m_obj_sell_icon = null;
    target.m_obj_sell_tx = null;
  }
}
