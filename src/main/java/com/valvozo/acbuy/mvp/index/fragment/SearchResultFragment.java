/*
 * A web page fragment that loads the site's search page and hides its header row; calling search
 * with a term reloads the page with that term as a query string.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment;
import com.valvozo.common.util.Constant;

public class SearchResultFragment extends BaseSwipeRefreshFragment {

    @Bind(R.id.id_header) LinearLayout m_obj_header_liner;
    /**
     * The address that getLoadUrl returns; it stays null until initData or search sets it.
     */
    private String m_str_loadUrl;

    @Override
    protected String getLoadUrl() {
        return m_str_loadUrl;
    }

    @Override
    protected int getLayoutResource() {
        Log.i("test", "SearchResultFragment == " + R.layout.webview_layout);
        return R.layout.webview_layout;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        m_obj_header_liner.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        // Set before the base initData runs, so getLoadUrl already returns the search address at
        // that point.
        setLoadUrl(Constant.searchUrl);
        super.initData();
        loadPage();
    }

    private void setLoadUrl(String str_url) {
        m_str_loadUrl = str_url;
    }

    public void search(String str_name) {
        // The term is percent-encoded, so "red shoes" becomes "?search=red%20shoes" after the
        // search address.
        setLoadUrl(Constant.searchUrl + "?search=" + Uri.encode(str_name));
        loadPage();
    }


}
