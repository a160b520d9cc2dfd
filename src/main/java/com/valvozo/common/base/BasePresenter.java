/*
 * Holds a presenter's view, model and context, all set from outside, plus an RxManager whose
 * subscriptions onDestroy cancels.
 */
package com.valvozo.common.base;

import android.content.Context;

import com.valvozo.common.baserx.RxManager;

/**
 * Presenter 基类
 */
public abstract class BasePresenter<V, M> {
    public Context mContext;
    protected V mView;
    protected M mModel;
    public RxManager mRxManage = new RxManager();

    public void setVM(V view, M model) {
        this.mView = view;
        this.mModel = model;
    }

    public void onDestroy() {
        mRxManage.clear();
    }
}
