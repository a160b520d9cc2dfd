package com.common.chatkit.bean;

import java.io.Serializable;

/**
 * 网页"联系卖家"传来的数据:卖家头像、昵称、会员 id,以及要发的商品卡片
 */
public class ContactSellerMsgBean implements Serializable {
    private String avatar;
    private String title;
    private String toUser;
    private String objId;
    private Goods goods;

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getToUser() {
        return toUser;
    }

    public String getObjId() {
        return objId;
    }

    public Goods getGoods() {
        return goods;
    }
}
