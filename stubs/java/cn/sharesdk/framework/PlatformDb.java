// Plain stand-in for ShareSDK's sign-in (cn.sharesdk.framework, not on Maven Central): the signed-in user of a
// platform; only the members this app calls.
package cn.sharesdk.framework;

public class PlatformDb {

    private String m_str_userId;
    private String m_str_userIcon;
    private String m_str_userName;

    PlatformDb(String userId, String userIcon, String userName) {
        m_str_userId = userId;
        m_str_userIcon = userIcon;
        m_str_userName = userName;
    }

    public String getUserId() {
        return m_str_userId;
    }

    public String getUserIcon() {
        return m_str_userIcon;
    }

    public String getUserName() {
        return m_str_userName;
    }
}
