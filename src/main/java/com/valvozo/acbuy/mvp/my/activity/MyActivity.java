/*
 * Shows a web page in a swipe-refresh web view screen, set up from a serialized JsonBean passed in
 * the launching intent, and acts on callbacks from the page. initPresenter reads the bean and its
 * refresh and close flags. initView sets the header title and the right icon's text and tag from
 * the bean's right type. initData installs the token and device headers and the first middle URL
 * before the base class continues. Page callbacks coming through m_obj_webviewUtil open further
 * screens, return results to the caller, start a code scan or start an image pick. Picked or
 * captured images are compressed, turned into multipart bodies and uploaded through mPresenter,
 * whose result callbacks push data back into the page through JavaScript. The fields
 * whichPageCarmera and callAlerect, set before each pick, choose which upload call is made and how
 * its result is handled. EventBus events reload this page or the previous web view page.
 */
package com.valvozo.acbuy.mvp.my.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.sharesdk.share.ShareSdkUtil;

import com.baoyz.actionsheet.ActionSheet;
import com.common.chatkit.bean.ContactSellerMsgBean;
import com.common.chatkit.utils.Msg;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.base.activity.BaseSwipeRefreshActivity;
import com.valvozo.acbuy.base.activity.BaseWebViewActivity;
import com.valvozo.acbuy.base.api.ApiConstants;
import com.valvozo.acbuy.mvp.index.activity.IndexActivity;
import com.valvozo.acbuy.mvp.index.activity.ShoppingMallActivity;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.acbuy.mvp.my.bean.ShareJsonBean;
import com.valvozo.acbuy.mvp.my.model.MyActivityContract;
import com.valvozo.acbuy.mvp.my.model.MyActivityModel;
import com.valvozo.acbuy.mvp.my.persenter.MyActivityPresenter;
import com.valvozo.acbuy.mvp.ordermanager.activity.SecondActivity;
import com.valvozo.acbuy.util.FileUtil;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.acbuy.util.MessageEvent;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.popuwindow.MorePopWindow;
import com.valvozo.acbuy.util.ui.chat.ChatSamplesListAdapter;
import com.valvozo.acbuy.util.ui.chat.MessagesListActivity;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.baseapp.AppManager;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * Implements MyActivityContract.View so the presenter can report upload results, loading state and
 * errors back to this screen; initPresenter links the presenter and model with setVM.
 */
