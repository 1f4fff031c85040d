/*
 * Stands in for the app's backend: a small local HTTP server (JDK com.sun.net.httpserver + Gson) that answers
 * the calls of com.miterix.uplusgo.api.retrofit.RetrofitService with in-memory state seeded from
 * stubs/server/data.json, with its settings in stubs/server/server.properties. Used by runs and tests only.
 * Sending an SMS is a device's job: issued codes are printed to stdout and readable through lastCaptcha().
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.security.SecureRandom;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Each request is parsed into a Request outside any lock, with query and url-encoded body fields
 * in one map and body fields winning. It is then logged and routed while holding the instance
 * monitor, which the test-facing getters also take. Pages and generated PNGs need no token. Under
 * /api/v1, every path except the token grant needs a Bearer token found in mAccessTokens, and user
 * paths also need a user behind it. error() rejections use HTTP 200 with a non-SUCCESS code, and
 * thrown exceptions become 500 SERVER_ERROR. A matching code for a mobile and type works once, and
 * a newer code replaces it.
 */
public class BackendServer {

    public static final String PROPERTIES = "stubs/server/server.properties";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    // ---- seed data as read from data.json (also the live state of users and coupons) ----
    static class Data {
        List<Shop> shops;
        List<CouponTemplate> couponTemplates;
        List<User> users;
        List<Coupon> coupons;
        Activity activity;
        List<PushContent> pushContents;
    }

    static class Shop {
        int shopId;
        int type;
        double latitude;
        double longitude;
        String screenName, shopName, des, address, address2, tel, workDays, timeStart, timeEnd;
        List<String> urls;
        List<Recommend> recommends;
        List<String> bds;
    }

    static class Recommend {
        String name, price, url;
    }

    static class CouponTemplate {
        int templateId;
        int shopId;
        String couponName, price, dateStart, dateEnd, instuctions, couponImage;
    }

    static class User {
        String id, mobile, password, nickName, iconUrl, gender, birthDate, province, city, street;
        Map<String, ThirdAccount> thirdAccounts = new LinkedHashMap<String, ThirdAccount>();
    }

    static class ThirdAccount {
        String userId, nickName, iconUrl;
    }

    static class Coupon {
        int couponId;
        String userId;
        int templateId;
        int status;
        int score;
    }

    static class Activity {
        int id;
        String title, content, imageUrl, detailImageUrl, link;
    }

    static class PushContent {
        String bd, type, resourceId, title, content, url, pageText;
        Integer templateId;
    }

    /** One HTTP request: method, path without a trailing slash, query and form parameters, raw body. */
    static class Request {
        final String method;
        final String path;
        final HttpExchange exchange;
        final byte[] body;
        final Map<String, String> params = new HashMap<String, String>();

