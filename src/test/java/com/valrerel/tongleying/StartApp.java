/*
 * Boots the app's main screen once under Robolectric with native graphics and reports what it
 * shows. start() points the three URL system properties at one server, grants the runtime
 * permissions and builds MainActivity as visible. It then drains the main looper for about two
 * seconds, prints every visible non-empty text through the recursive printTexts walk, and renders
 * the decor view into a PNG.
 */
package com.valrerel.tongleying;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerel.tongleying.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): launches the manifest's launcher activity under Robolectric against the server at
 * -Dtongleying.base_url, grants the permissions it asks for, prints the texts of the first screen and saves a
 * screenshot to target/start.png. Left out of the normal test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The default is used when no base URL is given, and it is written back so the app's code
        // reads the same value. The web and WeChat URLs fall back to the base unless they are set
        // on their own.
        String base = System.getProperty("tongleying.base_url", "http://127.0.0.1:8080");
        System.setProperty("tongleying.base_url", base);
        System.setProperty("tongleying.web_url", System.getProperty("tongleying.web_url", base));
        System.setProperty("tongleying.weixin_api", System.getProperty("tongleying.weixin_api", base));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // 200 rounds of idle plus a 10 ms sleep give roughly two seconds for background work to
        // post to the main looper, and each idle runs whatever has been posted.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " against " + base);
        printTexts(root);
        // The size comes from the decor view's layout. A zero width or height would make
        // createBitmap throw, which is why the activity is made visible above.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        // mkdirs creates target/ when it does not exist yet, so the write below cannot fail on a
        // missing directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone skips its whole subtree, so children of hidden
        // containers are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
