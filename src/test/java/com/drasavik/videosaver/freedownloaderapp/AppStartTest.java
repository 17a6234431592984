package com.drasavik.videosaver.freedownloaderapp;

import android.Manifest;
import android.content.Intent;


import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.SplashActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        assertTrue(new File(MyApp.folderPath).isDirectory());
        assertNotNull(MyApp.fetch);
        assertNotNull(MyApp.simpleCache);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, main.viewPager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            main.viewPager.setCurrentItem(page);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(page, main.viewPager.getCurrentItem());
        }
    }
}
