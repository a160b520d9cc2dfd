/*
 * Serializable data bean for a page header. It holds a hidden value, a left value, a list of named
 * middle links, a right type and a right list, and only stores and returns these values.
 */
package com.valvozo.acbuy.mvp.index.bean;

import java.io.Serializable;
import java.util.List;

public class ShowPageBean implements Serializable {

    private String hidden;
    private String left;

    /**
     * Setters store the caller's list reference as is, so later changes to that list show through
     * the getter.
     */
    private List<Middle> middle;
    private String rightType;
    private List<Right> right;


    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getHidden() {
        return hidden;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getLeft() {
        return left;
    }

    public void setMiddle(List<Middle> middle) {
        this.middle = middle;
    }

    public List<Middle> getMiddle() {
        return middle;
    }

    public void setRightType(String rightType) {
        this.rightType = rightType;
    }

    public String getRightType() {
        return rightType;
    }

    public void setRight(List<Right> right) {
        this.right = right;
    }

    public List<Right> getRight() {
        return right;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing ShowPageBean; it pairs a display
     * name with a URL.
     */
    public class  Middle implements Serializable{
        private String name;
        private String url;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private class Right implements Serializable{

    }
}
