// Replacement for com.mingle.headsUp (HeadsUp, not on Maven Central): a notification plus an optional custom view
// that HeadsUpManager shows at the top of the screen; only the members this app calls.
package com.mingle.headsUp;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

public class HeadsUp {

    private Notification m_obj_notification;
    private View m_obj_customView;

    private HeadsUp(Notification notification) {
        m_obj_notification = notification;
    }

    public void setCustomView(View view) {
        m_obj_customView = view;
    }

    View getCustomView() {
        return m_obj_customView;
    }

    public Notification getNotification() {
        return m_obj_notification;
    }

    public static class Builder {

        private Notification.Builder m_obj_builder;

        public Builder(Context context) {
            m_obj_builder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            m_obj_builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            m_obj_builder.setContentText(text);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            m_obj_builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            m_obj_builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            m_obj_builder.setContentIntent(intent);
            return this;
        }

        public HeadsUp buildHeadUp() {
            return new HeadsUp(m_obj_builder.getNotification());
        }
    }
}
