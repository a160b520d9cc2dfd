/*
 * Binds the login fragment's username and password boxes from layout ids and attaches click
 * handlers for login, forgot password, register and three social-login buttons; unbind clears the
 * two field references.
 */
package com.valvozo.acbuy.mvp.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvozo.acbuy.R;

public class LoginFragment$$ViewBinder<T extends com.valvozo.acbuy.mvp.login.fragment.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so every id
    // listed here must exist in the login layout.
    view = finder.findRequiredView(source, R.id.id_login_user_input, "field 'm_obj_input_username'");
    target.m_obj_input_username = finder.castView(view, R.id.id_login_user_input, "field 'm_obj_input_username'");
    view = finder.findRequiredView(source, R.id.id_login_pwd_input, "field 'm_obj_input_password'");
    target.m_obj_input_password = finder.castView(view, R.id.id_login_pwd_input, "field 'm_obj_input_password'");
    // The six click targets are not kept as fields; each only receives a debouncing listener that
    // calls the same-named fragment method.
    view = finder.findRequiredView(source, R.id.id_login_btn, "method 'loingbtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.loingbtn();
      }
    });
    view = finder.findRequiredView(source, R.id.id_login_jump_forget, "method 'jumpForgetPwdPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.jumpForgetPwdPage();
      }
    });
    view = finder.findRequiredView(source, R.id.id_login_jump_regist, "method 'jumpRegistPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.jumpRegistPage();
      }
    });
    // The three social-login buttons each route to their own fragment method, which picks the
    // platform and a type code before starting authorization.
    view = finder.findRequiredView(source, R.id.Login_QQ, "method 'Login_QQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.Login_QQ();
      }
    });
    view = finder.findRequiredView(source, R.id.Login_WeinXin, "method 'Login_WeinXin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.Login_WeinXin();
      }
    });
    view = finder.findRequiredView(source, R.id.Login_WeiBo, "method 'Login_WeiBo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.Login_WeiBo();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two text-box references are cleared; the click listeners remain on their views.
    target.m_obj_input_username = null;
    target.m_obj_input_password = null;
  }
}
