/*
 * Immutable event that carries a name and an optional value; the one-argument constructor leaves
 * id null.
 */
package com.valvozo.acbuy.util;

/**
 * EventBus 事件: msg 是事件名, id 是附带的值
 */
public class MessageEvent {
    private String msg;
    private String id;

    public MessageEvent(String msg) {
        this.msg = msg;
    }

    public MessageEvent(String msg, String id) {
        this.msg = msg;
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }
}
