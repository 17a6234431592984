/*
 * Shows a full-screen splash with a looping fade animation while it sets up shared services, then
 * opens MainActivity. In onCreate it builds the shared Retrofit client, logs connectivity to
 * analytics, starts loading an interstitial and fetches remote config. The launch only starts once
 * both storage permissions are granted: at startup, in the permission result callback, or on a
 * resume that re-checks after the settings dialog. The launch goes through one Handler runnable,
 * which onPause cancels and onResume reposts with a shorter delay. The static flags wasPaused and
 * permissionRecheckPending carry that state between lifecycle callbacks.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;

import app.core.ApiService;
import app.core.BodyLogInterceptor;
import app.core.InterstitialAdManager;
import app.ui.listener.SplashContinueClickListener;
import app.ui.listener.SplashSettingsClickListener;
import app.ui.listener.SplashTaskCompleteListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity {
    /**
     * Two alpha animations that scheduleDelayedLaunch stops; until then the end listener restarts
     * them in a loop.
     */
    public AnimationSet fadeAnimation;
    public ImageView textImage;
    public ImageView splashImage;
    public boolean remoteConfigFetched, remoteConfigActivated;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Both stay null until scheduleDelayedLaunch runs, so onPause and onResume only cancel or
     * repost a launch once one has been scheduled.
     */
    public Handler mHandler;
    public Runnable runnable_exe;
    /**
     * Static so the pause mark survives between onPause and onResume; onResume clears it after
     * reposting the launch.
     */
    public static boolean wasPaused = false;
    public static boolean splashFirstLaunch = false;
    /**
     * Pixel height of the default display, stored statically in onCreate for code outside this
     * activity.
     */
    public static int screenHeight;

    /**
     * Checked and cleared on the next onResume, which then asks for the permissions again or
     * schedules the launch.
     */
    public static boolean permissionRecheckPending = false;
    public static boolean hasStoragePermissionsStatic(SplashActivity activity) {
        return activity.hasStoragePermissions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            Log.d(">>>>>.....", i + " : " + stackTrace[i].toString());
        }

        // Stays true for the whole splash; launchMainActivity sets it back to false just before
        // leaving.
        InterstitialAdManager.isAdShowing = true;
        Log.d(">>>>", " -- oncreate_splash_act--   ");
        MyApp.firebaseAnalytics.logEvent("oncreate_splash_act", MyApp.analyticsBundle);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        splashImage = findViewById(R.id.imageView);

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.addInterceptor(new BodyLogInterceptor());
        final OkHttpClient okHttClient = okBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiService.Client.baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(okHttClient);
        // The built instance is also stored in the static ApiService.Client.retrofit, so other
        // code reuses this client and its body-logging interceptor.
        final Retrofit retrofit = ApiService.Client.retrofit = builder.build();

        ApiService apiService = retrofit.create(ApiService.class);

        List<All_data> arrylist = new ArrayList<All_data>();


        textImage = findViewById(R.id.text);
        Animation fade_in = new AlphaAnimation(0.0f, 1.0f);
        Animation fade_out = new AlphaAnimation(1.0f, 0.0f);
        // Passing false lets each child keep its own interpolator; setDuration on the set gives
        // both children 1000 ms, and fade_out starts 500 ms in, so the image brightens and then
        // dims.
        fadeAnimation = new AnimationSet(false);
        fadeAnimation.addAnimation(fade_in);
        fadeAnimation.addAnimation(fade_out);
        fade_out.setStartOffset(500);
        fadeAnimation.setDuration(1000);

        // Stays false if the connectivity lookup throws; the result only picks which analytics
        // event is logged.
        boolean isConnected = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null &&
                    activeNetwork.isAvailable() &&
                    activeNetwork.isConnected()) {
                isConnected = true;
            } else {
                isConnected = false;
            }
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }

        int isOnline = isConnected ? 1 : 0;
        if (isOnline == 1) {
            Log.d(">>>>", " -- net_connect_online--   ");
            MyApp.firebaseAnalytics.logEvent("net_connect_online", MyApp.analyticsBundle);
        } else {
            Log.d(">>>>", " -- net_Notconnect_offline--   ");
            MyApp.firebaseAnalytics.logEvent("net_Notconnect_offline", MyApp.analyticsBundle);
        }


        InterstitialAdManager.loadInterstitial(this);

        // fetch remote config without a minimum fetch interval
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Because the listener is tied to this activity, the Tasks API drops it when the activity
        // stops, so a fetch that finishes after the splash is gone does not reach it.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(SplashActivity.this, new SplashTaskCompleteListener(SplashActivity.this));

        splashImage.startAnimation(fadeAnimation);
        // Attached after the animation starts, but it is still called when the first run ends;
        // each end restarts the same set, so the fade repeats.
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                splashImage.startAnimation(fadeAnimation);
            }

        });

        // Without both storage permissions the launch waits for onRequestPermissionsResult; with
        // them it is scheduled at once.
        if (!hasStoragePermissions()) {
            requestStoragePermissions();

        } else {
            scheduleDelayedLaunch();
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(">>>>", " -- splash_  onPause--   ");

        // The check skips the case where no launch was scheduled yet, for example while the
        // permission dialog is up.
        if (mHandler != null && runnable_exe != null) {

            Log.d(">>>>", " -- splash_  onPause- mHandler - removeCallbacks  ");

            wasPaused = true;
            mHandler.removeCallbacks(runnable_exe);

        }

    }


    /**
     * Left empty, so Back does nothing while the splash is showing.
     */
    @Override
    public void onBackPressed() {

        // disabling Back Press

    }

    public final boolean hasStoragePermissions() {
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int res1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Zero is PackageManager.PERMISSION_GRANTED, and both read and write must be granted for
        // true.
        boolean granted = ((res == 0) && (res1 == 0));
        return granted;
    }


    public final void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Request code 1 is what onRequestPermissionsResult checks before it handles the answer.
        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Entries follow the order of the request array, so index 0 is read and index 1 is
            // write.
            if (grantResults.length > 0 && grantResults[0] == 0 && grantResults[1] == 0) {


                Toast.makeText(this, "Permission granted Successfully..", Toast.LENGTH_SHORT).show();

                scheduleDelayedLaunch();


            } else {
                boolean showReadRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                boolean showWriteRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // After a denial, the platform returns false for both rationales when it will not
                // show the system prompt again, so only the app settings can grant them; that
                // dialog cannot be cancelled.
                if (!showReadRationale && !showWriteRationale) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialog);
                    builder.setTitle("Required Permissions");
                    builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                    builder.setPositiveButton("Take Me To SETTINGS", new SplashSettingsClickListener(this));
                    builder.setCancelable(false);
                    builder.show();

                } else {

                    // A rationale can still be shown, so this dialog explains the need and its
                    // listener decides how to go on.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialog);
                    //set title for alert dialog
                    builder.setTitle("Required Permissions");
                    builder.setMessage("You need to allow access to Media.");
                    builder.setPositiveButton("Ok", new SplashContinueClickListener(this));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("Required Permission");
                    alertDialog.show();

                }
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();


        if (permissionRecheckPending) {
            permissionRecheckPending = false;

            if (!hasStoragePermissions()) {
                requestStoragePermissions();
            } else {
                scheduleDelayedLaunch();
            }
        }


        Log.d(">>>>", " -- splash_  onResume-- pau_res   " + wasPaused);

        // A launch cancelled in onPause is reposted here with 2000 ms instead of the first 8000
        // ms, so returning to the splash leaves the app sooner.
        if (wasPaused && mHandler != null && runnable_exe != null) {

            Log.d(">>>>", " -- splash_  onResume- mHandler - removeCallbacks  ");

            mHandler.postDelayed(runnable_exe, 2000);
            wasPaused = false;

        }
    }

    /**
     * Stops the fade loop and posts one launch after 8000 ms; the Handler and runnable are kept in
     * fields so onPause and onResume can cancel or repost them.
     */
    public void scheduleDelayedLaunch() {
        splashImage.clearAnimation();
        mHandler = new Handler();
        runnable_exe = new Runnable() {

            @Override
            public void run() {


                Log.d(">>>>", " -- splash_inter_load_ 111   ");
                launchMainActivity(SplashActivity.this);


            }
        };
        mHandler.postDelayed(runnable_exe, 8000);
    }

    /**
     * Static so it can be called with an activity reference; finish removes the splash so Back
     * from MainActivity does not return to it.
     */
    public static void launchMainActivity(SplashActivity splashActivity) {
        InterstitialAdManager.isAdShowing = false;

        splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
        splashActivity.finish();

    }
}
