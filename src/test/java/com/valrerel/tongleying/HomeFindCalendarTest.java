/*
 * Robolectric tests that drive the home, find and calendar tabs of MainActivity against the shared
 * stub server from AppTest. Each test starts the app and idles the main looper until adapter
 * counts reach what the stub's data yields. It then checks row texts, the parameters of the last
 * request the server recorded for an endpoint, and the Intent of the next started activity.
 * Calendar checks compare the grid's day cells with counts fetched straight from the server.
 * Helpers fake scrolls, drags and quiet periods so that any extra request would show up.
 */
package com.valrerel.tongleying;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrerel.tongleying.Find.Fragment.FindChildFragment;
import com.valrerel.tongleying.Home.DSNActivity;
import com.valrerel.tongleying.Home.Fragment.HomeChildFragment;
import com.valrerel.tongleying.Main.MainActivity;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanActivity;
import com.valrerel.tongleying.taocantaopiao.taopiao.activity.TaoPiaoActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Home, find and calendar tabs (a phone-sized screen, so the calendar leaves room for its list). */
@Config(qualifiers = "w360dp-h640dp")
public class HomeFindCalendarTest extends AppTest {

    /**
     * Endpoint paths, used both to read the server's last recorded request and to fetch counts
     * directly.
     */
    private static final String LIST = "/v1.0/product/getProductList";
    private static final String BY_DAY = "/v1.0/product/getProductListByday";
    private static final String COUNTS = "/v1.0/product/getProductNumCnt";

