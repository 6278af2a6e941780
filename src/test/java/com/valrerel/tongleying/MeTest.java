/*
 * Exercises the Me tab and the screens it opens: rows while logged out and logged in, the update
 * check and installer handoff, profile editing with album upload, a camera shot that survives
 * recreation, phone change and the traveller list. A test reaches a screen by tapping, then builds
 * that activity from the intent the application recorded (started and next). Robolectric only
 * records these starts and does not run them. Helpers fill fields, pick sex and date from their
 * dialog and popup, wait for alerts, and read toasts and view text. Logged-in tests begin with
 * login, which stores a new user's server profile in UserManage.
 */
package com.valrerel.tongleying;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.Gson;
import com.valrerel.tongleying.Login.SelectLoginTypeActivity;
import com.valrerel.tongleying.Main.*;
import com.valrerel.tongleying.Me.Activity.*;
import com.valrerel.tongleying.UpdateService.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Me tab, profile, change phone, travellers, update check. */
public class MeTest extends AppTest {

    /**
     * The current year minus five. A traveller born on 1 May of that year is expected to be listed
     * as 儿童.
     */
    private static final int CHILD_YEAR = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 5;

    /** Logged out: 登录/注册, every row but 关于 opens the login chooser; 关于 shows the app's version. */
    @Test
    public void loggedOutRowsAskForLoginFirst() {
        MainActivity main = startApp();
        click(main, R.id.ll_nav_4);
        assertEquals("登录/注册", text(main, R.id.tv_user_name));
        // While logged out, every one of these rows must start the chooser. started() takes one
        // recorded start per tap, so each check sees only its own tap.
        int[] rows = {R.id.tv_user_name, R.id.iv_user_head, R.id.iv_qrcode, R.id.ll_nopayment, R.id.ll_nottravel,
                R.id.ll_billfinish, R.id.ll_collection, R.id.ll_discount, R.id.ll_travel};
        for (int row : rows) {
            click(main, row);
            assertEquals(SelectLoginTypeActivity.class.getName(), started().getComponent().getClassName());
        }
        click(main, R.id.ll_about);
        AboutActivity about = next(AboutActivity.class);
        // Title and version are joined with a space so one assertion checks both; 1.0.0 is the
        // version the test expects the screen to show.
        assertEquals("关于 当前版本：1.0.0", text(about, R.id.tv_tool_title) + " " + text(about, R.id.about_version_tv));
    }

