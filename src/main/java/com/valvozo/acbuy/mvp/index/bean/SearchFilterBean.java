/*
 * Holds a list of brand suggestions, each with an English name and a brand name.
 */
package com.valvozo.acbuy.mvp.index.bean;

import java.util.List;

/**
 * 搜索蒙层筛选
 */
public class SearchFilterBean {
    private List<FilterName> obj;

    public List<FilterName> getObj() {
        return obj;
    }

    /**
     * Static nested class, so entries need no outer instance.
     */
    public static class FilterName {
        private String enName;
        private String brandName;

        public String getEnName() {
            return enName;
        }

        public String getBrandName() {
            return brandName;
        }
    }
}
