/*
 * Robolectric tests drive the shop list, shop detail, coupon list and detail, map markers, web and
 * content screens and the base list adapter through their real views. Results are read from views,
 * started intents, toasts and the backend server's coupon records. Most tests open a screen from
 * the main screen's bottom bar with tab(). For clicks they reach a row through row(), which lays
 * the list out. To read rows they use holder() or rows(), which create and bind holders apart from
 * the layout; binding the last row is also what asks for the next page. Each step that waits on a
 * server reply is followed by pump() before its result is checked, and @Before gives every test a
 * fresh server and fixed coordinates.
 */
package com.miterix.uplusgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.Gson;
import com.miterix.androidhelper.adapter.BaseRecylerViewAdapter;
import com.miterix.androidhelper.common.ConstantValue;
import com.miterix.androidhelper.map.GaodeMap;
import com.miterix.androidhelper.ui.activity.ShowContentActivity;
import com.miterix.androidhelper.ui.activity.WebviewActivity;
import com.miterix.uplusgo.adapter.UJiaShopMainContentAdapter;
import com.miterix.uplusgo.api.NetRequestManager;
import com.miterix.uplusgo.api.receivedto.UShopModel;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.ui.activity.MainActivity;
import com.miterix.uplusgo.ui.activity.ReceiveSonicToPayActivity;
import com.miterix.uplusgo.ui.activity.UDiscountActivity;
import com.miterix.uplusgo.ui.activity.UDiscountDetailActivity;
import com.miterix.uplusgo.ui.activity.UShopDetailsActivity;
import com.miterix.uplusgo.ui.fragment.UMapFragment;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTestBase {

    /** Each test starts from the seed: ratings and uses change coupons at the stand-in. */
    @Before
    public void freshSeed() {
        // The old server is stopped before the new one is assigned back to the shared server
        // field, which server.coupon() later reads.
        server.stop();
        server = BackendServer.start(0);
        // Fixed coordinates make the nearby shop and map requests repeatable; the map test feeds a
        // location fix at this same point.
        GlobalParameter.latitude = 31.23;
        GlobalParameter.longitude = 121.47;
    }

    @Test
    public void shopsNearbyRefreshLoadMoreSearchAndCancel() throws Exception {
        Activity shop = tab(0);
        RecyclerView rv = (RecyclerView) shop.findViewById(R.id.goods_rcv);
        List<String> names = rows(rv, R.id.store_txt);  // scrolled to the end: asks for page 2
        assertEquals(Arrays.asList("鲜果时光", "U宝互动屏", "街角咖啡", "小满面馆", "悦读书屋"), names.subList(0, 5));
        // Only the first page of 10 shops is present here, because the page 2 reply arrives during
        // the pump that follows.
        assertEquals(10, names.size());
        pump(800);
        assertEquals(12, rows(rv, R.id.store_txt).size());  // the last page: nothing more is asked
        // Pumping once more after the last page would expose a repeated request as extra rows; the
        // count must stay at 12.
        pump(800);
        assertEquals(12, rv.getAdapter().getItemCount());
        // The empty-list tip image stays hidden while the list has rows.
        assertEquals(View.GONE, shop.findViewById(R.id.recylerView_tip_img).getVisibility());

        ((SwipeRefreshLayout.OnRefreshListener) field(shop.findViewById(R.id.refresh_data_swrf), "mListener")).onRefresh();
        pump(800);
        // The refresh listener is read from the SwipeRefreshLayout's private mListener field and
        // called directly, which drops page 2: 12 rows become 10.
        assertEquals(10, rv.getAdapter().getItemCount());

        // Searching 店 shows a first page of 10 matches, and binding the last of them loads one
        // more match, 11 in all.
        search(shop, "店");
        assertEquals(10, rows(rv, R.id.store_txt).size());
        pump(800);
        assertEquals(11, rv.getAdapter().getItemCount());
        search(shop, "咖啡");  // a new word starts at page 1
        assertEquals(Arrays.asList("街角咖啡", "悦读书屋"), rows(rv, R.id.store_txt));
        // Cancelling the search brings back the unfiltered first page of 10.
        click(shop, R.id.cancel_serach_img);
        assertEquals(10, rv.getAdapter().getItemCount());
        search(shop, "咖啡");  // the same word again after cancelling
        assertEquals(Arrays.asList("街角咖啡", "悦读书屋"), rows(rv, R.id.store_txt));
    }

    @Test
    public void shopsLoadOnASearchOrPullToRefreshAfterAFailedFirstLoad() throws Exception {
        // The server is down while the tab opens, so the first shop load fails, and the server is
        // started only after the screen exists.
        server.stop();
        Activity shop = tab(0);
        server = BackendServer.start(0);
        NetRequestManager.getInstance().clientOAuth();  // the new server knows no token yet
        pump(500);
        // A search after the failed load still fills the list with its matches.
        search(shop, "咖啡");
        assertEquals(Arrays.asList("街角咖啡", "悦读书屋"), rows((RecyclerView) shop.findViewById(R.id.goods_rcv), R.id.store_txt));

        // Second case: the first load fails again, and this time a pull to refresh must bring back
        // the 10-row first page.
        server.stop();
        shop = tab(0);
        server = BackendServer.start(0);
        ((SwipeRefreshLayout.OnRefreshListener) field(shop.findViewById(R.id.refresh_data_swrf), "mListener")).onRefresh();
        pump(800);
        assertEquals(10, ((RecyclerView) shop.findViewById(R.id.goods_rcv)).getAdapter().getItemCount());
    }

    @Test
    public void shopDetailShowsFieldsPicturesRecommendsAndPhone() {
        Activity shop = tab(0);
        RecyclerView rv = (RecyclerView) shop.findViewById(R.id.goods_rcv);
        // Row 2 is the third shop in the seeded order, 街角咖啡, and its detail icon opens the detail
        // screen.
        row(rv, 2).findViewById(R.id.see_detail_img).performClick();
        Activity detail = next(shop);
        assertEquals(UShopDetailsActivity.class, detail.getClass());
        assertEquals("街角咖啡", text(detail, R.id.store_txt));
        assertEquals("上海市黄浦区南京东路200号2楼", text(detail, R.id.address_txt));
        assertEquals("周一、周二、周三、周四、周五，09:00-21:00", text(detail, R.id.work_daytime));
        // The picture counter reads current/total, so it shows 1/2 at first and 2/2 once the
        // ViewPager moves to item 1.
        assertEquals("1/2", text(detail, R.id.pic_count_txt));
        ((ViewPager) detail.findViewById(R.id.shopinfo_vp)).setCurrentItem(1);
        assertEquals("2/2", text(detail, R.id.pic_count_txt));
        RecyclerView recommends = (RecyclerView) detail.findViewById(R.id.recommend_shop_rcv);
        assertEquals(Arrays.asList("拿铁", "牛角面包"), rows(recommends, R.id.goods_txt));
        View goods = row(recommends, 0);
        // The price is written with two decimals and a trailing space.
        assertEquals("￥28.00 ", ((TextView) goods.findViewById(R.id.money1_txt)).getText().toString());
        // Tapping a recommended product opens the web screen on that product's picture URL.
        goods.performClick();
        Intent web = started(detail);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("img/shop2_goods1.png"));

        // The phone icon first shows a confirmation dialog with the number, and the call intent
        // comes from its positive button.
        click(detail, R.id.phone_img);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("021-63500002", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        pump(100);
        Intent call = started(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-63500002", call.getDataString());
        // Opened directly with a shopId extra, a shop whose detail yields no pictures shows 0/0.
        assertEquals("0/0", text(start(UShopDetailsActivity.class, new Intent().putExtra("shopId", 6)), R.id.pic_count_txt));
    }

    @Test
    public void couponsListFilterRateOpenAndUse() {
        // Coupons need a logged-in user; this number's seeded list has an expired, an unrated and
        // a usable coupon, in that order.
        login("13800138000");
        UDiscountActivity coupons = (UDiscountActivity) tab(2);
        RecyclerView rv = (RecyclerView) coupons.findViewById(R.id.recommend_shop_rcv);
        assertEquals(Arrays.asList("已失效", "未评价", "立即使用"), rows(rv, R.id.state_txt));
        assertEquals(Arrays.asList("悦读书屋图书九折券", "小满面馆10元代金券", "街角咖啡拿铁立减8元"), rows(rv, R.id.goodsname_txt));

        // Two holders are bound at position 1: rated has its listener fired, and drawn is bound
        // again later to read the saved state.
        RecyclerView.ViewHolder drawn = holder(rv, 1), rated = holder(rv, 1);
        RatingBar bar = (RatingBar) rated.itemView.findViewById(R.id.score_rtb);
        ShadowToast.reset();
        // A user-made rating of 4 stars sends the rating for the coupon the holder showed at that
        // moment, coupon 2 in the server checks below.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        rv.getAdapter().bindViewHolder(rated, 2);  // the row shows another coupon before the reply
        pump(800);
        // The holder now shows row 2, so the reply that arrives late must not overwrite that row's
        // state text.
        assertEquals("立即使用", ((TextView) rated.itemView.findViewById(R.id.state_txt)).getText().toString());
        assertEquals("评分成功", toast());
        assertEquals(1, ShadowToast.shownToastCount());  // sent once
        assertEquals(3, server.coupon(2).get("status"));
        assertEquals(4, server.coupon(2).get("score"));
        rv.getAdapter().bindViewHolder(drawn, 1);  // a row drawn again sends nothing
        pump(800);
        assertEquals(1, ShadowToast.shownToastCount());
        TextView state = (TextView) drawn.itemView.findViewById(R.id.state_txt);
        assertEquals("已评价", state.getText().toString());
        assertEquals(CommonUPlusgoUtils.getResColor(R.color.black), state.getCurrentTextColor());
        assertEquals(4f, ((RatingBar) drawn.itemView.findViewById(R.id.score_rtb)).getRating(), 0);
        // Filters are picked in a popup; mcommented leaves just the one rated coupon.
        filter(coupons, R.id.mcommented);
        assertEquals(Arrays.asList("已评价"), rows(rv, R.id.state_txt));

        filter(coupons, R.id.unuse);
        assertEquals(Arrays.asList("立即使用"), rows(rv, R.id.state_txt));
        // content_rl opens the coupon detail and state_rl, tapped further down, opens paying; both
        // pass couponId.
        row(rv, 0).findViewById(R.id.content_rl).performClick();
        Intent detail = started(coupons);
        assertEquals(UDiscountDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("couponId", -1));
        shadowOf(coupons).receiveResult(detail, UDiscountActivity.DATA_CHANGED, null);  // reloads all: the filter starts over
        pump(800);
        filter(coupons, R.id.unuse);
        assertEquals(Arrays.asList("立即使用"), rows(rv, R.id.state_txt));
        row(rv, 0).findViewById(R.id.state_rl).performClick();
        Intent pay = started(coupons);
        assertEquals(ReceiveSonicToPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("couponId", -1));
        assertEquals("街角咖啡拿铁立减8元", pay.getStringExtra("couponname"));
    }

    @Test
    public void couponDetailShowsStatusSendsFirstRatingAndReturnsChanged() {
        login("13800138000");
        UDiscountActivity coupons = (UDiscountActivity) tab(2);
        RecyclerView rv = (RecyclerView) coupons.findViewById(R.id.recommend_shop_rcv);
        // detail() opens the row's detail screen and returns it; row 2 is the usable coupon, so
        // its rating bar is invisible.
        Activity used = detail(coupons, rv, 2);
        assertEquals("未使用", text(used, R.id.pic_count_txt));
        assertEquals(View.INVISIBLE, used.findViewById(R.id.score_rtb).getVisibility());
        assertEquals("￥8", text(used, R.id.price_text));
        // The validity line joins the start and end dates with a hyphen after the label.
        assertEquals("有效期：2024-01-01-2099-12-31", text(used, R.id.validate_txt));
        assertEquals("已失效", text(detail(coupons, rv, 0), R.id.pic_count_txt));

        Activity detail = detail(coupons, rv, 1);
        assertEquals("未评价", text(detail, R.id.pic_count_txt));
        assertEquals("小满面馆10元代金券", text(detail, R.id.address_txt));
        assertEquals("上海市黄浦区淮海中路300号", text(detail, R.id.address_detail_txt));
        RatingBar bar = (RatingBar) detail.findViewById(R.id.score_rtb);
        // Rating in the detail screen sends the first score, and its status text changes once the
        // reply arrives.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5f, true);
        pump(1500);
        assertEquals(5, server.coupon(2).get("score"));
        assertEquals("已评价", text(detail, R.id.pic_count_txt));
        // Going back after a change sets DATA_CHANGED; the result is passed to the list here by
        // hand, and the list reloads with row 1 now rated.
        detail.onBackPressed();
        assertEquals(UDiscountActivity.DATA_CHANGED, shadowOf(detail).getResultCode());
        shadowOf(coupons).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        pump(800);
        assertEquals("已评价", rows(rv, R.id.state_txt).get(1));
    }

    @Test
    public void mapLoadsBothMarkerTypesHidesThemAndShowsAWindow() throws Exception {
        NetRequestManager.getInstance().clientOAuth();  // as the splash screen does
        MainActivity main = start(MainActivity.class);
        // layout_right on the main screen brings up the map fragment.
        click(main, R.id.layout_right);
        UMapFragment map = fragment(main, UMapFragment.class);
        // The fragment's private mMap field holds the GaodeMap, which is also called as the
        // location listener.
        GaodeMap gaode = (GaodeMap) field(map, "mMap");
        // A fix at the seeded coordinates starts loading both kinds of markers around that point.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        ((AMapLocationListener) gaode).onLocationChanged(fix);
        pump(1500);
        List<Marker> shops = new ArrayList<>();
        Marker ubao = null;
        // Markers are told apart by their snippet: SHOP for shops, ubao for the other kind.
        for (Marker m : gaode.mMarkerList) {
            if ("SHOP".equals(m.getSnippet())) shops.add(m);
            else if ("ubao".equals(m.getSnippet())) ubao = m;
        }
        assertEquals(4, shops.size());
        assertTrue(ubao != null);
        // Each type button toggles its markers: ushop_ll hides the shop markers, uhardware_ll
        // hides the ubao ones, and a second ushop_ll tap shows the shops again.
        click(map.getView(), R.id.ushop_ll);
        assertFalse(shops.get(0).isVisible());
        assertTrue(ubao.isVisible());
        click(map.getView(), R.id.uhardware_ll);
        assertFalse(ubao.isVisible());
        click(map.getView(), R.id.ushop_ll);
        assertTrue(shops.get(3).isVisible());
        ((AMapLocationListener) gaode).onLocationChanged(fix);  // a new fix adds markers: the unticked type stays hidden
        pump(1500);
        for (Marker m : gaode.mMarkerList) assertFalse("ubao".equals(m.getSnippet()) && m.isVisible());

        // onMarkerClick is called directly to open the info window of the first shop.
        map.onMarkerClick(shops.get(0));
        pump(300);
        assertTrue(shops.get(0).isInfoWindowShown());
        View window = map.getInfoWindow(shops.get(0));
        assertEquals("鲜果时光", ((TextView) window.findViewById(R.id.shopName_text)).getText().toString());
        // The distance is whole metres with an M suffix, the format distanceTransformation uses
        // below one kilometre.
        assertTrue(((TextView) window.findViewById(R.id.distance_txt)).getText().toString().matches("距离：\\d+M"));
        gaode.clearMarker();
        assertTrue(gaode.mMarkerList.isEmpty());
    }

    @Test
    public void webAndContentScreensShowWhatTheyAreGiven() {
        // The web screen loads exactly the url extra, and the content screen shows the CONTENT
        // extra.
        Activity web = start(WebviewActivity.class, new Intent().putExtra("url", GlobalParameter.SERVER_URL + "agreement.html"));
        assertEquals(GlobalParameter.SERVER_URL + "agreement.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        Activity content = start(ShowContentActivity.class, new Intent().putExtra(ConstantValue.CONTENT, "一段文字"));
        assertEquals("一段文字", text(content, R.id.content_txt));
    }

    @Test
    public void baseAdapterFooterStatesAndFilter() {
        // The adapter is tested on a bare Activity, apart from any app screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson accepts the unquoted keys and single quotes because fromJson on a String parses
        // leniently.
        List<UShopModel.UJiaShop> shops = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{shopName:'街角咖啡(南京东路店)'},{shopName:'小满面馆'},{shopName:'咖啡小站'}]", UShopModel.UJiaShop[].class)));
        UJiaShopMainContentAdapter adapter = new UJiaShopMainContentAdapter(activity, shops);
        FrameLayout parent = new FrameLayout(activity);
        // The count is the three shops plus one footer row, so position 3 is the footer.
        assertEquals(4, adapter.getItemCount());
        BaseRecylerViewAdapter.ViewHolder footer = adapter.createViewHolder(parent, adapter.getItemViewType(3));
        adapter.bindViewHolder(footer, 3);
        // With no status set, the footer shows the no-more-data text; STATUS_LOADING switches it
        // to the loading text, and STATUS_HIDDEN hides it.
        assertEquals("没有更多数据了", ((TextView) footer.itemView.findViewById(R.id.loading_text)).getText().toString());
        adapter.setmStatus(BaseRecylerViewAdapter.STATUS_LOADING);
        adapter.bindViewHolder(footer, 3);
        assertEquals("正在加载…", ((TextView) footer.itemView.findViewById(R.id.loading_text)).getText().toString());
        adapter.setmStatus(BaseRecylerViewAdapter.STATUS_HIDDEN);
        adapter.bindViewHolder(footer, 3);
        assertEquals(View.GONE, footer.itemView.getVisibility());

        // 咖啡 matches 街角咖啡(南京东路店) and 咖啡小站, so 2 rows plus the footer make 3; each filter call is
        // followed by a pump.
        adapter.filter("咖啡");
        pump(300);
        assertEquals(3, adapter.getItemCount());
        adapter.filter("没有");  // no match keeps the list
        pump(300);
        assertEquals(3, adapter.getItemCount());
        adapter.filter("");  // empty shows all again
        pump(300);
        assertEquals(4, adapter.getItemCount());
        // Null data empties the adapter, footer included, so the count is 0.
        adapter.onDataChange(null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void distanceIsShownInMetresBelowOneKilometre() {
        // A value just under 1 km stays in whole metres, 0.9995 giving 999M, while 1 switches to
        // KM with two decimals.
        assertEquals("999M", CommonUPlusgoUtils.distanceTransformation(0.9995));
        assertEquals("1.00KM", CommonUPlusgoUtils.distanceTransformation(1));
    }

    // ---- helpers ----

    /** Main → a tab button of the bottom bar (0 shops, 2 coupons) → the screen it opens. */
    private static Activity tab(int index) {
        // Each call starts a new MainActivity; the tab click starts the screen, next() returns it,
        // and the pump lets its first load reply.
        Activity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_tab_row)).getChildAt(index).performClick();
        Activity screen = next(main);
        pump(1500);
        return screen;
    }

    private static void search(Activity shop, String word) {
        // The search icon opens the search field, the word is typed, and the same icon then
        // submits it.
        click(shop, R.id.right_img1);
        type(shop, R.id.search_edt, word);
        click(shop, R.id.right_img1);
    }

    /** Opens the popup from the top bar's right side and picks a status. */
    private static void filter(Activity coupons, int radio) {
        click(coupons, R.id.layout_right);
        // The popup is the latest PopupWindow that the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(radio).performClick();
        pump(800);
        // Picking a status must also close the popup.
        assertFalse(popup.isShowing());
    }

    private static Activity detail(Activity coupons, RecyclerView rv, int position) {
        // Tapping a row's content area starts the coupon detail screen, and next() returns it.
        row(rv, position).findViewById(R.id.content_rl).performClick();
        return next(coupons);
    }

    /** A row as the list draws it (binding the last row is what asks for more). */
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // The holder is created and bound outside the RecyclerView's layout, so it reads texts but
        // is not used for clicks.
        RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(h, position);
        return h;
    }

    /** The row at that position as laid out on the screen (its clicks know their row). */
    private static View row(RecyclerView rv, int position) {
        // Scrolling first brings the position into the laid-out children, and the exact 480 by 800
        // measure and layout creates them so findViewHolderForAdapterPosition can find the holder.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of view id in every row, top to bottom. */
    private static List<String> rows(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Every row is bound through holder(), so reading the texts also binds the last row,
            // which can ask for the next page.
            texts.add(((TextView) holder(rv, i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
