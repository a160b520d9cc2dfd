/*
 * Builds a tabbed screen from a JsonBean in the host activity's intent: the header shows the name
 * of the first middles entry, and each scrolls entry becomes both a radio-button tab and a
 * ScrollWebFragment page loading that entry's URL. initView reads the bean, then builds the tabs,
 * then the pages. Tab i gets view id i, which lets the checked-change listener and the page
 * listener map between tab ids and page positions. Picking a tab jumps the pager without
 * animation; swiping the pager checks the matching tab and sets its text to 18 while the others
 * drop to 16.
 */
package com.valvozo.acbuy.mvp.my.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.mvp.my.fragment.ScrollWebFragment;
import com.valvozo.acbuy.util.scrollview.SyncHorizontalScrollView;
import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.base.BaseFragmentAdapter;
import com.valvozo.common.util.Constant;

import java.util.ArrayList;
import java.util.List;

//标签内判断界面
public class ScrollFragment extends BaseFragment{

    @Bind(R.id.mHsv)
    SyncHorizontalScrollView mHsv;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.rg_nav_content)
    RadioGroup rg_nav_content;
    @Bind(R.id.rl_nav)
    RelativeLayout rl_nav;
    @Bind(R.id.id_login_title)
    RelativeLayout m_obj_header_relative; //顶部头部显示
    @Bind(R.id.id_header_tx)
    TextView m_obj_header_tx; //顶部头部文字
    /**
     * Set in initView; the tab, page and listener code all read its scrolls list.
     */
    private JsonBean m_obj_jsonbean; //传递过来的Bean
    /**
     * Left x in pixels of the last checked tab, used as the start of the next indicator
     * TranslateAnimation.
     */
    private int currentIndicatorLeft = 0;
    private LayoutInflater mInflater;
    // 每个tab页面对应的fragment
    private List<Fragment> m_FragmentList;
    private BaseFragmentAdapter fragmentAdapter;
    /**
     * One sixth of the screen width in pixels, e.g. 180 on a 1080-pixel-wide screen.
     */
    private int indicatorWidth;

    @Override
    protected int getLayoutResource() {
        return R.layout.scroll_webview_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        //获取传递过来的Bean
        m_obj_jsonbean = (JsonBean) getActivity().getIntent().getSerializableExtra(Constant.my_bean);
        m_obj_header_relative.setVisibility(View.VISIBLE);
        // Uses the first middles entry, so an empty middles list throws IndexOutOfBoundsException
        // here.
        m_obj_header_tx.setText(m_obj_jsonbean.getMiddles().get(0).getName());
        initTab();
        initFragment();
    }
    /** 初始化fragment */
    private void initFragment() {
        List<String> channelNames = new ArrayList<String>(); // 每个tab页面的标题
        m_FragmentList = new ArrayList<Fragment>(); // 每个tab页面对应的fragment
        // Titles and fragments are appended in the same order as the tabs, so page i, title i and
        // tab i all come from scrolls entry i.
        for (int i = 0; i < m_obj_jsonbean.getScolls().size(); i++) { //初始化Fragment
            channelNames.add(m_obj_jsonbean.getScolls().get(i).getName());
            m_FragmentList.add(createNewsFragment(m_obj_jsonbean.getScolls().get(i).getUrl()));
        }
        // ViewPager填入fragment的adapter
        if (fragmentAdapter == null) {
            fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), m_FragmentList, channelNames);
        } else {
            fragmentAdapter.setFragments(getChildFragmentManager(), m_FragmentList, channelNames);
        }
        viewPager.setAdapter(fragmentAdapter);
        setPageChangeListener(); //pagerView滑动监听事件
    }
    private ScrollWebFragment createNewsFragment(String _url) {
        ScrollWebFragment fragment = new ScrollWebFragment();
        fragment.setLoadUrl(_url);
        return fragment;
    }
    //initTab标签设置
    private void initTab() { //标签initTab设置
        //得到一个屏幕高宽的类
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        indicatorWidth = dm.widthPixels / 6;
        //SyncHorizontalScrollView继承于Horizontal 保存根布局和宽度
        mHsv.setSomeParam(rl_nav, getActivity());
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNavigationHSV();
    }
    private void initNavigationHSV() {
        // Clears existing tabs so a repeated call does not add a second set.
        rg_nav_content.removeAllViews();
        for (int i = 0; i < m_obj_jsonbean.getScolls().size(); i++) { //下面为标签
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
            if(i == 0) {
                // The first tab starts at the selected size of 18, matching the 18/16 sizes set in
                // onPageSelected.
                rb.setTextSize(18);
            }
            // Using the index as the id makes getChildAt(checkedId) in the listener return this
            // same button and lets checkedId serve as the page position.
            rb.setId(i);
            rb.setText(m_obj_jsonbean.getScolls().get(i).getName());
            rg_nav_content.addView(rb); //添加到RadioGroup控件中
        }
        // Selects the first tab, which is also the pager's initial page.
        rg_nav_content.check(0);
    }

    @Override
    public void initListeners() {
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Guards ids with no child at that index, such as -1 when the group has no checked
                // button.
                if (rg_nav_content.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
                            ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    // false switches pages without smooth scrolling.
                    viewPager.setCurrentItem(checkedId, false);
                    // Stores the new tab's left edge as the next animation's start, e.g. moving
                    // from a tab at 0 to one at 240 gives a 0-to-240 translation.
                    currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
                }
            }
        });
    }
    private void setPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skips positions beyond the tab count; pages and tabs come from the same list, so
                // they normally match.
                if ((rg_nav_content != null) && (rg_nav_content.getChildCount() > position))
                {
                    // Resets every tab to 16 so only the selected one ends up at 18.
                    for (int i = 0 ; i < rg_nav_content.getChildCount();i++) { //选择第几页时改变textSize
                        ((RadioButton)rg_nav_content.getChildAt(i)).setTextSize(16);
                    }
                    ((RadioButton) rg_nav_content.getChildAt(position)).performClick();
                    ((RadioButton)rg_nav_content.getChildAt(position)).setTextSize(18);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
