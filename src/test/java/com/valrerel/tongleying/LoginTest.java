/*
 * Drives the login screens against SERVER, covering phone-code login, WeChat login, the login
 * button's rule, a refused code and request signing. Each activity is built from the intent the
 * screen before it recorded, so a test chains main, chooser and login itself. Results are passed
 * back by hand with receiveResult. requestCode reads the issued SMS code back from SERVER.
 * personInfo turns UserModel's asynchronous callback into a return value, alertMessage reads the
 * latest dialog's text, and comeBack replays the main screen's lifecycle. The UserManage singleton
 * carries login state between the app code and the assertions.
 */
package com.valrerel.tongleying;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.valrerel.tongleying.Login.LoginActivity;
import com.valrerel.tongleying.Login.SelectLoginTypeActivity;
import com.valrerel.tongleying.MVPExtend.Model.IMVPExtendModel;
import com.valrerel.tongleying.Main.MainActivity;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Main.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on AppTest for startApp, click, waitFor, newPhone, loginNewUser and SERVER.
 */
public class LoginTest extends AppTest {

    /** Me tab → chooser → 手机号登录 → the server's SMS code → logged in, back on the Me tab showing the user. */
    @Test
    public void phoneLoginFromMeTab() {
        MainActivity main = startApp();
        // ll_nav_4 is the Me tab. Tapping the user name while logged out starts the chooser, whose
        // recorded intent is then built into a real activity.
        click(main, R.id.ll_nav_4);
        click(main, R.id.tv_user_name);
        SelectLoginTypeActivity chooser = Robolectric.buildActivity(SelectLoginTypeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        click(chooser, R.id.tv_mobile_login);
        // The chooser starts login for a result, so the recorded IntentForResult keeps both the
        // intent and the request code that the later receiveResult needs.
        ShadowActivity.IntentForResult forLogin = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(SelectLoginTypeActivity.LOGIN_RESULT_CODE, forLogin.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();

        String phone = newPhone();
        String code = requestCode(login, phone);
        TextView sms = login.findViewById(R.id.tv_sms);
        // Once the code is sent, the SMS label becomes a countdown ending in 秒. It must not be
        // clickable while the countdown runs.
        waitFor("countdown", () -> sms.getText().toString().endsWith("秒"));
        assertFalse(sms.isClickable());
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        click(login, R.id.tv_login);
        // A successful login finishes LoginActivity. These activities were built separately, so
        // nothing hands its result to the chooser; the next step does that with the result code
        // and intent the shadow kept.
        waitFor("login result", login::isFinishing);

        shadowOf(chooser).receiveResult(forLogin.intent, shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
        // The chooser closes as soon as it receives the login result.
        assertTrue(chooser.isFinishing());
        comeBack(main);
        // The mask keeps the first three and last four digits of an 11-digit number, e.g.
        // 13812345678 shows as 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        // SERVER's record of the last getSecurityKey request must carry the number typed on the
        // login screen.
        assertEquals(phone, SERVER.lastRequest("/ws/getSecurityKey").get("phoneNum").getAsString());

        // Reloading from the saved sandbox data must give back the same key and phone, so the
        // login was written out and not only held in memory.
        String keyId = UserManage.getInstance().getAccessKeyID();
        UserManage.loadUserDataFromSandBox(RuntimeEnvironment.getApplication());
        assertTrue(UserManage.getInstance().isLogin());
        assertEquals(keyId, UserManage.getInstance().getAccessKeyID());
        assertEquals(phone, UserManage.getInstance().getUserModel().getPhoneNum());
    }

    /** Chooser → 微信登录 → sign-in stand-in → WeChat user info → the3partyAuth → person info → chooser closes. */
    @Test
    public void weChatLoginFromChooser() {
        MainActivity main = startApp();
        click(main, R.id.ll_nav_4);
        click(main, R.id.tv_user_name);
        SelectLoginTypeActivity chooser = Robolectric.buildActivity(SelectLoginTypeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // One tap runs the whole WeChat chain with no further input, and the chooser finishes when
        // it ends.
        click(chooser, R.id.tv_wei_chat_login);
        waitFor("WeChat login", chooser::isFinishing);

        // The openid is not known in advance, so it is read from the the3partyAuth request and
        // used to look up the profile SERVER holds for it.
        String openid = SERVER.lastRequest("/the3partyAuth").get("openid").getAsString();
        String nickname = SERVER.profile(openid).get("userNickname").getAsString();
        assertTrue(UserManage.getInstance().isLogin());
        assertEquals(nickname, UserManage.getInstance().getUserModel().getUserNickname());
        comeBack(main);
        assertEquals(nickname, ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    /** 登录 is enabled only with a valid number and a trimmed code of 4+ characters; a bad number gets no code. */
    @Test
    public void loginButtonRuleAndBadNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.et_mobile);
        EditText code = login.findViewById(R.id.et_code);
        TextView button = login.findViewById(R.id.tv_login);
        String phone = newPhone();
        // Each row holds a number, a code and the expected clickability. A 10-digit number fails
        // even with a good code. " 123 " trims to three characters and fails. Replacing the first
        // two digits with "12" keeps eleven digits but still fails the number check.
        String[][] cases = {{"1234567890", "1234", "false"}, {phone, " 123 ", "false"}, {phone, "1234", "true"},
                {"12" + phone.substring(2), "123456", "false"}};
        for (String[] c : cases) {
            mobile.setText(c[0]);
            code.setText(c[1]);
            // The assertion message names the failing pair, e.g. "1234567890/1234".
            assertEquals(c[0] + "/" + c[1], Boolean.parseBoolean(c[2]), button.isClickable());
        }

        // After the loop the mobile field still holds the "12…" number, so tapping for a code must
        // bring up the alert and issue nothing for it.
        click(login, R.id.tv_sms);
        assertEquals("手机号不正确！", alertMessage());
        assertNull(SERVER.lastSmsCode(mobile.getText().toString()));
    }

    /** A wrong code: the server's refusal in an alert, the loading closed, still logged out on the login screen. */
    @Test
    public void wrongCodeShowsServerMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(login, newPhone());
        // Only the first character is changed, so the code always differs from the issued one: a
        // leading 9 becomes 0 and anything else becomes 9, e.g. 9123 becomes 0123 and 4567 becomes
        // 9567.
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        click(login, R.id.tv_login);
        waitFor("refusal", () -> "验证码错误".equals(alertMessage()));

        // After a refusal the screen stays open, the user is still logged out, and no
        // ProgressDialog is left showing.
        assertFalse(login.isFinishing());
        assertFalse(UserManage.getInstance().isLogin());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    /** HttpHelper's signature: the server answers a request signed with the user's keys, and refuses a bad one. */
    @Test
    public void serverChecksSignature() {
        String phone = loginNewUser();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the keys loginNewUser left behind, the signed request returns the profile carrying
        // the user's phone.
        assertEquals(phone, personInfo(activity).getPhoneNum());

        // Installs a UserManage parsed from JSON that keeps the real accessKeyID but has a
        // different secretKey. Login is then set on this new instance so the request is still sent
        // signed.
        UserManage.setUserManage(new Gson().fromJson("{\"accessKeyID\":\""
                + UserManage.getInstance().getAccessKeyID() + "\",\"secretKey\":\"not-the-secret\"}", UserManage.class));
        UserManage.getInstance().setLogin(true);
        // A request signed with the wrong secret is refused: no profile comes back and 请先登录 is
        // shown instead.
        assertNull(personInfo(activity));
        assertEquals("请先登录", alertMessage());
    }

    /** Types the number, taps 获取验证码 and returns the code the server issued. */
    private static String requestCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        click(login, R.id.tv_sms);
        // SERVER keeps the codes it issues per number. The lookup stays null until the request for
        // this phone has arrived.
        waitFor("SMS code", () -> SERVER.lastSmsCode(phone) != null);
        return SERVER.lastSmsCode(phone);
    }

    /** GET person info through UserModel (signed by HttpHelper); the profile, or null once an alert shows. */
    private static UserModel personInfo(Activity activity) {
        // The AtomicReference lets the anonymous listener pass the profile back out to this
        // method.
        AtomicReference<UserModel> got = new AtomicReference<>();
        // The latest dialog is remembered before the request, so a newly shown one, such as a
        // refusal alert, can be told apart from an older dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // onFailure stays empty because a failure is noticed through the new dialog instead.
        new UserModel().onRequestData(activity, new IMVPExtendModel.OnRequestDataListener<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                got.set(userModel);
            }

            @Override
            public void onFailure(String error) {
            }
        });
        // Ends either when the profile arrives or when a different dialog becomes the latest. In
        // the second case got is still null, and null is what the method returns.
        waitFor("person info", () -> got.get() != null || ShadowDialog.getLatestDialog() != before);
        return got.get();
    }

    private static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown or the latest one has no standard message view.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The main screen comes to the front again once the login screens have closed. */
    private static void comeBack(Activity activity) {
        // Steps through pause, stop, restart, start and resume in the order the system uses when
        // an activity returns to the front, so the main screen's resume-time code runs again under
        // the new login state.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
    }
}
