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

/** The IM socket (ws://host:port/acIm/websocket): a member identifies with {"code":0,"message":token}. */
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
        }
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
