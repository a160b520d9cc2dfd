package com.valvozo.acbuy.util.ui.chat;

import android.view.View;
import android.widget.TextView;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.common.base.BaseActivity;

/**
 * 聊天页面; "MessageBean" 为对方会员 (MessageBean.Data)
 */
public class MessagesListActivity extends BaseActivity {

    private MessageBean.Data m_obj_messageBean;

    @Override
    public int getLayoutId() {
        return R.layout.chat_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        m_obj_messageBean = (MessageBean.Data) getIntent().getSerializableExtra("MessageBean");
        String title = m_obj_messageBean.getTitle();
        if (title == null || title.equals("")) {
            title = m_obj_messageBean.getMemberId();
        }
        ((TextView) findViewById(R.id.id_title_tx)).setText(title);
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
