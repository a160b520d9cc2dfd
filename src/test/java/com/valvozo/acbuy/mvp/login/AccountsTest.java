/*
 * Drives the login, third-party bind, registration, password-reset and log-out screens end to end
 * under Robolectric, against one StubServer shared by every test in the process. Each test checks
 * both what the screens show and what the server and the shared preferences hold afterwards.
 * newPhone makes fresh numbers so accounts from different tests don't clash on the shared server.
 * The helpers type into fields, click after idling the main looper, and wait on toasts or on the
 * loading dialog closing. setUp and tearDown disconnect the IM socket, and setUp also empties the
 * API cookie buffer, so one test's session doesn't carry into the next.
 */
package com.valvozo.acbuy.mvp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.TestUtil;
import com.valvozo.acbuy.base.api.Api;
import com.valvozo.acbuy.mvp.login.activity.BindAccountActivity;
import com.valvozo.acbuy.mvp.login.activity.ForgetPwdActivity;
import com.valvozo.acbuy.mvp.login.activity.LoginActivity;
import com.valvozo.acbuy.mvp.login.activity.RegistActivity;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.ordermanager.activity.SecondActivity;
import com.valvozo.acbuy.util.MessageEvent;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.acbuy.util.ui.chat.WebSocketUtil;
import com.valvozo.common.security.Md5Security;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;
import com.valvozo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import cn.sharesdk.framework.ShareSDK;

