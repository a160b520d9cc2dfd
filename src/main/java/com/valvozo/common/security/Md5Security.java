/*
 * Hashes the string's UTF-8 bytes with MD5 into 32 hex characters. A missing MD5 provider surfaces
 * as an IllegalStateException.
 */
package com.valvozo.common.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要(32 位小写十六进制)
 */
public class Md5Security {
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask maps each signed byte to 0–255, so each byte gives exactly two digits;
                // for example, byte -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
