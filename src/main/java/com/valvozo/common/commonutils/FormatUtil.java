/*
 * Checks whole strings against regexes and rejects null. For example, abc123 passes isPwdTrue,
 * while abc12, with five characters, fails.
 */
package com.valvozo.common.commonutils;

/**
 * 输入格式校验
 */
public class FormatUtil {
    /** 大陆手机号:11 位,1[3-9] 开头 */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 密码:6-16 位字母或数字 */
    public static boolean isPwdTrue(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
    }
}
