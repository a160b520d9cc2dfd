/*
 * Implements both login overloads by calling the same-named overload on the Api client from
 * Api.getDefault(1). Each Observable goes through an identity map and then RxSchedulers.io_main().
 * The Loginbean delivered is the Api's own object.
 */
package com.valvozo.acbuy.mvp.login.model;

import com.valvozo.acbuy.base.api.Api;
import com.valvozo.acbuy.mvp.login.bean.Loginbean;
import com.valvozo.common.baserx.RxSchedulers;

import rx.Observable;
import rx.functions.Func1;

public class LoginModel  implements LoginContract.Model {
    public LoginModel() {
    }

    @Override
    public Observable<Loginbean> login(String thirdflag, String account, String pwd, String third_user_id, String third_type, String head_pic, String nick_name) {
        // Java overload resolution picks the Api's seven-argument login here by argument count,
        // with all values in the received order.
        return Api.getDefault(1)
                .login(thirdflag, account, pwd,third_user_id,third_type,head_pic, nick_name)
                .map(new Func1<Loginbean, Loginbean>() {
                    @Override
                    public Loginbean call(Loginbean loginbean) {

                        return loginbean;
                    }
                })
                .compose(RxSchedulers.<Loginbean>io_main());
    }

    @Override
    public Observable<Loginbean> login(String thirdflag, String account, String pwd) {
        // Three-argument Api login; the third-party fields are not sent at all rather than sent
        // empty.
        return Api.getDefault(1)
                .login(thirdflag, account, pwd)
                .map(new Func1<Loginbean, Loginbean>() {
                    @Override
                    public Loginbean call(Loginbean loginbean) {

                        return loginbean;
                    }
                })
                .compose(RxSchedulers.<Loginbean>io_main());
    }
}
