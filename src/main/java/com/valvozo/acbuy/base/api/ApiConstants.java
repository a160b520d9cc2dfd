/*
 * Derives the REST, chat and upload base URLs and the chat socket address from shared server
 * constants, and maps a host type number to one of the base URLs.
 */
package com.valvozo.acbuy.base.api;

import com.valvozo.common.util.Constant;

public class ApiConstants {
    public static final String NETEAST_HOST = Constant.BaseUrl + "acbuy/";
    public static final String IM_HOST = Constant.BaseUrl + "acIm/";
    public static final String UPLOAD_HOST = Constant.BaseUrl + "upload/";
    public static final String IM_SOCKET = "ws://" + Constant.SERVER + "/acIm/websocket";
    /**
     * Starts as the upload host and can be changed at runtime through the setter; being static,
     * the change applies app-wide.
     */
    private static String NETEAST_HOST_UploadImg = UPLOAD_HOST;

    public static String getHost(int hostType) {
        // 2 maps to the chat host, 3 to the upload host, and any other value to the main host.
        switch (hostType) {
            case 2:
                return IM_HOST;
            case 3:
                return UPLOAD_HOST;
            default:
                return NETEAST_HOST;
        }
    }

    public static String getNETEAST_HOST_UploadImg() {
        return NETEAST_HOST_UploadImg;
    }

    public static void setNETEAST_HOST_UploadImg(String url) {
        NETEAST_HOST_UploadImg = url;
    }
}
