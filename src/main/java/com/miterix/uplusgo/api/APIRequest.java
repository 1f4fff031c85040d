/*
 * Static facade over the Retrofit service. Each public method picks an authorization value,
 * forwards its arguments to the matching service call and enqueues it with the caller's callback.
 * Results therefore arrive asynchronously on the main-thread executor that NetRequestManager
 * configured. There are three header choices: the login token for account, binding, feedback and
 * coupon calls; the public token for captcha, password recovery, activity, shop, map and BD
 * content; and client Basic credentials for the token endpoints. Tokens are read from
 * GlobalParameter at call time, so the value NetRequestManager stored last is the one sent.
 */
package com.miterix.uplusgo.api;

import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.api.receivedto.UShopDetailModel;
import com.miterix.uplusgo.api.retrofit.RetrofitService;
import com.miterix.uplusgo.api.senddto.BDModel;
import com.miterix.uplusgo.config.GlobalParameter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okio.ByteString;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * 所有网络请求：用户请求带登录 token，公开内容带登录 token 或客户端 token，token 接口带客户端 Basic 认证
 */
public class APIRequest {

    /**
     * Login type value sent by both the mobile password login and the mobile captcha login.
     */
    private static final String LOGIN_TYPE_MOBILE = "mobile";

    /**
     * Looked up on every call rather than cached, so the first request here creates the
     * NetRequestManager singleton and its Retrofit instance.
     */
    private static RetrofitService service() {
        return NetRequestManager.getInstance().getRetrofitService();
    }

    /**
     * 登录用户 token
     */
    private static String userToken() {
        // Read fresh at each call, so a token replaced by NetRequestManager.refreshToken takes
        // effect on the very next request.
        return GlobalParameter.loginedToken;
    }

    /**
     * 已登录用登录 token，否则用客户端 token
     */
    private static String publicToken() {
        // Example: before login, a clientToken of "Bearer abc" is sent. Once loginedToken is set,
        // it wins even though clientToken is still present.
        return GlobalParameter.loginedToken != null ? GlobalParameter.loginedToken : GlobalParameter.clientToken;
    }

    /**
     * 客户端 Basic 认证：Basic base64(CLIENT_ID:CLIENT_SECRET)
     */
    static String clientBasic() {
        // Rebuilt on every call from GlobalParameter. It is package-private, so other classes in
        // this package can call it as well.
        return "Basic " + ByteString.encodeUtf8(GlobalParameter.CLIENT_ID + ":" + GlobalParameter.CLIENT_SECRET).base64();
    }

    public static void getMeInfo(Callback callback) {
        service().getMeInfo(userToken()).enqueue(callback);
    }

    public static void editMeInfo(Map<String, String> map, Callback callback) {
        service().editMeInfo(userToken(), map).enqueue(callback);
    }

    public static void uploadImage(RequestBody photo, Callback callback) {
        service().uploadImage(userToken(), photo).enqueue(callback);
    }

    public static void logout(Callback callback) {
        service().logout(userToken()).enqueue(callback);
    }

    public static void getBindAccountInfo(Callback callback) {
        service().getBindAccountInfo(userToken()).enqueue(callback);
    }

    public static void bindThirdAccount(HashMap<String, String> map, Callback callback) {
        service().bindThirdAccount(userToken(), map).enqueue(callback);
    }

    /**
     * 绑定手机号，bindType 为柚动go官网 "uplusgo"
     */
    public static void bindPhoneNum(String mobile, String captcha, Callback callback) {
        service().bindPhoneNum(userToken(), "uplusgo", mobile, captcha).enqueue(callback);
    }

    /**
     * Rebinding is split into three numbered requests. Each sends only the login token plus its
     * own arguments, so any state between the steps is carried by the caller.
     */
    public static void reBindPhoneNum1(Callback callback) {
        service().reBindPhoneNum1(userToken()).enqueue(callback);
    }

    public static void reBindPhoneNum2(String captcha, Callback callback) {
        service().reBindPhoneNum2(userToken(), captcha).enqueue(callback);
    }

    public static void reBindPhoneNum3(String userId, String bindToken, String captcha, Callback callback) {
        service().reBindPhoneNum3(userToken(), userId, bindToken, captcha).enqueue(callback);
    }

    public static void modifyPassword(String oldPwd, String newPwd, Callback callback) {
        service().modifyPassword(userToken(), oldPwd, newPwd).enqueue(callback);
    }

