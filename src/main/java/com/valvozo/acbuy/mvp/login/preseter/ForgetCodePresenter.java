/*
 * Drives the password-recovery screen. Both methods subscribe an RxSubscriber to the Model's
 * Observable and add the subscription to mRxManage. onStart shows the R.string.loading text, and
 * _onNext hands the CommonBean to returnForgetData or returnValideCodeData and then stops loading.
 * _onError forwards the message to showErrorTip. The inherited mModel, mView and mContext must be
 * set beforehand.
 */
package com.valvozo.acbuy.mvp.login.preseter;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.mvp.login.model.ForgetCodeContract;
import com.valvozo.common.baserx.RxSubscriber;

public class ForgetCodePresenter extends ForgetCodeContract.Presenter {
    public ForgetCodePresenter() {
    }

    @Override
    public void forgetcode(String validCodeAndTime, String phone, String newpwd, String validecode) {
        // The Model receives the four strings in the order given; the presenter validates none of
        // them.
        mRxManage.add(mModel
                .forgetcode(validCodeAndTime, phone, newpwd, validecode)
                .subscribe(new RxSubscriber<CommonBean>(mContext, false) {
                    @Override
                    public void onStart() {
                        // Calling super.onStart() before showLoading keeps RxSubscriber's start
                        // behaviour ahead of the loading display.
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }


                    @Override
                    protected void _onNext(CommonBean loginbean) {
                        // The result is delivered first and loading is stopped afterwards.
                        mView.returnForgetData(loginbean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        // This path calls showErrorTip alone, without stopLoading.
                        mView.showErrorTip(message);
                    }
                })
        );
    }

    @Override
    public void getValideCode(String phone) {
        // Verification-code request with the same loading, result and error sequence as
        // forgetcode.
        mRxManage.add(mModel
                .getValideCode(phone)
                .subscribe(new RxSubscriber<CommonBean>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(CommonBean commonBean) {
                        mView.returnValideCodeData(commonBean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.showErrorTip(message);
                    }
                })
        );
    }
}