        Request(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = header("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, UTF_8), params);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            return params.get(name);
        }
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final Gson mGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random mRandom = new SecureRandom();
    private final HttpServer mServer;
    private final String mBaseUrl;
    private final String mClientId;
    private final String mClientSecret;
    private final double mAreaRadiusKm;
    private final Data mData;
    private final Map<String, User> mUsers = new LinkedHashMap<String, User>();
    private final Map<Integer, Coupon> mCoupons = new LinkedHashMap<Integer, Coupon>();
    /** access token → user id; "" for a client token */
    private final Map<String, String> mAccessTokens = new HashMap<String, String>();
    /** refresh token → user id */
    private final Map<String, String> mRefreshTokens = new HashMap<String, String>();
    /** "mobile|type" → code */
    private final Map<String, String> mCaptchas = new HashMap<String, String>();
    private final Map<String, String> mLastCaptcha = new HashMap<String, String>();
    /** rebind token → user id */
    private final Map<String, String> mBindTokens = new HashMap<String, String>();
    /** find-password token → mobile */
    private final Map<String, String> mFindPasswordTokens = new HashMap<String, String>();
    private final Map<String, byte[]> mPhotos = new HashMap<String, byte[]>();
    private final List<String> mFeedbacks = new ArrayList<String>();
    /** request URIs, as an access log records them */
    private final List<String> mAccessLog = new ArrayList<String>();
    private int mNextUserId = 10001;
    private int mNextCouponId = 1;
    private int mPhotoCount = 0;

    /**
     * Starts the server on the loopback host of server.properties. port &lt;= 0 takes the port of server.properties
     * (8089). Paths are relative to the working directory (the project root).
     */
    public static BackendServer start(int port) {
        try {
            Properties props = new Properties();
            Reader reader = new InputStreamReader(new FileInputStream(PROPERTIES), UTF_8);
            try {
                props.load(reader);
            } finally {
                reader.close();
            }
            if (port <= 0) {
                port = Integer.parseInt(props.getProperty("port", "8089").trim());
            }
            String host = props.getProperty("host", "127.0.0.1").trim();
            HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
            BackendServer server = new BackendServer(http, host, props);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start", e);
        }
    }

    private BackendServer(HttpServer http, String host, Properties props) throws IOException {
        mServer = http;
        mBaseUrl = "http://" + host + ":" + http.getAddress().getPort() + "/";
        mClientId = props.getProperty("client_id", "").trim();
        mClientSecret = props.getProperty("client_secret", "").trim();
        mAreaRadiusKm = Double.parseDouble(props.getProperty("area_radius_km", "20").trim());
        String json = new String(Files.readAllBytes(new File(props.getProperty("data", "stubs/server/data.json").trim()).toPath()), UTF_8);
        mData = mGson.fromJson(json.replace("SERVER/", mBaseUrl), Data.class);
        for (User u : mData.users) {
            mUsers.put(u.id, u);
            mNextUserId = Math.max(mNextUserId, Integer.parseInt(u.id) + 1);
        }
        for (Coupon c : mData.coupons) {
            mCoupons.put(c.couponId, c);
            mNextCouponId = Math.max(mNextCouponId, c.couponId + 1);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public void stop() {
        mServer.stop(0);
    }

    // ---- test-facing state reads ----

    /** The latest code issued for that mobile (any type), or null. */
    public synchronized String lastCaptcha(String mobile) {
        return mLastCaptcha.get(mobile);
    }

    public synchronized List<String> feedbacks() {
        return new ArrayList<String>(mFeedbacks);
    }

    public synchronized List<String> accessLog() {
        return new ArrayList<String>(mAccessLog);
    }

    /**
     * The stored user found by mobile or id, or null: id, password, nickName, gender, birthDate, province, city,
     * iconUrl, thirdAccounts (platform → {userId}).
     */
    public synchronized Map<String, Object> user(String mobileOrId) {
        User u = mUsers.get(mobileOrId);
        if (u == null) {
            u = userByMobile(mobileOrId);
        }
        if (u == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", u.id);
        m.put("password", u.password);
        m.put("nickName", u.nickName);
        m.put("gender", u.gender);
        m.put("birthDate", u.birthDate);
        m.put("province", u.province);
        m.put("city", u.city);
        m.put("iconUrl", u.iconUrl);
        Map<String, Object> thirds = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, ThirdAccount> e : u.thirdAccounts.entrySet()) {
            thirds.put(e.getKey(), Collections.singletonMap("userId", e.getValue().userId));
        }
        m.put("thirdAccounts", thirds);
        return m;
    }

    /** The coupon with that id, or null: status (as listed), score. */
    public synchronized Map<String, Object> coupon(int couponId) {
        Coupon c = mCoupons.get(couponId);
        if (c == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status(c));
        m.put("score", c.score);
        return m;
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                mAccessLog.add(exchange.getRequestURI().toString());
                reply = route(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, errorBody("SERVER_ERROR", String.valueOf(e)));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(Request r) {
        String p = r.path;
        boolean get = "GET".equals(r.method);
        boolean post = "POST".equals(r.method);
        if (get && p.equals("/agreement.html")) {
            return html(200, AGREEMENT);
        }
        if (get && p.startsWith("/img/")) {
            return image(p.substring(5));
        }
        if (get && p.startsWith("/photo/")) {
            byte[] photo = mPhotos.get(p.substring(7));
            return photo == null ? notFound() : new Reply(200, "image/png", photo);
        }
        if (get && p.startsWith("/page/") && p.endsWith(".html")) {
            return page(p.substring(6, p.length() - 5));
        }
        if (!p.startsWith("/api/v1/")) {
            return notFound();
        }
        p = p.substring(7);
        if (post && p.equals("/uac/oauth/token")) {
            return token(r);
        }
        // Everything else needs a live client or user token.
        String owner = mAccessTokens.get(bearer(r));
        if (owner == null) {
            return unauthorized();
        }
        User user = mUsers.get(owner);
        if (post && p.equals("/uac/sms/captcha")) {
            return captcha(r);
        }
        if (get && p.equals("/uac/user/findPassword/token")) {
            return findPasswordToken(r);
        }
        if (post && p.equals("/uac/user/findPassword")) {
            return findPassword(r);
        }
        if (get && p.equals("/ugo/shop/nearby")) {
            return nearby(r);
        }
        if (get && p.equals("/ugo/shop/area")) {
            return area(r);
        }
        if (get && p.startsWith("/ugo/shop/")) {
            return shopDetail(p.substring(10));
        }
        if (get && p.equals("/ugo/activity/current")) {
            return ok(mData.activity);
        }
        if (post && p.equals("/push/content/acquire")) {
            return acquire(r, user);
        }
        // User calls: a client token is not enough.
        if (p.startsWith("/uac/user/") || p.startsWith("/ugo/user") || p.startsWith("/ugo/coupon")
                || p.equals("/ugo/feedback")) {
            if (user == null) {
                return unauthorized();
            }
        } else {
            return notFound();
        }
        if (get && p.equals("/ugo/user/me")) {
            return ok(meInfo(user));
        }
        if (post && p.equals("/ugo/user")) {
            return editMe(r, user);
        }
        if (post && p.equals("/ugo/user/photo")) {
            return photo(r, user);
        }
        if (get && p.equals("/uac/user/logout")) {
            mAccessTokens.values().removeAll(Collections.singleton(user.id));
            mRefreshTokens.values().removeAll(Collections.singleton(user.id));
            return ok(null);
        }
        if (get && p.equals("/uac/user/bindInfo")) {
            return bindInfo(user);
        }
        if (post && p.equals("/uac/user/bind")) {
            return bind(r, user);
        }
        if (post && p.equals("/uac/user/rebind/captcha")) {
            if (user.mobile == null) {
                return error("MOBILE_NOT_BOUND", "no mobile bound");
            }
            issueCaptcha(user.mobile, "reBindOld");
            return ok(null);
        }
        if (post && p.equals("/uac/user/rebind/token")) {
            return rebindToken(r, user);
        }
        if (post && p.equals("/uac/user/rebind")) {
            return rebind(r, user);
        }
        if (post && p.equals("/uac/user/changePassword")) {
            return changePassword(r, user);
        }
        if (post && p.equals("/ugo/feedback")) {
            String content = r.param("content");
            if (isEmpty(content)) {
                return error("PARAM_ERROR", "content is empty");
            }
            mFeedbacks.add(content);
            return ok(null);
        }
        if (post && p.equals("/ugo/coupon")) {
            return coupons(r, user);
        }
        if (post && p.equals("/ugo/coupon/score")) {
            return score(r, user);
        }
        if (p.startsWith("/ugo/coupon/") && (get || post)) {
            Coupon c = ownCoupon(user, integer(p.substring(12), -1));
            if (c == null) {
                return json(404, errorBody("PARAM_ERROR", "no such coupon"));
            }
            return get ? ok(couponDetail(c)) : useCoupon(r, c);
        }
        return notFound();
    }

    // ---- OAuth ----

    private Reply token(Request r) {
        if (!clientCredentialsOk(r.header("Authorization"))) {
            return oauthError(401, "invalid_client");
        }
        String grant = r.param("grant_type");
        if ("client_credentials".equals(grant)) {
            return tokens(null);
        }
        if ("refresh_token".equals(grant)) {
            String userId = mRefreshTokens.get(r.param("refresh_token"));
            return userId == null || !mUsers.containsKey(userId) ? oauthError(400, "invalid_grant") : tokens(userId);
        }
        if ("password".equals(grant)) {
            User u = userByMobile(r.param("userId"));
            String password = r.param("password");
            if (u == null || u.password == null || !u.password.equals(password)) {
                return oauthError(400, "invalid_grant");
            }
            return tokens(u.id);
        }
        if ("captcha".equals(grant)) {
            String mobile = r.param("userId");
            if (!takeCaptcha(mobile, "login", r.param("captcha"))) {
                return oauthError(400, "invalid_grant");
            }
            User u = userByMobile(mobile);
            if (u == null) {
                u = newUser();
                u.mobile = mobile;
                u.nickName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            }
            return tokens(u.id);
        }
        if ("3rd".equals(grant)) {
            String platform = lower(r.param("loginType"));
            String thirdId = r.param("userId");
            if (isEmpty(platform) || isEmpty(thirdId)) {
                return oauthError(400, "invalid_request");
            }
            User u = userByThird(platform, thirdId);
            if (u == null) {
                u = newUser();
                u.nickName = r.param("nickName");
                u.iconUrl = r.param("iconUrl");
                u.thirdAccounts.put(platform, third(r));
            }
            return tokens(u.id);
        }
        return oauthError(400, "unsupported_grant_type");
    }

    private boolean clientCredentialsOk(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return false;
        }
        try {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), UTF_8);
            return pair.equals(mClientId + ":" + mClientSecret);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** LoginDto for a user, or for the client when userId is null (no refresh token then). */
    private Reply tokens(String userId) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        String access = UUID.randomUUID().toString();
        mAccessTokens.put(access, userId == null ? "" : userId);
        m.put("access_token", access);
        if (userId != null) {
            String refresh = UUID.randomUUID().toString();
            mRefreshTokens.put(refresh, userId);
            m.put("refresh_token", refresh);
        }
        return json(200, m);
    }

    private static String bearer(Request r) {
        String header = r.header("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return header.substring(7).trim();
    }

    // ---- captcha ----

    private Reply captcha(Request r) {
        String mobile = r.param("mobile");
        if (!isMobile(mobile)) {
            return error("PARAM_ERROR", "bad mobile");
        }
        issueCaptcha(mobile, r.param("type") == null ? "" : r.param("type"));
        return ok(null);
    }

    private void issueCaptcha(String mobile, String type) {
        String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
        mCaptchas.put(mobile + "|" + type, code);
        mLastCaptcha.put(mobile, code);
        System.out.println("SMS to " + mobile + " [" + type + "]: " + code);
    }

    /** True when code is the one issued for (mobile, type); it is then spent. */
    private boolean takeCaptcha(String mobile, String type, String code) {
        String key = mobile + "|" + type;
        if (mobile == null || code == null || !code.equals(mCaptchas.get(key))) {
            return false;
        }
        mCaptchas.remove(key);
        return true;
    }

    // ---- account ----

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(mNextUserId++);
        mUsers.put(u.id, u);
        return u;
    }

    private User userByMobile(String mobile) {
        if (mobile != null) {
            for (User u : mUsers.values()) {
                if (mobile.equals(u.mobile)) {
                    return u;
                }
            }
        }
        return null;
    }

    private User userByThird(String platform, String thirdId) {
        for (User u : mUsers.values()) {
            ThirdAccount t = u.thirdAccounts.get(platform);
            if (t != null && thirdId.equals(t.userId)) {
                return u;
            }
        }
        return null;
    }

    private static ThirdAccount third(Request r) {
        ThirdAccount t = new ThirdAccount();
        t.userId = r.param("userId");
        t.nickName = r.param("nickName");
        t.iconUrl = r.param("iconUrl");
        return t;
    }

    private static Map<String, Object> meInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", u.id);
        m.put("userName", u.mobile);
        m.put("nickName", u.nickName);
        m.put("iconUrl", u.iconUrl);
        m.put("gender", u.gender);
        m.put("birthDate", u.birthDate);
        m.put("province", u.province);
        m.put("city", u.city);
        m.put("street", u.street);
        return m;
    }

    private Reply editMe(Request r, User u) {
        String nickName = r.param("nickName");
        String gender = r.param("gender");
        String birthDate = r.param("birthDate");
        if ((nickName != null && nickName.trim().isEmpty())
                || (gender != null && !gender.matches("[012]"))
                || (birthDate != null && !birthDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))) {
            return error("PARAM_ERROR", "bad profile value");
        }
        if (nickName != null) {
            u.nickName = nickName.trim();
        }
        if (gender != null) {
            u.gender = gender;
        }
        if (birthDate != null) {
            u.birthDate = birthDate;
        }
        if (r.param("province") != null) {
            u.province = r.param("province");
        }
        if (r.param("city") != null) {
            u.city = r.param("city");
        }
        return ok(meInfo(u));
    }

