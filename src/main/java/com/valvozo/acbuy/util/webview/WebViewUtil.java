package com.valvozo.acbuy.util.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvozo.acbuy.util.ProgressWebView;
import com.valvozo.common.util.Constant;

import java.util.Map;

/**
 * 网页与原生的桥: 配置 WebView、带 token 头加载页面、超时/出错提示,
 * 网页通过 window.android.xxx(...) 调用 JsBridge 的方法, 在主线程交给对应的监听
 */
public class WebViewUtil {
    /**
     * Name under which the page reaches the bridge as window.android; the tests fetch the bridge
     * by this name too.
     */
    public static final String JS_NAME = "android";
    /**
     * In milliseconds. A page that has not finished 15 000 ms after it started calls the timeout
     * listener.
     */
    private static final int TIME_OUT = 15 * 1000;

    /**
     * Runs on the main looper. It carries both the load timer and every bridge call, so listeners
     * always run on the UI thread.
     */
    private Handler m_obj_handler = new Handler(Looper.getMainLooper());
    /**
     * Extra request headers for the load done by setView; null means a plain load.
     */
    private Map<String, String> m_obj_map;
    private WebView m_obj_webview;
    private String m_str_pageUrl;
    private JsBridge m_obj_bridge = new JsBridge();

    /**
     * Any of these listeners may stay null; a bridge call whose listener is null does nothing.
     */
    private IDoTimeOut m_obj_timeOut;
    private IShowLoadPage m_obj_showLoadPage;
    private ILoginOut m_obj_loginOut;
    private IJumpLogin m_obj_jumpLogin;
    private IUpdateShoppingMall m_obj_updateShoppingMall;
    private ICloseSettingWnd m_obj_closeSettingWnd;
    private ICloseView m_obj_closeView;
    private ICloseViewWithRefresh m_obj_closeViewWithRefresh;
    private IClearCache m_obj_clearCache;
    private IShareData m_obj_shareData;
    private IGetPayMsg m_obj_payMsg;
    private IGetWxPayMsg m_obj_wxPayMsg;
    private IgetJsonData m_obj_jsonData;
    private IGetCityList m_obj_cityList;
    private IMenuFilter m_obj_menuFilter;
    private IMenuFilterCancle m_obj_menuFilterCancle;
    private ISetAddressId m_obj_setAddressId;
    private IAddImg m_obj_addImg;
    private ISanCode m_obj_scanCode;
    private IGetSellerMsg m_obj_sellerMsg;
    private IaddImgByParam m_obj_addImgByParam;

