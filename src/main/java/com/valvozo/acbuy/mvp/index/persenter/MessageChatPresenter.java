/*
 * Drives the message screen: each method subscribes an RxSubscriber to the Model's Observable,
 * registers the Subscription with mRxManage and forwards the result to the View. mModel, mView,
 * mContext and mRxManage are inherited and must be set before either method is called, because
 * both methods use them at once.
 */
package com.valvozo.acbuy.mvp.index.persenter;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.acbuy.mvp.index.model.MessageChatContract;
import com.valvozo.common.baserx.RxSubscriber;

import java.util.List;

public class MessageChatPresenter extends MessageChatContract.Presenter
{
    @Override
    public void message(int pagenum,int pagesize)
    {
        mRxManage.add(mModel.message(pagenum,pagesize)
                .subscribe(new RxSubscriber<List<MessageBean.Data>>(mContext, false)
                {
                    @Override
                    public void onStart()
                    {
                        // super.onStart() runs first so that RxSubscriber's own start handling
                        // still happens before the loading text is shown.
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(List<MessageBean.Data> messageBean)
                    {
                        // The list reaches the View before stopLoading, so the View fills in its
                        // data while the loading state is still showing.
                        mView.returnuMessage(messageBean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message)
                    {
                        // On error the View gets only the message string that RxSubscriber passes
                        // to _onError.
                        mView.showErrorTip(message);
                    }
                }));

    }

    @Override
    public void DeleteMessage(String memberId1,String memberId2)
    {
        mRxManage.add(mModel.DeleteMessage(memberId1,memberId2)
                .subscribe(new RxSubscriber<CommonBean>(mContext, false)
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(CommonBean messageBean)
                    {
                        // This keeps the same order as the list request: the result goes to the
                        // View first, then stopLoading runs.
                        mView.returnDeleteMessage(messageBean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message)
                    {
                        mView.showErrorTip(message);
                    }
                }));

    }
}
