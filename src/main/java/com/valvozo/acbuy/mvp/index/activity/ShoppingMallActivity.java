/*
 * Hosts a web page in a swipe-refresh WebView and connects the page's JavaScript requests to
 * native features: opening follow-up pages, chatting with a seller, returning a chosen address,
 * scanning a code, sharing, and picking or shooting photos for upload. Page callbacks arrive
 * through WebViewUtil listeners registered in initListeners, and JSON navigation requests are
 * posted to a Handler that picks the next activity and starts it for a result. Photos come either
 * from the gallery picker through Luban compression in compressWithRx, or from the camera through
 * onActivityResult, comp and saveBitmap, and then go to the presenter's upload; returnuUpload
 * passes the server's answer back to the page through JavaScript. The fields m_obj_id, m_obj_max,
 * m_obj_isRefresh, callAlerect and the two picture lists carry one request's context from the page
 * call to the upload result, so a second selection started before the first returns overwrites
 * them.
 */
package com.valvozo.acbuy.mvp.index.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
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
import com.valvozo.acbuy.base.api.ApiConstants;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.my.activity.ScrollActivity_test;
import com.valvozo.acbuy.mvp.my.bean.ShareJsonBean;
import com.valvozo.acbuy.mvp.my.model.MyActivityContract;
import com.valvozo.acbuy.mvp.my.model.MyActivityModel;
import com.valvozo.acbuy.mvp.my.persenter.MyActivityPresenter;
import com.valvozo.acbuy.mvp.ordermanager.activity.SecondActivity;
import com.valvozo.acbuy.util.FileUtil;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.acbuy.util.MessageEvent;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * Activity whose view-contract methods (returnuUpload, stopLoading, showErrorTip) receive results
 * from MyActivityPresenter. Its layout, URL, refresh flag and request map reach
 * BaseSwipeRefreshActivity through the overridden hooks below.
 */
