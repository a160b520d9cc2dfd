/*
 * Binds the password-reset fragment's three text boxes and code button from layout ids, and wires
 * three buttons to its click methods; unbind clears the stored field references.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;

public class ForgetPwdFragment$$ViewBinder<T extends com.valvozo.acbuy.mvp.login.fragment.ForgetPwdFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description text when the id is absent, so the layout must
    // contain every id looked up here.
    view = finder.findRequiredView(source, R.id.id_forget_pwd_phone_input, "field 'm_obj_phone_input'");
    target.m_obj_phone_input = finder.castView(view, R.id.id_forget_pwd_phone_input, "field 'm_obj_phone_input'");
    view = finder.findRequiredView(source, R.id.id_forget_pwd_input_tx, "field 'm_obj_pwd_input'");
    target.m_obj_pwd_input = finder.castView(view, R.id.id_forget_pwd_input_tx, "field 'm_obj_pwd_input'");
    view = finder.findRequiredView(source, R.id.id_input_validecode_et, "field 'm_obj_input_validecode_et'");
    target.m_obj_input_validecode_et = finder.castView(view, R.id.id_input_validecode_et, "field 'm_obj_input_validecode_et'");
    // This one view is both stored in a field and given a click handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.id_forget_pwd_validcode_btn, "field 'm_obj_validecode_btn' and method 'getValideCode'");
    target.m_obj_validecode_btn = finder.castView(view, R.id.id_forget_pwd_validcode_btn, "field 'm_obj_validecode_btn'");
    // Clicks go through ButterKnife's debouncing wrapper, which then calls the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.getValideCode();
      }
    });
    // The confirm and show-password buttons are not stored in fields; they only receive click
    // handlers.
    view = finder.findRequiredView(source, R.id.id_forget_pwd_btn, "method 'comfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.comfirm();
      }
    });
    view = finder.findRequiredView(source, R.id.id_forget_pwd_show_pwd, "method 'ShowPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.ShowPwd();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.m_obj_phone_input = null;
    target.m_obj_pwd_input = null;
    target.m_obj_input_validecode_et = null;
    target.m_obj_validecode_btn = null;
  }
}
