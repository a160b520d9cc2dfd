/*
 * Drives the login screen. Both login overloads subscribe to the matching Model overload and store
 * the subscription in mRxManage. Each shows the R.string.loading text on start, and on a result
 * calls returnLoginData followed by stopLoading; errors go to showErrorTip. The two overloads are
 * handled identically, so the View cannot tell from the callback which form of login produced the
 * Loginbean.
 */
package com.valvozo.acbuy.mvp.login.preseter;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.login.bean.Loginbean;
import com.valvozo.acbuy.mvp.login.model.LoginContract;
import com.valvozo.common.baserx.RxSubscriber;

public class LoginPresenter extends LoginContract.Presenter {

    public LoginPresenter() {
    }

    @Override
    public void login(String thirdflag, String account, String pwd, String third_user_id, String third_type, String head_pic, String nick_name) {
        // All seven values are forwarded in order to the Model's seven-argument login.
        mRxManage.add(mModel
                .login(thirdflag, account, pwd, third_user_id, third_type, head_pic, nick_name)
                .subscribe(new RxSubscriber<Loginbean>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();

                        mView.showLoading(mContext.getString(R.string.loading));
                    }


                    @Override
                    protected void _onNext(Loginbean loginbean) {
                        // Delivery precedes stopLoading, so returnLoginData runs while loading is
                        // still shown.
                        mView.returnLoginData(loginbean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        // Only showErrorTip is called on failure; no stopLoading call follows it
                        // here.
                        mView.showErrorTip(message);
                    }
                })

        );
    }

    @Override
    public void login(String thirdflag, String account, String pwd) {
        // Three-argument login; the subscriber body is the same as above, including the
        // returnLoginData callback.
        mRxManage.add(mModel
                .login(thirdflag, account, pwd)
                .subscribe(new RxSubscriber<Loginbean>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();

                        mView.showLoading(mContext.getString(R.string.loading));
                    }


                    @Override
                    protected void _onNext(Loginbean loginbean) {
                        mView.returnLoginData(loginbean);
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
