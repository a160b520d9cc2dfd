/*
 * Keeps one shared instance that holds a context plus a title, link and body text, and hands them
 * to the system share chooser as plain text. Callers get the instance, call setValues, then
 * showShare. The chooser is started from the context passed to the latest getInstance call.
 */
package cn.sharesdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享：标题、内容和链接交给系统分享面板（系统面板只带文字，不带图标）
 */
public class ShareSdkUtil {

    public enum Special {
        NO
    }

    private static ShareSdkUtil m_obj_instance;

    private Context m_obj_ctx;
    private String m_str_title;
    private String m_str_targetUrl;
    private String m_str_content;

    /**
     * The special argument is not read. Every call replaces the stored context, so the context an
     * earlier caller passed is dropped.
     */
    public static synchronized ShareSdkUtil getInstance(Context ctx, Special special) {
        if (m_obj_instance == null) {
            m_obj_instance = new ShareSdkUtil();
        }
        m_obj_instance.m_obj_ctx = ctx;
        return m_obj_instance;
    }

    public void setValues(String title, String iconUrl, String targetUrl, String content) {
        m_str_title = title;
        m_str_targetUrl = targetUrl;
        m_str_content = content;
    }

    public void showShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, m_str_title);
        // Body and link are joined with one space, e.g. content "A" and url "B" give "A B"; a
        // field never set prints as "null".
        intent.putExtra(Intent.EXTRA_TEXT, m_str_content + " " + m_str_targetUrl);
        Intent chooser = Intent.createChooser(intent, m_str_title);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(m_obj_ctx instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        m_obj_ctx.startActivity(chooser);
    }
}
