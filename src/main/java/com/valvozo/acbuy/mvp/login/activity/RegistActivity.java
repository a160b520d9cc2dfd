package com.valvozo.acbuy.mvp.login.activity;

import android.view.View;
import android.widget.TextView;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.login.fragment.RegistFragment;
import com.valvozo.common.base.BaseActivity;

/**
 * 注册页面, 承载 RegistFragment; 扫码得到的邀请码由 "scanResult" 传入
 */
public class RegistActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.id_title_tx)).setText("注册");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.id_fragment_container, new RegistFragment())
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

    public String GetScanResult() {
        String scanResult = getIntent().getStringExtra("scanResult");
        return scanResult == null ? "" : scanResult;
    }
}
