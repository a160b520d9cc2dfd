/*
 * Popup whose showing and dismissing change the host window's alpha; showPopupWindow toggles
 * between showing below an anchor and dismissing.
 */
package com.valvozo.acbuy.util.popuwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 右上角弹出菜单: 显示时背景变暗, 关闭时恢复
 */
public class MorePopWindow extends PopupWindow {
    private Activity m_obj_activity;

    public MorePopWindow(Activity activity, View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        m_obj_activity = activity;
        // Being focusable and outside-touchable, with a background set, lets a touch outside close
        // the popup; the transparent drawable keeps the content's own look.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = m_obj_activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        m_obj_activity.getWindow().setAttributes(lp);
    }

    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
            // 0.7 dims the window to 70% opacity.
            backgroundAlpha(0.7f);
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Overriding dismiss restores full opacity however the popup closes, outside touches
        // included.
        backgroundAlpha(1f);
    }
}
