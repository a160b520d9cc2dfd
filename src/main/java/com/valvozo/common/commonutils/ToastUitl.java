/*
 * Shows toasts through BaseApplication's application context, so callers need no Activity.
 * showShort uses the short duration.
 */
package com.valvozo.common.commonutils;

import android.widget.Toast;

import com.valvozo.common.baseapp.BaseApplication;

/**
 * Toast 工具
 */
public class ToastUitl {
    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void show(String message, int duration) {
        Toast.makeText(BaseApplication.getAppContext(), message, duration).show();
    }
}
