/*
 * Drives the account-binding screen. Each public method asks the Model for an Observable,
 * subscribes an RxSubscriber to it and adds the subscription to the inherited mRxManage. All three
 * subscribers share one pattern: onStart shows the R.string.loading text, _onNext hands the
 * CommonBean to the matching View callback and then stops loading, and _onError passes the message
 * to showErrorTip. The inherited mModel, mView and mContext are dereferenced without null checks,
 * so they must be set before any method runs.
 */
package com.valvozo.acbuy.mvp.login.preseter;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.mvp.login.model.BindAccountContract;
import com.valvozo.common.baserx.RxSubscriber;

public class BindAccountPresenter extends BindAccountContract.Presenter {

    public BindAccountPresenter() {
    }

    @Override
    public void bindAccount(String thirdUserId, String thirdType, String phoneNumber, String inviteId, String inviteType, String validCodeTime, String validCode) {
        // The Subscription returned by subscribe is kept in mRxManage rather than discarded.
        mRxManage.add(mModel
                .bindAccount(thirdUserId,thirdType,phoneNumber,inviteId,inviteType,validCodeTime,validCode)
                .subscribe(new RxSubscriber<CommonBean>(mContext, false) {
                    @Override
                    public void onStart() {
                        // super.onStart() runs first so RxSubscriber's own start handling happens
                        // before the loading message appears.
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }


                    @Override
                    protected void _onNext(CommonBean loginbean) {
                        // The View gets the bean before stopLoading, so returnBindAccountData runs
                        // while the loading display is still shown.
                        mView.returnBindAccountData(loginbean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        // Only showErrorTip is called here; this callback makes no stopLoading
                        // call.
                        mView.showErrorTip(message);
                    }
                })
        );
    }

    @Override
    public void getValideCode_OtherLogin(String phone) {
        // Same flow as bindAccount, but the result goes to returnValideCodeOtherLoginData.
        mRxManage.add(mModel
                .getValideCode_OtherLogin(phone)
                .subscribe(new RxSubscriber<CommonBean>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }


                    @Override
                    protected void _onNext(CommonBean loginbean) {
                        mView.returnValideCodeOtherLoginData(loginbean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.showErrorTip(message);
                    }
                })
        );
    }

    @Override
    public void getValideCode(String phone) {
        // Same flow again; the result goes to returnValideCodeData, and the Model's plain
        // getValideCode is used.
        mRxManage.add(mModel
                .getValideCode(phone)
                .subscribe(new RxSubscriber<CommonBean>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }


                    @Override
                    protected void _onNext(CommonBean loginbean) {
                        mView.returnValideCodeData(loginbean);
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
