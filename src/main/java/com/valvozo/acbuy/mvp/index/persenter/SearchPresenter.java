/*
 * Runs a search through the Model and hands the resulting JsonBean to the View, using the same
 * start, success and error callbacks as the other presenters in this package.
 */
package com.valvozo.acbuy.mvp.index.persenter;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.mvp.index.model.SearchContract;
import com.valvozo.common.baserx.RxSubscriber;

/**
 * 搜索
 */

public class SearchPresenter extends SearchContract.Presenter
{
    @Override
    public void getSearchJson(String search)
    {
        mRxManage.add(mModel.getSearchJson(search)
                .subscribe(new RxSubscriber<JsonBean>(mContext, false)
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        // The loading text comes from R.string.loading through mContext, so
                        // mContext must be non-null when the subscription starts.
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(JsonBean jsonBean)
                    {
                        mView.returnuSearchJson(jsonBean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message)
                    {
                        // Only showErrorTip runs on failure, and returnuSearchJson is not called.
                        mView.showErrorTip(message);
                    }
                }));

    }
}
