package com.valrerel.tongleying;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valrerel.tongleying.Constants.HmacSHA256Utils;
import com.valrerel.tongleying.Main.MainActivity;
import com.valrerel.tongleying.Main.UserManage;
import com.valrerel.tongleying.Utils.DateUtils;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.x;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub server per test JVM, the app pointed at it, and a way to wait for answers
 * that arrive on other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final StubServer SERVER = startServer();
    private static final AtomicInteger PHONES = new AtomicInteger();

    private static StubServer startServer() {
        try {
            StubServer server = StubServer.start(0);
            System.setProperty("tongleying.base_url", server.baseUrl());
            System.setProperty("tongleying.web_url", server.baseUrl());
            System.setProperty("tongleying.weixin_api", server.baseUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main screen startApp() launched, to drive its lifecycle when a test comes back to it. */
    protected ActivityController<MainActivity> app;

    /** Starts the app as its launcher would, with the permissions it asks for granted. */
    protected MainActivity startApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        app = Robolectric.buildActivity(MainActivity.class).setup();
        return app.get();
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Test setup: logs a new user in at the server and saves the keys as the app's login does. */
    protected static String loginNewUser() {
        String phone = newPhone();
        post("/sms/getReCaptcha", "{\"phoneNum\":\"" + phone + "\"}", null, null);
        Base64.Encoder b64 = Base64.getEncoder();
        String auth = b64.encodeToString(phone.getBytes(StandardCharsets.UTF_8)) + ":"
                + b64.encodeToString(SERVER.lastSmsCode(phone).getBytes(StandardCharsets.UTF_8));
        JsonObject answer = post("/ws/getSecurityKey", "{\"phoneNum\":\"" + phone + "\"}", auth, null);
        UserManage.setUserManage(new Gson().fromJson(answer.get("data"), UserManage.class));
        UserManage.getInstance().setLogin(true);
        UserManage.getInstance().getUserModel().setPhoneNum(phone);
        UserManage.getInstance().saveUserDataToSandBox(RuntimeEnvironment.getApplication());
        return phone;
    }

    /** Test setup: a POST signed with the logged-in user's keys, as HttpHelper signs the app's; the answer. */
    protected static JsonObject signedPost(String path, String json) {
        String datetime = DateUtils.getISO8601();
        UserManage user = UserManage.getInstance();
        return post(path, json, user.getAccessKeyID() + ":"
                + HmacSHA256Utils.digest(user.getSecretKey(), "POST" + path + datetime), datetime);
    }

    private static JsonObject post(String path, String json, String authorization, String datetime) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            if (authorization != null) {
                c.setRequestProperty("Authorization", authorization);
            }
            if (datetime != null) {
                c.setRequestProperty("Datetime", datetime);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the steps with the network down: each request of the app ends in xUtils' onError on the main looper. */
    protected static void offline(Runnable steps) {
        HttpManager http = x.http();
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(),
                new Class<?>[]{HttpManager.class}, (proxy, method, args) -> {
                    Callback.CommonCallback<?> callback = (Callback.CommonCallback<?>) args[args.length - 1];
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError(new ConnectException("网络不可用"), false));
                    return null;
                }));
        try {
            steps.run();
        } finally {
            x.Ext.setHttpManager(http);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