public class MyActivity extends BaseSwipeRefreshActivity<MyActivityPresenter, MyActivityModel>  implements
        MyActivityContract.View {
    /**
     * Message what value used by the scan callback, so that startScancode runs from handleMessage
     * rather than inside the page callback.
     */
    private final int SACN_CODE_Page=3;
    /**
     * Used in two roles: as the result code set by the setAddressId callback, and as the request
     * code checked in onActivityResult for an address returned by a child screen.
     */
    private final static int ShoppingMall=2;
    @Bind(R.id.id_common_closetoindex)
    IconView m_obj_closeIcon;
    @Bind(R.id.id_header_tx)
    TextView m_obj_header_tx;
    @Bind(R.id.id_common_right_icon)
    IconView m_obj_rightIcon;
    @Bind(R.id.id_login_title)
    RelativeLayout m_obj_title;
    private String m_str_url;
    /**
     * Multipart key for the session part in gallery uploads; the camera path in onActivityResult
     * uses the key "sid" instead.
     */
    private String m_obj_sessionId="sessionId";
    /**
     * True when a pick was started by the page's addImg callback, which routes the upload to
     * upload_publish; set back to false by the right-icon camera action.
     */
    private boolean whichPageCarmera=false;
    private String defaultMsg="";
    /**
     * 0 marks a page-driven addImgByParam upload to the host stored in ApiConstants; 1 marks the
     * right-icon camera upload, whose returned obj is saved as the user icon in returnuUpload.
     */
    private int callAlerect=0;
    /**
     * Becomes UPDATE_JIMAI_ID when that event arrives; onDestroy then reloads the previous web
     * view page and sets it back to UPDATE_DEFAULT.
     */
    private String m_str_isrefresh= Constant.UPDATE_DEFAULT;
    /**
     * Maximum number of images for multi-select, kept as a string and parsed with Integer.parseInt
     * when the gallery opens, so a non-numeric value from the page throws NumberFormatException;
     * returnuUpload resets it to "1".
     */
    private String m_obj_max="1";
    private String m_obj_id;
    /**
     * "1" makes a successful page-driven upload post UPDATE_FACE_BACK; returnuUpload and
     * showErrorTip set it back to "-1".
     */
    private String m_obj_isRefresh="-1";
    private String m_str_addressID="-1";
    MorePopWindow m_obj_leftTopWindow;
    /**
     * Filled by setMap in initData and handed to the base class through getMap.
     */
    private HashMap<String,String> m_obj_map=new HashMap<String,String>();
    JsonBean jsonBean;
    /**
     * Returned by isRefresh; starts as true and is changed only by the bean's currentRefresh value
     * in initPresenter.
     */
    private boolean m_b_isrefresh=true;
    private ListView list1;
    private ArrayAdapter arr_adapter;
    /**
     * Created as a field while the activity is being constructed, so it is tied to the main
     * looper; page callbacks send messages here, so navigation and scanning start on the main
     * thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case  1:
                    JsonBean jsonBean=new JsonBean();
                    // Case 1 parses the JSON that responseJson put under "userDetailjson" into a
                    // new bean, which decides the next screen and is then passed to it.
                    jsonBean=JsonParse.jsonParsing(msg.getData().getString("userDetailjson"));
                    Intent intent=new Intent();
                    // A non-empty scolls list takes precedence: the bean goes to
                    // ScrollActivity_test, and the right type and middles are not checked.
                    if(jsonBean.getScolls()!=null&&jsonBean.getScolls().size()>0){
                        intent.setClass(getApplicationContext(),ScrollActivity_test.class);
                    }else {
                        // With no middles, break leaves the switch early and no activity is
                        // started.
                        if(jsonBean.getMiddles().isEmpty()) break;
                        // The right type is checked first, then the first middle's name is
                        // compared with four titles. Each match opens ShoppingMallActivity with
                        // that title and the first middle's URL. For example, a name of "购物车" with
                        // any other right type opens ShoppingMallActivity titled "购物车".
                        if(jsonBean.getRightType().equals("商品详情")){
                            intent.setClass(getApplicationContext(),ShoppingMallActivity.class);
                            intent.putExtra("title","商品详情");
                            intent.putExtra("url",jsonBean.getMiddles().get(0).getUrl());
                        }else if (jsonBean.getMiddles().get(0).getName().equals("养护购买")){
                            intent.setClass(getApplicationContext(),ShoppingMallActivity.class);
                            intent.putExtra("title","养护购买");
                            intent.putExtra("url",jsonBean.getMiddles().get(0).getUrl());
                        }else if (jsonBean.getMiddles().get(0).getName().equals("确认下单")){
                            intent.setClass(getApplicationContext(),ShoppingMallActivity.class);
                            intent.putExtra("title","确认下单");
                            intent.putExtra("url",jsonBean.getMiddles().get(0).getUrl());
                        }else if (jsonBean.getMiddles().get(0).getName().equals("购物车")){
                            intent.setClass(getApplicationContext(),ShoppingMallActivity.class);
                            intent.putExtra("title","购物车");
                            intent.putExtra("url",jsonBean.getMiddles().get(0).getUrl());
                        }else if (jsonBean.getMiddles().get(0).getName().equals("出售")){
                            intent.setClass(getApplicationContext(),ShoppingMallActivity.class);
                            intent.putExtra("title","出售");
                            intent.putExtra("url",jsonBean.getMiddles().get(0).getUrl());
                        }else {
                            // Any other first middle name opens a new MyActivity, which reads the
                            // same bean in its own initPresenter.
                            intent.setClass(getApplicationContext(),MyActivity.class);
                        }
                    }
                    // The bean is attached on every path that reaches this point, so each target
                    // can read it under Constant.my_bean.
                    intent.putExtra(Constant.my_bean,jsonBean);
                    startActivity(intent);
                    break;
                case SACN_CODE_Page:
                    startScancode();
                    break;
                default:break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister at the end of onDestroy; until then,
        // onEventMainThread receives every posted MessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getLoadUrl() {
        return m_str_url;
    }

    @Override
    protected  boolean isRefresh(){
        return m_b_isrefresh;
    }

    @Override
    protected Map<String, String> getMap() {
        return m_obj_map;
    }

    @Override
    public int getLayoutId() {
        return R.layout.webview_layout;
    }

    @Override
    public void initPresenter() {
        initImageLoader(this);
        mPresenter.setVM(this, mModel);
        Intent intent = getIntent();
        jsonBean = (JsonBean)intent.getSerializableExtra(Constant.my_bean);
        if (jsonBean != null) {
            // "0" turns refresh off and "1" turns it on; any other value keeps the default of
            // true.
            if (jsonBean.getCurrentRefresh().equals("0")){
                m_b_isrefresh=false;
            }else if(jsonBean.getCurrentRefresh().equals("1")){
                m_b_isrefresh=true;
            }
        }
        Log.i("test", "jsonbean = " + jsonBean);
        if(jsonBean!=null){
            // "0" hides the close icon; any other value shows it.
            if (jsonBean.getClose().equals("0")){
                m_obj_closeIcon.setVisibility(View.GONE);
            }else {
                m_obj_closeIcon.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Stores the URL returned by getLoadUrl; initListView changes it before calling loadPage so
     * that the reload shows the chosen filter page.
     */
    public void setLoadUrl(String url){
        m_str_url=url;
    }

    @Override
    public void initData() {
        // The header map and the first middle's URL are set before delegating to super.initData,
        // so getMap and getLoadUrl already return them during the rest of the base set-up.
        setMap();
        setLoadUrl(jsonBean.getMiddles().get(0).getUrl());
        super.initData();
    }

    @Override
    public void initListeners() {
        // The base listeners are set up first; m_obj_webviewUtil is inherited from the base class,
        // and the page callbacks are attached to it here.
        super.initListeners();
        /**
         * 获取网页上传的Json
         */
        m_obj_webviewUtil.setLister(new WebViewUtil.IgetJsonData() {
            @Override
            public void responseJson(String json) {
                // The JSON travels in a Message under "userDetailjson", which handleMessage case 1
                // reads back, so navigation is done on the handler's thread.
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundleData = new Bundle();
                bundleData.putString("userDetailjson", json);
                message.setData(bundleData);
                handler.sendMessage(message);
            }
        });

        /**
         * 右侧点击监听
         */
        m_obj_rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag assigned in initView decides the action; each branch compares it with
                // one Constant tag.
                if (m_obj_rightIcon.getTag().equals(Constant.addBankCardTag)){
                    // Reuses this screen's bean, and changes it in place: the right type is
                    // cleared and the first entry of the first right_filter_lists group becomes
                    // the only middle, with its currentRefresh. The new MyActivity then loads that
                    // entry's URL.
                    jsonBean.setRightType("");
                    JsonBean.Middle middle=new JsonBean().new Middle();
                    ArrayList<JsonBean.Middle> middles=new ArrayList<>();
                    middle.setName(jsonBean.getRight_filter_lists().get(0).get(0).getName());
                    middle.setUrl(jsonBean.getRight_filter_lists().get(0).get(0).getUrl());
                    middles.add(middle);
                    jsonBean.setMiddles(middles);
                    jsonBean.setCurrentRefresh(jsonBean.getRight_filter_lists().get(0).get(0).getCurrentRefresh());
                    Intent intent=new Intent(getApplicationContext(),MyActivity.class);
                    intent.putExtra(Constant.my_bean,jsonBean);
                    startActivity(intent);
                }else if (m_obj_rightIcon.getTag().equals(Constant.Filter_calendarTag)){
                    // A new popup is inflated on every click; initListView fills it with the names
                    // of the first filter group.
                    View bubbleView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_popup_view, null);
                    m_obj_leftTopWindow = new MorePopWindow(MyActivity.this, bubbleView);
                    m_obj_leftTopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores full opacity to the window background after the popup
                            // closes.
                            m_obj_leftTopWindow.backgroundAlpha(1f);
                        }
                    });
                    initListView(bubbleView);
                    m_obj_leftTopWindow.showPopupWindow(m_obj_rightIcon);
                }else if (m_obj_rightIcon.getTag().equals(Constant.Call_carmearTag)){
                    // A right-icon camera pick: callAlerect 1 makes returnuUpload store the
                    // uploaded image as the user icon.
                    whichPageCarmera=false;
                    callAlerect=1;
                    alertSelect();
                }else if (m_obj_rightIcon.getTag().equals(Constant.historyFeedbackTag)){
                    // Same as the add-bank-card branch, except that the current refresh flag of
                    // the filter entry is not copied.
                    jsonBean.setRightType("");
                    JsonBean.Middle middle=new JsonBean().new Middle();
                    ArrayList<JsonBean.Middle> middles=new ArrayList<>();
                    middle.setName(jsonBean.getRight_filter_lists().get(0).get(0).getName());
                    middle.setUrl(jsonBean.getRight_filter_lists().get(0).get(0).getUrl());
                    middles.add(middle);
                    jsonBean.setMiddles(middles);
                    Intent intent=new Intent(getApplicationContext(),MyActivity.class);
                    intent.putExtra(Constant.my_bean,jsonBean);
                    startActivity(intent);
                }else if (m_obj_rightIcon.getTag().equals(Constant.ShareTag)){
                    // The page-supplied share JSON sets the icon, target URL and content; when
                    // parsing gives null, fixed fallback values are used. The app name is always
                    // the title.
                    String shareJson=getShareJson();
                    ShareJsonBean shareJsonBean=gs.fromJson(shareJson,ShareJsonBean.class);
                    if (shareJsonBean!=null){
                        ShareSdkUtil.getInstance(getApplicationContext(), ShareSdkUtil.Special.NO).setValues(MyActivity.this.getResources().getString(R.string.app_name), shareJsonBean.getIcon(),shareJsonBean.getTargeturl(),shareJsonBean.getContent());
                    }else {
                        ShareSdkUtil.getInstance(getApplicationContext(), ShareSdkUtil.Special.NO).setValues(MyActivity.this.getResources().getString(R.string.app_name), "","","test");
                    }
                    ShareSdkUtil.getInstance(getApplicationContext(), ShareSdkUtil.Special.NO).showShare();
                }
            }
        });

        m_obj_webviewUtil.setMenuFilterbackLister(new WebViewUtil.IMenuFilter() {
            @Override
            public void filterback(String json) {
                // Returns the page's filter JSON to the calling screen under "filterJson" with
                // RESULT_OK, then closes.
                Bundle bundle=new Bundle();
                bundle.putString("filterJson",json);
                Intent intent=new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        m_obj_webviewUtil.setMenuFilterCancle(new WebViewUtil.IMenuFilterCancle() {
            @Override
            public void filterCancle() {
                finish();
            }
        });

        m_obj_webviewUtil.SetAddressIdLister(new WebViewUtil.ISetAddressId() {
            @Override
            public void setAddressId(String id) {
                // Returns the id to the caller with result code ShoppingMall. It also posts
                // UPDATE_ADDRESS_ID so that every registered MyActivity passes the id to the
                // page's loadAddress, including screens that were not waiting for a result.
                Intent intent=new Intent();
                intent.putExtra("AddressId",id);
                setResult(ShoppingMall,intent);
                EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_ADDRESS_ID,id));
                finish();
            }
        });


        m_obj_webviewUtil.setAddImgLister(new WebViewUtil.IAddImg() {
            @Override
            public void addImg() {
                // Page-started pick for publishing: whichPageCarmera true routes the compressed
                // images to upload_publish; callAlerect is left unchanged.
                whichPageCarmera=true;
                alertSelect();
            }
        });

        m_obj_webviewUtil.setScanCodeLister(new WebViewUtil.ISanCode() {
            @Override
            public void scanCode() {
                // Goes through the handler with SACN_CODE_Page instead of starting the scanner
                // directly.
                Message message=Message.obtain();
                message.what=SACN_CODE_Page;
                handler.sendMessage(message);
            }
        });

        m_obj_webviewUtil.setSellerMsgLister(new WebViewUtil.IGetSellerMsg() {
            @Override
            public void getSellerMsg(String json) {
                // Builds the chat target from the JSON's avatar, title and toUser. The raw JSON
                // also goes along as the "ContactSellerBean" extra, and the chat sample type is
                // CUSTOM_LAYOUT.
                ContactSellerMsgBean contactSellerMsgBean=gs.fromJson(json,ContactSellerMsgBean.class);
                Intent intent=new Intent(getApplicationContext(),MessagesListActivity.class);
                Bundle bundle=new Bundle();
                intent.putExtra("ContactSellerBean",json);
                MessageBean.Data messageBean=new MessageBean().new Data();
                messageBean.setAvatar(contactSellerMsgBean.getAvatar());
                messageBean.setTitle(contactSellerMsgBean.getTitle());
                messageBean.setMemberId(contactSellerMsgBean.getToUser());
                bundle.putSerializable("MessageBean",messageBean);
                bundle.putSerializable("type",ChatSamplesListAdapter.ChatSample.Type.CUSTOM_LAYOUT);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        m_obj_webviewUtil.setAddByParam(new WebViewUtil.IaddImgByParam() {
            @Override
            public void addImgByParam(String id,String max, String uploadUrl,String ifRefresh) {
                // Stores the page's upload URL in ApiConstants for the callAlerect 0 upload. The
                // id is kept so returnuUpload can echo it to showImages, and max and the refresh
                // flag apply to this pick only.
                ApiConstants.setNETEAST_HOST_UploadImg(uploadUrl);
                m_obj_id=id;
                m_obj_max=max;
                m_obj_isRefresh=ifRefresh;
                callAlerect=0;
                alertSelect();
            }
        });

        m_obj_closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands control to AppManager to return to IndexActivity, whereas the back button
                // only finishes this screen.
                AppManager.getAppManager().returnToActivity(IndexActivity.class);
            }
        });
    }


    /**
     * Lists the names of the first right_filter_lists group; a click reloads this same screen with
     * that entry's URL instead of opening a new one.
     */
    private void initListView(View bubbleView) {
        list1 = (ListView) bubbleView.findViewById(R.id.list);
        // The array follows the order of the group, so a clicked position maps straight back to
        // the same entry for its URL.
        String[] arr_data = new String[jsonBean.getRight_filter_lists().get(0).size()];
        for (int i = 0; i < jsonBean.getRight_filter_lists().get(0).size();i++){
            arr_data[i]=jsonBean.getRight_filter_lists().get(0).get(i).getName();
        }
        arr_adapter = new ArrayAdapter<String>(this,R.layout.listview_item,arr_data);
        list1.setAdapter(arr_adapter);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                m_obj_leftTopWindow.dismiss();
                setLoadUrl(jsonBean.getRight_filter_lists().get(0).get(position).getUrl());
                loadPage();

            }
        });
    }



        @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void showNetErrorTip() {
        super.showNetErrorTip();
    }

    @Override
    public void initView() {
        super.initView();
        m_obj_title.setVisibility(View.VISIBLE);
        m_obj_header_tx.setText(jsonBean.getMiddles().get(0).getName());
        if (jsonBean.getRightType().equals(Constant.addBankCard)){
            m_obj_rightIcon.setVisibility(View.VISIBLE);
            m_obj_rightIcon.setText(getResources().getString(R.string.add));
            m_obj_rightIcon.setTag(Constant.addBankCardTag);
        }else if(jsonBean.getRightType().equals(Constant.Share)){
            m_obj_rightIcon.setVisibility(View.VISIBLE);
            m_obj_rightIcon.setText(getResources().getString(R.string.share));
            m_obj_rightIcon.setTag(Constant.ShareTag);
        }else if (jsonBean.getRightType().equals(Constant.Filter_calendar)){
            // The filter icon gets its text and tag but is set to GONE.
            m_obj_rightIcon.setVisibility(View.GONE);
            m_obj_rightIcon.setText(getResources().getString(R.string.filter));
            m_obj_rightIcon.setTag(Constant.Filter_calendarTag);
        }else if (jsonBean.getRightType().equals(Constant.Call_carmear)){
            m_obj_rightIcon.setVisibility(View.VISIBLE);
            m_obj_rightIcon.setText(getResources().getString(R.string.carmear));
            m_obj_rightIcon.setTag(Constant.Call_carmearTag);
        }else if(jsonBean.getRightType().equals(Constant.historyFeedback)){
            m_obj_rightIcon.setVisibility(View.VISIBLE);
            m_obj_rightIcon.setText(getResources().getString(R.string.add));
            m_obj_rightIcon.setTag(Constant.historyFeedbackTag);
        }
    }

    private void setMap(){
        // Headers for the page: the saved login token from shared preferences and the Android
        // device type.
        m_obj_map.put(Constant.token,SharePreferenceUtil.getInstance(getApplicationContext()).get(Constant.token));
        m_obj_map.put(Constant.deviceType,Constant.deviceType_android);
    }

    @OnClick(R.id.id_header_back)
    public void back(){
        finish();
    }


    /**
     * Shared by the share action and the seller message callback to parse JSON from the page.
     */
    Gson gs=new Gson();
    @Override
    public void returnuUpload(CommonBean commonBean) {
        hideloadingdialog();
        if(callAlerect==0){
            if(commonBean.getCode().equals("1")){
                if(m_obj_isRefresh.equals("1")){
                   EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_FACE_BACK));
                }
                // The regex matches one backslash and the replacement writes two, so the text
                // survives inside the single-quoted JavaScript literal: an obj of a\b becomes a\\b
                // in the script, which JavaScript reads back as a\b.
                String str=commonBean.getObj().replaceAll("\\\\","\\\\\\\\");
                m_obj_webviewUtil.getWebView().loadUrl("javascript:showImages('"+str+"','"+m_obj_id+"')");
                Log.i("test","obj = "+commonBean.getObj());
            }
        }else if(callAlerect==1){
            EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_FACE_BACK));
            SharePreferenceUtil.getInstance(getApplicationContext()).save(Msg.USER_INFO_ICON,commonBean.getObj());
        }
        // Resets so that the next pick uses single select and no refresh unless the page sets them
        // again.
        m_obj_isRefresh="-1";
        m_obj_max="1";
    }

    @Override
    public void returnUpload_Publish(CommonBean commonBean) {
        hideloadingdialog();
        Toast.makeText(getApplicationContext(),commonBean.getMessage(),Toast.LENGTH_SHORT).show();
        if(commonBean.getCode().equals("1")){
            m_obj_webviewUtil.getWebView().loadUrl("javascript:showImages('"+commonBean.getObj()+"')");
        }
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {
        hideloadingdialog();
    }

    @Override
    public void showErrorTip(String msg) {
        m_obj_isRefresh="-1";
        hideloadingdialog();
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // If the screen below is a web view activity with a live web view, and an UPDATE_JIMAI_ID
        // event arrived while this screen was open, that page is reloaded once.
        if (AppManager.getAppManager().preActivity() instanceof BaseWebViewActivity) {
            if (AppManager.getAppManager().preActivity()!=null&&((BaseWebViewActivity) AppManager.getAppManager().preActivity()).m_obj_webviewUtil != null
                    && ((BaseWebViewActivity) AppManager.getAppManager().preActivity()).m_obj_webviewUtil.getWebView() != null) {
                if (m_str_isrefresh.equals(Constant.UPDATE_JIMAI_ID)){
                    ((BaseWebViewActivity) AppManager.getAppManager().preActivity()).loadPage();
                    m_str_isrefresh = Constant.UPDATE_DEFAULT;
                }
            }
        }
        super.onDestroy();
        // After the base teardown, the bean's refresh "1" posts ParentRefresh, which makes the
        // registered screens reload; any other non-null value posts UPDATE_DEFAULT; null posts
        // nothing.
        if (jsonBean.getRefresh()!=null){
            if (jsonBean.getRefresh().equals("1")) {
                EventBus.getDefault().post(new MessageEvent(Constant.ParentRefresh));
            }else {
                EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_DEFAULT));
            }
        }

        // Unregistering comes last, after this screen's own posts.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(MessageEvent event) {
        if (event.getMsg().equals(Constant.UPDATE_FACE_BACK)) {
            loadPage();
        }
        if (event.getMsg().equals(Constant.ParentRefresh)){
            loadPage();
        }
        if (event.getMsg().equals(Constant.LoginRefreshIndex)){
            loadPage();
        }
        if(event.getMsg().equals(Constant.UPDATE_JIMAI_ID)){
            m_str_isrefresh=Constant.UPDATE_JIMAI_ID;
        }
        if(event.getMsg().equals(Constant.UPDATE_ADDRESS_ID)){
            m_obj_webviewUtil.getWebView().loadUrl("javascript:loadAddress('"+event.getId()+"')");
        }
    }

    /**
     * Callback shape taking the Uri of a picked image and its decoded bitmap.
     */
    public interface OnPictureSelectedListener {
        void onPictureSelected(Uri fileUri, Bitmap bitmap);
    }
    private FunctionConfig functionConfig;
    /**
     * Shows a sheet with gallery (index 0) and camera (index 1). On Android M and later both go
     * through checkPermission, because runtime permissions start at that level; older versions
     * open the gallery or camera directly.
     */
    private void alertSelect(){

        functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(3)
                .setEnableRotate(true)
                .setEnableCamera(true)
                .build();


        ActionSheet.createBuilder(getApplicationContext(), getSupportFragmentManager())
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
                                if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
                                    checkPermission(PIC_TYPE.Gallery);
                                }else {
                                    functionConfig = new FunctionConfig.Builder()
                                            .setMutiSelectMaxSize(Integer.parseInt(m_obj_max))
                                            .build();
                                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                }
                                break;
                            case 1:
                                if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
                                    checkPermission(PIC_TYPE.CARMERA);
                                }else {
                                    photo();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * 初始化配置
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
        config.denyCacheImageMultipleSizesInMemory();

        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        // 缓存到磁盘的最大数据
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO makes the most recently requested images load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }


    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // inSampleSize 2 decodes at half the width and height, so a quarter of the pixels;
        // inPurgeable is set on the same options.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * 上传多张图片
     */
    private Map<String, RequestBody> uploadFile_carmera() {
        Map<String, RequestBody> photos = new HashMap<>();
        photos.clear();
        for (int i = 0; i < m_list_picPath.size(); i++) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), new File(m_list_picPath.get(i)));
            // The key closes the name value and adds a filename parameter. When it is written into
            // a form-data header of the shape name="key", index 0 with path /x/a.png gives
            // name="faceImg0"; filename="/x/a.png".
            photos.put("faceImg" + i + "\"; filename=\""+ m_list_picPath.get(i), requestFile);
        }
        return photos;
    }

    /**
     * Same part scheme as uploadFile_carmera, but it reads the compressed Files in m_list_picFile;
     * the filename is the File's string form, which is its path.
     */
    private Map<String, RequestBody> uploadFile() {
        Map<String, RequestBody> photos = new HashMap<>();
        photos.clear();
        for (int i = 0; i < m_list_picFile.size(); i++) {
            Log.i("test1","upload file path = "+m_list_picFile.get(i).getName());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), m_list_picFile.get(i));
            photos.put("faceImg" + i + "\"; filename=\""+ m_list_picFile.get(i), requestFile);
        }
        return photos;
    }

    /**
     * 相册
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    private List<PhotoInfo> list = new ArrayList<PhotoInfo>();
    /**
     * A null result list is ignored. Otherwise the loading dialog opens, both path lists are
     * cleared, and the selected photo paths go to compressWithRx; a failure does nothing.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                showloadingdialog();
                m_list_picPath.clear();
                m_list_picFile.clear();
                ArrayList<String> file_temp=new ArrayList<>();
                file_temp.clear();
                for (int j = 0; j < resultList.size(); j++) {
                    Log.i("test1","resultlist = j="+resultList.get(j).getPhotoPath());
                    file_temp.add(resultList.get(j).getPhotoPath());
                }
                compressWithRx(file_temp);

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };
    /**
     * Paths of saved camera images, filled by saveBitmap and read by uploadFile_carmera.
     */
    private List<String> m_list_picPath=new ArrayList<String>();
    /**
     * Compressed gallery images, refilled by compressWithRx and read by uploadFile.
     */
    private List<File> m_list_picFile=new ArrayList<File>();
    /**
     * The capture goes to external storage under this folder and file name. The same file is
     * reused on every capture: photo writes it and onActivityResult reads and then deletes it.
     */
    private String localTempImgDir =  "/valvozo";
    private String localTempImgFileName = "/1.jpg";

    /**
     * Selects which permission set checkPermission checks; DEFAULT matches neither branch there,
     * so it does nothing.
     */
    public enum PIC_TYPE{
        DEFAULT,
        CARMERA,
        Gallery,
    }

    private OnPictureSelectedListener mOnPictureSelectedListener;

    private Uri mDestinationUri;

    private final static int TAKE_PICTURE = 1;

    /**
     * Observable.just emits on the calling thread; observeOn(io) moves the Luban compression off
     * the main thread, and the second observeOn brings the result back for the UI and the upload.
     * An IOException becomes null, which is reported through showErrorTip.
     */
    private void compressWithRx(List<String> photos) {
        Observable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Func1<List<String>, List<File>>() {
                    @Override
                    public List<File> call(List<String> list) {
                        try {
                            return Luban.with(MyActivity.this).load(list).get();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<File>>() {
                    @Override
                    public void call(List<File> files) {
                        if (files == null) {
                            showErrorTip("图片压缩失败");
                            return;
                        }
                        m_list_picFile.clear();
                        for (int i=0;i<files.size();i++){
                            Log.i("test2","返回的图片"+files.get(i).getName());
                            m_list_picFile.add(files.get(i));
                        }
                        // A session part holding defaultMsg goes under m_obj_sessionId.
                        // whichPageCarmera then selects upload_publish, or else callAlerect picks
                        // the configured host (0) or the default upload (1).
                        HashMap<String,RequestBody> map=new HashMap<String, RequestBody>();
                        RequestBody session = RequestBody.create(MediaType.parse("application/json"), defaultMsg);
                        map.put(m_obj_sessionId, session);
                        if(whichPageCarmera){
                            mPresenter.upload_publish(map,uploadFile());
                        }else {
                            if (callAlerect==0){
                                mPresenter.upload(ApiConstants.getNETEAST_HOST_UploadImg(),map,uploadFile());
                            }else if(callAlerect==1){
                                mPresenter.upload(map, uploadFile());
                            }
                        }
                    }
                });
    }

    /**
     * Requested with code 1 for the gallery; the camera permission uses code 0.
     * onRequestPermissionsResult matches both codes.
     */
    private final String[] PERMISSIONS_STORAGE = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private final String[] PERMISSIONS_CAMERA = new String[] {
            Manifest.permission.CAMERA };

    /**
     * Makes sure the folder exists, then asks a camera app to write the full-size photo to the
     * fixed file through EXTRA_OUTPUT; the result comes back under TAKE_PICTURE.
     */
    public void photo() {
        File dir = new File(Environment.getExternalStorageDirectory() + localTempImgDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, localTempImgFileName);
        Uri u = Uri.fromFile(f);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // u is file path of image
        Uri photoUri = Uri.fromFile(f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, TAKE_PICTURE);

    }


    /**
     * The camera needs CAMERA, and the gallery needs both storage permissions; if any is missing a
     * request is made and the flow continues in onRequestPermissionsResult, otherwise the camera
     * or gallery opens at once.
     */
    private void checkPermission( PIC_TYPE type ) {
        if(type.equals(PIC_TYPE.CARMERA)){
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(type);
            } else {
                photo();
            }
        }else if(type.equals(PIC_TYPE.Gallery)){
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(type);
            } else {
                functionConfig = new FunctionConfig.Builder()
                        .setMutiSelectMaxSize(Integer.parseInt(m_obj_max))
                        .build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
            }
        }

    }

    private void requestPermission( PIC_TYPE type) {
        if (type.equals(PIC_TYPE.CARMERA)){
            ActivityCompat.requestPermissions(MyActivity.this, PERMISSIONS_CAMERA,0);
        }else if (type.equals(PIC_TYPE.Gallery)){
            ActivityCompat.requestPermissions(MyActivity.this, PERMISSIONS_STORAGE,1);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 0:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    photo();
                }else {
                    Toast.makeText(getApplicationContext(),"相机权限打开失败",Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    functionConfig = new FunctionConfig.Builder()
                            .setMutiSelectMaxSize(Integer.parseInt(m_obj_max))
                            .build();
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                }else {
                    Toast.makeText(getApplicationContext(),"相机权限打开失败",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Encodes to JPEG in memory, reads only the bounds, then picks a sample size. Landscape
     * compares the width with 480 and portrait compares the height with 800; a square image keeps
     * 1. For example, 3000x2000 gives (int)(3000/480) = 6, and BitmapFactory rounds that down to
     * the power of two 4.
     */
    private Bitmap comp(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        Log.i("choiceaccouttwo","缩放比例:"+be);
        // 开始压缩图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        // 压缩好比例大小后再进行质量压缩
        return compressImage(bitmap);
    }
    /**
     * Re-encodes at quality 100, 90, 80 and so on while the data is over 120 KB by integer
     * division, which means 123,904 bytes or more. The loop stops once quality drops to 0, so 10
     * is the lowest quality tried. The input bitmap is recycled after the result is decoded.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        Log.i("choiceaccouttwo","图片原始大小:"+baos.toByteArray().length);
        Log.i("choiceaccouttwo","图片高度2:"+image.getHeight());
        Log.i("choiceaccouttwo","图片宽度2:"+image.getWidth());
        while (baos.toByteArray().length / 1024 > 120) { // 循环判断如果压缩后图片是否大于120kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
            if(options<=0){
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        image.recycle();
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG, which ignores the quality value. The path is added to
     * m_list_picPath before writing, so it is listed even if the write fails.
     */
    public void  saveBitmap(Bitmap bm,String name){
        String name_tem=name+".png";
        File f = new File(Environment.getExternalStorageDirectory() + localTempImgDir, name_tem);
        if (f.exists()) {
            f.delete();
        }
        m_list_picPath.add(f.getAbsolutePath());
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void startScancode(){
        Intent intent=new Intent(getApplicationContext(), SecondActivity.class);
        // The scanner's result comes back in onActivityResult under SCAN_CODE.
        startActivityForResult(intent, SCAN_CODE);
    }
    private final int SCAN_CODE=5;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            Log.i("test", "onActivityResult");
            if(requestCode==ShoppingMall&&data!=null){
                String addressId=data.getStringExtra("AddressId");
                m_obj_webviewUtil.getWebView().loadUrl("javascript:loadAddress('"+addressId+"')");
            }
            if (requestCode == SCAN_CODE) {
                if (data!=null){
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries the decoded text in result_string; 2 means the code
                    // could not be read.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        // 扫码结果作为 JS 字符串字面量传入，避免注入
                        m_obj_webviewUtil.getWebView().loadUrl("javascript:setDeliver("+JSONObject.quote(result)+")");
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
            if (requestCode==TAKE_PICTURE){
                // The photo path reads the capture file from external storage, so it stops when
                // the storage is not mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.i("TestFile",
                            "SD card is not avaiable/writeable right now.");
                    return;
                }
                Bitmap bitmap_compress=null;
                File f = new File(Environment.getExternalStorageDirectory() + localTempImgDir, localTempImgFileName);
                try {
                    // Inserting the capture into MediaStore gives a content Uri, from which the
                    // bitmap is read into memory; any exception leaves bitmap_compress null and
                    // ends in the error tip below.
                    Uri u= Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), null, null));
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), u);
                    bitmap_compress=bitmap;
                    // The bitmap is already in memory, so both the capture file and the file
                    // behind the new media row are deleted; that file's path is still saved under
                    // "filepath".
                    FileUtil.deleteFile(Environment.getExternalStorageDirectory() +localTempImgDir + localTempImgFileName);
                    FileUtil.deleteFile(getFileByUri(u).getAbsolutePath());
                    Log.i("test","uri path = "+getFileByUri(u).getAbsolutePath());
                    SharePreferenceUtil.getInstance(getApplicationContext()).save("filepath",getFileByUri(u).getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap_compress == null) {
                    showErrorTip("拍照失败");
                    return;
                }
                // Cleared first so the upload carries only the photo that saveBitmap adds next.
                m_list_picPath.clear();
                // A random name gives each saved photo its own file in the temp folder.
                UUID uuid=UUID.randomUUID();
                saveBitmap(comp(bitmap_compress),uuid.toString());
                HashMap<String,RequestBody> map=new HashMap<String, RequestBody>();
                RequestBody session = RequestBody.create(MediaType.parse("application/json"), defaultMsg);
                // The camera path sends the session part under "sid", while the gallery path uses
                // m_obj_sessionId; the routing that follows matches compressWithRx.
                map.put("sid", session);
                if(whichPageCarmera){
                    mPresenter.upload_publish(map,uploadFile_carmera());
                }else {
                    if (callAlerect==0){
                        mPresenter.upload(ApiConstants.getNETEAST_HOST_UploadImg(),map,uploadFile_carmera());
                    }else if(callAlerect==1){
                        mPresenter.upload(map, uploadFile_carmera());
                    }
                }
            }
        }
    }

    /**
     * Turns a file or content Uri into a File. For a file Uri, the decoded path is looked up among
     * external media images, and the DATA of the last matching row is used; if nothing matches,
     * the decoded path is kept. Other schemes are logged and give null.
     */
    public File getFileByUri(Uri uri) {

        String path = null;

        if ("file".equals(uri.getScheme())) {

            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=?").append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA },buff.toString(), new String[] { path }, null);
                // index ends up as the _ID of the last matching row, or stays 0 with no match; it
                // is used only to log a content Uri.
                int index = 0;
                int dataIdx = 0;
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                    cur.moveToNext();
                }
                cur.close();
                if (index == 0) {
                } else {
                    Uri u = Uri.parse("content://media/external/images/media/"+ index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            // For a content Uri, the DATA column of the first row gives the file path.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();

            return new File(path);
        } else {
            Log.i("test", "Uri Scheme:" + uri.getScheme());
        }

        return null;
    }


}
