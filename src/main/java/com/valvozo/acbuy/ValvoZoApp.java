/*
 * Application entry that, after the base setup, starts the sharing SDK and the photo gallery
 * library with a default configuration.
 */
package com.valvozo.acbuy;

import com.valvozo.common.baseapp.BaseApplication;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.sharesdk.framework.ShareSDK;

public class ValvoZoApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ShareSDK.initSDK(this);
        GalleryFinal.init(new CoreConfig.Builder(this).build());
    }
}
