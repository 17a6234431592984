/*
 * Robolectric tests of start-up: the application's static setup, the splash's timed hand-off from
 * the launcher intent to MainActivity and its three pages, and the splash's storage permission
 * flow through its two dialogs and back from the app's settings. Time passes only as idleFor
 * advances the main looper, which is how the hand-off delay is pinned between 7 and 8 seconds.
 */
package com.drasavik.videosaver.freedownloaderapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;


import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.SplashActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's start in its host: the launcher intent opens the splash, which opens MainActivity with its three pages. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainActivityWithThreePages() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Robolectric creates MyApp before the test body runs, so its folder and its fetch and
        // simpleCache fields are already set here.
        assertTrue(new File(MyApp.folderPath).isDirectory());
        assertNotNull(MyApp.fetch);
        assertNotNull(MyApp.simpleCache);
        // Granted so the splash goes straight to its timer instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // At 7 seconds nothing has started; peek leaves the queue as it is, while
        // getNextStartedActivity below takes the intent off it.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started MainActivity.
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // idle lets the pager's adapter and page fragments attach before the pages are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, main.viewPager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            main.viewPager.setCurrentItem(page);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(page, main.viewPager.getCurrentItem());
        }
    }

    /** Denied: the splash explains and its Ok asks again; denied for good: its button opens the app's settings, and back from there it rechecks and goes on. */
    @Test
    public void deniedStorageAsksAgainThenSendsToAppSettings() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true); // the waiting splash fades forever: draw frames only as time passes
        String read = Manifest.permission.READ_EXTERNAL_STORAGE, write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // No permission is granted in this test, so setup makes the splash ask for both.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Request code 1 is the one the results below are delivered with.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{read, write}, asked.requestedPermissions);

        // With a rationale to show for the read permission, a denial makes the splash explain
        // instead of sending the user to settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(read, true);
        // Each -1 is PackageManager.PERMISSION_DENIED, so both permissions come back denied.
        splash.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{-1, -1});
        AlertDialog explain = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(explain.isShowing());
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(explain.isShowing());
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        // A new request object shows that the Ok button asked a second time.
        assertNotSame(asked, again);
        assertArrayEquals(new String[]{read, write}, again.requestedPermissions);

        // Without a rationale, the second denial takes the settings-dialog branch.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(read, false);
        splash.onRequestPermissionsResult(1, again.requestedPermissions, new int[]{-1, -1});
        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(explain, settings);
        while (shadowOf(splash).getNextStartedActivityForResult() != null) ; // the two permission requests
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.IntentForResult open = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.intent.getAction());
        // The settings page opens for this app's own package.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), open.intent.getData());

        // Pausing and stopping stand for leaving to the settings screen; granting there and then
        // restarting makes the splash check again on resume.
        controller.pause().stop();
        shadowOf(app).grantPermissions(read, write);
        controller.restart().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
