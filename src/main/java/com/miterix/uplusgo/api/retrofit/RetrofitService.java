package com.miterix.uplusgo.api.retrofit;

import com.miterix.uplusgo.api.receivedto.ActivityModel;
import com.miterix.uplusgo.api.receivedto.AllCouponsModel;
import com.miterix.uplusgo.api.receivedto.BindAccountInfoModel;
import com.miterix.uplusgo.api.receivedto.CouponDetailsModel;
import com.miterix.uplusgo.api.receivedto.LoginDto;
import com.miterix.uplusgo.api.receivedto.MeInfoModel;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.api.receivedto.UExploreModel;
import com.miterix.uplusgo.api.receivedto.UShopDetailModel;
import com.miterix.uplusgo.api.receivedto.UShopModel;
import com.miterix.uplusgo.api.receivedto.UUMapContentModel;
import com.miterix.uplusgo.api.receivedto.UserModel;
import com.miterix.uplusgo.api.senddto.BDModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit API
 */
public interface RetrofitService {

    /**
     * 获取最新活动
     */
    @GET("/api/v1/ugo/activity/current")
    Call<ResponseDto<ActivityModel>> getCurrentActivity(@Header("Authorization") String token);

    /**
     * 绑定第三方账号
     * @param bindType   第三方标识（uplusgo:柚动go官网，WEIXIN_WEB：网页微信，WEIXIN_APP：app微信，
     *                          WEIXIN_MIN：微信小程序，QQ：QQ，WEIBO：微博）
     * @param userId     第三方账号ID，比如微信openid，QQopenid，微博ID等
     * @param captcha    绑定微信验证码
     * @return
     */
    @POST("/api/v1/uac/user/bind")
    Call<ResponseDto> bindPhoneNum(@Header("Authorization") String token,
                                           @Query("bindType") String bindType,
                                           @Query("userId") String userId,
                                           @Query("captcha")String captcha);

    /**
     * 绑定第三方账号
     * @param map       包括：
     *  *                  bindType  绑定账号类型        String String  String   Y   若为柚动go官网则为字符串"uplusgo"
     *        *                  userId    要绑定的第三方账号id String String  Y
     *        *                  captcha 验证码                String String  Y
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/uac/user/bind")
    Call<ResponseDto> bindThirdAccount(@Header("Authorization") String user_token, @FieldMap Map<String,String> map);

    /**
     * 请求不同类型的（注册、登录等用途）验证码
     * @param mobile
     * @param type      captcha类型（用于表示captcha用途，0或空字符串:验证码验证、1：注册时以及注册获取验证码验证、2：登录时以及登录时获取验证码验证码）
     * @return
     */
    @POST("/api/v1/uac/sms/captcha")
    Call<ResponseDto> acquireCaptcha(@Header("Authorization") String sms_token,
                                     @Query("mobile") String mobile,
                                     @Query("type") String type);

    /**
     * CAS认证
     * @param clientId
     * @param clientSecret
     * @param grantType
     * @param username
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("/cas/oauth2.0/accessToken")
    Call<String> casAuth(@Field("client_id") String clientId,
                         @Field("client_secret") String clientSecret,
                         @Field("grant_type") String grantType,
                         @Field("username") String username,
                         @Field("password") String password);

    /**
     * 提交意见反馈
     * @param content
     * @return
     */
    @POST("/api/v1/ugo/feedback")
    Call<ResponseDto> commitFeedBack(@Header("Authorization") String token, @Query("content") String content);


    /**
     * 客户端刷新auth token
     *
     * @param grantType     "refresh_token"
     * @param refreshToken  refresh_token
     * @return
     */
    @POST("/api/v1/uac/oauth/token")
    Call<LoginDto> refreshToken(@Header("Authorization") String client_auth, @Query("grant_type") String grantType,
                       @Query("refresh_token") String refreshToken);

    /**
     * 客户端申请client token
     *
     * @return
     */
    @POST("/api/v1/uac/oauth/token")
    Call<LoginDto> clientOAuth(@Header("Authorization") String client_auth, @Query("grant_type") String grantType);

