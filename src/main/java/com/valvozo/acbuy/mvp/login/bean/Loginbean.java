package com.valvozo.acbuy.mvp.login.bean;

/**
 * 登录返回：code 1 成功（message 为 memberId，obj 为 token），302 第三方账号未绑定
 */
public class Loginbean {
    private String code;
    private String message;
    private String obj;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getObj() {
        return obj;
    }
}
