/*
 * Implements registration by forwarding both calls to the Api client from Api.getDefault(1),
 * passing each response through an identity map and RxSchedulers.io_main(). The code request here
 * uses a different Api endpoint from the Model method's own name.
 */
package com.valvozo.acbuy.mvp.login.model;

import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.base.api.Api;
import com.valvozo.common.baserx.RxSchedulers;

import rx.Observable;
import rx.functions.Func1;

public class RegistModel  implements RegistContract.Model {
    public RegistModel() {
    }


    @Override
    public Observable<CommonBean> RegistAccount(String mobileNumber, String validCodeTime, String validCode, String inviteId, String password) {
        // The Model's RegistAccount is backed by the Api method named regist, with arguments in
        // the same order.
        return Api.getDefault(1)
                .regist(mobileNumber, validCodeTime, validCode, inviteId, password)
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
        // Despite the Model method being getValideCode, this calls the Api's
        // getValideCode_OtherLogin with the phone.
        return Api.getDefault(1)
                .getValideCode_OtherLogin(phone)
                .map(new Func1<CommonBean, CommonBean>() {
                    @Override
                    public CommonBean call(CommonBean commonBean) {
                        return commonBean;
                    }
                })
                .compose(RxSchedulers.<CommonBean>io_main());
    }
}
