/*
 * Plain get/set holder for an avatar, a title, three int ids and a Goods. Because it is
 * Serializable, and Goods is Serializable too, the whole object can be placed in an Intent extra
 * or Bundle.
 */
package com.valvozo.acbuy.mvp.login.bean;

import java.io.Serializable;

/**
 * 联系卖家传过来的数据
 */

public class ContactSellerBean implements Serializable{
    private String avatar;
    private String title;
    /**
     * The int fields default to 0 until set, so a value of 0 cannot be told apart from an unset
     * one.
     */
    private int toUser;
    private int objId;
    private int chatType;
    private Goods goods;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setToUser(int toUser) {
        this.toUser = toUser;
    }

    public int getToUser() {
        return toUser;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public int getObjId() {
        return objId;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Goods getGoods() {
        return goods;
    }
}
