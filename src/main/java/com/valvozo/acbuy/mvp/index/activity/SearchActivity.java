/*
 * Runs a search screen that stacks three fragments in one container, and showFragment keeps
 * exactly one of them visible. Empty input shows the history tags, typed text shows suggestions
 * for that text, and a search shows results. Each search writes its keyword into the saved history
 * object before the result fragment is told to search.
 */
package com.valvozo.acbuy.mvp.index.activity;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.mvp.index.bean.SearchHistory;
import com.valvozo.acbuy.mvp.index.fragment.SearchFilterFragment;
import com.valvozo.acbuy.mvp.index.fragment.SearchResultFragment;
import com.valvozo.acbuy.mvp.index.fragment.SearchTagFragment;
import com.valvozo.common.base.BaseActivity;
import com.valvozo.common.commonutils.ToastUitl;
import com.valvozo.common.util.SharePreferenceUtil;

/**
 * 搜索页面: 输入为空显示历史标签, 输入时显示品牌联想, 搜索后显示结果页
 */
public class SearchActivity extends BaseActivity {

    private EditText m_obj_search_input;
    private SearchTagFragment m_obj_tag_fragment;
    private SearchFilterFragment m_obj_filter_fragment;
    private SearchResultFragment m_obj_result_fragment;

    @Override
    public int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        m_obj_search_input = (EditText) findViewById(R.id.id_search_edit);
        m_obj_tag_fragment = new SearchTagFragment();
        m_obj_filter_fragment = new SearchFilterFragment();
        m_obj_result_fragment = new SearchResultFragment();
        // All three fragments are added once and then toggled with hide and show, so each keeps
        // its state between switches; only the tag fragment is visible at first.
        // commitAllowingStateLoss avoids an exception if state was already saved, but the change
        // may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.id_fragment_container, m_obj_tag_fragment)
                .add(R.id.id_fragment_container, m_obj_filter_fragment)
                .add(R.id.id_fragment_container, m_obj_result_fragment)
                .hide(m_obj_filter_fragment)
                .hide(m_obj_result_fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        findViewById(R.id.id_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.id_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw input; searchPage does the trimming and rejects empty text.
                searchPage(m_obj_search_input.getText().toString());
            }
        });
        m_obj_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces counts as empty and returns to the tag view.
                String text = s.toString().trim();
                if (text.equals("")) {
                    // initLayout runs each time the input becomes empty, before the tag fragment
                    // is shown.
                    m_obj_tag_fragment.initLayout();
                    showFragment(m_obj_tag_fragment);
                } else {
                    showFragment(m_obj_filter_fragment);
                    // Each text change starts a new suggestion lookup with the current trimmed
                    // text.
                    m_obj_filter_fragment.searchFilterList(text);
                }
            }
        });
    }

    public void searchPage(String keyword) {
        keyword = keyword.trim();
        if (keyword.equals("")) {
            // On an empty keyword a tip is shown, and the visible fragment and the history stay as
            // they were.
            ToastUitl.showShort(getString(R.string.loing_input_null_tips));
            return;
        }
        // If nothing is read back, a fresh history object is used instead.
        SearchHistory history = (SearchHistory) SharePreferenceUtil.readObject(this, "SEARCH_TAG", "search_tag_file.obj");
        if (history == null) {
            history = new SearchHistory();
        }
        // Removing first keeps a repeated keyword from being stored twice; with an ordered list it
        // moves to the end, e.g. [a, b] plus a gives [b, a].
        history.getHistoryTag().remove(keyword);
        history.getHistoryTag().add(keyword);
        // The updated history is saved before the result fragment is shown.
        SharePreferenceUtil.saveObject(this, "SEARCH_TAG", "search_tag_file.obj", history);

        showFragment(m_obj_result_fragment);
        m_obj_result_fragment.search(keyword);
    }

    /**
     * Hides all three and then shows the target; a fragment hidden and shown in one transaction
     * ends up shown, because the operations run in order.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .hide(m_obj_tag_fragment)
                .hide(m_obj_filter_fragment)
                .hide(m_obj_result_fragment)
                .show(fragment)
                .commitAllowingStateLoss();
    }
}
