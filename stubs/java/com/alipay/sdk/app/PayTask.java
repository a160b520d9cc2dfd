// Plain stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not on Maven Central; no payment service here):
// payV2 answers "not paid" (6001) unless a test called answerPaid(true), then "paid" (9000).
// Only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean s_isPaid;

    public PayTask(Activity activity) {
    }

    /** For tests: whether the next payments are answered as paid. */
    public static void answerPaid(boolean paid) {
        s_isPaid = paid;
    }

    /** Blocking in the real SDK, so callers call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", s_isPaid ? "9000" : "6001");
        result.put("result", s_isPaid ? orderInfo : "");
        result.put("memo", s_isPaid ? "" : "用户中途取消");
        return result;
    }
}
