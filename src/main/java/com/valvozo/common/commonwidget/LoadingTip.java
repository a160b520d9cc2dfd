package com.valvozo.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态提示:加载中 / 空数据 / 出错,加载完成后隐藏
 */
public class LoadingTip extends LinearLayout {
    private ProgressBar m_obj_progress;
    private TextView m_obj_tips;

    public enum LoadStatus {
        sereverError, error, empty, loading, finish
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        m_obj_progress = new ProgressBar(context);
        m_obj_tips = new TextView(context);
        m_obj_tips.setGravity(Gravity.CENTER);
        addView(m_obj_progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
        m_obj_progress.setVisibility(loadStatus == LoadStatus.loading ? VISIBLE : GONE);
        switch (loadStatus) {
            case sereverError:
                m_obj_tips.setText("服务器开小差了，请稍后再试");
                break;
            case error:
                m_obj_tips.setText("网络不可用，请检查网络");
                break;
            case empty:
                m_obj_tips.setText("暂无数据");
                break;
            case loading:
                m_obj_tips.setText("加载中...");
                break;
        }
    }
}