    /**
     * 验证码快速登陆
     * @param userId     手机号或者第三方账号
     * @param captcha    验证码
     * @param loginType  登陆类型
     * @param grantType  授权类型
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/uac/oauth/token")
    Call<LoginDto> mobileQuickLogin(@Header("Authorization") String client_auth,
                                    @Field("userId") String userId,
                                    @Field("captcha") String captcha,
                                    @Field("loginType") String loginType,
                                    @Field("grant_type") String grantType);

    /**
     * 第三方账号登录
     * @param grantType   默认为3rd  必填
     * @param loginType      第三方登录类型 必填
     * @param iconUrl        账号头像   必填
     * @param userId         第三方账号  必填
     * @param nickName      账号昵称    必填
     * @param accessToken   access_token 必填
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/uac/oauth/token")
    Call<LoginDto> thirdLogin(@Header("Authorization") String client_auth,
                              @Field("grant_type") String grantType,
                              @Field("loginType") String loginType,
                              @Field("iconUrl") String iconUrl,
                              @Field("userId") String userId,
                              @Field("nickName") String nickName,
                              @Field("accessToken") String accessToken);

    /**
     * 获取绑定账号信息
     * @return
     */
    @GET("/api/v1/uac/user/bindInfo")
    Call<ResponseDto<BindAccountInfoModel>> getBindAccountInfo(@Header("Authorization") String token);

    /**
     * 密码登陆
     * @param mobile     手机号或者第三方账号
     * @param password   密码
     * @param loginType  登陆类型
     * @param grantType  授权类型
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/uac/oauth/token")
    Call<LoginDto> mobileLogin(@Header("Authorization") String client_auth, @Query("userId") String mobile, @Field("password")
        String password, @Query("loginType") String loginType, @Query("grant_type") String grantType);

    /**
     * 根据手机号码注册UGO账号
     * @param mobile
     * @param captcha
     * @param password
     * @return
     */
    @FormUrlEncoded
    @PUT("/api/v1/uac/user/")
    Call<ResponseDto> mobileRegister(@Header("Authorization") String token,
                                     @Query("mobile") String mobile,
                                     @Query("captcha") String captcha,
                                     @Field("password") String password,
                                     @Query("type") String type);


    /**更改密码，
     * @param oldPwd    旧密码
     * @param newPwd    新密码
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/uac/user/changePassword")
    Call<ResponseDto> modifyPassword(@Header("Authorization") String token,
                                             @Field("oldPassword") String oldPwd,
                                             @Field("newPassword") String newPwd);

    /**
     * 登出柚动Go
     * @return
     */
    @GET("/api/v1/uac/user/logout")
    Call<ResponseDto> logout(@Header("Authorization") String token);

    @GET("/api/v1/ugo/user/me")
    Call<ResponseDto<MeInfoModel>> getMeInfo(@Header("Authorization") String token);

    /**
     * 修改个人信息
     * @param map
     *          其中包括：
     *          sex   性别（0女1男2未知）
     *          email   邮箱
     *          nick_name  昵称
     *          birthday  生日（yyyy-MM-dd）
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/ugo/user")
    Call<ResponseDto<MeInfoModel>> editMeInfo(@Header("Authorization") String token, @FieldMap Map<String,String> map);

    /**
     * 上传头像
     * @param photo
     */
    @Multipart
    @POST("/api/v1/ugo/user/photo")
    Call<ResponseDto<Map<String,String>>> uploadImage(@Header("Authorization") String token,
                                                      @Part("photo\"; filename=\"image.png\"") RequestBody photo);

    /**
     * 获取优惠券接口
     * @param couponFlag  过期标记（0查询可以用的，1查询不可以用的,2可出售的）
     * @return
     */
    @POST("/api/v1/ugo/coupon/")
    Call<ResponseDto<AllCouponsModel>> findCoupon(@Header("Authorization") String token,
                                                  @Query("status") String couponFlag);

    /**
     * 根据couponId获取优惠券详细信息
     * @param couponId
     */
    @GET("/api/v1/ugo/coupon/{couponId}/")
    Call<ResponseDto<CouponDetailsModel>> findCouponDetail(
            @Header("Authorization") String token,
            @Path("couponId") String couponId);

