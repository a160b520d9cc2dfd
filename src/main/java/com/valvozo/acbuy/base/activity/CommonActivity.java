/*
 * Requires two back presses within two seconds to leave. The first press shows a toast and is
 * swallowed, and a second press within 2000 ms disconnects the web socket and performs the normal
 * back action.
 */
package com.valvozo.acbuy.base.activity;

import android.widget.Toast;

import com.valvozo.acbuy.util.ui.chat.WebSocketUtil;
import com.valvozo.common.base.BaseActivity;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;

public abstract class CommonActivity<T extends BasePresenter,E extends BaseModel> extends BaseActivity<T,E> {
    private long mExitTime;
    @Override
    public void onBackPressed() {
        boolean isReturn = showConfirmToast();

        if(!isReturn) {
            WebSocketUtil.getInstance().disConnect();
            super.onBackPressed();
        }

    }
    public boolean showConfirmToast() {
        long secondTime = System.currentTimeMillis();
        boolean isReturn = false;
        // mExitTime starts at 0, so the first press always shows the toast. For example, a press
        // at t followed by one at t+1500 exits, while one at t+2500 shows the toast again and
        // restarts the window.
        if (secondTime - mExitTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = secondTime;
            isReturn = true;
        }
        return isReturn;
    }

}
