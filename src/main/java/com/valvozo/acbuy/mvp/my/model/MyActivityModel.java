/*
 * Each method wraps one Api call. Both upload variants use client 3 and upload_publish uses client
 * 1. Each passes the bean through unchanged and applies the RxSchedulers io_main transformer, so
 * callers get a ready-scheduled observable.
 */
package com.valvozo.acbuy.mvp.my.model;

import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.base.api.Api;
import com.valvozo.common.baserx.RxSchedulers;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

/**
 * des:mvpModel类
 */

public class MyActivityModel implements MyActivityContract.Model {



    @Override
    public Observable<CommonBean> upload(String fileName, Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment) {
        // Api.getDefault(3) chooses the client for both upload overloads; upload_publish uses
        // getDefault(1) instead.
        return Api.getDefault(3)
                .upload(fileName, sessionId, attachment)
                .map(new Func1<CommonBean, CommonBean>() {
                    @Override
                    public CommonBean call(CommonBean Bean) {
                        return Bean;
                    }
                })
                .compose(RxSchedulers.<CommonBean>io_main());
    }

    @Override
    public Observable<CommonBean> upload(Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment) {
        return Api.getDefault(3)
                .upload(sessionId, attachment)
                .map(new Func1<CommonBean, CommonBean>() {
                    @Override
                    public CommonBean call(CommonBean Bean) {
                        return Bean;
                    }
                })
                .compose(RxSchedulers.<CommonBean>io_main());
    }

    @Override
    public Observable<CommonBean> upload_publish(Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment) {
        return Api.getDefault(1)
                .upload_publish(sessionId, attachment)
                .map(new Func1<CommonBean, CommonBean>() {
                    @Override
                    public CommonBean call(CommonBean Bean) {
                        return Bean;
                    }
                })
                .compose(RxSchedulers.<CommonBean>io_main());
    }
}
