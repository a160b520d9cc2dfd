/*
 * Defines the account-binding screen as three cooperating roles. The Model returns Observables of
 * CommonBean for the bind request and for two kinds of verification-code request. The Presenter
 * mirrors those calls without return values. The View receives each result through its own
 * callback. The BasePresenter type arguments tie the Presenter to this View and Model.
 */
package com.valvozo.acbuy.mvp.login.model;

import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;
import com.valvozo.common.base.BaseView;

import rx.Observable;

/**
 * 绑定账户
 */
public interface BindAccountContract {

    interface View extends BaseView {
        void returnBindAccountData(CommonBean loginbean);
        void returnValideCodeData(CommonBean commonBean);
        void returnValideCodeOtherLoginData(CommonBean commonBean);
    }

    interface Model extends BaseModel {
        /**
         * All seven parameters are Strings, so the compiler cannot catch swapped arguments such as
         * the two invite or the two valid-code values; implementations must keep this order.
         */
        Observable<CommonBean> bindAccount(String thirdUserId, String thirdType, String phoneNumber, String inviteId, String inviteType, String validCodeTime, String validCode);
        Observable<CommonBean> getValideCode(String phone);
        Observable<CommonBean> getValideCode_OtherLogin(String phone);
    }

    /**
     * Subclasses implement the three calls by subscribing to the matching Model method.
     */
    abstract class Presenter extends BasePresenter<View, BindAccountContract.Model> {
        public abstract void bindAccount(String thirdUserId, String thirdType, String phoneNumber, String inviteId, String inviteType, String validCodeTime, String validCode);
        public abstract void getValideCode(String phone);
        public abstract void getValideCode_OtherLogin(String phone);

    }
}
