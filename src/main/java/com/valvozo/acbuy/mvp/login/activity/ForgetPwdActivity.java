/*
 * Shows the password reset fragment in a container under a title bar with a back button.
 */
package com.valvozo.acbuy.mvp.login.activity;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.login.fragment.ForgetPwdFragment;
import com.valvozo.acbuy.base.activity.TitleActivity;

/**
 * 忘记密码页面, 承载 ForgetPwdFragment
 */
public class ForgetPwdActivity extends TitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setTitleBar("忘记密码");
        // Adds a new fragment each time initView runs; commitAllowingStateLoss avoids an exception
        // after state is saved, but the add may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.id_fragment_container, new ForgetPwdFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
    }
}
