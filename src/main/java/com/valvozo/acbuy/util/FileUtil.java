package com.valvozo.acbuy.util;

import java.io.File;

public class FileUtil {
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
