/*
 * Each method subscribes to the matching model observable and adds the subscription to mRxManage,
 * which keeps it with the presenter. Loading is shown when the subscriber starts and stopped on
 * success or error. Plain uploads report through returnuUpload and publishing through
 * returnUpload_Publish, with errors sent to showErrorTip.
 */
package com.valvozo.acbuy.mvp.my.persenter;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.mvp.my.model.MyActivityContract;
import com.valvozo.common.baserx.RxSubscriber;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * des:MVP
 */

public class MyActivityPresenter extends MyActivityContract.Presenter {
    @Override
    public void upload(String fileName, Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment) {
        // Adding to mRxManage lets the base presenter manage this request's subscription together
        // with the others.
        mRxManage.add(mModel.upload(fileName, sessionId, attachment)
                .subscribe(new RxSubscriber<CommonBean>(mContext,false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when the subscription begins, before any result, so the
                        // loading tip is up for the whole request.
                        mView.showLoading(mContext.getString(R.string.loading));
                    }
                    @Override
                    protected void _onNext(CommonBean bean) {
                        // The bean goes to the view before loading stops, so the view handles the
                        // result while the loading tip is still up.
                        mView.returnuUpload(bean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        // Errors arrive as a message string from RxSubscriber; stopLoading follows
                        // so the tip does not stay up after a failure.
                        mView.showErrorTip(message);
                        mView.stopLoading();
                    }
                }));
    }

    @Override
    public void upload(Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment) {
        mRxManage.add(mModel.upload(sessionId, attachment)
                .subscribe(new RxSubscriber<CommonBean>(mContext,false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }
                    @Override
                    protected void _onNext(CommonBean bean) {
                        // Same result callback as the file-name overload, so the view cannot tell
                        // which upload variant finished.
                        mView.returnuUpload(bean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.showErrorTip(message);
                        mView.stopLoading();
                    }
                }));
    }



    @Override
    public void upload_publish(Map<String, RequestBody> sessionId, Map<String, RequestBody> attachment) {

        mRxManage.add(mModel.upload_publish(sessionId, attachment)
                .subscribe(new RxSubscriber<CommonBean>(mContext,false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }
                    @Override
                    protected void _onNext(CommonBean bean) {
                        // Publish results use their own view callback; loading and error handling
                        // match the upload methods.
                        mView.returnUpload_Publish(bean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.showErrorTip(message);
                        mView.stopLoading();
                    }
                }));
    }

}
