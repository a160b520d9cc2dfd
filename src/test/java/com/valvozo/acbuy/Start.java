package com.valvozo.acbuy;

import android.app.Activity;
import android.app.Dialog;

import com.valvozo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the stub server on 127.0.0.1, then the app in its host, Robolectric, through the real
 * Application and the manifest's launcher activity; prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.shared();
        Activity screen = StartTest.launch();
        // The update check answers asynchronously. Two seconds of idling the main looper gives its
        // dialog time to appear before the screen is printed.
        long end = System.currentTimeMillis() + 2000;
        TestUtil.waitFor("the update check", () -> System.currentTimeMillis() > end);
        System.out.println("server:  " + server.address());
        System.out.println("started: " + screen.getClass().getName());
        System.out.println("screen:  " + TestUtil.visibleTexts(screen.getWindow().getDecorView()));
        // Null when no dialog was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:  " + TestUtil.visibleTexts(dialog.getWindow().getDecorView()));
        }
    }
}
