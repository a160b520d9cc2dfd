/*
 * Holds one history page of chat messages and the total page count, a string that the chat screen
 * parses as an int.
 */
package com.valvozo.acbuy.mvp.login.bean;

import com.common.chatkit.utils.MsgBean;

import java.util.List;

/**
 * 聊天历史记录：obj 为一页消息（与 WebSocket 消息同样的字段，按发送先后），totalPage 为总页数
 */
public class MessageHistoryBean {
    private List<MsgBean> obj;
    private String totalPage;

    public List<MsgBean> getObj() {
        return obj;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
