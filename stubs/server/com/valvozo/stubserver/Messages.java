package com.valvozo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's messages endpoints (host 2, /acIm/) and the state behind the IM socket: chat messages between
 * members (relayed live by ImSocket) and reminders pushed to a member by sender "-1" system, "-2" buyer, "-3" seller.
 * A member reads a conversation by fetching its history (or by the socket's read message), a reminder list by
 * fetching its pages; deleting a conversation hides it from the deleting member only. Pictures sent in chat are
 * kept and served at /acIm/pic/.
 */
public class Messages {
    private static final String[] REMINDER_SENDERS = {"-1", "-2", "-3"};
    private static final String[] REMINDER_TITLES = {"系统消息", "买家提醒", "卖家提醒"};

    private static class Chat {
        String sender, toUser, msgType, objId, sendTime;
        JsonElement message;
        boolean read;
        final Set<String> hiddenFor = new HashSet<>();
    }

    private static class Reminder {
        String memberId, sender, msgType, content, showPage, sendTime;
        boolean read;
    }

    private final StubServer server;
    private final List<Chat> chats = new ArrayList<>();
    private final List<Reminder> reminders = new ArrayList<>();
    private final Map<String, byte[]> pictures = new LinkedHashMap<>();

    Messages(StubServer server) {
        this.server = server;
    }

    /** Keeps a reminder for a member and pushes it at once when the member is online. */
    public void pushReminder(String memberId, String sender, String msgType, String content, String showPage) {
        String title = REMINDER_TITLES[index(sender)];
        Reminder reminder = new Reminder();
        reminder.memberId = memberId;
        reminder.sender = sender;
        reminder.msgType = msgType;
        reminder.content = content;
        reminder.showPage = showPage;
        reminder.sendTime = now();
        synchronized (this) {
            reminders.add(reminder);
        }
        JsonObject push = new JsonObject();
        push.addProperty("code", 1);
        push.addProperty("sender", sender);
        push.addProperty("msgType", msgType);
        push.addProperty("message", content);
        push.addProperty("sendTime", reminder.sendTime);
        push.addProperty("title", title);
        push.addProperty("showPage", showPage);
        server.im().push(memberId, push);
    }

    /** Keeps a chat message sent by a member over the socket; answers what to relay to toUser (null: no such member). */
    synchronized JsonObject keep(StubServer.Member from, JsonObject sent) {
        String toUser = text(sent.get("toUser"));
        if (toUser == null || server.members.get(toUser) == null) return null;
        Chat chat = new Chat();
        chat.sender = from.id;
        chat.toUser = toUser;
        chat.msgType = sent.has("msgType") ? text(sent.get("msgType")) : "1";
        chat.message = sent.has("message") ? sent.get("message") : JsonNull.INSTANCE;
        chat.objId = text(sent.get("objId"));
        chat.sendTime = now();
        chats.add(chat);
        return payload(chat);
    }

    /** The member has read every message the peer sent to them. */
    synchronized void read(StubServer.Member me, String peer) {
        for (Chat chat : chats) {
            if (me.id.equals(chat.toUser) && peer.equals(chat.sender)) chat.read = true;
        }
    }

    void install() {
        route("messageChat", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                List<Object> rows = new ArrayList<>();
                if (r.member == null) return StubServer.answer("0", "请先登录", rows);
                String me = r.member.id;
                Map<String, Chat> last = new LinkedHashMap<>();
                Map<String, Integer> unread = new LinkedHashMap<>();
                for (Chat chat : chats) {
                    String peer = peer(chat, me);
                    if (peer == null || chat.hiddenFor.contains(me)) continue;
                    last.remove(peer);
                    last.put(peer, chat);
                    int count = unread.containsKey(peer) ? unread.get(peer) : 0;
                    unread.put(peer, count + (me.equals(chat.toUser) && !chat.read ? 1 : 0));
                }
                List<String> peers = new ArrayList<>(last.keySet());
                java.util.Collections.reverse(peers);
                int size = num(r.param("pageSize"), 10), page = num(r.param("pageNum"), 1);
                if (page == 1) {
                    for (int i = 0; i < REMINDER_SENDERS.length; i++) {
                        Reminder latest = null;
                        int count = 0;
                        for (Reminder reminder : reminders) {
                            if (!reminder.memberId.equals(me) || !reminder.sender.equals(REMINDER_SENDERS[i])) continue;
                            latest = reminder;
                            if (!reminder.read) count++;
                        }
                        rows.add(row(REMINDER_SENDERS[i], null, null, REMINDER_TITLES[i], latest == null ? "" : latest.sendTime,
                                me, count, latest == null ? "" : latest.content));
                    }
                }
                for (String peer : peers.subList(Math.min(peers.size(), (page - 1) * size), Math.min(peers.size(), page * size))) {
                    Chat chat = last.get(peer);
                    StubServer.Member other = server.members.get(peer);
                    rows.add(row(peer, chat.msgType, other.avatar, other.nickname, chat.sendTime, me, unread.get(peer), text(chat.message)));
                }
                return StubServer.answer("1", "", rows);
            }
        });
        route("deleteMessage", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String me = r.param("memberId2");
                if (r.member == null || !r.member.id.equals(me)) return StubServer.answer("0", "删除失败", "");
                for (Chat chat : chats) {
                    if (r.param("memberId1").equals(peer(chat, me))) chat.hiddenFor.add(me);
                }
                return StubServer.answer("1", "删除成功", "");
            }
        });
        route("sellerTips", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                List<Reminder> mine = new ArrayList<>();
                boolean allowed = r.member != null && r.member.id.equals(r.param("memberId"));
                for (Reminder reminder : reminders) {
                    if (allowed && reminder.memberId.equals(r.member.id) && reminder.sender.equals(r.param("sender"))) {
                        mine.add(0, reminder);
                    }
                }
                int size = num(r.param("pageSize"), 10), page = num(r.param("pageNum"), 1);
                List<Object> rows = new ArrayList<>();
                for (Reminder reminder : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
                    reminder.read = true;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("sendTime", reminder.sendTime);
                    row.put("content", reminder.content);
                    row.put("showPage", reminder.showPage);
                    rows.add(row);
                }
                Map<String, Object> answer = StubServer.answer(allowed ? "1" : "0", allowed ? "" : "请先登录", rows);
                answer.put("totalPage", String.valueOf((mine.size() + size - 1) / size));
                return answer;
            }
        });
        route("messageHistory", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String me = r.param("myMemberId"), target = r.param("targetMemberId");
                List<Chat> between = new ArrayList<>();
                boolean allowed = r.member != null && r.member.id.equals(me);
                for (Chat chat : chats) {
                    if (allowed && target.equals(peer(chat, me)) && !chat.hiddenFor.contains(me)) {
                        between.add(chat);
                        if (me.equals(chat.toUser)) chat.read = true;
                    }
                }
                // page 1 is the newest messageCount messages, each page in the order they were sent
                int count = num(r.param("messageCount"), 20), page = num(r.param("pageNum"), 1);
                int end = Math.max(0, between.size() - (page - 1) * count);
                List<Object> rows = new ArrayList<>();
                for (Chat chat : between.subList(Math.max(0, end - count), end)) rows.add(payload(chat));
                Map<String, Object> answer = StubServer.answer(allowed ? "1" : "0", allowed ? "" : "请先登录", rows);
                answer.put("totalPage", String.valueOf((between.size() + count - 1) / count));
                return answer;
            }
        });
        route("sendPicMsg", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (r.member == null) return StubServer.answer("0", "请先登录", "");
                for (StubServer.Part part : r.parts.values()) {
                    if (part.fileName == null) continue;
                    String name = (pictures.size() + 1) + "-" + r.member.id + ".jpg";
                    pictures.put(name, part.body);
                    return StubServer.answer("1", "", "http://" + server.address() + "/acIm/pic/" + name);
                }
                return StubServer.answer("0", "没有图片", "");
            }
        });
        route("pic/", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                byte[] picture = pictures.get(r.path.substring("/acIm/pic/".length()));
                if (picture == null) throw new IllegalArgumentException("no such picture");
                return picture;
            }
        });
    }

    private void route(String name, final StubServer.Handler handler) {
        server.route("/acIm/" + name, new StubServer.Handler() {
            public Object handle(StubServer.Request r) throws Exception {
                synchronized (Messages.this) {
                    return handler.handle(r);
                }
            }
        });
    }

    private JsonObject payload(Chat chat) {
        StubServer.Member from = server.members.get(chat.sender);
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.addProperty("sender", chat.sender);
        out.addProperty("toUser", chat.toUser);
        out.addProperty("msgType", chat.msgType);
        out.add("message", chat.message);
        out.addProperty("objId", chat.objId);
        out.addProperty("sendTime", chat.sendTime);
        out.addProperty("title", from.nickname);
        out.addProperty("avatar", from.avatar);
        return out;
    }

    private static Map<String, Object> row(String memberId, String msgType, String avatar, String title, String time,
                                           String member, int unreadNum, String content) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("memberId", memberId);
        row.put("msgType", msgType);
        row.put("avatar", avatar);
        row.put("title", title);
        row.put("time", time);
        row.put("member", member);
        row.put("unreadNum", unreadNum);
        row.put("content", content);
        return row;
    }

    /** The other member of a chat message seen by me, null when I am not in it. */
    private static String peer(Chat chat, String me) {
        return me.equals(chat.sender) ? chat.toUser : me.equals(chat.toUser) ? chat.sender : null;
    }

    private static int index(String sender) {
        for (int i = 0; i < REMINDER_SENDERS.length; i++) {
            if (REMINDER_SENDERS[i].equals(sender)) return i;
        }
        throw new IllegalArgumentException("reminder sender must be -1, -2 or -3: " + sender);
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static int num(String value, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
