/*
 * Holds the server address, page URLs built from it and shared string constants. SERVER comes from
 * the valvozo.server system property, with a fixed fallback. BaseUrl adds the http scheme in front
 * and a slash after, and each page URL appends its path to BaseUrl. All of these are computed once
 * when the class loads, and none of the fields is final. Assigning SERVER or BaseUrl later
 * therefore leaves the derived URLs as they were. Most of the remaining identifiers hold a value
 * equal to their own name.
 */
package com.valvozo.common.util;

public class Constant {
    /** 服务器地址(host:port):系统属性 valvozo.server 可改,其余地址都由它拼出 */
    public static String SERVER = System.getProperty("valvozo.server", "203.0.113.10:10004");
    public static String BaseUrl = "http://" + SERVER + "/";
    public static String IndexURL = BaseUrl + "buyer/index.html";
    public static String ppUrl = BaseUrl + "buyer/goods/brand.html";
    public static String fenleiUrl = BaseUrl + "buyer/goods/category.html";
    public static String myUrl = BaseUrl + "buyer/my/index.html";
    public static String sellUrl = BaseUrl + "seller/index.html";
    public static String settingsUrl = BaseUrl + "buyer/my/settings.html";
    public static String shoppingCartUrl = BaseUrl + "buyer/cart/index.html";
    public static String searchUrl = BaseUrl + "buyer/goods/search.html";
    public static String updateURL = BaseUrl + "app/update.xml";

    public static String Code = "1";
    public static int CountDownTime = 60;

    public static String token = "token";
    public static String cookie = "cookie";
    public static String cookie_tmp = "cookie_tmp";
    public static String user_name = "user_name";
    public static String user_pwd = "user_pwd";
    public static String shoppingmall_count = "shoppingmall_count";
    public static String currentCity = "currentCity";
    public static String deviceType = "deviceType";
    public static String deviceType_android = "android";
    public static String my_bean = "my_bean";

    public static String UPDATE_FACE_BACK = "UPDATE_FACE_BACK";
    public static String LoginRefreshIndex = "LoginRefreshIndex";
    public static String UPDATE_JIMAI_ID = "UPDATE_JIMAI_ID";
    public static String UPDATE_ADDRESS_ID = "UPDATE_ADDRESS_ID";
    public static String ParentRefresh = "ParentRefresh";
    public static String UPDATE_DEFAULT = "UPDATE_DEFAULT";
    public static String ChangeArrow = "ChangeArrow";

    /**
     * Each display text is followed by a Tag string whose value equals its own field name.
     */
    public static String addBankCard = "添加银行卡";
    public static String addBankCardTag = "addBankCardTag";
    public static String Share = "分享";
    public static String ShareTag = "ShareTag";
    public static String Filter_calendar = "筛选";
    public static String Filter_calendarTag = "Filter_calendarTag";
    public static String Call_carmear = "拍照";
    public static String Call_carmearTag = "Call_carmearTag";
    public static String historyFeedback = "历史反馈";
    public static String historyFeedbackTag = "historyFeedbackTag";
}
