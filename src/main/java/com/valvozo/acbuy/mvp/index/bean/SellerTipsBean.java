/*
 * Holds one page of seller tips along with the total page count; each tip has a send time, content
 * and a page to show.
 */
package com.valvozo.acbuy.mvp.index.bean;

import java.util.List;

/**
 * 卖家提示
 */
public class SellerTipsBean {
    /**
     * Total page count is kept as text; parse it before comparing it with a page number.
     */
    private String totalPage;
    private List<Data> obj;

    public String getTotalPage() {
        return totalPage;
    }

    public List<Data> getObj() {
        return obj;
    }

    public static class Data {
        private String sendTime;
        private String content;
        private String showPage;

        public String getSendTime() {
            return sendTime;
        }

        public String getContent() {
            return content;
        }

        public String getShowPage() {
            return showPage;
        }
    }
}
