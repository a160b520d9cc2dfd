/*
 * Declares the password-recovery screen's roles. The Model returns CommonBean Observables for the
 * reset request and for the verification-code request. The Presenter mirrors both calls, and the
 * View gets each result through returnForgetData or returnValideCodeData.
 */
package com.valvozo.acbuy.mvp.login.model;

import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;
import com.valvozo.common.base.BaseView;

import rx.Observable;

public interface ForgetCodeContract {
    interface View extends BaseView {
        void returnForgetData(CommonBean loginbean);
        void returnValideCodeData(CommonBean commonBean);
    }

    interface Model extends BaseModel {
        /**
         * Four String parameters; implementations forward them positionally, so their order must
         * match the Api call.
         */
        Observable<CommonBean> forgetcode(String validCodeAndTime, String phone, String newpwd, String validecode);
        Observable<CommonBean> getValideCode(String phone);
    }

    abstract class Presenter extends BasePresenter<View, ForgetCodeContract.Model> {
        public abstract void forgetcode(String validCodeAndTime, String phone, String newpwd, String validecode);
        public  abstract void getValideCode(String phone);
    }
}
