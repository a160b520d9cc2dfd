package com.valvozo.stubserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub server's accounts endpoints (host 1, /acbuy/): SMS codes, regist, login (password or third-party id),
 * forgetPwd, bindAccount. An SMS code is printed on the console and is valid for CODE_LIFE_MS; the app gets a
 * "code and time" token in obj and sends it back (validCodeTime) with the typed code. A member's invite code is
 * "AC" + member id. Successes answer "1" with the token in obj and set a session cookie.
 */
public class Accounts {
    static final long CODE_LIFE_MS = 5 * 60 * 1000;
    private static final String FAIL = "0";

    private static class Sms {
        String code, token;
        long expires;
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Sms> codes = new ConcurrentHashMap<>();
    /** member id -> the member whose invite code it registered with. */
    public final Map<String, String> invitedBy = new ConcurrentHashMap<>();

    Accounts(StubServer server) {
        this.server = server;
    }

    /** The last SMS code sent to a phone (as printed on the console), null if none. */
    public String lastCode(String phone) {
        Sms sms = codes.get(phone);
        return sms == null ? null : sms.code;
    }

    void install() {
        route("getValideCode", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (server.memberByPhone(r.param("phone")) == null) return StubServer.answer(FAIL, "该手机号未注册", "");
                return sendCode(r.param("phone"));
            }
        });
        route("getValideCode_OtherLogin", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (server.memberByPhone(r.param("phone")) != null) return StubServer.answer(FAIL, "该手机号已注册", "");
                return sendCode(r.param("phone"));
            }
        });
        route("regist", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String phone = r.param("mobileNumber");
                if (server.memberByPhone(phone) != null) return StubServer.answer(FAIL, "该手机号已注册", "");
                String error = newAccountError(r);
                if (error != null) return StubServer.answer(FAIL, error, "");
                return signedIn(r, createMember(phone, r), "注册成功");
            }
        });
        route("login", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                StubServer.Member member;
                if ("true".equals(r.param("thirdflag"))) {
                    member = memberByThirdId(r.param("third_user_id"));
                    if (member == null) return StubServer.answer("302", "第三方账号未绑定", "");
                } else {
                    member = server.memberByPhone(r.param("account"));
                    if (member == null) return StubServer.answer(FAIL, "该账号未注册", "");
                    if (!member.password.equals(r.param("pwd"))) return StubServer.answer(FAIL, "密码错误", "");
                }
                signedIn(r, member, "");
                return StubServer.answer("1", member.id, member.token);
            }
        });
        route("forgetPwd", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                StubServer.Member member = server.memberByPhone(r.param("phone"));
                if (member == null) return StubServer.answer(FAIL, "该手机号未注册", "");
                if (r.param("password").isEmpty()) return StubServer.answer(FAIL, "密码不能为空", "");
                String error = codeError(r);
                if (error != null) return StubServer.answer(FAIL, error, "");
                member.password = r.param("password");
                member.token = java.util.UUID.randomUUID().toString().replace("-", "");
                return signedIn(r, member, "密码修改成功");
            }
        });
        route("bindAccount", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String thirdId = r.param("thirdUserId"), phone = r.param("phone");
                if (thirdId.isEmpty()) return StubServer.answer(FAIL, "第三方账号无效", "");
                if (memberByThirdId(thirdId) != null) return StubServer.answer(FAIL, "该第三方账号已绑定", "");
                StubServer.Member member = server.memberByPhone(phone);
                if ("have".equals(r.param("bindType"))) {
                    if (member == null) return StubServer.answer(FAIL, "该手机号未注册", "");
                    String error = codeError(r);
                    if (error != null) return StubServer.answer(FAIL, error, "");
                } else if ("new".equals(r.param("bindType"))) {
                    if (member != null) return StubServer.answer(FAIL, "该手机号已注册", "");
                    String error = newAccountError(r);
                    if (error != null) return StubServer.answer(FAIL, error, "");
                    member = createMember(phone, r);
                } else {
                    return StubServer.answer(FAIL, "绑定方式错误", "");
                }
                member.thirdIds.put(thirdId, "");
                return signedIn(r, member, "绑定成功");
            }
        });
    }

    private void route(String name, final StubServer.Handler handler) {
        server.route("/acbuy/" + name, new StubServer.Handler() {
            public Object handle(StubServer.Request r) throws Exception {
                synchronized (Accounts.this) {
                    return handler.handle(r);
                }
            }
        });
    }

    private Object sendCode(String phone) {
        if (!phone.matches("1[3-9]\\d{9}")) return StubServer.answer(FAIL, "手机号格式错误", "");
        Sms sms = new Sms();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.expires = System.currentTimeMillis() + CODE_LIFE_MS;
        sms.token = sms.expires + "-" + Long.toHexString(random.nextLong());
        codes.put(phone, sms);
        System.out.println("短信验证码 " + phone + ": " + sms.code);
        return StubServer.answer("1", "验证码已发送", sms.token);
    }

    /** Checks phone + typed code + the token of that code + expiry; a right code is used up. */
    private String codeError(StubServer.Request r) {
        String phone = r.param("phone").isEmpty() ? r.param("mobileNumber") : r.param("phone");
        Sms sms = codes.get(phone);
        if (sms == null || !sms.token.equals(r.param("validCodeTime")) || !sms.code.equals(r.param("validCode"))) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() > sms.expires) return "验证码已过期";
        codes.remove(phone);
        return null;
    }

    private String newAccountError(StubServer.Request r) {
        if (r.param("password").isEmpty()) return "密码不能为空";
        String invite = r.param("inviteId");
        if (!invite.isEmpty() && !(invite.startsWith("AC") && server.members.containsKey(invite.substring(2)))) {
            return "邀请码不存在";
        }
        return codeError(r);
    }

    private StubServer.Member createMember(String phone, StubServer.Request r) {
        StubServer.Member member = server.createMember(phone, r.param("password"), "用户" + phone.substring(7));
        if (!r.param("inviteId").isEmpty()) invitedBy.put(member.id, r.param("inviteId").substring(2));
        return member;
    }

    private StubServer.Member memberByThirdId(String thirdId) {
        for (StubServer.Member member : server.members.values()) {
            if (member.thirdIds.containsKey(thirdId)) return member;
        }
        return null;
    }

    private Object signedIn(StubServer.Request r, StubServer.Member member, String message) {
        r.setCookie = "JSESSIONID=" + Long.toHexString(random.nextLong()) + "; Path=/";
        return StubServer.answer("1", message, member.token);
    }
}
