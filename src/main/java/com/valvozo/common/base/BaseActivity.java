/*
 * Base for activities that inflate a layout, bind its views with ButterKnife and get a presenter
 * and model from TUtil.getT with indexes 0 and 1. onCreate registers the activity with AppManager
 * and gives the presenter this activity as context, but only when the presenter is non-null. It
 * then calls initPresenter, initView, initData and initListeners in that order. onDestroy reverses
 * this: it hides the dialog, clears the presenter's subscriptions, unbinds the views and leaves
 * the AppManager stack.
 */
package com.valvozo.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.valvozo.common.baseapp.AppManager;
import com.valvozo.common.commonutils.TUtil;
import com.valvozo.common.commonutils.ToastUitl;

/**
 * Activity 基类:布局、ButterKnife、按泛型创建 Presenter/Model
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends FragmentActivity {
    protected T mPresenter;
    protected E mModel;
    protected Context mContext;
    private ProgressDialog m_obj_loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // The layout must be set before ButterKnife.bind, which looks up views in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }
        initPresenter();
        initView();
        initData();
        initListeners();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListeners();

    public void showloadingdialog() {
        if (m_obj_loadingDialog == null) {
            m_obj_loadingDialog = new ProgressDialog(this);
            m_obj_loadingDialog.setMessage("加载中...");
        }
        // The dialog is not shown on a finishing activity, and repeated calls while it is showing
        // do nothing.
        if (!isFinishing() && !m_obj_loadingDialog.isShowing()) {
            m_obj_loadingDialog.show();
        }
    }

    public void hideloadingdialog() {
        if (m_obj_loadingDialog != null && m_obj_loadingDialog.isShowing()) {
            m_obj_loadingDialog.dismiss();
        }
    }

    public void showNetErrorTip() {
        ToastUitl.showShort("网络不可用，请检查网络");
    }

    @Override
    protected void onDestroy() {
        hideloadingdialog();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        ButterKnife.unbind(this);
        AppManager.getAppManager().removeActivity(this);
    }
}
