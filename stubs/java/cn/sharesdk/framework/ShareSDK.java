// Plain stand-in for ShareSDK's sign-in (cn.sharesdk.framework, not on Maven Central; QQ/WeChat/Weibo cannot be
// reached here): one Platform per name; a test signs a user in with signIn(). Only the members this app calls.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> s_map_platforms = new HashMap<String, Platform>();

    /** There is no ShareSDK service to set up. */
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = s_map_platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            s_map_platforms.put(name, platform);
        }
        return platform;
    }

    /** For tests: the user the platform ("QQ", "Wechat", "SinaWeibo") answers with from now on. */
    public static void signIn(String platformName, String userId, String icon, String name) {
        getPlatform(platformName).m_obj_user = new PlatformDb(userId, icon, name);
    }
}
