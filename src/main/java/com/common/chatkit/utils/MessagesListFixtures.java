/*
 * Builds sample chat messages for a message list. getMessages returns ten messages with empty
 * text, each dated one day back. Message implements IMessage by parsing its text as JSON into a
 * MsgBean and answering most getters from that bean. When parsing fails or a field is empty, it
 * falls back to the raw text, null or 0. The user shown alternates between two fixture entries by
 * id parity.
 */
package com.common.chatkit.utils;

import com.common.chatkit.commons.models.IMessage;
import com.common.chatkit.commons.models.IUser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public final class MessagesListFixtures extends FixturesData {
    /**
     * Throwing blocks instantiation even through reflection; only the static members are meant for
     * use.
     */
    private MessagesListFixtures() {
        throw new AssertionError();
    }

    public static ArrayList<Message> getMessages() {
        ArrayList<Message> messages = new ArrayList<>();
        // A new Calendar each pass reads the current time again, so run at noon on the 10th all
        // ten are dated about noon on the 9th, possibly milliseconds apart.
        for (int i = 0; i < 10; i++) {
            Message message = new Message();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            message.createdAt = calendar.getTime();

            messages.add(message);
        }
        return messages;
    }

    public static class Message implements IMessage {
        private MsgBean messageBean;
        private String avatar;
        private String msgType;
        private String text;
        private Date createdAt;
        /**
         * getId renders this as a decimal string and getUser uses its parity.
         */
        private long id;

        public void setId(long id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setCreatedAt(Date createdAt) {
            this.createdAt = createdAt;
        }

        public void setMessageBean(MsgBean messageBean) {
            this.messageBean = messageBean;
        }

        public MsgBean getMessageBean() {
            return messageBean;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public String getMsgType() {
            return msgType;
        }

        @Override
        public String getObjId() {
            return null == messageBean ? null : messageBean.getObjId();
        }

        @Override
        public String getMessage() {
            return null == messageBean ? null : (String) messageBean.getMessage();
        }

        @Override
        public int getCode() {
            return null == messageBean ? 0 : messageBean.getCode();
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public Message() {
            this("");
        }

        public Message(String text) {
            Gson gson = new Gson();
            this.text = text;
            MsgBean messageBean;
            try {
                // Text that is not valid JSON for MsgBean leaves the bean null, so the getters
                // return defaults and getText returns the raw text.
                messageBean = gson.fromJson(text, MsgBean.class);

            } catch (Exception e) {
                messageBean = null;
            }
            this.messageBean = messageBean;
            // Random id from a UUID's low 64 bits; it may be negative, and a negative odd id gives
            // remainder -1, which still selects the second user.
            this.id = UUID.randomUUID().getLeastSignificantBits();
        }


        public Message(String text, long id) {
            this.text = text;
            Gson gson = new Gson();
            MsgBean messageBean;
            // ids 2 and 3 carry plain text instead of JSON
            if (id == 2 || id == 3) {
                // The text is wrapped in a bean unparsed, so getMessage and getText return it
                // verbatim.
                messageBean = new MsgBean();
                messageBean.setMessage(text);
            } else {
                try {

                    messageBean = gson.fromJson(text, MsgBean.class);

                } catch (Exception e) {
                    messageBean = null;
                }
            }

            this.messageBean = messageBean;
            this.id = id;
        }

        @Override
        public Date getCreatedAt() {
            // A missing date falls back to the current time, taken anew on each call.
            return createdAt == null ? new Date() : createdAt;
        }

        @Override
        public String getId() {
            return id + "";
        }

        @Override
        public IUser getUser() {
            // Even ids map to user "0" with the first name and avatar, odd ids to user "1" with
            // the second; a new DefaultUser is built on every call.
            return new DefaultUser(id % 2 == 0 ? "0" : "1", id % 2 == 0 ? names.get(0) : names.get(1), id % 2 == 0 ? avatars.get(0) : avatars.get(1), true);

        }

        @Override
        public String getSender() {
            // A missing or empty sender comes back as null, never as an empty string; getTime
            // below follows the same rule.
            return null != messageBean && null != messageBean.getSender() && messageBean.getSender().length() > 0 ? messageBean.getSender() : null;
        }

        @Override
        public String getTime() {
            return null != messageBean && null != messageBean.getSendTime() && messageBean.getSendTime().length() > 0 ? messageBean.getSendTime() : null;
        }

        @Override
        public String getText() {
            // Prefers the bean's message and falls back to the constructor's raw text when the
            // bean or its message is null.
            return null == messageBean || null == messageBean.getMessage() ? text : messageBean == null ? "" : (String) messageBean.getMessage();
        }


        /**
         * Fixed status: every fixture message reports as sent.
         */
        public String getStatus() {
            return "Sent";
        }
    }
}
