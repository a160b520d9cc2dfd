package com.valvozo.acbuy.util.ui.chat;

/**
 * 聊天页面样式类型 (传给 MessagesListActivity 的 "type")
 */
public class ChatSamplesListAdapter {

    public static class ChatSample {
        public enum Type {
            CUSTOM_LAYOUT
        }
    }
}
