/*
 * Base activity that shows a page in a ProgressWebView and reacts to callbacks that WebViewUtil
 * relays from the page. initData creates the util, attaches the progress bar and loads the page.
 * initListeners registers handlers on that util for timeouts, logout, forced login, the cart
 * count, closing, cache clearing, share data, and Alipay and WeChat payment. loadPage checks
 * connectivity and then shows either the error layout or the subclass's URL, loaded with the
 * subclass's map. initListeners dereferences m_obj_webviewUtil, which only initData creates, so
 * initListeners must run after initData.
 */
package com.valvozo.acbuy.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.ValvoZoApp;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.bean.PayInfoBean;
import com.valvozo.acbuy.mvp.login.activity.LoginActivity;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.util.MessageEvent;
import com.valvozo.acbuy.util.ProgressWebView;
import com.valvozo.acbuy.util.netWorkState;
import com.valvozo.acbuy.util.ui.chat.WebSocketUtil;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.acbuy.wxpay.WXPaymentImpl;
import com.valvozo.common.alipay.AlipayUtil;
import com.valvozo.common.base.BaseActivity;
import com.valvozo.common.base.BaseModel;
import com.valvozo.common.base.BasePresenter;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public abstract class BaseWebViewActivity<T extends BasePresenter,E extends BaseModel> extends BaseActivity<T,E>{
    @Bind(R.id.webview)
    ProgressWebView m_obj_webview;
    /**
     * Null until initData runs; every listener registration and every loadPage call go through
     * this object.
     */
    public WebViewUtil  m_obj_webviewUtil;
    @Bind(R.id.custom_progressbar)
    ProgressBar m_webview_progress;
    @Bind(R.id.id_load_error_ui)
    RelativeLayout m_obj_loadError_UI;
    /**
     * Holds the last share JSON sent by the page and stays empty until the page sends one;
     * getShareJson exposes it.
     */
    private String m_obj_shareJson = "";
    /**
     * Request code that onActivityResult answers by reloading the page.
     */
    private static final int jump2Login = 3;
    @Override
    public void initListeners() {
        // The timeout callback and the show-load-page callback both end in ShowReloadPage, which
        // swaps the web view for the error layout.
        m_obj_webviewUtil.setTimeOutLister(new WebViewUtil.IDoTimeOut() {
            @Override
            public void ReloadPage() {
                ShowReloadPage();
            }
        });
        m_obj_webviewUtil.setShowLoadPage(new WebViewUtil.IShowLoadPage() {
            @Override
            public void ReloadPage() {
                ShowReloadPage();
            }
        });
        m_obj_webviewUtil.setLoginOutLister(new WebViewUtil.ILoginOut() {
            @Override
            public void loginOut() {
                // Full logout: writes empty strings over the stored user name, password, token and
                // cookie before the session teardown below.
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.user_name,"");
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.user_pwd,"");
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.token,"");
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.cookie,"");
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);//显示的Intent
                // Teardown order: disconnect the web socket, set an empty push alias, resume push,
                // clear heads-up notification 100, clear all push notifications, then open login
                // and finish this screen. The alias callback only logs.
                WebSocketUtil.getInstance().disConnect();
                JPushInterface.setAlias(ValvoZoApp.getAppContext().getApplicationContext(), "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        Log.i("test1","别名清除成功");
                    }
                });
                JPushInterface.resumePush(ValvoZoApp.getAppContext().getApplicationContext());
                // headsUpManager may not exist yet, so the clear runs only when it is non-null.
                if(WebSocketUtil.getInstance().headsUpManager!=null) WebSocketUtil.getInstance().headsUpManager.clear(100);
                JPushInterface.clearAllNotifications(ValvoZoApp.getAppContext().getApplicationContext());
                BaseWebViewActivity.this.startActivity(intent);
                finish();
            }
        });
        m_obj_webviewUtil.setJumpLoginLister(new WebViewUtil.IJumpLogin() {
            @Override
            public void jumpLogin() {
                // Unlike loginOut, this path clears only the token and cookie and keeps the saved
                // user name and password.
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.token,"");
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);//显示的Intent
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.cookie,"");
                WebSocketUtil.getInstance().disConnect();
                JPushInterface.setAlias(ValvoZoApp.getAppContext().getApplicationContext(), "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        Log.i("test1","别名清除成功");
                    }
                });
                JPushInterface.resumePush(ValvoZoApp.getAppContext().getApplicationContext());
                if(WebSocketUtil.getInstance().headsUpManager!=null) WebSocketUtil.getInstance().headsUpManager.clear(100);
                JPushInterface.clearAllNotifications(ValvoZoApp.getAppContext().getApplicationContext());
                BaseWebViewActivity.this.startActivity(intent);
                finish();
            }
        });
        m_obj_webviewUtil.setUpdateShoppingMallLister(new WebViewUtil.IUpdateShoppingMall() {
            @Override
            public void updateShoppingMall(String num) {
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.shoppingmall_count,num);
            }
        });
        m_obj_webviewUtil.setCloseSettingWnd(new WebViewUtil.ICloseSettingWnd() {
            @Override
            public void closeSettingWnd() {
                // Clears all four stored values like loginOut, but posts UPDATE_FACE_BACK first
                // and LoginRefreshIndex last, and finishes without opening LoginActivity.
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.token,"");
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.cookie,"");
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.user_pwd,"");
                SharePreferenceUtil.getInstance(getApplicationContext()).save(Constant.user_name,"");
                EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_FACE_BACK));
                WebSocketUtil.getInstance().disConnect();
                JPushInterface.setAlias(ValvoZoApp.getAppContext().getApplicationContext(), "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        Log.i("test1","别名清除成功");
                    }
                });
                JPushInterface.resumePush(ValvoZoApp.getAppContext().getApplicationContext());
                if(WebSocketUtil.getInstance().headsUpManager!=null) WebSocketUtil.getInstance().headsUpManager.clear(100);
                JPushInterface.clearAllNotifications(ValvoZoApp.getAppContext().getApplicationContext());
                EventBus.getDefault().post(new MessageEvent(Constant.LoginRefreshIndex));
                finish();
            }
        });
        m_obj_webviewUtil.setCloseViewLister(new WebViewUtil.ICloseView() {
            @Override
            public void closeView() {
                // finish only schedules the close, so the event posted after it is still
                // delivered.
                BaseWebViewActivity.this.finish();
                EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_FACE_BACK));
            }
        });
        m_obj_webviewUtil.setCloseViewListerWithRefresh(new WebViewUtil.ICloseViewWithRefresh() {
            @Override
            public void closeView(String isrefresh) {
                // A flag of "1" also posts UPDATE_JIMAI_ID, while any other value just closes;
                // isrefresh must not be null, because equals is called on it.
                if(isrefresh.equals("1")) EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_JIMAI_ID));
                BaseWebViewActivity.this.finish();
            }
        });
        m_obj_webviewUtil.setclearCacheLister(new WebViewUtil.IClearCache() {
            @Override
            public void clearCache() {
                    // This handler only shows the confirmation toast.
                    Toast.makeText(getApplicationContext(),"清除成功",Toast.LENGTH_SHORT).show();
            }
        });
        m_obj_webviewUtil.GetShareDataLister(new WebViewUtil.IShareData() {
            @Override
            public void getShareData(String sharejson) {
                m_obj_shareJson = sharejson;
            }
        });
        m_obj_webviewUtil.setPayMsg(new WebViewUtil.IGetPayMsg() {
            @Override
            public void paymsg(String orderStr, String payType) {
                // Only payType "1" (Alipay) is handled here, and other values are ignored; WeChat
                // payment arrives through setWxPayMsg instead.
                if(payType.equals("1")) {  //支付宝
                    // Without an app that handles the alipays scheme, the payment is not started
                    // and a toast is shown instead.
                    if(checkAliPayInstalled(BaseWebViewActivity.this)) {
                        // Both calls use the same singleton with this activity as context; the
                        // result callback is registered right after pay is called.
                        AlipayUtil.getInstance().setCtx(BaseWebViewActivity.this).pay(orderStr);
                        AlipayUtil.getInstance().setCtx(BaseWebViewActivity.this).setPayCallBack(new AlipayUtil.IPayCallBack() {
                            @Override
                            public void success(String price) {
                                // On success, builds a bean with one middle entry that points at
                                // the pay-notify page, sets close to "1" and scrollindex to "0",
                                // and opens MyActivity with it. For example, price "12.50" gives a
                                // URL ending in payResult=success&total_amount=12.50, and "12.50"
                                // is also passed as PRICE_TAG.
                                JsonBean _jsonBean = new JsonBean();
                                // Middle is an inner class, so a second, throwaway JsonBean is
                                // created only to serve as its outer instance.
                                JsonBean.Middle _middle  = new JsonBean().new Middle();
                                ArrayList<JsonBean.Middle> _middles = new ArrayList<JsonBean.Middle>();
                                _middle.setName("支付成功");
                                _middle.setUrl(Constant.BaseUrl+"buyer/order/payNofity.html?id=&payResult=success&total_amount="+price);
                                _middles.add(_middle);
                                _jsonBean.setMiddles(_middles);
                                _jsonBean.setRightType("");
                                _jsonBean.setScrollindex("0");
                                _jsonBean.setClose("1");
                                Intent intent = new Intent(getApplicationContext(), MyActivity.class);
                                intent.putExtra(Constant.my_bean, _jsonBean);
                                intent.putExtra("PRICE_TAG", price);
                                BaseWebViewActivity.this.startActivity(intent);
                            }

                            @Override
                            public void error(String price) {
                                // The failure screen matches the success one except for
                                // payResult=error and an empty total_amount, and it sends no
                                // PRICE_TAG extra.
                                JsonBean _jsonBean = new JsonBean();
                                JsonBean.Middle _middle  = new JsonBean().new Middle();
                                ArrayList<JsonBean.Middle> _middles = new ArrayList<JsonBean.Middle>();
                                _middle.setName("支付失败");
                                _middle.setUrl(Constant.BaseUrl+"buyer/order/payNofity.html?id=&payResult=error&total_amount=");
                                _middles.add(_middle);
                                _jsonBean.setMiddles(_middles);
                                _jsonBean.setRightType("");
                                _jsonBean.setScrollindex("0");
                                _jsonBean.setClose("1");
                                Intent intent = new Intent(getApplicationContext(), MyActivity.class);
                                intent.putExtra(Constant.my_bean, _jsonBean);
                                BaseWebViewActivity.this.startActivity(intent);
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(),"未安装支付宝",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        m_obj_webviewUtil.setWxPayMsg(new WebViewUtil.IGetWxPayMsg() {
            @Override
            public void wxpay(String detail) {
                Log.i("test","webviewutil wxpay");
                // detail is JSON that Gson maps onto PayInfoBean, and its fields are passed to
                // WXPaymentImpl in constructor order before onPay starts the payment.
                Gson gs = new Gson();
                PayInfoBean payInfoBean = gs.fromJson(detail,PayInfoBean.class);
                WXPaymentImpl wxPayment = new WXPaymentImpl(mContext, payInfoBean.getAppid(),
                        payInfoBean.getPartnerid(), payInfoBean.getPrepayid(), payInfoBean.getPackages(),
                        payInfoBean.getNoncestr(), payInfoBean.getTimestamp(), payInfoBean.getSign(),
                        payInfoBean.getTotalfee());
                wxPayment.onPay();
            }
        });
    }
    /**
     * Returns an empty string until the page has sent share data.
     */
    public String getShareJson() {
        return m_obj_shareJson;
    }
    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        m_obj_webviewUtil = new WebViewUtil();
        // The progress bar is attached before the first load so that it tracks that load too.
        m_obj_webview.setProgressbar(m_webview_progress);
        init();
    }

    private void init() {
        loadPage();
    }

    @OnClick(R.id.id_reload_page)
    public void reloadPage() {
        loadPage();
    }

    public void ShowReloadPage() {
        // Once the error layout is showing, further timeout callbacks do nothing, so stopLoading
        // is not repeated.
        if(!m_obj_loadError_UI.isShown()) {
            m_obj_loadError_UI.setVisibility(View.VISIBLE);
            m_obj_webview.setVisibility(View.GONE);
            m_obj_webview.stopLoading();
        }
    }

    public void loadPage() {
        // When offline, the error layout is shown and nothing is loaded; its reload button calls
        // back into this method.
        if(!netWorkState.isNetWorkAvailable(getApplicationContext())) {
            m_obj_loadError_UI.setVisibility(View.VISIBLE);
            m_obj_webview.setVisibility(View.GONE);
        } else {
            m_obj_webview.setVisibility(View.VISIBLE);
            m_obj_loadError_UI.setVisibility(View.GONE);
            // getMap and getLoadUrl are read again on every load, so a subclass can change them
            // between reloads. initMap returns the util, which allows the chained call.
            m_obj_webviewUtil.initMap(getMap()).setView(m_obj_webview, this, getLoadUrl());
        }
    }

    protected abstract String getLoadUrl();

    protected abstract Map<String, String> getMap();
    @Override
    public void onDestroy() {
        // Guards against teardown before initData has created the util, when only the bound view
        // exists.
        if(m_obj_webviewUtil != null && m_obj_webview != null) {
            m_obj_webview.destroy();
            m_obj_webviewUtil.cancleHander();
        }
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 triggers a reload, and resultCode is not checked, so the page also
        // reloads when the user backs out of login.
        switch (requestCode) {
            case jump2Login:
                loadPage();
                break;

        }
    }
    public boolean checkAliPayInstalled(Context context) {
        // Returns true when some installed activity can resolve the alipays scheme intent; the
        // intent is never launched.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
