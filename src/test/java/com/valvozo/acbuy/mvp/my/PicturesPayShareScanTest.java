/*
 * Robolectric tests that drive the app's web pages through their JavaScript bridge, against the
 * shared stub server, for picture upload, payment, sharing and code scanning. Each test builds an
 * activity that carries a page URL and calls a bridge method as the page script would. It then
 * plays the user's part (ActionSheet buttons, picker rows, camera or scanner results) and waits
 * for the page's javascript: callback, a toast or a started intent. setUp resets the state the
 * tests share: the activity stack, the payment answer, the login token, the fake media store's
 * rows and the permissions. Uploaded pictures are fetched back from the server and measured with
 * ImageIO.
 */
package com.valvozo.acbuy.mvp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.common.chatkit.utils.Msg;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.TestUtil;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.base.activity.BaseWebViewActivity;
import com.valvozo.acbuy.mvp.index.activity.ShoppingMallActivity;
import com.valvozo.acbuy.mvp.login.activity.RegistActivity;
import com.valvozo.acbuy.mvp.my.activity.MyActivity;
import com.valvozo.acbuy.mvp.ordermanager.activity.SecondActivity;
import com.valvozo.acbuy.util.jsonparsing.JsonParse;
import com.valvozo.acbuy.util.webview.WebViewUtil;
import com.valvozo.common.baseapp.AppManager;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;
import com.valvozo.stubserver.StubServer;
import com.alipay.sdk.app.PayTask;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Pictures (gallery / camera → shrink → upload → page), Alipay and WeChat pay, share, and QR scanning. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesPayShareScanTest {
    private static StubServer server;
    /**
     * Server root with a trailing slash, so page and upload URLs are built by appending, as in
     * base + "sell.html".
     */
    private static String base;
    /**
     * Counts logins across the class so that each created member gets its own phone number; the
     * third login uses 13900007002.
     */
    private static int phones;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
        base = "http://" + server.address() + "/";
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppManager.getAppManager().returnToActivity(Activity.class); // ends what earlier tests left on the stack
        // The payment library answers "not paid" until a test switches it; the Alipay test relies
        // on this for its first paid attempt.
        PayTask.answerPaid(false);
        // Every test starts logged out; the publish test depends on this to get the login toast
        // before it logs in.
        pref(Constant.token, "");
        // Row ids are list index plus one, so clearing the list before the provider is registered
        // again restarts ids at 1.
        MediaStoreProvider.images.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The camera file lives under external storage, so the storage must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The scan test later takes CAMERA back, to check the scanner's denied path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @Test
    public void galleryPicksUpToTheMaximumShrinksThemAndShowsTheServersUrlsInThePage() throws Exception {
        login();
        // Three sources: a 1600x1200 JPEG, a 400x300 PNG and a 50x50 PNG.
        File big = image("big.jpg", 1600, 1200, Bitmap.CompressFormat.JPEG);
        MediaStoreProvider.images.addAll(Arrays.asList(big, image("small.png", 400, 300, Bitmap.CompressFormat.PNG),
                image("third.png", 50, 50, Bitmap.CompressFormat.PNG)));
        ShoppingMallActivity sell = Robolectric.buildActivity(ShoppingMallActivity.class,
                new Intent(app, ShoppingMallActivity.class).putExtra("title", "出售").putExtra("url", base + "sell.html")).setup().get();
        WebView web = sell.m_obj_webviewUtil.getWebView();

        // Three rows are ticked below while this call passes "2", and the test expects only two
        // URLs back.
        bridge(sell).addImgByParam("goods", "2", base + "upload/goods", "0");
        List<String> urls = shownImages(web, pick(sell, 0, 1, 2), "goods");

        assertEquals(2, urls.size());
        // Compared as sets because upload order is not asserted. The 1600x1200 source comes back
        // halved to 800x600, the 400x300 one keeps its size, and both are served as JPEG even
        // though one source was PNG.
        assertEquals(new HashSet<>(Arrays.asList("800x600", "400x300")),
                new HashSet<>(Arrays.asList(picture(urls.get(0), "jpg"), picture(urls.get(1), "jpg"))));
        // The progress dialog shown during upload must be closed once the page has the URLs.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void publishPicturesNeedALoggedInMember() throws Exception {
        MediaStoreProvider.images.add(image("shoe.png", 300, 200, Bitmap.CompressFormat.PNG));
        // The JSON becomes a JsonBean whose first middle entry gives the page title and URL that
        // MyActivity loads.
        MyActivity publish = myPage("{\"middle\":[{\"name\":\"自助发布\",\"url\":\"" + base + "publish.html\"}]}");
        WebView web = publish.m_obj_webviewUtil.getWebView();

        bridge(publish).addImg();
        // The confirm step runs at once without waiting for showImages, because nothing is
        // uploaded while logged out.
        pick(publish, 0).run();
        TestUtil.waitFor("answer", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The page still shows its own URL, so no showImages call reached it.
        assertEquals(base + "publish.html", shadowOf(web).getLastLoadedUrl());

        login();
        bridge(publish).addImg();
        // addImg passes no id, so showImages gets only the URL list and the id group is null.
        List<String> urls = shownImages(web, pick(publish, 0), null);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("300x200", picture(urls.get(0), "jpg"));
    }

    @Test
    public void cameraPictureIsCompressedAndUploadedAsTheAvatar() throws Exception {
        StubServer.Member member = login();
        // rightType "拍照" gives the header a right icon that opens the ActionSheet with the camera
        // entry.
        MyActivity profile = myPage("{\"middle\":[{\"name\":\"个人资料\",\"url\":\"" + base + "profile.html\"}],\"rightType\":\"拍照\"}");
        profile.findViewById(R.id.id_common_right_icon).performClick();
        choose(profile, "拍照");

        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app names this file for the camera; writing through the intent's output URI must
        // land in it, which the length check proves.
        File shot = new File(Environment.getExternalStorageDirectory(), "valvozo/1.jpg");
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            bitmap(1200, 1600).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(shot.length() > 0);
        // The result intent is empty: the app reads the picture from the file it named, not from
        // the returned data.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        // The avatar preference is filled only after the upload answers, hence the wait.
        TestUtil.waitFor("avatar", () -> !SharePreferenceUtil.getInstance(app).get(Msg.USER_INFO_ICON).isEmpty());
        assertEquals(member.avatar, SharePreferenceUtil.getInstance(app).get(Msg.USER_INFO_ICON));
        picture(member.avatar, "png"); // its size is Robolectric's: MediaStore.Images.Media.getBitmap answers a 100x100 stand-in
        assertFalse("the camera file is removed", shot.exists());
    }

    @Test
    public void aFileThatIsNoPictureOrACameraThatSavedNoneIsToldToTheUser() throws Exception {
        login();
        // A file of plain text bytes that no image decoder can read.
        File broken = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "broken.jpg");
        broken.getParentFile().mkdirs();
        java.nio.file.Files.write(broken.toPath(), "no picture".getBytes());
        MediaStoreProvider.images.add(broken);
        // With no camera file present, an OK camera result has nothing to read.
        new File(Environment.getExternalStorageDirectory(), "valvozo/1.jpg").delete();
        ShoppingMallActivity sell = Robolectric.buildActivity(ShoppingMallActivity.class,
                new Intent(app, ShoppingMallActivity.class).putExtra("title", "出售").putExtra("url", base + "sell.html")).setup().get();
        // The same two failures are checked on both page kinds, the mall page and the MyActivity
        // page.
        for (BaseWebViewActivity<?, ?> page : new BaseWebViewActivity<?, ?>[]{sell, myPage("{\"middle\":[{\"name\":\"资料\",\"url\":\"" + base + "p.html\"}]}")}) {
            bridge(page).addImgByParam("goods", "1", base + "upload/goods", "0");
            pick(page, 0).run();
            TestUtil.waitFor("told", () -> "图片压缩失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            bridge(page).addImgByParam("goods", "1", base + "upload/goods", "0");
            choose(page, "拍照");
            // The camera answers OK, but the file it should have written is missing.
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void alipayNeedsTheAppAndItsAnswerOpensTheResultPage() {
        MyActivity order = myPage("{\"middle\":[{\"name\":\"确认支付\",\"url\":\"" + base + "pay.html\"}]}");
        String orderStr = "app_id=2016&biz_content=%7B%22total_amount%22%3A%2288.00%22%7D&sign=x";
        // No activity answers the Alipay scheme yet, so the app refuses with a toast and starts
        // nothing.
        bridge(order).pay(orderStr, "1");
        idle();
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Registers an activity for VIEW intents with the alipays scheme, which is what makes the
        // app see Alipay as installed.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.SchemeLauncherActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(alipay);
        IntentFilter scheme = new IntentFilter(Intent.ACTION_VIEW);
        scheme.addCategory(Intent.CATEGORY_DEFAULT);
        scheme.addDataScheme("alipays");
        packages.addIntentFilterForActivity(alipay, scheme);

        bridge(order).pay(orderStr, "1");
        // setUp made the payment answer "not paid", so the result page is the failure page, with
        // an empty id and amount in its query.
        MyActivity failed = Robolectric.buildActivity(MyActivity.class, nextStarted()).setup().get();
        assertEquals("支付失败", ((TextView) failed.findViewById(R.id.id_header_tx)).getText().toString());
        assertEquals(base + "buyer/order/payNofity.html?id=&payResult=error&total_amount=",
                shadowOf(failed.m_obj_webviewUtil.getWebView()).getLastLoadedUrl());

        // Once paid, the amount in the result URL is the total_amount taken from the order
        // string's percent-encoded biz_content.
        PayTask.answerPaid(true);
        bridge(order).pay(orderStr, "1");
        Intent paid = nextStarted();
        assertEquals("支付成功", ((JsonBean) paid.getSerializableExtra(Constant.my_bean)).getMiddles().get(0).getName());
        assertTrue(((JsonBean) paid.getSerializableExtra(Constant.my_bean)).getMiddles().get(0).getUrl()
                .endsWith("payResult=success&total_amount=88.00"));
    }

    @Test
    public void wechatPayRequestGoesToTheWechatApp() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // The OpenSDK reads the pay entry class from this package metadata to address the request.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(wechat);
        MyActivity order = myPage("{\"middle\":[{\"name\":\"确认支付\",\"url\":\"" + base + "pay.html\"}]}");

        bridge(order).wxpay("{\"appid\":\"wx5001\",\"partnerid\":\"1900\",\"prepayid\":\"wx2017\",\"packages\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1500000000\",\"sign\":\"C380BEC2\",\"totalfee\":\"88\"}");
        // The request reaches the installed package as an intent whose extras carry the pay fields
        // from the page's JSON.
        Intent request = nextStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("wx2017", request.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("1900", request.getStringExtra("_wxapi_payreq_partnerid"));
    }

    @Test
    public void shareOffersThePagesTextAndLinkThroughTheChooser() {
        MyActivity goods = myPage("{\"middle\":[{\"name\":\"商品\",\"url\":\"" + base + "goods/7.html\"}],\"rightType\":\"分享\"}");
        // The share data has to be registered before the icon is tapped; idle() lets the bridge's
        // posted work run first.
        bridge(goods).getShareData("{\"icon\":\"" + base + "i.png\",\"targeturl\":\"" + base + "goods/7.html\",\"content\":\"限量款手袋\"}");
        idle();
        goods.findViewById(R.id.id_common_right_icon).performClick();

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the content, a space, then the target URL.
        assertEquals("限量款手袋 " + base + "goods/7.html", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void scannedQrCodeFillsTheInviteCodeInRegistration() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist.findViewById(R.id.id_regist_fragment_scancode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(regist).getNextStartedActivityForResult();

        // The scanner is built from the very intent the registration page started, so its result
        // can be handed back below.
        ActivityController<SecondActivity> screen = Robolectric.buildActivity(SecondActivity.class, scan.intent).setup();
        SecondActivity scanner = screen.get();
        // The scanner keeps its camera in a private field; the test reaches it to push preview
        // frames.
        Camera camera = ReflectionHelpers.getField(scanner, "m_obj_camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero NV21 frame has width*height luma bytes plus half as many chroma bytes, hence
        // the factor 3/2.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // Gives the blank frame's decode attempt time to finish before the scanner's state is
        // checked.
        Thread.sleep(200);
        idle();
        assertFalse("a frame without a code keeps scanning", scanner.isFinishing());

        // The QR code holds a registration URL; only its inviterCode value must end up in the
        // field.
        feed(scanner, camera, BarcodeFormat.QR_CODE, base + "share/regist.html?inviterCode=AC10001", false);
        screen.pause();
        // Pausing the scanner must release the camera.
        assertTrue(shadowOf(camera).isReleased());
        shadowOf(regist).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("AC10001", ((EditText) regist.findViewById(R.id.id_regist_yaoqing_Code_input)).getText().toString());
    }

    @Test
    public void scannedDeliveryNumberGoesToThePageAndAFailedScanIsToldToTheUser() throws Exception {
        MyActivity deliver = myPage("{\"middle\":[{\"name\":\"发货\",\"url\":\"" + base + "deliver.html\"}]}");
        // Scanning is requested by the page script; the scanner is started for a result.
        bridge(deliver).scanCode();
        idle();
        ShadowActivity.IntentForResult scan = shadowOf(deliver).getNextStartedActivityForResult();
        SecondActivity scanner = Robolectric.buildActivity(SecondActivity.class, scan.intent).setup().get();
        feed(scanner, ReflectionHelpers.getField(scanner, "m_obj_camera"), BarcodeFormat.CODE_128, "SF1234567890", true);
        shadowOf(deliver).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The decoded number is handed back to the page as a setDeliver call.
        assertEquals("javascript:setDeliver(\"SF1234567890\")", shadowOf(deliver.m_obj_webviewUtil.getWebView()).getLastLoadedUrl());
        bridge(deliver).scanCode(); // the page asks again once answered
        idle();
        assertNotNull(shadowOf(deliver).getNextStartedActivityForResult());

        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class,
                new Intent(app, ShoppingMallActivity.class).putExtra("title", "发货").putExtra("url", base + "deliver.html")).setup().get();
        // The permission is taken away before the scanner is created, so it has to ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        bridge(mall).scanCode();
        idle();
        scan = shadowOf(mall).getNextStartedActivityForResult();
        scanner = Robolectric.buildActivity(SecondActivity.class, scan.intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the request as denied: the scanner toasts and finishes without a code.
        scanner.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("相机权限打开失败", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        shadowOf(mall).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The page that asked gets a result without a code and reports the failed scan.
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private StubServer.Member login() {
        // Password "x" and role "买家"; the token is stored as if the member had logged in.
        StubServer.Member member = server.createMember("1390000" + String.format("%04d", 7000 + phones++), "x", "买家");
        pref(Constant.token, member.token);
        return member;
    }

    private void pref(String key, String value) {
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).save(key, value);
    }

    private MyActivity myPage(String json) {
        JsonBean bean = JsonParse.jsonParsing(json);
        // The bean travels under Constant.my_bean; MyActivity builds its title and page from it.
        return Robolectric.buildActivity(MyActivity.class, new Intent(app, MyActivity.class).putExtra(Constant.my_bean, bean)).setup().get();
    }

    private static WebViewUtil.JsBridge bridge(BaseWebViewActivity<?, ?> page) {
        // The object the WebView registered under JS_NAME is the one page scripts call, so calling
        // it here stands for the page.
        return (WebViewUtil.JsBridge) shadowOf(page.m_obj_webviewUtil.getWebView()).getJavascriptInterface(WebViewUtil.JS_NAME);
    }

    private static void idle() {
        // Runs every task posted to the main looper, such as work the bridge hands to the UI
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The activity can be started from a background callback, so this polls; the one-slot
        // array carries the value out of the lambda.
        TestUtil.waitFor("a started activity", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Presses a button of the ActionSheet the page opened. */
    private static void choose(FragmentActivity activity, String title) {
        // Idling first lets the ActionSheet fragment attach; idling after runs the work the click
        // posts.
        idle();
        ActionSheet sheet = (ActionSheet) activity.getSupportFragmentManager().findFragmentByTag("actionSheet");
        withText(sheet.getDialog().getWindow().getDecorView(), title).performClick();
        idle();
    }

    /** "打开相册" in the ActionSheet, then ticks the rows in the picker; the returned step presses "确定". */
    private Runnable pick(FragmentActivity page, int... rows) {
        choose(page, "打开相册");
        // The gallery entry must open GalleryFinal's PhotoSelectActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), intent.getComponent().getClassName());
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // The row index also serves as the id; no row view is passed.
        for (int row : rows) list.performItemClick(null, row, row);
        Button ok = (Button) withText(picker.getWindow().getDecorView(), "确定");
        // Confirmation is handed back instead of run, so the caller decides what to wait for
        // afterwards.
        return ok::performClick;
    }

    /** Presses "确定", waits for showImages('<urls>'[,'<id>']) in the page and answers the URLs. */
    private static List<String> shownImages(WebView web, Runnable ok, String id) {
        ok.run();
        TestUtil.waitFor("showImages", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:showImages("));
        // Group 1 is the single-quoted JSON array of URLs; group 2 is the optional id. matches()
        // requires the whole loaded URL to have this form.
        Matcher m = Pattern.compile("javascript:showImages\\('(.*?)'(?:,'(.*)')?\\)").matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(m.matches());
        assertEquals(id, m.group(2));
        return Arrays.asList(new Gson().fromJson(m.group(1), String[].class));
    }

    /** The server keeps the picture under its URL, encoded as the format given; answers its size. */
    private static String picture(String url, String format) throws IOException {
        // Uploaded pictures must be served under upload/files on the stub server.
        assertTrue(url, url.startsWith(base + "upload/files/"));
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        // The format comes from the file's first bytes, not from its URL.
        assertEquals(format, format(served));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(served));
        return image.getWidth() + "x" + image.getHeight();
    }

    private static String format(byte[] bytes) {
        // JPEG files start with FF D8, PNG files with 0x89 followed by 'P'; anything else answers
        // "?".
        if ((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) return "jpg";
        return bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? "png" : "?";
    }

    /** Hands camera frames with the code to the scanner until it closes with its result; upright: as it looks on the
     *  portrait screen, so turned 90° in the camera's frame. */
    private static void feed(SecondActivity scanner, Camera camera, BarcodeFormat format, String text, boolean upright) throws Exception {
        // With upright true, the code is encoded with width and height swapped and read
        // transposed. For a 640x480 preview that is a 480x640 matrix, and frame pixel (x=10, y=5)
        // takes code.get(5, 10), so the code shows turned in the frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = upright ? new MultiFormatWriter().encode(text, format, size.height, size.width)
                : new MultiFormatWriter().encode(text, format, size.width, size.height);
        // Chroma bytes stay 128, which means no colour; luma is 16 for dark modules and 235 for
        // light ones.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) nv21[y * size.width + x] = (upright ? code.get(y, x) : code.get(x, y)) ? (byte) 16 : (byte) 235;
        }
        // Frames keep coming until the scanner finishes, since one frame may not decode.
        TestUtil.waitFor("decoded", () -> {
            shadowOf(camera).invokePreviewCallback(nv21);
            return scanner.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Result type 1 marks a decoded code; the text must come back exactly as encoded.
        assertEquals(1, shadowOf(scanner).getResultIntent().getIntExtra("result_type", 0));
        assertEquals(text, shadowOf(scanner).getResultIntent().getStringExtra("result_string"));
    }

    private static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single solid colour, so only the size and the format differ between the test pictures.
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        return bitmap;
    }

    private File image(String name, int width, int height, Bitmap.CompressFormat format) throws IOException {
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        write(bitmap(width, height), format, file);
        return file;
    }

    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to JPEG; PNG compression is lossless and ignores it.
            bitmap.compress(format, 90, out);
        }
    }

    private static View withText(View root, String text) {
        // Depth-first over the tree; buttons count too, being TextViews. The first exact text
        // match wins, and null means nothing matched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The same depth-first walk, matching by class; the first instance found is returned.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device's media store: the images are files, rows (_id, _data); the camera's pictures are inserted. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Index i is row id i+1. A deleted row keeps its slot as null, so later ids stay stable.
         */
        static final List<File> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < images.size(); i++) {
                File file = images.get(i);
                // A URI ending in digits asks for one row; only the row with that id passes. For
                // .../2 only images[1] is answered.
                boolean item = uri.getLastPathSegment().matches("\\d+");
                // Selection arguments are taken as a path: only the row whose file path equals
                // args[0] is answered.
                if (file == null || item && ContentUris.parseId(uri) != i + 1 || args != null && !args[0].equals(file.getPath())) continue;
                Object[] row = new Object[projection.length];
                // Every requested column gets the file path except _ID, which gets the row id.
                for (int c = 0; c < row.length; c++) row[c] = MediaStore.Images.Media._ID.equals(projection[c]) ? i + 1 : file.getPath();
                cursor.addRow(row);
            }
            return cursor;
        }

        /** "scan_file": the file becomes a row; answers its content URI. */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // Whatever the method name, the path argument becomes a new row, and its content URI
            // is returned under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(path)));
            return out;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new file is named after the id it will get, such as media3.jpg when two rows
            // exist.
            return add(new File(getContext().getCacheDir(), "media" + (images.size() + 1) + ".jpg"));
        }

        /** A new row. Robolectric cannot hand file descriptors out of a provider here, so the row's streams are registered. */
        private Uri add(File file) {
            images.add(file);
            // The id is the list size after adding, so it equals the new index plus one.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            resolver.registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            resolver.registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            images.get((int) ContentUris.parseId(uri) - 1).delete();
            // The slot is nulled rather than removed, so the ids of later rows do not shift; query
            // skips null rows.
            images.set((int) ContentUris.parseId(uri) - 1, null);
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /** WeChat's signing certificate, as the OpenSDK checks it before it hands a request to the WeChat app. */
    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}
