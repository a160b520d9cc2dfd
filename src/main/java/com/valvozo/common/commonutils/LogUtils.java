/*
 * Writes debug-level messages under the same tag that other logs here use.
 */
package com.valvozo.common.commonutils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {
    public static void logd(String message) {
        Log.d("test", message);
    }
}
