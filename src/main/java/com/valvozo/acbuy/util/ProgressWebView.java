/*
 * WebView whose inner chrome client sends load progress to an optional ProgressBar and calls a
 * finish listener when progress reaches 100. Scroll changes pass the new vertical offset to an
 * optional listener. A touch-down while at the top nudges the view one pixel down before normal
 * touch handling.
 */
package com.valvozo.acbuy.util;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    private ProgressBar m_obj_progressbar;

    private ScrollInterface m_obj_topLister;

    private ILoadFinish m_end_lister;

    private IScrollLister m_obj_scrollYLister;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner client is installed in the constructor, so progress reaches the bar whenever
        // setProgressbar is called, before or after loading starts.
        this.setWebChromeClient(new WebChromeClient());
    }

    public void setProgressbar(ProgressBar progressbar) {
        m_obj_progressbar = progressbar;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (m_obj_scrollYLister != null){
            // Only the new vertical offset t goes to the listener; horizontal and old values are
            // dropped.
            m_obj_scrollYLister.scroll(t);
        }

    }


    public void setProgressbarFlag(int flag) {
        // flag is a View visibility constant such as VISIBLE or GONE; setProgressbar must have
        // been called first.
        m_obj_progressbar.setVisibility(flag);
    }

    public void setEndLister(ILoadFinish lister) {
        m_end_lister = lister;
    }

    public void setTopLister(ScrollInterface lister) {
        m_obj_topLister = lister;
    }

    public void setWebviewScrollYLister(IScrollLister lister) {
        m_obj_scrollYLister = lister;
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (m_obj_progressbar != null) {
                // At 100 the bar hides. Any other value shows it again if hidden and sets the
                // progress, e.g. a reload reaching 30 brings a hidden bar back at 30.
                if (newProgress == 100) {
                    m_obj_progressbar.setVisibility(GONE);

                } else {
                    if (m_obj_progressbar.getVisibility() == GONE)
                        m_obj_progressbar.setVisibility(VISIBLE);
                    m_obj_progressbar.setProgress(newProgress);//设置进度值
                }
            }
            // The finish listener is called at 100 even when no progress bar is set.
            if (newProgress == 100 && m_end_lister != null) m_end_lister.finish();
            super.onProgressChanged(view, newProgress);

        }

        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    public interface ILoadFinish {
        void finish();

    }

    public interface IScrollLister{
        void scroll(int scrollY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // At or above the top, the touch-down moves the view to y = 1 first;
                // onScrollChanged then reports 1 to the scroll listener before the touch is
                // handled.
                if (getScrollY() <= 0) {
                    scrollTo(0, 1);
                }
                break;

            default:
                break;

        }
        return super.onTouchEvent(event);
    }
}
