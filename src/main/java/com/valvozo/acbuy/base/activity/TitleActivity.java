/*
 * Base activity for pages that use a shared title bar layout; subclasses call setTitleBar to set
 * its text and back action.
 */
package com.valvozo.acbuy.base.activity;

import android.view.View;
import android.widget.TextView;

import com.valvozo.acbuy.R;
import com.valvozo.common.base.BaseActivity;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;

/**
 * 带通用标题栏(common_title_bar)的页面: 标题文字, 返回键关闭页面
 */
public abstract class TitleActivity<T extends BasePresenter, E extends BaseModel> extends BaseActivity<T, E> {

    /**
     * Must run once the content view holds id_title_tx and id_title_back; otherwise findViewById
     * returns null and this line throws.
     */
    protected void setTitleBar(String title) {
        ((TextView) findViewById(R.id.id_title_tx)).setText(title);
        findViewById(R.id.id_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
