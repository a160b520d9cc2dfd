/*
 * TextView subclass with only the layout-inflation constructor and no behaviour of its own.
 */
package com.valvozo.acbuy.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标字体控件
 */
public class IconView extends TextView {

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
