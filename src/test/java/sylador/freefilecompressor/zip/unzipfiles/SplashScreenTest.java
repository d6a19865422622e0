/*
 * Tests the three ways Splash_Screen reaches Main2Activity: online it polls on a timer and shows a
 * loading view, offline it moves on at once, and after c_2.setPurchased(packageName, true) it
 * records "noad", skips polling and the app then runs without ads. setUp gives storage a.txt and a
 * connected Wi-Fi network, so tests start online.
 */
package sylador.freefilecompressor.zip.unzipfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import c.b.a.a.a.c_2;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = AppLauncher.storage();
        AppLauncher.write(new File(storage, "a.txt"), "a");
        online(true);
    }

    private static void online(boolean connected) {
        // Offline means no active network at all, not a disconnected one.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void assertOpensMain2Activity(Splash_Screen splash) {
        // Consumes the started intent, so each splash can be checked this way once.
        assertEquals(Main2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineItPollsFourTicksShowingTheLoadingViewFromTheSecond() {
        Splash_Screen splash = AppLauncher.startSplash(storage);
        // the native ad stand-in has no network: its error reaches SplashBannerAdListener
        assertEquals(1, ShadowLog.getLogsForTag(splash.tag).size());

        // pollRunnable turns non-null once polling has begun; the timings below count from here.
        AppLauncher.idleUntil(() -> splash.pollRunnable);
        View loading = splash.findViewById(R.id.app_intro_loading);
        // Loading is gone at first, shows after 2 s, no activity has started after 4 s, and
        // Main2Activity opens by 6 s; peekNextStartedActivity looks without taking the intent, so
        // the final check still sees it.
        assertEquals(View.GONE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertOpensMain2Activity(splash);
    }

    @Test
    public void offlineItOpensMain2ActivityAtOnce() {
        online(false);
        Splash_Screen splash = AppLauncher.startSplash(storage);
        AppLauncher.idleUntil(() -> splash.isFinishing() ? true : null);
        // Offline, no polling is set up before the splash finishes.
        assertNull(splash.pollRunnable);
        assertOpensMain2Activity(splash);
    }

    @Test
    public void ownedRemoveAdsIsRecordedThenHidesAdsSkipsPollingAndCompressesStraightAway() {
        // Set before the splash starts, and cleared in finally so no later test starts purchased.
        c_2.setPurchased(Main2Activity.packageName, true);
        try {
            Splash_Screen first = AppLauncher.startSplash(storage);
            // The first launch stores "noad" in the splash's preferences.
            assertTrue(first.preferences.getBoolean("noad", false));
            AppLauncher.idleUntil(() -> first.isFinishing() ? true : null);
            assertNull(first.pollRunnable);
            assertOpensMain2Activity(first);

            Splash_Screen second = AppLauncher.startSplash(storage);
            // The second launch keeps the native ad container hidden and the browser gets no
            // interstitialAd; compressing a.txt to zip still works.
            assertEquals(View.GONE, second.findViewById(R.id.native_ad_container).getVisibility());
            BrowseFiles files = AppLauncher.page(AppLauncher.openMain(second), BrowseFiles.class);
            assertNull(files.interstitialAd);
            AppLauncher.row(files.recyclerView, "a.txt").performClick();
            AppLauncher.tap(files.optionsDialog, R.id.btn_bottom_to_zip);
            AppLauncher.awaitToast("Compressed and Saved!");
            assertTrue(new File(storage, "a.zip").exists());
        } finally {
            c_2.setPurchased(Main2Activity.packageName, false);
        }
    }
}
