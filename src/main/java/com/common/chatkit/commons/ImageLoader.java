package com.common.chatkit.commons;

import android.widget.ImageView;

/**
 * Interface used for demonstrating custom image loader.
 * MessageLits默认不支持展示图片，如果需要请接入该接口。
 */
public interface ImageLoader {

    /**
     * Implementations fetch the image at url and display it in img.
     */
    void loadImage(ImageView img, String url);
}
