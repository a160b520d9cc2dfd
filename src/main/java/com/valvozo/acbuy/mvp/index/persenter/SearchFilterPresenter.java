/*
 * Requests filter data for a search string and delivers it to the View. The Model's Observable is
 * subscribed with an RxSubscriber whose callbacks show loading text on start, pass the
 * SearchFilterBean on and then stop loading on success, and show an error tip on failure.
 */
package com.valvozo.acbuy.mvp.index.persenter;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.index.bean.SearchFilterBean;
import com.valvozo.acbuy.mvp.index.model.SearchFilterContract;
import com.valvozo.common.baserx.RxSubscriber;

/**
 * 搜索蒙层筛选
 */

public class SearchFilterPresenter extends SearchFilterContract.Presenter
{
    @Override
    public void getSearchFilterJson(String search)
    {
        // The Subscription goes into the inherited mRxManage rather than being kept in a field of
        // this class.
        mRxManage.add(mModel.getSearchFilterJson(search)
                .subscribe(new RxSubscriber<SearchFilterBean>(mContext, false)
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(SearchFilterBean filterBean)
                    {
                        mView.returnuSearchFilterJson(filterBean);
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
