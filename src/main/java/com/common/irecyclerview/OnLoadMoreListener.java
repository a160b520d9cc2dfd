/*
 * Callback for requesting the next page; it receives the load-more view as its argument.
 */
package com.common.irecyclerview;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
