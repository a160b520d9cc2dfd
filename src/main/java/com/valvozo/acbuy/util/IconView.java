package com.valvozo.acbuy.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;

/**
 * 图标字体控件: assets 里有 iconfont.ttf 时用它显示图标
 */
public class IconView extends TextView {
    private static final String FONT = "iconfont.ttf";
    private static Typeface s_obj_typeface;
    private static boolean s_b_checked;

    public IconView(Context context) {
        super(context);
        init(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (!s_b_checked) {
            s_b_checked = true;
            try {
                context.getAssets().open(FONT).close();
                s_obj_typeface = Typeface.createFromAsset(context.getAssets(), FONT);
            } catch (IOException e) {
                s_obj_typeface = null;
            }
        }
        if (s_obj_typeface != null) {
            setTypeface(s_obj_typeface);
        }
    }
}
