/*
 * Sends a WeChat Pay request built from prepaid-order values the caller passes in. The constructor
 * only stores the nine values. onPay creates the SDK API for the stored app id and registers it,
 * copies seven of the stored strings into a PayReq, and sends it. The total fee is not part of the
 * request; it is only logged next to the boolean that sendReq returns.
 */
package com.valvozo.acbuy.wxpay;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：按网页传入的参数向微信发起支付请求
 */
public class WXPaymentImpl {
    private Context m_obj_ctx;
    private String appid, partnerid, prepayid, packages, noncestr, timestamp, sign, totalfee;

    public WXPaymentImpl(Context ctx, String appid, String partnerid, String prepayid, String packages,
                         String noncestr, String timestamp, String sign, String totalfee) {
        m_obj_ctx = ctx;
        this.appid = appid;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.packages = packages;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
        this.sign = sign;
        this.totalfee = totalfee;
    }

    public void onPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(m_obj_ctx, appid);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packages;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        boolean result = api.sendReq(req);
        Log.i("test", "wxpay totalfee = " + totalfee + " sendReq = " + result);
    }
}
