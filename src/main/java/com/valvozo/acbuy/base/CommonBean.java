package com.valvozo.acbuy.base;

public class CommonBean {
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
