/*
 * Wires the back control in LoginActivity's layout. bind looks up the view by id in source and
 * routes debounced clicks to OnclickBack. unbind has no fields to clear.
 */
package com.valvozo.acbuy.mvp.login.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_loginout_back, "method 'OnclickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnclickBack();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
