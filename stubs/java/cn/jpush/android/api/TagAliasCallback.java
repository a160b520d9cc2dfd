// Plain stand-in for the JPush SDK (cn.jpush.android, not on Maven Central; its push service cannot be reached
// here): the answer to setAlias; only the members this app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
