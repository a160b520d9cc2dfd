package com.valvozo.acbuy.mvp.index.fragment;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.common.irecyclerview.IRecyclerView;
import com.common.irecyclerview.animation.ScaleInAnimation;
import com.common.irecyclerview.widget.LoadMoreFooterView;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.index.activity.SearchActivity;
import com.valvozo.acbuy.mvp.index.adapter.SearchFilterAdapter;
import com.valvozo.acbuy.mvp.index.bean.SearchFilterBean;
import com.valvozo.acbuy.mvp.index.model.SearchFilterContract;
import com.valvozo.acbuy.mvp.index.model.SearchFilterModel;
import com.valvozo.acbuy.mvp.index.persenter.SearchFilterPresenter;
import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.commonwidget.LoadingTip;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterFragment extends
        BaseFragment<SearchFilterPresenter, SearchFilterModel>
        implements SearchFilterContract.View {

    SearchFilterAdapter searchFilterAdapter;
    private List<SearchFilterBean.FilterName> datas = new ArrayList<>();
    @Bind(R.id.irc)
    IRecyclerView irc;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;

    @Override
    protected int getLayoutResource() {

        return R.layout.search_filter_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);

    }

    @Override
    protected void initView() {

        irc.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchFilterAdapter = new SearchFilterAdapter(getActivity(), datas);
        searchFilterAdapter.setClickSearchFilter(new SearchFilterAdapter.IClickSearchFilter() {
            @Override
            public void searchFilter(String filterName) {

                ((SearchActivity) getActivity()).searchPage(filterName);
            }
        });
        searchFilterAdapter.openLoadAnimation(new ScaleInAnimation());
        searchFilterAdapter.setIsShowTag(false);
        irc.setAdapter(searchFilterAdapter);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void returnuSearchFilterJson(SearchFilterBean searchFilterBean) {
        List<SearchFilterBean.FilterName> filterNames = searchFilterBean.getObj();
        if (filterNames != null) {
            if (searchFilterAdapter.getPageBean().isRefresh()) {

                if (filterNames.size() <= 0) {
                    searchFilterAdapter.clear();
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);

                } else if (filterNames.size() > 0) {
                    searchFilterAdapter.replaceAll(filterNames);
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                }
                irc.setRefreshing(false);
            } else {
                if (filterNames.size() > 0) {


                    irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    searchFilterAdapter.addAll(filterNames);
                } else {
                    irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);

                }
            }

        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {
        if (searchFilterAdapter.getSize() <= 0) {

        }
        if (searchFilterAdapter.getPageBean().isRefresh()) {

            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }

    }

    @Override
    public void showErrorTip(String msg) {

    }

    public void searchFilterList(String search) {
        mPresenter.getSearchFilterJson(search);
    }
}
