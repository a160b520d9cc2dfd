/*
 * Holds a list of cities, each with a code and a local display name, read through getters only.
 */
package com.valvozo.acbuy.mvp.index.bean;

import java.util.List;

/**
 * 网页传入的城市列表
 */
public class CityListBean {
    private List<City> city;

    public List<City> getCity() {
        return city;
    }

    /**
     * Static nested class, so a City can be created without an outer CityListBean.
     */
    public static class City {
        private String code;
        private String localName;

        public String getCode() {
            return code;
        }

        public String getLocalName() {
            return localName;
        }
    }
}
