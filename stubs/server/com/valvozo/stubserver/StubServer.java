// Stand-in for the app's backend (not available here): one small server on one host:port that answers every
// call of the app's ApiService, the update XML and the IM WebSocket, with real in-memory state. HTTP is served by
// the JDK's com.sun.net.httpserver, the socket by org.java-websocket; a front door routes each connection to one.
package com.valvozo.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    /** One endpoint: answers a request with an object that is sent as JSON (a String is sent as it is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A parsed request: query and form fields, multipart parts, the caller's member (by the token header). */
    public static class Request {
        public String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> parts = new LinkedHashMap<>();
        public Member member;
        /** When set, the answer carries this session cookie. */
        public String setCookie;

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public static class Part {
        public String fileName;
        public byte[] body;
    }

    public static class Member {
        public String id, phone, password, token, nickname, avatar;
        public final Map<String, String> thirdIds = new HashMap<>();
    }

    private static StubServer shared;

    public final Gson gson = new Gson();
    public final Map<String, Member> members = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(10001);
    public volatile String updateVersion = "1.0";
    public volatile String updateUrl;
    public volatile String updateDescription = "修复了一些问题";

    private final HttpServer http;
    private final ImSocket im;
    /** The accounts endpoints (tests read SMS codes with accounts.lastCode(phone)). */
    public final Accounts accounts;
    /** The uploads endpoints (the kept files are served at the URLs answered). */
    public final Uploads uploads;
    /** The messages endpoints and chat/reminder state (tests push reminders with messages.pushReminder). */
    public final Messages messages;
    private final ServerSocket front;

    public StubServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        im = new ImSocket(this, new InetSocketAddress(loopback, 0));
        front = new ServerSocket(port, 50, loopback);
        updateUrl = "http://" + address() + "/app/acbuy.apk";
        route("/app/update.xml", new Handler() {
            public Object handle(Request request) {
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update><version>" + updateVersion + "</version><url>"
                        + updateUrl + "</url><description>" + updateDescription + "</description></update>";
            }
        });
        accounts = new Accounts(this);
        accounts.install();
        messages = new Messages(this);
        messages.install();
        new Search(this).install();
        uploads = new Uploads(this);
        uploads.install();
        http.start();
        im.start();
        Thread door = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "stub-server-front");
        door.setDaemon(true);
        door.start();
    }

    /** Starts the server once per JVM on a free port of 127.0.0.1 and points the app's setting at it. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer(0);
            System.setProperty("valvozo.server", shared.address());
        }
        return shared;
    }

    public String address() {
        return "127.0.0.1:" + front.getLocalPort();
    }

    public ImSocket im() {
        return im;
    }

    public Member createMember(String phone, String password, String nickname) {
        Member member = new Member();
        member.id = String.valueOf(nextId.getAndIncrement());
        member.phone = phone;
        member.password = password;
        member.nickname = nickname;
        member.avatar = ""; // none until one is uploaded
        member.token = java.util.UUID.randomUUID().toString().replace("-", "");
        members.put(member.id, member);
        return member;
    }

    public Member memberByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Member member : members.values()) {
            if (token.equals(member.token)) return member;
        }
        return null;
    }

    public Member memberByPhone(String phone) {
        for (Member member : members.values()) {
            if (phone.equals(member.phone)) return member;
        }
        return null;
    }

    /** Answers {"code","message","obj"} as the app's CommonBean reads it. */
    public static Map<String, Object> answer(String code, String message, Object obj) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("obj", obj);
        return map;
    }

    public void route(String path, final Handler handler) {
        http.createContext(path, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] out;
                int status = 200;
                try {
                    Request request = parse(exchange);
                    Object result = handler.handle(request);
                    out = result instanceof byte[] ? (byte[]) result
                            : (result instanceof String ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
                    if (request.setCookie != null) exchange.getResponseHeaders().add("Set-Cookie", request.setCookie);
                } catch (Exception e) {
                    status = 500;
                    out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            }
        });
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        decodeForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        request.member = memberByToken(request.headers.get("token"));
        return request;
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = text.substring(at + boundary.length(), headEnd);
            String name = between(head, "name=\"", "\"");
            Part part = new Part();
            part.fileName = head.contains("filename=\"") ? between(head, "filename=\"", "\"") : null;
            part.body = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            request.parts.put(name, part);
            if (part.fileName == null) request.params.put(name, new String(part.body, StandardCharsets.UTF_8));
            at = next + 2;
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The front door: a WebSocket upgrade goes to the IM socket, anything else to the HTTP server. */
    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                final Socket client = front.accept();
                new Thread(new Runnable() {
                    public void run() {
                        forward(client);
                    }
                }, "stub-server-route").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void forward(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").contains("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) break;
                head.write(b);
            }
            boolean upgrade = head.toString("ISO-8859-1").toLowerCase().contains("upgrade: websocket");
            Socket backend = new Socket("127.0.0.1", upgrade ? im.getPort() : http.getAddress().getPort());
            backend.getOutputStream().write(head.toByteArray());
            pipe(backend.getInputStream(), client.getOutputStream(), client, backend);
            pipe(in, backend.getOutputStream(), client, backend);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = from.read(buffer)) > 0; ) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                }
                close(a);
                close(b);
            }
        }, "stub-server-pipe");
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
