// Plain stand-in for ShareSDK's sign-in (cn.sharesdk.framework, not on Maven Central; QQ/WeChat/Weibo cannot be
// reached here): showUser answers with the user a test signed in (ShareSDK.signIn), or an error if none; answers
// on the main thread. Only the members this app calls.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private String m_str_name;
    volatile PlatformDb m_obj_user;                      // set by ShareSDK.signIn
    private PlatformDb m_obj_db = new PlatformDb(null, null, null);
    private PlatformActionListener m_obj_listener;

    Platform(String name) {
        m_str_name = name;
    }

    /** No QQ/WeChat/Weibo client is installed here. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return m_obj_db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        m_obj_db = new PlatformDb(null, null, null);
    }

    /** There is no client to sign in through, so the choice changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        m_obj_listener = listener;
    }

    public void showUser(String account) {
        final PlatformActionListener listener = m_obj_listener;
        final PlatformDb user = m_obj_user;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, new Throwable("no " + m_str_name + " user signed in"));
                    return;
                }
                m_obj_db = user;
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", user.getUserId());
                res.put("icon", user.getUserIcon());
                res.put("nickname", user.getUserName());
                listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }

    public PlatformDb getDb() {
        return m_obj_db;
    }
}
