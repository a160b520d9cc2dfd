/*
 * Declares the registration screen's roles. The Model returns CommonBean Observables for account
 * creation and for the verification code. The Presenter mirrors both calls, and the View receives
 * each result through returnRegistData or returnValideCodeData.
 */
package com.valvozo.acbuy.mvp.login.model;

import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;
import com.valvozo.common.base.BaseView;

import rx.Observable;

public interface RegistContract {
    interface View extends BaseView {
        void returnRegistData(CommonBean registbean);
        void returnValideCodeData(CommonBean commonBean);
    }

    interface Model extends BaseModel {
        /**
         * Five String parameters with no type distinction, so argument order is the only guard
         * against mixing them up.
         */
        Observable<CommonBean> RegistAccount(String mobileNumber, String validCodeTime, String validCode, String inviteId, String password);
        Observable<CommonBean> getValideCode(String phone);
    }

    abstract class Presenter extends BasePresenter<View, RegistContract.Model> {
        public abstract void RegistAccount(String mobileNumber, String validCodeTime, String validCode, String inviteId, String password);
        public abstract void getValideCode(String phone);

    }
}
