/*
 * Robolectric tests of app start. launch resolves the launcher activity from the package's launch
 * intent and takes it through setup. The first test checks that the app lands on IndexActivity,
 * with the IndexFragment WebView loading the home page from the shared stub server and sending a
 * deviceType header. The second checks that the update dialog appears for server version 1.1 but
 * not for 1.0. The server is shared, so its updateVersion setting persists into later tests.
 */
package com.valvozo.acbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.valvozo.acbuy.mvp.index.activity.IndexActivity;
import com.valvozo.acbuy.mvp.index.fragment.IndexFragment;
import com.valvozo.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    /**
     * Also used by Start. The class comes from the launch intent rather than a fixed name, so
     * whichever activity the manifest marks as launcher is the one built.
     */
    static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valvozo.acbuy");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherOpensHomeTabAndLoadsTheHomePageFromTheServer() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof IndexActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof ValvoZoApp);
        IndexFragment index = null;
        for (Fragment fragment : ((IndexActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexFragment) index = (IndexFragment) fragment;
        }
        // index stays null if no IndexFragment was found, so this line then fails with a
        // NullPointerException rather than an assertion message.
        assertTrue(index.isVisible());
        WebView page = index.m_obj_webview;
        // The page URL is set after asynchronous work, so the test keeps running the main looper
        // until the WebView records a load.
        TestUtil.waitFor("home page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://" + server.address() + "/buyer/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("android", shadowOf(page).getLastAdditionalHttpHeaders().get("deviceType"));
        assertEquals("首页", ((TextView) home.findViewById(R.id.id_index_tx)).getText().toString());
    }

    @Test
    public void updateCheckOffersTheDownloadOnlyWhenTheVersionDiffers() throws Exception {
        server.updateVersion = "1.1";
        launch();
        TestUtil.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestUtil.visibleTexts(dialog.getWindow().getDecorView()).contains("版本更新"));
        ShadowDialog.reset();
        server.updateVersion = "1.0";
        launch();
        // A fixed sleep gives the version check time to answer. waitFor with an always-true
        // condition then runs the main looper once, so a dialog posted by the answer would show up
        // before the null check.
        Thread.sleep(500);
        TestUtil.waitFor("idle", () -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
