/*
 * Robolectric tests for the tabbed web page activity and the search screen, run against a shared
 * stub HTTP server. Each tabbed test builds a JSON bean with titles, tabs, a search icon and a
 * filter URL, and launches ScrollActivity_test with it. It then taps tabs, titles, the search
 * pop-up or the filter button and checks the last URL each tab's WebView loaded. The helpers find
 * views by their exact visible text through a recursive walk of the view tree, and find a tab's
 * page by its pager fragment tag. The static base and the tabbed controller are shared state, and
 * each test ends with idle().
 */
package com.valvozo.acbuy.web;

import static com.valvozo.acbuy.web.WebPagesTest.bridge;
import static com.valvozo.acbuy.web.WebPagesTest.fragment;
import static com.valvozo.acbuy.web.WebPagesTest.idle;
import static com.valvozo.acbuy.web.WebPagesTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvozo.acbuy.R;
import com.valvozo.acbuy.TestUtil;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.mvp.index.activity.IndexActivity;
import com.valvozo.acbuy.mvp.index.activity.SearchActivity;
import com.valvozo.acbuy.mvp.index.fragment.SearchFilterFragment;
import com.valvozo.acbuy.mvp.index.fragment.SearchResultFragment;
import com.valvozo.acbuy.mvp.index.fragment.SearchTagFragment;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.my.activity.ScrollActivity_test;
import com.valvozo.acbuy.mvp.my.activity.ScrollFragment_test;
import com.valvozo.acbuy.mvp.my.fragment.ScrollWebFragment;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.base.BaseFragmentAdapter;
import com.valvozo.common.util.Constant;
import com.valvozo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabbedPageAndSearchTest {
    /**
     * Set once per class; it ends in a slash so tests can append paths such as
     * goods?tagKey=xp&sex= directly.
     */
    static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = "http://" + StubServer.shared().address() + "/";
    }

    @Before
    public void clean() {
        // Runs before every test, so each test starts with clicks enabled whatever the previous
        // test left.
        WebPagesTest.enableClicks();
    }

    @After
    public void settle() {
        // Runs after every test, so work queued by the test is settled before the next one starts.
        idle();
    }

    /**
     * Overwritten by each openTabbedPage call; the rotation test needs it to recreate the
     * activity.
     */
    ActivityController<ScrollActivity_test> tabbed;

    /** Two titles (the last letter of a title's url is the type appended to each tab url), three tabs, search, filter. */
    ScrollActivity_test openTabbedPage(String extra) {
        // extra is pasted right after the opening brace, so it must be empty or a key/value pair
        // ending in a comma, e.g. "scrollindex":"2",. The tab URLs end in sex=, so with the first
        // title the 最新 tab loads goods?tagKey=xp&sex=1. 价格 and 成色 have sort 1 and get sort arrows,
        // while 最新 has sort 0 and gets none. Price's keyName -1 is the second argument of its
        // sortData calls.
        String json = "{" + extra + "\"middle\":[{\"name\":\"男士\",\"url\":\"" + base + "t?sex=1\"},{\"name\":\"女士\",\"url\":\"" + base + "t?sex=2\"}],"
                + "\"rightType\":\"search\",\"scrollFilterUrl\":\"" + base + "filter.html\",\"scroll\":["
                + "{\"keyName\":\"\",\"sort\":\"0\",\"name\":\"最新\",\"url\":\"" + base + "goods?tagKey=xp&sex=\"},"
                + "{\"keyName\":\"-1\",\"sort\":\"1\",\"name\":\"价格\",\"url\":\"" + base + "goods?tagKey=-2&sex=\"},"
                + "{\"keyName\":\"cs\",\"sort\":\"1\",\"name\":\"成色\",\"url\":\"" + base + "goods?tagKey=cs&sex=\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrollActivity_test.class);
        intent.putExtra(Constant.my_bean, JsonParse.jsonParsing(json));
        // setup() runs the activity through its full start-up lifecycle before the tests touch its
        // views.
        tabbed = Robolectric.buildActivity(ScrollActivity_test.class, intent).setup();
        idle();
        return tabbed.get();
    }

    /**
     * Gets the page at pager position i by the tag "android:switcher:<pager id>:<i>", the form
     * FragmentPagerAdapter uses. It throws if that page is absent or is not a ScrollWebFragment.
     */
    static WebView tabPage(ScrollActivity_test activity, int i) {
        ScrollFragment_test tabs = fragment(activity, ScrollFragment_test.class);
        ScrollWebFragment page = (ScrollWebFragment) tabs.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
        return page.m_obj_webview;
    }

    /** The tab named so in the tab bar. */
    static TextView tab(Activity activity, String name) {
        // Only the tab bar is searched, so a title with the same text cannot match; it returns
        // null if no tab has that name.
        return text(activity.findViewById(R.id.id_scroll_relative), name);
    }

    /** The sort arrow beside a tab's name. */
    static TextView arrow(TextView tab) {
        // Relies on the layout: the arrow is the second child of the tab's parent.
        return (TextView) ((ViewGroup) tab.getParent()).getChildAt(1);
    }

    /** Taps the search icon, types into the pop-up and confirms. */
    static void searchInPopup(Activity activity, String text) {
        activity.findViewById(R.id.id_common_right_icon).performClick();
        // Gets the pop-up that the icon click is expected to have just shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.id_search)).setText(text);
        popup.getContentView().findViewById(R.id.id_search_confirm).performClick();
        // Confirming must close the pop-up as well as start the search.
        assertFalse(popup.isShowing());
    }

    /** The TextView under root showing exactly this text. */
    static TextView text(View root, String text) {
        // Depth-first and pre-order, returning the first match. The comparison is exact, so
        // "GUCCI" does not match "GUCCI   古驰". A null or non-group root without a match yields
        // null.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Checks the first load, the sort arrows, pull to refresh, title switching, search and
     * replacing the pager's pages.
     */
    @Test
    public void tabSwitchSortArrowsAndSearchPopup() {
        ScrollActivity_test activity = openTabbedPage("");
        assertEquals(base + "goods?tagKey=xp&sex=1", shadowOf(tabPage(activity, 0)).getLastLoadedUrl());
        TextView price = tab(activity, "价格");
        TextView arrow = arrow(price);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertEquals(View.GONE, arrow(tab(activity, "最新")).getVisibility());
        String up = activity.getString(R.string.sort_up), down = activity.getString(R.string.sort_down);
        assertEquals(down, arrow.getText().toString());

        WebView pricePage = tabPage(activity, 1);
        // The page is blanked first, so the next URL check shows a new load caused by the tap
        // rather than an earlier one.
        pricePage.loadUrl("about:blank");
        // A first tap on a tab that is not current moves the pager to 1, loads the tab URL and
        // turns the arrow up. Taps on the current tab call sortData instead, with a first argument
        // that alternates '1', '2' as the arrow alternates down, up.
        price.performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(base + "goods?tagKey=-2&sex=1", shadowOf(pricePage).getLastLoadedUrl());
        assertEquals(up, arrow.getText().toString());
        price.performClick();
        assertEquals("javascript:sortData('1','-1')", shadowOf(pricePage).getLastLoadedUrl());
        assertEquals(down, arrow.getText().toString());
        price.performClick();
        assertEquals("javascript:sortData('2','-1')", shadowOf(pricePage).getLastLoadedUrl());
        assertEquals(up, arrow.getText().toString());

        // pull to refresh turns the arrow back and reloads the tab
        pricePage.loadUrl("about:blank");
        // The pull is done on the WebView's parent, the container that takes the refresh gesture.
        WebPagesTest.pull(((View) pricePage.getParent()));
        assertEquals(down, arrow.getText().toString());
        // The reload is checked only after the main looper has advanced 300 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(base + "goods?tagKey=-2&sex=1", shadowOf(pricePage).getLastLoadedUrl());
        // coming back to the tab flips the arrow, and the next tap flips it from there
        tab(activity, "最新").performClick();
        // Coming back from 最新 turns the arrow up. The next tap turns it down and sends
        // sortData('1','-1').
        price.performClick();
        assertEquals(up, arrow.getText().toString());
        price.performClick();
        assertEquals(down, arrow.getText().toString());
        assertEquals("javascript:sortData('1','-1')", shadowOf(pricePage).getLastLoadedUrl());

        // a title switches every tab to its type
        text(activity.findViewById(R.id.ll_title), "女士").performClick();
        assertEquals(base + "goods?tagKey=-2&sex=2", shadowOf(pricePage).getLastLoadedUrl());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_common_right_icon).getVisibility());
        // The search text is appended as &search=包 to the current tab's URL, which keeps the
        // title's type.
        searchInPopup(activity, "包");
        assertEquals(base + "goods?tagKey=-2&sex=2&search=包", shadowOf(pricePage).getLastLoadedUrl());
        // A tab opened after a search keeps both the search text and the type.
        tab(activity, "成色").performClick();
        assertEquals(base + "goods?tagKey=cs&sex=2&search=包", shadowOf(tabPage(activity, 2)).getLastLoadedUrl());

        // the pages replaced while the pager shows them: the pager shows the new ones
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Three plain fragments replace the pages while the pager is showing them, passed with the
        // tab fragment's child manager.
        List<Fragment> pages = Arrays.asList(new Fragment(), new Fragment(), new Fragment());
        ((BaseFragmentAdapter) pager.getAdapter()).setFragments(fragment(activity, ScrollFragment_test.class).getChildFragmentManager(), pages, null);
        idle();
        for (Fragment page : pages) assertTrue(page.isAdded());
    }

    /**
     * After recreation there must be exactly one ScrollFragment_test, and its tabs must still load
     * with the first title's type.
     */
    @Test
    public void aTurnedScreenShowsOneTabbedPageAndItsTabsWork() {
        openTabbedPage("");
        ScrollActivity_test activity = tabbed.recreate().get();
        idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ScrollFragment_test).count());
        tab(activity, "价格").performClick();
        assertEquals(base + "goods?tagKey=-2&sex=1", shadowOf(tabPage(activity, 1)).getLastLoadedUrl());
    }

    @Test
    public void pageOpensOnItsScrollIndexAndSearchKeepsTheFirstTitlesType() {
        // scrollindex "2" opens the pager on the third tab, 成色.
        ScrollActivity_test activity = openTabbedPage("\"scrollindex\":\"2\",");
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // No title was tapped, so the search keeps the first title's type, sex=1.
        searchInPopup(activity, "表");
        assertEquals(base + "goods?tagKey=cs&sex=1&search=表", shadowOf(tabPage(activity, 2)).getLastLoadedUrl());

        // a tab's page JSON opens a plain page or another tabbed page
        WebViewUtil.JsBridge page = bridge(tabPage(activity, 2));
        page.responseJson("{\"middle\":[{\"name\":\"详情\",\"url\":\"" + base + "d.html\"}]}");
        assertEquals(MyActivity.class.getName(), next(activity).getComponent().getClassName());
        page.responseJson("{\"middle\":[{\"name\":\"品牌\",\"url\":\"" + base + "b.html\"}],\"scroll\":[{\"name\":\"最新\",\"sort\":\"0\",\"url\":\"" + base + "b?t=\"}]}");
        assertEquals(ScrollActivity_test.class.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * The filter request carries a bean named 筛选 for scrollFilterUrl. filterBack then hands back
     * one URL per tab, in tab order, plus the next filter URL.
     */
    @Test
    public void filterPageRoundTrip() {
        ScrollActivity_test activity = openTabbedPage("");
        activity.findViewById(R.id.id_scroll_filter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        JsonBean filterBean = (JsonBean) request.intent.getSerializableExtra(Constant.my_bean);
        assertEquals("筛选", filterBean.getMiddles().get(0).getName());
        // The filter activity is built by hand from the requested intent and must load the filter
        // URL.
        MyActivity filter = Robolectric.buildActivity(MyActivity.class, request.intent).setup().get();
        assertEquals(base + "filter.html", shadowOf(WebPagesTest.web(filter)).getLastLoadedUrl());

        String json = "{\"filterBack\":[{\"name\":\"最新\",\"url\":\"" + base + "goods?tagKey=xp&brand=9\"},"
                + "{\"name\":\"价格\",\"url\":\"" + base + "goods?tagKey=-2&brand=9\"},"
                + "{\"name\":\"成色\",\"url\":\"" + base + "goods?tagKey=cs&brand=9\"}],\"scrollFilterUrl\":\"" + base + "filter.html?brand=9\"}";
        // filterback must finish the filter page with RESULT_OK.
        bridge(WebPagesTest.web(filter)).filterback(json);
        idle();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The result is passed back to the tabbed activity by hand through its shadow.
        shadowOf(activity).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        idle();
        // The returned URLs replace the tab URLs whole, so no sex parameter is appended.
        assertEquals(base + "goods?tagKey=xp&brand=9", shadowOf(tabPage(activity, 0)).getLastLoadedUrl());
        tab(activity, "成色").performClick();
        assertEquals(base + "goods?tagKey=cs&brand=9", shadowOf(tabPage(activity, 2)).getLastLoadedUrl());

        // the next filter page opens on the url the filter page handed back
        activity.findViewById(R.id.id_scroll_filter).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        // The second filter request opens on filter.html?brand=9, the URL the first filter page
        // handed back.
        assertEquals(base + "filter.html?brand=9", ((JsonBean) request.intent.getSerializableExtra(Constant.my_bean)).getMiddles().get(0).getUrl());
    }

    /**
     * Covers the home search box, the empty-input toast, brand suggestions, the search result and
     * the history tag.
     */
    @Test
    public void searchTypedTextSuggestionsHistoryTagAndResults() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Tapping the home search box must start SearchActivity with a JsonBean extra.
        home.findViewById(R.id.id_search_input_content).performClick();
        Intent open = next(home);
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getSerializableExtra(Constant.my_bean) instanceof JsonBean);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        idle();
        // With empty input the tag fragment and the empty-content view are shown.
        assertTrue(fragment(search, SearchTagFragment.class).isVisible());
        assertEquals(View.VISIBLE, search.findViewById(R.id.id_search_none_content).getVisibility());

        // Searching with empty input only shows the input-null toast.
        search.findViewById(R.id.id_search_btn).performClick();
        assertEquals(search.getString(R.string.loing_input_null_tips), ShadowToast.getTextOfLatestToast());

        EditText input = (EditText) search.findViewById(R.id.id_search_edit);
        // Typing switches to the suggestion fragment, and the test then waits until the GUCCI
        // suggestion row is visible.
        input.setText("Gu");
        idle();
        assertTrue(fragment(search, SearchFilterFragment.class).isVisible());
        View root = search.getWindow().getDecorView();
        TestUtil.waitFor("brand suggestions", () -> TestUtil.visibleTexts(root).contains("GUCCI   古驰"));

        ((View) text(root, "GUCCI   古驰").getParent()).performClick();
        idle();
        SearchResultFragment result = fragment(search, SearchResultFragment.class);
        assertTrue(result.isVisible());
        assertEquals(Constant.searchUrl + "?search=GUCCI", shadowOf(result.m_obj_webview).getLastLoadedUrl());

        // Clearing the input returns to the tag fragment, where GUCCI now shows as a tag.
        input.setText("");
        idle();
        assertTrue(fragment(search, SearchTagFragment.class).isVisible());
        TextView tag = text(fragment(search, SearchTagFragment.class).getView(), "GUCCI");
        ViewGroup tags = (ViewGroup) tag.getParent();
        tags.addView(new TextView(search)); // a tag view added without margins lays out too
        // An exact 1080 width with an unspecified height is used. The child count of 2 shows GUCCI
        // was the only tag before the added view.
        tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(2, tags.getChildCount());
        // The result page is blanked, so the next check shows the tag tap caused a new load.
        result.m_obj_webview.loadUrl("about:blank");
        tag.performClick();
        idle();
        assertTrue(result.isVisible());
        assertEquals(Constant.searchUrl + "?search=GUCCI", shadowOf(result.m_obj_webview).getLastLoadedUrl());
        // The tag reloads the existing result fragment, and next(search) must give null, so no new
        // activity was started.
        assertNull(next(search));
    }
}
