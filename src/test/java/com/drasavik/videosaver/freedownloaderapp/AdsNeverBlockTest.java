/*
 * Robolectric tests that run the splash, main and other screens while no ad ever loads and remote
 * config has no values, checking that navigation still goes on, which ad unit id each screen ends
 * up asking for, and which analytics events were logged. The ad ids, the current interstitial, its
 * failure flag and the showing flag are static fields of InterstitialAdManager, so each test sets
 * the ids it relies on before it builds any activity. Event checks record how many events were
 * logged before an action and read only what follows through eventsSince, and delayed work runs
 * only as idleFor advances the main looper's clock.
 */
package com.drasavik.videosaver.freedownloaderapp;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.HistoryActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.SplashActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.VideoStatusActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.WhatsAppVideoActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.ApiService;
import app.core.InterstitialAdManager;
import app.media.ui.ProgressFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Ads never fill here, remote config has no values: the app still starts, every ad falls back as written, and screens log their events. */
@RunWith(RobolectricTestRunner.class)
public class AdsNeverBlockTest {

    /**
     * Returns the names of the events logged from index from to the end, so a test can record the
     * list's size before an action and see only what that action logged; from must not exceed the
     * current size or subList throws.
     */
    private static List<String> eventsSince(int from) {
        List<String> names = new ArrayList<>();
        List<FirebaseAnalytics.Event> all = MyApp.firebaseAnalytics.getLoggedEvents();
        for (FirebaseAnalytics.Event e : all.subList(from, all.size())) names.add(e.name);
        return names;
    }