    private Reply photo(Request r, User u) {
        byte[] bytes = multipartPart(r, "photo");
        if (bytes == null || bytes.length == 0) {
            return error("PARAM_ERROR", "photo is missing");
        }
        String name = u.id + "_" + (++mPhotoCount) + ".png";
        mPhotos.put(name, bytes);
        u.iconUrl = mBaseUrl + "photo/" + name;
        return ok(Collections.singletonMap("iconUrl", u.iconUrl));
    }

    private Reply bindInfo(User u) {
        Map<String, Object> thirds = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, ThirdAccount> e : u.thirdAccounts.entrySet()) {
            thirds.put(e.getKey(), Collections.singletonMap("nickName", e.getValue().nickName));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("mobile", u.mobile);
        m.put("thirdAccounts", thirds);
        return ok(m);
    }

    /** bindType=thirdBind: the third account of the form (loginType, userId, nickName, iconUrl); else a mobile with its bindAccount code. */
    private Reply bind(Request r, User u) {
        if ("thirdBind".equals(r.param("bindType"))) {
            String platform = lower(r.param("loginType"));
            String thirdId = r.param("userId");
            if (isEmpty(platform) || isEmpty(thirdId)) {
                return error("PARAM_ERROR", "loginType and userId are needed");
            }
            User owner = userByThird(platform, thirdId);
            if (owner != null && owner != u) {
                return error("THIRD_ALREADY_BOUND", "this account is bound to another user");
            }
            u.thirdAccounts.put(platform, third(r));
            return ok(null);
        }
        String mobile = r.param("userId");
        if (!isMobile(mobile)) {
            return error("PARAM_ERROR", "bad mobile");
        }
        if (u.mobile != null || userByMobile(mobile) != null) {
            return error("MOBILE_ALREADY_BOUND", "mobile already bound");
        }
        if (!takeCaptcha(mobile, "bindAccount", r.param("captcha"))) {
            return error("CAPTCHA_ERROR", "wrong code");
        }
        u.mobile = mobile;
        return ok(null);
    }

