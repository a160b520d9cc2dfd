/*
 * Read-only holder for payment parameters. It has getters and no setters, so its values can only
 * be filled at the field level, for example by reflection-based parsing.
 */
package com.valvozo.acbuy.bean;

/**
 * 微信支付参数（网页传入的JSON）
 */
public class PayInfoBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The field name is packages, so a by-name mapper fills it only from an input key of that same
     * name.
     */
    private String packages;
    private String noncestr;
    /**
     * Kept as text, not a number, so its value passes through exactly as received.
     */
    private String timestamp;
    private String sign;
    private String totalfee;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getTotalfee() {
        return totalfee;
    }
}
