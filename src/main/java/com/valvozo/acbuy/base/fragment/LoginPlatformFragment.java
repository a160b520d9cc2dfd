/*
 * Base fragment holding one login helper per instance. Subclasses pick a platform by name and
 * start its login, and the helper is exposed so callers can read or configure it.
 */
package com.valvozo.acbuy.base.fragment;

import android.content.Context;

import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;

import cn.sharesdk.login.LoginApi;

/**
 * 第三方登录（QQ / 微信 / 微博）的基类
 */
public abstract class LoginPlatformFragment<T extends BasePresenter, E extends BaseModel> extends BaseFragment<T, E> {

    private LoginApi m_obj_loginApi = new LoginApi();

    public LoginApi getLoginApi() {
        return m_obj_loginApi;
    }

    /**
     * The platform is set before login, so the login call works on that platform.
     */
    protected void loginPlatform(String platformName, Context ctx) {
        m_obj_loginApi.setPlatform(platformName);
        m_obj_loginApi.login(ctx);
    }

    @Override
    public void initData() {
    }
}