    public static void commitFeedBack(String content, Callback callback) {
        service().commitFeedBack(userToken(), content).enqueue(callback);
    }

    /**
     * Captcha and password-recovery calls must work before login, which is why they use the public
     * token instead of the user token.
     */
    public static void acquireCaptcha(String mobile, String type, Callback callback) {
        service().acquireCaptcha(publicToken(), mobile, type).enqueue(callback);
    }

    public static void findPassword1(String mobile, String captcha, Callback callback) {
        service().findPassword1(publicToken(), mobile, captcha).enqueue(callback);
    }

    /**
     * The token argument here travels as a request value, separate from the authorization header.
     */
    public static void findPassword2(String token, String mobile, String password, Callback callback) {
        service().findPassword2(publicToken(), token, mobile, password).enqueue(callback);
    }

    public static void clientOAuth(Callback callback) {
        // The second argument is the OAuth2 grant type. client_credentials returns a client-level
        // token, which NetRequestManager.clientOAuth stores.
        service().clientOAuth(clientBasic(), "client_credentials").enqueue(callback);
    }

    public static void refreshToken(String refreshToken, Callback callback) {
        // Uses the refresh_token grant to exchange the saved refresh token for a new pair,
        // authenticated with client credentials rather than the user token.
        service().refreshToken(clientBasic(), "refresh_token", refreshToken).enqueue(callback);
    }

    public static void mobileLogin(String userId, String password, Callback callback) {
        // Password login and captcha login differ only in the secret they send and in the last
        // argument, "password" versus "captcha".
        service().mobileLogin(clientBasic(), userId, password, LOGIN_TYPE_MOBILE, "password").enqueue(callback);
    }

    public static void mobileQuickLogin(String userId, String captcha, Callback callback) {
        service().mobileQuickLogin(clientBasic(), userId, captcha, LOGIN_TYPE_MOBILE, "captcha").enqueue(callback);
    }

    public static void thirdLogin(String loginType, String iconUrl, String userId, String nickName, String accessToken, Callback callback) {
        // Third-party login sends the fixed "3rd" value plus the provider type, profile data and
        // the provider's access token.
        service().thirdLogin(clientBasic(), "3rd", loginType, iconUrl, userId, nickName, accessToken).enqueue(callback);
    }

    public static void getCurrentActivity(Callback callback) {
        service().getCurrentActivity(publicToken()).enqueue(callback);
    }

    /**
     * Longitude comes before latitude here; keep this order when calling. q, category and area are
     * passed through unchanged.
     */
    public static void getUshop(int pageNo, int pageSize, double longitude, double latitude, String q, String category, String area, Callback callback) {
        service().getUshop(publicToken(), pageNo, pageSize, longitude, latitude, q, category, area).enqueue(callback);
    }

    /**
     * This is the only method that returns its Call. The request is enqueued before returning, so
     * cancelling the returned Call stops it and Retrofit then reports onFailure to the callback.
     */
    public static Call<ResponseDto<UShopDetailModel>> getUshopDetail(int shopId, Callback callback) {
        Call<ResponseDto<UShopDetailModel>> call = service().getUshopDetail(publicToken(), shopId);
        call.enqueue(callback);
        return call;
    }

    public static void getUUMapContent(int type, double longitude, double latitude, Callback callback) {
        service().getUUMapContent(publicToken(), type, longitude, latitude).enqueue(callback);
    }

    public static void getUExploreBeanByBD2(BDModel bdModel, Callback callback) {
        service().getUExploreBeanByBD2(publicToken(), bdModel).enqueue(callback);
    }

    /**
     * All coupon calls need the login token. couponId is a String here but an int in scoreCoupon
     * and useCoupon.
     */
    public static void findCoupon(String status, Callback callback) {
        service().findCoupon(userToken(), status).enqueue(callback);
    }

    public static void findCouponDetail(String couponId, Callback callback) {
        service().findCouponDetail(userToken(), couponId).enqueue(callback);
    }

    public static void scoreCoupon(int couponId, String score, Callback callback) {
        service().scoreCoupon(userToken(), couponId, score).enqueue(callback);
    }

    public static void useCoupon(int couponId, String bd, Callback callback) {
        service().useCoupon(userToken(), couponId, bd).enqueue(callback);
    }
}
