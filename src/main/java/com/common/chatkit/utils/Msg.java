/*
 * Shared string codes for chat: MSG_TYPE values classify message content as returned by
 * getMsgType, CHAT_TYPE values give the subtype of a text message, and the rest are key names, a
 * default icon and negative ids for the system, buyer and seller lists. The fields are mutable
 * statics, so any assignment changes them for the whole app.
 */
package com.common.chatkit.utils;

public class Msg {
    public static String MSG_TYPE_TEXT = "1"; //文本消息
    public static String MSG_TYPE_PIC = "2"; // 图片消息
    public static String MSG_TYPE_YUYINI = "3";//音频消息
    public static String MSG_TYPE_SHOP = "4";//商品消息
    public static String MSG_TYPE_ORDER = "5";//订单消息
    public static String MSG_TYPE_YangHu = "6";//养护消息

    public static String CHAT_TYPE_TEXT = "0";  //文本消息
    public static String CHAT_TYPE_SHOP = "1";  //商品消息
    public static String CHAT_TYPE_ORDER= "2";  //订单消息

    public static String USER_INFO_ICON = "USER_INFO_ICON";
    public static String SENDERID = "SENDERID";
    public static String USER_NICKNAME = "USER_NICKNAME";

    public static String DEFAULT_ICON_URL = "http://127.0.0.1/app/default.png";

    public static String MSG_LIST_SYSTEM = "-1";
    public static String MSG_LIST_BUYER = "-2";//买家
    public static String MSG_LIST_SELLER = "-3";//卖家

}
