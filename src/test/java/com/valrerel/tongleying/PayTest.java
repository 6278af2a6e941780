/*
 * Drives the unpaid-order payment flow end to end under Robolectric. Each test logs in a fresh
 * user and submits one ticket order through signedPost. It then walks the Me tab to the unpaid
 * list with openPayScreen, presses pay, and follows the screens the app starts in turn with next.
 * next polls the application's queue of started intents, checks the expected class and only then
 * builds that activity from the captured intent, so each screen exists only once its predecessor
 * has asked for it. Assertions read TextViews through the two text overloads and compare them with
 * the sign requests and orders that SERVER recorded.
 */
package com.valrerel.tongleying;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrerel.tongleying.Main.MainActivity;
import com.valrerel.tongleying.Me.Activity.NoPaymentActivity;
import com.valrerel.tongleying.Me.Activity.NotTravelActivity;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.PayResultActivity;
import com.valrerel.tongleying.taocantaopiao.gongyong.activity.TaoCanTaoPiaoPayActivity;
import com.valrerel.tongleying.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Paying an unpaid order (Me → 待付款 → 去付款) by Alipay and by WeChat, and the result screen. */
public class PayTest extends AppTest {

    /** Alipay (chosen again after WeChat): the stand-in answers unpaid → 购买失败; 完成 goes to the main screen. */
    @Test
    public void alipayFromUnpaidListEndsOnFailure() {
        String phone = loginNewUser();
        String orderId = newTicketOrder();
        TaoCanTaoPiaoPayActivity pay = openPayScreen(startApp());
        assertEquals("暑假通票：外滩夜游船×1", text(pay, R.id.taocantaopiao_pay_title_tv));
        assertEquals("李雷", text(pay, R.id.taocantaopiao_pay_name_tv));
        assertEquals("13900000000", text(pay, R.id.taocantaopiao_pay_phoneNum_tv));
        assertEquals("靠窗", text(pay, R.id.taocantaopiao_pay_beizhu_tv));
        // The order was submitted with price "8800", and the screen shows ￥88.0, so the amount is
        // held in cents and divided by 100 for display.
        assertEquals("￥88.0", text(pay, R.id.taocantaopiao_pay_price_tv));

        // WeChat is picked before Alipay so the test proves that switching the choice back takes
        // effect before the pay button is pressed.
        click(pay, R.id.select_weixin);
        click(pay, R.id.select_zhifubao);
        click(pay, R.id.btn_taopiaozhifu);
        PayResultActivity result = next(PayResultActivity.class);
        assertEquals("购买失败", text(result, R.id.tv_reuslt));
        // lastRequest reads the body of the most recent sign call, which proves the pay button
        // sent this order's id to the Alipay endpoint.
        assertEquals(orderId, SERVER.lastRequest("/order/prepay/alipay/sign").get("orderId").getAsString());
        // After the failed payment, the server's first order for this phone still reads
        // orderStatus "1".
        assertEquals("1", SERVER.orders(phone).get(0).getAsJsonObject().get("orderStatus").getAsString());

        // 完成 on the result screen must start MainActivity, which next asserts by class name.
        click(result, R.id.tv_tool_right);
        next(MainActivity.class);
    }

    /** WeChat: the answer comes to WXPayEntryActivity, which opens 购买失败. */
    @Test
    public void weChatFromUnpaidListEndsOnFailure() {
        loginNewUser();
        String orderId = newTicketOrder();
        TaoCanTaoPiaoPayActivity pay = openPayScreen(startApp());
        click(pay, R.id.select_weixin);
        click(pay, R.id.btn_taopiaozhifu);
        // The WeChat answer comes through WXPayEntryActivity first, so that intent has to be
        // consumed before the result screen's intent can be reached.
        next(WXPayEntryActivity.class);
        assertEquals("购买失败", text(next(PayResultActivity.class), R.id.tv_reuslt));
        assertEquals(orderId, SERVER.lastRequest("/order/prepay/wxpay/sign").get("orderId").getAsString());
    }

