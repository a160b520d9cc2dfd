/*
 * Connects the two toggle buttons of BindAccountFragment. bind finds each required view in source,
 * stores it in btn_HasAccount or btn_HasNotAccount, and routes debounced clicks to
 * BtnHasAccountShow or BtnHasNotAccountShow. findRequiredView fails if an id is absent from the
 * layout.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;

public class BindAccountFragment$$ViewBinder<T extends BindAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_has_account, "field 'btn_HasAccount' and method 'BtnHasAccountShow'");
    target.btn_HasAccount = finder.castView(view, R.id.select_has_account, "field 'btn_HasAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.BtnHasAccountShow();
      }
    });
    view = finder.findRequiredView(source, R.id.select_hasnot_account, "field 'btn_HasNotAccount' and method 'BtnHasNotAccountShow'");
    target.btn_HasNotAccount = finder.castView(view, R.id.select_hasnot_account, "field 'btn_HasNotAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.BtnHasNotAccountShow();
      }
    });
  }

  /**
   * Clears both button references so the fragment holds no views after its layout is discarded.
   */
  @Override public void unbind(T target) {
    target.btn_HasAccount = null;
    target.btn_HasNotAccount = null;
  }
}
