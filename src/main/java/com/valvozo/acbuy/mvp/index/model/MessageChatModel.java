/*
 * Builds the network Observables behind MessageChatContract.Model. Each method takes the service
 * from Api.getDefault(2), makes the request, maps the response and applies the
 * RxSchedulers.io_main transformer, then hands the Observable to the caller.
 */
package com.valvozo.acbuy.mvp.index.model;

import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.base.api.Api;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.common.baserx.RxSchedulers;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MessageChatModel implements MessageChatContract.Model
{
    @Override
    public Observable<List<MessageBean.Data>> message(int pagenum,int pagesize)
    {
        // Api.getCacheControl() goes in as the first argument, and the map keeps only getObj(), so
        // subscribers receive the list itself rather than the MessageBean that wraps it.
        return Api.getDefault(2)
                .messageChat(Api.getCacheControl(),pagenum,pagesize)
                .map(new Func1<MessageBean, List<MessageBean.Data>>()
                {
                    @Override
                    public List<MessageBean.Data> call(MessageBean messageBean)
                    {
                        return messageBean.getObj();
                    }
                })
                .compose(RxSchedulers.<List<MessageBean.Data>>io_main());
    }

    @Override
    public Observable<CommonBean> DeleteMessage(String memberId1,String memberId2)
    {
        // The map passes the CommonBean through unchanged, so only the scheduler transformer
        // alters this chain.
        return Api.getDefault(2)
                .DeleteMessage(memberId1,memberId2)
                .map(new Func1<CommonBean, CommonBean>()
                {
                    @Override
                    public CommonBean call(CommonBean commonBean)
                    {
                        return commonBean;
                    }
                })
                .compose(RxSchedulers.<CommonBean>io_main());
    }
}
