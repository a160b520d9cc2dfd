/*
 * Drives the registration screen. RegistAccount and getValideCode each subscribe to the Model's
 * Observable and add the subscription to mRxManage. onStart shows the R.string.loading text, and
 * _onNext passes the CommonBean to returnRegistData or returnValideCodeData before stopLoading.
 * _onError forwards the message to showErrorTip. The inherited mModel, mView and mContext must be
 * non-null when either method is called.
 */
package com.valvozo.acbuy.mvp.login.preseter;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.mvp.login.model.RegistContract;
import com.valvozo.common.baserx.RxSubscriber;

public class RegistPresenter extends RegistContract.Presenter {

    public RegistPresenter() {
    }

    @Override
    public void RegistAccount(String mobileNumber, String validCodeTime, String validCode, String inviteId, String password) {
        // The five registration strings go to the Model in the order received, with no checks
        // here.
        mRxManage.add(mModel
                .RegistAccount(mobileNumber, validCodeTime, validCode, inviteId, password)
                .subscribe(new RxSubscriber<CommonBean>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }


                    @Override
                    protected void _onNext(CommonBean commonBean) {
                        // The View receives the result before the loading state is stopped.
                        mView.returnRegistData(commonBean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        // showErrorTip is the only call on the error path.
                        mView.showErrorTip(message);
                    }
                })
        );
    }

    @Override
    public void getValideCode(String phone) {
        // With RegistModel as mModel, this request reaches the Api's getValideCode_OtherLogin
        // endpoint; the presenter steps are the same as for RegistAccount.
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
