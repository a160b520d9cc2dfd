// Plain stand-in for the JPush SDK (cn.jpush.android, not on Maven Central; its push service cannot be reached
// here): keeps the alias the app sets (tests read it with getAlias) and clears notifications; no pushes arrive.
// Only the members this app calls.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String KEY_ALIAS = "alias";

    /** Keeps the alias (as the push service would) and answers success on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }

    /** The alias last set, null if none. */
    public static String getAlias(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ALIAS, null);
    }

    /** Push is never stopped here, so there is nothing to resume. */
    public static void resumePush(Context context) {
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
