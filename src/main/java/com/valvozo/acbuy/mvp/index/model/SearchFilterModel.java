/*
 * Supplies filter data for a search string by calling getSearchFilterJson on the Api.getDefault(1)
 * service, then returns the resulting Observable with the RxSchedulers.io_main transformer
 * applied.
 */
package com.valvozo.acbuy.mvp.index.model;

import com.valvozo.acbuy.base.api.Api;
import com.valvozo.acbuy.mvp.index.bean.SearchFilterBean;
import com.valvozo.common.baserx.RxSchedulers;

import rx.Observable;
import rx.functions.Func1;

/**
 * 搜索蒙层筛选
 */

public class SearchFilterModel implements SearchFilterContract.Model
{
    @Override
    public Observable<SearchFilterBean> getSearchFilterJson(String search)
    {
        // The identity map leaves each SearchFilterBean as it was received, so removing it would
        // not change what subscribers get.
        return Api.getDefault(1)
                .getSearchFilterJson(search)
                .map(new Func1<SearchFilterBean, SearchFilterBean>()
                {
                    @Override
                    public SearchFilterBean call(SearchFilterBean filterBean)
                    {
                        return filterBean;
                    }
                })
                .compose(RxSchedulers.<SearchFilterBean>io_main());
    }
}
