/*
 * Login-screen tests against the shared BackendServer: SMS-code login, password login, QQ, Weibo
 * and WeChat sign-in, forgotten password, button enabling and the agreement link. Each test first
 * obtains the client token through openLogin(), then drives the screen and checks the stored
 * logined_token, the screen opened next and the server's user records. Third-party expectations
 * come from stubs/umeng.properties, and boundTo() finds which server user holds a given platform
 * account.
 */
package com.miterix.uplusgo;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.miterix.androidhelper.ui.activity.WebviewActivity;
import com.miterix.androidhelper.utils.CommonUtils;
import com.miterix.uplusgo.api.NetRequestManager;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.ui.activity.ForgetPasswordActivity;
import com.miterix.uplusgo.ui.activity.LoginActivity;
import com.miterix.uplusgo.ui.activity.MainActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import org.junit.Test;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /** The login screen as a logged-out user reaches it, holding the client token Splash fetches. */
    private static LoginActivity openLogin() {
        // Fetches the client token the login requests need, then waits for the reply before
        // opening the screen.
        NetRequestManager.getInstance().clientOAuth();
        pump(500);
        return start(LoginActivity.class);
    }

    private static String token() {
        return CommonUPlusgoUtils.getSPString("logined_token", null);
    }

    private static void assertLoggedIn(Activity login) {
        // Logged in means a Bearer token is stored and MainActivity was started next.
        assertTrue(token().startsWith("Bearer "));
        assertEquals(MainActivity.class.getName(), nextClass(login));
    }

    /** The stand-in's user bound to that platform account, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> boundTo(String platform, String uid) {
        // Scans server ids 10001 to 10019 only, so a user bound beyond that range is not found and
        // null is returned.
        for (int id = 10001; id < 10020; id++) {
            Map<String, Object> u = server.user(String.valueOf(id));
            // A missing user or one without that platform gives null and the scan moves on.
            Map<String, Object> t = u == null ? null : (Map<String, Object>) ((Map<String, Object>) u.get("thirdAccounts")).get(platform);
            if (t != null && uid.equals(t.get("userId"))) return u;
        }
        return null;
    }

    private static Properties signInAccounts() throws Exception {
        Properties p = new Properties();
        // Read as UTF-8 relative to the working directory; the keys used are qq, sina and wechat
        // with .name and .uid.
        p.load(new InputStreamReader(new FileInputStream("stubs/umeng.properties"), "UTF-8"));
        return p;
    }

    @Test
    public void smsCodeLoginStoresTokenAndOpensMainWrongCodeStays() {
        LoginActivity login = openLogin();
        // Asking for a code with an empty account shows account_donot_empty and sends nothing.
        click(login, R.id.send_validate);
        assertEquals(login.getString(R.string.account_donot_empty), toast());
        type(login, R.id.inputaccount_edt, "13900139000");
        click(login, R.id.send_validate);
        String code = server.lastCaptcha("13900139000");
        assertNotNull(code);

        // A code certain to be wrong: 111111 when the real one is 000000, otherwise 000000.
        type(login, R.id.inputpassword_edt, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        assertNull(token());
        assertNull(nextClass(login));
        // A wrong code leaves no token, opens no screen and keeps the login screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.inputpassword_edt, code);
        click(login, R.id.btn_login);
        assertLoggedIn(login);
        // SMS login of an unknown number creates the user on the server.
        assertNotNull(server.user("13900139000"));
    }

    @Test
    public void passwordLoginRefusesBadInputAndWrongPasswordThenLogsIn() {
        LoginActivity login = openLogin();
        click(login, R.id.loginbypwd_txt);
        // Ten digits, one short of a mobile number, so please_enter_right_phone is shown.
        type(login, R.id.inputaccount_edt, "1380013800");
        type(login, R.id.inputpassword_edt, "123456");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.please_enter_right_phone), toast());

        type(login, R.id.inputaccount_edt, "13800138000");
        // Unticks the agreement box; the click at the next step ticks it again.
        click(login, R.id.agree_ckb);
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.you_has_no_agree_protocol), toast());

        click(login, R.id.agree_ckb);
        type(login, R.id.inputpassword_edt, "654321");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_password), toast());
        assertNull(token());

        type(login, R.id.inputpassword_edt, "123456");
        click(login, R.id.btn_login);
        assertLoggedIn(login);
        assertFalse(server.accessLog().toString().contains("password="));  // sent in the body, not the URL
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thirdPartyLoginSignsInTheUserBoundToThatAccount() throws Exception {
        Properties accounts = signInAccounts();
        LoginActivity login = openLogin();
        click(login, R.id.login_qq_img);
        // The token is stored before the main screen is opened.
        assertTrue(token().startsWith("Bearer "));

        Activity main = next(login);
        assertEquals(accounts.getProperty("qq.name"), text(main, R.id.nickname_txt));
        Map<String, Object> user = server.user(CommonUPlusgoUtils.getSPString("userId", null));
        Map<String, Object> qq = (Map<String, Object>) ((Map<String, Object>) user.get("thirdAccounts")).get("qq");
        assertEquals(accounts.getProperty("qq.uid"), qq.get("userId"));
    }

    @Test
    public void weiboAndWechatProfilesReachTheBackendUnderTheirOwnAccounts() throws Exception {
        Properties accounts = signInAccounts();
        LoginActivity login = openLogin();
        click(login, R.id.loginbypwd_txt);
        // Third-party buttons also work from the password mode.
        click(login, R.id.login_weibo_img);
        assertLoggedIn(login);
        assertEquals(accounts.getProperty("sina.name"), boundTo("weibo", accounts.getProperty("sina.uid")).get("nickName"));

        // A fresh login screen, since the first one has already led to main.
        login = openLogin();
        click(login, R.id.login_weichat_img);
        assertLoggedIn(login);
        assertEquals(accounts.getProperty("wechat.name"), boundTo("wechat", accounts.getProperty("wechat.uid")).get("nickName"));
    }

    @Test
    public void forgottenPasswordIsResetThenTheNewOneLogsIn() {
        // Creates the user on the server by SMS login, then clears the stored token so the app
        // starts logged out.
        login("13700137000");
        CommonUPlusgoUtils.putSPString("logined_token", null);
        GlobalParameter.loginedToken = null;

        LoginActivity login = openLogin();
        click(login, R.id.loginbypwd_txt);
        click(login, R.id.forget_pwd_txt);
        // Opening forgot-password finishes the login screen, and a successful reset opens a new
        // one.
        assertTrue(login.isFinishing());
        Activity forget = next(login);
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        type(forget, R.id.inputaccount_edt, "13700137000");
        click(forget, R.id.acquireCaptcha_txt);
        type(forget, R.id.inputcaptcha_edt, server.lastCaptcha("13700137000"));
        type(forget, R.id.inputpassword_edt, "abc12345");
        click(forget, R.id.confirm);
        assertEquals(forget.getString(R.string.find_password_success), toast());

        Activity again = next(forget);
        assertEquals(LoginActivity.class, again.getClass());
        click(again, R.id.loginbypwd_txt);
        type(again, R.id.inputaccount_edt, "13700137000");
        type(again, R.id.inputpassword_edt, "abc12345");
        click(again, R.id.btn_login);
        assertLoggedIn(again);
        assertFalse(server.accessLog().toString().contains("abc12345"));
    }

    @Test
    public void loginButtonsEnableOnlyWithEnoughInput() {
        LoginActivity login = openLogin();
        Button button = (Button) login.findViewById(R.id.btn_login);
        type(login, R.id.inputaccount_edt, "13800138000");
        // Code mode needs a valid 11-digit number and a 6-character code: 12345 leaves the button
        // disabled, 123456 enables it, and a 10-digit number disables it again.
        type(login, R.id.inputpassword_edt, "12345");
        assertFalse(button.isEnabled());
        type(login, R.id.inputpassword_edt, "123456");
        assertTrue(button.isEnabled());
        type(login, R.id.inputaccount_edt, "1380013800");
        assertFalse(button.isEnabled());

        click(login, R.id.loginbypwd_txt);
        button = (Button) login.findViewById(R.id.btn_login);
        // Password mode accepts any non-empty account, even "a", with a 6-character password.
        type(login, R.id.inputaccount_edt, "a");
        type(login, R.id.inputpassword_edt, "12345");
        assertFalse(button.isEnabled());
        type(login, R.id.inputpassword_edt, "123456");
        assertTrue(button.isEnabled());
        type(login, R.id.inputaccount_edt, "");
        assertFalse(button.isEnabled());
    }

    @Test
    public void isPhoneAcceptsOnlyMainlandMobileNumbers() {
        assertTrue(CommonUtils.isPHONE("13800138000"));
        // A leading 12 is not a mainland mobile prefix, and null is rejected rather than thrown
        // on.
        assertFalse(CommonUtils.isPHONE("12800138000"));
        assertFalse(CommonUtils.isPHONE(null));
    }

    @Test
    public void agreementLinksOfBothScreensOpenTheServersPage() {
        LoginActivity login = openLogin();
        click(login, R.id.protco_txt);
        // started() consumes each intent, so the two links are read after separate clicks.
        Intent validate = started(login);
        click(login, R.id.loginbypwd_txt);
        click(login, R.id.protco_txt);
        Intent password = started(login);

        assertEquals(WebviewActivity.class.getName(), password.getComponent().getClassName());
        String url = password.getStringExtra("url");
        // Both modes link to the same page on the configured server.
        assertEquals(url, validate.getStringExtra("url"));
        assertTrue(url.startsWith(GlobalParameter.SERVER_URL));
    }
}
