/*
 * Shows the about screen. onCreate places an AboutFragment in the about_frame container and
 * records that transaction on the back stack. Both the system back press and the back image then
 * use the back-stack count to choose between popping and finishing. Each creation also requests an
 * interstitial for the setting placement.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.InterstitialAdManager;
import app.media.ui.AboutFragment;

public class SettingsActivity extends AppCompatActivity {
    public TextView titleView;
    public ImageView backImg;


    /**
     * Above 1, the back stack is popped. At 1 or below the activity finishes. The back
     * image follows the same rule.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Logs the stack frames at indices 2 to 4, which needs a trace of at least five frames.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            String tag = ">>>>>.....";
            String message = i + " : " + stackTrace[i].toString();
            Log.d(tag, message);
        }
        InterstitialAdManager.showInterstitial(SettingsActivity.this, "setting");
        ((MyApp) getApplicationContext()).applyStatusBarColor(this);
        titleView = findViewById(R.id.titleTV);
        backImg = findViewById(R.id.backImg);
        backImg.setOnClickListener(v -> {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        });
        // Runs only on first creation, because after recreation the fragment manager restores
        // AboutFragment and its back-stack entry itself; adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {
            // Because this first fragment is itself on the back stack, the count is 1 while it
            // shows, so back finishes the activity rather than popping to an empty container.
            AboutFragment profileFragment = new AboutFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.about_frame, profileFragment);
            // Added to the back stack without a name, then committed
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
