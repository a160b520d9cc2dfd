package com.valvozo.acbuy.mvp.login.activity;

import android.view.View;
import android.widget.TextView;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.login.fragment.ForgetPwdFragment;
import com.valvozo.common.base.BaseActivity;

/**
 * 忘记密码页面, 承载 ForgetPwdFragment
 */
public class ForgetPwdActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.id_title_tx)).setText("忘记密码");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.id_fragment_container, new ForgetPwdFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        findViewById(R.id.id_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
