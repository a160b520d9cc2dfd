/*
 * Loads one page of seller tips for a sender and memberId: the four arguments go unchanged to the
 * Model, and the resulting Observable is subscribed with an RxSubscriber registered in mRxManage.
 * The SellerTipsBean is passed to the View before loading stops.
 */
package com.valvozo.acbuy.mvp.index.persenter;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.index.bean.SellerTipsBean;
import com.valvozo.acbuy.mvp.index.model.SellerTipsContract;
import com.valvozo.common.baserx.RxSubscriber;

/**
 * 卖家提示
 */

public class SellerTipsPresenter extends SellerTipsContract.Presenter
{
    @Override
    public void getSellTipsLists(int pagenum, int pagesize, String sender, String memberId)
    {
        // mModel is dereferenced here, before any callback runs, so if it is null this throws a
        // NullPointerException before any request starts.
        mRxManage.add(mModel.getSellTipsLists(pagenum, pagesize, sender, memberId)
                .subscribe(new RxSubscriber<SellerTipsBean>(mContext, false)
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(SellerTipsBean sellerTipsBean)
                    {
                        mView.returnuSellerTipsLists(sellerTipsBean);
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
