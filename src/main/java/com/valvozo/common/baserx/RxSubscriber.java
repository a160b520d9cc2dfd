package com.valvozo.common.baserx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.IOException;

import rx.Subscriber;

/**
 * 统一处理加载框和错误信息的订阅者
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    private Context mContext;
    private String msg;
    private boolean showDialog;
    private ProgressDialog m_obj_dialog;

    public RxSubscriber(Context context, String msg, boolean showDialog) {
        this.mContext = context;
        this.msg = msg;
        this.showDialog = showDialog;
    }

    public RxSubscriber(Context context, boolean showDialog) {
        this(context, "加载中...", showDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showDialog && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            m_obj_dialog = ProgressDialog.show(mContext, null, msg, true, true);
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        Log.i("test", "RxSubscriber onError", e);
        if (e instanceof IOException) {
            _onError("网络不可用，请检查网络");
        } else {
            _onError(e.getMessage() != null ? e.getMessage() : "请求失败");
        }
    }

    private void dismissDialog() {
        if (m_obj_dialog != null && m_obj_dialog.isShowing()) {
            m_obj_dialog.dismiss();
        }
        m_obj_dialog = null;
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
