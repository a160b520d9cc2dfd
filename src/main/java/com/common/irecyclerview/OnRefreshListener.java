/*
 * Single no-argument callback for a list refresh request.
 */
package com.common.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
