/*
 * Connects the fragment's layout to its fields and click handlers. bind looks up each required
 * view by id in source, casts five of them into the fragment's fields, and attaches a
 * DebouncingOnClickListener to four of them that calls the matching fragment method. unbind clears
 * the same five fields, so the fragment keeps no view references after it. findRequiredView fails
 * when an id is missing from the layout, and the description string names the field or method in
 * that failure.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;

public class BindAccountHasNotFragment$$ViewBinder<T extends BindAccountHasNotFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_hasnot_input_account, "field 'hasnot_input_account'");
    target.hasnot_input_account = finder.castView(view, R.id.bind_hasnot_input_account, "field 'hasnot_input_account'");
    // The id names differ from the field names here and in the next lookup, so a layout rename
    // must keep these ids and not the field spelling.
    view = finder.findRequiredView(source, R.id.hasnot_input_validecode, "field 'hasnot_input_validCode'");
    target.hasnot_input_validCode = finder.castView(view, R.id.hasnot_input_validecode, "field 'hasnot_input_validCode'");
    view = finder.findRequiredView(source, R.id.hasnot_input_pwd, "field 'hasnot_input_pwd'");
    target.hasnot_input_pwd = finder.castView(view, R.id.hasnot_input_pwd, "field 'hasnot_input_pwd'");
    view = finder.findRequiredView(source, R.id.hasnot_yaoqing_Code_input, "field 'hasnot_input_yaoqing_Code'");
    target.hasnot_input_yaoqing_Code = finder.castView(view, R.id.hasnot_yaoqing_Code_input, "field 'hasnot_input_yaoqing_Code'");
    // One lookup serves two purposes: the button is stored in hasnot_GetValidCode and also gets
    // the click listener that starts the SMS code request.
    view = finder.findRequiredView(source, R.id.bind_hasnot_validcode_btn, "field 'hasnot_GetValidCode' and method 'HasNotGetValidCode'");
    target.hasnot_GetValidCode = finder.castView(view, R.id.bind_hasnot_validcode_btn, "field 'hasnot_GetValidCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.HasNotGetValidCode();
      }
    });
    // These three views are looked up only to attach listeners and are never stored, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_hasnot_bind, "method 'HasNotAccount_Bind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.HasNotAccount_Bind();
      }
    });
    view = finder.findRequiredView(source, R.id.id_regist_fragment_scancode, "method 'scanCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanCode();
      }
    });
    view = finder.findRequiredView(source, R.id.hasnot_bind_show_pwd, "method 'ShowPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowPwd();
      }
    });
  }

  /**
   * Only the fields set in bind are nulled; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.hasnot_input_account = null;
    target.hasnot_input_validCode = null;
    target.hasnot_input_pwd = null;
    target.hasnot_input_yaoqing_Code = null;
    target.hasnot_GetValidCode = null;
  }
}
