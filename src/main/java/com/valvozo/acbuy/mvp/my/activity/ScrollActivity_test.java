/*
 * Hosts a ScrollFragment_test that fills the window's content container, with no layout of its
 * own. The activity registers with the app-wide AppManager in onCreate and removes itself in
 * onDestroy. It tints the status bar on versions above KitKat.
 */
package com.valvozo.acbuy.mvp.my.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.valvozo.acbuy.R;
import com.valvozo.common.baseapp.AppManager;
import com.valvozo.common.commonwidget.StatusBarCompat;

public class ScrollActivity_test extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(ScrollActivity_test.this);
        onInitContent();
        // The test is strictly greater than KITKAT, so API 19 itself keeps its default status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { //在代码中设置状态栏颜色
            StatusBarCompat.setStatusBarColor(ScrollActivity_test.this, ContextCompat.getColor(this, R.color.status_color));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    private ScrollFragment_test mFragment;

    private void onInitContent() {
        // Builds the fragment by class name through its no-argument constructor, with no arguments
        // bundle.
        mFragment = (ScrollFragment_test) Fragment.instantiate(this, ScrollFragment_test.class.getName());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // android.R.id.content is the activity's root content container. This runs on every
        // onCreate, including after recreation, so any fragment restored there is replaced by a
        // new one.
        ft.replace(android.R.id.content, mFragment);
        ft.commit();
    }
}
