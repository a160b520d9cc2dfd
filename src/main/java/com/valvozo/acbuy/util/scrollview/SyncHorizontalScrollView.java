/*
 * HorizontalScrollView subclass that only adds the layout-inflation constructor; scrolling is the
 * platform's own.
 */
package com.valvozo.acbuy.util.scrollview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 标签栏的横向滚动容器
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSomeParam(View navRoot, Activity activity) {
    }
}
