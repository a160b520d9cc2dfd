package com.common.chatkit.commons.models;

import java.util.Date;

/**
 * For using this library you creating messages object must implement this interface.
 */
public interface IMessage {
    /**
     * 用户头像地址
     */
    String getAvatar();

    /**
     * SImpleMessage 为文本消息，messagebody 为json数据，转为 MessageBean，根据msgType<br>
     * MSG_TYPE_TEXT = "1"; //文本消息 <br>
     * MSG_TYPE_PIC = "2"; // 图片消息 <br>
     * MSG_TYPE_YUYINI = "3";//音频消息 <br>
     * MSG_TYPE_SHOP = "4";//商品消息 <br>
     * MSG_TYPE_ORDER= "5";//订单消息 <br>
     */
    String getMsgType();

    /**
     * imid 唯一标识(文本消息为空)
     */
    String getObjId();
    /*
    * 数据体
    * MESSAGE_TYPE_TEXT 文本消息
    * MESSAGE_TYPE_IMAGE 图片消息
    * MESSAGE_TYPE_AUDIO 音频消息
    * MESSAGE_TYPE_CLICK_ITEM 商品消息
     * MESSAGE_TYPE_ORDER 订单消息
    */
    String getMessage();
    /*
文本消息：
CHAT_TYPE_TEXT 	 0	文本消息
CHAT_TYPE_SHOP 	 1	商品消息
CHAT_TYPE_ORDER  2      订单消息
*/
    int getCode();



    /**
     * 消息文本
     */
    String getText();


    /**
     * Return message date timestamp
     */
    Date getCreatedAt();

    /**
     * Return unique message  identifier
     */
    String getId();

    /**
     * Sender as a whole user object. getSender and getAvatar expose single fields of the same
     * message.
     */
    IUser getUser();

    /**
     * 消息发送者id
     */
    String getSender();

    /**
     * 消息发送时间
     */
    String getTime();

}
