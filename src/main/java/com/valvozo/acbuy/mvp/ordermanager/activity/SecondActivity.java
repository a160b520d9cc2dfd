package com.valvozo.acbuy.mvp.ordermanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvozo.acbuy.R;
import com.valvozo.common.base.BaseActivity;

/**
 * 扫描二维码页面; 结果 "result_type" (1 成功, 2 失败, 3 其他) 与 "result_string"
 */
public class SecondActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.scan_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.id_title_tx)).setText("扫一扫");
        //未扫到结果就关闭时返回解析失败
        Intent intent = new Intent();
        intent.putExtra("result_type", 2);
        setResult(RESULT_OK, intent);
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
