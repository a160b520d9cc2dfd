/*
 * Shows the account binding fragment under a titled bar and passes it the appid string from the
 * launching intent.
 */
package com.valvozo.acbuy.mvp.login.activity;

import android.os.Bundle;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.login.fragment.BindAccountFragment;
import com.valvozo.acbuy.base.activity.TitleActivity;

/**
 * 第三方登录后绑定账号页面, 承载 BindAccountFragment; Bundle 中 "appid" 为第三方用户 id
 */
public class BindAccountActivity extends TitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setTitleBar("绑定账号");
        Bundle bundle = getIntent().getExtras();
        BindAccountFragment bindAccountFragment = new BindAccountFragment();
        // Missing extras, a missing key or a null value all give an empty string, so the fragment
        // never receives null here.
        bindAccountFragment.setAppid(bundle == null ? "" : bundle.getString("appid", ""));
        // commitAllowingStateLoss avoids an exception if state was already saved, but the add may
        // be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.id_fragment_container, bindAccountFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
    }
}
