/*
 * Holds a filter result: a list of named URL entries plus one scroll filter URL, all read through
 * getters.
 */
package com.valvozo.acbuy.mvp.index.bean;

import java.util.List;

/**
 * 筛选页返回的结果
 */
public class ScrollFilterBean {
    private List<FilterBack> filterBack;
    private String scrollFilterUrl;

    public List<FilterBack> getFilterBack() {
        return filterBack;
    }

    public String getScrollFilterUrl() {
        return scrollFilterUrl;
    }

    /**
     * Static nested class, so entries can be created without an outer instance.
     */
    public static class FilterBack {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
