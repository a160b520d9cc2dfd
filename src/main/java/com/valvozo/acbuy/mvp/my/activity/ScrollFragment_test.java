/*
 * Builds a two-level tab screen from a JsonBean taken from the host activity's intent. A row of
 * "middle" title tabs sits in llTitle, and a horizontally scrolling nav row of "scoll" tabs is
 * paired with a ViewPager of ScrollWebFragment pages. initView reads the bean, builds the title
 * row, then calls initTab (nav row, filling textViews, IconViews and m_obj_linerlayout) and
 * initFragment, which hands IconViews.get(i) to each page. Each page URL is its scoll URL plus the
 * last character of a middle URL; title taps, search, filter results and setNewJson rewrite these
 * URLs and reload pages. Tapping the shown nav tab again flips its sort arrow, whose direction is
 * kept in the arrow's view id, and calls sortData in that page's WebView. Gallery and camera
 * helpers send a session value and a chosen image to the presenter's upload.
 */
package com.valvozo.acbuy.mvp.my.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.base.api.ApiConstants;
import com.valvozo.acbuy.mvp.index.bean.ScrollFilterBean;
import com.valvozo.acbuy.mvp.my.fragment.ScrollWebFragment;
import com.valvozo.acbuy.mvp.my.model.MyActivityContract;
import com.valvozo.acbuy.mvp.my.model.MyActivityModel;
import com.valvozo.acbuy.mvp.my.persenter.MyActivityPresenter;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.acbuy.util.UrlUtil;
import com.valvozo.acbuy.util.scrollview.SyncHorizontalScrollView;
import com.valvozo.common.base.BaseFragment;
import com.valvozo.common.base.BaseFragmentAdapter;
import com.valvozo.common.commonutils.LogUtils;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static android.Manifest.permission.CAMERA;

/**
 * 加载scrollviewPage
 */
public class ScrollFragment_test extends BaseFragment<MyActivityPresenter, MyActivityModel> implements MyActivityContract.View {

