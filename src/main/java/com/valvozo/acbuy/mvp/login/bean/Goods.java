/*
 * Describes one goods item as plain get/set pairs: cover image, numeric id, condition, brand,
 * short and category names, two prices, a url and a list of tags. It implements Serializable so a
 * ContactSellerBean holding it can be serialized whole. Each setter stores its argument unchanged,
 * with no validation.
 */
package com.valvozo.acbuy.mvp.login.bean;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable{
    private String coverImg;
    /**
     * goodsId defaults to 0 when it is never set.
     */
    private int goodsId;
    private String conditionVal;
    private String brandName;
    private String shortName;
    private String categoryName;
    /**
     * Both prices are kept as strings exactly as received, so any arithmetic or comparison needs
     * parsing first.
     */
    private String retailPrice;
    private String counterPrice;
    private String url;
    private List<TagList> tagList;

    public void setCoverImg(String coverimg){
        this.coverImg = coverimg;
    }
    public String getCoverImg(){
        return this.coverImg;
    }
    public void setGoodsId(int goodsid){
        this.goodsId = goodsid;
    }
    public int getGoodsId(){
        return this.goodsId;
    }
    public void setConditionVal(String conditionval){
        this.conditionVal = conditionval;
    }
    public String getConditionVal(){
        return this.conditionVal;
    }
    public void setBrandName(String brandname){
        this.brandName = brandname;
    }
    public String getBrandName(){
        return this.brandName;
    }
    public void setShortName(String shortname){
        this.shortName = shortname;
    }
    public String getShortName(){
        return this.shortName;
    }
    public void setCategoryName(String categoryname){
        this.categoryName = categoryname;
    }
    public String getCategoryName(){
        return this.categoryName;
    }
    public void setRetailPrice(String retailprice){
        this.retailPrice = retailprice;
    }
    public String getRetailPrice(){
        return this.retailPrice;
    }
    public void setCounterPrice(String coundterprice){
        this.counterPrice = coundterprice;
    }
    public String getCounterPrice(){
        return this.counterPrice;
    }
    public void setUrl(String url){
        this.url = url;
    }
    public String getUrl(){
        return this.url;
    }
    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getTagList; null is accepted.
     */
    public void setTagList(List<TagList> taglist){
        this.tagList = taglist;
    }
    public List<TagList> getTagList(){
        return this.tagList;
    }
}
