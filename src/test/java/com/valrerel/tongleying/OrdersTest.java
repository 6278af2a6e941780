/*
 * Runs the order screens of the app against the test server, one test per screen or flow: unpaid,
 * not travelled, finished, favourites, and choosing a shop's orders to validate after a scanned or
 * given shop id. Each test logs in a fresh user and seeds orders straight through the server API
 * (packageOrder or ticketOrder, then paid or a validate call). It then walks the UI in
 * Robolectric, building every new screen from the intent its parent started. Results are checked
 * both on screen and through the server's own order records via detail and status.
 */
package com.valrerel.tongleying;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valrerel.tongleying.Main.MainActivity;
import com.valrerel.tongleying.Me.Activity.BillDetailFinishActivity;
import com.valrerel.tongleying.Me.Activity.BillDetailTaoCanActivity;
import com.valrerel.tongleying.Me.Activity.BillDetailTaoPiaoActivity;
import com.valrerel.tongleying.Me.Activity.BillFinishActivity;
import com.valrerel.tongleying.Me.Activity.CollectionActivity;
import com.valrerel.tongleying.Me.Activity.NoPaymentActivity;
import com.valrerel.tongleying.Me.Activity.NotTravelActivity;
import com.valrerel.tongleying.Me.Activity.SelectNotTravelActivity;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.TaoCanTaoPiaoPayActivity;
import com.valrerel.tongleying.taocantaopiao.taocan.activity.TaoCanActivity;
import com.valrerel.zxing.ScanQRCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {

    /**
     * Resets the static payment answer after each test, so a test that made PayTask report success
     * cannot make a later test's payment succeed.
     */
    @After
    public void billingUnpaid() {
        PayTask.answerPaid = false;
    }

    /** The unpaid list; the detail area opens the product, 去付款 pays, 删除订单 deletes. */
    @Test
    public void unpaidOrders() {
        String phone = loginNewUser();
        String first = packageOrder("张三");
        String second = packageOrder("张三");
        // The two orders share product and traveller name, so rows are told apart only by what
        // happens to first and second at the server.
        NoPaymentActivity list = open(startApp(), R.id.ll_nopayment, NoPaymentActivity.class);
        RecyclerView rv = rows(list, 2);
        assertEquals("￥599.0", text(rv.getChildAt(0), R.id.weifukuan_list_order_price_tv));

        rv.getChildAt(0).findViewById(R.id.daifukuan_xiangqing_ll).performClick();
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals(TaoCanActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P1002", product.getStringExtra("productid"));

        // Row 0 holds the newer order: paying it is what flips second to status "2" below.
        rv.getChildAt(0).findViewById(R.id.daifukuan_zhifu_tv).performClick();
        TaoCanTaoPiaoPayActivity pay = build(list, TaoCanTaoPiaoPayActivity.class);
        PayTask.answerPaid = true;
        click(pay, R.id.btn_taopiaozhifu);
        waitFor("paid", () -> "2".equals(status(phone, second)));

        // With the newer order at row 0, row 1 is first; its deletion must leave one row and no
        // server record.
        rv.getChildAt(1).findViewById(R.id.tv_deletebill).performClick();
        confirm();
        waitFor("deleted", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals(null, detail(phone, first));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Not-travelled orders open the package detail (each traveller, QR of the code) or the ticket detail. */
    @Test
    public void notTravelledOrders() throws Exception {
        String phone = loginNewUser();
        paid(packageOrder("王五"));
        paid(ticketOrder("T2005"));
        String pkg = paid(packageOrder("张三", "李四"));
        paid(ticketOrder("T2003", "T2001"));
        NotTravelActivity list = open(startApp(), R.id.ll_nottravel, NotTravelActivity.class);
        // Rows are newest first: 0 is the two-ticket order, 1 the two-traveller package, 2 and 3
        // the earlier orders.
        RecyclerView rv = rows(list, 4);

        rv.getChildAt(1).performClick();
        BillDetailTaoCanActivity taoCan = build(list, BillDetailTaoCanActivity.class);
        ViewGroup travellers = taoCan.findViewById(R.id.order_chuxingren_taocan_list_ll);
        waitFor("travellers", () -> travellers.getChildCount() == 2);
        assertEquals("张三", text(travellers.getChildAt(0), R.id.chuxingren_list_name_tv));
        assertEquals("李四", text(travellers.getChildAt(1), R.id.chuxingren_list_name_tv));
        String code = detail(phone, pkg).getAsJsonObject("productDTO").get("validateCode").getAsString();
        assertEquals("订单验证码：" + code, text(taoCan, R.id.weichuxing_order_detail_yanzhengma_tv));
        ImageView qrImage = taoCan.findViewById(R.id.weichuxing_order_detail_erweima_tv);
        // The QR image is read back from the view's bitmap and decoded with ZXing: ARGB pixels
        // become a luminance source, HybridBinarizer turns it to black and white, and QRCodeReader
        // must return the same validation code the server holds.
        Bitmap qr = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        rv.getChildAt(0).performClick();
        BillDetailTaoPiaoActivity taoPiao = build(list, BillDetailTaoPiaoActivity.class);
        RecyclerView tickets = taoPiao.findViewById(R.id.wode_taopiao_detail_recycler);
        waitFor("tickets", () -> tickets.getChildCount() == 2);
        // The second ticket row's state arrow must be built from the not-yet-used icon resource.
        ImageView state = tickets.getChildAt(1).findViewById(R.id.wode_taopiao_detail_arrow);
        assertEquals(R.mipmap.ic_order_weixiaofei, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    /** A finished order is listed and opens its detail. */
    @Test
    public void finishedOrders() throws Exception {
        String phone = loginNewUser();
        String pkg = paid(packageOrder("张三"));
        JsonObject order = detail(phone, pkg);
        // Validating the order's single product line through the server marks it finished without
        // a scan, so the finished list has exactly one row.
        String rel = order.getAsJsonObject("orderProductDTO").get("orderProductRelId").getAsString();
        data("/ws/v1.0/order/validateUserOrder", "{'orderId':'" + pkg + "','productList':[{'orderProductRelId':'" + rel + "'}]}");
        BillFinishActivity list = open(startApp(), R.id.ll_billfinish, BillFinishActivity.class);
        rows(list, 1).getChildAt(0).performClick();
        BillDetailFinishActivity detail = build(list, BillDetailFinishActivity.class);
        String id = "订单编号：" + order.get("orderCode").getAsString();
        waitFor("detail", () -> id.equals(text(detail, R.id.finish_order_detail_id_tv)));
        assertEquals("迪士尼乐园一日游-成人票套餐", text(detail, R.id.finish_order_detail_title_tv));
    }

    /** Favourites as written: rows of tags. */
    @Test
    public void favourites() {
        loginNewUser();
        CollectionActivity list = open(startApp(), R.id.ll_collection, CollectionActivity.class);
        // A count of -1 lets rows accept any number of favourite rows, since none are created
        // here.
        ViewGroup tags = rows(list, -1).getChildAt(0).findViewById(R.id.tag_tfl);
        assertEquals("济南仲宫", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    /** A camera frame of the shop's QR code lists its orders; only the chosen items are validated. */
    @Test
    public void scanShopAndValidateChosenItems() throws Exception {
        String phone = loginNewUser();
        String pkg = paid(packageOrder("张三"));
        String tickets = paid(ticketOrder("T2003", "T2003", "T2001"));
        MainActivity main = startApp();
        click(main, R.id.ll_nav_4);
        click(main, R.id.iv_qrcode);
        // The scan screen is started for a result, so its intent comes from the for-result queue
        // and is handed back to main with receiveResult below.
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class, scanIntent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.scan_qrcode_sv))
                .getFakeSurfaceHolder();
        // The fake surface holder never calls its callbacks by itself; calling surfaceCreated is
        // what makes the scan screen open its camera, so mCamera is only set after this loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        // The frame is sized to the camera's preview size so the scanner reads it as a real NV21
        // frame of that size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21("S1003", size.width, size.height));
        shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        SelectNotTravelActivity choose = build(main, SelectNotTravelActivity.class);
        RecyclerView rv = choose.findViewById(R.id.recyv_select_nottraval_taopiao);
        // One group per order: row 0 is the ticket order, whose three tickets show as two rows,
        // and row 1 the package.
        waitFor("shop orders", () -> rv.getChildCount() == 2);
        RecyclerView ticketRows = rv.getChildAt(0).findViewById(R.id.recyc_select_nottarvel);
        assertEquals(2, ticketRows.getChildCount());
        ticketRows.getChildAt(1).findViewById(R.id.select_taopiao_rl).performClick();
        rv.getChildAt(1).findViewById(R.id.select_taocan_rl).performClick();
        click(choose, R.id.tv_tool_right);
        confirm();
        // Two toasts are awaited, one per order sent; the check ends with the success text.
        waitFor("验证成功", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        // Only the chosen ticket line is validated, so its order stays at "2" while the fully
        // chosen package reaches "4".
        assertEquals("4", status(phone, pkg));
        assertEquals("2", status(phone, tickets));
        String flags = "";
        for (JsonElement item : detail(phone, tickets).getAsJsonArray("productList")) {
            flags += item.getAsJsonObject().get("validateFlag").getAsString();
        }
        // One flag per product line, in server order: only the middle line is validated, giving
        // "010".
        assertEquals("010", flags);
    }

    /** A row bound again to another order shows that order's panel and choices; an order with none chosen is not sent. */
    @Test
    public void chooseRowsFollowTheirOrderAndOnlyChosenOrdersAreSent() throws Exception {
        String phone = loginNewUser();
        String pkg = paid(packageOrder("张三"));
        paid(ticketOrder("T2003", "T2003"));
        SelectNotTravelActivity choose = Robolectric.buildActivity(SelectNotTravelActivity.class,
                new Intent().putExtra("shopId", "S1003")).setup().get();
        RecyclerView rv = choose.findViewById(R.id.recyv_select_nottraval_taopiao);
        waitFor("shop orders", () -> rv.getChildCount() == 2);
        RecyclerView tickets = rv.getChildAt(0).findViewById(R.id.recyc_select_nottarvel);
        tickets.getChildAt(1).findViewById(R.id.select_taopiao_rl).performClick();
        // Rebinding child 0 to position 1 checks that the selected icon follows the second ticket,
        // not the reused view.
        rebind(tickets, 0, 1);
        assertEquals(R.drawable.select_pay_type_yes, icon(tickets.getChildAt(0), R.id.select_taopiao_select_iv));
        // Child 1 is still bound to position 1, so this second click clears that choice and leaves
        // the ticket order with nothing chosen.
        tickets.getChildAt(1).findViewById(R.id.select_taopiao_rl).performClick();

        rv.getChildAt(1).findViewById(R.id.select_taocan_rl).performClick();
        rebind(rv, 0, 1);
        assertEquals(R.drawable.select_pay_type_yes, icon(rv.getChildAt(0), R.id.select_taocan_select_iv));
        // Bound to the ticket order at position 0, the row must hide the package panel.
        rebind(rv, 1, 0);
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.select_taocan_rl).getVisibility());

        click(choose, R.id.tv_tool_right);
        confirm();
        waitFor("package validated", () -> "4".equals(status(phone, pkg)) && ShadowToast.shownToastCount() > 0);
        // Only the package is sent: the last validate request names it, and a single toast
        // appears.
        assertEquals(pkg, SERVER.lastRequest("/ws/v1.0/order/validateUserOrder").get("orderId").getAsString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Each list shows only the orders in its state, and the empty view when it has none. */
    @Test
    public void eachListShowsItsState() throws Exception {
        // One unpaid package and one paid ticket order, so the unpaid and not-travelled lists hold
        // one row each and the finished list is empty.
        loginNewUser();
        packageOrder("张三");
        paid(ticketOrder("T2006"));
        Activity me = startApp();
        RecyclerView unpaid = rows(open(me, R.id.ll_nopayment, NoPaymentActivity.class), 1);
        assertEquals("迪士尼乐园一日游-成人票套餐", text(unpaid.getChildAt(0), R.id.weifukuan_list_order_title_tv));
        RecyclerView notTravelled = rows(open(me, R.id.ll_nottravel, NotTravelActivity.class), 1);
        assertEquals("暑假通票：滨江科技馆×1", text(notTravelled.getChildAt(0), R.id.weichuxing_order_title_tv));
        BillFinishActivity finished = open(me, R.id.ll_billfinish, BillFinishActivity.class);
        waitFor("暂无订单数据", () -> finished.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
        assertEquals("暂无订单数据", text(finished, R.id.no_data_text));
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T open(Activity main, int row, Class<T> cls) {
        // Each order screen is reached by first selecting nav tab 4 and then that screen's row on
        // it.
        click(main, R.id.ll_nav_4);
        click(main, row);
        return build(main, cls);
    }

    private static <T extends Activity> T build(Activity from, Class<T> cls) {
        // Takes the next started intent from the queue, checks it targets cls, and builds the
        // screen with setup, which runs it through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Binds the holder of the list's child to another position, as the list does when it reuses a row. */
    @SuppressWarnings("unchecked")
    private static void rebind(RecyclerView rv, int child, int position) {
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(rv.getChildAt(child)), position);
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post work; idling the main looper runs it before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The order screen's list once it holds n rows (n < 0: any) and shows the first. */
    private static RecyclerView rows(Activity activity, int n) {
        RecyclerView rv = activity.findViewById(R.id.recyv_billfinish);
        // Every order screen uses the same list id. The wait needs at least one laid-out child as
        // well as the adapter count, so getChildAt(0) is safe for callers.
        waitFor(n + " rows", () -> rv.getChildCount() > 0 && (n < 0 || rv.getAdapter().getItemCount() == n));
        return rv;
    }

    private static String text(Object in, int id) {
        // Activity and View both offer findViewById but share no type, so the target is picked by
        // instanceof.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The order's state at the server: "1" unpaid, "2" not travelled, "4" finished. */
    private static String status(String phone, String orderId) {
        // Throws if the order is gone, since detail then returns null.
        return detail(phone, orderId).get("orderStatus").getAsString();
    }

    /** The order as the server details it, null if gone. */
    private static JsonObject detail(String phone, String orderId) {
        // Linear scan of the user's orders at the server; the first one with a matching orderId is
        // returned.
        for (JsonElement e : SERVER.orders(phone)) {
            if (orderId.equals(e.getAsJsonObject().get("orderId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A camera preview frame (NV21) showing the text as a QR code. */
    private static byte[] nv21(String text, int width, int height) throws WriterException {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds a full-size luminance plane followed by an interleaved chroma plane at
        // quarter size, so the frame is one and a half times width × height: 640×480 gives 460800
        // bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luminance all white, then chroma set to the neutral 0x80, so the frame is a grey-free
        // white image.
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // The 300×300 QR is centred on the luminance plane with dark modules as 0; at
                // 640×480 it starts at row 90, column 170. The preview must be at least 300 in
                // each side, or indices go out of range.
                frame[((height - 300) / 2 + y) * width + (width - 300) / 2 + x] = qr.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        return frame;
    }

    /** Test setup: the payment provider's notification, as the billing stand-in posts it. */
    private static String paid(String orderId) throws IOException {
        // Posts straight to the server's notify endpoint with a success status; a 200 reply is
        // required, and the id is returned so calls can be chained.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + "/pay/notify").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(("{\"out_trade_no\":\"" + orderId + "\",\"trade_status\":\"TRADE_SUCCESS\"}")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        return orderId;
    }

    /** Test setup: an unpaid order of P1002's adult package (shop S1003) for new travellers. */
    private static String packageOrder(String... names) {
        StringBuilder people = new StringBuilder();
        for (String name : names) {
            // Each name creates a new traveller, and its server id is added to the order's
            // traveller list.
            String id = data("/ws/v1.0/user/addPedestrian", "{'name':'" + name + "','sex':'1','birthday':'1990-01-01'}")
                    .get("id").getAsString();
            people.append(people.length() == 0 ? "" : ",").append("{'travelPersonId':'").append(id).append("'}");
        }
        // The SKU id is the package id, a dash, and tomorrow's date in yyyyMMdd form.
        String sku = "K2001-" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        // One package per traveller at 59900 fen each, which the unpaid list shows as ￥599.0.
        return submit("'productId':'P1002','productType':'0','productList':[{'packageSkuId':'" + sku + "','packageSkuNum':'"
                + names.length + "','packageUnitprice':'59900'}],'travelPersonList':[" + people + "]");
    }

    /** Test setup: an unpaid through-ticket order, one ticket per id. */
    private static String ticketOrder(String... ticketIds) {
        StringBuilder lines = new StringBuilder();
        for (String id : ticketIds) {
            // One product line per id, each with quantity 1, so a repeated id gives separate
            // lines.
            lines.append(lines.length() == 0 ? "" : ",").append("{'productId':'").append(id).append("','productNum':'1'}");
        }
        return submit("'productType':'1','productList':[" + lines + "]");
    }

    private static String submit(String fields) {
        // Every seeded order gets the same contact name and phone.
        return data("/ws/v1.0/order/submit", "{" + fields + ",'contact':'张三','contactTelPhone':'13900000000'}")
                .get("orderId").getAsString();
    }

    /** Test setup: the data of an accepted signed POST of the JSON (' for "). */
    private static JsonObject data(String path, String json) {
        // Single quotes are turned into double quotes so the JSON can be written inline. A retCode
        // other than "0" fails the test, and the message shows the whole answer.
        JsonObject answer = signedPost(path, json.replace('\'', '"'));
        assertEquals(answer.toString(), "0", answer.getAsJsonObject("result").get("retCode").getAsString());
        return answer.getAsJsonObject("data");
    }
}
