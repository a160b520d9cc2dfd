/*
 * Subscriber that passes each item to _onNext and turns every error into a message for _onError.
 * An IOException becomes the no-network text; any other error gives its own message, or a generic
 * text when that message is null. Completion does nothing.
 */
package com.valvozo.common.baserx;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import rx.Subscriber;

/**
 * 统一处理错误信息的订阅者
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    public RxSubscriber(Context context, boolean showDialog) {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.i("test", "RxSubscriber onError", e);
        if (e instanceof IOException) {
            _onError("网络不可用，请检查网络");
        } else {
            _onError(e.getMessage() != null ? e.getMessage() : "请求失败");
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
