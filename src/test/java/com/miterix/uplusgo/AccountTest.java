/*
 * End-to-end screen tests for the account area, run under Robolectric against the BackendServer
 * that AppTestBase starts. Each test logs in through login() or a login screen, opens screens with
 * start() or next(), taps views with click() and then checks both the visible texts and the user
 * map that server.user() returns. Activity results, dialogs and toasts are read through
 * Robolectric shadows. pump() gives each network reply time to arrive before the next check, and
 * find() locates picker views by type and text.
 */
package com.miterix.uplusgo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.DataWheelView;
import com.miterix.androidhelper.widget.CommonTopBar;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.greendao.dao.UserUtils;
import com.miterix.uplusgo.greendao.domain.Sonic;
import com.miterix.uplusgo.greendao.gen.SonicDao;
import com.miterix.uplusgo.greendao.helper.DaoHelper;
import com.miterix.uplusgo.ui.activity.AccountSecurityActivity;
import com.miterix.uplusgo.ui.activity.ChangeNicknameActivity;
import com.miterix.uplusgo.ui.activity.LoginActivity;
import com.miterix.uplusgo.ui.activity.MainActivity;
import com.miterix.uplusgo.ui.activity.PersonalActivity;
import com.miterix.uplusgo.ui.activity.RebindPhoneNum2Activity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    /**
     * The phone number whose server user the profile tests read and change; the assertions expect
     * its profile to start as nickname 柚子, a woman, born 1990-01-01, in 上海市/上海市, with password
     * 123456.
     */
    private static final String MOBILE = "13800138000";

    /** Profile shown; nickname, gender, birthday and area saved; avatar uploaded; logout. */
    @Test
    public void personalCentreEditsTheProfileUploadsTheAvatarAndLogsOut() throws Exception {
        login(MOBILE);
        Activity main = start(MainActivity.class);
        click(main, R.id.userinfo_center_item);
        Activity personal = next(main);
        assertEquals(MOBILE, text(personal, R.id.accountname_txt));
        assertEquals("柚子", text(personal, R.id.nickname_info_txt));
        assertEquals("1990-01-01", text(personal, R.id.birthday_info_txt));
        assertEquals("上海市/上海市", text(personal, R.id.area_info_txt));
        assertTrue(((RadioButton) personal.findViewById(R.id.woman_rdb)).isChecked());

        click(personal, R.id.nickname_rl);
        Activity nick = next(personal);
        assertEquals(ChangeNicknameActivity.class, nick.getClass());
        type(nick, R.id.nickname_edt, "小柚");
        click(nick, R.id.confirm);
        // Robolectric does not route a finished screen's result back to its caller, so the
        // nickname screen's result intent is handed to the personal screen by hand; without this,
        // the personal screen's result handling would never run and the nickname would not be
        // saved.
        shadowOf(personal).receiveResult(nick.getIntent(), Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        pump(800);
        assertEquals("小柚", server.user(MOBILE).get("nickName"));
        assertEquals("小柚", text(personal, R.id.nickname_info_txt));

        click(personal, R.id.gender_rl);
        // The gender dialog's first choice maps to gender "0" on the server and checks the man
        // radio button.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.choose_first_txt);
        assertEquals("0", server.user(MOBILE).get("gender"));
        assertTrue(((RadioButton) personal.findViewById(R.id.man_rdb)).isChecked());

        click(personal, R.id.birthday_rl);
        Dialog date = ShadowDialog.getLatestDialog();
        ((DataWheelView) date.findViewById(R.id.year_wheel)).setCurrentItem(2000 - 1900);
        // The year wheel was moved to index 2000 - 1900 = 100, which the assertion below expects
        // to be the year 2000; month and day stay at 01-01 from the 1990-01-01 birthday.
        click(date.getWindow().getDecorView(), R.id.date_confirm_txt);
        assertEquals("2000-01-01", server.user(MOBILE).get("birthDate"));

        click(personal, R.id.area_rl);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, NumberPicker.class, null).setValue(3);     // the citylist's fourth province
        find(picker, TextView.class, "确定").performClick();
        pump(800);
        assertEquals("浙江省", server.user(MOBILE).get("province"));
        assertEquals("杭州市", server.user(MOBILE).get("city"));
        assertEquals("浙江省/杭州市", text(personal, R.id.area_info_txt));

        click(personal, R.id.portrait_rl);
        // The second choice of the portrait dialog picks from the album, which the app starts as
        // an ACTION_PICK request.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.choose_second_txt);   // album
        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image's content URI is returned by hand, which makes the screen start the
        // crop request read next.
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        // Request code 3 marks the crop step; its result is what triggers the upload.
        assertEquals(3, crop.requestCode);
        BufferedImage png = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // The crop is expected to write to the path the app saved under "savePhotofile", so an 8 x
        // 8 PNG is written there before the crop result is delivered; otherwise there is no file
        // to upload.
        FileOutputStream out = new FileOutputStream(CommonUPlusgoUtils.getSPString("savePhotofile", null));
        ImageIO.write(png, "png", out);
        out.close();
        shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload needs a longer wait than the usual 800 ms.
        pump(1500);
        String iconUrl = (String) server.user(MOBILE).get("iconUrl");
        assertTrue(iconUrl, iconUrl.contains("/photo/"));
        // The returned icon URL is also kept in the local user record for id 10001.
        assertEquals(iconUrl, UserUtils.getUserFromDbByUserId("10001").getIconUrl());

        click(personal, R.id.logout_btn);
        // Logout clears the token from both the preferences and GlobalParameter, then opens
        // MainActivity.
        assertNull(CommonUPlusgoUtils.getSPString("logined_token", null));
        assertNull(GlobalParameter.loginedToken);
        assertEquals(MainActivity.class.getName(), nextClass(personal));
    }

    /** A saved user id without a local user record still shows the profile. */
    @Test
    public void personalCentreShowsTheProfileWithoutALocalUserRecord() {
        login(MOBILE);
        // Only the preference is set and no user row is written, so the nickname checked next can
        // only come from the server's profile reply.
        CommonUPlusgoUtils.putSPString("userId", "10001");
        assertEquals("柚子", text(start(PersonalActivity.class), R.id.nickname_info_txt));
    }

    /** A profile reply of 401 with a stored token clears it and asks to log in again. */
    @Test
    public void personalCentreWithADeadTokenAsksToLogInAgain() {
        // The token goes into both the preferences and the static field; the server does not know
        // it, so the profile request is answered with 401.
        CommonUPlusgoUtils.putSPString("logined_token", "Bearer dead");
        GlobalParameter.loginedToken = "Bearer dead";
        Activity personal = start(PersonalActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.login_invalidate), ((TextView) dialog.findViewById(R.id.dialog_text_txt)).getText().toString());
        // The dead token is already removed while the dialog is showing, before its button is
        // tapped.
        assertNull(CommonUPlusgoUtils.getSPString("logined_token", null));
        click(dialog.getWindow().getDecorView(), R.id.dialog_text_btn);
        assertEquals(LoginActivity.class.getName(), nextClass(personal));
    }

    /** Bind info shown, a third account bound, the password changed (wrong old one first). */
    @Test
    public void accountSecurityBindsAThirdAccountAndChangesThePassword() {
        login(MOBILE);
        Activity main = start(MainActivity.class);
        click(main, R.id.userinfo_center_item);
        Activity personal = next(main);
        click(personal, R.id.account_security_rl);
        Activity security = next(personal);
        assertEquals(MOBILE, text(security, R.id.phonenum_info_txt));
        // A user who logged in by phone sees the change-password row; a WeChat-only user sees it
        // GONE, as the later test checks.
        assertEquals(View.VISIBLE, security.findViewById(R.id.modify_password_rl).getVisibility());

        click(security, R.id.bind_qq_rl);
        pump(800);
        assertEquals(str(R.string.bind_success), toast());
        assertEquals("QQ小优", text(security, R.id.bindqq_info_txt));
        // Binding stores the platform account under thirdAccounts.qq on the server user, keyed by
        // the platform's userId.
        assertEquals("QQ0001A2B3C4", ((Map) ((Map) server.user(MOBILE).get("thirdAccounts")).get("qq")).get("userId"));

        click(security, R.id.modify_password_rl);
        Activity modify = next(security);
        type(modify, R.id.inputaccount_edt, "000000");
        type(modify, R.id.inputpassword_edt, "654321");
        // The confirmation differs by its last digit, so the screen refuses the change itself with
        // twice_pwd_not_sample.
        type(modify, R.id.inputpassword_confim_edt, "654320");
        click(modify, R.id.confirm);
        assertEquals(str(R.string.twice_pwd_not_sample), toast());
        type(modify, R.id.inputpassword_confim_edt, "654321");
        click(modify, R.id.confirm);
        // With matching new passwords, the wrong old password 000000 is refused by the server, and
        // the stored password stays 123456.
        assertEquals(str(R.string.net_err_password), toast());
        assertEquals("123456", server.user(MOBILE).get("password"));
        type(modify, R.id.inputaccount_edt, "123456");
        click(modify, R.id.confirm);
        assertEquals(str(R.string.modify_pwd_success), toast());
        assertEquals("654321", server.user(MOBILE).get("password"));
        assertTrue(modify.isFinishing());
        // The new password must travel only in request bodies, never in any logged URL.
        assertFalse(server.accessLog().toString().contains("654321"));
    }

    /** A third-party user binds a phone, then rebinds it in two screens. */
    @Test
    public void thirdPartyUserBindsAPhoneThenRebindsIt() {
        Activity login = start(LoginActivity.class);
        // WeChat sign-in creates a user with no phone, so the later steps bind one.
        click(login, R.id.login_weichat_img);
        pump(1500);
        assertEquals(MainActivity.class.getName(), nextClass(login));

        Activity security = start(AccountSecurityActivity.class);
        assertEquals("微信小优", text(security, R.id.bind_weichat_info_txt));
        assertEquals(View.GONE, security.findViewById(R.id.modify_password_rl).getVisibility());
        click(security, R.id.phonenum_rl);
        Activity bind = next(security);
        type(bind, R.id.inputaccount_edt, "13900000001");
        click(bind, R.id.acquireCaptcha_txt);
        String code = server.lastCaptcha("13900000001");
        // A code certain to be wrong: if the real captcha is 000000 the test types 111111,
        // otherwise 000000.
        type(bind, R.id.inputpassword_edt, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.bind_phone_btn);
        assertEquals(str(R.string.net_err_captcha), toast());
        assertFalse(bind.isFinishing());
        type(bind, R.id.inputpassword_edt, code);
        click(bind, R.id.bind_phone_btn);
        assertEquals(str(R.string.bind_success), toast());
        assertTrue(bind.isFinishing());
        // The server id of the newly bound user, kept to prove that the rebind keeps the same
        // user.
        Object userId = server.user("13900000001").get("id");

        security = start(AccountSecurityActivity.class);
        assertEquals("13900000001", text(security, R.id.phonenum_info_txt));
        click(security, R.id.phonenum_rl);
        Activity rebind = next(security);
        // The first rebind screen comes prefilled with the current number; the captcha is checked
        // for that old number before the second screen asks for the new one.
        assertEquals("13900000001", text(rebind, R.id.inputaccount_edt));
        click(rebind, R.id.acquireCaptcha_txt);
        String oldCode = server.lastCaptcha("13900000001");
        type(rebind, R.id.inputpassword_edt, oldCode.equals("000000") ? "111111" : "000000");
        click(rebind, R.id.rebind_phone_btn);
        assertEquals(str(R.string.net_err_captcha), toast());
        type(rebind, R.id.inputpassword_edt, oldCode);
        click(rebind, R.id.rebind_phone_btn);
        Activity rebind2 = next(rebind);
        assertEquals(RebindPhoneNum2Activity.class, rebind2.getClass());
        type(rebind2, R.id.inputaccount_edt, "13900000002");
        click(rebind2, R.id.acquireCaptcha_txt);
        type(rebind2, R.id.inputpassword_edt, server.lastCaptcha("13900000002"));
        click(rebind2, R.id.bind_phone_btn);
        assertEquals(MainActivity.class.getName(), nextClass(rebind2));
        assertEquals(userId, server.user("13900000002").get("id"));
        // After the rebind the same id belongs to the new number, and the old number has no user
        // left.
        assertNull(server.user("13900000001"));
    }

    /** Confirming the dialog deletes the cache files and the sonic history. */
    @Test
    public void settingsCleanTheCacheAndTheSonicHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager gets stats with a 4096-byte cache, and the settings screen
        // is expected to show that size formatted.
        PackageStats stats = new PackageStats(app.getPackageName());
        stats.cacheSize = 4096;
        shadowOf(app.getPackageManager()).addPackage(app.getPackageManager().getPackageInfo(app.getPackageName(), 0), stats);
        File junk = new File(app.getCacheDir(), "junk.tmp");
        new FileOutputStream(junk).close();
        // A file inside a sub-folder checks that cleaning deletes recursively; the assertion below
        // expects even the images folder itself to be gone.
        File nested = new File(app.getCacheDir(), "images/cached.tmp");
        nested.getParentFile().mkdirs();
        new FileOutputStream(nested).close();
        SonicDao sonicDao = DaoHelper.getDaoSession(app).getSonicDao();
        // One sonic history row is written so that the count can be seen dropping to zero.
        sonicDao.insert(new Sonic(null, new Date(), 121.47, 31.23, "上海", 1, "标题", "内容", "R1", "0", null));

        Activity main = start(MainActivity.class);
        click(main, R.id.setting_item);
        Activity setting = next(main);
        assertEquals(Formatter.formatFileSize(app, 4096), text(setting, R.id.cachesize_txt));
        click(setting, R.id.info_rl);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the confirm dialog starts the cleaning, and this wait lets it
        // finish and refresh the shown size.
        pump(800);
        assertFalse(junk.exists());
        assertFalse(nested.getParentFile().exists());
        assertEquals(0, sonicDao.count());
        assertEquals(Formatter.formatFileSize(app, 0), text(setting, R.id.cachesize_txt));
        assertEquals(str(R.string.cache_has_clean), toast());
    }

    /** Empty and over-300 texts refused; 300 characters accepted and stored. */
    @Test
    public void feedbackRefusesEmptyAndTooLongTextsAndSendsAnother() {
        login(MOBILE);
        Activity main = start(MainActivity.class);
        click(main, R.id.advice_item);
        Activity advice = next(main);
        type(advice, R.id.mfeedback_edt, "   ");
        submit(advice);
        assertEquals(str(R.string.feedback_content_empty), toast());
        // new char[300] holds 300 NUL characters, and replacing each with 好 gives exactly 300
        // characters; adding "!" makes 301, one over the limit.
        String text300 = new String(new char[300]).replace('\0', '好');
        type(advice, R.id.mfeedback_edt, text300 + "!");
        submit(advice);
        assertEquals(str(R.string.feedback_content_surpass_300), toast());
        // Neither the blank nor the 301-character text reached the server.
        assertTrue(server.feedbacks().isEmpty());
        type(advice, R.id.mfeedback_edt, text300);
        submit(advice);
        // Exactly one feedback, the 300-character one, is stored, so 300 is accepted as the upper
        // bound.
        assertEquals(Arrays.asList(text300), server.feedbacks());
        assertEquals(str(R.string.your_feedback_has_received_tks), toast());
        assertTrue(advice.isFinishing());
    }

    /**
     * Feedback is sent by the right button of the top bar rather than a view with its own id, and
     * the wait covers the reply.
     */
    private static void submit(Activity advice) {
        ((CommonTopBar) advice.findViewById(R.id.top_layout)).right_rl.performClick();
        pump(800);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The first view of that type (and text, if given) under root. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The search is depth-first with the root checked before its children, so the first match
        // in layout order wins; a text is compared only after casting to TextView, so callers pass
        // a text only for TextView types.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // Null when no view under root matches.
        return null;
    }
}
