/*
 * Seeds showWelcome so the splash screen goes straight on to MainActivity. It then builds that
 * activity from the splash's next intent, waits for its first fragment, and draws the window into
 * a bitmap written as a PNG.
 */
package com.galnorio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galnorio.app.utils.SharedPreferencesUtils;
import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** The start command (see README): launches the app at SplashActivity, moves on to MainActivity and saves its screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        SharedPreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "showWelcome", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of main-looper time let the splash reach the point where it starts its next
        // screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // visible() attaches the window, so the decor view can be measured and drawn.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().visible().get();
        waitFor("home page", () -> main.getSupportFragmentManager().getFragments().size() > 0);
        // Real time passes first, then idle runs whatever was posted to the main looper in the
        // meantime, before the screen is drawn.
        Thread.sleep(1500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080×1920 makes the view tree match the bitmap it is
        // drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity is showing; screen saved to target/main-screen.png");
    }
}
