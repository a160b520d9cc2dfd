/*
 * Fetches one page of seller tips: getSellerTipsLists on the Api.getDefault(2) service takes the
 * page number, page size, sender and memberId. The SellerTipsBean it emits is returned unchanged,
 * with the RxSchedulers.io_main transformer applied.
 */
package com.valvozo.acbuy.mvp.index.model;

import com.valvozo.acbuy.base.api.Api;
import com.valvozo.acbuy.mvp.index.bean.SellerTipsBean;
import com.valvozo.common.baserx.RxSchedulers;

import rx.Observable;
import rx.functions.Func1;

/**
 * 卖家提示
 */

public class SellerTipsModel implements SellerTipsContract.Model
{
    @Override
    public Observable<SellerTipsBean> getSellTipsLists(int pageNum, int pageSize, String sender, String memberId)
    {
        // Arguments must keep the order pageNum, pageSize, sender, memberId; because sender and
        // memberId are both Strings, swapping them would still compile.
        return Api.getDefault(2)
                .getSellerTipsLists(pageNum, pageSize, sender, memberId)
                .map(new Func1<SellerTipsBean, SellerTipsBean>()
                {
                    @Override
                    public SellerTipsBean call(SellerTipsBean sellerTipsBean)
                    {
                        return sellerTipsBean;
                    }
                })
                .compose(RxSchedulers.<SellerTipsBean>io_main());
    }
}
