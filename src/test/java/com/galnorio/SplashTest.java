/*
 * Checks the two start screens. The first test covers how SplashActivity compares the stored
 * cache_value with the one the backend sends, and whether it clears a marker file in the cache
 * dir. The second covers the three-page guide, whose last page sets showWelcome and opens
 * MainActivity.
 */
package com.galnorio;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.galnorio.app.utils.SharedPreferencesUtils;
import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.Splash2Activiy;
import com.galnorio.mvp.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashTest extends AppTest {

    /** A marker in the cache dir that the splash screen leaves or clears once the backend's cache value is stored. */
    private static boolean cacheClearedAtStart(final String stored) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // Seeds the stored value the splash screen will compare against the backend's.
        SharedPreferencesUtils.putString(app, "cache_value", stored);
        File marker = new File(app.getCacheDir(), "page.cache");
        // createNewFile returns false when the file is already there, so either result means the
        // marker exists before the splash starts.
        assertTrue(marker.createNewFile() || marker.exists());
        start(SplashActivity.class, null);
        // The default of 0 is only a fallback for a missing key; the wait ends once the splash has
        // overwritten the seed.
        waitFor("cache value stored", () -> !stored.equals(SharedPreferencesUtils.getString(app, "cache_value", "0")));
        assertEquals("1.0", SharedPreferencesUtils.getString(app, "cache_value", "0"));
        // True when the splash screen deleted the marker.
        return !marker.exists();
    }

    @Test
    public void aNewerCacheValueClearsTheWebCacheAndEveryValueIsStored() throws Exception {
        // Stored 0.5 is below the backend's 1.0, so the marker goes; stored 2 is above it, so the
        // recreated marker stays, yet 1.0 is stored both times.
        assertTrue(cacheClearedAtStart("0.5"));
        assertFalse(cacheClearedAtStart("2"));
    }

    @Test
    public void guideShowsThreePagesAndTheLastOpensMain() {
        Splash2Activiy guide = start(Splash2Activiy.class, null);
        ViewPager pager = guide.findViewById(R.id.splash_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Pages are advanced one at a time to reach the third page, where the go button lives.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        click(guide.findViewById(R.id.splash_threego_btn));

        assertTrue(SharedPreferencesUtils.getBoolean(guide, "showWelcome", false));
        Intent next = nextStarted(guide);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
