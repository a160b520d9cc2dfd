package com.valvozo.acbuy.base.api;

import com.valvozo.acbuy.base.CommonBean;
import com.valvozo.acbuy.base.JsonBean;
import com.valvozo.acbuy.mvp.index.bean.MessageBean;
import com.valvozo.acbuy.mvp.index.bean.SearchFilterBean;
import com.valvozo.acbuy.mvp.index.bean.SellerTipsBean;
import com.valvozo.acbuy.mvp.login.bean.Loginbean;
import com.valvozo.acbuy.mvp.login.bean.MessageHistoryBean;
import com.valvozo.acbuy.mvp.login.bean.SendPicMsgBean;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 服务器接口。host 1 = ApiConstants.NETEAST_HOST，2 = IM_HOST，3 = UPLOAD_HOST。
 * 注意：注册（regist）和绑定（bindAccount）页面传参的顺序与参数名不一致，
 * 这里的 @Field 名按页面在该位置实际传入的值命名（Java 参数名保持原接口的写法），服务器按字段名读取。
 */
public interface ApiService {

    /*消息列表 host 2*/
    @GET("messageChat")
    Observable<MessageBean> messageChat(@Header("Cache-Control") String cacheControl,
                                        @Query("pageNum") int pagenum,
                                        @Query("pageSize") int pagesize);

    /*删除会话 host 2：memberId1 对方，memberId2 自己*/
    @FormUrlEncoded
    @POST("deleteMessage")
    Observable<CommonBean> DeleteMessage(@Field("memberId1") String memberId1,
                                         @Field("memberId2") String memberId2);

    /*搜索蒙层筛选 host 1*/
    @GET("searchFilter")
    Observable<SearchFilterBean> getSearchFilterJson(@Query("search") String search);

    /*搜索 host 1*/
    @GET("search")
    Observable<JsonBean> getSearchJson(@Query("search") String search);

    /*买家/卖家/系统提醒 host 2*/
    @GET("sellerTips")
    Observable<SellerTipsBean> getSellerTipsLists(@Query("pageNum") int pageNum,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("sender") String sender,
                                                  @Query("memberId") String memberId);

    /*第三方账号绑定 host 1：页面传入 (have|new, 手机号, 密码MD5, 邀请码, 第三方id, 验证码, 验证码令牌)*/
    @FormUrlEncoded
    @POST("bindAccount")
    Observable<CommonBean> bindAccount(@Field("bindType") String thirdUserId,
                                       @Field("phone") String thirdType,
                                       @Field("password") String phoneNumber,
                                       @Field("inviteId") String inviteId,
                                       @Field("thirdUserId") String inviteType,
                                       @Field("validCode") String validCodeTime,
                                       @Field("validCodeTime") String validCode);

    /*验证码（新账号：注册、绑定新账号） host 1*/
    @FormUrlEncoded
    @POST("getValideCode_OtherLogin")
    Observable<CommonBean> getValideCode_OtherLogin(@Field("phone") String phone);

    /*验证码（已有账号：忘记密码、绑定已有账号） host 1*/
    @FormUrlEncoded
    @POST("getValideCode")
    Observable<CommonBean> getValideCode(@Field("phone") String phone);

    /*聊天历史 host 2*/
    @GET("messageHistory")
    Observable<MessageHistoryBean> GetMessageHistory(@Header("Cache-Control") String cacheControl,
                                                     @Query("myMemberId") String myMemberId,
                                                     @Query("targetMemberId") String targetMemberId,
                                                     @Query("pageNum") int pageNum,
                                                     @Query("messageCount") int messageCount);

    /*发送图片消息 host 2*/
    @Multipart
    @POST("sendPicMsg")
    Observable<SendPicMsgBean> send_pic_msg(@PartMap Map<String, RequestBody> attachment);

    /*忘记密码 host 1*/
    @FormUrlEncoded
    @POST("forgetPwd")
    Observable<CommonBean> forgetcode(@Field("validCodeTime") String validCodeAndTime,
                                      @Field("phone") String phone,
                                      @Field("password") String newpwd,
                                      @Field("validCode") String validecode);

    /*登录（账号密码 / 第三方） host 1*/
    @FormUrlEncoded
    @POST("login")
    Observable<Loginbean> login(@Field("thirdflag") String thirdflag,
                                @Field("account") String account,
                                @Field("pwd") String pwd,
                                @Field("third_user_id") String third_user_id,
                                @Field("third_type") String third_type,
                                @Field("head_pic") String head_pic,
                                @Field("nick_name") String nick_name);

    @FormUrlEncoded
    @POST("login")
    Observable<Loginbean> login(@Field("thirdflag") String thirdflag,
                                @Field("account") String account,
                                @Field("pwd") String pwd);

    /*注册 host 1：页面传入 (验证码, 手机号, 密码MD5, 邀请码, 验证码令牌)*/
    @FormUrlEncoded
    @POST("regist")
    Observable<CommonBean> regist(@Field("validCode") String mobileNumber,
                                  @Field("mobileNumber") String validCodeTime,
                                  @Field("password") String validCode,
                                  @Field("inviteId") String inviteId,
                                  @Field("validCodeTime") String password);

    /*上传图片到网页指定的地址 host 3*/
    @Multipart
    @POST
    Observable<CommonBean> upload(@Url String fileName,
                                  @PartMap Map<String, RequestBody> sessionId,
                                  @PartMap Map<String, RequestBody> attachment);

    /*上传头像 host 3*/
    @Multipart
    @POST("avatar")
    Observable<CommonBean> upload(@PartMap Map<String, RequestBody> sessionId,
                                  @PartMap Map<String, RequestBody> attachment);

    /*自助发布上传图片 host 1*/
    @Multipart
    @POST("uploadPublish")
    Observable<CommonBean> upload_publish(@PartMap Map<String, RequestBody> sessionId,
                                          @PartMap Map<String, RequestBody> attachment);
}