    @Bind(R.id.id_header_tx)
    TextView m_obj_header_tx;
    @Bind(R.id.id_login_title)
    RelativeLayout m_obj_header_relative;
    private int currentIndicatorLeft = 0;
    @Bind(R.id.rl_nav)
    RelativeLayout rl_nav;//导航栏
    @Bind(R.id.mHsv)
    SyncHorizontalScrollView mHsv;
    private LayoutInflater mInflater;
    @Bind(R.id.id_scroll_relative)
    LinearLayout scroll_relative;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    private List<Fragment> m_FragmentList;
    private BaseFragmentAdapter fragmentAdapter;
    private JsonBean m_obj_jsonbean;
    @Bind(R.id.id_header)
    LinearLayout m_obj_header_liner;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.id_common_right_icon)
    IconView m_obj_right_icon;
    /**
     * Used twice as the same string: as the key read from SharePreferenceUtil and as the part name
     * for that value in the upload map.
     */
    private String m_obj_sessionId = "sessionId";
    /**
     * Set in initTab to one sixth of the screen width in pixels.
     */
    private int indicatorWidth;
    /**
     * Index of the page to open first, parsed from the bean's scrollindex; initNavigationHSV also
     * uses it to pick which nav tab starts black.
     */
    private int viewpager_current_item = 0;
    /**
     * These three lists run in parallel: index i in each belongs to the nav item built for scoll
     * i, and initNavigationHSV clears and refills all three together.
     */
    ArrayList<TextView> textViews = new ArrayList<>();
    ArrayList<IconView> IconViews = new ArrayList<>();
    ArrayList<LinearLayout> m_obj_linerlayout = new ArrayList<>();
    /**
     * m_str_sort_down (2) and m_str_sort_up (1) are written into each arrow IconView's view id, so
     * getId() tells which sort direction that tab is in.
     */
    @IdRes
    int m_str_sort_down = 2;
    @IdRes
    int m_str_sort_up = 1;
    @Bind(R.id.id_scroll_filter)
    IconView m_obj_scrollFilter;
    /**
     * Last character of the selected middle URL, appended to each scoll URL to form page URLs.
     */
    private String type;
    /**
     * Reused on every scrollFilter call to carry the filter screen's configuration.
     */
    JsonBean jsonBean = new JsonBean();
    Gson gs = new Gson();
    private FunctionConfig functionConfig;
    /**
     * Request code handed to GalleryFinal.openGallerySingle in alertSelect.
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    private List<PhotoInfo> list = new ArrayList<>();
    //图片
    private List<String> m_list_picPath = new ArrayList<>();
    //照相
    private String localTempImgDir = "/valvozo";
    private String localTempImgFileName = "/1.jpg";
    /**
     * Request code of the filter screen, matched in onActivityResult.
     */
    private static final int FileterCode = 1;

    /**
     * Request code passed to startActivityForResult when the camera is opened in photo().
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Requested together under request code 0; onRequestPermissionsResult looks only at the first
     * entry's result.
     */
    private final String[] PERMISSIONS_CAMERA_AND_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, CAMERA};

    @Override
    protected int getLayoutResource() {
        return R.layout.scroll_webview_layout_test;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter so that mPresenter.upload can be called
        // later.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // Every later setup step reads this bean, so initView needs the extra present under
        // Constant.my_bean.
        m_obj_jsonbean = (JsonBean) getActivity().getIntent().getSerializableExtra(Constant.my_bean);
        m_obj_header_relative.setVisibility(View.VISIBLE);
        if (m_obj_jsonbean.getScrollindex() != null) {
            // scrollindex is a decimal string, e.g. "2" makes page 2 the first page shown.
            viewpager_current_item = Integer.parseInt(m_obj_jsonbean.getScrollindex());
        }
        // Cleared so refreshView's child index i lines up with middle i.
        llTitle.removeAllViews();
        for (int i = 0; i < m_obj_jsonbean.getMiddles().size(); i++) {
            // Copied into a final local so the click listener keeps its own title index.
            final int index = i;
            final JsonBean.Middle middle = m_obj_jsonbean.getMiddles().get(i);
            View view = getTextView(middle);
            llTitle.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshView(index);
                    String url = middle.getUrl();
                    // The last character becomes the type, e.g. a URL ending in "type=3" gives
                    // "3".
                    type = url.substring(url.length() - 1, url.length());
                    // Every page gets its base scoll URL plus the new type; only the shown page
                    // reloads now, and the others load when selected through onPageSelected.
                    for (int i = 0; i < m_obj_jsonbean.getScolls().size(); i++) {
                        String orginalUrl = m_obj_jsonbean.getScolls().get(i).getUrl() + type;
                        ((ScrollWebFragment) m_FragmentList.get(i)).setLoadUrl(orginalUrl);
                    }
                    ((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).loadPage();
                }
            });
        }
        // The first title is highlighted at start.
        refreshView(0);
        if (m_obj_jsonbean.getScrollFilterUrl() != null && !m_obj_jsonbean.getScrollFilterUrl().equals("")) {
        }
        //设置右侧搜索
        if (m_obj_jsonbean.getRightType().equals("search")) {
            m_obj_right_icon.setVisibility(View.VISIBLE);
            m_obj_right_icon.setText(getResources().getString(R.string.search));
            // The tag is what initListeners checks before opening the search popup.
            m_obj_right_icon.setTag("SearchTag");
        }
        // A limit of 100 keeps up to 100 pages on each side of the shown page alive, so pages are
        // kept rather than torn down when swiped away.
        viewPager.setOffscreenPageLimit(100);
        // initTab must run first: initFragment reads IconViews.get(i), which initNavigationHSV
        // fills.
        initTab();
        initFragment();

    }

    private void refreshView(int index) {
        // With only one title nothing is recoloured, so a lone title keeps the white set in
        // getTextView.
        if (llTitle.getChildCount() > 1) {
            for (int i = 0; i < llTitle.getChildCount(); i++) {
                View child = llTitle.getChildAt(i);
                if (child instanceof TextView) {
                    if (index == i) {
                        ((TextView) child).setTextColor(getResources().getColor(R.color.head_navicate_color));
                    } else {
                        ((TextView) child).setTextColor(getResources().getColor(R.color.tab_channel_textColor));
                    }
                } else {
                    // A child that is not a TextView is marked by a black background when selected
                    // and a transparent one otherwise.
                    child.setBackgroundColor(getResources().getColor(index == i ? R.color.black : R.color.transparent));
                }

            }
        }
    }

    /**
     * Builds one title tab: white 16sp text centred, full height, 20dp padding on each side.
     */
    private View getTextView(JsonBean.Middle middle) {
        TextView textView = new TextView(getContext());
        textView.setText(middle.getName());
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        textView.setLayoutParams(layout);
        textView.setPadding(dp2px(20), 0, dp2px(20), 0);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private int dp2px(int i) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, 20dp gives
        // 30 + 0.5 = 30.5, cast to 30.
        return (int) (i * density + 0.5);
    }

    private void initFragment() {
        List<String> channelNames = new ArrayList<>();
        // A fresh list each time, so pages from an earlier build are dropped.
        m_FragmentList = new ArrayList<>();

        for (int i = 0; i < m_obj_jsonbean.getScolls().size(); i++) {
            channelNames.add(m_obj_jsonbean.getScolls().get(i).getName());
            // The type always comes from the first middle's URL (same value every pass), so at
            // least one middle is required.
            type = m_obj_jsonbean.getMiddles().get(0).getUrl().substring(m_obj_jsonbean.getMiddles().get(0).getUrl().length() - 1, m_obj_jsonbean.getMiddles().get(0).getUrl().length());
            // Each page gets its URL, its sort flag and the arrow IconView of the nav item with
            // the same index.
            m_FragmentList.add(createNewsFragment(m_obj_jsonbean.getScolls().get(i).getUrl() + type, m_obj_jsonbean.getScolls().get(i).getSort(), IconViews.get(i)));
        }
        // An existing adapter is given the new pages instead of being replaced.
        if (fragmentAdapter == null) {
            fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), m_FragmentList, channelNames);
        } else {
            fragmentAdapter.setFragments(getChildFragmentManager(), m_FragmentList, channelNames);
        }
        viewPager.setAdapter(fragmentAdapter);
        // Without scrollindex the pager stays on page 0.
        if (m_obj_jsonbean.getScrollindex() != null) {
            viewPager.setCurrentItem(viewpager_current_item);
        }

        // Registered after setCurrentItem, so the opening jump does not run onPageSelected's arrow
        // flip or reload.
        setPageChangeListener();
    }

    private ScrollWebFragment createNewsFragment(String _url, String flag, IconView iconView) {
        ScrollWebFragment fragment = new ScrollWebFragment();
        fragment.setLoadUrl(_url);
        fragment.setSortFlag(flag);
        fragment.setIconViewArrow(iconView);
        return fragment;
    }

    private void initTab() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // E.g. a 1080 px wide screen gives 180.
        indicatorWidth = dm.widthPixels / 6;
        // Gives the scroll view the nav container and the activity it needs.
        mHsv.setSomeParam(rl_nav, getActivity());
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNavigationHSV();
    }

    //初始化导航栏
    private void initNavigationHSV() {
        // All three lists and the container are emptied so indexes restart at 0 and match scolls.
        textViews.clear();
        IconViews.clear();
        m_obj_linerlayout.clear();
        scroll_relative.removeAllViews();
        for (int i = 0; i < m_obj_jsonbean.getScolls().size(); i++) {
            LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.nav_radiogroup_item_test, null);
            TextView rb = (TextView) ll.findViewById(R.id.id_nav_tx);
            IconView iv = (IconView) ll.findViewById(R.id.id_radiogroup_sort);
            // Only scolls whose sort is "1" show the arrow; getSort must not be null.
            if (m_obj_jsonbean.getScolls().get(i).getSort().equals("1")) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
            // The tab of the first page shown starts with black text and arrow.
            if (viewpager_current_item == i) {
                rb.setTextColor(getResources().getColor(R.color.black));
                iv.setTextColor(getResources().getColor(R.color.black));
            }

            // The nav item and its label both take the scoll index as their view id.
            rb.setId(i);
            ll.setId(i);
            // Each arrow starts in the down state (id 2); the first tap on the shown tab turns it
            // to up.
            iv.setId(m_str_sort_down);
            rb.setText(m_obj_jsonbean.getScolls().get(i).getName());
            LogUtils.logd("name = " + m_obj_jsonbean.getScolls().get(i).getName());
            scroll_relative.addView(ll);
            m_obj_linerlayout.add(ll);
            textViews.add(rb);
            IconViews.add(iv);
        }
        // Click listeners are wired only after the lists are complete, since the handlers index
        // into them.
        initTxlister();
    }

    @Override
    public void initListeners() {
        m_obj_right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is only set when the bean's right type is "search".
                if (m_obj_right_icon.getTag().equals("SearchTag")) {
                    showPopwindow(m_obj_right_icon);
                }

            }
        });
    }

    /**
     * Shows a full-width search box below anchorView; confirming rebuilds every page URL with the
     * typed text.
     */
    private void showPopwindow(View anchorView) {


        //加载弹出框的布局
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popuwindow_search, null);

        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //search输入

        final EditText m_obj_search = (EditText) view.findViewById(R.id.id_search);
        Button m_obj_btn = (Button) view.findViewById(R.id.id_search_confirm);
        //确定
        m_obj_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < m_obj_jsonbean.getScolls().size(); i++) {
                    String orginalUrl = m_obj_jsonbean.getScolls().get(i).getUrl() + type;
                    // The URL is rebuilt from the base scoll URL and type each time, so a previous
                    // search term is not carried over; UrlUtil.getUrlParam adds the text under
                    // "search".
                    String url = UrlUtil.getUrlParam(orginalUrl, "search", m_obj_search.getText().toString());
                    ((ScrollWebFragment) m_FragmentList.get(i)).setLoadUrl(url);
                }
                ((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).loadPage();
                // Closes the popup once the shown page has been told to reload.
                window.dismiss();
            }
        });


        // Focusable lets the EditText take keyboard input; with a background drawable set, touches
        // outside also dismiss the window.
        window.setFocusable(true);
        //设置popwindow背景颜色

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // Translucent dark background behind the search box.
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(anchorView, 0, 0);
        //窗口关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Only logs on close; nothing else depends on it.
                System.out.println("popWindow消失");
            }
        });
    }

    //设置标题点击
    private void initTxlister() {
        // Both loops wire the same handler, one on each label and one on the whole nav item, so
        // taps outside the label also switch pages.
        for (int i = 0; i < textViews.size(); i++) {
            final int finalI = i;
            textViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All tabs go back to the default colour, then the tapped one turns black.
                    resetTxColor();
                    textViews.get(finalI).setTextColor(getResources().getColor(R.color.black));
                    IconViews.get(finalI).setTextColor(getResources().getColor(R.color.black));
                    // Only a tap on the tab already shown toggles sorting; a tap on another tab
                    // just changes page.
                    if (finalI == viewPager.getCurrentItem()) {
                        // Id 1 (up) turns into id 2 with the sort_down text, and the page runs
                        // sortData('1', keyName) if its sort flag is "1"; id 2 goes the other way
                        // and sends '2'.
                        if (IconViews.get(finalI).getId() == m_str_sort_up) {
                            IconViews.get(finalI).setText(getResources().getString(R.string.sort_down));
                            IconViews.get(finalI).setId(m_str_sort_down);
                            if (((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).getSortFlag().equals("1")) {
                                ((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).m_obj_webview.loadUrl(
                                        "javascript:sortData('1','" + m_obj_jsonbean.getScolls().get(viewPager.getCurrentItem()).getKeyName() + "')");
                            }
                        } else if (IconViews.get(finalI).getId() == m_str_sort_down) {
                            IconViews.get(finalI).setText(getResources().getString(R.string.sort_up));
                            IconViews.get(finalI).setId(m_str_sort_up);
                            if (((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).getSortFlag().equals("1")) {
                                ((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).m_obj_webview.loadUrl(
                                        "javascript:sortData('2','" + m_obj_jsonbean.getScolls().get(viewPager.getCurrentItem()).getKeyName() + "')");
                            }
                        }
                    }
                    // Changes page without animation; onPageSelected then recolours and reloads.
                    viewPager.setCurrentItem(finalI, false);
                }
            });
        }
        // The nav item gets the same handler as its label.
        for (int j = 0; j < m_obj_linerlayout.size(); j++) {
            final int finalI = j;
            m_obj_linerlayout.get(j).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetTxColor();
                    textViews.get(finalI).setTextColor(getResources().getColor(R.color.black));
                    IconViews.get(finalI).setTextColor(getResources().getColor(R.color.black));
                    if (finalI == viewPager.getCurrentItem()) {
                        if (IconViews.get(finalI).getId() == m_str_sort_up) {
                            IconViews.get(finalI).setText(getResources().getString(R.string.sort_down));
                            IconViews.get(finalI).setId(m_str_sort_down);
                            if (((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).getSortFlag().equals("1")) {
                                ((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).m_obj_webview.loadUrl(
                                        "javascript:sortData('1','" + m_obj_jsonbean.getScolls().get(viewPager.getCurrentItem()).getKeyName() + "')");
                            }
                        } else if (IconViews.get(finalI).getId() == m_str_sort_down) {
                            IconViews.get(finalI).setText(getResources().getString(R.string.sort_up));
                            IconViews.get(finalI).setId(m_str_sort_up);
                            if (((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).getSortFlag().equals("1")) {
                                ((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).m_obj_webview.loadUrl(
                                        "javascript:sortData('2','" + m_obj_jsonbean.getScolls().get(viewPager.getCurrentItem()).getKeyName() + "')");
                            }
                        }
                    }

                    viewPager.setCurrentItem(finalI, false);
                }
            });
        }

    }

    /**
     * Puts every label and arrow back to the default colour before one is highlighted.
     */
    private void resetTxColor() {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(getResources().getColor(R.color.tab_channel_textColor));
            IconViews.get(i).setTextColor(getResources().getColor(R.color.tab_channel_textColor));
        }
    }

    private void setPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            // Runs on every page change, from a swipe or from a tab tap.
            public void onPageSelected(int position) {
                resetTxColor();
                textViews.get(position).setTextColor(getResources().getColor(R.color.black));
                IconViews.get(position).setTextColor(getResources().getColor(R.color.black));
                // The arrow's text and id are flipped together so the id read by the tap handler
                // matches the shown arrow; a shown up arrow becomes down with id 2.
                if (IconViews.get(position).getText().toString().equals(getString(R.string.sort_up))) {
                    IconViews.get(position).setText(getResources().getString(R.string.sort_down));
                    IconViews.get(position).setId(m_str_sort_down);
                }else if(IconViews.get(position).getText().toString().equals(getString(R.string.sort_down))){
                    IconViews.get(position).setText(getResources().getString(R.string.sort_up));
                    IconViews.get(position).setId(m_str_sort_up);

                }
                ((ScrollWebFragment) m_FragmentList.get(position)).loadPage();

            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Opens MyActivity with a bean holding one middle whose URL is the current scrollFilterUrl;
     * the reply comes back under FileterCode.
     */
    @OnClick(R.id.id_scroll_filter)
    public void scrollFilter() {
        // Right type is emptied so the filter screen does not show the search icon set up in
        // initView.
        jsonBean.setRightType("");
        JsonBean.Middle middle = new JsonBean().new Middle();
        ArrayList<JsonBean.Middle> middles = new ArrayList<>();
        middle.setName("筛选");
        middle.setUrl(m_obj_jsonbean.getScrollFilterUrl());
        Log.i("test", "scroll filter url = " + m_obj_jsonbean.getScrollFilterUrl());
        middles.add(middle);
        jsonBean.setMiddles(middles);
        Intent intent = new Intent(getActivity(), MyActivity.class);
        intent.putExtra(Constant.my_bean, jsonBean);
        startActivityForResult(intent, FileterCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FileterCode:
                // A null Intent, e.g. when the filter screen closes without a result, leaves
                // everything unchanged.
                if (data != null) {
                    // The reply carries a ScrollFilterBean as JSON under the "filterJson" extra.
                    String json = data.getExtras().getString("filterJson");
                    ScrollFilterBean scrollFilterBean = gs.fromJson(json, ScrollFilterBean.class);
                    // Entry i of filterBack replaces the name and URL of scoll i, so filterBack
                    // must not hold more entries than scolls.
                    for (int i = 0; i < scrollFilterBean.getFilterBack().size(); i++) {
                        m_obj_jsonbean.getScolls().get(i).setName(scrollFilterBean.getFilterBack().get(i).getName());
                        m_obj_jsonbean.getScolls().get(i).setUrl(scrollFilterBean.getFilterBack().get(i).getUrl());
                    }
                    // Stored so the next scrollFilter call opens with the returned filter URL.
                    m_obj_jsonbean.setScrollFilterUrl(scrollFilterBean.getScrollFilterUrl());
                    // Pages take the returned URLs as they are, with no type appended; only the
                    // shown page reloads here.
                    for (int j = 0; j < m_FragmentList.size(); j++) {
                        ((ScrollWebFragment) m_FragmentList.get(j)).setLoadUrl(m_obj_jsonbean.getScolls().get(j).getUrl());
                    }
                    ((ScrollWebFragment) m_FragmentList.get(viewPager.getCurrentItem())).loadPage();
                }
                break;
        }
    }

    @Override

    public void returnuUpload(CommonBean commonBean) {

    }

    @Override
    public void returnUpload_Publish(CommonBean commonBean) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @OnClick(R.id.id_common_back)
    public void back() {
        getActivity().finish();
    }

    /**
     * The null checks let this run before the views are bound.
     */
    public void hideHead() {
        if (m_obj_header_relative != null) {
            m_obj_header_relative.setVisibility(View.GONE);
        }
        if (m_obj_header_liner != null) {
            m_obj_header_liner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the bean unless given null, then pushes each scoll URL to the page with the same
     * index; initFragment must already have run.
     */
    public void setNewJson(JsonBean jsonbean) {
        if (jsonbean != null) {
            m_obj_jsonbean = jsonbean;
        }
        for (int j = 0; j < m_FragmentList.size(); j++) {
            ((ScrollWebFragment) m_FragmentList.get(j)).setLoadUrl(m_obj_jsonbean.getScolls().get(j).getUrl());
        }
        // Unlike other URL changes, every page with a created WebView reloads now.
        for (int i = 0; i < m_FragmentList.size(); i++) {
            if (((ScrollWebFragment) m_FragmentList.get(i)).m_obj_webview != null) {
                ((ScrollWebFragment) m_FragmentList.get(i)).loadPage();
            }

        }
    }

    /**
     * Shows an action sheet: button 0 opens the gallery for one image, button 1 opens the camera,
     * after a runtime permission check on Android M and later.
     */
    private void alertSelect() {
        functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(3)
                .setEnableRotate(true)
                .setEnableCamera(true)
                .build();
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    checkPermission();
                                } else {
                                    photo();
                                }
                                break;
                        }
                    }
                }).show();
    }

    /**
     * On a gallery pick only the first photo is kept; the stored session value is sent as a JSON
     * body under m_obj_sessionId along with the image parts from uploadFile.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // The loading dialog is shown before the upload request starts.
                showloadingdialog();
                m_list_picPath.clear();
                m_list_picPath.add(0, resultList.get(0).getPhotoPath());
                HashMap<String, RequestBody> map = new HashMap<>();
                RequestBody session = RequestBody.create(MediaType.parse("application/json"), SharePreferenceUtil.getInstance(getActivity()).get(m_obj_sessionId));
                map.put(m_obj_sessionId, session);
                mPresenter.upload(ApiConstants.getNETEAST_HOST_UploadImg(), map, uploadFile());
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Sets up the shared ImageLoader: thread priority NORM_PRIORITY - 2 (3), MD5-named disk files
     * and LIFO order, so the newest request is served first.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Builds one image/png part per stored path; with path /a/b.png and index 0 the key is
     * faceImg0"; filename="/a/b.png, so placed inside name="..." in a multipart header the quotes
     * end the name and add a filename.
     */
    private Map<String, RequestBody> uploadFile() {
        Map<String, RequestBody> photos = new HashMap<>();
        photos.clear();
        for (int i = 0; i < m_list_picPath.size(); i++) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), new File(m_list_picPath.get(i)));
            photos.put("faceImg" + i + "\"; filename=\"" + m_list_picPath.get(i), requestFile);
        }
        return photos;
    }

    public void photo() {
        // The directory is created if missing so the camera has somewhere to write.
        File dir = new File(Environment.getExternalStorageDirectory() + localTempImgDir);
        if (!dir.exists()) {
            dir.mkdirs();// 创建照片的存储目录
        }
        // A fixed file name, so each capture replaces the last one.
        File f = new File(dir, localTempImgFileName);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        Uri uri = Uri.fromFile(f);
        // With EXTRA_OUTPUT set, the camera writes the full image to that file instead of
        // returning it in the Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);            //打开默认相机并且返回拍照的照片的路径。
        startActivityForResult(intent, TAKE_PICTURE);
    }

    private void checkPermission() {
        // Only the camera permission is checked; if it is missing, all three permissions are
        // requested.
        if (ContextCompat.checkSelfPermission(getActivity(), CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
            photo();
        }
    }

    private void requestPermission() {
        // Request code 0 is what onRequestPermissionsResult matches.
        requestPermissions( PERMISSIONS_CAMERA_AND_STORAGE, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // grantResults[0] belongs to the first permission requested,
                // READ_EXTERNAL_STORAGE, and that alone decides whether photo() runs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photo();
                } else {
                    // Denial only shows a short toast; nothing is retried.
                    Toast.makeText(getActivity(), "相机权限打开失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
