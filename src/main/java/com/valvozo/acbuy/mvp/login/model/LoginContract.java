/*
 * Declares the login screen's roles. The Model offers two login overloads, both returning an
 * Observable of Loginbean. The Presenter mirrors both overloads, and the View exposes two
 * Loginbean callbacks.
 */
package com.valvozo.acbuy.mvp.login.model;

import com.valvozo.acbuy.mvp.login.bean.Loginbean;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;
import com.valvozo.common.base.BaseView;

import rx.Observable;

public interface LoginContract {

    interface View extends BaseView {
        void returnLoginData(Loginbean loginbean);

        void returnLoginData_splash(Loginbean loginbean);
    }

    interface Model extends BaseModel {
        /**
         * Seven-argument form that carries third_user_id, third_type, head_pic and nick_name
         * alongside thirdflag, account and pwd.
         */
        Observable<Loginbean> login(String thirdflag, String account, String pwd, String third_user_id, String third_type, String head_pic, String nick_name);

        /**
         * Overload that omits third_user_id, third_type, head_pic and nick_name.
         */
        Observable<Loginbean> login(String thirdflag, String account, String pwd);
    }

    abstract class Presenter extends BasePresenter<View, LoginContract.Model> {
        public abstract void login(String thirdflag, String account, String pwd, String third_user_id, String third_type, String head_pic, String nick_name);

        public abstract void login(String thirdflag, String account, String pwd);
    }
}
