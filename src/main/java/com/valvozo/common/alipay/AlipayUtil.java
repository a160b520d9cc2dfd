/*
 * Runs an Alipay payment for an order string and reports the outcome on the main thread. Callers
 * take the shared instance, set the Activity and the callback, then call pay. pay runs the
 * blocking payV2 call on a new thread and posts the result through a main-looper Handler. Status
 * 9000 goes to success and any other status goes to error; both receive the total_amount parsed
 * from the order string.
 */
package com.valvozo.common.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付:子线程调起 PayTask,结果回到主线程交给 IPayCallBack
 */
public class AlipayUtil {
    private static final String RESULT_PAID = "9000";
    /**
     * Matches total_amount followed by = or :, allowing optional quotes and spaces, and captures
     * up to the next quote, ampersand, comma or closing brace. For example,
     * total_amount=0.01&subject gives 0.01, and "total_amount":"12.50" gives 12.50.
     */
    private static final Pattern AMOUNT = Pattern.compile("total_amount\"?\\s*[=:]\\s*\"?([^\"&,}]*)");
    private static AlipayUtil instance;
    private Activity m_obj_ctx;
    private IPayCallBack m_obj_payCallBack;
    private Handler m_obj_handler = new Handler(Looper.getMainLooper());

    public interface IPayCallBack {
        void success(String price);

        void error(String price);
    }

    public static synchronized AlipayUtil getInstance() {
        if (instance == null) {
            instance = new AlipayUtil();
        }
        return instance;
    }

    public AlipayUtil setCtx(Activity ctx) {
        m_obj_ctx = ctx;
        return this;
    }

    public void setPayCallBack(IPayCallBack callBack) {
        m_obj_payCallBack = callBack;
    }

    public void pay(final String orderStr) {
        // The activity is read once here, so a later setCtx does not affect a payment already
        // running. The callback, by contrast, is read when the result arrives, and nothing is
        // called if it is null.
        final Activity ctx = m_obj_ctx;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(ctx).payV2(orderStr, true);
                Log.i("test", "alipay result = " + result);
                m_obj_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        IPayCallBack callBack = m_obj_payCallBack;
                        if (callBack == null) {
                            return;
                        }
                        String price = getPrice(orderStr);
                        if (RESULT_PAID.equals(result.get("resultStatus"))) {
                            callBack.success(price);
                        } else {
                            callBack.error(price);
                        }
                    }
                });
            }
        }).start();
    }

    /** 订单串里的 total_amount(订单串可能整体或 biz_content 被 URL 编码),没有时返回 "" */
    private static String getPrice(String orderStr) {
        String str = orderStr;
        try {
            // Decoding turns escaped quotes and colons back into plain characters so the pattern
            // can match. If decoding throws, the raw string is searched instead.
            str = URLDecoder.decode(orderStr, "UTF-8");
        } catch (Exception e) {
            Log.i("test", "order string not url-encoded");
        }
        Matcher m = AMOUNT.matcher(str);
        return m.find() ? m.group(1) : "";
    }
}
