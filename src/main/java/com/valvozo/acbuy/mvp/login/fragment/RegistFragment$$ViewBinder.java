/*
 * Connects a RegistFragment to its inflated layout through ButterKnife. bind looks up each view by
 * resource id, casts it into the fragment's matching field, and attaches debounced click listeners
 * that forward to the fragment's handler methods. unbind clears the same six view fields so the
 * fragment stops holding views after teardown. bind must run after the layout exists and before
 * the fragment touches any of these fields.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.util.IconView;

public class RegistFragment$$ViewBinder<T extends RegistFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source layout, so every id used here must exist in the registration layout.
    view = finder.findRequiredView(source, R.id.id_regist_phone_input, "field 'm_obj_phone_input'");
    target.m_obj_phone_input = finder.castView(view, R.id.id_regist_phone_input, "field 'm_obj_phone_input'");
    view = finder.findRequiredView(source, R.id.id_regist_input_tx, "field 'm_obj_pwd_input'");
    target.m_obj_pwd_input = finder.castView(view, R.id.id_regist_input_tx, "field 'm_obj_pwd_input'");
    view = finder.findRequiredView(source, R.id.id_regist_input_validecode_et, "field 'm_obj_input_validecode_et'");
    target.m_obj_input_validecode_et = finder.castView(view, R.id.id_regist_input_validecode_et, "field 'm_obj_input_validecode_et'");
    view = finder.findRequiredView(source, R.id.id_regist_yaoqing_Code_input, "field 'm_obj_input_yaoqing_code'");
    target.m_obj_input_yaoqing_code = finder.castView(view, R.id.id_regist_yaoqing_Code_input, "field 'm_obj_input_yaoqing_code'");
    // This button is both stored in a field and wired to a click handler, so one lookup serves
    // both uses, and the description string names both for the error message.
    view = finder.findRequiredView(source, R.id.id_regist_validcode_btn, "field 'm_obj_validecode_btn' and method 'getValideCode'");
    target.m_obj_validecode_btn = finder.castView(view, R.id.id_regist_validcode_btn, "field 'm_obj_validecode_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getValideCode();
      }
    });
    view = finder.findRequiredView(source, R.id.id_regist_fragment_scancode, "field 'm_obj_scanCode' and method 'scanCode'");
    target.m_obj_scanCode = finder.castView(view, R.id.id_regist_fragment_scancode, "field 'm_obj_scanCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.scanCode();
      }
    });
    // The confirm, agreement and show-password views get only a click listener and no field, which
    // is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.id_regist_btn, "method 'comfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.comfirm();
      }
    });
    view = finder.findRequiredView(source, R.id.regist_read_xy, "method 'ReadACxieYi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ReadACxieYi();
      }
    });
    view = finder.findRequiredView(source, R.id.regist_show_pwd, "method 'ShowPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ShowPwd();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.m_obj_phone_input = null;
    target.m_obj_pwd_input = null;
    target.m_obj_input_validecode_et = null;
    target.m_obj_input_yaoqing_code = null;
    target.m_obj_validecode_btn = null;
    target.m_obj_scanCode = null;
  }
}
