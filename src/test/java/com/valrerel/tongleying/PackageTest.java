/*
 * Runs the package product screens against the test server: the product detail, its booking screen
 * with the price calendar, and the traveller and contact checks done before an order is made.
 * Screens are reached either from the home list, as a user would, or built directly from a
 * hand-made product model (openBooking). Each later screen is built from the intent its parent
 * started. Expected prices come from the server's own calendar data and are turned from fen to the
 * shown yuan text by yuan.
 */
package com.valrerel.tongleying;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valrerel.tongleying.Login.SelectLoginTypeActivity;
import com.valrerel.tongleying.Main.MainActivity;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.common.activity.LianXiKeFuActivity;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.TaoCanTaoPiaoPayActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.SelectTravelPersonActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.ShopDetailActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanPayActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.model.CalendarPriceModel;
import com.valrerel.tongleying.taocantaopiao.taocan.model.TaoCanModel;
import com.valrerel.tongleying.taocantaopiao.taocan.model.TaoCanPayModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackageTest extends AppTest {

    /** A home row opens the detail of a one-package product; its rows, pages and buttons lead on. */
    @Test
    public void detailOfOnePackageProduct() {
        TaoCanActivity detail = openDetail("周末森林探险营");
        assertEquals("218.0", text(detail, R.id.taocan_top_price_tv));
        assertEquals("立即报名", text(detail, R.id.btn_xuanzetaocan));
        // A product with one package shows the sign-up button and hides the package combination
        // section.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_taocanzuhe).getVisibility());
        assertNotNull(find(detail.findViewById(R.id.taocan_introduction_rv), "适合人群 4-12岁儿童及家长"));

        click(detail, R.id.taocan_huodongfang_detail_ll);
        assertEquals("小橡树自然学堂", text(next(detail, ShopDetailActivity.class), R.id.shop_detail_title_tv));
        click(detail, R.id.taocan_lianxikefu_ll);
        next(detail, LianXiKeFuActivity.class);
        // Scrolling the detail by 40 pixels must make the toolbar start to fade in.
        detail.findViewById(R.id.taocan_custScrollView).scrollTo(0, 40);
        assertTrue(detail.getToolBar().getAlpha() > 0);
        click(detail, R.id.taocan_shoucang_iv);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SERVER.baseUrl() + "/appFront?id=P1001",
                shadowOf((android.webkit.WebView) detail.findViewById(R.id.taocan_webview)).getLastLoadedUrl());

        click(detail, R.id.btn_xuanzetaocan);
        Intent booking = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaoCanPayActivity.class.getName(), booking.getComponent().getClassName());
        // With a single package, booking opens on position 0.
        assertEquals(0, booking.getIntExtra("position", -1));
    }

    /** Turned, the detail screen keeps one detail page and one web page. */
    @Test
    public void detailRecreatedKeepsItsTwoPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaoCanActivity.class)
                .putExtra(TaoCanActivity.PRODUCTID, "P1001");
        ActivityController<TaoCanActivity> detail = Robolectric.buildActivity(TaoCanActivity.class, intent).setup();
        detail.recreate();
        waitFor("package detail", () -> "周末森林探险营".equals(text(detail.get(), R.id.taocan_top_title_tv)));
        // After recreate there must be just one detail fragment and one web fragment, not a second
        // pair added to the restored ones.
        assertEquals(2, detail.get().getSupportFragmentManager().getFragments().size());
    }

    /** From a several-package product, the parent-and-child package booked for a child and an adult. */
    @Test
    public void bookingForAChildAndAnAdult() {
        String phone = loginNewUser();
        // A six-year-old and an adult, so the parent-and-child package gets one traveller of each
        // kind.
        addTraveller("小明", LocalDate.now().minusYears(6).toString());
        addTraveller("王芳", "1985-03-02");
        // Today's kid and adult prices are read from the server in fen, so the expected texts do
        // not depend on fixture values.
        JsonObject day = signedPost("/v1.0/product/getPackageDetail", "{\"packageId\":\"K2003\",\"date\":\""
                + LocalDate.now() + "\"}").getAsJsonArray("data").get(0).getAsJsonObject();
        long kid = day.get("kidSkuPrice").getAsLong();
        long adult = day.get("adultSkuPrice").getAsLong();

        TaoCanActivity detail = openDetail("迪士尼乐园一日游");
        assertEquals("选择套餐", text(detail, R.id.btn_xuanzetaocan));
        View packages = detail.findViewById(R.id.taocan_package_rv);
        assertNotNull(find(packages, "亲子套餐（大小同行）"));
        // Child 2 of the package list is the row whose time button is tapped.
        tap(((ViewGroup) packages).getChildAt(2), "选择时间");
        TaoCanPayActivity pay = next(detail, TaoCanPayActivity.class);
        waitFor("price calendar", () -> ((GridView) pay.findViewById(R.id.grid_view)).getAdapter() != null);
        // Before travellers are chosen, the price shown is the lower of the two.
        assertEquals(yuan(Math.min(kid, adult)), text(pay, R.id.tv_taocanprice));

        SelectTravelPersonActivity select = chooseTravellers(pay, "小明", "王芳");
        assertEquals("该活动成人儿童均可报名", text(select, R.id.tv_explain));
        // With one child and one adult chosen, the price becomes the sum of both prices.
        assertEquals(yuan(kid + adult), text(pay, R.id.tv_taocanprice));
        assertEquals(2, ((RecyclerView) pay.findViewById(R.id.recycler_selecttravelper)).getAdapter().getItemCount());
        assertEquals(phone, text(pay, R.id.et_contactsphone));
        ((EditText) pay.findViewById(R.id.et_contactsname)).setText("王芳");
        click(pay, R.id.btn_taocanzhifu);
        waitFor("order", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent order = shadowOf(pay).getNextStartedActivity();
        assertEquals(TaoCanTaoPiaoPayActivity.class.getName(), order.getComponent().getClassName());
        TaoCanPayModel model = (TaoCanPayModel) order.getSerializableExtra("taocanpaymodel");
        assertEquals(String.valueOf(kid + adult), model.getOrderPlatformPrice());
        assertEquals(2, ((List<?>) order.getSerializableExtra("travelpersons")).size());
        // The order passed to payment is the user's first order at the server, and the logged-in
        // phone becomes the paying mobile.
        assertEquals(model.getOrderId(), SERVER.orders(phone).get(0).getAsJsonObject().get("orderId").getAsString());
        assertEquals(phone, UserManage.getInstance().getUserModel().getPayMobile());
    }

    /** The shown price follows the day's person type: children's, adults' or the lower of the two. */
    @Test
    public void priceFollowsPersonType() {
        TaoCanPayActivity pay = openBooking("K2001");
        // Columns are person type, adult fen, kid fen and the expected text. Type 1 shows the kid
        // price (10000 → 100.0), type 2 the adult price (30000 → 300.0), and type 3 the lower one
        // (20000 → 200.0).
        String[][] days = {{"1", "30000", "10000", "100.0"}, {"2", "30000", "10000", "300.0"},
                {"3", "20000", "50000", "200.0"}};
        for (String[] d : days) {
            CalendarPriceModel model = new CalendarPriceModel();
            model.setPersonType(d[0]);
            model.setAdultSkuPrice(d[1]);
            model.setKidSkuPrice(d[2]);
            pay.setCalendarPriceModelToChangePriceText(model);
            assertEquals(d[3], text(pay, R.id.tv_taocanprice));
        }
    }

    /**
     * The calendar never goes before the current month; another month needs a day tapped before travellers;
     * without the network no prices arrive and the arrow still turns the month.
     */
    @Test
    public void calendarFromCurrentMonthOn() {
        TaoCanPayActivity pay = openBooking("K2003");
        YearMonth now = YearMonth.now();
        String shown = now.getYear() + "年" + now.getMonthValue() + "月";
        click(pay, R.id.iv_select_year_left);
        // The left arrow at the current month leaves the title unchanged.
        assertEquals(shown, text(pay, R.id.tv_year));

        click(pay, R.id.iv_select_year_right);
        // The next month's calendar is fetched with a yyyy-MM date, which the server's last
        // request must carry.
        waitFor("next month", () -> now.plusMonths(1).toString().equals(lastCalendarDate()));
        // 429.0 is the model price of 42900 fen set in openBooking.
        assertEquals("429.0", text(pay, R.id.tv_taocanprice));
        click(pay, R.id.add_chuxingren_iv);
        assertEquals("请选择出行日期", alertText());

        click(pay, R.id.iv_select_year_left);
        waitFor("this month", () -> now.toString().equals(lastCalendarDate()));
        assertEquals(shown, text(pay, R.id.tv_year));
        // Tapping today's date in the current month allows travellers to be added; with no login
        // this leads to the login screen.
        tap(pay.findViewById(R.id.grid_view), String.valueOf(LocalDate.now().getDayOfMonth()));
        click(pay, R.id.add_chuxingren_iv);
        next(pay, SelectLoginTypeActivity.class);

        offline(() -> {
            // Built again with the same intent while offline, the screen gets no prices, yet its
            // right arrow still advances the title.
            TaoCanPayActivity noPrices = Robolectric.buildActivity(TaoCanPayActivity.class, pay.getIntent()).setup().get();
            click(noPrices, R.id.iv_select_year_right);
            YearMonth next = now.plusMonths(1);
            assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", text(noPrices, R.id.tv_year));
        });
    }

    /** Travellers must fit the package's person type, and the order needs travellers and a valid contact. */
    @Test
    public void travellersAndContactAreChecked() {
        loginNewUser();
        addTraveller("小明", LocalDate.now().minusYears(6).toString());
        addTraveller("王芳", "1985-03-02");
        TaoCanPayActivity pay = openBooking("K2001");
        click(pay, R.id.btn_taocanzhifu);
        assertEquals("出行人不能为空", ShadowToast.getTextOfLatestToast());

        chooseTravellers(pay, "小明");
        // The booked package is adults only, so choosing the child brings up an alert and a toast,
        // and no result is sent back.
        assertEquals("只能成人参加", alertText());
        assertEquals("请选择出行人", ShadowToast.getTextOfLatestToast());
        chooseTravellers(pay, "王芳");
        ((EditText) pay.findViewById(R.id.et_contactsname)).setText("王芳");
        ((EditText) pay.findViewById(R.id.et_contactsphone)).setText("1234567");
        click(pay, R.id.btn_taocanzhifu);
        assertEquals("请检查联系人信息是否正确", alertText());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /** The booking screen of the package, opened as the detail's package list opens it. */
    private TaoCanPayActivity openBooking(String packageId) {
        // Gson reads this lenient JSON with unquoted names; the single package makes position 0
        // select packageId.
        TaoCanModel product = new Gson().fromJson("{productId:'P1002',title:'迪士尼乐园一日游',price:'42900',"
                + "imageList:[{imageURL:''}],packageList:[{packageId:'" + packageId + "'}]}", TaoCanModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaoCanPayActivity.class)
                .putExtra("taocanmodel", product).putExtra("position", 0);
        TaoCanPayActivity pay = Robolectric.buildActivity(TaoCanPayActivity.class, intent).setup().get();
        waitFor("price calendar", () -> ((GridView) pay.findViewById(R.id.grid_view)).getAdapter() != null);
        return pay;
    }

    /** 添加出行人, tap the named rows, 提交; the choice goes back to the booking screen. */
    private SelectTravelPersonActivity chooseTravellers(TaoCanPayActivity pay, String... names) {
        click(pay, R.id.add_chuxingren_iv);
        // The request is peeked, not taken, so next can still take the same start from its own
        // queue and the request is kept for receiveResult.
        Intent request = shadowOf(pay).peekNextStartedActivityForResult().intent;
        SelectTravelPersonActivity select = next(pay, SelectTravelPersonActivity.class);
        View list = select.findViewById(R.id.recyv_selectcommontravelper);
        waitFor("travellers", () -> find(list, names[0]) != null);
        for (String name : names) {
            tap(list, name);
        }
        click(select, R.id.tv_tool_right);
        // The select screen finishes only when it accepts the choice; a refused choice stays open
        // and sends no result.
        if (select.isFinishing()) {
            shadowOf(pay).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        }
        return select;
    }

    private static void addTraveller(String name, String birthday) {
        signedPost("/ws/v1.0/user/addPedestrian", "{\"name\":\"" + name + "\",\"sex\":\"0\",\"birthday\":\""
                + birthday + "\"}");
    }

    private static String lastCalendarDate() {
        JsonObject request = SERVER.lastRequest("/v1.0/product/getPackageDetail");
        // Null until the first calendar request has been made.
        return request == null ? null : request.get("date").getAsString();
    }

    private static String alertText() {
        // The message view of the latest dialog, or null if no dialog has been shown.
        return ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String yuan(long fen) {
        // Fen to yuan as a double's text, for example 59900 → "599.0".
        return String.valueOf(fen / 100.0);
    }

    private TaoCanActivity openDetail(String title) {
        MainActivity main = startApp();
        // The home list loads asynchronously, so the title is awaited before it is tapped.
        waitFor("home list", () -> find(main.findViewById(R.id.home_single_recyclerview), title) != null);
        tap(main.findViewById(R.id.home_single_recyclerview), title);
        TaoCanActivity detail = next(main, TaoCanActivity.class);
        waitFor("package detail", () -> title.equals(text(detail, R.id.taocan_top_title_tv)));
        return detail;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text view with this text under root, or null. */
    private static View find(View root, String text) {
        // Depth-first, parent before children: the first TextView whose text matches is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this text, as a finger does: the first clickable one from it outwards. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs parents until a clickable view is found; the text must exist, or find returns
        // null and this fails.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling the main looper runs work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
