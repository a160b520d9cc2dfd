/*
 * Shows the user's stored search history as a row of clickable tags, or shows a text view when
 * there is none. initView calls initLayout, which reads the saved SearchHistory object and sets
 * which of the two views is visible. When tags exist, it has initChildViews rebuild them. Tapping
 * a tag passes its text to the host SearchActivity's searchPage.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.common.chatkit.utils.FlowLayout;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.index.activity.SearchActivity;
import com.valvozo.acbuy.mvp.index.bean.SearchHistory;
import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.util.SharePreferenceUtil;

public class SearchTagFragment extends BaseFragment {

    @Bind(R.id.flowlayout) FlowLayout m_obj_flowlayout;
    @Bind(R.id.id_search_none_content) TextView m_obj_textview;
    private SearchHistory m_obj_searchhistory;

    @Override
    protected int getLayoutResource() {
        return R.layout.search_tag_layout;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        initLayout();
    }

    public void initLayout() {
        m_obj_searchhistory = (SearchHistory) SharePreferenceUtil.readObject(getActivity(), "SEARCH_TAG", "search_tag_file.obj");
        // A missing stored object and an empty tag list both fall back to showing the
        // empty-history text.
        if (m_obj_searchhistory == null || m_obj_searchhistory.getHistoryTag().size() == 0) {
            m_obj_flowlayout.setVisibility(View.GONE);
            m_obj_textview.setVisibility(View.VISIBLE);
        } else {
            m_obj_textview.setVisibility(View.GONE);
            m_obj_flowlayout.setVisibility(View.VISIBLE);
            initChildViews();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    public void initChildViews() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        lp.topMargin = 5;
        lp.bottomMargin = 5;

        // Cleared first so that calling initLayout again rebuilds the tags instead of adding
        // duplicates.
        m_obj_flowlayout.removeAllViews();

        // Walks the list from its last entry, so history [a, b, c] shows c, b, a. Each tag's id is
        // its list index (2, 1, 0), and the click handler uses it to look the text up again.
        for (int i = m_obj_searchhistory.getHistoryTag().size() - 1; i >= 0; i--) {
            TextView view = new TextView(getActivity());
            view.setText(m_obj_searchhistory.getHistoryTag().get(i));
            view.setTextColor(getResources().getColor(R.color.searchhistoryfontcolor));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
            view.setId(i);
            view.setTextSize(16);
            view.setOnClickListener(new View.OnClickListener() {
                // The host activity must be a SearchActivity or the cast fails. The text is read
                // from whatever history object the fragment holds at click time.
                @Override
                public void onClick(View view) {
                    ((SearchActivity)getActivity()).searchPage(m_obj_searchhistory.getHistoryTag().get(view.getId()));
                }
            });
            m_obj_flowlayout.addView(view, lp);
            m_obj_flowlayout.setId(i);
        }
    }
}
