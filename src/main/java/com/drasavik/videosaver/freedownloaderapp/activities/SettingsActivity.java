package com.drasavik.videosaver.freedownloaderapp.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import n.b.k.k;
import n.o.d.a0;
import n.o.d.q_2;

import app.core.InterstitialAdManager;
import app.media.ui.AboutFragment;

public class SettingsActivity extends k {
    public TextView titleView;
    public ImageView backImg;


    /**
     * Above 1, p() handles the press through A. At 1 or below the activity finishes. The back
     * image follows the same rule.
     */
    @Override
    public void onBackPressed() {
        if (p().M() > 1) {
            q_2 fragmentManager = p();
            fragmentManager.A(fragmentManager.new f(null, -1, 0), false);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            String tag = ">>>>>.....";
            String message = i + " : " + stackTrace[i].toString();
            Log.d(tag, message);
        }
        InterstitialAdManager.trackScreen(SettingsActivity.this, "setting");
        ((MyApp) getApplicationContext()).applyStatusBarColor(this);
        titleView = findViewById(R.id.titleTV);
        backImg = findViewById(R.id.backImg);
        // Same rule as onBackPressed, so both back paths behave alike.
        backImg.setOnClickListener(v -> {
            if (p().M() > 1) {
                q_2 fragmentManager = p();
                fragmentManager.A(fragmentManager.new f(null, -1, 0), false);
            } else {
                finish();
            }
        });
        // The about screen is added once, at creation, into about_frame.
        AboutFragment profileFragment = new AboutFragment();
        q_2 fragmentManager = p();
        a0 transaction = new n.o.d.a(fragmentManager);
        transaction.i(R.id.about_frame, profileFragment, null, 2);
        // Added to the back stack without a name, then committed
        if (!transaction.h) {
            // Thrown before g, i or d() are touched, so nothing is committed when h is false.
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        transaction.g = true;
        transaction.i = null;
        transaction.d();
    }
}
