// Replacement for jfeinstein10's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib, not on Maven Central):
// wraps the activity's content and keeps a menu layout behind it, on the left, hidden by showContent();
// no swipe gestures (the app uses TOUCHMODE_NONE). Only the members this app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;

    private FrameLayout m_obj_behind;
    private FrameLayout m_obj_above;
    private View m_obj_shadow;
    private boolean m_isMenuShowing;

    /** SLIDING_CONTENT: the views of android.R.id.content move into this layout, which takes their place. */
    public SlidingMenu(Activity activity, int slideStyle) {
        super(activity);
        m_obj_behind = new FrameLayout(activity);
        m_obj_behind.setVisibility(GONE);
        addView(m_obj_behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        m_obj_above = new FrameLayout(activity);
        addView(m_obj_above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        m_obj_shadow = new View(activity);
        m_obj_shadow.setVisibility(GONE);
        addView(m_obj_shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            m_obj_above.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu into the (hidden) behind view, so its views are in the activity at once. */
    public void setMenu(int layoutRes) {
        m_obj_behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, m_obj_behind, true);
    }

    public void setShadowWidth(int width) {
        m_obj_shadow.getLayoutParams().width = width;
        m_obj_shadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        m_obj_shadow.setBackgroundResource(resId);
    }

    /** The menu leaves this much of the content in view. */
    public void setBehindOffset(int offset) {
        LayoutParams params = (LayoutParams) m_obj_behind.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.rightMargin = offset;
        m_obj_behind.requestLayout();
    }

    public void setBehindWidth(int width) {
        LayoutParams params = (LayoutParams) m_obj_behind.getLayoutParams();
        params.width = width;
        params.rightMargin = 0;
        m_obj_behind.requestLayout();
    }

    /** The menu opens at once, without a slide, so there is no parallax to scale. */
    public void setBehindScrollScale(float scale) {
    }

    /** The menu opens at once, without a slide, so there is no fade to apply. */
    public void setFadeDegree(float degree) {
    }

    /** No swipe gestures here (TOUCHMODE_NONE). */
    public void setTouchModeAbove(int touchMode) {
    }

    /** The menu is always on the LEFT. */
    public void setMode(int mode) {
    }

    public void showContent() {
        m_obj_behind.setVisibility(GONE);
        m_obj_above.setTranslationX(0);
        m_obj_shadow.setVisibility(GONE);
        m_isMenuShowing = false;
    }

    public boolean isMenuShowing() {
        return m_isMenuShowing;
    }
}
