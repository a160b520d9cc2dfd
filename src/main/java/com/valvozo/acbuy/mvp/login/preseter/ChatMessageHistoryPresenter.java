/*
 * Drives the chat screen. It subscribes to the Model's history and picture-message Observables and
 * adds each subscription to mRxManage. In both flows onStart shows the R.string.loading text, and
 * _onNext passes the bean to returnGetMessageHistoryData or returnGetPicMsg before calling
 * stopLoading. _onError sends the message to showErrorTip. The inherited mModel, mView and
 * mContext must be non-null before either method is called.
 */
package com.valvozo.acbuy.mvp.login.preseter;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.login.bean.MessageHistoryBean;
import com.valvozo.acbuy.mvp.login.bean.SendPicMsgBean;
import com.valvozo.acbuy.mvp.login.model.ChatMessageHistoryContract;
import com.valvozo.common.baserx.RxSubscriber;

import java.util.Map;

import okhttp3.RequestBody;

public class ChatMessageHistoryPresenter extends ChatMessageHistoryContract.Presenter {


    public ChatMessageHistoryPresenter() {
    }

    @Override
    public void GetMessageHistory(String myMemberId, String targetMemberId, int pageNum, int messageCount) {
        // The four history arguments are forwarded to the Model unchanged; paging values are not
        // checked here.
        mRxManage.add(mModel
                .GetMessageHistory(myMemberId,targetMemberId,pageNum,messageCount)
                .subscribe(new RxSubscriber<MessageHistoryBean>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }


                    @Override
                    protected void _onNext(MessageHistoryBean messageHistoryBean) {
                        // The View callback runs before stopLoading, so it sees the loading state
                        // still active.
                        mView.returnGetMessageHistoryData(messageHistoryBean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        // Errors go only to showErrorTip; no stopLoading call is made on this
                        // path.
                        mView.showErrorTip(message);
                    }
                })
        );
    }

    @Override
    public void send_pic_msg(Map<String, RequestBody> attachment) {
        // The attachment map is handed to the Model as is; an upload follows the same loading,
        // result and error steps as the history call.
        mRxManage.add(mModel
                .send_pic_msg(attachment)
                .subscribe(new RxSubscriber<SendPicMsgBean>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }


                    @Override
                    protected void _onNext(SendPicMsgBean sendPicMsgBean) {
                        mView.returnGetPicMsg(sendPicMsgBean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.showErrorTip(message);
                    }
                })
        );
    }


}
