/*
 * Serializable holder for a list of message entries for a message list screen. Each entry has
 * setters as well as getters, so its values can be changed in place after it is read, such as
 * resetting its unread count.
 */
package com.valvozo.acbuy.mvp.index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 */
public class MessageBean implements Serializable {
    private List<Data> obj;

    public List<Data> getObj() {
        return obj;
    }

    /**
     * Non-static inner class, so each Data keeps a reference to its enclosing MessageBean and
     * needs one to be created. Serializing a Data therefore also writes that outer object, which
     * is why the outer class is serializable too.
     */
    public class Data implements Serializable {
        private String memberId;
        private String msgType;
        private String avatar;
        private String title;
        private String time;
        private String member;
        /**
         * Primitive int, so a count that is never set reads as 0 rather than null.
         */
        private int unreadNum;
        private String content;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public int getUnreadNum() {
            return unreadNum;
        }

        /**
         * Takes any int; negative values are not rejected here.
         */
        public void setUnreadNum(int unreadNum) {
            this.unreadNum = unreadNum;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
