/*
 * Saves strings through a shared instance into one private preferences file. Its static methods
 * save Java-serialized objects as Base64 text under a key in a preferences file the caller names.
 */
package com.valvozo.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地保存:字符串存一个 SharedPreferences 文件;对象序列化后存到 fileName 指定的私有文件
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "valvozo_acbuy";
    private static SharePreferenceUtil instance;
    private Context m_obj_ctx;
    private SharedPreferences m_obj_sp;

    private SharePreferenceUtil(Context appContext) {
        m_obj_ctx = appContext;
        m_obj_sp = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferenceUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The instance is rebuilt whenever a different application context is passed in. It holds
        // the application context rather than the caller's context, so it never keeps an Activity
        // alive.
        if (instance == null || instance.m_obj_ctx != appContext) {
            instance = new SharePreferenceUtil(appContext);
        }
        return instance;
    }

    public void save(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get called right
        // after sees the new value.
        m_obj_sp.edit().putString(key, value).apply();
    }

    /** 没有时返回 "" */
    public String get(String key) {
        return m_obj_sp.getString(key, "");
    }

    /** 把可序列化对象存到私有文件 fileName 的 key 下 */
    public static void saveObject(Context context, String key, String fileName, Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // If obj is not Serializable, writeObject throws, the exception is only printed and
            // nothing is stored.
            oos.writeObject(obj);
            oos.close();
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 读出 saveObject 存的对象,没有或读取失败时返回 null */
    public static Object readObject(Context context, String key, String fileName) {
        String str = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
        if (str.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            // Corrupt data or a class that no longer matches the stored bytes also returns null
            // rather than throwing.
            e.printStackTrace();
            return null;
        }
    }
}
