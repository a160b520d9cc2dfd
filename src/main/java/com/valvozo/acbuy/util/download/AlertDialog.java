/*
 * Wraps the platform AlertDialog.Builder in a chainable API whose buttons take View click
 * listeners. builder() must be called first, since every setter writes into the builder it
 * creates. Calling it again starts over with a fresh builder and drops earlier settings.
 */
package com.valvozo.acbuy.util.download;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 提示对话框: builder() 后链式设置标题、内容和按钮, show() 显示; 点按钮先回调再关闭
 */
public class AlertDialog {
    private Context m_obj_ctx;
    private android.app.AlertDialog.Builder m_obj_builder;

    public AlertDialog(Context context) {
        m_obj_ctx = context;
    }

    public AlertDialog builder() {
        m_obj_builder = new android.app.AlertDialog.Builder(m_obj_ctx);
        return this;
    }

    public AlertDialog setTitle(String title) {
        m_obj_builder.setTitle(title);
        return this;
    }

    /**
     * @param maxLines 内容最多显示的行数
     * @param center   内容是否居中
     */
    public AlertDialog setMsg(String msg, int maxLines, boolean center) {
        TextView tv = new TextView(m_obj_ctx);
        // 20dp converted to pixels: at density 2.0 this gives 40px on the sides, 20px at the top
        // and no bottom padding.
        int pad = (int) (20 * m_obj_ctx.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, 0);
        tv.setMaxLines(maxLines);
        // Text beyond maxLines is cut with an ellipsis at the end.
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(center ? Gravity.CENTER : Gravity.START);
        tv.setText(msg);
        // The TextView replaces any custom view set earlier.
        m_obj_builder.setView(tv);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        m_obj_builder.setPositiveButton(text, wrap(listener));
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        m_obj_builder.setNegativeButton(text, wrap(listener));
        return this;
    }

    private DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The listener receives the dialog's button for which, so callers get the
                    // clicked button view. A null listener only closes the dialog.
                    listener.onClick(((android.app.AlertDialog) dialog).getButton(which));
                }
                dialog.dismiss();
            }
        };
    }

    public void show() {
        // Builder.show() creates a new dialog each time it is called.
        m_obj_builder.show();
    }
}