    /**
     * 使用优惠券接口
     * @param couponId
     */
    @POST("/api/v1/ugo/coupon/{couponId}/")
    Call<ResponseDto> useCoupon(
            @Header("Authorization") String token,
            @Path("couponId") int couponId,
            @Query("bd") String bdAddress);

    /**
     * 根据bd获取内容信息
     * @param bd 16进制数
     */
    @GET("/api/v1/push/content/acquire")
    Call<ResponseDto<UExploreModel>> getUExploreBeanByBD(@Header("Authorization") String token,
                                                         @Query("bd") String bd);
    @POST("/api/v1/push/content/acquire")
    Call<ResponseDto<UExploreModel>> getUExploreBeanByBD2(@Header("Authorization") String token,
                                                         @Body BDModel bd);

    /**
     * 获取附近点
     * @param pageNo    页码
     * @param pageSize  每页结果条数
     * @param longitude  当前位置经度
     * @param latitude   当前位置纬度
     * @param searchContent  关键词
     * @param category   优惠卷类型
     * @param scope      分类
     */
    @GET("/api/v1/ugo/shop/nearby")
    Call<ResponseDto<UShopModel>> getUshop(@Header("Authorization") String token,
                                           @Query("pageNo") int pageNo,
                                           @Query("pageSize") int pageSize,
                                           @Query("longitude") double longitude,
                                           @Query("latitude") double latitude,
                                           @Query("q") String searchContent,
                                           @Query("category") String category,
                                           @Query("area") String scope);

    /**
     * 获取店铺详情
     * @param shopId
     */
    @GET("/api/v1/ugo/shop/{shopId}")
    Call<ResponseDto<UShopDetailModel>> getUshopDetail(@Header("Authorization") String token,
                                                       @Path("shopId") int shopId);

    /**
     * 获取UU地图相关内容
     * @param type
     * @param longitude
     * @param latitude
     */
    @GET("/api/v1/ugo/shop/area")
    Call<ResponseDto<UUMapContentModel>> getUUMapContent(@Header("Authorization") String token,
                                                         @Query("type") int type,
                                                         @Query("longitude") double longitude,
                                                         @Query("latitude") double latitude);

    /**为优惠券打分
     * @param couponId  优惠券ID
     * @param score     优惠券打分
     * @return
     */
    @POST("/api/v1/ugo/coupon/score/")
    Call<ResponseDto> scoreCoupon(@Header("Authorization") String token,
                                          @Query("couponId") int couponId,
                                          @Query("score") String score);

    /**用户登录UGO服务器
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/ugo/user/login")
    Call<ResponseDto<UserModel>> loginServer(@Header("Authorization") String token, @FieldMap Map<String,String> map);

    /**请求重新绑定手机号
     * @return
     */
    @POST("/api/v1/uac/user/rebind/captcha")
    Call<ResponseDto> reBindPhoneNum1(@Header("Authorization") String token);

    /**重新绑定手机号2
     * @param captcha   验证码
     * @return
     */
    @POST("/api/v1/uac/user/rebind/token")
    Call<ResponseDto<Map<String,String>>> reBindPhoneNum2(@Header("Authorization") String token, @Query("captcha") String captcha);

    /**重新绑定手机号3
     * @param userId     新手机号
     * @param bindToken  绑定token
     * @param captcha    验证码
     * @return
     */
    @POST("/api/v1/uac/user/rebind")
    Call<ResponseDto> reBindPhoneNum3(@Header("Authorization") String token, @Query("userId") String userId, @Query("bindToken") String bindToken, @Query("captcha") String captcha);


    /**找回密码1
     * @param captcha   验证码
     * @param userId
     * @return
     */
    @GET("/api/v1/uac/user/findPassword/token")
    Call<ResponseDto<Map<String,String>>> findPassword1(@Header("Authorization") String token,
                                                        @Query("userId") String userId, @Query("captcha")String captcha);

    /**找回密码2
     * @param token     上一步得到的token
     * @param userId
     * @param newPassword 新密码
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/uac/user/findPassword")
    Call<ResponseDto> findPassword2(@Header("Authorization") String atoken, @Query("token") String token, @Query("userId") String userId, @Field("password") String newPassword);

}
