package com.valvozo.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The IM socket (ws://host:port/acIm/websocket), WebSocketUtil's protocol; every frame is a JSON object with "code":
 * <ul>
 * <li>0, client: identify {"code":0,"message":token}; reply {"code":0,"sender":own id,"avatar","title":nickname}.
 * An unknown token closes the socket (4001).</li>
 * <li>1, client: a chat message {"code":1,"toUser":member id,"msgType":"1" text|"2" picture url|"4" goods|...,
 * "message":text or JSON object,"objId"} from an identified member (other fields are ignored: the server sets
 * sender, sendTime, title and avatar from the identified member). It is kept (Messages) and relayed as
 * {"code":1,"sender","toUser","msgType","message","objId","sendTime","title":sender's nickname,"avatar"} to toUser
 * when online. The sender's own message is NOT sent back: the chat screen shows it at once.</li>
 * <li>1, server: also reminders {"code":1,"sender":"-1"|"-2"|"-3","msgType","message":text,"sendTime","title",
 * "showPage":JSON text}, kept and pushed by Messages.pushReminder.</li>
 * <li>2, client: ping {"code":2,"message":token}; nothing to answer.</li>
 * <li>3, client: read {"code":3,"toUser":member id}: the chat screen has shown that member's messages live; they
 * count as read (as fetching the conversation's history does).</li>
 * </ul>
 */
public class ImSocket extends WebSocketServer {
    private final StubServer server;
    private final CountDownLatch started = new CountDownLatch(1);
    /** The socket of each identified member, by member id. */
    final Map<String, WebSocket> online = new ConcurrentHashMap<>();

    ImSocket(StubServer server, InetSocketAddress address) {
        super(address);
        this.server = server;
        setReuseAddr(true);
    }

    @Override
    public void start() {
        super.start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        if (json.get("code").getAsInt() == 0) {
            StubServer.Member member = server.memberByToken(json.get("message").getAsString());
            if (member == null) {
                conn.close(4001, "unknown token");
                return;
            }
            conn.setAttachment(member);
            online.put(member.id, conn);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("sender", member.id);
            reply.addProperty("avatar", member.avatar);
            reply.addProperty("title", member.nickname);
            conn.send(reply.toString());
        } else if (json.get("code").getAsInt() == 1 && conn.getAttachment() != null) {
            JsonObject relay = server.messages.keep(conn.getAttachment(), json);
            if (relay != null) push(relay.get("toUser").getAsString(), relay);
        } else if (json.get("code").getAsInt() == 3 && conn.getAttachment() != null) {
            server.messages.read(conn.getAttachment(), json.get("toUser").getAsString());
        }
    }

    /** Sends a message to the member's identified socket, if the member is online. */
    void push(String memberId, JsonObject message) {
        WebSocket conn = online.get(memberId);
        if (conn != null && conn.isOpen()) conn.send(message.toString());
    }

    /** True while the member has an identified socket. */
    public boolean isOnline(String memberId) {
        WebSocket conn = online.get(memberId);
        return conn != null && conn.isOpen();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        StubServer.Member member = conn.getAttachment();
        if (member != null) online.remove(member.id, conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
