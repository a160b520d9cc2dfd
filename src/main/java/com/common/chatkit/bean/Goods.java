/*
 * Serializable holder for one product shown in chat, with plain getters and setters and no
 * validation or defaults; the block comment inside names what each field holds.
 */
package com.common.chatkit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the list's element type is serializable as
 * well.
 */
public class Goods implements Serializable {
    /**
    coverImg	封面图
    goodsId	商品详情页id
    conditionVal	成色
    brandName	品牌
    shortName	型号
    categoryName	分类
    retailPrice	零售价
    counterPrice	专柜价
    url	最后的完整的data
    tagList	标签数组
     */

    private String coverImg;
    /**
     * Defaults to 0 until set, since it is a primitive int; all other fields default to null.
     */
    private int goodsId;
    private String conditionVal;
    private String brandName;
    private String shortName;
    private String categoryName;
    /**
     * Both prices stay strings exactly as received, so no numeric parsing, rounding or formatting
     * happens here.
     */
    private String retailPrice;
    private String counterPrice;
    private String url;
    /**
     * The setter keeps the given list reference itself, so later changes by the caller show up
     * through the getter.
     */
    private List<TagList> tagList;
    /**
     * Seller link, not covered by the field notes above.
     */
    private String sellerUrl;

    public String getSellerUrl() {
        return sellerUrl;
    }

    public void setSellerUrl(String sellerUrl) {
        this.sellerUrl = sellerUrl;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setConditionVal(String conditionVal) {
        this.conditionVal = conditionVal;
    }

    public String getConditionVal() {
        return conditionVal;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setCounterPrice(String counterPrice) {
        this.counterPrice = counterPrice;
    }

    public String getCounterPrice() {
        return counterPrice;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTagList(List<TagList> tagList) {
        this.tagList = tagList;
    }

    public List<TagList> getTagList() {
        return tagList;
    }
}
