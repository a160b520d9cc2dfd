/*
 * Wraps the search request: getSearchJson on the Api.getDefault(1) service returns a JsonBean
 * Observable, which goes through an identity map and the RxSchedulers.io_main transformer.
 */
package com.valvozo.acbuy.mvp.index.model;

import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.base.api.Api;
import com.valvozo.common.baserx.RxSchedulers;

import rx.Observable;
import rx.functions.Func1;

/**
 * 搜索
 */

public class SearchModel implements SearchContract.Model
{
    @Override
    public Observable<JsonBean> getSearchJson(String search)
    {
        // The search string goes to the request as given, with no trimming or empty check.
        return Api.getDefault(1)
                .getSearchJson(search)
                .map(new Func1<JsonBean, JsonBean>()
                {
                    @Override
                    public JsonBean call(JsonBean searchBean)
                    {
                        return searchBean;
                    }
                })
                .compose(RxSchedulers.<JsonBean>io_main());
    }
}
