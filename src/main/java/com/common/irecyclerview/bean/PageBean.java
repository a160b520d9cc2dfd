package com.common.irecyclerview.bean;

/**
 * 列表分页状态:当前是下拉刷新(true)还是加载更多(false)
 */
public class PageBean {
    private boolean refresh = true;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
