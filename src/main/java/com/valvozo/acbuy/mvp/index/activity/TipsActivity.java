/*
 * Shows one sender's tips as a paged list with pull-to-refresh and load-more. The sender id and
 * title come from the launching intent. Each request asks the presenter for a page of 10 using
 * that id and the SENDERID kept in shared preferences, and the answer arrives in
 * returnuSellerTipsLists. A refresh flag in the adapter's page bean, set by onRefresh and cleared
 * by onLoadMore, decides whether that answer replaces the list or extends it.
 */
package com.valvozo.acbuy.mvp.index.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.common.chatkit.utils.Msg;
import com.common.irecyclerview.IRecyclerView;
import com.common.irecyclerview.OnLoadMoreListener;
import com.common.irecyclerview.OnRefreshListener;
import com.common.irecyclerview.animation.ScaleInAnimation;
import com.common.irecyclerview.widget.LoadMoreFooterView;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.index.adapter.SellerTipsAdapter;
import com.valvozo.acbuy.mvp.index.bean.SellerTipsBean;
import com.valvozo.acbuy.mvp.index.model.SellerTipsContract;
import com.valvozo.acbuy.mvp.index.model.SellerTipsModel;
import com.valvozo.acbuy.mvp.index.persenter.SellerTipsPresenter;
import com.valvozo.common.base.BaseActivity;
import com.valvozo.common.commonwidget.LoadingTip;
import com.valvozo.common.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class TipsActivity extends BaseActivity<SellerTipsPresenter,SellerTipsModel> implements SellerTipsContract.View,OnRefreshListener,OnLoadMoreListener
{
    @Bind(R.id.irc)             IRecyclerView irc;
    @Bind(R.id.loadedTip)       LoadingTip    loadedTip;
    @Bind(R.id.id_seller_tips__title_tx)TextView m_obj_header_tx;

    SellerTipsAdapter             sellerTipsAdapter;
    private List<SellerTipsBean.Data> datas                 = new ArrayList<>();
    /**
     * Page count taken from the last response; onLoadMore compares it with the next page number.
     */
    private int                       m_i_totalPage         = 0;
    /**
     * Number of the page most recently requested; starts at 1 and is reset to 1 by onRefresh.
     */
    private int                       mStartPage            = 1;
    /**
     * Replaced in initPresenter by the "sender" extra, which is null if the intent carries none.
     */
    private String                    m_str_memberId        = "-1";
    private String                    m_str_title           = "卖家提醒";

    @Override
    public int getLayoutId()
    {
        return R.layout.seller_tips_layout;
    }

    @Override
    public void initPresenter()
    {
        mPresenter.setVM(this, mModel);
        m_str_memberId = getIntent().getStringExtra("sender");
        m_str_title    = getIntent().getStringExtra("title");
        m_obj_header_tx.setText(m_str_title);

    }

    @Override
    public void initView()
    {
        irc.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        sellerTipsAdapter = new SellerTipsAdapter(getApplicationContext(),datas);
        sellerTipsAdapter.openLoadAnimation(new ScaleInAnimation());
        sellerTipsAdapter.setIsShowTag(false);
        irc.setAdapter(sellerTipsAdapter);
        irc.setOnRefreshListener(this);
        irc.setOnLoadMoreListener(this);
        // This first request sends m_str_memberId, so it carries the sender extra only if
        // initPresenter has already run.
        mPresenter.getSellTipsLists(mStartPage, 10, m_str_memberId, SharePreferenceUtil.getInstance(getApplicationContext()).get(Msg.SENDERID));
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void returnuSellerTipsLists(SellerTipsBean tipsBean)
    {
        List<SellerTipsBean.Data> tips = tipsBean.getObj() ;
        // parseInt throws NumberFormatException when the total page text is null or not a decimal
        // integer, and this happens before the list is touched.
        m_i_totalPage = Integer.parseInt(tipsBean.getTotalPage());
        // A null list leaves the adapter, loading tip and footer as they are.
        if (tips != null) {
            // In refresh mode the response replaces the whole list: an empty one clears the list
            // and shows the empty tip.
            if (sellerTipsAdapter.getPageBean().isRefresh())
            {
                if (tips.size() <= 0)
                {
                    sellerTipsAdapter.clear();
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                } else if (tips.size() > 0)
                {
                    sellerTipsAdapter.replaceAll(tips);
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                }
                irc.setRefreshing(false);
            } else {
                // In load-more mode items are appended and the footer hidden; an empty page sets
                // the footer to its end state.
                if (tips.size() > 0) {
                    irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    sellerTipsAdapter.addAll(tips);
                } else {
                    irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        }

    }

    @Override
    public void showLoading(String title)
    {

    }

    @Override
    public void stopLoading()
    {
        if (sellerTipsAdapter.getSize() <= 0)
        {
        }
        // Only refresh mode marks the loading tip finished; load-more responses leave it alone.
        if (sellerTipsAdapter.getPageBean().isRefresh()) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    @Override
    public void showErrorTip(String msg)
    {

    }

    @Override
    public void onLoadMore(View loadMoreView)
    {
        // The page number advances before the check. With m_i_totalPage 3, a load-more after page
        // 3 makes it 4, which exceeds 3, so a toast appears and nothing is requested.
        mStartPage++;
        Log.i("test", "totalpage = " + m_i_totalPage);
        if (m_i_totalPage < mStartPage)
        {
            Toast.makeText(getApplicationContext(),"您已加载了所有信息",Toast.LENGTH_SHORT).show();
        } else {
            Log.i("test1", "page = " + mStartPage);
            sellerTipsAdapter.getPageBean().setRefresh(false);
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
            mPresenter.getSellTipsLists(mStartPage, 10,m_str_memberId, SharePreferenceUtil.getInstance(getApplicationContext()).get(Msg.SENDERID));
        }

    }

    @Override
    public void onRefresh()
    {
        // Setting the refresh flag and going back to page 1 makes the response replace the list,
        // and the response handler turns the refreshing indicator off.
        sellerTipsAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        irc.setRefreshing(true);
        mPresenter.getSellTipsLists(mStartPage, 10, m_str_memberId, SharePreferenceUtil.getInstance(getApplicationContext()).get(Msg.SENDERID));
    }
}
