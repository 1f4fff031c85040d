/*
 * Main-screen and base-class tests against the shared BackendServer: what MainActivity shows and
 * caches after login, tab and drawer navigation, and how base activities and fragments react to
 * 401, UNAUTHORIZED and 500 replies. Some checks go through the real requests; others call
 * onResponse() directly with retrofit Responses made by error() or Response.success(). One test
 * stops the server to prove the main screen falls back to the local cache, and then starts a new
 * server so later tests of the class still have one.
 */
package com.miterix.uplusgo;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miterix.androidhelper.widget.CommonTopBar;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.UPlusgoCaptureActivity;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.greendao.dao.ActivityUtils;
import com.miterix.uplusgo.greendao.dao.UserUtils;
import com.miterix.uplusgo.greendao.domain.Activities;
import com.miterix.uplusgo.ui.activity.AboutActivity;
import com.miterix.uplusgo.ui.activity.AdviceActivity;
import com.miterix.uplusgo.ui.activity.LoginActivity;
import com.miterix.uplusgo.ui.activity.MainActivity;
import com.miterix.uplusgo.ui.activity.MessageActivity;
import com.miterix.uplusgo.ui.activity.PersonalActivity;
import com.miterix.uplusgo.ui.activity.SettingActivity;
import com.miterix.uplusgo.ui.activity.UDiscountActivity;
import com.miterix.uplusgo.ui.activity.UShopActivity;
import com.miterix.uplusgo.ui.fragment.UExploreFragment;
import com.miterix.uplusgo.ui.fragment.UMapFragment;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import stub.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainTest extends AppTestBase {

    @Test
    public void mainShowsCachesUserAndActivityAndSwitchesTabs() {
        login("13800138000");
        MainActivity main = start(MainActivity.class);
        assertEquals("柚子", text(main, R.id.nickname_txt));
        // Opening main after login saves the user id and caches the profile in the local database.
        assertEquals("10001", CommonUPlusgoUtils.getSPString("userId", null));
        assertEquals("柚子", UserUtils.getUserFromDbByUserId("10001").getNickName());

        // The campaign dialog shown on opening holds an image, and its activity record is stored
        // under id "1".
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertNotNull(shown.findViewById(R.id.activity_img));
        List<Activities> stored = ActivityUtils.getActivityListById("1");
        assertEquals(1, stored.size());
        assertEquals("周末鲜果节", stored.get(0).getTitle());

        assertTrue(fragment(main, UExploreFragment.class).isVisible());
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_row);
        // The first tab opens the shop screen and the third the discount screen, while the middle
        // one is shown in place.
        tabs.getChildAt(0).performClick();
        assertEquals(UShopActivity.class.getName(), nextClass(main));
        tabs.getChildAt(2).performClick();
        assertEquals(UDiscountActivity.class.getName(), nextClass(main));
        ((CommonTopBar) main.findViewById(R.id.top_layout)).right_rl.performClick();
        // The top bar's right button swaps the explore fragment for the map fragment and retitles
        // the bar.
        pump(300);
        assertTrue(fragment(main, UMapFragment.class).isVisible());
        assertTrue(fragment(main, UExploreFragment.class).isHidden());
        assertEquals(main.getString(R.string.tab_map), text(main, R.id.mdiddle_title_txt));
        assertEquals(1, new CommonTopBar(main).getChildCount());  // a bar made in code holds one layout
        // The post icon switches back to explore.
        click(main, R.id.tab_post_icon);
        assertTrue(fragment(main, UExploreFragment.class).isVisible());
        assertTrue(fragment(main, UMapFragment.class).isHidden());

        // With the server stopped, a new main screen can only show the nickname from the local
        // cache.
        server.stop();
        try {
            assertEquals("柚子", text(start(MainActivity.class), R.id.nickname_txt));
        } finally {
            // A new server is started even if the assertion fails, because stopServer stops it
            // after the class and later tests need it.
            server = BackendServer.start(0);
        }
    }

    @Test
    public void deadStoredTokenShowsReloginDialogWhoseButtonOpensLogin() {
        // Only the preference holds the token; resetTokens left the static field null.
        CommonUPlusgoUtils.putSPString("logined_token", "Bearer x");
        MainActivity main = start(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.login_invalidate), ((TextView) dialog.findViewById(R.id.dialog_text_txt)).getText().toString());
        assertNull(CommonUPlusgoUtils.getSPString("logined_token", null));
        dialog.findViewById(R.id.dialog_text_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextClass(main));
    }

    @Test
    public void drawerItemsOpenTheirScreensPersonalOnlyWhenLoggedIn() {
        MainActivity main = start(MainActivity.class);
        // Logged out, the drawer shows please_login and the personal centre sends to login with a
        // toast.
        assertEquals(main.getString(R.string.please_login), text(main, R.id.nickname_txt));
        click(main, R.id.userinfo_center_item);
        assertEquals(main.getString(R.string.not_logged_in), toast());
        assertEquals(LoginActivity.class.getName(), nextClass(main));
        // Parallel arrays: each item at index i must open the screen at the same index.
        int[] items = {R.id.message_item, R.id.scan_item, R.id.setting_item, R.id.about_txt};
        Class<?>[] screens = {MessageActivity.class, UPlusgoCaptureActivity.class, SettingActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(main, items[i]);
            assertEquals(screens[i].getName(), nextClass(main));
        }

        // Login happens after main is open, so the next tap reads the new token.
        login("13800138000");
        click(main, R.id.user_info_rl);
        assertEquals(PersonalActivity.class.getName(), nextClass(main));
        click(main, R.id.advice_item);
        assertEquals(AdviceActivity.class.getName(), nextClass(main));
    }

    @Test
    public void baseActivityAnswers401ByTokenStateAnd500WithTimeoutToast() {
        Activity screen = start(UDiscountActivity.class);
        // Without a token a 401 shows not_logged_in, opens login and finishes the screen.
        assertEquals(screen.getString(R.string.not_logged_in), toast());
        assertEquals(LoginActivity.class.getName(), nextClass(screen));
        assertTrue(screen.isFinishing());

        CommonUPlusgoUtils.putSPString("logined_token", "Bearer x");
        GlobalParameter.loginedToken = "Bearer x";
        UDiscountActivity withToken = start(UDiscountActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With a stored token the 401 shows the relogin dialog instead and opens nothing until its
        // button is tapped.
        assertNull(nextClass(withToken));
        dialog.findViewById(R.id.dialog_text_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextClass(withToken));
        assertTrue(withToken.isFinishing());

        UDiscountActivity other = start(UDiscountActivity.class);
        // A 500 reply given straight to onResponse shows the timeout toast.
        other.onResponse(null, error(500));
        assertEquals(other.getString(R.string.require_timeout), toast());
    }

    @Test
    public void baseFragmentSends401AndUnauthorizedToLogin() throws Exception {
        MainActivity main = start(MainActivity.class);
        UExploreFragment explore = fragment(main, UExploreFragment.class);
        GlobalParameter.loginedToken = "Bearer x";
        // The BD makes a request the server refuses for the unknown token, which sends the user to
        // login.
        hear(main, "0123456789abcdef0001");
        assertEquals(main.getString(R.string.not_logged_in), toast());
        assertEquals(LoginActivity.class.getName(), nextClass(main));

        // A successful HTTP reply whose body code is UNAUTHORIZED also sends the user to login.
        ResponseDto dto = new Gson().fromJson("{\"code\":\"UNAUTHORIZED\",\"msg\":\"Unauthorized\"}", ResponseDto.class);
        explore.onResponse(null, Response.success(dto));
        assertEquals(LoginActivity.class.getName(), nextClass(main));
        explore.onResponse(null, error(500));
        assertEquals(main.getString(R.string.require_timeout), toast());
        // The 500 reply only shows a toast and starts no screen.
        assertNull(nextClass(main));
    }

    /**
     * A retrofit error Response with that status and an empty JSON object as body.
     */
    private static Response error(int code) {
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), "{}"));
    }
}
