/*
 * Implements the binding Model by forwarding each call to the Api client from Api.getDefault(1)
 * and returning the resulting Observable of CommonBean. Each chain maps the response through a
 * function that returns its input unchanged, then applies RxSchedulers.io_main(). The emitted bean
 * is therefore exactly the one the Api call produced. The class has no fields, so one instance can
 * serve every call.
 */
package com.valvozo.acbuy.mvp.login.model;

import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.base.api.Api;
import com.valvozo.common.baserx.RxSchedulers;

import rx.Observable;
import rx.functions.Func1;

public class BindAccountModel implements BindAccountContract.Model {
    public BindAccountModel() {
    }

    @Override
    public Observable<CommonBean> bindAccount(String thirdUserId, String thirdType, String phoneNumber, String inviteId, String inviteType, String validCodeTime, String validCode) {
        // Arguments reach the Api bindAccount call in exactly the order received.
        return Api.getDefault(1)
                .bindAccount(thirdUserId, thirdType, phoneNumber, inviteId,inviteType,validCodeTime,validCode)
                .map(new Func1<CommonBean,CommonBean >() {
                    @Override
                    public CommonBean call(CommonBean loginbean) {

                        // Identity mapping: the bean passes through untouched, so this model does
                        // no checking of the response.
                        return loginbean;
                    }
                })
                .compose(RxSchedulers.<CommonBean>io_main());
    }

    @Override
    public Observable<CommonBean> getValideCode_OtherLogin(String phone) {
        // Same chain shape as bindAccount, but it calls the Api's getValideCode_OtherLogin with
        // only the phone.
        return Api.getDefault(1)
                .getValideCode_OtherLogin(phone)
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
        // Calls the Api's getValideCode, which is a different endpoint from
        // getValideCode_OtherLogin above.
        return Api.getDefault(1)
                .getValideCode(phone)
                .map(new Func1<CommonBean, CommonBean>() {
                    @Override
                    public CommonBean call(CommonBean loginbean) {

                        return loginbean;
                    }
                })
                .compose(RxSchedulers.<CommonBean>io_main());
    }

}
