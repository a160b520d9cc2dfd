/*
 * Declares the MVP contract for uploads. The view receives results, the model returns CommonBean
 * observables, and the presenter mirrors each model method so the view only talks to the
 * presenter.
 */
package com.valvozo.acbuy.mvp.my.model;

import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;
import com.valvozo.common.base.BaseView;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * des:MVP
 */
public interface MyActivityContract {
    interface View extends BaseView {
        /**
         * Reports the result of both upload overloads, with or without a file name.
         */
        void returnuUpload(CommonBean bean);
        /**
         * Reports only the result of upload_publish, so the view can tell publish results apart
         * from plain uploads.
         */
        void returnUpload_Publish(CommonBean bean);
    }

    interface Model extends BaseModel {
        /**
         * The file-name overload adds the name to the same session and attachment multipart parts.
         */
        Observable<CommonBean> upload(String fileName, Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment);
        Observable<CommonBean> upload(Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment);
        Observable<CommonBean> upload_publish(Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void upload(String fileName, Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment);
        public abstract void upload(Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment);
        public abstract void upload_publish(Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment);
    }
}
