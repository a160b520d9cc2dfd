package com.valvozo.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub server's uploads endpoints: pictures to the upload URL a page names (any path under /upload/, host 3),
 * the avatar (/upload/avatar) and the self-publish pictures (/acbuy/uploadPublish). A member must be signed in
 * (token header) and send at least one file part; each file is kept in memory under a new name and its URL
 * http://<server>/upload/files/<name> is answered (and served there): the avatar's as obj (it becomes the member's
 * avatar), the others' as a JSON array of URLs in obj.
 */
public class Uploads {
    private static final String FAIL = "0";

    private final StubServer server;
    /** Kept files by name (the last part of their URL). */
    private final Map<String, StubServer.Part> files = new ConcurrentHashMap<>();

    Uploads(StubServer server) {
        this.server = server;
    }

    void install() {
        StubServer.Handler pictures = new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String error = error(r);
                if (error != null) return StubServer.answer(FAIL, error, "");
                return StubServer.answer("1", "上传成功", server.gson.toJson(keep(r)));
            }
        };
        server.route("/upload/", pictures);
        server.route("/acbuy/uploadPublish", pictures);
        server.route("/upload/files/", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                StubServer.Part file = files.get(r.path.substring("/upload/files/".length()));
                if (file == null) throw new IllegalArgumentException("no such file");
                return file.body;
            }
        });
        server.route("/upload/avatar", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String error = error(r);
                if (error != null) return StubServer.answer(FAIL, error, "");
                r.member.avatar = keep(r).get(0);
                return StubServer.answer("1", "头像修改成功", r.member.avatar);
            }
        });
    }

    private static String error(StubServer.Request r) {
        if (r.member == null) return "请先登录";
        for (StubServer.Part part : r.parts.values()) {
            if (part.fileName != null && part.body.length > 0) return null;
        }
        return "请选择图片";
    }

    /** Keeps the file parts and answers their URLs. */
    private List<String> keep(StubServer.Request r) {
        List<String> urls = new ArrayList<>();
        for (StubServer.Part part : r.parts.values()) {
            if (part.fileName == null || part.body.length == 0) continue;
            String name = UUID.randomUUID().toString().replace("-", "") + extension(part.fileName);
            files.put(name, part);
            urls.add("http://" + server.address() + "/upload/files/" + name);
        }
        return urls;
    }

    private static String extension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot).toLowerCase();
    }
}
