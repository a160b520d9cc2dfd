/*
 * Shows the registration fragment under a title bar and exposes the scanResult extra from its
 * launching intent.
 */
package com.valvozo.acbuy.mvp.login.activity;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.login.fragment.RegistFragment;
import com.valvozo.acbuy.base.activity.TitleActivity;

/**
 * 注册页面, 承载 RegistFragment; 扫码得到的邀请码由 "scanResult" 传入
 */
public class RegistActivity extends TitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setTitleBar("注册");
        // Adds a new fragment each time initView runs; commitAllowingStateLoss avoids an exception
        // after state is saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.id_fragment_container, new RegistFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
    }

    /**
     * Returns an empty string instead of null when the extra is absent, so callers can use the
     * result directly.
     */
    public String GetScanResult() {
        String scanResult = getIntent().getStringExtra("scanResult");
        return scanResult == null ? "" : scanResult;
    }
}
