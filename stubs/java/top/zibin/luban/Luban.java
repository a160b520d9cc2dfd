// Replacement for top.zibin:Luban (not on Maven Central): shrinks images (long side at most 1280px) and re-encodes
// them as JPEG into the cache dir; only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the smallest power-of-two sample size that brings the long side to 1280px or less, so a
 * 4000px side decodes at sample 4 to 1000px; one undecodable path fails the whole get() with
 * IOException.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Context m_obj_ctx;
    private List<String> m_list_paths;

    private Luban(Context context) {
        m_obj_ctx = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        m_list_paths = paths;
        return this;
    }

    /** Blocking: one compressed file per input path, in the same order. */
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<File>();
        for (String path : m_list_paths) {
            files.add(compress(path));
        }
        return files;
    }

    private File compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sampleSize = 1;
        while ((longSide + sampleSize - 1) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        File file = File.createTempFile("luban_", ".jpg", m_obj_ctx.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file;
    }
}
