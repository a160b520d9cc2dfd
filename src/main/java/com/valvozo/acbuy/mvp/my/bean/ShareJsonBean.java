/*
 * Read-only holder for content shared from a web page: an icon, a target URL and the text.
 */
package com.valvozo.acbuy.mvp.my.bean;

/**
 * 网页传入的分享内容
 */
public class ShareJsonBean {
    private String icon;
    private String targeturl;
    private String content;

    public String getIcon() {
        return icon;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public String getContent() {
        return content;
    }
}