    @Test
    public void splashAndMainCarryOnWhileAdsFailAndFallBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the splash goes on instead of stopping at its storage permission
        // request, which is the path AppStartTest drives when the permissions are denied.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device starts the manifest's providers with the app; Robolectric only on first use
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".lifecycle-process").close();
        // Every id gets a value that the fetch must replace, so the checks after the splash show
        // that the config overwrote each field rather than leaving it as it was.
        InterstitialAdManager.standardNativeAdId = InterstitialAdManager.exitNativeAdId = InterstitialAdManager.smallNativeAdId =
                InterstitialAdManager.appOpenAdId = InterstitialAdManager.interstitialAdId = InterstitialAdManager.standardNativeAdIdFallback =
                InterstitialAdManager.exitNativeAdIdFallback = InterstitialAdManager.smallNativeAdIdFallback = InterstitialAdManager.appOpenAdIdFallback =
                InterstitialAdManager.interstitialAdIdFallback = "built-in";
        int from = MyApp.firebaseAnalytics.getLoggedEvents().size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // idle runs only what is due now, so the fetch callbacks run but the splash's delayed
        // start of MainActivity, which AppStartTest places between 7 and 8 seconds, does not run
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        // the fetch completed, was activated, and every id is what the config answers for a key it lacks
        assertTrue(splash.remoteConfigFetched && splash.remoteConfigActivated);
        for (String id : new String[]{InterstitialAdManager.standardNativeAdId, InterstitialAdManager.exitNativeAdId,
                InterstitialAdManager.smallNativeAdId, InterstitialAdManager.appOpenAdId, InterstitialAdManager.interstitialAdId,
                InterstitialAdManager.standardNativeAdIdFallback, InterstitialAdManager.exitNativeAdIdFallback, InterstitialAdManager.smallNativeAdIdFallback,
                InterstitialAdManager.appOpenAdIdFallback, InterstitialAdManager.interstitialAdIdFallback}) {
            assertEquals("", id);
        }
        // containsAll ignores order and any other events, so these names only need to be among the
        // ones the splash logged.
        assertTrue(eventsSince(from).containsAll(Arrays.asList(
                "oncreate_splash_act", "net_connect_online", "ComIntr_loded_mathod_call", "firebas_task_isSuccessful")));

        // distinct ids so each fallback shows
        InterstitialAdManager.exitNativeAdId = "exit";
        InterstitialAdManager.exitNativeAdIdFallback = "exit-fallback";
        InterstitialAdManager.smallNativeAdId = "small";
        InterstitialAdManager.smallNativeAdIdFallback = "small-fallback";
        // The app-open ids are set before MainActivity is built, because the app-open manager's id
        // is checked against them below.
        InterstitialAdManager.appOpenAdId = "open";
        InterstitialAdManager.appOpenAdIdFallback = "open-fallback";
        // Eight seconds passes the splash's hand-off delay; getNextStartedActivity then takes the
        // intent off the queue, and that same intent builds MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no ad filled, the manager never marks an ad as showing.
        assertFalse(InterstitialAdManager.isAdShowing);

        // The count is taken again so that the checks below see only MainActivity's events.
        from = MyApp.firebaseAnalytics.getLoggedEvents().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Three seconds lets each native ad request fail and, while online, be asked again with
        // its fallback id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // exit dialog's ad: the failure online retried once with the fallback id; its container stays empty
        assertEquals("exit-fallback", main.adUnitId);
        assertEquals(0, main.nativeAdContainer.getChildCount());
        List<String> events = eventsSince(from);
        assertTrue(events.containsAll(Arrays.asList("oncreate_main_act", "ComIntr_show_math_call_main_act",
                "native_exiteDialog_math_call", "native_exiteDialog_id_replace", "native_exiteDialog_failed_3")));
        // the downloads page's small ad: fallback id, ad layout still hidden
        ProgressFragment progress = main.progressTabFragment;
        assertEquals("small-fallback", progress.adUnitId);
        assertEquals(View.GONE, progress.googleAdLayout.getVisibility());
        // the app-open manager watches the activities and, with no ad, turned to its fallback id
        AppOpenManager open = null;
        // The Application's private callback list is read by reflection to find the registered
        // AppOpenManager; if none is registered, open stays null and the next line throws a
        // NullPointerException.
        for (Object callback : (List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")) {
            if (callback instanceof AppOpenManager) open = (AppOpenManager) callback;
        }
        assertSame(main, open.currentActivity);
        assertNull(AppOpenManager.appOpenAd);
        assertEquals("open-fallback", open.adUnitId);

        // back on another page opens the exit dialog and asks for the interstitial
        main.viewPager.setCurrentItem(1);
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        // from still holds the count taken before MainActivity was built, so these events include
        // the ones from the back press.
        assertTrue(eventsSince(from).contains("ComIntr_show_math_call_exite_dialog"));
    }

    /** A failed interstitial is retried at once with the fallback id online; offline it waits for the next show, which loads anew. */
    @Test
    public void interstitialFallsBackOnlineAndReloadsOnShowWhenOffline() {
        // Built without an intent, because this test calls InterstitialAdManager's static methods
        // directly with this activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later to bring the app back online.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        InterstitialAdManager.interstitialAdId = "inter";
        InterstitialAdManager.interstitialAdIdFallback = "inter-fallback";
        // currentInterstitialId starts on the primary id so that the later switch to the fallback
        // can be seen.
        InterstitialAdManager.currentInterstitialId = "inter";
        int from = MyApp.firebaseAnalytics.getLoggedEvents().size();

        InterstitialAdManager.loadInterstitial(main);
        InterstitialAd loading = InterstitialAdManager.interstitialAd;
        // Showing while the load is still pending keeps the same ad object and logs the progress
        // event instead of starting another load.
        InterstitialAdManager.showInterstitial(main, "t");
        assertSame(loading, InterstitialAdManager.interstitialAd);
        assertTrue(eventsSince(from).contains("ComIntr_progrese_t"));
        // Two seconds lets the load fail; offline, the failure only sets adLoadFailed and the id
        // stays on the primary one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(InterstitialAdManager.adLoadFailed);
        assertSame(loading, InterstitialAdManager.interstitialAd);
        assertEquals("inter", InterstitialAdManager.currentInterstitialId);

        // A show after a failed load replaces the ad with a new load, clears the flag and logs the
        // failed-show event.
        InterstitialAdManager.showInterstitial(main, "t");
        assertNotSame(loading, InterstitialAdManager.interstitialAd);
        assertFalse(InterstitialAdManager.adLoadFailed);
        assertTrue(eventsSince(from).contains("ComIntr_show_math_failed_t"));

        // Back online, the new load fails within a second and is retried at once with the fallback
        // id, which swaps in yet another ad object.
        shadowOf(cm).setActiveNetworkInfo(network);
        loading = InterstitialAdManager.interstitialAd;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("inter-fallback", InterstitialAdManager.currentInterstitialId);
        assertNotSame(loading, InterstitialAdManager.interstitialAd);
        assertFalse(InterstitialAdManager.adLoadFailed);
        assertTrue(eventsSince(from).contains("ComIntr_inter_id_replace"));
        // the fallback's own failure is not asked again at once: the next show loads
        loading = InterstitialAdManager.interstitialAd;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(loading, InterstitialAdManager.interstitialAd);
        assertTrue(InterstitialAdManager.adLoadFailed);

        // Clearing the ad takes the show path for no ad at all, which starts a load and logs its
        // own event.
        InterstitialAdManager.interstitialAd = null;
        InterstitialAdManager.showInterstitial(main, "t");
        assertNotNull(InterstitialAdManager.interstitialAd);
        assertTrue(eventsSince(from).contains("ComIntr_null_t"));
    }

    /** Online, a screen's failed native ad is asked once more with the fallback id, and not again. */
    @Test
    public void screensAskAFailedAdOnceMoreWithTheFallbackIdOnly() {
        // the catalogue screen also asks for its categories; no server answers here
        ApiService.get();
        // Retrofit callbacks are posted to the main looper, so the failure of the category request
        // is handled when the test idles the looper and not on another thread.
        ApiService.Client.retrofit = ApiService.Client.retrofit.newBuilder().callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        InterstitialAdManager.smallNativeAdId = "small";
        InterstitialAdManager.smallNativeAdIdFallback = "small-fallback";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, new Intent().putExtra("history", "history")).setup().get();
        WhatsAppVideoActivity statuses = Robolectric.buildActivity(WhatsAppVideoActivity.class).setup().get();
        VideoStatusActivity catalogue = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        // Within the first second, each screen's small ad request fails and is asked again with
        // small-fallback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // From here on, any further request that read this field would carry "again", so the loop
        // below, which expects small-fallback everywhere, shows that no third request was made.
        InterstitialAdManager.smallNativeAdIdFallback = "again";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (String asked : new String[]{main.progressTabFragment.adUnitId, history.adUnitId, statuses.adUnitId, catalogue.adUnitId}) {
            assertEquals("small-fallback", asked);
        }
    }
}
