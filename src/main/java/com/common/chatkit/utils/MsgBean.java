/*
 * Holds one message received over the chat socket as a serializable bean whose fields are read
 * through getters. Only the payload can be replaced after creation, through setMessage, so code
 * can swap the raw payload for a converted one.
 */
package com.common.chatkit.utils;

import java.io.Serializable;

/**
 * IM WebSocket 收到的消息
 * code 0:身份确认(sender 为自己的 id);其它:聊天消息或提醒。
 * message 是文本(String),或商品/订单等 JSON 对象。
 */
public class MsgBean implements Serializable {
    /**
     * Boxed Integer, so it can be null; compare it with equals, or unbox it only after a null
     * check.
     */
    private Integer code;
    private String sender;
    private String msgType;
    /**
     * Callers must check the runtime type with instanceof before casting the payload.
     */
    private Object message;
    private String title;
    private String avatar;
    private String sendTime;
    private String objId;
    private String showPage;

    public Integer getCode() {
        return code;
    }

    public String getSender() {
        return sender;
    }

    public String getMsgType() {
        return msgType;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getObjId() {
        return objId;
    }

    public String getShowPage() {
        return showPage;
    }
}
