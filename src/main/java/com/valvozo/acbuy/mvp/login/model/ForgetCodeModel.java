/*
 * Implements the recovery Model by forwarding both calls to the Api client from Api.getDefault(1).
 * Each response passes through an identity map and RxSchedulers.io_main(). The object holds no
 * state and returns the Api's CommonBean unchanged.
 */
package com.valvozo.acbuy.mvp.login.model;

import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.base.api.Api;
import com.valvozo.common.baserx.RxSchedulers;

import rx.Observable;
import rx.functions.Func1;

public class ForgetCodeModel implements ForgetCodeContract.Model {
    public ForgetCodeModel() {
    }

    @Override
    public Observable<CommonBean> forgetcode(String validCodeAndTime, String phone, String newpwd, String validecode) {
        // validCodeAndTime, phone, newpwd and validecode reach the Api forgetcode call in the same
        // order as received.
        return Api.getDefault(1)
                .forgetcode(validCodeAndTime, phone, newpwd, validecode)
                .map(new Func1<CommonBean, CommonBean>() {
                    @Override
                    public CommonBean call(CommonBean loginbean) {

                        return loginbean;
                    }
                })
                .compose(RxSchedulers.<CommonBean>io_main());
    }

    @Override
    public Observable<CommonBean> getValideCode(String phone) {
        // Uses the Api's plain getValideCode, not the OtherLogin variant.
        return Api.getDefault(1)
                .getValideCode(phone)
                .map(new Func1<CommonBean, CommonBean>() {
                    @Override
                    public CommonBean call(CommonBean commonBean) {
                        return commonBean;
                    }
                })
                .compose(RxSchedulers.<CommonBean>io_main());
    }
}