public class ShoppingMallActivity extends BaseSwipeRefreshActivity<MyActivityPresenter, MyActivityModel>
        implements MyActivityContract.View {


    /**
     * Selects which permission set checkPermission and requestPermission handle: CARMERA for the
     * camera, Gallery for storage.
     */
    public enum PIC_TYPE {
        DEFAULT, CARMERA, Gallery
    }

    /**
     * Request code for the camera capture started in photo(), matched in onActivityResult. It
     * shares the value 1 with the storage permission request, but that one arrives in
     * onRequestPermissionsResult, a separate callback, so the two do not collide.
     */
    private final static int TAKE_PICTURE = 1;

    private Uri mDestinationUri;
    /**
     * A callback used to notify the requester that an image has been selected
     */
    private OnPictureSelectedListener mOnPictureSelectedListener;


    /**
     * Gallery picker settings. They are rebuilt with the page's max count just before each picker
     * opens, so the value built in alertSelect is replaced before use.
     */
    private FunctionConfig functionConfig;

    @Bind(R.id.id_common_closetoindex)
    IconView m_obj_closeIcon;

    @Bind(R.id.id_common_right_icon)
    IconView m_obj_rightIcon;

    @Bind(R.id.id_header_tx)
    TextView m_obj_header_tx;

    @Bind(R.id.id_login_title)
    RelativeLayout m_obj_header;

    /**
     * Id sent by the page with an image request. It is passed back unchanged as the second
     * argument of showImages, so the page can tell which slot the uploaded images belong to.
     */
    private String m_obj_id;

    /**
     * Maximum number of images the gallery may return, held as text from the page. It is parsed
     * with Integer.parseInt when the picker opens, so it must hold a decimal integer or a
     * NumberFormatException is thrown. It is reset to "1" after each upload result.
     */
    private String m_obj_max = "1";

    /**
     * The value "1" makes a successful returnuUpload also post UPDATE_FACE_BACK. It is reset to
     * "-1" after every upload result.
     */
    private String m_obj_isRefresh = "-1";

    /**
     * Returned by isRefresh(). It defaults to true and is decided in initPresenter from the launch
     * intent.
     */
    private boolean m_b_isrefresh = true;

    /**
     * Request code for pages opened from the Handler, and also the result code set in
     * setAddressId. onActivityResult reads AddressId from results that carry this request code.
     */
    private static final int ShoppingMall = 2;

    /**
     * Bean passed in by the launcher under Constant.my_bean. It is null when the activity is
     * opened without one, and each read here checks for that.
     */
    JsonBean jsonBean;


    /**
     * A Handler made without a Looper binds to the looper of the thread that constructs it, which
     * is the main thread for an activity field. Routing navigation through it therefore runs
     * startActivityForResult on the main thread, whatever thread the page callback used.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JsonBean jsonparsing = new JsonBean();
                    jsonparsing = JsonParse.jsonParsing(msg.getData().getString("userDetailjson"));
                    Intent userDetailintent = new Intent();
                    // Routing order: a non-empty scroll list wins. Otherwise the first middle
                    // entry's name decides, and an empty middle list leaves the switch without
                    // starting any activity.
                    if (jsonparsing.getScolls() != null && jsonparsing.getScolls().size() > 0) {
                        userDetailintent.setClass(getApplicationContext(), ScrollActivity_test.class);
                    } else {
                        if (jsonparsing.getMiddles().isEmpty()) break;
                        // Each of the three recognised names reopens this same activity with that
                        // name as the header title and the entry's URL. Any other name opens
                        // MyActivity instead.
                        if (jsonparsing.getMiddles().get(0).getName().equals("商品详情")) {
                            userDetailintent.setClass(getApplicationContext(), ShoppingMallActivity.class);
                            userDetailintent.putExtra("title", "商品详情");
                            userDetailintent.putExtra("url", jsonparsing.getMiddles().get(0).getUrl());
                        } else if (jsonparsing.getMiddles().get(0).getName().equals("购物车")) {
                            userDetailintent.setClass(getApplicationContext(), ShoppingMallActivity.class);
                            userDetailintent.putExtra("title", "购物车");
                            userDetailintent.putExtra("url", jsonparsing.getMiddles().get(0).getUrl());
                        } else if (jsonparsing.getMiddles().get(0).getName().equals("确认下单")) {
                            userDetailintent.setClass(getApplicationContext(), ShoppingMallActivity.class);
                            userDetailintent.putExtra("title", "确认下单");
                            userDetailintent.putExtra("url", jsonparsing.getMiddles().get(0).getUrl());
                        } else {
                            userDetailintent.setClass(getApplicationContext(), MyActivity.class);
                        }
                    }
                    // The parsed bean travels with every target, so the new screen reads its own
                    // refresh, close and right-icon settings, as initPresenter does here. The
                    // ShoppingMall request code lets an AddressId returned by the child reach
                    // onActivityResult.
                    userDetailintent.putExtra(Constant.my_bean, jsonparsing);
                    startActivityForResult(userDetailintent, ShoppingMall);
                    break;
            }
        }
    };

    Gson gs = new Gson();

    @OnClick(R.id.id_common_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.id_common_right_icon)
    public void righticon() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for MessageEvent posts. onDestroy unregisters, so a destroyed page stops
        // receiving address and login events.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread, where WebView calls belong. UPDATE_ADDRESS_ID is posted by
     * setAddressId on whichever instance picked an address, so another open instance of this page
     * receives the id and passes it to the page's loadAddress function. LoginRefreshIndex makes
     * the page reload through loadPage.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(MessageEvent msg) {
        if (msg.getMsg().equals(Constant.UPDATE_ADDRESS_ID)) {
            m_obj_webviewUtil.getWebView().loadUrl("javascript:loadAddress('" + msg.getId() + "')");
        }
        if (msg.getMsg().equals(Constant.LoginRefreshIndex)) {
            loadPage();
        }
    }

    @Override
    protected String getLoadUrl() {
        // The page URL comes from the "url" extra, as set by the Handler when it reopens this
        // activity.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected boolean isRefresh() {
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

    /**
     * Precedence for the refresh flag: the bean's currentRefresh sets it only for "0" or "1". A
     * "currentIsRefresh" extra, if present, overrides it, with "0" meaning false and any other
     * value true. For example, a bean value of "0" plus an extra of "1" gives true. jsonBean is
     * stored here and read later by initView.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
        jsonBean = (JsonBean) getIntent().getSerializableExtra(Constant.my_bean);
        if (jsonBean != null) {
            if (jsonBean.getCurrentRefresh().equals("0")) {
                m_b_isrefresh = false;
            } else if (jsonBean.getCurrentRefresh().equals("1")) {
                m_b_isrefresh = true;
            }
        }
        if (getIntent().getStringExtra("currentIsRefresh") != null) {
            if (getIntent().getStringExtra("currentIsRefresh").equals("0")) {
                m_b_isrefresh = false;
            } else {
                m_b_isrefresh = true;
            }
        }
        if (jsonBean != null) {
            // The close icon is hidden when the bean's close value is "0" and shown for any other
            // value. With no bean, its visibility stays as laid out.
            if (jsonBean.getClose().equals("0")) {
                m_obj_closeIcon.setVisibility(View.GONE);
            } else {
                m_obj_closeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The header shows the "title" extra. The right icon becomes a share button only when the
        // bean's right type equals Constant.Share, and the ShareTag set here is what the click
        // listener in initListeners checks.
        m_obj_header.setVisibility(View.VISIBLE);
        m_obj_header_tx.setText(getIntent().getStringExtra("title"));
        if (jsonBean != null && jsonBean.getRightType() != null && jsonBean.getRightType().equals(Constant.Share)) {
            m_obj_rightIcon.setVisibility(View.VISIBLE);
            m_obj_rightIcon.setText(getResources().getString(R.string.share));
            m_obj_rightIcon.setTag(Constant.ShareTag);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Each page navigation request is wrapped in a Message with what = 1 and the JSON under
        // "userDetailjson", which are the code and key the Handler reads.
        m_obj_webviewUtil.setLister(new WebViewUtil.IgetJsonData() {
            @Override
            public void responseJson(String json) {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("userDetailjson", json);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });

        // Builds the chat screen from the page's seller JSON. The raw JSON goes in as
        // ContactSellerBean, and a MessageBean.Data carries the avatar, the title and the target
        // user as memberId, with CUSTOM_LAYOUT as the sample type.
        m_obj_webviewUtil.setSellerMsgLister(new WebViewUtil.IGetSellerMsg() {

            @Override
            public void getSellerMsg(String json) {
                ContactSellerMsgBean msgBean = gs.fromJson(json, ContactSellerMsgBean.class);
                Intent chatIntent = new Intent(getApplicationContext(), MessagesListActivity.class);
                Bundle chatbundle = new Bundle();
                chatIntent.putExtra("ContactSellerBean", json);
                MessageBean.Data messageBean = new MessageBean().new Data();
                messageBean.setAvatar(msgBean.getAvatar());
                messageBean.setTitle(msgBean.getTitle());
                messageBean.setMemberId(msgBean.getToUser());
                chatbundle.putSerializable("MessageBean", messageBean);
                chatbundle.putSerializable("type", ChatSamplesListAdapter.ChatSample.Type.CUSTOM_LAYOUT);
                chatIntent.putExtras(chatbundle);
                startActivity(chatIntent);
            }
        });

        // Returns the chosen address to the caller with result code ShoppingMall (2). The caller's
        // onActivityResult skips only RESULT_CANCELED (0), so 2 passes and its AddressId gets
        // loaded. The same id is also broadcast as UPDATE_ADDRESS_ID before this page finishes.
        m_obj_webviewUtil.SetAddressIdLister(new WebViewUtil.ISetAddressId() {
            @Override
            public void setAddressId(String id) {
                Intent intent = new Intent();
                intent.putExtra("AddressId", id);
                setResult(ShoppingMall, intent);
                EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_ADDRESS_ID, id));
                finish();
            }
        });

        m_obj_webviewUtil.setScanCodeLister(new WebViewUtil.ISanCode() {
            @Override
            public void scanCode() {
                startScancode();
            }
        });

        // Stores the state of the page's upload request. The upload URL goes into ApiConstants,
        // where compressWithRx reads it back, while the id, max and refresh flag wait in fields
        // until returnuUpload runs. Setting callAlerect to 0 sends the result back to the page.
        m_obj_webviewUtil.setAddByParam(new WebViewUtil.IaddImgByParam() {

            @Override
            public void addImgByParam(String obj_id, String max, String uploadUrl, String ifRefresh) {
                ApiConstants.setNETEAST_HOST_UploadImg(uploadUrl);
                m_obj_id = obj_id;
                m_obj_max = max;
                m_obj_isRefresh = ifRefresh;
                callAlerect = 0;
                alertSelect();
            }
        });

        m_obj_rightIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page's share JSON supplies the icon, target URL and content, with the app
                // name as title. When parsing gives null, placeholder values are set instead, and
                // showShare then opens the share panel.
                if (m_obj_rightIcon.getTag().equals(Constant.ShareTag)) {
                    String shareObj = getShareJson();
                    ShareJsonBean share = gs.fromJson(shareObj, ShareJsonBean.class);
                    if (share != null) {
                        ShareSdkUtil.getInstance(getApplicationContext(), ShareSdkUtil.Special.NO)
                                .setValues(getResources().getString(R.string.app_name), share.getIcon(),
                                        share.getTargeturl(), share.getContent());
                    } else {
                        ShareSdkUtil.getInstance(getApplicationContext(), ShareSdkUtil.Special.NO).setValues(
                                getResources().getString(R.string.app_name), "", "", "test");
                    }
                    ShareSdkUtil.getInstance(getApplicationContext(), ShareSdkUtil.Special.NO).showShare();
                }
            }
        });

        m_obj_closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close returns to IndexActivity through AppManager instead of only finishing this
                // page.
                AppManager.getAppManager().returnToActivity(IndexActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        // setMap runs before super.initData, so the token and device type are already in m_obj_map
        // whenever the base class reads it through getMap.
        setMap();
        super.initData();
    }

    /**
     * Request map returned by getMap. setMap fills it with the stored token and the Android device
     * type.
     */
    private HashMap<String, String> m_obj_map = new HashMap<String, String>();


    private void setMap() {
        m_obj_map.put(Constant.token, SharePreferenceUtil.getInstance(getApplicationContext()).get(Constant.token));
        m_obj_map.put(Constant.deviceType, Constant.deviceType_android);
    }


    /**
     * Offers two choices: index 0 opens the multi-select gallery and index 1 the camera. From
     * Android M onward both go through checkPermission, because those permissions are granted at
     * runtime there; below M they open directly.
     */
    private void alertSelect() {
        functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(3).setEnableRotate(true).setEnableCamera(true).build();
        ActionSheet.createBuilder(getApplicationContext(), getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照").setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                    checkPermission(PIC_TYPE.Gallery);
                                }else{
                                    functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(Integer.parseInt(m_obj_max)).build();
                                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                }
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    checkPermission(PIC_TYPE.CARMERA);
                                } else {
                                    photo();
                                }
                                break;
                        }

                    }
                }).show();

    }


    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs(); // Remove for release app

        ImageLoader.getInstance().init(config.build());
    }


    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }


    /**
     * Builds multipart bodies from the camera paths in m_list_picPath. Each key closes the part
     * name with a quote and adds a filename attribute, so when the key is placed inside name="..."
     * the header also carries a filename. For example, index 0 with /x/a.png gives faceImg0";
     * filename="/x/a.png. Every file is labelled image/png.
     */
    private Map<String, RequestBody> uploadFile_carmera() {
        Map<String, RequestBody> photos = new HashMap<>();
        photos.clear();
        for (int i = 0; i < m_list_picPath.size(); i++) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), new File(m_list_picPath.get(i)));
            photos.put("faceImg" + i + "\"; filename=\"" + m_list_picPath.get(i), requestFile);
        }
        return photos;
    }


    /**
     * Uses the same key scheme for the Luban output files in m_list_picFile. The filename part
     * comes from File.toString(), which is the file's path.
     */
    private Map<String, RequestBody> uploadFile() {
        Map<String, RequestBody> photos = new HashMap<>();
        photos.clear();
        for (int i = 0; i < m_list_picFile.size(); i++) {
            Log.i("test1", "upload file path = " + m_list_picFile.get(i).getName());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), m_list_picFile.get(i));
            photos.put("faceImg" + i + "\"; filename=\"" + m_list_picFile.get(i), requestFile);
        }
        return photos;
    }

    /**
     * Request code handed to GalleryFinal; the callback below does not branch on it.
     */
    private final int REQUEST_CODE_GALLERY = 1001;

    private List<PhotoInfo> list = new ArrayList<>();

    /**
     * On gallery success, shows the loading dialog and clears both picture lists so earlier picks
     * are not uploaded again. It then collects the chosen paths and hands them to compressWithRx.
     * A null result list does nothing and shows no dialog.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            if (resultList != null) {
                showloadingdialog();
                m_list_picPath.clear();
                m_list_picFile.clear();
                List<String> file_temp = new ArrayList<>();
                file_temp.clear();
                for (int j = 0; j < resultList.size(); j++) {
                    Log.i("test1", "resultlist = j=" + resultList.get(j).getPhotoPath());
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
     * Absolute paths of saved camera images, written by saveBitmap and read by uploadFile_carmera.
     */
    private List<String> m_list_picPath = new ArrayList<>();

    /**
     * Compressed gallery files produced by Luban, read by uploadFile.
     */
    private List<File> m_list_picFile = new ArrayList<>();

    /**
     * Directory under external storage and fixed file name for the camera shot. photo() has the
     * camera write there, and onActivityResult reads the file and deletes it.
     */
    private String localTempImgDir = "/valvozo";

    private String localTempImgFileName = "/1.jpg";


    /**
     * Luban's get() works synchronously, so compression runs on the io scheduler, and an
     * IOException becomes a null list. Back on the main thread, null hides the dialog and shows a
     * failure tip. Otherwise the files replace m_list_picFile and are uploaded with an empty JSON
     * sessionId part to the URL stored by addImgByParam. The loading dialog stays until
     * returnuUpload or stopLoading hides it.
     */
    private void compressWithRx(List<String> photos) {
        Observable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Func1<List<String>, List<File>>() {
                    @Override
                    public List<File> call(List<String> list) {
                        try {
                            return Luban.with(ShoppingMallActivity.this)
                                    .load(list)
                                    .get();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<File>>() {
                    @Override
                    public void call(List<File> list) {
                        if (list == null) {
                            hideloadingdialog();
                            showErrorTip("图片压缩失败");
                            return;
                        }
                        m_list_picFile.clear();
                        for (int i = 0; i < list.size(); i++) {
                            Log.i("test2", "返回的图片" + list.get(i).getName());
                            m_list_picFile.add(list.get(i));
                        }
                        HashMap<String, RequestBody> map = new HashMap<>();
                        RequestBody sessionId = RequestBody.create(MediaType.parse("application/json"), "");
                        map.put("sessionId", sessionId);
                        mPresenter.upload(ApiConstants.getNETEAST_HOST_UploadImg(), map, uploadFile());
                    }
                });
    }


    /**
     * Creates the directory if needed and asks the camera app, through EXTRA_OUTPUT, to write the
     * full image to the fixed file, so each shot replaces the previous one. The result returns
     * under TAKE_PICTURE.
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
        Uri u1 = Uri.fromFile(f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u1);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Chooses where an upload result goes: 0 sends it back to the page through showImages, and 1
     * stores it as the user icon. onActivityResult also picks which upload call to make from this
     * value.
     */
    private int callAlerect = 0;

    /**
     * A code of "1" is the only success value checked. Backslashes in obj are doubled before going
     * into the JavaScript string: the regex \\ matches one backslash and the replacement \\\\
     * writes two, so a\b becomes a\\b.
     */
    @Override
    public void returnuUpload(CommonBean commonBean) {
        hideloadingdialog();
        if (callAlerect == 0) {
            if (commonBean.getCode().equals("1")) {
                if (m_obj_isRefresh.equals("1")) {
                    EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_FACE_BACK));
                }
                String str = commonBean.getObj().replaceAll("\\\\", "\\\\\\\\");
                m_obj_webviewUtil.getWebView().loadUrl("javascript:showImages('" + str + "','" + m_obj_id + "')");
                Log.i("test", "obj = " + commonBean.getObj());
            }
        } else if (callAlerect == 1) {
            // In this branch the server's obj is saved under Msg.USER_INFO_ICON and
            // UPDATE_FACE_BACK is posted, without checking the code.
            EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_FACE_BACK));
            SharePreferenceUtil.getInstance(getApplicationContext()).save(Msg.USER_INFO_ICON, commonBean.getObj());
        }
        // After either branch, max and the refresh flag return to "1" and "-1", so the next page
        // request starts from the defaults.
        m_obj_isRefresh = "-1";
        m_obj_max = "1";
    }

    @Override
    public void returnUpload_Publish(CommonBean commonBean) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {
        // Also hides the dialog opened by showloadingdialog, so an end of loading reported by the
        // presenter clears it too.
        hideloadingdialog();
    }

    @Override
    public void showErrorTip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * The storage request asks for both read and write. The camera request asks for the camera
     * alone.
     */
    private final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    /**
     * Request code for the scanning screen, SecondActivity.
     */
    private final int SCAN_CODE = 5;

    /**
     * The camera needs CAMERA, and the gallery needs both storage permissions. When they are held,
     * the action proceeds at once; otherwise requestPermission asks, and
     * onRequestPermissionsResult resumes the action.
     */
    private void checkPermission(PIC_TYPE type) {
        if (type.equals(PIC_TYPE.CARMERA)) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(type);
            } else {
                photo();
            }
        } else if (type.equals(PIC_TYPE.Gallery)) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    ) {
                functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(Integer.parseInt(m_obj_max)).build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
            } else {
                requestPermission(type);
            }
        }
    }


    /**
     * Request code 0 stands for the camera and 1 for storage; onRequestPermissionsResult uses
     * these codes to continue.
     */
    private void requestPermission(PIC_TYPE type) {
        if (type.equals(PIC_TYPE.CARMERA)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA, 0);
        } else if (type.equals(PIC_TYPE.Gallery)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        }
    }


    /**
     * On a grant, resumes the same action checkPermission would have taken. Only grantResults[0]
     * is checked, which for the storage request is READ_EXTERNAL_STORAGE. A denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photo();
                } else {
                    Toast.makeText(getApplicationContext(), "相机权限打开失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(Integer.parseInt(m_obj_max)).build();
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                } else {
                    Toast.makeText(getApplicationContext(), "相机权限打开失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Encodes the image as JPEG at quality 100, decodes only its bounds, then decodes again with
     * an inSampleSize taken from the longer side against a 480x800 box. A 1600x1200 landscape
     * gives (int)(1600/480) = 3, and a 1200x1600 portrait gives (int)(1600/800) = 2. A square
     * image, or one already inside the box, keeps 1. The stream is rebuilt from the bytes before
     * the second decode because the first decode used it up.
     */
    private Bitmap comp(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        Log.i("choiceaccouttwo", "缩放比例:" + be);
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressImage(bitmap);
    }


    /**
     * Lowers JPEG quality until the encoding is at most 120 KB, using integer KB division.
     * Starting at 300 KB, it re-encodes at 100, then 90, then 80; if 80 gives 110 KB the loop
     * exits. After the pass at quality 10 it stops even if the data is still larger. The final
     * bytes are decoded into a new bitmap and the input is recycled, so callers must not use the
     * argument afterwards.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        Log.i("choiceaccouttwo", "图片原始大小:" + baos.toByteArray().length);
        Log.i("choiceaccouttwo", "图片高度2:" + image.getHeight());
        Log.i("choiceaccouttwo", "图片宽度2:" + image.getWidth());
        while (baos.toByteArray().length / 1024 > 120) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
            if (options <= 0) {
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
     * Writes bm as PNG to <external storage>/valvozo/<name>.png, replacing any file with that
     * name. The path is added to m_list_picPath before the write, and uploadFile_carmera reads it
     * from there.
     */
    public void saveBitmap(Bitmap bm, String name) {
        String name_tem = name + ".png";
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


    /**
     * Opens the scanner for a result under SCAN_CODE; onActivityResult hands the decoded text to
     * the page.
     */
    private void startScancode() {
        Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
        startActivityForResult(intent, SCAN_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are dropped first. After that, the request codes 2, 5 and 1 select the
        // address, scan and camera branches, and since the codes differ, only one branch runs.
        if (resultCode == RESULT_CANCELED)
            return;
        Log.i("test", "onActivityResult");
        if (requestCode == ShoppingMall && data != null) {
            String s = data.getStringExtra("AddressId");
            m_obj_webviewUtil.getWebView().loadUrl("javascript:loadAddress('" + s + "')");
        }
        // 处理二维码扫描结果
        if (requestCode == SCAN_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 carries decoded text and 2 signals a failure; other values are
            // ignored. A null string turns into the text null during concatenation, giving
            // setDeliver('null').
            if (bundle.getInt("result_type") == 1) {
                String content = bundle.getString("result_string");
                // escape the scanned text so it stays a JS string literal
                String escapedContent = content == null ? null
                        : content.replace("\\", "\\\\").replace("'", "\\'");
                m_obj_webviewUtil.getWebView().loadUrl("javascript:setDeliver('" + escapedContent + "')");
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }


        // The shot file is copied into MediaStore and read back as a Bitmap. Then the temporary
        // file and the MediaStore file are both deleted, while the decoded bitmap stays in memory.
        // The MediaStore file's path is stored under "filepath". An exception raised before the
        // bitmap is read leaves bitmap_compress null and ends in the camera failure tip.
        if (requestCode == TAKE_PICTURE) {
            Bitmap bitmap;
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                return;
            }
            Bitmap bitmap_compress = null;
            File f = new File(Environment.getExternalStorageDirectory() + localTempImgDir, localTempImgFileName);
            try {
                Uri u = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(),
                        null, null));
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), u);
                bitmap_compress = bitmap;
                // 删除临时文件
                FileUtil.deleteFile(Environment.getExternalStorageDirectory() + localTempImgDir + localTempImgFileName);
                FileUtil.deleteFile(getFileByUri(u).getAbsolutePath());
                Log.i("test", "uri path = " + getFileByUri(u).getAbsolutePath());
                SharePreferenceUtil.getInstance(getApplicationContext()).save("filepath", getFileByUri(u).getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap_compress == null) {
                showErrorTip("拍照失败");
                return;
            }

            // Clears earlier paths so only this shot is uploaded, then saves the scaled and
            // compressed bitmap under a random UUID name. The upload carries an empty JSON part
            // named sid. A callAlerect of 0 uses the URL set by the page, and 1 uses the
            // presenter's two-argument upload.
            m_list_picPath.clear();
            UUID uuid = UUID.randomUUID();//获取UUID
            saveBitmap(comp(bitmap_compress), uuid.toString());//调用方法传入UUID
            HashMap<String, RequestBody> map = new HashMap<>();
            RequestBody sessionId = RequestBody.create(MediaType.parse("application/json"), "");
            map.put("sid", sessionId);
            if (callAlerect == 0) {
                mPresenter.upload(ApiConstants.getNETEAST_HOST_UploadImg(), map, uploadFile_carmera());
            } else if (callAlerect == 1) {
                mPresenter.upload(map, uploadFile_carmera());
            }

        }
    }


    /**
     * For file URIs, looks up the decoded path in MediaStore by its DATA column. The last matching
     * row's id and path win, and if no row matches, the decoded path itself is used; the content
     * URI built from the id is only printed. For content URIs, the DATA column of the first row is
     * read. Any other scheme is logged and gives null.
     */
    public File getFileByUri(Uri fileUri) {
        String path = null;

        if ("file".equals(fileUri.getScheme())) {
            path = fileUri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=?").append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images
                                .ImageColumns
                                ._ID,
                        MediaStore.Images.ImageColumns.DATA}, buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(fileUri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(fileUri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();

            return new File(path);
        } else {
            Log.i("test", "Uri Scheme:" + fileUri.getScheme());
        }

        return null;
    }

    /**
     * An interface to communicate picture selection
     */
    public interface OnPictureSelectedListener {
        /**
         * Called when the user has picked a new picture
         *
         * @param pictureUri The {@link android.net.Uri} of the new picture
         */
        public void onPictureSelected(Uri pictureUri, Bitmap bitmap);
    }


}
