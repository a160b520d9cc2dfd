/*
 * Connects BindAccountHasFragment to its layout. bind stores the code button and the phone and
 * code inputs in their fields. It sends debounced clicks on the code button to HasGetValidCode and
 * on the bind button to HasAccount_Bind, and fails through findRequiredView if any id is missing.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;

public class BindAccountHasFragment$$ViewBinder<T extends BindAccountHasFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_has_validcode_btn, "field 'has_GetValidCode' and method 'HasGetValidCode'");
    target.has_GetValidCode = finder.castView(view, R.id.bind_has_validcode_btn, "field 'has_GetValidCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.HasGetValidCode();
      }
    });
    view = finder.findRequiredView(source, R.id.bind_has_input_account, "field 'has_input_account'");
    target.has_input_account = finder.castView(view, R.id.bind_has_input_account, "field 'has_input_account'");
    view = finder.findRequiredView(source, R.id.bind_has_input_validecode_et, "field 'has_input_validCode'");
    target.has_input_validCode = finder.castView(view, R.id.bind_has_input_validecode_et, "field 'has_input_validCode'");
    // The bind button gets only a listener and is kept in no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_has_bind, "method 'HasAccount_Bind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.HasAccount_Bind();
      }
    });
  }

  /**
   * Nulls the three stored views so the fragment keeps no references to a discarded layout.
   */
  @Override public void unbind(T target) {
    target.has_GetValidCode = null;
    target.has_input_account = null;
    target.has_input_validCode = null;
  }
}
