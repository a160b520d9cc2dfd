package com.valvozo.acbuy.util.scrollview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 标签栏的横向滚动容器, 记住导航根布局和所在 Activity
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View m_obj_navRoot;
    private Activity m_obj_activity;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSomeParam(View navRoot, Activity activity) {
        m_obj_navRoot = navRoot;
        m_obj_activity = activity;
    }
}
