/*
 * Robolectric tests cover the sound-link features: the stored activity message, the QR scan flow
 * and hearing a code on the main screen. They also cover the receive history with its type filter
 * and deletion, paying with a coupon by sound, the listening indicator across pause and resume,
 * and how RSMIT2 turns received texts into maps. Heard codes are passed straight to a screen's
 * listener through hear() or listener(). Results are read back as started intents, toasts, the
 * server's coupon records and the Sonic rows that sonics() loads from the greenDAO database. The
 * scan test writes a real PNG to the file the camera intent names and then delivers a camera
 * result, so decoding runs on that file.
 */
package com.miterix.uplusgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miterix.androidhelper.common.ConstantValue;
import com.miterix.androidhelper.ui.activity.ShowContentActivity;
import com.miterix.androidhelper.ui.activity.WebviewActivity;
import com.miterix.uplusgo.api.NetRequestManager;
import com.miterix.uplusgo.base.BaseUPlusgoWebviewActivity;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.greendao.dao.UserUtils;
import com.miterix.uplusgo.greendao.domain.Sonic;
import com.miterix.uplusgo.greendao.helper.DaoHelper;
import com.miterix.uplusgo.ui.activity.MainActivity;
import com.miterix.uplusgo.ui.activity.PaySuccessActivity;
import com.miterix.uplusgo.ui.activity.ReceiveSonicToPayActivity;
import com.priberio.rsmit.RSMIT;
import com.priberio.rsmit.RSMIT2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SonicTest extends AppTestBase {
    /**
     * A code whose hearing opens the R4001 page and stores a type 5 Sonic row.
     */
    private static final String LINK_BD = "0123456789abcdef0004";

    @Test
    public void messagesListTheStoredActivityAndAboutShowsTheAppName() {
        NetRequestManager.getInstance().clientOAuth(); // as the splash screen does
        pump(500);
        MainActivity main = start(MainActivity.class); // the current activity pops up and is stored
        click(main, R.id.message_item);
        Activity messages = next(main);
        // laidOut gives the list an exact size tall enough for its rows to become clickable child
        // views.
        RecyclerView list = laidOut(messages, R.id.message_rcv);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the stored message opens its page URL.
        list.getChildAt(0).performClick();
        assertEquals(GlobalParameter.SERVER_URL + "page/activity1.html", started(messages).getStringExtra("url"));

        click(main, R.id.about_txt);
        // The about screen's shown text includes the app name.
        assertTrue(screen(next(main)).contains(main.getString(R.string.app_name)));
    }

    @Test
    public void scanOpensTheWebScreenForAQrCodeOfAUrlAndToastsWithoutACode() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.scan_item);
        Activity cancelled = next(main);
        // The first capture answers the camera intent with RESULT_CANCELED.
        Shadows.shadowOf(cancelled).receiveResult(started(cancelled), Activity.RESULT_CANCELED, null);
        assertNull(toast());  // a cancelled shot just closes
        String url = GlobalParameter.SERVER_URL + "page/R4001.html";
        // A 300 by 300 QR code of a server page URL becomes ARGB pixels row by row, black for set
        // modules and white otherwise, so index 301 is x 1, y 1.
        BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % 300, i / 300) ? 0xff000000 : 0xffffffff;
        Intent web = scan(main, pixels);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));

        // An all-white picture holds no code, so scanning starts nothing and shows the
        // scan_no_code toast.
        Arrays.fill(pixels, 0xffffffff);
        assertNull(scan(main, pixels));
        assertEquals(main.getString(R.string.scan_no_code), toast());
    }

    @Test
    public void exploreFetchesTheContentOfAHeardBd() throws Exception {
        NetRequestManager.getInstance().clientOAuth(); // as the splash screen does
        pump(500);
        MainActivity main = start(MainActivity.class);
        hear(main, LINK_BD); // logged out
        Intent web = started(main);
        assertEquals(BaseUPlusgoWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(GlobalParameter.SERVER_URL + "page/R4001.html", web.getStringExtra("url"));
        // Hearing stores a Sonic row; while logged out, the link's row has type 5, resource R4001
        // and user 0.
        Sonic link = sonics().get(0);
        assertEquals(Arrays.asList(5, "R4001", "0"), Arrays.asList(link.getType(), link.getResourceId(), link.getUserId()));

        login("13800138000");
        main = start(MainActivity.class);
        // The red point on the coupons tab marks a newly heard coupon.
        View redPoint = ((ViewGroup) main.findViewById(R.id.main_tab_row)).getChildAt(2).findViewById(R.id.tab_red_point);
        assertEquals(View.GONE, redPoint.getVisibility());
        hear(main, "0123456789abcdef0001"); // a coupon kind the user has not got yet
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // Along with the red point, the user's checkCoupon flag turns false.
        assertFalse(UserUtils.getUserFromDbByUserId("10001").getCheckCoupon());
        // The second stored row carries the logged-in user's id, 10001, and the coupon's title.
        Sonic coupon = sonics().get(1);
        assertEquals(Arrays.asList(1, "R1001", "10001", "鲜果时光满30减5元"),
                Arrays.asList(coupon.getType(), coupon.getResourceId(), coupon.getUserId(), coupon.getTitle()));
    }

    @Test
    public void receiveHistoryListsFiltersEditsAndOpensRows() throws Exception {
        NetRequestManager.getInstance().clientOAuth();
        pump(500);
        MainActivity main = start(MainActivity.class);
        hear(main, LINK_BD);
        hear(main, "0123456789abcdef0002"); // red packet
        hear(main, "0123456789abcdef0003"); // product
        click(main, R.id.receive_history_img);
        Activity history = next(main);
        RecyclerView rows = laidOut(history, R.id.receive_history_rcv);
        // The history lists the newest first: the product, then the red packet, then the link
        // heard first.
        assertEquals(Arrays.asList("今日推荐：红烧牛肉面", "街角咖啡新春红包", "人民公园站周边好去处"), titles(rows));
        // Row 2, the link, opens its web page; row 1, the red packet, opens the content screen
        // with its message.
        rows.getChildAt(2).performClick();
        assertEquals(GlobalParameter.SERVER_URL + "page/R4001.html", started(history).getStringExtra("url"));
        rows.getChildAt(1).performClick();
        Intent content = started(history);
        assertEquals(ShowContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("恭喜获得街角咖啡新春红包一个！", content.getStringExtra(ConstantValue.CONTENT));

        // Picking the website type leaves just the link row.
        choose(history, R.id.poup_history_website);
        assertEquals(Arrays.asList("人民公园站周边好去处"), titles(rows));
        // In edit mode, select all marks the shown rows and delete removes them from the database:
        // 3 stored rows become 2, and the filtered list is empty.
        history.findViewById(R.id.layout_right).performClick(); // edit
        history.findViewById(R.id.select_all_txt).performClick();
        history.findViewById(R.id.mDelete_count_txt).performClick();
        assertEquals(2, sonics().size());
        assertEquals(0, rows.getAdapter().getItemCount());

        // mcheck_all shows every type again, which is the two rows left.
        choose(history, R.id.mcheck_all);
        assertEquals(2, titles(rows).size());
        history.findViewById(R.id.layout_right).performClick(); // a new edit session
        history.findViewById(R.id.select_all_txt).performClick();
        // The delete button's text counts the selection, here 2.
        assertEquals(history.getString(R.string.delete_, 2), text(history, R.id.mDelete_count_txt));
        history.findViewById(R.id.mDelete_count_txt).performClick();
        assertEquals(0, sonics().size());
    }

    @Test
    public void payBySoundUsesTheCouponOnlyWithItsShopsBd() throws Exception {
        login("13800138000");
        Intent intent = new Intent();
        intent.putExtra("couponId", 1);
        intent.putExtra("couponname", "街角咖啡拿铁立减8元");
        ReceiveSonicToPayActivity pay = start(ReceiveSonicToPayActivity.class, intent);
        // onReceiveBD is called on the screen's listener directly, and the confirm dialog shows
        // the coupon name from the intent.
        listener(pay).onReceiveBD("0123456789abcdef0001"); // another shop's
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("街角咖啡拿铁立减8元", ((TextView) dialog.findViewById(R.id.shop_goods_discount_txt)).getText().toString());
        dialog.findViewById(R.id.comfirm_use_txt).performClick();
        pump(800);
        // The server refuses a code from another shop, and the coupon keeps status 1.
        assertEquals(pay.getString(R.string.net_err_bd_mismatch), toast());
        assertEquals(1, server.coupon(1).get("status"));

        // This code is accepted: the coupon gets status 4, the success screen starts with the
        // coupon name, and the pay screen finishes.
        listener(pay).onReceiveBD("0123456789abcdef0002");
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_use_txt).performClick();
        pump(800);
        assertEquals(4, server.coupon(1).get("status"));
        Intent success = started(pay);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("街角咖啡拿铁立减8元", success.getStringExtra("couponname"));
        assertTrue(pay.isFinishing());
    }

    @Test(timeout = 20000)
    public void listeningStartsAndStopsOnBothScreens() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // seaching_img shows listening: visible after setup and gone on pause.
        View searching = main.get().findViewById(R.id.seaching_img);
        assertEquals(View.VISIBLE, searching.getVisibility());
        main.pause();
        assertEquals(View.GONE, searching.getVisibility());
        main.resume();
        main.get().findViewById(R.id.reply_img).performClick();
        assertEquals(View.VISIBLE, searching.getVisibility());
        main.pause();

        // The pay screen gets a couponId, and its indicator comes back on resume with no tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveSonicToPayActivity.class);
        intent.putExtra("couponId", 1);
        ActivityController<ReceiveSonicToPayActivity> pay = Robolectric.buildActivity(ReceiveSonicToPayActivity.class, intent).setup();
        searching = pay.get().findViewById(R.id.seaching_img);
        pay.pause();
        assertEquals(View.GONE, searching.getVisibility());
        pay.resume();
        assertEquals(View.VISIBLE, searching.getVisibility());
        pay.pause();
    }

    /** Masaka's texts reach the map only through RSMIT2.receive(); here they come from a stand-in source. */
    @Test
    public void rsmit2TurnsReceivedTextsIntoMapsAndRefusesErrorTexts() throws Exception {
        // Each receive() on the queue returns one text, then null once it is empty.
        final Deque<String> texts = new ArrayDeque<>(Arrays.asList("Data is null / empty.", "ab12", "ab1234no fields",
                "ab1234url|网页|http://h/a?b=1|2", "Error in PackageName", "ab1234msg|BD|0123456789abcdef0002"));
        RSMIT2 rsmit2 = new RSMIT2(RuntimeEnvironment.getApplication());
        // The private mRsmit field is replaced by reflection, so RSMIT2's receive() pulls each
        // text from the queue.
        Field source = RSMIT2.class.getDeclaredField("mRsmit");
        source.setAccessible(true);
        source.set(rsmit2, new RSMIT(RuntimeEnvironment.getApplication()) {
            @Override
            public String receive() {
                return texts.poll();
            }
        });
        // The url text splits on | into action, title and value1, and value1 keeps its own | so
        // the whole URL survives.
        HashMap<String, String> signal = rsmit2.receive(); // the refused texts before it are skipped
        assertEquals("url", signal.get("action"));
        assertEquals("网页", signal.get("title"));
        assertEquals("http://h/a?b=1|2", signal.get("value1"));
        assertNull(rsmit2.receive()); // Error in PackageName ends listening
        assertEquals("0123456789abcdef0002", rsmit2.receive().get("value1"));
    }

    private static Intent scan(MainActivity main, int[] pixels) throws Exception {
        click(main, R.id.scan_item);
        Activity capture = next(main);
        // The capture screen starts a camera intent whose EXTRA_OUTPUT Uri names the file to
        // write.
        Intent camera = started(capture);
        // Clearing the started queue makes started(capture) below return only what the scan result
        // starts, or null.
        Shadows.shadowOf(capture).clearNextStartedActivities();
        Bitmap picture = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // PNG is lossless, so every module is stored exactly for decoding.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Shadows.shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        return started(capture);
    }

    private static List<Sonic> sonics() {
        // Loads every Sonic row from the local database.
        return DaoHelper.getDaoSession(RuntimeEnvironment.getApplication()).getSonicDao().loadAll();
    }

    private static RecyclerView laidOut(Activity a, int id) {
        return laidOut((RecyclerView) a.findViewById(id));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // The exact 480 by 2000 size is tall enough for every row used here to be laid out as a
        // child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static List<String> titles(RecyclerView rows) {
        laidOut(rows);
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so the titles are those on screen, top to bottom.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tittle_txt)).getText().toString());
        }
        return titles;
    }

    /** Opens the type popup and picks an entry. */
    private static void choose(Activity history, int entry) {
        history.findViewById(R.id.select_type_fab).performClick();
        // The entry is found in the latest PopupWindow, and callers read the list right after with
        // no pump.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }
}