/** Log in, third-party login and binding, registration, forgotten password, and the pages' log-out calls, through the real screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private static StubServer server;
    /**
     * A counter mixed into newPhone so two numbers made in the same millisecond still differ.
     */
    private static int s_i_phones;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WebSocketUtil.getInstance().disConnect();
        // Empties the shared cookie buffer so a session cookie from an earlier test doesn't carry
        // over.
        Api.cookieBuffer.setLength(0);
    }

    @After
    public void tearDown() {
        WebSocketUtil.getInstance().disConnect();
    }

    static String newPhone() {
        // The result is 13 followed by nine zero-padded digits taken from (millis × 10 + counter)
        // mod 10^9. For example, millis ending in 123456789 with counter 3 gives 1234567893 mod
        // 10^9 = 234567893, so the number is 13234567893.
        return String.format("13%09d", (System.currentTimeMillis() * 10 + s_i_phones++) % 1000000000L);
    }

    /**
     * Cleared keys are expected to read as an empty string, which is what the assertions below
     * compare against.
     */
    private String pref(String key) {
        return SharePreferenceUtil.getInstance(app).get(key);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // Idling first lets layout and posted work finish before the click. The assertion names
        // the view's resource entry when performClick finds no click listener to call.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(id);
        assertTrue("clickable " + activity.getResources().getResourceEntryName(id), view.performClick());
    }

    private static void waitToast(String text) {
        // Only the newest toast counts, so an older matching toast doesn't satisfy the wait once a
        // newer one has appeared.
        TestUtil.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the screen's loading dialog is gone (the server answered). */
    private static void waitAnswered() {
        // Returns at once when no dialog has been shown since the last ShadowDialog.reset, so it
        // only really waits when the screen has opened its loading dialog.
        TestUtil.waitFor("answer", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, and the idle
        // afterwards runs work those callbacks posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Clicks a "get code" button and answers with the code the server printed. */
    private String requestCode(Activity activity, int button, String phone) {
        // The reset makes waitAnswered watch the dialog this click opens, not one left over from
        // an earlier screen.
        ShadowDialog.reset();
        click(activity, button);
        // The server records the last code it issued for each phone. The test waits for that
        // record, then for the loading dialog to close, before returning the code for typing.
        TestUtil.waitFor("SMS code", () -> server.accounts.lastCode(phone) != null);
        waitAnswered();
        return server.accounts.lastCode(phone);
    }

    @Test
    public void passwordLogin() {
        String phone = newPhone();
        // Passwords are stored on the server as MD5 hex, the same form asserted for new accounts
        // further down.
        StubServer.Member member = server.createMember(phone, Md5Security.getMD5("abc123"), "买家");
        LoginActivity login = open(LoginActivity.class);

        click(login, R.id.id_login_btn);
        // Empty fields are refused on the device, so the toast is there right after the click
        // without waiting for the server.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.id_login_user_input, phone);
        type(login, R.id.id_login_pwd_input, "abc124");
        click(login, R.id.id_login_btn);
        // A wrong password keeps the screen open and stores no token.
        waitToast("密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", pref(Constant.token));

        type(login, R.id.id_login_pwd_input, "abc123");
        click(login, R.id.id_login_btn);
        // A successful login finishes the screen. It stores the member's token, a JSESSIONID
        // cookie and the user name, but leaves the saved password empty.
        TestUtil.waitFor("login", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(member.token, pref(Constant.token));
        assertTrue(pref(Constant.cookie), pref(Constant.cookie).startsWith("JSESSIONID="));
        assertEquals(phone, pref(Constant.user_name));
        assertEquals("", pref(Constant.user_pwd));
        // After login the app opens the IM socket for this member. The looper clock is then
        // advanced two seconds so delayed main-thread work runs before the push alias is compared
        // with the member id.
        TestUtil.waitFor("IM socket", () -> server.im().isOnline(member.id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(member.id, JPushInterface.getAlias(app));
    }
    /** Signs a user in on the platform's stand-in, taps its login button and returns the bind screen it opens. */
    private BindAccountActivity thirdPartyLoginToBind(LoginActivity login, String platform, int button, String userId) {
        // Signs a user in with ShareSDK so this platform's login button yields this user id, icon
        // and nickname.
        ShareSDK.signIn(platform, userId, "http://icon/" + userId + ".png", "昵称");
        click(login, button);
        // An id with no bound account leads to the bind screen. Its intent must carry the platform
        // user id as the appid extra.
        TestUtil.waitFor("bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(userId, bind.getStringExtra("appid"));
        return open(BindAccountActivity.class, bind);
    }

    @Test
    public void thirdPartyLoginUnboundThenBindExistingAccount() {
        String phone = newPhone(), qqId = "qq" + phone;
        StubServer.Member member = server.createMember(phone, Md5Security.getMD5("abc123"), "买家");
        LoginActivity login = open(LoginActivity.class);
        BindAccountActivity bind = thirdPartyLoginToBind(login, "QQ", R.id.Login_QQ, qqId);
        // The login screen stays open while binding and only finishes once it receives the bind
        // screen's result.
        assertFalse(login.isFinishing());

        type(bind, R.id.bind_has_input_account, phone);
        String code = requestCode(bind, R.id.bind_has_validcode_btn, phone);
        type(bind, R.id.bind_has_input_validecode_et, code);
        click(bind, R.id.btn_has_bind);
        TestUtil.waitFor("bound", bind::isFinishing);
        assertEquals(member.token, pref(Constant.token));
        assertTrue(pref(Constant.cookie).startsWith("JSESSIONID="));
        // The two activities were built separately, so the bind screen's result code is handed to
        // login by hand, and login then finishes.
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        assertTrue(login.isFinishing());

        // from now on the QQ id signs in to that account
        LoginActivity again = open(LoginActivity.class);
        // Now that the QQ id is bound, the same button signs straight in rather than opening the
        // bind screen again.
        click(again, R.id.Login_QQ);
        TestUtil.waitFor("QQ login", again::isFinishing);
        TestUtil.waitFor("IM socket", () -> server.im().isOnline(member.id));
    }

    @Test
    public void thirdPartyLoginUnboundThenBindNewAccount() {
        String phone = newPhone(), wxId = "wx" + phone;
        StubServer.Member inviter = server.createMember(newPhone(), Md5Security.getMD5("abc123"), "邀请人");
        LoginActivity login = open(LoginActivity.class);
        BindAccountActivity bind = thirdPartyLoginToBind(login, "Wechat", R.id.Login_WeinXin, wxId);

        // Switches the bind screen to its no-account form, which takes a new phone, an SMS code, a
        // password and an invite code.
        click(bind, R.id.select_hasnot_account);
        type(bind, R.id.bind_hasnot_input_account, phone);
        String code = requestCode(bind, R.id.bind_hasnot_validcode_btn, phone);
        type(bind, R.id.hasnot_input_validecode, code);
        type(bind, R.id.hasnot_input_pwd, "newpwd1");
        // An invite code is AC followed by the inviter's member id; the server records who invited
        // the new member.
        type(bind, R.id.hasnot_yaoqing_Code_input, "AC" + inviter.id);
        click(bind, R.id.btn_hasnot_bind);
        TestUtil.waitFor("bound", bind::isFinishing);

        // The new account is looked up on the server by phone. Its password is the MD5 of what was
        // typed, the local saved password stays empty, and the WeChat id is among its third-party
        // ids.
        StubServer.Member member = server.memberByPhone(phone);
        assertEquals(member.token, pref(Constant.token));
        assertEquals(Md5Security.getMD5("newpwd1"), member.password);
        assertEquals("", pref(Constant.user_pwd));
        assertTrue(member.thirdIds.containsKey(wxId));
        assertEquals(inviter.id, server.accounts.invitedBy.get(member.id));
    }
    @Test
    public void registerWithScannedInviteCodeAndSmsCode() {
        String phone = newPhone();
        StubServer.Member inviter = server.createMember(newPhone(), Md5Security.getMD5("abc123"), "邀请人");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.id_login_jump_regist);
        // The register link first asks for the camera permission, which Robolectric records as a
        // started REQUEST_PERMISSIONS intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
        int asked = shadowOf(login).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting the permission and delivering the result by hand makes login start the scanner
        // activity.
        login.onRequestPermissionsResult(asked, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(login).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), scan.getComponent().getClassName());
        // A scan result with result_type 1, whose text is the register URL carrying an inviterCode
        // query, makes login start the register screen with the invite field filled from that URL.
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "http://" + server.address() + "/regist.html?inviterCode=AC" + inviter.id));
        Intent regist = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());
        RegistActivity activity = open(RegistActivity.class, regist);
        assertEquals("AC" + inviter.id, ((EditText) activity.findViewById(R.id.id_regist_yaoqing_Code_input)).getText().toString());

        type(activity, R.id.id_regist_phone_input, phone);
        String code = requestCode(activity, R.id.id_regist_validcode_btn, phone);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.id_regist_input_tx, "abc123");
        // Types a code that cannot match: 654321 if the real code is 123456, otherwise 123456.
        type(activity, R.id.id_regist_input_validecode_et, code.equals("123456") ? "654321" : "123456");
        click(activity, R.id.id_regist_btn);
        waitToast("验证码错误");
        assertFalse(activity.isFinishing());

        // Retyping the right code on the same screen registers the account, so a wrong code leaves
        // the form usable.
        type(activity, R.id.id_regist_input_validecode_et, code);
        click(activity, R.id.id_regist_btn);
        TestUtil.waitFor("registered", activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        StubServer.Member member = server.memberByPhone(phone);
        assertEquals(member.token, pref(Constant.token));
        assertEquals(Md5Security.getMD5("abc123"), member.password);
        assertEquals("", pref(Constant.user_pwd));
        assertEquals(inviter.id, server.accounts.invitedBy.get(member.id));
    }

    @Test
    public void forgottenPasswordThenLoginWithTheNewOne() {
        String phone = newPhone();
        StubServer.Member member = server.createMember(phone, Md5Security.getMD5("abc123"), "买家");
        // Kept so the test can show that the reset issues a new token, which the app then stores.
        String oldToken = member.token;
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.id_login_jump_forget);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity());

        type(forget, R.id.id_forget_pwd_phone_input, phone);
        String code = requestCode(forget, R.id.id_forget_pwd_validcode_btn, phone);
        type(forget, R.id.id_input_validecode_et, code);
        type(forget, R.id.id_forget_pwd_input_tx, "xyz789");
        click(forget, R.id.id_forget_pwd_btn);
        TestUtil.waitFor("password changed", forget::isFinishing);
        assertNotEquals(oldToken, member.token);
        assertEquals(member.token, pref(Constant.token));
        assertEquals("", pref(Constant.user_pwd));

        // The original login screen is still open, so it is reused to sign in with the new
        // password.
        type(login, R.id.id_login_user_input, phone);
        type(login, R.id.id_login_pwd_input, "xyz789");
        click(login, R.id.id_login_btn);
        TestUtil.waitFor("login", login::isFinishing);
    }
    public static class Events {
        /**
         * Holds the text of each MessageEvent posted on the default EventBus while this object is
         * registered.
         */
        final List<String> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            posted.add(event.getMsg());
        }
    }

    /** The page's log-out, jump-to-login and close-settings calls each end the session kept in the app. */
    @Test
    public void logOutFromThePage() {
        StubServer.Member member = server.createMember(newPhone(), Md5Security.getMD5("abc123"), "买家");
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Each pass builds a full session first, with token, cookie, open IM socket, push
            // alias and a posted notification, so every bridge call is checked against the same
            // state.
            for (String call : new String[]{"loginOut", "jumpLogin", "closeSettingWnd"}) {
                SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(app);
                prefs.save(Constant.token, member.token);
                prefs.save(Constant.cookie, "JSESSIONID=1");
                WebSocketUtil.getInstance().setCtx(app).connect();
                TestUtil.waitFor("IM socket", () -> server.im().isOnline(member.id));
                // The alias is set to the member id only so that its clearing can be seen; the
                // callback is ignored.
                JPushInterface.setAlias(app, member.id, (i, s, set) -> { });
                NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                notifications.notify(7, new Notification());
                events.posted.clear();

                // The screen is opened with a page description parsed from JSON whose only middle
                // entry points at the settings URL.
                Intent intent = new Intent(app, MyActivity.class).putExtra(Constant.my_bean, JsonParse.jsonParsing(
                        "{\"currentRefresh\":\"0\",\"close\":\"0\",\"middle\":[{\"name\":\"设置\",\"url\":\""
                                + Constant.settingsUrl + "\"}]}"));
                MyActivity my = open(MyActivity.class, intent);
                // Takes the JavaScript interface the screen registered under WebViewUtil.JS_NAME
                // and calls its methods directly, as page script would.
                WebViewUtil.JsBridge bridge = (WebViewUtil.JsBridge) shadowOf((WebView) my.findViewById(R.id.webview))
                        .getJavascriptInterface(WebViewUtil.JS_NAME);
                if (call.equals("loginOut")) bridge.loginOut();
                else if (call.equals("jumpLogin")) bridge.jumpLogin();
                else bridge.closeSettingWnd();
                shadowOf(Looper.getMainLooper()).idle();

                // All three calls finish the screen, clear the token, cookie, push alias and
                // notifications, and close the IM socket. The difference is that closeSettingWnd
                // starts no activity and posts LoginRefreshIndex, while the other two open
                // LoginActivity.
                assertTrue(call, my.isFinishing());
                assertEquals(call, "", pref(Constant.token));
                assertEquals(call, "", pref(Constant.cookie));
                assertEquals(call, "", JPushInterface.getAlias(app));
                assertEquals(call, 0, shadowOf(notifications).size());
                TestUtil.waitFor(call + ": IM socket closed", () -> !server.im().isOnline(member.id));
                Intent next = shadowOf(my).getNextStartedActivity();
                if (call.equals("closeSettingWnd")) {
                    assertNull(next);
                    assertTrue(events.posted.contains(Constant.LoginRefreshIndex));
                } else {
                    assertEquals(call, LoginActivity.class.getName(), next.getComponent().getClassName());
                }
            }
        } finally {
            // Unregistering in finally keeps this subscriber off the process-wide EventBus even
            // when an assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }
    /** Codes go only to phones fit for the screen; phone, password and invite rules refuse before the account changes. */
    @Test
    public void accountRulesRefuseBadInput() {
        // One number is registered before the checks and the other is left unregistered.
        String taken = newPhone(), free = newPhone();
        server.createMember(taken, Md5Security.getMD5("abc123"), "买家");

        RegistActivity regist = open(RegistActivity.class);
        type(regist, R.id.id_regist_phone_input, taken);
        ShadowDialog.reset();
        click(regist, R.id.id_regist_validcode_btn);
        // A registered phone is refused before any code is sent: the server records no code, and
        // the button's countdown text returns to 获取验证码.
        waitToast("该手机号已注册");
        TestUtil.waitFor("countdown stopped", () -> "获取验证码".equals(
                ((android.widget.Button) regist.findViewById(R.id.id_regist_validcode_btn)).getText().toString()));
        assertNull(server.accounts.lastCode(taken));
        type(regist, R.id.id_regist_input_validecode_et, "123456");
        type(regist, R.id.id_regist_input_tx, "abc123");
        // These checks run on submit without a server call, so a 7-digit phone and then a
        // 2-character password are refused by toast straight after the click.
        type(regist, R.id.id_regist_phone_input, "1234567");
        click(regist, R.id.id_regist_btn);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.id_regist_phone_input, free);
        type(regist, R.id.id_regist_input_tx, "ab");
        click(regist, R.id.id_regist_btn);
        assertEquals("密码须为6-16位字母或数字", ShadowToast.getTextOfLatestToast());

        // The reset and login screens each refuse the unregistered number with their own toast.
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        type(forget, R.id.id_forget_pwd_phone_input, free);
        click(forget, R.id.id_forget_pwd_validcode_btn);
        waitToast("该手机号未注册");

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.id_login_user_input, free);
        type(login, R.id.id_login_pwd_input, "abc123");
        click(login, R.id.id_login_btn);
        waitToast("该账号未注册");

        BindAccountActivity bind = open(BindAccountActivity.class,
                new Intent(app, BindAccountActivity.class).putExtra("appid", "wb" + free));
        click(bind, R.id.select_hasnot_account);
        type(bind, R.id.bind_hasnot_input_account, free);
        String code = requestCode(bind, R.id.bind_hasnot_validcode_btn, free);
        type(bind, R.id.hasnot_input_validecode, code);
        type(bind, R.id.hasnot_input_pwd, "abc123");
        // An invite code with no matching member makes the bind fail with a toast. No account is
        // created for the phone, even though its SMS code was valid, and the screen stays open.
        type(bind, R.id.hasnot_yaoqing_Code_input, "AC00000");
        click(bind, R.id.btn_hasnot_bind);
        waitToast("邀请码不存在");
        assertNull(server.memberByPhone(free));
        assertFalse(bind.isFinishing());
    }
}
