/*
 * Serializable data holder for how a web page screen is set up: refresh and close flags, a scroll
 * index and filter URL, a right-side type, and lists of filter, middle and scroll entries that
 * each carry a name and a URL. Several getters return a default when the field was never set, so
 * callers can compare strings without null checks. The entry types are inner, non-static classes,
 * so each must be created through an outer instance, as in new JsonBean().new Middle(). When the
 * bean is passed as a Serializable Intent extra, each entry's hidden reference to its outer
 * JsonBean is serialized with it.
 */
package com.valvozo.acbuy.base;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonBean implements Serializable{
    private String refresh;
    private String currentRefresh;
    private String close;
    private String scrollindex;
    private String scrollFilterUrl;
    /**
     * Two levels of nesting: the outer list holds groups, and each group is a list of Right_test
     * entries.
     */
    private ArrayList<ArrayList<Right_filter.Right_test>> right_filter_lists;
    private String rightType;
    private ArrayList<Middle> middles;
    private ArrayList<Scoll> scolls;
    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public String getCurrentRefresh() {
        // An unset value reads as "1", so this getter never returns null.
        return currentRefresh==null ? "1" : currentRefresh;
    }

    public void setCurrentRefresh(String currentRefresh) {
        this.currentRefresh = currentRefresh;
    }

    public String getClose() {
        // An unset value reads as "0"; the payment result screens built in BaseWebViewActivity set
        // it to "1".
        return close==null ? "0" : close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getScrollindex() {
        return  scrollindex;
    }

    public void setScrollindex(String scrollindex) {
        this.scrollindex = scrollindex;
    }

    public String getScrollFilterUrl() {
        return scrollFilterUrl;
    }

    public void setScrollFilterUrl(String scrollFilterUrl) {
        this.scrollFilterUrl = scrollFilterUrl;
    }

    public ArrayList<ArrayList<Right_filter.Right_test>> getRight_filter_lists() {
        return right_filter_lists;
    }

    public void setRight_filter_lists(ArrayList<ArrayList<Right_filter.Right_test>> right_filter_lists) {
        this.right_filter_lists = right_filter_lists;
    }

    public String getRightType() {
        return rightType;
    }

    public void setRightType(String rightType) {
        this.rightType = rightType;
    }

    public ArrayList<Middle> getMiddles() {
        return middles;
    }

    public void setMiddles(ArrayList<Middle> middles) {
        this.middles = middles;
    }

    public ArrayList<Scoll> getScolls() {
        return scolls;
    }

    public void setScolls(ArrayList<Scoll> scolls) {
        this.scolls = scolls;
    }

    /**
     * Right_filter has no fields and only encloses Right_test, so a Right_test needs a
     * Right_filter instance, which in turn needs a JsonBean instance.
     */
    public class Right_filter implements Serializable {
        public class Right_test implements Serializable {
            private String name;
            private String url;
            private String currentRefresh;

            public String getCurrentRefresh() {
                return currentRefresh==null ? "1" : currentRefresh;
            }

            public void setCurrentRefresh(String currentRefresh) {
                this.currentRefresh = currentRefresh;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

    }
    public class Middle implements Serializable {
        private String name;
        private String url;
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    public class Scoll implements Serializable {
        private String keyName;
        private String name;
        private String url;
        private String sort;

        public String getSort() {
            // An unset sort reads as "0".
            return  sort==null ? "0" : sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getKeyName() {
            // An unset keyName reads as an empty string rather than null.
            return  keyName==null ? "" : keyName;
        }

        public void setKeyName(String keyName) {
            this.keyName = keyName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