    private Reply rebindToken(Request r, User u) {
        if (u.mobile == null) {
            return error("MOBILE_NOT_BOUND", "no mobile bound");
        }
        if (!takeCaptcha(u.mobile, "reBindOld", r.param("captcha"))) {
            return error("CAPTCHA_ERROR", "wrong code");
        }
        String bindToken = UUID.randomUUID().toString();
        mBindTokens.put(bindToken, u.id);
        return ok(Collections.singletonMap("bindToken", bindToken));
    }

    private Reply rebind(Request r, User u) {
        String mobile = r.param("userId");
        String bindToken = r.param("bindToken");
        if (!u.id.equals(mBindTokens.get(bindToken))) {
            return error("CAPTCHA_ERROR", "the current mobile is not verified");
        }
        if (!isMobile(mobile)) {
            return error("PARAM_ERROR", "bad mobile");
        }
        if (userByMobile(mobile) != null) {
            return error("MOBILE_ALREADY_BOUND", "mobile already bound");
        }
        if (!takeCaptcha(mobile, "reBindAccount", r.param("captcha"))) {
            return error("CAPTCHA_ERROR", "wrong code");
        }
        mBindTokens.remove(bindToken);
        u.mobile = mobile;
        return ok(null);
    }

    private Reply changePassword(Request r, User u) {
        String newPassword = r.param("newPassword");
        if (u.password == null || !u.password.equals(r.param("oldPassword"))) {
            return error("PASSWORD_ERROR", "old password does not match");
        }
        if (isEmpty(newPassword)) {
            return error("PARAM_ERROR", "new password is empty");
        }
        u.password = newPassword;
        return ok(null);
    }

