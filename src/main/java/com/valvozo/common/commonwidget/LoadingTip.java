/*
 * Centred single-text status view that starts hidden. finish hides it, error and empty show it
 * with a fixed message, and setTips replaces the text without changing visibility.
 */
package com.valvozo.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载状态提示:空数据 / 出错,加载完成后隐藏
 */
public class LoadingTip extends LinearLayout {
    private TextView m_obj_tips;

    public enum LoadStatus {
        error, empty, finish
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        m_obj_tips = new TextView(context);
        m_obj_tips.setGravity(Gravity.CENTER);
        addView(m_obj_tips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setTips(String tips) {
        m_obj_tips.setText(tips);
    }

    public void setLoadingTip(LoadStatus loadStatus) {
        if (loadStatus == LoadStatus.finish) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // finish never reaches the switch because of the early return. error and empty each
        // overwrite any text set earlier through setTips.
        switch (loadStatus) {
            case error:
                m_obj_tips.setText("网络不可用，请检查网络");
                break;
            case empty:
                m_obj_tips.setText("暂无数据");
                break;
        }
    }
}
