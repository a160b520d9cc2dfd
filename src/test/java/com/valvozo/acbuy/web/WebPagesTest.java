/*
 * Robolectric tests that drive the app's home tabs and web-page screens through their JavaScript
 * bridge objects, click handlers and web view client callbacks. They check which activity each
 * action starts, what URL and headers load, and what the header, badge and error views show. All
 * tests share the app's preferences and its activity stack, and clean() resets both before each
 * test. Bridge calls and clicks often act through the main looper, so results are read only after
 * idle(), or after idleFor() for delayed work. The helpers find a screen's web view, its bridge
 * and the next started intent, and build page screens from JSON.
 */
package com.valvozo.acbuy.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.mvp.index.activity.IndexActivity;
import com.valvozo.acbuy.mvp.index.activity.ShoppingMallActivity;
import com.valvozo.acbuy.mvp.index.fragment.IndexFragment;
import com.valvozo.acbuy.mvp.index.fragment.MenuFragment;
import com.valvozo.acbuy.mvp.index.fragment.MyFragment;
import com.valvozo.acbuy.mvp.index.fragment.SellFragment;
import com.valvozo.acbuy.mvp.index.fragment.SubjectFragment;
import com.valvozo.acbuy.mvp.login.activity.LoginActivity;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.my.activity.ScrollActivity_test;
import com.valvozo.acbuy.base.activity.BaseWebViewActivity;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.popuwindow.MorePopWindow;
import com.valvozo.acbuy.util.ui.chat.MessagesListActivity;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.baseapp.AppManager;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;
import com.valvozo.stubserver.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Root URL of the stub server, ending in a slash; the tests append page paths to it, and pages
     * loaded from it are the ones the bridge acts for.
     */
    static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set once for the class, so every test builds its page URLs on the same server address.
        base = "http://" + StubServer.shared().address() + "/";
    }

    @Before
    public void clean() {
        // Each test clicks through ButterKnife listeners, so clicks are turned back on first.
        enableClicks();
        AppManager.getAppManager().returnToActivity(Activity.class); // ends what earlier tests left on the stack
        // A blank token is the logged-out state; tests that need a login save their own token
        // after this.
        pref(Constant.token, "");
        pref(Constant.shoppingmall_count, "");
        pref(Constant.cookie, "");
    }

    /** ButterKnife ignores clicks while its static flag waits for a post that an earlier test may have left behind. */
    static void enableClicks() {
        try {
            // Reads the library's private static re-enable runnable and runs it at once, which
            // resets the flag without waiting for a looper post that may never run.
            Field again = DebouncingOnClickListener.class.getDeclaredField("ENABLE_AGAIN");
            again.setAccessible(true);
            ((Runnable) again.get(null)).run();
        } catch (ReflectiveOperationException e) {
            // If the field is renamed, every test fails here instead of running with clicks
            // silently ignored.
            throw new AssertionError(e);
        }
    }

    @After
    public void settle() {
        // Runs what this test left queued on the main looper now, so it cannot fire during the
        // next test.
        idle();
    }

    static void pref(String key, String value) {
        // Writes to the app-wide preferences, so the value stays visible to every screen until
        // clean() overwrites it.
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).save(key, value);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Only the fragments added directly to this activity's manager are searched, and the first
        // one of the type wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Fails the test when the screen has no fragment of the type, rather than returning null.
        throw new AssertionError("no " + type);
    }

    static WebViewUtil.JsBridge bridge(WebView webView) {
        // The object the page's web view registered under WebViewUtil.JS_NAME; the tests call its
        // methods the way page JavaScript would.
        return (WebViewUtil.JsBridge) shadowOf(webView).getJavascriptInterface(WebViewUtil.JS_NAME);
    }

    static void idle() {
        // Runs only the tasks that are due now; delayed tasks need idleFor with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        // Idles first because starts caused by bridge calls or clicks arrive through queued
        // messages.
        idle();
        // Consumes the recorded intent, so each call returns the following start, or null when
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Pulls a swipe layout down (its refresh listener, as the finished drag calls it). */
    static void pull(View swipeLayout) {
        try {
            // Reads the layout's private refresh listener and calls onRefresh directly, skipping
            // the drag and spinner.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeLayout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String page(String name, String url) {
        // Leaves the JSON object open so callers can add keys and the closing brace; page("A",
        // "u") + "}" gives {"middle":[{"name":"A","url":"u"}]}. Name and URL are put in unescaped,
        // so they must not hold quotes.
        return "{\"middle\":[{\"name\":\"" + name + "\",\"url\":\"" + url + "\"}]";
    }

    @Test
    public void homePageJsonOpensTheRightScreen() {
        pref(Constant.token, "tok-1");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The home tab's web view is found through its fragment, since the activity itself holds
        // several fragments.
        WebViewUtil.JsBridge page = bridge(fragment(home, IndexFragment.class).m_obj_webview);

        // A page with rightType "分享" opens ShoppingMallActivity and carries its name as the title
        // extra.
        page.responseJson(page("商品详情", base + "goods/1.html") + ",\"rightType\":\"分享\"}");
        Intent goods = next(home);
        assertEquals(ShoppingMallActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("商品详情", goods.getStringExtra("title"));

        // A page with a "scroll" array opens the tabbed ScrollActivity_test screen.
        page.responseJson(page("品牌", base + "brand.html") + ",\"scroll\":[{\"keyName\":\"\",\"sort\":\"0\",\"name\":\"最新\",\"url\":\"" + base + "b?t=\"}]}");
        assertEquals(ScrollActivity_test.class.getName(), next(home).getComponent().getClassName());

        // With only the middle entry, the page opens MyActivity.
        page.responseJson(page("我的订单", base + "orders.html") + "}");
        Intent plain = next(home);
        assertEquals(MyActivity.class.getName(), plain.getComponent().getClassName());

        // The target screen is built from the started intent, as the real start would build it.
        MyActivity orders = Robolectric.buildActivity(MyActivity.class, plain).setup().get();
        assertEquals("我的订单", header(orders));
        WebView web = web(orders);
        assertEquals(base + "orders.html", shadowOf(web).getLastLoadedUrl());
        // The token saved at the start of the test goes out as a request header, together with a
        // fixed deviceType header.
        assertEquals("tok-1", shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        assertEquals("android", shadowOf(web).getLastAdditionalHttpHeaders().get("deviceType"));

        // From a MyActivity page, a page named "购物车" with no other keys still opens
        // ShoppingMallActivity.
        bridge(web).responseJson(page("购物车", base + "cart.html") + "}");
        Intent cart = next(orders);
        assertEquals(ShoppingMallActivity.class.getName(), cart.getComponent().getClassName());
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class, cart).setup().get();
        assertEquals("购物车", header(mall));
        assertEquals(base + "cart.html", shadowOf(web(mall)).getLastLoadedUrl());
    }

    @Test
    public void homeHeaderShowsTheCityAndTheCartCountFromThePages() {
        pref(Constant.token, "tok-2");
        ActivityController<IndexActivity> homeC = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity home = homeC.get();
        // One city in the list is enough for the header to show its local name.
        bridge(fragment(home, IndexFragment.class).m_obj_webview).getCityList("{\"city\":[{\"code\":\"310100\",\"localName\":\"上海\"}]}");
        idle();
        assertEquals("上海", ((TextView) home.findViewById(R.id.id_index_cityName)).getText().toString());
        // The city code is kept in preferences under Constant.currentCity for later use.
        assertEquals("310100", SharePreferenceUtil.getInstance(home).get(Constant.currentCity));

        TextView badge = (TextView) home.findViewById(R.id.id_shoppingMall_num);
        // With a blank saved count the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());
        home.findViewById(R.id.id_index_mall_car_relative).performClick();
        Intent cart = next(home);
        assertEquals("购物车", cart.getStringExtra("title"));
        // Home is paused and stopped as a real start of the cart screen would do, so that its
        // later restart shows the new count.
        homeC.pause().stop();
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class, cart).setup().get();
        assertEquals(Constant.shoppingCartUrl, shadowOf(web(mall)).getLastLoadedUrl());
        // The cart page reports its item count as a string through the bridge.
        bridge(web(mall)).updateShoppingMall("3");
        idle();
        // The badge is only checked after home resumes, so it shows the count as read again on
        // resume.
        homeC.restart().start().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        bridge(web(mall)).updateShoppingMall("0");
        idle();
        // A count of "0" hides the badge; pause and resume alone are enough for home to read it
        // again.
        homeC.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void loadErrorShowsTheErrorViewAndReloadLoadsAgain() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        WebView homeWeb = fragment(home, IndexFragment.class).m_obj_webview;
        View homeError = fragment(home, IndexFragment.class).getView().findViewById(R.id.id_load_error_ui);
        // Simulates a failed host lookup through the client's callback, with no real network
        // request.
        shadowOf(homeWeb).getWebViewClient().onReceivedError(homeWeb, WebViewClient.ERROR_HOST_LOOKUP, "no host", Constant.IndexURL);
        assertEquals(View.VISIBLE, homeError.getVisibility());
        assertEquals(View.GONE, homeWeb.getVisibility());
        // still offline: the reload keeps the error view and loads nothing
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network state can be restored after the offline check.
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network makes the screen treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        // A blank page is loaded first, so any reload shows up as a new last-loaded URL.
        homeWeb.loadUrl("about:blank");
        homeError.findViewById(R.id.id_reload_page).performClick();
        assertEquals(View.VISIBLE, homeError.getVisibility());
        assertEquals("about:blank", shadowOf(homeWeb).getLastLoadedUrl());
        shadowOf(network).setActiveNetworkInfo(online);
        // Lets anything queued by the network change run before the next tap.
        idle();
        homeError.findViewById(R.id.id_reload_page).performClick();
        assertEquals(View.GONE, homeError.getVisibility());
        assertEquals(View.VISIBLE, homeWeb.getVisibility());
        // Once online, the reload hides the error view and loads the home page URL again.
        assertEquals(Constant.IndexURL, shadowOf(homeWeb).getLastLoadedUrl());

        // A MyActivity page has the same error and reload behaviour for its own URL.
        MyActivity my = myPage(page("地址", base + "address.html") + "}").get();
        WebView web = web(my);
        View error = my.findViewById(R.id.id_load_error_ui);
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", base + "address.html");
        assertEquals(View.VISIBLE, error.getVisibility());
        web.loadUrl("about:blank");
        my.findViewById(R.id.id_reload_page).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(base + "address.html", shadowOf(web).getLastLoadedUrl());

        // pull to refresh loads the page again half a second later
        web.loadUrl("about:blank");
        pull(my.findViewById(R.id.swipe_container));
        // 600 ms is past the half-second delay, so the delayed load has run by the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(base + "address.html", shadowOf(web).getLastLoadedUrl());

        // a page that starts but never finishes: after 15 s the error view comes; one that finishes stays
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(web).getWebViewClient().onPageStarted(web, base + "address.html", null);
        // 14 s after a start with no finish is still inside the 15-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(View.GONE, error.getVisibility());
        // Two more seconds bring the total to 16 s, past the limit, so the error view appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void categoryIconOpensTheCategoryPageAndTheTabsLoadTheirPages() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The category icon opens a MyActivity titled "分类" loading Constant.ppUrl.
        home.findViewById(R.id.id_index_slideicon).performClick();
        Intent category = next(home);
        assertEquals(MyActivity.class.getName(), category.getComponent().getClassName());
        MyActivity page = Robolectric.buildActivity(MyActivity.class, category).setup().get();
        assertEquals("分类", header(page));
        assertEquals(Constant.ppUrl, shadowOf(web(page)).getLastLoadedUrl());

        // the brand menu in the sliding menu loads its page and its JSON opens a page
        MenuFragment menu = fragment(home, MenuFragment.class);
        // The sliding menu loads the same page itself, without a tap.
        assertEquals(Constant.ppUrl, shadowOf(menu.m_obj_webview).getLastLoadedUrl());
        bridge(menu.m_obj_webview).responseJson(page("古驰", base + "brand/1.html") + "}");
        assertEquals(MyActivity.class.getName(), next(home).getComponent().getClassName());
        // JSON that comes in as the home screen goes opens nothing
        ActivityController<IndexActivity> goneC = Robolectric.buildActivity(IndexActivity.class).setup();
        // Lets the new screen finish its setup tasks before the bridge call.
        idle();
        bridge(fragment(goneC.get(), MenuFragment.class).m_obj_webview).responseJson(page("古驰", base + "brand/1.html") + "}");
        shadowOf(Looper.getMainLooper()).runOneTask(); // the bridge hands it on: the menu's handler has it queued
        // The screen is destroyed while the menu's message is still queued; next() then idles and
        // finds no start.
        goneC.pause().stop().destroy();
        assertNull(next(goneC.get()));

        // Tab switches go through fragment transactions, so the looper is idled before checking
        // visibility.
        home.findViewById(R.id.id_subject_liner).performClick();
        idle();
        SubjectFragment subject = fragment(home, SubjectFragment.class);
        assertTrue(subject.isVisible());
        assertEquals(Constant.fenleiUrl, shadowOf(subject.m_obj_webview).getLastLoadedUrl());

        home.findViewById(R.id.id_my_liner).performClick();
        idle();
        MyFragment my = fragment(home, MyFragment.class);
        assertTrue(my.isVisible());
        assertEquals(Constant.myUrl, shadowOf(my.m_obj_webview).getLastLoadedUrl());
        // The personal tab shows the shared header and a right icon.
        assertTrue(my.getView().findViewById(R.id.id_header_tx).isShown());
        assertTrue(my.getView().findViewById(R.id.id_common_right_icon).isShown());
        my.getView().findViewById(R.id.id_common_right_icon).performClick();
        // The right icon starts a screen whose JsonBean, under Constant.my_bean, has the settings
        // page as its first middle entry.
        JsonBean.Middle settings = ((JsonBean) next(home).getSerializableExtra(Constant.my_bean)).getMiddles().get(0);
        assertEquals("设置", settings.getName());
        assertEquals(Constant.settingsUrl, settings.getUrl());
    }

    @Test
    public void sellMessageAndCartAskForLoginFirst() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The sell tab, the sell icon, the message tab and the cart are all tried while logged
        // out.
        int[] gated = {R.id.id_sell_liner, R.id.id_index_sellicon_iv, R.id.id_message_liner, R.id.id_index_mall_car_relative};
        for (int id : gated) {
            home.findViewById(id).performClick();
            idle();
            // Each tap starts LoginActivity and leaves the home tab showing.
            assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
            assertTrue(fragment(home, IndexFragment.class).isVisible());
        }
        // Each tap started exactly one screen, so none is left over.
        assertNull(next(home));

        // With a token saved, the same sell tap switches tabs and starts nothing.
        pref(Constant.token, "tok-3");
        home.findViewById(R.id.id_sell_liner).performClick();
        idle();
        assertNull(next(home));
        SellFragment sell = fragment(home, SellFragment.class);
        assertTrue(sell.isVisible());
        assertEquals(Constant.sellUrl, shadowOf(sell.m_obj_webview).getLastLoadedUrl());
        // The sell page request carries the newly saved token.
        assertEquals("tok-3", shadowOf(sell.m_obj_webview).getLastAdditionalHttpHeaders().get("token"));
        bridge(sell.m_obj_webview).responseJson(page("自助发布", base + "publish.html") + "}");
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class, next(home)).setup().get();
        assertEquals("自助发布", header(mall));
        assertEquals(base + "publish.html", shadowOf(web(mall)).getLastLoadedUrl());
        // The page opened from the sell tab cannot be pulled to refresh.
        assertFalse(mall.findViewById(R.id.swipe_container).isEnabled());
        // JSON with an empty middle list opens no screen.
        bridge(sell.m_obj_webview).responseJson("{\"middle\":[],\"rightType\":\"\"}");
        assertNull(next(home));
    }

    static ActivityController<MyActivity> myPage(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class);
        // The page description is parsed into the bean the screen reads from its intent, as a real
        // page start would pass it.
        intent.putExtra(Constant.my_bean, JsonParse.jsonParsing(json));
        // Returns the controller after setup, so callers can still pause, stop or destroy the
        // screen.
        return Robolectric.buildActivity(MyActivity.class, intent).setup();
    }

    static WebView web(BaseWebViewActivity activity) {
        // Throws NullPointerException if the screen's helper field has been set to null.
        return activity.m_obj_webviewUtil.getWebView();
    }

    static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.id_header_tx)).getText().toString();
    }

    @Test
    public void myActivityRightIconActions() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The right array holds one group whose single entry becomes the target of the right icon.
        MyActivity cards = myPage(page("我的银行卡", base + "cards.html") + ",\"close\":\"1\",\"rightType\":\"添加银行卡\","
                + "\"right\":[[{\"name\":\"添加银行卡\",\"url\":\"" + base + "cards/add.html\",\"currentRefresh\":\"0\"}]]}").get();
        View right = cards.findViewById(R.id.id_common_right_icon);
        // A rightType makes the right icon visible.
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        MyActivity add = Robolectric.buildActivity(MyActivity.class, next(cards)).setup().get();
        assertEquals("添加银行卡", header(add));
        assertEquals(base + "cards/add.html", shadowOf(web(add)).getLastLoadedUrl());
        // The page opened from the icon cannot be pulled to refresh.
        assertFalse(add.findViewById(R.id.swipe_container).isEnabled());

        MyActivity feedback = myPage(page("意见反馈", base + "feedback.html") + ",\"rightType\":\"历史反馈\","
                + "\"right\":[[{\"name\":\"历史反馈\",\"url\":\"" + base + "feedback/history.html\"}]]}").get();
        feedback.findViewById(R.id.id_common_right_icon).performClick();
        MyActivity history = Robolectric.buildActivity(MyActivity.class, next(feedback)).setup().get();
        assertEquals("历史反馈", header(history));
        assertEquals(base + "feedback/history.html", shadowOf(web(history)).getLastLoadedUrl());

        // the filter list (the page hides its icon; a tap on it lists the filters in the pop-up)
        MyActivity orders = myPage(page("我的订单", base + "orders.html") + ",\"rightType\":\"筛选\",\"right\":[["
                + "{\"name\":\"全部\",\"url\":\"" + base + "orders.html?s=all\"},{\"name\":\"待付款\",\"url\":\"" + base + "orders.html?s=unpaid\"}]]}").get();
        orders.findViewById(R.id.id_common_right_icon).performClick();
        // The pop-up is found as the latest popup window the app shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof MorePopWindow && popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("待付款", list.getAdapter().getItem(1));
        // Tapping item 1 closes the pop-up and loads that filter's URL in the same web view.
        list.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals(base + "orders.html?s=unpaid", shadowOf(web(orders)).getLastLoadedUrl());

        // close to home: every page above the home tabs goes
        cards.findViewById(R.id.id_common_closetoindex).performClick();
        // Closing from the first page ends every page screen opened in this test, but not home.
        for (Activity page : new Activity[]{cards, add, feedback, history, orders}) assertTrue(page.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void pageBridgeCallsReachTheirScreens() {
        MyActivity below = myPage(page("订单", base + "orders.html") + "}").get();
        WebView belowWeb = web(below);
        ActivityController<MyActivity> topC = myPage(page("设置", base + "settings.html") + "}");
        WebViewUtil.JsBridge top = bridge(web(topC.get()));
        // Clearing the cache shows a toast once the looper runs and clears the web view's cache.
        top.clearCache();
        idle();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(web(topC.get())).wasClearCacheCalled());

        // The seller message opens the chat list with a MessageBean.Data whose member id is the
        // toUser value.
        top.getSellerMsg("{\"toUser\":\"10077\",\"title\":\"卖家\",\"avatar\":\"a.png\"}");
        Intent chat = next(topC.get());
        assertEquals(MessagesListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10077", ((MessageBean.Data) chat.getSerializableExtra("MessageBean")).getMemberId());

        // close: the page goes and the page below reloads
        belowWeb.loadUrl("about:blank");
        // The bridge call finishes the screen only after the looper runs.
        top.closeView();
        idle();
        assertTrue(topC.get().isFinishing());
        // The page below reloads its own URL, replacing the blank page.
        assertEquals(base + "orders.html", shadowOf(belowWeb).getLastLoadedUrl());
        // The closed screen is destroyed, so later bridge calls come from the next page.
        topC.pause().stop().destroy();

        // close with refresh: the page below reloads once the closed page is gone (a tabbed page shut before leaves no trace)
        Robolectric.buildActivity(ScrollActivity_test.class, new Intent(RuntimeEnvironment.getApplication(), ScrollActivity_test.class)
                .putExtra(Constant.my_bean, JsonParse.jsonParsing(page("商品", base + "g?t=1") + ",\"scroll\":[{\"name\":\"最新\",\"sort\":\"0\",\"url\":\"" + base + "g?s=\"}]}")))
                .setup().destroy();
        ActivityController<MyActivity> editC = myPage(page("编辑", base + "edit.html") + "}");
        belowWeb.loadUrl("about:blank");
        // With "1" the screen finishes, but the page below waits until the closed screen is
        // destroyed.
        bridge(web(editC.get())).closeViewWithRefresh("1");
        idle();
        assertTrue(editC.get().isFinishing());
        // Finishing alone has not reloaded the page below yet.
        assertEquals("about:blank", shadowOf(belowWeb).getLastLoadedUrl());
        editC.pause().stop().destroy();
        // Destroying the closed screen triggers the reload.
        assertEquals(base + "orders.html", shadowOf(belowWeb).getLastLoadedUrl());

        // a page marked refresh=1 reloads the page it came from when it goes
        ActivityController<MyActivity> childC = myPage(page("详情", base + "detail.html") + ",\"refresh\":\"1\"}");
        belowWeb.loadUrl("about:blank");
        // Finishing and destroying the screen is enough; no bridge call is made.
        childC.get().finish();
        childC.pause().stop().destroy();
        assertEquals(base + "orders.html", shadowOf(belowWeb).getLastLoadedUrl());

        // an address picked in a page reaches the order page below it, whichever kind each is
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ShoppingMallActivity.class);
        confirm.putExtra("title", "确认下单").putExtra("url", base + "confirm.html");
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class, confirm).setup().get();
        MyActivity picker = myPage(page("收货地址", base + "address.html") + "}").get();
        // The picked id finishes the picker, returns it as the AddressId result and is passed to
        // the order page's loadAddress function.
        bridge(web(picker)).setAddressId("88");
        idle();
        assertTrue(picker.isFinishing());
        assertEquals("88", shadowOf(picker).getResultIntent().getStringExtra("AddressId"));
        assertEquals("javascript:loadAddress('88')", shadowOf(web(mall)).getLastLoadedUrl());
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ShoppingMallActivity.class);
        pick.putExtra("title", "收货地址").putExtra("url", base + "address.html");
        ShoppingMallActivity mallPicker = Robolectric.buildActivity(ShoppingMallActivity.class, pick).setup().get();
        // The same call from a ShoppingMallActivity picker reaches the orders page's web view.
        bridge(web(mallPicker)).setAddressId("77");
        idle();
        assertTrue(mallPicker.isFinishing());
        assertEquals("javascript:loadAddress('77')", shadowOf(belowWeb).getLastLoadedUrl());
    }

    @Test
    public void onlyTheServersPagesReachTheBridgeAndAPageWithoutItsHelperStillEnds() {
        pref(Constant.token, "tok-4");
        ActivityController<MyActivity> pageC = myPage(page("订单", base + "orders.html") + "}");
        WebView web = web(pageC.get());
        web.loadUrl("http://another.example/pay.html"); // a link followed to another site
        // While the web view shows a page from another site, both bridge calls are ignored.
        bridge(web).jumpLogin();
        bridge(web).closeView();
        assertNull(next(pageC.get()));
        assertFalse(pageC.get().isFinishing());
        // The ignored login call leaves the saved token in place.
        assertEquals("tok-4", SharePreferenceUtil.getInstance(pageC.get()).get(Constant.token));
        // Back on a server page, the same close call finishes the screen.
        web.loadUrl(base + "orders.html");
        bridge(web).closeView();
        idle();
        assertTrue(pageC.get().isFinishing());

        // a page destroyed while it has no web view helper (as before initData ran) still ends as a screen
        ActivityController<MyActivity> earlyC = myPage(page("详情", base + "detail.html") + "}");
        // Clears the helper as if initData had not run yet.
        earlyC.get().m_obj_webviewUtil = null;
        earlyC.pause().stop().destroy();
        // A destroyed fragment manager shows that onDestroy still ran through to the activity's
        // own teardown.
        assertTrue(earlyC.get().getSupportFragmentManager().isDestroyed());
    }

    @Test
    public void backTwiceExits() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The first back press only shows the toast and keeps home open.
        pressBack(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press right after the first finishes home.
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    static void pressBack(Activity activity) {
        // Both a down and an up event are sent, as a real key press gives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