    /**
     * Runs only if neither onPageFinished nor an error cancelled it first.
     */
    private Runnable m_obj_timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("test", "webview load time out");
            if (m_obj_timeOut != null) m_obj_timeOut.ReloadPage();
        }
    };

    /**
     * Call this before setView, which reads the map once when it loads the URL. The headers go
     * with that one request only, not with later navigations inside the page.
     */
    public WebViewUtil initMap(Map<String, String> map) {
        m_obj_map = map;
        return this;
    }

    /**
     * Configures the WebView, registers the bridge and loads url. A null url still registers the
     * bridge but loads nothing.
     */
    public void setView(ProgressWebView webview, Context ctx, String url) {
        m_obj_webview = webview;
        WebSettings settings = webview.getSettings();
        // JavaScript must be on for pages to reach the bridge; DOM storage lets them use
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Removing first keeps one timer per load: a page that starts again resets the 15
                // s count instead of adding a second timer.
                m_obj_handler.removeCallbacks(m_obj_timeOutRunnable);
                m_obj_handler.postDelayed(m_obj_timeOutRunnable, TIME_OUT);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished load ends the timer, so the timeout listener is not called.
                m_obj_handler.removeCallbacks(m_obj_timeOutRunnable);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("test", "webview error " + errorCode + " " + description);
                showLoadPage();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Failures of sub-resources such as images or scripts are ignored; only a failing
                // page itself shows the reload page.
                if (request.isForMainFrame()) {
                    Log.i("test", "webview http error " + errorResponse.getStatusCode());
                    showLoadPage();
                }
            }
        });
        // Registered before loading so the first page can call window.android at once.
        webview.addJavascriptInterface(m_obj_bridge, JS_NAME);
        // Kept even when null; post() replaces it with the WebView's current URL before each
        // bridge call.
        m_str_pageUrl = url;
        if (url == null) {
            return;
        }
        Log.i("test", "webview load " + url);
        if (m_obj_map != null) {
            webview.loadUrl(url, m_obj_map);
        } else {
            webview.loadUrl(url);
        }
    }

    /**
     * Cancels the timer first, so an error is reported once through IShowLoadPage and not again
     * later as a timeout.
     */
    private void showLoadPage() {
        m_obj_handler.removeCallbacks(m_obj_timeOutRunnable);
        if (m_obj_showLoadPage != null) m_obj_showLoadPage.ReloadPage();
    }

    public WebView getWebView() {
        return m_obj_webview;
    }

    /**
     * Drops the timer and any bridge calls still queued. Call it when the screen goes away, so no
     * listener runs against a closed screen.
     */
    public void cancleHander() {
        m_obj_handler.removeCallbacksAndMessages(null);
    }

    /**
     * 只在主线程、且当前页面来自本应用服务器 (Constant.BaseUrl) 时执行, 别的来源的页面调桥不起作用;
     * 应用给页面的 javascript: 调用不换页面, 页面仍是之前载入的那个
     */
    private void post(final Runnable r) {
        m_obj_handler.post(new Runnable() {
            @Override
            public void run() {
                // getUrl() may be null; valueOf turns it into the text "null" instead of throwing.
                String url = String.valueOf(m_obj_webview.getUrl());
                // A javascript: URL is the app calling into the page, not a new page, so the last
                // real page URL is kept.
                if (!url.startsWith("javascript:")) m_str_pageUrl = url;
                // Calls from pages outside Constant.BaseUrl are dropped without any notice.
                if (String.valueOf(m_str_pageUrl).startsWith(Constant.BaseUrl)) r.run();
            }
        });
    }

    /**
     * 注册到网页的对象 (名字 JS_NAME), 方法在 JavaScript 线程被调, 转到主线程交给监听 (仅限本应用服务器的页面)
     */
    public class JsBridge {
        /**
         * Each method runs on the WebView's JavaScript thread. Its arguments are captured as
         * finals and handed to the listener on the main thread.
         */
        @JavascriptInterface
        public void responseJson(final String json) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_jsonData != null) m_obj_jsonData.responseJson(json);
                }
            });
        }

        @JavascriptInterface
        public void getCityList(final String json) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_cityList != null) m_obj_cityList.getCityList(json);
                }
            });
        }

        @JavascriptInterface
        public void updateShoppingMall(final String num) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_updateShoppingMall != null) m_obj_updateShoppingMall.updateShoppingMall(num);
                }
            });
        }

        @JavascriptInterface
        public void loginOut() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_loginOut != null) m_obj_loginOut.loginOut();
                }
            });
        }

        @JavascriptInterface
        public void jumpLogin() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_jumpLogin != null) m_obj_jumpLogin.jumpLogin();
                }
            });
        }

        @JavascriptInterface
        public void closeSettingWnd() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_closeSettingWnd != null) m_obj_closeSettingWnd.closeSettingWnd();
                }
            });
        }

        @JavascriptInterface
        public void closeView() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_closeView != null) m_obj_closeView.closeView();
                }
            });
        }

        @JavascriptInterface
        public void closeViewWithRefresh(final String isrefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_closeViewWithRefresh != null) m_obj_closeViewWithRefresh.closeView(isrefresh);
                }
            });
        }

        @JavascriptInterface
        public void clearCache() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Clears the WebView's cache, disk files included, before the listener is
                    // told.
                    if (m_obj_webview != null) m_obj_webview.clearCache(true);
                    if (m_obj_clearCache != null) m_obj_clearCache.clearCache();
                }
            });
        }

        @JavascriptInterface
        public void getShareData(final String sharejson) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_shareData != null) m_obj_shareData.getShareData(sharejson);
                }
            });
        }

        @JavascriptInterface
        public void pay(final String orderStr, final String payType) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_payMsg != null) m_obj_payMsg.paymsg(orderStr, payType);
                }
            });
        }

        @JavascriptInterface
        public void wxpay(final String detail) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_wxPayMsg != null) m_obj_wxPayMsg.wxpay(detail);
                }
            });
        }

        @JavascriptInterface
        public void filterback(final String json) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_menuFilter != null) m_obj_menuFilter.filterback(json);
                }
            });
        }

        @JavascriptInterface
        public void filterCancle() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_menuFilterCancle != null) m_obj_menuFilterCancle.filterCancle();
                }
            });
        }

        @JavascriptInterface
        public void setAddressId(final String id) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_setAddressId != null) m_obj_setAddressId.setAddressId(id);
                }
            });
        }

        @JavascriptInterface
        public void addImg() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_addImg != null) m_obj_addImg.addImg();
                }
            });
        }

        @JavascriptInterface
        public void scanCode() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_scanCode != null) m_obj_scanCode.scanCode();
                }
            });
        }

        @JavascriptInterface
        public void getSellerMsg(final String json) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_sellerMsg != null) m_obj_sellerMsg.getSellerMsg(json);
                }
            });
        }

        @JavascriptInterface
        public void addImgByParam(final String id, final String max, final String uploadUrl, final String ifRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_obj_addImgByParam != null) m_obj_addImgByParam.addImgByParam(id, max, uploadUrl, ifRefresh);
                }
            });
        }
    }

    /**
     * For the timeout only; load errors go to setShowLoadPage.
     */
    public void setTimeOutLister(IDoTimeOut lister) {
        m_obj_timeOut = lister;
    }

    public void setShowLoadPage(IShowLoadPage lister) {
        m_obj_showLoadPage = lister;
    }

    public void setLoginOutLister(ILoginOut lister) {
        m_obj_loginOut = lister;
    }

    public void setJumpLoginLister(IJumpLogin lister) {
        m_obj_jumpLogin = lister;
    }

    public void setUpdateShoppingMallLister(IUpdateShoppingMall lister) {
        m_obj_updateShoppingMall = lister;
    }

    public void setCloseSettingWnd(ICloseSettingWnd lister) {
        m_obj_closeSettingWnd = lister;
    }

    public void setCloseViewLister(ICloseView lister) {
        m_obj_closeView = lister;
    }

    public void setCloseViewListerWithRefresh(ICloseViewWithRefresh lister) {
        m_obj_closeViewWithRefresh = lister;
    }

    public void setclearCacheLister(IClearCache lister) {
        m_obj_clearCache = lister;
    }

    public void GetShareDataLister(IShareData lister) {
        m_obj_shareData = lister;
    }

    public void setPayMsg(IGetPayMsg lister) {
        m_obj_payMsg = lister;
    }

    public void setWxPayMsg(IGetWxPayMsg lister) {
        m_obj_wxPayMsg = lister;
    }

    public void setLister(IgetJsonData lister) {
        m_obj_jsonData = lister;
    }

    public void setCityListLister(IGetCityList lister) {
        m_obj_cityList = lister;
    }

    public void setMenuFilterbackLister(IMenuFilter lister) {
        m_obj_menuFilter = lister;
    }

    public void setMenuFilterCancle(IMenuFilterCancle lister) {
        m_obj_menuFilterCancle = lister;
    }

    public void SetAddressIdLister(ISetAddressId lister) {
        m_obj_setAddressId = lister;
    }

    public void setAddImgLister(IAddImg lister) {
        m_obj_addImg = lister;
    }

    public void setScanCodeLister(ISanCode lister) {
        m_obj_scanCode = lister;
    }

    public void setSellerMsgLister(IGetSellerMsg lister) {
        m_obj_sellerMsg = lister;
    }

    public void setAddByParam(IaddImgByParam lister) {
        m_obj_addImgByParam = lister;
    }

    /**
     * Called when a load runs longer than TIME_OUT.
     */
    public interface IDoTimeOut {
        void ReloadPage();
    }

    /**
     * Called on a load error or a main-frame HTTP error.
     */
    public interface IShowLoadPage {
        void ReloadPage();
    }

    public interface ILoginOut {
        void loginOut();
    }

    public interface IJumpLogin {
        void jumpLogin();
    }

    public interface IUpdateShoppingMall {
        void updateShoppingMall(String num);
    }

    public interface ICloseSettingWnd {
        void closeSettingWnd();
    }

    public interface ICloseView {
        void closeView();
    }

    public interface ICloseViewWithRefresh {
        void closeView(String isrefresh);
    }

    public interface IClearCache {
        void clearCache();
    }

    public interface IShareData {
        void getShareData(String sharejson);
    }

    public interface IGetPayMsg {
        void paymsg(String orderStr, String payType);
    }

    public interface IGetWxPayMsg {
        void wxpay(String detail);
    }

    public interface IgetJsonData {
        void responseJson(String json);
    }

    public interface IGetCityList {
        void getCityList(String json);
    }

    public interface IMenuFilter {
        void filterback(String json);
    }

    public interface IMenuFilterCancle {
        void filterCancle();
    }

    public interface ISetAddressId {
        void setAddressId(String id);
    }

    public interface IAddImg {
        void addImg();
    }

    public interface ISanCode {
        void scanCode();
    }

    public interface IGetSellerMsg {
        void getSellerMsg(String json);
    }

    public interface IaddImgByParam {
        void addImgByParam(String id, String max, String uploadUrl, String ifRefresh);
    }
}
