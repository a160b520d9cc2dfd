package com.valvozo.acbuy.mvp.index.model;

import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;
import com.valvozo.common.base.BaseView;

import rx.Observable;

/**
 * View 就是在 Fragment或者Activity 中去实现具体的业务，当然最重要的一点就是处理业务
 * Model数据交互的,Presenter充当中间者，Model的业务代码是通过Presenter 来控制，View 和 Model 之间不可以通讯
 */


public interface SearchContract
{
    /*SearchModel 中关联需要调用的接口 与访问的网络数据*/
    interface Model extends BaseModel
    {
        /**
         * Fetches search data for the given text and returns the whole JsonBean.
         */
        Observable<JsonBean> getSearchJson(String search);
    }

     /*SearchView，返回接口处理数据*/
    interface View extends BaseView
    {
        /**
         * Receives the JsonBean from getSearchJson, but only when the request succeeds.
         */
        void returnuSearchJson(JsonBean search);
    }

    /*Presenter Model 与View 之间的关联「m层来控制 v层」  这里调用所有的方法都给Presenter*/
    abstract class Presenter extends BasePresenter<View, Model>
    {
        /**
         * Subscribes to Model.getSearchJson and hands the result to returnuSearchJson.
         */
        public abstract void getSearchJson(String search);
    }
}
