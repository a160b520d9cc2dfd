// Replacement for cn.finalteam:galleryfinal (not on Maven Central): opens PhotoSelectActivity to pick images from
// the device's media store and hands the result to the callback. Only the members this app calls.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

    private static CoreConfig s_obj_config;
    private static int s_int_requestCode;
    private static OnHanlderResultCallback s_obj_callback;

    public static void init(CoreConfig config) {
        s_obj_config = config;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config.m_int_maxSize, callback);
    }

    private static void open(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        s_int_requestCode = requestCode;
        s_obj_callback = callback;
        Intent intent = new Intent(s_obj_config.m_obj_ctx, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.EXTRA_MAX_SIZE, maxSize);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        s_obj_config.m_obj_ctx.startActivity(intent);
    }

    /** Called by PhotoSelectActivity on the main thread: photos, or null and the reason. */
    static void answer(List<PhotoInfo> photos, String errorMsg) {
        OnHanlderResultCallback callback = s_obj_callback;
        s_obj_callback = null;
        if (callback == null) {
            return;
        }
        if (photos != null) {
            callback.onHanlderSuccess(s_int_requestCode, photos);
        } else {
            callback.onHanlderFailure(s_int_requestCode, errorMsg);
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
