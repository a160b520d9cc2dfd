/*
 * Lets a host decide whether pull-to-refresh may start: canChildScrollUp asks a registered
 * callback instead of running the layout's own check on its child.
 */
package com.valvozo.acbuy.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private CanChildScrollUpCallback m_obj_callback;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback callback) {
        m_obj_callback = callback;
    }

    @Override
    public boolean canChildScrollUp() {
        // True means the content can still scroll up, so a downward drag scrolls it instead of
        // refreshing. With no callback, the default check is used.
        if (m_obj_callback != null) {
            return m_obj_callback.canSwipeRefreshChildScrollUp();
        }
        return super.canChildScrollUp();
    }

    public interface CanChildScrollUpCallback {
        boolean canSwipeRefreshChildScrollUp();
    }
}
