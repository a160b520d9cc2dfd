/*
 * Implements the chat Model by handing both requests to the Api client from Api.getDefault(2).
 * That is a different argument from the 1 used by the other models in this package. Each
 * Observable is passed through an identity map and then RxSchedulers.io_main(), so callers get the
 * Api's bean unchanged.
 */
package com.valvozo.acbuy.mvp.login.model;

import com.valvozo.acbuy.base.api.Api;
import com.valvozo.acbuy.mvp.login.bean.MessageHistoryBean;
import com.valvozo.acbuy.mvp.login.bean.SendPicMsgBean;
import com.valvozo.common.baserx.RxSchedulers;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class ChatMessageHistoryModel implements ChatMessageHistoryContract.Model  {
    public ChatMessageHistoryModel(){

    }


    @Override
    public Observable<MessageHistoryBean> GetMessageHistory(String myMemberId, String targetMemberId, int pageNum, int messageCount) {
        // Api.getCacheControl() is inserted as the first argument, ahead of the four caller
        // values; only the history request carries it.
        return Api.getDefault(2)
                .GetMessageHistory(Api.getCacheControl(),myMemberId,targetMemberId,pageNum,messageCount)
                .map(new Func1<MessageHistoryBean, MessageHistoryBean>() {
                    @Override
                    public MessageHistoryBean call(MessageHistoryBean messageHistoryBean) {

                        // Returns the same bean instance it receives.
                        return messageHistoryBean;
                    }
                })
                .compose(RxSchedulers.<MessageHistoryBean>io_main());
    }

    @Override
    public Observable<SendPicMsgBean> send_pic_msg(Map<String, RequestBody> attachment) {
        // No cache-control argument here: only the attachment map goes to the Api.
        return Api.getDefault(2)
                .send_pic_msg(attachment)
                .map(new Func1<SendPicMsgBean, SendPicMsgBean>() {
                    @Override
                    public SendPicMsgBean call(SendPicMsgBean sendPicMsgBean) {
                        return sendPicMsgBean;
                    }
                })
                .compose(RxSchedulers.<SendPicMsgBean>io_main());
    }
}
