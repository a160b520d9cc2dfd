/*
 * Footer view for a paged list that shows one centered text line for the current load state.
 * setStatus sets the text for each state and hides it in the GONE state, which leaves the footer
 * with nothing visible. The constructor starts the footer in that state.
 */
package com.common.irecyclerview.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 列表底部"加载更多"状态;GONE 时高度为 0
 */
public class LoadMoreFooterView extends FrameLayout {
    private TextView m_obj_text;
    private Status mStatus;

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public LoadMoreFooterView(Context context) {
        super(context);
        m_obj_text = new TextView(context);
        m_obj_text.setGravity(Gravity.CENTER);
        // 12dp converted to pixels, e.g. 36 px at density 3.0; the fraction is dropped by the int
        // cast.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        m_obj_text.setPadding(0, padding, 0, padding);
        addView(m_obj_text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setStatus(Status.GONE);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
        // GONE has no case, so the last text stays in place but is hidden.
        switch (status) {
            case LOADING:
                m_obj_text.setText("加载中...");
                break;
            case ERROR:
                m_obj_text.setText("加载失败");
                break;
            case THE_END:
                m_obj_text.setText("没有更多了");
                break;
        }
        // Only the inner text is hidden; the frame keeps its own visibility.
        m_obj_text.setVisibility(status == Status.GONE ? GONE : VISIBLE);
    }
}
