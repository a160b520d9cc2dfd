/*
 * Shows the user's own page as a web view inside a swipe-to-refresh fragment and turns JSON that
 * the page hands back into navigation to native screens. Callbacks registered in initListeners
 * pass that JSON through the handler, which parses it and opens ScrollActivity_test or MyActivity.
 * A login request from the page opens LoginActivity instead. The page reloads on data init, on
 * every onResume, on a matching EventBus event, and on results for the MyActivity and login
 * request codes. The settings icon opens MyActivity with a one-entry JsonBean for the settings
 * URL, and camera, gallery and image-cache helpers support photo picking.
 */
package com.valvozo.acbuy.mvp.index.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.base.fragment.BaseSwipeRefreshFragment;
import com.valvozo.acbuy.mvp.login.activity.LoginActivity;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.my.activity.ScrollActivity_test;
import com.valvozo.acbuy.mvp.my.bean.MyBean;
import com.valvozo.acbuy.util.IconView;
import com.valvozo.acbuy.util.MessageEvent;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.util.Constant;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseSwipeRefreshFragment {

    /**
     * Request code passed with the camera intent in photo().
     */
    private static final int TAKE_PICTURE = 0x000001;
    /**
     * Message.what used by the JSON callback and matched in handleMessage; onDestroy also removes
     * queued messages with this code.
     */
    private final int MyPersener = 1;
    /**
     * Request code for screens opened by the handler; onActivityResult reloads the page when it
     * comes back.
     */
    private static final int MyActivity2MyFragment = 2;

    /**
     * Request code for LoginActivity; its result also triggers a reload.
     */
    private static final int jump2Login=3;

    MyBean myBean;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so JSON
     * from the web view callback is processed there, whatever thread the callback itself runs on.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case MyPersener:
                    // A message can still be queued after the fragment has left its activity;
                    // without this check, getActivity() below would be null.
                    if (getActivity() == null) break;
                    JsonBean jsonBean=new JsonBean();
                    // The payload travels under the key "myOrder", the same key that responseJson
                    // writes.
                    String jsonString = msg.getData().getString("myOrder");
                    jsonBean = JsonParse.jsonParsing(jsonString);
                    Intent intent = new Intent();
                    List<JsonBean.Scoll> scollss = jsonBean.getScolls();
                    // Scroll entries win: a non-empty scolls list opens ScrollActivity_test.
                    // Otherwise the middles list must be non-empty to open MyActivity, and if both
                    // are empty nothing is started.
                    if(scollss != null && scollss.size()>0){
                        intent.setClass(getActivity(), ScrollActivity_test.class);
                    }
                    else{
                        if (jsonBean.getMiddles().isEmpty()) break;
                        intent.setClass(getActivity(), MyActivity.class);
                    }
                    // Both targets receive the whole parsed bean under Constant.my_bean, and the
                    // request is issued from the host activity with code MyActivity2MyFragment.
                    intent.putExtra(Constant.my_bean, jsonBean);
                    getActivity().startActivityForResult(intent, MyActivity2MyFragment);
                    break;
            }
        }
    };

    /**
     * Receives GalleryFinal picking results for the gallery request made in alertSelect.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback;

    private FunctionConfig functionConfig;
    private final int REQUEST_CODE_GALLERY = 1001;
    private List<PhotoInfo> list = new ArrayList<>();


    private String localTempImgDir = "/valvozo";
    private String localTempImgFileName = "/1.jpg";

    @Bind(R.id.id_common_title_back)
    IconView m_obj_webview_title_back;

    @Bind(R.id.id_header_tx)
    TextView m_obj_webview_title_tx;

    @Bind(R.id.id_common_right_icon)
    IconView m_obj_rightIcon;

    @Bind(R.id.id_header)
    LinearLayout m_obj_header_my;

    @Bind(R.id.id_login_title)
    RelativeLayout m_obj_header;

    /**
     * Requested together in requestPermission. onRequestPermissionsResult inspects only the first
     * entry's result, so the order of this array decides which permission gates the camera.
     */
    private final String[] PERMISSIONS_CAMERA_AND_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA };// 读写权限

    @Override
    protected int getLayoutResource() {
        return R.layout.webview_layout;
    }

    @Override
    public void initPresenter() {
        initImageLoader(getActivity());
    }

    @Override
    protected void initView() {
        // Shows the RelativeLayout title bar and hides the LinearLayout header, giving a titled
        // bar with no back arrow and a settings label on the right icon.
        m_obj_header.setVisibility(View.VISIBLE);
        m_obj_header_my.setVisibility(View.GONE);
        m_obj_webview_title_back.setVisibility(View.GONE);
        m_obj_webview_title_tx.setText(getResources().getString(R.string.my));
        m_obj_rightIcon.setVisibility(View.VISIBLE);
        m_obj_rightIcon.setText(getActivity().getResources().getString(R.string.settings));
    }

    @OnClick(R.id.id_common_right_icon)
    public void settings(){
        // Builds the same bean shape the handler passes to MyActivity: an empty right type and a
        // single middle entry pointing at Constant.settingsUrl.
        JsonBean _jsonBean=new JsonBean();
        _jsonBean.setRightType("");
        JsonBean.Middle middle = new JsonBean().new Middle();
        ArrayList<JsonBean.Middle> middles=new ArrayList<>();
        middle.setName("设置");
        middle.setUrl(Constant.settingsUrl);
        middles.add(middle);
        _jsonBean.setMiddles(middles);
        Intent intent = new Intent(getActivity(), MyActivity.class);
        intent.putExtra(Constant.my_bean,_jsonBean);
        startActivity(intent);
    }

    public MyFragment() {

        // The constructor only creates the gallery callback that alertSelect hands to
        // GalleryFinal.
        mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        };

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so events arrive for the whole life of the
        // fragment instance.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so coming back from another screen shows
        // current data even without a result code.
        loadPage();

    }

    @Override
    protected String getLoadUrl() {
        return Constant.myUrl;
    }

    @Override
    public void initData() {
        super.initData();
        loadPage();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Each JSON string from the page is wrapped in a Message and posted to the handler rather
        // than handled inside the callback.
        m_obj_webviewUtil.setLister(new WebViewUtil.IgetJsonData() {

            @Override
            public void responseJson(String json) {
                Message message =Message.obtain();
                message.what=MyPersener;
                Bundle bundleData=new Bundle();
                bundleData.putString("myOrder",json);
                message.setData(bundleData);
                handler.sendMessage(message);
            }
        });

        m_obj_webviewUtil.setJumpLoginLister(new WebViewUtil.IJumpLogin() {
            @Override
            public void jumpLogin() {
                // The login screen is started from the fragment itself, so its result comes back
                // to this fragment's onActivityResult with code jump2Login.
                Intent intent=new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent,jump2Login);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any JSON messages still queued, so none reach handleMessage after destruction.
        handler.removeMessages(MyPersener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only the UPDATE_FACE_BACK message triggers a reload; every other event is ignored.
        if(event.getMsg().equals(Constant.UPDATE_FACE_BACK)){
            loadPage();
        }
    }

    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    private void alertSelect(){
        // Allows up to three selections, rotation and camera. In the action sheet, index 0 opens
        // single-image gallery picking with REQUEST_CODE_GALLERY. Index 1 takes a photo, going
        // through the runtime permission check first on Android 6.0 and later.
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
                        switch(index){
                            case 0:
                                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                break;
                            case 1:
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//android 6.0权限接收
                                    checkPermission();
                                }else{
                                    photo();
                                }
                                break;
                            default:break;
                        }
                    }
                }).show();
    }

    //初始化图片缓存器
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY - 2 is 5 - 2 = 3 on Java's 1 to 10 scale, so loader threads run below
        // normal priority.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO makes the most recently requested image load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs(); // Remove for release app
        // Initialises the process-wide ImageLoader singleton, so this configuration applies to all
        // its users, not only this fragment.
        ImageLoader.getInstance().init(config.build());
    }

    public void photo(){
        // The directory name starts with a slash, so concatenation yields a valvozo subfolder of
        // external storage; mkdirs also creates any missing parents.
        File file = new File(Environment.getExternalStorageDirectory() + localTempImgDir);
        if(!file.exists()){
            file.mkdirs();
        }
        //设置图片文件名为1.jpg
        File f = new File(file, localTempImgFileName);
        Uri imageUri = Uri.fromFile(f);
        //设置拍照后的图像存取路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置拍摄质量,1为高质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The photo is written to the fixed file 1.jpg in that folder, so each capture replaces
        // the previous one.
        Uri uri = Uri.fromFile(f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    private void checkPermission(){
        // Only WRITE_EXTERNAL_STORAGE is checked here. If it is granted the camera starts at once;
        // otherwise all three permissions are requested.
        if (ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {// 权限还没有授予，需要在这里写申请权限的代码

            requestPermission();
        } else {//权限已经被授予，在这里直接写要执行的相应方法即可

            photo();
        }
    }

    private void requestPermission() {
        // Request code 0 is the one onRequestPermissionsResult matches.
        requestPermissions( PERMISSIONS_CAMERA_AND_STORAGE,
                0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and shows the failure toast.
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    photo();
                } else {
                    Toast.makeText(getActivity(), "相机权限打开失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 2 (the handler's screens) and 3 (login) both reload the page; any other code,
        // including TAKE_PICTURE, does nothing here.
        switch(requestCode){
            case MyActivity2MyFragment:
                loadPage();
                break;
            case jump2Login:
                loadPage();
            default:break;
        }
    }
}