    /** City from the location, product rows, paging up to the total, refresh, row and header tiles. */
    @Test
    public void homeTabListsPagesRefreshesAndOpensScreens() throws Exception {
        // Set only while the app starts and cleared in finally so later tests do not see it. The
        // city is asserted afterwards from the toolbar and the saved user model.
        System.setProperty("tongleying.location", "杭州,30.27,120.15");
        MainActivity activity;
        RecyclerView list;
        try {
            activity = startApp();
            list = activity.findViewById(R.id.home_single_recyclerview);
            // 17 rows means the first page of 16 products plus row 0, which holds the header
            // tiles. The later checks give 18 products in all and 19 rows.
            waitFor("home list", () -> rows(list) == 17);
        } finally {
            System.clearProperty("tongleying.location");
        }
        assertEquals("杭州", text(activity.findViewById(R.id.rl_tool_bar), R.id.tv_tool_left));
        assertEquals("杭州", UserManage.getInstance().getUserModel().getAddressCity());

        // Row 5 is a product row. The price text ends in 元, and the first tag comes from the
        // product's tag list.
        View row = rowAt(list, 5);
        assertEquals("城市博物馆半日游", text(row, R.id.tv_titlename));
        assertEquals("讲解员带领寻宝参观", text(row, R.id.tv_description));
        assertEquals("78.0元", text(row, R.id.tv_price));
        assertEquals("博物馆", ((TextView) ((TagFlowLayout) row.findViewById(R.id.tag_tfl)).getChildAt(0)).getText());

        // Showing the last row triggers the next page. Page 2 brings the remaining 2 of 18
        // products, so the list grows from 17 to 19 rows.
        rowAt(list, 16);
        waitFor("second page", () -> rows(list) == 19);
        assertEquals("2", SERVER.lastRequest(LIST).get("pageNo").getAsString());
        // Scrolling up and then to the end again must not ask for a third page, since all 18
        // products are loaded. quiet gives such a request time to appear.
        rowAt(list, 0);
        rowAt(list, 18);
        quiet();
        assertEquals("all 18 loaded: no third page", "2", SERVER.lastRequest(LIST).get("pageNo").getAsString());
        assertEquals(19, rows(list));

        // Back at the top before refreshing, so the refresh starts from a list at rest.
        rowAt(list, 0);
        // pull to refresh: the spinner's end animation needs drawn frames, so its refresh listener is called
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener is not public, so reflection calls it directly.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.custom_refresh))).onRefresh();
        // A refresh reloads page 1, so the list drops back to 17 rows.
        waitFor("refreshed list", () -> rows(list) == 17);
        assertEquals("1", SERVER.lastRequest(LIST).get("pageNo").getAsString());

        // Row 1 is the first product row. Row 0's header tiles open the ticket and Disney screens.
        rowAt(list, 1).performClick();
        assertEquals("P1001", next(activity, TaoCanActivity.class).getStringExtra("productid"));
        rowAt(list, 0).findViewById(R.id.iv_tao_piao).performClick();
        next(activity, TaoPiaoActivity.class);
        rowAt(list, 0).findViewById(R.id.iv_dsn).performClick();

        // The DSN screen is built from the captured Intent, so it starts with the extras the home
        // screen put in it.
        DSNActivity dsn = Robolectric.buildActivity(DSNActivity.class, next(activity, DSNActivity.class)).setup().get();
        RecyclerView dsnList = dsn.findViewById(R.id.dsn_recyclerview);
        waitFor("Disney list", () -> rows(dsnList) == 3);
        assertEquals("迪士尼", text(dsn.findViewById(R.id.rl_tool_bar), R.id.tv_tool_title));
        assertEquals("迪士尼烟花夜场", text(rowAt(dsnList, 2), R.id.tv_titlename));
        rowAt(dsnList, 1).performClick();
        assertEquals("P1002", next(dsn, TaoCanActivity.class).getStringExtra("productid"));
    }

    /** The discovery list asks for its first page; header tiles and rows open their screens. */
    @Test
    public void findTabListsDiscoveryAndOpensScreens() {
        MainActivity activity = startApp();
        click(activity, R.id.ll_nav_2);
        RecyclerView list = activity.findViewById(R.id.find_child_recyclerv);
        // Four adapter items here: row 0 with the header images, then product rows from the stub.
        waitFor("find list", () -> rows(list) == 4);
        JsonObject request = SERVER.lastRequest("/v1.0/product/getDiscoveryProductList");
        assertEquals("1", request.get("pageNo").getAsString());
        // The discovery list is requested with type 3 and starts at page 1.
        assertEquals("3", request.get("type").getAsString());
        assertEquals("迪士尼乐园一日游", text(rowAt(list, 2), R.id.tv_titlename));

        rowAt(list, 3).performClick();
        assertEquals("P1004", next(activity, TaoCanActivity.class).getStringExtra("productid"));
        rowAt(list, 0).findViewById(R.id.find_top_img1).performClick();
        next(activity, DSNActivity.class);
        rowAt(list, 0).findViewById(R.id.find_top_img2).performClick();
        next(activity, TaoPiaoActivity.class);
    }

    /**
     * Counts on the right days, the first such day listed; pulling the list opens the grid, a tapped day
     * shrinks it to that row and lists its products; the list's end loads that day's next page once.
     */
    @Test
    public void calendarTabListsDaysAndPagesTheirProducts() {
        MainActivity activity = startApp();
        click(activity, R.id.ll_nav_3);
        GridView grid = activity.findViewById(R.id.grid_view);
        RecyclerView list = activity.findViewById(R.id.calendar_recyclerview);
        YearMonth month = YearMonth.now();
        // Waits until the first day's product request has been answered, not just until the grid
        // is drawn.
        waitFor("day list", () -> SERVER.lastRequest(BY_DAY) != null && rows(list) > 0);
        Map<Integer, String> counts = assertCounts(grid, month);
        // The smallest day of the month that has a count is the day the calendar lists first.
        int first = counts.keySet().stream().min(Integer::compare).get();
        assertEquals(month.atDay(first).toString(), SERVER.lastRequest(BY_DAY).get("day").getAsString());
        // A day's first page holds at most 16 products and the calendar list has no header row.
        // For example, a day showing 20场 lists 16 rows and one showing 3场 lists 3.
        assertEquals(Math.min(16, Integer.parseInt(counts.get(first).replace("场", ""))), rows(list));

        changeMonth(activity, R.id.iv_select_year_right, month.plusMonths(1));
        // Turning the month lists the new month's day 1.
        assertEquals(month.plusMonths(1).atDay(1).toString(), SERVER.lastRequest(BY_DAY).get("day").getAsString());
        assertCounts(grid, month.plusMonths(1));
        // Dragging the list down opens the grid so its cells can be tapped. idle lets the open
        // animation finish.
        drag(list, 100, 300);
        idle(500);

        // Searches backwards from the last cell for a day showing 17场. That count fills a first
        // page of 16 and leaves exactly one product for page 2.
        int cell = grid.getChildCount() - 1;
        while (!"17场".equals(text(grid.getChildAt(cell), R.id.tv_desc))) {
            cell--;
        }
        grid.getChildAt(cell).findViewById(R.id.fl_main).performClick();
        // The ISO date is built from the tapped cell's day number, and the day request must carry
        // that date.
        String day = month.plusMonths(1).atDay(Integer.parseInt(text(grid.getChildAt(cell), R.id.tv_day))).toString();
        waitFor("the day's list", () -> day.equals(SERVER.lastRequest(BY_DAY).get("day").getAsString()) && rows(list) == 16);
        idle(500);
        // Cells are laid out 7 to a row. For example, 35 cells make 5 rows, and a tapped cell 17
        // sits in row 17/7 = 2, so the grid must be shifted up by 2/5 of its height.
        int rowsOfGrid = grid.getChildCount() / 7;
        assertEquals("grid shrunk to the tapped row", -grid.getHeight() * (cell / 7) / (float) rowsOfGrid,
                grid.getTranslationY(), 1f);
        // Negative while the grid is shrunk. The pull-down below must bring it back to 0.
        assertTrue(topMargin(list) < 0);
        drag(list, 100, 300);
        idle(500);
        assertEquals("pulled down: grid open", 0, topMargin(list));
        assertEquals(0f, grid.getTranslationY(), 0.5f);

        // Row 15 is the last row of the 16-row first page.
        list.scrollToPosition(15);
        idle(100);
        // One flick: settling, then at rest, before the main looper runs the first answer.
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", from(int.class, RecyclerView.SCROLL_STATE_SETTLING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        // At least 17 rows first, then exactly 17 after a quiet period. A second request for the
        // same flick would grow the list further.
        waitFor("next page", () -> rows(list) >= 17);
        quiet();
        assertEquals("one request per flick", 17, rows(list));
        assertEquals("2", SERVER.lastRequest(BY_DAY).get("pageNo").getAsString());

        rowAt(list, 16).performClick();
        assertTrue(next(activity, TaoCanActivity.class).getStringExtra("productid").startsWith("P"));
    }

    /** Calendar rules: the month arrows never go before the current month; a month without products lists none. */
    @Test
    public void calendarArrowsStopAtCurrentMonthAndEmptyMonthListsNothing() {
        MainActivity activity = startApp();
        click(activity, R.id.ll_nav_3);
        GridView grid = activity.findViewById(R.id.grid_view);
        RecyclerView list = activity.findViewById(R.id.calendar_recyclerview);
        YearMonth month = YearMonth.now();
        waitFor("day list", () -> SERVER.lastRequest(BY_DAY) != null && rows(list) > 0);
        // The title is the year followed by 年, then the month number without padding, followed by
        // 月.
        String title = month.getYear() + "年" + month.getMonthValue() + "月";
        assertEquals(title, text(activity.findViewById(R.id.ll_year), R.id.tv_year));
        // At the current month the left arrow leaves the title unchanged.
        click(activity, R.id.iv_select_year_left);
        assertEquals("not before the current month", title, text(activity.findViewById(R.id.ll_year), R.id.tv_year));

        // The stub has no products two months ahead, so that month is the empty case.
        YearMonth empty = month.plusMonths(2);
        changeMonth(activity, R.id.iv_select_year_right, month.plusMonths(1));
        changeMonth(activity, R.id.iv_select_year_right, empty);
        assertEquals(0, rows(list));
        assertTrue(assertCounts(grid, empty).isEmpty());
        // The whole last request object is kept, so any new day request after the fling fails the
        // equality check.
        JsonObject lastDay = SERVER.lastRequest(BY_DAY);
        list.fling(0, 3000);
        quiet();
        assertEquals("no page of the last day", lastDay, SERVER.lastRequest(BY_DAY));
        assertEquals(0, rows(list));

        // Stepping back month by month to the current one shows that the left arrow is blocked
        // again at the start.
        changeMonth(activity, R.id.iv_select_year_left, month.plusMonths(1));
        changeMonth(activity, R.id.iv_select_year_left, month);
        click(activity, R.id.iv_select_year_left);
        assertEquals(title, text(activity.findViewById(R.id.ll_year), R.id.tv_year));
    }

    /** No network: a pull-down stops its spinner, a find page stops the one it is given, the calendar's arrow turns the month. */
    @Test
    public void listsAndCalendarWithoutNetwork() {
        MainActivity activity = startApp();
        RecyclerView list = activity.findViewById(R.id.home_single_recyclerview);
        waitFor("home list", () -> rows(list) == 17);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.custom_refresh);
        offline(() -> {
            // The spinner is switched on first, so the assertion shows that the error path
            // switched it off.
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
            idle(100);
            assertFalse("home spinner", refresh.isRefreshing());

            // The fragment is added on its own so requestNetByData can be called with a spinner
            // the test controls.
            FindChildFragment page = new FindChildFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            SwipeRefreshLayout pageRefresh = new SwipeRefreshLayout(activity);
            pageRefresh.setRefreshing(true);
            page.requestNetByData(pageRefresh);
            idle(100);
            assertFalse("find page spinner", pageRefresh.isRefreshing());

            click(activity, R.id.ll_nav_3);
            // Even though the count request fails offline, the arrow still turns the displayed
            // month.
            click(activity, R.id.iv_select_year_right);
            YearMonth next = YearMonth.now().plusMonths(1);
            assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", text(activity.findViewById(R.id.ll_year), R.id.tv_year));
        });
    }

    /** A page of the tabbed home sets up its list. */
    @Test
    public void tabbedHomePageSetsUpItsList() {
        MainActivity activity = startApp();
        HomeChildFragment page = new HomeChildFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // A layout manager on the page's list shows the page set its list up when it was added.
        assertNotNull(((RecyclerView) page.getView(R.id.homechild_recyclerview)).getLayoutManager());
    }

    /** Taps a month arrow and waits until the month's counts and its first day's list have been answered. */
    private static void changeMonth(Activity activity, int arrow, YearMonth expected) {
        // The wait ends when a counts request for the expected month has been recorded and the
        // latest dialog is no longer showing.
        click(activity, arrow);
        waitFor(expected.toString(), () -> expected.toString().equals(SERVER.lastRequest(COUNTS).get("month").getAsString())
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Checks each day cell shows the server's count of that day ("" without products); returns them. */
    private static Map<Integer, String> assertCounts(GridView grid, YearMonth month) {
        // Fetched straight from the server and keyed by day of month, with the 场 suffix the cells
        // display.
        Map<Integer, String> counts = new HashMap<>();
        for (JsonElement e : get(COUNTS + "?month=" + month).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            counts.put(LocalDate.parse(o.get("day").getAsString()).getDayOfMonth(), o.get("productNum").getAsString() + "场");
        }
        // Passes only when every numbered cell shows its day's count, or an empty text for a day
        // the server did not list. The numbered cells must also equal the month's length, since
        // blank cells only pad the weeks.
        waitFor("counts", () -> {
            int days = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                String day = text(grid.getChildAt(i), R.id.tv_day);
                if (!day.isEmpty() && !counts.getOrDefault(Integer.parseInt(day), "").equals(text(grid.getChildAt(i), R.id.tv_desc))) {
                    return false;
                }
                days += day.isEmpty() ? 0 : 1;
            }
            return days == month.lengthOfMonth();
        });
        return counts;
    }

    private static JsonElement get(String path) {
        try (InputStreamReader in = new InputStreamReader(new URL(SERVER.baseUrl() + path).openStream(), StandardCharsets.UTF_8)) {
            // Only the data member of the JSON answer is returned.
            return new Gson().fromJson(in, JsonObject.class).get("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int topMargin(View view) {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
    }

    /**
     * Zero before an adapter is set, so waits can poll before the list is ready.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls the row into view and returns it. */
    private static View rowAt(RecyclerView list, int position) {
        // Scrolling and then idling 100 ms lays the row out. Without that,
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A finger drag down (or up) the view. */
    private static void drag(ViewGroup view, int fromY, int toY) {
        // All events share down time t, and each move's event time is t plus the pixels travelled
        // so far. fromY and toY must differ by a multiple of 10 for the loop to reach toY. For
        // example, a drag from 100 to 300 sends 20 moves, the last at t+190, then an up at t+210.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        int step = toY > fromY ? 10 : -10;
        for (int y = fromY; y != toY; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(y - fromY), MotionEvent.ACTION_MOVE, 50, y + step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(toY - fromY) + 10, MotionEvent.ACTION_UP, 50, toY, 0));
        idle(10);
    }

    /** Gives a request that should not be made time to arrive. */
    private static void quiet() {
        // Idles the main looper, sleeps in real time so the server thread can answer, then idles
        // again to deliver any answer that came in.
        idle(500);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle(500);
    }

    private static void idle(long millis) {
        // idleFor advances the looper's clock and runs any posted work that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
