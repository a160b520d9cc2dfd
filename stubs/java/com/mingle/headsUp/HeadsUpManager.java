// Replacement for com.mingle.headsUp (HeadsUp, not on Maven Central): posts the notification and shows the custom
// view at the top of the screen in its own window (one at a time); only the members this app calls.
package com.mingle.headsUp;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

public class HeadsUpManager {

    private static HeadsUpManager s_obj_instance;

    private Context m_obj_ctx;
    private Set<Integer> m_set_ids = new HashSet<Integer>();
    private View m_obj_view;
    private WindowManager m_obj_windowManager;
    private int m_int_viewId;

    private HeadsUpManager() {
    }

    public static synchronized HeadsUpManager getInstant(Context context) {
        if (s_obj_instance == null) {
            s_obj_instance = new HeadsUpManager();
        }
        s_obj_instance.m_obj_ctx = context.getApplicationContext();
        return s_obj_instance;
    }

    /** Posts the notification under id and shows its custom view (if any) in place of the one shown before. */
    public void notify(int id, HeadsUp headsUp) {
        notificationManager().notify(id, headsUp.getNotification());
        m_set_ids.add(id);
        removeView();
        View view = headsUp.getCustomView();
        if (view == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        WindowManager windowManager = (WindowManager) m_obj_ctx.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        m_obj_view = view;
        m_obj_windowManager = windowManager;
        m_int_viewId = id;
    }

    /** Removes the view and every notification posted here. */
    public void cancel() {
        removeView();
        for (Integer id : m_set_ids) {
            notificationManager().cancel(id);
        }
        m_set_ids.clear();
    }

    public void cancel(int id) {
        notificationManager().cancel(id);
        m_set_ids.remove(id);
        if (m_int_viewId == id) {
            removeView();
        }
    }

    public void clear(int id) {
        cancel(id);
    }

    private void removeView() {
        if (m_obj_view != null) {
            m_obj_windowManager.removeView(m_obj_view);
            m_obj_view = null;
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) m_obj_ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
