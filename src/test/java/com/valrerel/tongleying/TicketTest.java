/*
 * Exercises the ticket list reached from the home tile: counts and totals, the web detail page,
 * the usage popup, the order form and the three-level area drop-down menu. openList builds
 * MainActivity, clicks the tile and builds TaoPiaoActivity from the captured intent. It keeps that
 * screen's controller in the list field, so closeList can pause, stop and destroy it after each
 * test. A RecyclerView creates item views only during layout, so frame idles the main looper and
 * measures and lays out the decor view at 720×2400; row, tap, openTab and pick call it after every
 * step. The ticket RecyclerView and the menu ListViews are found by a depth-first walk of the
 * dropDownMenu tree.
 */
package com.valrerel.tongleying;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerel.tongleying.Login.SelectLoginTypeActivity;
import com.valrerel.tongleying.Main.MainActivity;
import com.valrerel.tongleying.Public.WebBaseActivity;
import com.valrerel.tongleying.common.model.AreaModel;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.TaoCanTaoPiaoPayActivity;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoActivity;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoPayActivity;
import com.valrerel.tongleying.taocantaopiao.taopiao.adapt.DropMenuAdapt;
import com.valrerel.tongleying.taocantaopiao.taopiao.adapt.TaoPiaoAdapt;
import com.valrerel.tongleying.taocantaopiao.taopiao.model.TaoPiaoModel;
import com.valrerel.tongleying.taocantaopiao.taopiao.model.TaoPiaoPayModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TicketTest extends AppTest {

    /**
     * Holds the controller of the ticket list built by openList; it stays null in tests that never
     * open the list, which closeList checks.
     */
    private ActivityController<TaoPiaoActivity> list;

    @After
    public void closeList() {
        if (list != null) {
            // Running the full teardown keeps the list activity from living on into the next test.
            list.pause().stop().destroy();
        }
    }

    /** Home tile → tickets → counts and total → web page, usage popup → order form → submitted order to pay. */
    @Test
    public void ordersTicketsFromHomeTile() {
        String phone = loginNewUser();
        TaoPiaoActivity a = openList();
        // With no area chosen, the list holds all 6 tickets.
        assertEquals(6, rows(a).getAdapter().getItemCount());
        View row = row(a, 0);
        assertEquals("海洋馆门票", text(row, R.id.taopiao_title_tv));
        assertEquals("160.0", text(row, R.id.taopiao_price_tv));
        // The stock text is built from the server's count for T2001, so the assertion holds
        // whatever stock the server has left.
        assertEquals("剩余" + SERVER.stockLeft("T2001") + "个", text(row, R.id.taopiao_stock_num_tv));
        assertEquals("开放时间:09:00-18:00", text(row, R.id.taopiao_text1_tv));
        assertEquals("使用说明:凭验证码入园，限用一次", text(row, R.id.taopiao_text2_tv));
        tap(a, 0, R.id.taopiao_jiahao_iv);
        tap(a, 0, R.id.taopiao_jiahao_iv);
        assertEquals("2", text(row(a, 0), R.id.taopiao_num_tv));
        // Two taps at 160.0 each give 2 × 160.0 = 320.0 as the total.
        assertEquals("320.0", text(a.getWindow().getDecorView(), R.id.taopiao_price_all_tv));

        row(a, 0).performClick();
        // Clicking a row starts WebBaseActivity with the ticket title and a URL made of the server
        // base plus /appFront?id= and the product id.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("海洋馆门票", web.getStringExtra("title"));
        assertEquals(SERVER.baseUrl() + "/appFront?id=T2001", web.getStringExtra("url"));

        click(a, R.id.tv_tool_right);
        // The usage-notes popup is read from the application shadow's latest popup and dismissed
        // so it does not cover later clicks.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        popup.dismiss();

        click(a, R.id.btn_taopiaozhifu);
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(TaoPiaoPayActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the list's total, 320.0, as its price extra.
        assertEquals(320.0, form.getDoubleExtra("price", 0), 0);
        TaoPiaoPayActivity f = Robolectric.buildActivity(TaoPiaoPayActivity.class, form).setup().get();
        // The form is laid out before reading its RecyclerView, otherwise getChildAt(0) would find
        // no line.
        frame(f);
        View line = ((RecyclerView) f.findViewById(R.id.taopiao_pay_recyc)).getChildAt(0);
        assertEquals("2", text(line, R.id.taopiao_pay_rec_num_tv));
        assertEquals("320.0", text(f.getWindow().getDecorView(), R.id.taopiao_pay_total_price_tv));
        assertEquals(phone, text(f.getWindow().getDecorView(), R.id.taopiao_pay_phone_tv));

        // The first submit, with an empty contact name, must show the alert. Only after a name is
        // entered does the second submit go through.
        click(f, R.id.btn_zhifu);
        assertEquals("联系人信息不正确", alertMessage());
        ((EditText) f.findViewById(R.id.taopiao_pay_name_tv)).setText("张三");
        click(f, R.id.btn_zhifu);
        Intent[] started = new Intent[1];
        // Submitting the order goes to the server before the pay screen starts, so the start is
        // polled for instead of read at once.
        waitFor("pay screen", () -> (started[0] = shadowOf(f).getNextStartedActivity()) != null);
        Intent pay = started[0];
        assertEquals(TaoCanTaoPiaoPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("productType", -1));
        TaoPiaoPayModel order = (TaoPiaoPayModel) pay.getSerializableExtra("model");
        // The platform price "32000" is the 320.0 total in cents.
        assertEquals("32000", order.getOrderPlatformPrice());
        // The order handed to the pay screen is the same one the server stored for this phone.
        assertEquals(order.getOrderId(), SERVER.orders(phone).get(0).getAsJsonObject().get("orderId").getAsString());
    }

    /** A count stays between 0 and the stock; the total follows every accepted change. */
    @Test
    public void countsStayWithinStockAndZero() {
        TaoPiaoActivity a = openList();
        // Minus on a count of 0 keeps it at 0, and the total stays 0.0.
        tap(a, 0, R.id.taopiao_jianhao_iv);
        assertEquals("0", text(row(a, 0), R.id.taopiao_num_tv));
        assertEquals("0.0", text(a.getWindow().getDecorView(), R.id.taopiao_price_all_tv));
        int stock = SERVER.stockLeft("T2002");
        // The loop taps plus stock + 1 times, one more than the stock, so the last tap must be
        // refused. Row 1 then loses one with minus, while row 0 gains one at 160. For example,
        // with a stock of 5 the count ends at 4 and the total at 160 + 120.0 × 4 = 640.0. Math.max
        // covers a stock of 0, where minus cannot go below 0.
        for (int i = 0; i <= stock; i++) {
            tap(a, 1, R.id.taopiao_jiahao_iv);
        }
        tap(a, 0, R.id.taopiao_jiahao_iv);
        tap(a, 1, R.id.taopiao_jianhao_iv);
        assertEquals(String.valueOf(Math.max(stock - 1, 0)), text(row(a, 1), R.id.taopiao_num_tv));
        assertEquals(String.valueOf(160 + 120.0 * Math.max(stock - 1, 0)),
                text(a.getWindow().getDecorView(), R.id.taopiao_price_all_tv));
    }

    /** City (9), district (12) and business area (15) codes each fill the next menu; 不限 empties them. */
    @Test
    public void areaLevelsFollowCodeLength() {
        TaoPiaoActivity a = openList();
        // Each menu level lists 不限 first, then that level's names.
        assertEquals("[不限, 上海市, 杭州市]", items(a, 0));
        // Picking 上海市 fills the district menu and narrows the tickets to 4.
        pick(a, 0, 1);
        assertEquals("[不限, 浦东新区, 黄浦区]", items(a, 1));
        assertEquals(4, rows(a).getAdapter().getItemCount());
        pick(a, 1, 1);
        assertEquals("[不限, 陆家嘴, 川沙]", items(a, 2));
        assertEquals(3, rows(a).getAdapter().getItemCount());
        // Row 2 of the business-area menu is 川沙, which leaves a single ticket.
        pick(a, 2, 2);
        assertEquals("乐园小镇游乐券", text(row(a, 0), R.id.taopiao_title_tv));
        assertEquals(1, rows(a).getAdapter().getItemCount());
        assertEquals("上海市 浦东新区 川沙", tab(a, 0) + " " + tab(a, 1) + " " + tab(a, 2));
        // Picking 不限 for the city restores all 6 tickets, puts the tab titles back and empties the
        // lower two menus.
        pick(a, 0, 0);
        assertEquals(6, rows(a).getAdapter().getItemCount());
        assertEquals("城市 区域 商圈", tab(a, 0) + " " + tab(a, 1) + " " + tab(a, 2));
        assertEquals("[] []", items(a, 1) + " " + items(a, 2));
    }

    /** Another city empties the business areas of the district picked before. */
    @Test
    public void newCityEmptiesTheAreaMenu() {
        TaoPiaoActivity a = openList();
        pick(a, 0, 1);
        pick(a, 1, 1);
        // Switching to 杭州市 after a district was picked replaces the districts and leaves the
        // business-area menu empty.
        pick(a, 0, 2);
        assertEquals("[不限, 西湖区, 滨江区]", items(a, 1));
        assertEquals("[]", items(a, 2));

        // A small area tree is parsed here and a DropMenuAdapt is built directly, testing the menu
        // apart from the screen and the server.
        List<AreaModel> areas = new Gson().fromJson("[{name:'上海市',children:[{name:'浦东新区',children:[{name:'陆家嘴'}]}]},"
                + "{name:'杭州市',children:[{name:'西湖区'}]}]", new TypeToken<List<AreaModel>>() {}.getType());
        DropMenuAdapt menu = new DropMenuAdapt(a, null, new String[]{"城市", "区域", "商圈"}, areas);
        FrameLayout box = new FrameLayout(a);
        ListView city = (ListView) menu.getView(0, box);
        ListView district = (ListView) menu.getView(1, box);
        ListView area = (ListView) menu.getView(2, box);
        // Picking the first city and then the first district fills the area list with one entry;
        // picking the second city must empty it again.
        city.performItemClick(null, 0, 0);
        district.performItemClick(null, 0, 0);
        assertEquals(1, area.getAdapter().getCount());
        city.performItemClick(null, 1, 1);
        assertEquals(0, area.getAdapter().getCount());
    }

    /** A stock too long to show (more than 8 digits) still takes the plus button. */
    @Test
    public void plusOnLongStock() {
        TaoPiaoActivity a = openList();
        // The stock 99999999999 has 11 digits, beyond Integer.MAX_VALUE (2147483647).
        TaoPiaoModel model = new Gson().fromJson("{list:[{productId:'T9',title:'年卡',price:'100',stockNum:'99999999999',"
                + "imageURL:'',introductionList:[]}]}", TaoPiaoModel.class);
        // Swapping in an adapter with this model puts the long-stock ticket in row 0 without
        // involving the server.
        rows(a).setAdapter(new TaoPiaoAdapt(a, model));
        tap(a, 0, R.id.taopiao_jiahao_iv);
        assertEquals("1", text(row(a, 0), R.id.taopiao_num_tv));
    }

    /** 支付 asks for login first, then for a chosen ticket. */
    @Test
    public void payNeedsLoginAndATicket() {
        TaoPiaoActivity a = openList();
        // Without a login, 支付 starts the login-type screen instead of the form.
        click(a, R.id.btn_taopiaozhifu);
        assertEquals(SelectLoginTypeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        loginNewUser();
        click(a, R.id.btn_taopiaozhifu);
        // Once logged in, with every count still at 0, 支付 shows an alert rather than starting
        // anything.
        assertEquals("请选择您需要的产品", alertMessage());
    }

    private TaoPiaoActivity openList() {
        MainActivity main = startApp();
        // The home header may arrive after data loads, so each poll lays the screen out before
        // looking for the tile.
        waitFor("home header", () -> {
            frame(main);
            return main.findViewById(R.id.iv_tao_piao) != null;
        });
        click(main, R.id.iv_tao_piao);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TaoPiaoActivity.class.getName(), intent.getComponent().getClassName());
        list = Robolectric.buildActivity(TaoPiaoActivity.class, intent).setup();
        TaoPiaoActivity a = list.get();
        // rows() stays null until a RecyclerView exists inside dropDownMenu, which marks the
        // tickets as loaded.
        waitFor("tickets", () -> rows(a) != null);
        frame(a);
        return a;
    }

    /** Lays the screen out, as a frame on the device would. */
    private static void frame(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        // EXACTLY specs force a 720×2400 window, tall enough that every row under test gets bound.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
    }

    /**
     * Collects matches in pre-order, parent before children, and returns the same list so calls
     * can be chained.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private static RecyclerView rows(TaoPiaoActivity a) {
        List<RecyclerView> found = find(a.findViewById(R.id.dropDownMenu), RecyclerView.class, new ArrayList<>());
        // The first RecyclerView in tree order is taken as the ticket list; null means it is not
        // there yet.
        return found.isEmpty() ? null : found.get(0);
    }

    private static View row(TaoPiaoActivity a, int position) {
        frame(a);
        // findViewHolderForAdapterPosition returns null for positions without a bound view, so the
        // screen is laid out first.
        return rows(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(TaoPiaoActivity a, int position, int id) {
        row(a, position).findViewById(id).performClick();
        frame(a);
    }

    private static ListView menu(TaoPiaoActivity a, int level) {
        // The menu ListViews are taken in tree order, so level 0, 1 and 2 are city, district and
        // business area.
        return find(a.findViewById(R.id.dropDownMenu), ListView.class, new ArrayList<>()).get(level);
    }

    private static TextView tabView(TaoPiaoActivity a, int level) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.dropDownMenu)).getChildAt(0);
        // The tab titles sit at the even indexes of dropDownMenu's first child, so level 2 reads
        // child 4.
        return (TextView) tabs.getChildAt(level * 2);
    }

    private static String tab(TaoPiaoActivity a, int level) {
        return tabView(a, level).getText().toString();
    }

    private static void openTab(TaoPiaoActivity a, int level) {
        tabView(a, level).performClick();
        frame(a);
    }

    /** The level's menu as its ListView knows it (the ListView counts what its adapter told it). */
    private static String items(TaoPiaoActivity a, int level) {
        ListView lv = menu(a, level);
        List<Object> texts = new ArrayList<>();
        // Items come through getCount and getItemAtPosition, so the result shows what the adapter
        // last told the ListView, not the adapter's raw data.
        for (int i = 0; i < lv.getCount(); i++) {
            texts.add(lv.getItemAtPosition(i));
        }
        return texts.toString();
    }

    /** Opens the level's tab, picks the row and waits for the tickets of that area. */
    private static void pick(TaoPiaoActivity a, int level, int position) {
        openTab(a, level);
        // The current adapter is kept so the wait below can tell when the screen has installed a
        // new adapter for the picked area.
        RecyclerView.Adapter<?> before = rows(a).getAdapter();
        ListView lv = menu(a, level);
        // The click passes the row view, its position and the position as id, as a real tap on
        // that row would.
        lv.performItemClick(lv.getChildAt(position), position, position);
        waitFor("tickets of the area", () -> rows(a).getAdapter() != before);
        frame(a);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String alertMessage() {
        // Idling first lets a dialog posted to the main looper appear before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
        assertNotNull(d);
        // android.R.id.message is the view in which an AlertDialog shows its message text.
        View message = d.findViewById(android.R.id.message);
        return ((TextView) message).getText().toString();
    }
}
