/*
 * Fragment counterpart of the activity base class. onCreateView inflates and binds the layout,
 * gets the presenter and model from TUtil.getT with indexes 0 and 1, and gives the presenter the
 * host activity as context. It runs initPresenter, initView, initData and initListeners in that
 * order before returning the view. Teardown is split: onDestroyView drops the dialog and unbinds
 * the views, while the presenter's subscriptions are cleared only in onDestroy.
 */
package com.valvozo.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvozo.common.commonutils.TUtil;

/**
 * Fragment 基类:布局、ButterKnife、按泛型创建 Presenter/Model
 */
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    protected T mPresenter;
    protected E mModel;
    private ProgressDialog m_obj_loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, rootView);
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = getActivity();
        }
        initPresenter();
        initView();
        initData();
        initListeners();
        return rootView;
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    public abstract void initData();

    public abstract void initListeners();

    public void showloadingdialog() {
        // Returns without effect when the fragment is detached or its host is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (m_obj_loadingDialog == null) {
            m_obj_loadingDialog = new ProgressDialog(getActivity());
            m_obj_loadingDialog.setMessage("加载中...");
        }
        if (!m_obj_loadingDialog.isShowing()) {
            m_obj_loadingDialog.show();
        }
    }

    public void hideloadingdialog() {
        if (m_obj_loadingDialog != null && m_obj_loadingDialog.isShowing()) {
            m_obj_loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideloadingdialog();
        // The dialog is tied to the host activity, so it is discarded with the view and rebuilt by
        // the next showloadingdialog.
        m_obj_loadingDialog = null;
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
