// Plain stand-in for ShareSDK's sign-in (cn.sharesdk.framework, not on Maven Central; QQ/WeChat/Weibo cannot be
// reached here): the answers of Platform.showUser, on the main thread; only the members this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