    /** Logged in: masked phone nickname and the avatar; each row opens its screen; 清除缓存 asks first. */
    @Test
    public void loggedInRowsOpenTheirScreens() {
        String phone = login();
        MainActivity main = startApp();
        click(main, R.id.ll_nav_4);
        // Same mask as the login tests: the first three digits, four asterisks, then the digits
        // from the eighth on.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main, R.id.tv_user_name));
        ImageView head = (ImageView) main.findViewById(R.id.iv_user_head);
        // Samples the default avatar at pixel (48, 48). The wait below counts the avatar as loaded
        // once the view holds a bitmap whose pixel at that spot differs.
        int dflt = BitmapFactory.decodeResource(main.getResources(), R.mipmap.ic_touxiang_default).getPixel(48, 48);
        waitFor("avatar", () -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(48, 48) != dflt);
        // Rows and the screens they must start are paired by index.
        int[] rows = {R.id.iv_user_head, R.id.ll_nopayment, R.id.ll_nottravel, R.id.ll_billfinish,
                R.id.ll_collection, R.id.ll_travel};
        Class<?>[] screens = {MyDataActivity.class, NoPaymentActivity.class, NotTravelActivity.class,
                BillFinishActivity.class, CollectionActivity.class, CommonTravelPersonActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        // The discount screen is built and its title read, whereas the rows above are checked only
        // by the class they start.
        click(main, R.id.ll_discount);
        assertEquals("优惠劵", text(next(DiscountActivity.class), R.id.tv_tool_title));
        click(main, R.id.ll_clearcache);
        // Clearing the cache asks first; pressing the positive button must lead to the 清除缓存 toast.
        alertSays("确定清除本地缓存").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("toast", () -> "清除缓存".equals(toast()));
    }

    /** The app's own version → 已是最新版本; a newer one → 升级 → UpdateService downloads → installer. */
    @Test
    public void updateCheckDownloadsAndHandsToInstaller() {
        // When the server reports the app's own version, the app shows 已是最新版本. When it reports a
        // newer one, the dialog shows the version and the notes on two lines.
        SERVER.setNewestVersion("1.0.0", "当前版本");
        MainActivity main = startApp();
        click(main, R.id.ll_nav_4);
        click(main, R.id.ll_appupdate);
        alertSays("已是最新版本");
        SERVER.setNewestVersion("1.2.0", "修复已知问题");
        click(main, R.id.ll_appupdate);
        AlertDialog dialog = alertSays("发现新版本：1.2.0\n修复已知问题");

        // The host runs the service the app starts, hands its binder to the app's connection, and its
        // package manager sees the download as this app from the same signer.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        // Any bindService call the app makes receives the binder of the service created above.
        host.setComponentNameAndServiceForBindService(null, service.get().onBind(null));
        File apk = new File(UpdateService.updateFilePath);
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.signatures = new Signature[]{new Signature("0102")};
        // The installed package and the archive at updateFilePath get the same signature array, so
        // comparing their signers finds a match.
        pm.getInternalMutablePackageInfo(archive.packageName).signatures = archive.signatures;
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Steps the main looper one task at a time until the app has asked for a service start.
        while (host.peekNextStartedService() == null) {
            ShadowLooper.runMainLooperOneTask();
        }
        // Delivers the recorded start intent to the created service by hand, with flags 0 and
        // start id 1.
        service.withIntent(host.getNextStartedService()).startCommand(0, 1);
        // The finished download starts an ACTION_VIEW on the file's Uri with the package-archive
        // MIME type, which the assertions check field by field.
        Intent install = started();
        assertEquals("下载中。。。", toast());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(22, apk.length());
    }

    /** Edit, an album photo uploaded to the OSS store, 保存 → the Me tab shows it; 退出登录 logs out. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileEditsUploadsAvatarSavesAndLogsOut() throws Exception {
        String phone = login();
        MainActivity main = startApp();
        MyDataActivity data = openProfile(main);
        type(data, R.id.et_nickname, "小明");
        // Index 1 in the sex list is saved as 女 and the date as 2015-03-09, as the JSON comparison
        // below requires.
        pickSex(data, 1);
        pickDate(data, 2015, 3, 9);

        // External storage is marked mounted because the photo below is written under its
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(data, R.id.select_headerpic_ll);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        Intent album = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The host's picker answers OK with the Uri of the photo chosen.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        // A 40×30 PNG. Its width of 40 is what the preview and the uploaded bytes are both checked
        // against.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(data).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView preview = (ImageView) data.findViewById(R.id.header_icon_iv);
        // The preview counts as loaded once it holds a bitmap that is 40 pixels wide.
        waitFor("preview", () -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 40);
        waitFor("avatar upload", () -> data.getUserLogo() != null);
        // The logo URL is baseUrl, then /tongleying/, then the object key. Removing that prefix
        // leaves the key under which SERVER stored the bytes.
        byte[] uploaded = SERVER.storedObject(data.getUserLogo().replace(SERVER.baseUrl() + "/tongleying/", ""));
        // The uploaded bytes must still decode to an image 40 pixels wide.
        assertEquals("the decoded photo, compressed", 40, ImageIO.read(new ByteArrayInputStream(uploaded)).getWidth());

        save(data);
        waitFor("saved", data::isFinishing);
        // The stored profile is compared as one JSON string, so the fields must match in this
        // order with these exact values.
        assertEquals("{\"phoneNum\":\"" + phone + "\",\"userNickname\":\"小明\",\"userLogo\":\"" + data.getUserLogo()
                + "\",\"sex\":\"女\",\"birthday\":\"2015-03-09\"}", SERVER.profile(phone).toString());
        // Replays the lifecycle through app so the Me tab reads the saved profile before its name
        // is checked.
        app.pause().stop().restart().start().resume();
        assertEquals("小明", text(main, R.id.tv_user_name));

        click(main, R.id.iv_user_head);
        MyDataActivity again = next(MyDataActivity.class);
        // Logging out finishes the profile screen at once. After another replay the tab falls back
        // to 登录/注册.
        click(again, R.id.tv_exitlogin);
        assertTrue(again.isFinishing());
        app.pause().stop().restart().start().resume();
        assertEquals("登录/注册", text(main, R.id.tv_user_name));
    }

    /** 拍照, the system recreates the profile screen while the camera is in front → the photo is still taken in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoAfterRecreation() throws Exception {
        login();
        MainActivity main = startApp();
        click(main, R.id.ll_nav_4);
        click(main, R.id.iv_user_head);
        // Kept as a controller so the same screen can be recreated before the camera's result
        // arrives.
        ActivityController<MyDataActivity> profile = Robolectric.buildActivity(MyDataActivity.class, started()).setup();
        // Registers MediaScanner under the media store authority so the app's call there gets an
        // answer.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(profile.get(), R.id.select_headerpic_ll);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent camera = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
        // The camera intent's EXTRA_OUTPUT names the file to fill, and the test writes the shot
        // there itself.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);
        // Number of files in the shot's folder before the result comes in.
        int files = shot.getParentFile().list().length;

        // The case under test is recreation between starting the camera and receiving its result:
        // the new instance must still handle the shot.
        profile.recreate();
        shadowOf(profile.get()).receiveResult(camera, Activity.RESULT_OK, null);
        // A handled shot leaves exactly one more file in the folder, the compressed copy.
        assertEquals("the compressed photo beside the shot", files + 1, shot.getParentFile().list().length);
    }

    /** Profile rules: 保存 with an empty nickname, sex or birthday gives that field's toast; a user without avatar saves. */
    @Test
    public void profileSaveNeedsEveryField() {
        String phone = loginNewUser();
        MyDataActivity data = openProfile(startApp());
        // Each save reports the first empty field, in the order nickname, sex, birthday. The
        // screen does not finish until all three are set.
        save(data);
        assertEquals("昵称不能为空", toast());
        type(data, R.id.et_nickname, "小红");
        save(data);
        assertEquals("性别不能为空", toast());
        pickSex(data, 0);
        save(data);
        assertEquals("生日不能为空", toast());
        assertFalse(data.isFinishing());
        // The date is saved zero-padded, e.g. 2000, 1, 20 becomes 2000-01-20.
        pickDate(data, 2000, 1, 20);
        save(data);
        waitFor("saved", data::isFinishing);
        assertEquals("2000-01-20", SERVER.profile(phone).get("birthday").getAsString());
    }

    /** A new number and the SMS code sent to it → bindNewPhone → the user's phone is the new one. */
    @Test
    public void changePhoneBindsNewNumber() {
        login();
        MyDataActivity data = openProfile(startApp());
        click(data, R.id.ll_changephone);
        ChangeSetNewPhoneActivity change = next(ChangeSetNewPhoneActivity.class);
        String newPhone = newPhone();
        type(change, R.id.et_mobile, newPhone);
        click(change, R.id.tv_sms);
        // Reads the code that SERVER issued to the new number once it is there.
        waitFor("SMS code", () -> SERVER.lastSmsCode(newPhone) != null);
        type(change, R.id.et_code, SERVER.lastSmsCode(newPhone));
        click(change, R.id.tv_submit);
        waitFor("phone changed", change::isFinishing);
        assertEquals(newPhone, UserManage.getInstance().getUserModel().getPhoneNum());
        // SERVER now holds the profile under the new number as well.
        assertEquals(newPhone, SERVER.profile(newPhone).get("phoneNum").getAsString());
    }

    /** 提交 follows both fields, whichever is typed last; step one opens step two only once a code is typed. */
    @Test
    public void changePhoneStepsFollowTheirFields() {
        login();
        ChangeSetNewPhoneActivity change = Robolectric.buildActivity(ChangeSetNewPhoneActivity.class).setup().get();
        View submit = change.findViewById(R.id.tv_submit);
        // The code is typed first and the number last, and then the number is made invalid. Submit
        // must follow whichever field changed most recently.
        type(change, R.id.et_code, "1234");
        type(change, R.id.et_mobile, newPhone());
        assertTrue(submit.isClickable());
        type(change, R.id.et_mobile, "139");
        assertFalse(submit.isClickable());

        ChangePhoneGetVerCodeActivity step1 = Robolectric.buildActivity(ChangePhoneGetVerCodeActivity.class).setup().get();
        // With no code, next shows 请输入验证码 and starts nothing. Once a code is typed, it starts step
        // two for a result.
        click(step1, R.id.tv_changephone_next);
        assertEquals("请输入验证码", toast());
        assertNull(shadowOf(step1).getNextStartedActivity());
        type(step1, R.id.et_verfication_code, "1234");
        click(step1, R.id.tv_changephone_next);
        assertEquals(ChangeSetNewPhoneActivity.class.getName(),
                shadowOf(step1).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** An incomplete form is refused; two travellers added, one edited, one deleted; sex and type shown. */
    @Test
    public void travellersAddEditDelete() {
        String phone = login();
        MainActivity main = startApp();
        click(main, R.id.ll_nav_4);
        click(main, R.id.ll_travel);
        ActivityController<CommonTravelPersonActivity> list =
                Robolectric.buildActivity(CommonTravelPersonActivity.class, started()).setup();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.recyv_commontravelper);

        click(list.get(), R.id.tv_addtravleperson);
        AddTravelPersonActivity add = next(AddTravelPersonActivity.class);
        // Saving the empty form brings up 请确认信息完整 and leaves the screen open for the first real
        // entry.
        save(add);
        alertSays("请确认信息完整");
        // Sex index 1 shows as 女 and 0 as 男. CHILD_YEAR gives 儿童, while 1990 gives 成人.
        addTraveller(add, "小红", 1, CHILD_YEAR);
        click(list.get(), R.id.tv_addtravleperson);
        addTraveller(next(AddTravelPersonActivity.class), "王芳", 0, 1990);
        // Pausing and resuming the list brings the added travellers into its rows.
        list.pause().resume();
        waitFor("two rows", () -> rows.getChildCount() == 2);
        assertEquals("小红 女 " + CHILD_YEAR + "-05-01 儿童", row(rows, 0));
        assertEquals("王芳 男 1990-05-01 成人", row(rows, 1));

        // Row 1 is 王芳 and its edit screen opens with that traveller's sex filled in; the edit
        // renames 王芳 to 王芳芳.
        rows.getChildAt(1).findViewById(R.id.chuxingren_edit_iv).performClick();
        AddTravelPersonActivity edit = next(AddTravelPersonActivity.class);
        assertEquals("男", text(edit, R.id.tv_usersex));
        type(edit, R.id.chuxingren_name_et, "王芳芳");
        save(edit);
        waitFor("edited", edit::isFinishing);
        list.pause().resume();
        waitFor("edited row", () -> rows.getChildCount() == 2
                && row(rows, 1).startsWith("王芳芳 "));

        // Deletes row 0, 小红, after a confirmation. Afterwards both the list and SERVER hold
        // exactly one traveller.
        rows.getChildAt(0).findViewById(R.id.chuxingren_del_iv).performClick();
        alertSays("确定要删除该出行人吗？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("one row", () -> rows.getChildCount() == 1);
        assertEquals("删除成功", toast());
        assertEquals("王芳芳 男 1990-05-01 成人", row(rows, 0));
        assertEquals(1, SERVER.travellers(phone).size());
    }

    /**
     * Each traveller is born on 1 May of the given year. A successful save finishes the screen and
     * toasts 保存成功.
     */
    private static void addTraveller(AddTravelPersonActivity add, String name, int sex, int year) {
        type(add, R.id.chuxingren_name_et, name);
        pickSex(add, sex);
        pickDate(add, year, 5, 1);
        save(add);
        waitFor("saved " + name, add::isFinishing);
        assertEquals("保存成功", toast());
    }

    /** A traveller row's name, sex, birthday and type. */
    private static String row(RecyclerView rows, int i) {
        // Joins name, sex, birthday and type with single spaces, e.g. "王芳 男 1990-05-01 成人".
        View row = rows.getChildAt(i);
        return text(row, R.id.chuxingren_name_tv) + " " + text(row, R.id.chuxingren_sex_tv) + " "
                + text(row, R.id.chuxingren_birth_tv) + " " + text(row, R.id.chuxingren_ertong_chengren_tv);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Me tab → avatar → the profile screen. */
    private static MyDataActivity openProfile(MainActivity main) {
        click(main, R.id.ll_nav_4);
        click(main, R.id.iv_user_head);
        return next(MyDataActivity.class);
    }

    private static void save(Activity activity) {
        click(activity, R.id.tv_tool_right);
    }

    /** ll_usersex → the 男 / 女 dialog → item which. */
    private static void pickSex(Activity activity, int which) {
        click(activity, R.id.ll_usersex);
        // The sex chooser is the latest dialog, an AlertDialog showing a list.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so the adapter builds one for the index. Idling the
        // looper lets the dialog's handling finish.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        ShadowLooper.idleMainLooper();
    }

    /** ll_userbirthday → the date picker popup (year, month, day) set to the date → 确定. */
    private static void pickDate(Activity activity, int... date) {
        click(activity, R.id.ll_userbirthday);
        // The birthday popup is the application's latest PopupWindow.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        for (int i = 0; i < date.length; i++) {
            ((NumberPicker) ((ViewGroup) popup.getChildAt(1)).getChildAt(i)).setValue(date[i]);
        }
        clickText(popup, "确定");
    }

    /** Test setup: a new logged-in user whose profile was loaded, as the app's login does. */
    private static String login() {
        String phone = loginNewUser();
        // Puts SERVER's profile for the new phone into the app's user data, so screens start from
        // a complete logged-in user.
        UserManage.getInstance().setUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(SERVER.profile(phone), UserModel.class));
        return phone;
    }

    /** The host's media store: it answers the scan of the camera's output file with the file's own Uri. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Ignores method and extras. It reads arg as a file path and answers with that file's Uri
         * under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            answer.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return answer;
        }
        /**
         * The remaining provider methods answer with true, null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static Intent started() {
        // A one-slot array lets the lambda keep the intent it found while still returning a
        // boolean.
        Intent[] started = new Intent[1];
        waitFor("started activity", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The next activity started, built as the system would start it. */
    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent = started();
        // Fails when the next start is for another class; otherwise builds and sets up that
        // activity from the intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static AlertDialog alertSays(String message) {
        waitFor("alert " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog must be an AlertDialog, be showing, and have a message view whose
            // text equals the message exactly.
            return d instanceof AlertDialog && d.isShowing() && d.findViewById(android.R.id.message) != null
                    && message.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        });
        // Returns the dialog so the caller can press its buttons.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails with the text as the message when nothing matches; otherwise taps the first view
        // found and idles the looper.
        assertFalse(text, found.isEmpty());
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Object in, int id) {
        // Accepts either an activity or a view as the root, so rows and screens share one helper.
        // The id must name a TextView.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