    private Reply findPasswordToken(Request r) {
        String mobile = r.param("userId");
        if (userByMobile(mobile) == null) {
            return error("USER_NOT_FOUND", "no user with this mobile");
        }
        if (!takeCaptcha(mobile, "findPassword", r.param("captcha"))) {
            return error("CAPTCHA_ERROR", "wrong code");
        }
        String token = UUID.randomUUID().toString();
        mFindPasswordTokens.put(token, mobile);
        return ok(Collections.singletonMap("token", token));
    }

    private Reply findPassword(Request r) {
        String token = r.param("token");
        String mobile = r.param("userId");
        String password = r.param("password");
        if (mobile == null || !mobile.equals(mFindPasswordTokens.get(token))) {
            return error("CAPTCHA_ERROR", "the mobile is not verified");
        }
        if (isEmpty(password)) {
            return error("PARAM_ERROR", "password is empty");
        }
        User u = userByMobile(mobile);
        if (u == null) {
            return error("USER_NOT_FOUND", "no user with this mobile");
        }
        mFindPasswordTokens.remove(token);
        u.password = password;
        return ok(null);
    }

    // ---- shops ----

    private Reply nearby(Request r) {
        final Double lat = number(r.param("latitude"));
        final Double lng = number(r.param("longitude"));
        int pageNo = integer(r.param("pageNo"), 1);
        int pageSize = integer(r.param("pageSize"), 10);
        if (lat == null || lng == null || pageNo < 1 || pageSize < 1) {
            return error("PARAM_ERROR", "bad point or page");
        }
        String q = lower(r.param("q") == null ? "" : r.param("q").trim());
        List<Shop> found = new ArrayList<Shop>();
        for (Shop s : mData.shops) {
            if (q.isEmpty() || lower(s.shopName).contains(q) || lower(s.screenName).contains(q) || lower(s.des).contains(q)) {
                found.add(s);
            }
        }
        sortByDistance(found, lat, lng);
        int from = (int) Math.min((long) (pageNo - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        List<Object> shops = new ArrayList<Object>();
        for (Shop s : found.subList(from, to)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("shopId", s.shopId);
            m.put("shopName", s.shopName);
            m.put("screenName", s.screenName);
            m.put("des", s.des);
            m.put("distance", distance(s, lat, lng));
            m.put("address", s.address);
            m.put("shopUrl", shopUrl(s));
            shops.add(m);
        }
        Map<String, Object> payload = new LinkedHashMap<String, Object>();
        payload.put("shops", shops);
        payload.put("last", to >= found.size());
        return ok(payload);
    }

    private Reply area(Request r) {
        Double lat = number(r.param("latitude"));
        Double lng = number(r.param("longitude"));
        int type = integer(r.param("type"), -1);
        if (lat == null || lng == null) {
            return error("PARAM_ERROR", "bad point");
        }
        List<Shop> found = new ArrayList<Shop>();
        for (Shop s : mData.shops) {
            if (s.type == type && distance(s, lat, lng) <= mAreaRadiusKm) {
                found.add(s);
            }
        }
        sortByDistance(found, lat, lng);
        List<Object> list = new ArrayList<Object>();
        for (Shop s : found) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("shopId", s.shopId);
            m.put("latitude", s.latitude);
            m.put("longitude", s.longitude);
            m.put("type", s.type);
            m.put("screenName", s.screenName);
            m.put("distance", distance(s, lat, lng));
            m.put("shopUrl", shopUrl(s));
            list.add(m);
        }
        return ok(Collections.singletonMap("ushops", list));
    }

    private Reply shopDetail(String id) {
        Shop s = shop(integer(id, -1));
        if (s == null) {
            return json(404, errorBody("PARAM_ERROR", "no such shop"));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("screenName", s.screenName);
        m.put("address", s.address);
        m.put("address2", s.address2);
        m.put("tel", s.tel);
        m.put("workDays", s.workDays);
        m.put("timeStart", s.timeStart);
        m.put("timeEnd", s.timeEnd);
        m.put("urls", s.urls);
        m.put("recommends", s.recommends);
        return ok(m);
    }

    private Shop shop(int shopId) {
        for (Shop s : mData.shops) {
            if (s.shopId == shopId) {
                return s;
            }
        }
        return null;
    }

    private static String shopUrl(Shop s) {
        return s.urls == null || s.urls.isEmpty() ? null : s.urls.get(0);
    }

    /** Great-circle distance in km, rounded to metres. */
    private static double distance(Shop s, double lat, double lng) {
        double dLat = Math.toRadians(s.latitude - lat);
        double dLng = Math.toRadians(s.longitude - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        double km = 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
        return Math.round(km * 1000) / 1000.0;
    }

    private static void sortByDistance(List<Shop> shops, final double lat, final double lng) {
        Collections.sort(shops, new Comparator<Shop>() {
            @Override
            public int compare(Shop a, Shop b) {
                return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
            }
        });
    }

    // ---- coupons ----

    private CouponTemplate template(int templateId) {
        for (CouponTemplate t : mData.couponTemplates) {
            if (t.templateId == templateId) {
                return t;
            }
        }
        throw new IllegalStateException("no coupon template " + templateId);
    }

    /** Stored status; an unused coupon past its end date counts as 5 (invalid). */
    private int status(Coupon c) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String end = template(c.templateId).dateEnd;
        return c.status == 1 && end != null && end.compareTo(today) < 0 ? 5 : c.status;
    }

    private Coupon ownCoupon(User u, int couponId) {
        Coupon c = mCoupons.get(couponId);
        return c != null && u.id.equals(c.userId) ? c : null;
    }

    /** status 6 lists all; else only that status (1 unused, 3 commented, 4 not commented, 5 invalid). Newest first. */
    private Reply coupons(Request r, User u) {
        int wanted = integer(r.param("status"), -1);
        if (wanted < 0) {
            return error("PARAM_ERROR", "bad status");
        }
        List<Object> list = new ArrayList<Object>();
        List<Coupon> all = new ArrayList<Coupon>(mCoupons.values());
        Collections.reverse(all);
        for (Coupon c : all) {
            if (u.id.equals(c.userId) && (wanted == 6 || status(c) == wanted)) {
                CouponTemplate t = template(c.templateId);
                Shop s = shop(t.shopId);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("couponId", c.couponId);
                m.put("couponName", t.couponName);
                m.put("shopName", s.shopName);
                m.put("shopUrl", shopUrl(s));
                m.put("dateStart", t.dateStart);
                m.put("dateEnd", t.dateEnd);
                m.put("price", t.price);
                m.put("status", status(c));
                m.put("score", c.score);
                list.add(m);
            }
        }
        return ok(Collections.singletonMap("coupons", list));
    }

    private Map<String, Object> couponDetail(Coupon c) {
        CouponTemplate t = template(c.templateId);
        Shop s = shop(t.shopId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("couponName", t.couponName);
        m.put("couponImage", t.couponImage);
        m.put("tel", s.tel);
        m.put("address", s.address + s.address2);
        m.put("score", c.score);
        m.put("price", t.price);
        m.put("instuctions", t.instuctions);
        m.put("dateStart", t.dateStart);
        m.put("dateEnd", t.dateEnd);
        m.put("status", status(c));
        return m;
    }

    private Reply score(Request r, User u) {
        Coupon c = ownCoupon(u, integer(r.param("couponId"), -1));
        int score = integer(r.param("score"), -1);
        if (c == null || score < 0 || score > 5) {
            return error("PARAM_ERROR", "bad coupon or score");
        }
        if (status(c) != 4) {
            return error("COUPON_NOT_USABLE", "only a used coupon can be scored once");
        }
        c.score = score;
        c.status = 3;
        return ok(null);
    }

    /** Uses an unused coupon at its shop: the BD heard must be one of that shop's. */
    private Reply useCoupon(Request r, Coupon c) {
        if (status(c) != 1) {
            return error("COUPON_NOT_USABLE", "coupon is not usable");
        }
        String bd = r.param("bd");
        Shop s = shop(template(c.templateId).shopId);
        boolean atShop = false;
        for (String shopBd : s.bds) {
            atShop |= shopBd.equalsIgnoreCase(bd);
        }
        if (!atShop) {
            return error("BD_MISMATCH", "not at the coupon's shop");
        }
        c.status = 4;
        return ok(null);
    }

    // ---- push contents ----

    /**
     * The content bound to the BD of the JSON body. A COUPON content gives its coupon to the user of the token
     * (once per user and coupon kind): status 6 then; otherwise status 0.
     */
    private Reply acquire(Request r, User u) {
        PushContent pc = pushContent(bdOf(new String(r.body, UTF_8)));
        if (pc == null) {
            return error("PARAM_ERROR", "no content for this BD");
        }
        int status = 0;
        if ("COUPON".equals(pc.type) && pc.templateId != null && u != null) {
            boolean held = false;
            for (Coupon c : mCoupons.values()) {
                held |= u.id.equals(c.userId) && c.templateId == pc.templateId;
            }
            if (!held) {
                Coupon c = new Coupon();
                c.couponId = mNextCouponId++;
                c.userId = u.id;
                c.templateId = pc.templateId;
                c.status = 1;
                mCoupons.put(c.couponId, c);
                status = 6;
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("type", pc.type);
        m.put("status", status);
        m.put("url", pc.url);
        m.put("resourceId", pc.resourceId);
        m.put("title", pc.title);
        m.put("content", pc.content);
        return ok(m);
    }

    private PushContent pushContent(String bd) {
        for (PushContent pc : mData.pushContents) {
            if (pc.bd.equalsIgnoreCase(bd)) {
                return pc;
            }
        }
        return null;
    }

    /** The "bd" string of a JSON object body. */
    private String bdOf(String text) {
        try {
            Map<?, ?> body = mGson.fromJson(text, Map.class);
            Object bd = body == null ? null : body.get("bd");
            return bd instanceof String ? (String) bd : null;
        } catch (RuntimeException ignored) {
            // not a JSON object: no BD
            return null;
        }
    }

    // ---- pages and pictures served by this server ----

    private Reply page(String key) {
        String title = null;
        String body = null;
        String img = null;
        Activity a = mData.activity;
        if (a != null && key.equals("activity" + a.id)) {
            title = a.title;
            body = a.content;
            img = a.detailImageUrl;
        }
        for (PushContent pc : mData.pushContents) {
            if (pc.resourceId.equals(key)) {
                title = pc.title;
                body = pc.pageText != null ? pc.pageText : pc.content;
            }
        }
        if (title == null) {
            return notFound();
        }
        return html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h2>"
                + escape(title) + "</h2>" + (img == null ? "" : "<img src=\"" + escape(img) + "\" width=\"100%\">")
                + "<p>" + escape(body) + "</p></body></html>");
    }

    /** A small solid PNG, its colour taken from the name. */
    private Reply image(String name) {
        if (!name.endsWith(".png")) {
            return notFound();
        }
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            return notFound();
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    private static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>用户协议</title></head><body>"
            + "<h2>用户协议</h2>"
            + "<p>欢迎使用本应用。注册或使用本应用即表示您已阅读并同意本协议。</p>"
            + "<p>一、账号：您可使用手机号或第三方账号登录，请妥善保管账号、密码与验证码，因您保管不善造成的损失由您自行承担。</p>"
            + "<p>二、优惠券：通过声波或活动领取的优惠券仅限本人在对应门店、有效期内使用，不得转让或兑换现金。</p>"
            + "<p>三、个人信息：我们仅为提供服务收集必要的信息（如手机号、位置），未经您同意不会向第三方提供。</p>"
            + "<p>四、行为规范：请勿利用本应用从事违法活动或干扰服务的正常运行。</p>"
            + "<p>五、协议变更：我们可能适时修订本协议，修订后的协议将在应用内公布。</p>"
            + "</body></html>";

    // ---- replies ----

    private Reply ok(Object payload) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", "SUCCESS");
        m.put("msg", "success");
        m.put("payload", payload);
        return json(200, m);
    }

    private Reply error(String code, String msg) {
        return json(200, errorBody(code, msg));
    }

    private static Map<String, Object> errorBody(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("payload", null);
        return m;
    }

    private Reply unauthorized() {
        return json(401, errorBody("UNAUTHORIZED", "Unauthorized"));
    }

    private Reply oauthError(int status, String error) {
        return json(status, Collections.singletonMap("error", error));
    }

    private Reply notFound() {
        return json(404, errorBody("NOT_FOUND", "Not Found"));
    }

    private Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", mGson.toJson(body).getBytes(UTF_8));
    }

    private static Reply html(int status, String page) {
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(UTF_8));
    }

    // ---- small helpers ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of the multipart/form-data part with that name, or null. */
    private static byte[] multipartPart(Request r, String name) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(UTF_8);
        byte[] b = r.body;
        int pos = indexOf(b, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int next = indexOf(b, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(UTF_8), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(b, start, headEnd - start, UTF_8);
                if (head.contains("name=\"" + name + "\"")) {
                    return Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
                }
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static int integer(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
