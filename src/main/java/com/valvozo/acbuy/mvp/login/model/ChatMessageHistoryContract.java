/*
 * Declares the chat screen's MVP roles. The Model returns Observables for message history between
 * two member ids, selected by an int pageNum and messageCount, and for a picture message built
 * from a map of OkHttp RequestBody values keyed by String. The Presenter mirrors both calls, and
 * the View receives a MessageHistoryBean or a SendPicMsgBean back.
 */
package com.valvozo.acbuy.mvp.login.model;

import com.valvozo.acbuy.mvp.login.bean.MessageHistoryBean;
import com.valvozo.acbuy.mvp.login.bean.SendPicMsgBean;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;
import com.valvozo.common.base.BaseView;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public interface ChatMessageHistoryContract {

    interface View extends BaseView {
        void returnGetMessageHistoryData(MessageHistoryBean messageHistoryBean);

        void returnGetPicMsg(SendPicMsgBean sendPicMsgBean);
    }

    interface Model extends BaseModel {
        /**
         * pageNum and messageCount are plain ints passed through without range checks in this
         * package.
         */
        Observable<MessageHistoryBean> GetMessageHistory(String myMemberId, String targetMemberId, int pageNum, int messageCount);

        Observable<SendPicMsgBean> send_pic_msg(Map<String, RequestBody> attachment);
    }

    abstract class Presenter extends BasePresenter<View, ChatMessageHistoryContract.Model> {
        public abstract void GetMessageHistory(String myMemberId, String targetMemberId, int pageNum, int messageCount);

        public abstract void send_pic_msg(Map<String, RequestBody> attachment);
    }
}
