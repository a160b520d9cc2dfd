/*
 * Shows the home web page in the base swipe-refresh fragment, with a native header on top and a
 * left sliding menu that holds a MenuFragment. JSON sent by the page arrives through WebViewUtil
 * callbacks and is queued to the handler. The handler parses it into a JsonBean and decides which
 * activity to launch. The web view's scroll offset fades in the header background. The cart badge
 * is driven by a count kept in shared preferences.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment;
import com.valvozo.acbuy.mvp.index.activity.SearchActivity;
import com.valvozo.acbuy.mvp.index.activity.ShoppingMallActivity;
import com.valvozo.acbuy.mvp.index.bean.CityListBean;
import com.valvozo.acbuy.mvp.login.activity.LoginActivity;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.my.activity.ScrollActivity_test;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.acbuy.util.ProgressWebView;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.commonutils.LogUtils;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.util.ArrayList;

public class IndexFragment extends BaseSwipeRefreshFragment {

    @Bind(R.id.id_index_slideicon)
    IconView m_obj_slideMenu_icon;

    @Bind(R.id.id_index_header_title)
    RelativeLayout m_obj_header;

    @Bind(R.id.id_shoppingMall_num)
    TextView m_obj_shoppingMall_num;

    @Bind(R.id.id_index_cityName)
    TextView m_obj_cityName;

    @Bind(R.id.id_index_head_bg)
    RelativeLayout m_obj_index_head_bg;

    @Bind(R.id.id_index_search)
    LinearLayout m_obj_index_search;


    /**
     * Side menu built by initSlidemenu from initView; it is null until then, and onKeyDown expects
     * it to be set.
     */
    private SlidingMenu menu;
    private final static int REQUEST_CODE_PICK_CITY = 1;

    /**
     * Handler made with the no-argument constructor, so it runs messages on the looper of the
     * thread that constructed the fragment. The web view callback below posts here so parsing and
     * startActivity happen on that thread rather than the callback's.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The fragment may be detached by the time the message is handled; with no
                    // activity there is nothing to start from, so the message is dropped.
                    if (getActivity() == null) break;
                    JsonBean jsonBean = new JsonBean();
                    jsonBean = JsonParse.jsonParsing(msg.getData().getString("userDetailjson"));
                    Intent intent = new Intent();
                    // A non-empty scroll list opens ScrollActivity_test. Otherwise, an empty
                    // middle list ends handling without a launch. A first middle whose name equals
                    // the fixed product title opens ShoppingMallActivity with that title and the
                    // middle's URL. Any other first middle opens MyActivity.
                    if (jsonBean.getScolls() != null && jsonBean.getScolls().size() > 0) {
                        intent.setClass(getActivity(), ScrollActivity_test.class);
                    } else {
                        if (jsonBean.getMiddles().isEmpty()) break;
                        if (jsonBean.getMiddles().get(0).getName().equals("商品详情")) {
                            intent.setClass(getActivity(), ShoppingMallActivity.class);
                            intent.putExtra("title","商品详情");
                            intent.putExtra("url",jsonBean.getMiddles().get(0).getUrl());
                        } else {
                            intent.setClass(getActivity(), MyActivity.class);
                        }
                    }
                    // Every launched activity also receives the whole parsed bean under
                    // Constant.my_bean.
                    intent.putExtra(Constant.my_bean, jsonBean);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        Log.i("test","IndexFragment == "+R.layout.webview_layout_index);
        return R.layout.webview_layout_index;
    }

    /**
     * Start URL the base fragment uses for the home page.
     */
    @Override
    protected String getLoadUrl() {
        return Constant.IndexURL;
    }

    @Override
    protected void initView() {
        // The cart badge is hidden when the stored count is "0" or empty; initView never makes it
        // visible, which is left to onResume.
        m_obj_header.setVisibility(View.VISIBLE);
        if(SharePreferenceUtil.getInstance(getActivity()).get(Constant.shoppingmall_count).equals("0")
                || SharePreferenceUtil.getInstance(getActivity()).get(Constant.shoppingmall_count).equals("")){
            m_obj_shoppingMall_num.setVisibility(View.GONE);
        }
        // The sliding menu is built before a new MenuFragment is placed into R.id.menu_frame
        // through the activity's fragment manager, replacing any fragment already there.
        initSlidemenu();
        MenuFragment leftMenuFragment = new MenuFragment();
        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
        t.replace(R.id.menu_frame, leftMenuFragment);
        t.commit();
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initData() {
        super.initData();
        loadPage();
        if(SharePreferenceUtil.getInstance(getActivity()).get(Constant.token).equals("")){

        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        Log.i("test",m_obj_webviewUtil.getWebView()+"");
        // The cast expects the layout's web view to be a ProgressWebView; when there is no web
        // view, the header fade is not installed.
        if(m_obj_webviewUtil.getWebView() != null){
            ((ProgressWebView)m_obj_webviewUtil.getWebView()).setWebviewScrollYLister(new ProgressWebView.IScrollLister() {
                @Override
                public void scroll(int scrollY) {
                    Log.i("test","---------------scrollY = "+scrollY);
                    // Header opacity follows the scroll offset over a 250-unit range. At scrollY
                    // 125 the alpha is 0.5 and the search box keeps its plain background; at 250
                    // or beyond it switches to the pulled background.
                    m_obj_index_head_bg.setAlpha(scrollY/250f);
                    if(scrollY>=250f){
                        m_obj_index_search.setBackground(getResources().getDrawable(R.drawable.search_back_index_pull));
                    }else if(scrollY<250f){
                        m_obj_index_search.setBackground(getResources().getDrawable(R.drawable.search_back_index));
                    }
                }
            });
        }

        // Page JSON is not handled here: it is wrapped in a message with what 1 under the key the
        // handler reads, userDetailjson, and queued to the handler.
        m_obj_webviewUtil.setLister(new WebViewUtil.IgetJsonData() {
            @Override
            public void responseJson(String str) {

                Message msg = Message.obtain();
                msg.what = 1;
                Bundle b = new Bundle();
                b.putString("userDetailjson", str);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        });

        m_obj_webviewUtil.setCityListLister(new WebViewUtil.IGetCityList() {
            @Override
            public void getCityList(String str) {
                Gson gs = new Gson();
                // Only the first city in the parsed list is used: its local name is shown and its
                // code is saved under Constant.currentCity.
                final CityListBean cityListBean = gs.fromJson(str, CityListBean.class);
                cityListBean.getCity().get(0).getCode();

                // setText is posted to the text view so the update runs on the UI thread, whatever
                // thread delivers this callback.
                m_obj_cityName.post(new Runnable() {
                    @Override
                    public void run() {
                        m_obj_cityName.setText(cityListBean.getCity().get(0).getLocalName());
                    }
                });
                SharePreferenceUtil.getInstance(getActivity()).save(Constant.currentCity,cityListBean.getCity().get(0).getCode());
            }
        });
    }

    /**
     * Configures a left-side menu whose touch mode is none, so touches on the content do not slide
     * it open.
     */
    private void initSlidemenu() {
        menu = new SlidingMenu(getActivity(), SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.menu_main);
        menu.setShadowWidth(20);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffset(50);
        menu.setBehindScrollScale(1.0f);
        // The menu takes 70% of the display width, truncated to an int: a 1080-pixel-wide display
        // gives a 756-pixel menu.
        menu.setBehindWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.7));
        menu.setFadeDegree(1.0f);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        menu.setMode(SlidingMenu.LEFT);
    }

    /**
     * Opens MyActivity with a hand-built bean: an empty right type and a single middle entry whose
     * URL is Constant.ppUrl, the same URL MenuFragment loads.
     */
    @OnClick(R.id.id_index_slideicon)
    public void slideMenuIcon() {
        JsonBean jsonBean = new JsonBean();
        jsonBean.setRightType("");
        // Middle is a non-static inner class of JsonBean, so it is created through a throwaway
        // JsonBean instance.
        JsonBean.Middle middle = new JsonBean().new Middle();
        ArrayList<JsonBean.Middle> middles = new ArrayList<>();
        middle.setName("分类");
        middle.setUrl(Constant.ppUrl);
        middles.add(middle);
        jsonBean.setMiddles(middles);
        Intent intent = new Intent(getActivity(), MyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constant.my_bean, jsonBean);
        getActivity().startActivity(intent);
    }



    /**
     * Back closes the side menu when it is showing; the method returns true for every key, back or
     * not.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.logd("back");
            if (menu.isMenuShowing()) {
                menu.showContent();
            }
        }
        return true;
    }

    /**
     * Before initView has built the menu this reports false.
     */
    public boolean isMenuShowing(){
        if(menu == null){
            return false;
        }
        return menu.isMenuShowing();
    }

    @OnClick(R.id.id_index_locate_icon)
    public void choiceCity() {
    }

    /**
     * Parses a fixed JSON literal rather than page data and routes it much like the handler. A
     * non-empty scroll list goes to SearchActivity; otherwise the bean's right type, not the first
     * middle's name, is compared with the product title.
     */
    @OnClick(R.id.id_search_input_content)
    public void enterSearchPage() {
        String strs="{\"hidden\":\"show\",\"left\":\"show\",\"middle\":[{\"name\":\"阿扎\",\"url\":\"http://192.168.1.104/buyer/goods/filterGoods.html?brandIds=9&firstEntrance=brand\"}],\"rightType\":\"\",\"right\":[],\"scroll\":[{\"keyName\":\"\",\"sort\":\"0\",\"name\":\"最新\",\"url\":\"http://192.168.1.104/buyer/goods/filterGoods.html?tagKey=xp&brandIds=9&firstEntrance=brand\"},{\"keyName\":\"\",\"sort\":\"0\",\"name\":\"推荐\",\"url\":\"http://192.168.1.104/buyer/goods/filterGoods.html?tagKey=tj&brandIds=9&firstEntrance=brand\"},{\"keyName\":\"-1\",\"sort\":\"1\",\"name\":\"价格\",\"url\":\"http://192.168.1.104/buyer/goods/filterGoods.html?tagKey=-2&brandIds=9&firstEntrance=brand\"},{\"keyName\":\"\",\"sort\":\"0\",\"name\":\"喜欢\",\"url\":\"http://192.168.1.104/buyer/goods/filterGoods.html?tagKey=-1&brandIds=9&firstEntrance=brand\"},{\"keyName\":\"cs\",\"sort\":\"1\",\"name\":\"成色\",\"url\":\"http://192.168.1.104/buyer/goods/filterGoods.html?tagKey=cs&brandIds=9&firstEntrance=brand\"}],\"scrollFilterUrl\":\"http://192.168.1.104/buyer/goods/toFilterGoods.html?brandIds=9&firstEntrance=brand\"}";

        JsonBean jsonBean = new JsonBean();
        jsonBean = JsonParse.jsonParsing(strs);
        Intent intent = new Intent();
        if (jsonBean.getScolls() != null && jsonBean.getScolls().size() > 0) {
            intent.setClass(getActivity(), SearchActivity.class);

        } else {
            if (jsonBean.getRightType().equals("商品详情")) {
                intent.setClass(getActivity(), ShoppingMallActivity.class);
                intent.putExtra("title","商品详情");
                intent.putExtra("url",jsonBean.getMiddles().get(0).getUrl());
            } else {
                intent.setClass(getActivity(), MyActivity.class);
            }
        }
        intent.putExtra(Constant.my_bean, jsonBean);
        startActivity(intent);
    }

    /**
     * An empty stored token counts as logged out: the login screen is started and false is
     * returned, so callers continue only on true.
     */
    private boolean juageIsLogin() {
        if (SharePreferenceUtil.getInstance(getActivity()).get(Constant.token).equals("")) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return false;
        }else{
            return true;
        }
    }

    /**
     * Opens the cart page in ShoppingMallActivity, but only after the login check passes.
     */
    @OnClick(R.id.id_index_mall_car_relative)
    public void shoppingMall() {
        if (juageIsLogin()) {
            Intent intent = new Intent(getActivity(), ShoppingMallActivity.class);
            intent.putExtra("title","购物车");
            intent.putExtra("url",Constant.shoppingCartUrl);
            startActivity(intent);
        }

    }

    /**
     * Refreshes the cart badge on every resume from the stored count. It is hidden for "0" or
     * empty, and otherwise shown with the stored text, so a count saved by another screen appears
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SharePreferenceUtil.getInstance(getActivity()).get(Constant.shoppingmall_count).equals("0")
                || SharePreferenceUtil.getInstance(getActivity()).get(Constant.shoppingmall_count).equals("")) {
            m_obj_shoppingMall_num.setVisibility(View.GONE);
            return;
        }
        m_obj_shoppingMall_num.setText(SharePreferenceUtil.getInstance(getActivity()).get(Constant.shoppingmall_count));
        m_obj_shoppingMall_num.setVisibility(View.VISIBLE);
    }


}
