package com.valvozo.acbuy.mvp.login.bean;

/**
 * 发送图片消息返回：obj 为图片地址
 */
public class SendPicMsgBean {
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
