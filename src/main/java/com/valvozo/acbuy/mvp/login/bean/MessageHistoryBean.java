package com.valvozo.acbuy.mvp.login.bean;

import java.util.List;

/**
 * 聊天历史记录
 */
public class MessageHistoryBean {
    private String code;
    private String message;
    private List<Data> obj;
    private String totalPage;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getObj() {
        return obj;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public static class Data {
        private String sender;
        private String toUser;
        private String msgType;
        private String message;
        private String sendTime;
        private String avatar;
        private String title;
        private String objId;

        public String getSender() {
            return sender;
        }

        public String getToUser() {
            return toUser;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getMessage() {
            return message;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getObjId() {
            return objId;
        }
    }
}
