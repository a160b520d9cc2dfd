/*
 * Scans barcodes from the camera preview and returns the decoded text to the caller. The
 * permission is checked in initData and onResume. openCamera and surfaceCreated each start the
 * preview only once both the camera and the surface exist, so either may come first. Each preview
 * frame reaches onPreviewFrame, which decodes at most one frame at a time on a worker thread and
 * posts the outcome back to the main thread. The camera is released in onPause and reopened in
 * onResume.
 */
package com.valvozo.acbuy.mvp.ordermanager.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valvozo.acbuy.R;
import com.valvozo.acbuy.base.activity.TitleActivity;

import java.io.IOException;

/**
 * 扫描二维码页面:相机预览,逐帧用 zxing 解码; 结果 "result_type" (1 成功, 2 失败, 3 其他) 与 "result_string"
 */
public class SecondActivity extends TitleActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 0;
    private SurfaceHolder m_obj_holder;
    /**
     * Set while the preview surface exists; openCamera reads it to decide whether it can start the
     * preview at once.
     */
    private boolean m_b_surfaceReady = false;
    private Camera m_obj_camera;
    /**
     * Frame size read when the camera opens; every frame handed to decode is taken to be this
     * size.
     */
    private Camera.Size m_obj_previewSize;
    /**
     * True while a worker thread is decoding, and frames that arrive meanwhile are dropped. It is
     * cleared only on the main thread, after the result is posted.
     */
    private boolean m_b_decoding = false;
    /**
     * Shared by all decode attempts. The decoding flag keeps it to one worker thread at a time,
     * and it is reset after each attempt.
     */
    private final MultiFormatReader m_obj_reader = new MultiFormatReader();
    /**
     * Carries decode results from the worker thread back to the main thread.
     */
    private final Handler m_obj_handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.scan_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setTitleBar("扫一扫");
        //未扫到结果就关闭时返回解析失败
        Intent intent = new Intent();
        // Preset failure result, so leaving with back or after a failed camera open returns
        // result_type 2 unless a decode overwrites it.
        intent.putExtra("result_type", 2);
        setResult(RESULT_OK, intent);
        m_obj_holder = ((SurfaceView) findViewById(R.id.id_scan_preview)).getHolder();
        m_obj_holder.addCallback(this);
    }

    @Override
    public void initData() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the camera stays closed until the user answers; a grant opens
            // it in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Reopens the camera released in onPause. openCamera returns at once if the camera is
            // already open, so this can overlap with the permission callback.
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (m_obj_camera != null) {
            // The callback is cleared before release so that no frame reaches onPreviewFrame after
            // the camera is gone.
            m_obj_camera.setPreviewCallback(null);
            m_obj_camera.stopPreview();
            m_obj_camera.release();
            // Nulling marks the camera as closed so openCamera will open it again.
            m_obj_camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or the empty result array of an interrupted request, closes the screen with
        // the preset failure result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(getApplicationContext(), "相机权限打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void openCamera() {
        if (m_obj_camera != null) {
            return;
        }
        try {
            m_obj_camera = Camera.open();
            // No parameters are changed, so this is the camera's current preview size.
            m_obj_previewSize = m_obj_camera.getParameters().getPreviewSize();
            // Rotation only changes what is shown. Frames still arrive in sensor orientation,
            // which is why decode also tries a rotated copy.
            m_obj_camera.setDisplayOrientation(90);
            m_obj_camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            Log.i("test", "open camera failed " + e);
            Toast.makeText(getApplicationContext(), "打开相机失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (m_b_surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // A failed display setup is only logged, and the preview is still started.
            m_obj_camera.setPreviewDisplay(m_obj_holder);
        } catch (IOException e) {
            Log.i("test", "preview display " + e);
        }
        m_obj_camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        m_b_surfaceReady = true;
        if (m_obj_camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera itself is released in onPause.
        m_b_surfaceReady = false;
    }

    /** 一次只解一帧(后台线程),解出结果就带着结果关闭 */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames are dropped while a decode is running or the screen is closing.
        if (m_b_decoding || isFinishing()) {
            return;
        }
        m_b_decoding = true;
        final int width = m_obj_previewSize.width;
        final int height = m_obj_previewSize.height;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                m_obj_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread so the next frame can start a decode; a null
                        // text simply lets scanning continue.
                        m_b_decoding = false;
                        // isFinishing stops a second result from arriving after finish.
                        if (text != null && !isFinishing()) {
                            Intent intent = new Intent();
                            intent.putExtra("result_type", 1);
                            intent.putExtra("result_string", text);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /** 预览转了 90° 显示,竖屏上横着的一维码在帧里是竖的:原帧解不出时再转 90° 解一次 */
    private String decode(byte[] nv21, int width, int height) {
        // Tries the frame as it is first. PlanarYUVLuminanceSource reads only the first
        // width*height bytes, which is the luminance plane of the NV21 frame.
        String text = decode(new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false));
        if (text == null) {
            byte[] turned = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rotates the luminance plane 90° clockwise: pixel (x, y) goes to row x,
                    // column height-1-y of an image that is height wide. With width 4 and height
                    // 2, pixel (0,0) lands at index 1 and pixel (3,1) at index 6.
                    turned[x * height + height - 1 - y] = nv21[y * width + x];
                }
            }
            // Width and height swap for the rotated copy.
            text = decode(new PlanarYUVLuminanceSource(turned, height, width, 0, 0, height, width, false));
        }
        return text;
    }

    private String decode(LuminanceSource source) {
        try {
            return m_obj_reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            // Finding no code is the usual case and yields null.
            return null;
        } finally {
            // Runs on every path, so the reader is cleared between the plain attempt and the
            // rotated attempt.
            m_obj_reader.reset();
        }
    }
}
