/*
 * Collects subscriptions in one CompositeSubscription. clear unsubscribes every subscription added
 * so far but leaves the composite usable for later adds.
 */
package com.valvozo.common.baserx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理 Presenter 的订阅,页面销毁时统一取消
 */
public class RxManager {
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void add(Subscription m) {
        mCompositeSubscription.add(m);
    }

    public void clear() {
        mCompositeSubscription.clear();
    }
}