    /** Test code sets the WeChat stand-in to paid: 购买成功, and the order lists as not travelled. */
    @Test
    public void paidOrderShowsSuccessAndListsAsNotTravelled() {
        loginNewUser();
        newTicketOrder();
        MainActivity main = startApp();
        TaoCanTaoPiaoPayActivity pay = openPayScreen(main);
        click(pay, R.id.select_weixin);
        // The static flag is set only around the pay click and reset in finally, so a failure here
        // cannot leave it true for later tests.
        WXAPIFactory.answerPaid = true;
        try {
            click(pay, R.id.btn_taopiaozhifu);
            next(WXPayEntryActivity.class);
        } finally {
            WXAPIFactory.answerPaid = false;
        }
        assertEquals("购买成功", text(next(PayResultActivity.class), R.id.tv_reuslt));

        // The Me tab's 未出行 entry is clicked on the MainActivity kept from startApp, not on a newly
        // built one.
        click(main, R.id.ll_nottravel);
        RecyclerView list = (RecyclerView) next(NotTravelActivity.class).findViewById(R.id.recyv_billfinish);
        // The list fills asynchronously, and a child count of exactly 1 means the paid order is
        // the only one listed.
        waitFor("not-travelled list", () -> list.getChildCount() == 1);
        assertEquals("暑假通票：外滩夜游船×1",
                text(list.getChildAt(0), R.id.weichuxing_order_title_tv));
    }

    /** Alipay by default; an order that can no longer be paid (deleted meanwhile): sign request fails → 支付失败. */
    @Test
    public void failedSignRequestShowsAlert() {
        loginNewUser();
        String orderId = newTicketOrder();
        TaoCanTaoPiaoPayActivity pay = openPayScreen(startApp());
        // The order is deleted at the server after the pay screen has loaded its details, so the
        // screen still shows it but the sign request is refused.
        signedPost("/ws/v1.0/order/deleteUserOrder", "{\"orderId\":\"" + orderId + "\"}");
        click(pay, R.id.btn_taopiaozhifu);
        waitFor("alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(orderId, SERVER.lastRequest("/order/prepay/alipay/sign").get("orderId").getAsString());
        // After the failure alert, no further activity may have been started, so the screen stays
        // put.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Test setup: the logged-in user orders one through ticket at the server; its id. */
    private static String newTicketOrder() {
        // Posts one line of product T2004, quantity 1 at 8800, with the contact data the pay
        // screen later shows, and returns data.orderId from the reply.
        return signedPost("/ws/v1.0/order/submit", "{\"orderDepartType\":\"0\",\"productType\":\"1\","
                + "\"productId\":\"throughticket1\",\"contact\":\"李雷\",\"contactTelPhone\":\"13900000000\","
                + "\"remarks\":\"靠窗\",\"productList\":[{\"productId\":\"T2004\",\"productNum\":\"1\","
                + "\"price\":\"8800\"}]}").getAsJsonObject("data").get("orderId").getAsString();
    }

    /** Me tab → 待付款 → 去付款 on the (only) order, as the app joins them; the pay screen with the order shown. */
    private static TaoCanTaoPiaoPayActivity openPayScreen(MainActivity main) {
        click(main, R.id.ll_nav_4);
        click(main, R.id.ll_nopayment);
        RecyclerView list = (RecyclerView) next(NoPaymentActivity.class).findViewById(R.id.recyv_billfinish);
        waitFor("unpaid list", () -> list.getChildCount() == 1);
        // The 去付款 button inside the first (only) row is clicked directly, as the row's own click
        // handler is not involved.
        list.getChildAt(0).findViewById(R.id.daifukuan_zhifu_tv).performClick();
        TaoCanTaoPiaoPayActivity pay = next(TaoCanTaoPiaoPayActivity.class);
        // The pay screen loads the order details after it is built, so the test waits until the
        // title is filled.
        waitFor("order detail", () -> !text(pay, R.id.taocantaopiao_pay_title_tv).isEmpty());
        return pay;
    }

    /** The next activity started (waiting for it), built as the system would start it. */
    private static <T extends Activity> T next(Class<T> cls) {
        // A one-element array lets the lambda hand out the intent it polled, because a captured
        // local must stay effectively final.
        Intent[] started = new Intent[1];
        waitFor(cls.getSimpleName(), () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // setup() runs create, start and resume on the activity built from the captured intent, so
        // the screen gets the same extras the app passed.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /**
     * Lookup goes through the decor view, so any view in the window is found, including those
     * outside the content layout.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
