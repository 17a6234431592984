/*
 * Plays a video list saved in default SharedPreferences, starting at the index passed in the
 * launching intent. onCreate reads the list as JSON, wires the listener classes for back,
 * previous, next, play/pause, completion and prepare, and starts playback through playVideo. A
 * HideControlsTask is posted on the handler after five seconds and is also given to the controls
 * click listener. A small native ad loads into a bottom container when the network is up; if it
 * fails, it retries once with a fallback unit. Playback pauses in onPause and resumes in onResume,
 * and onDestroy releases the handler callbacks and the ad.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;

import app.core.InterstitialAdManager;
import app.ui.listener.AllDataListType;
import app.ui.listener.BackClickListener;
import app.ui.listener.CompletionListener;
import app.ui.listener.ControlsClickListener;
import app.ui.listener.HideControlsTask;
import app.ui.listener.NextVideoListener;
import app.ui.listener.PlayPauseListener;
import app.ui.listener.PreparedListener;
import app.ui.listener.PreviousVideoListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoPlayActivity extends AppCompatActivity {
    public VideoView videoView;
    public ImageView backButton, prevButton, nextButton, pauseButton;
    public TextView currentTimeText, totalTimeText;
    public SeekBar seekBar;
    public LinearLayout progressLayout;
    public RelativeLayout controlsLayout;
    public ArrayList<All_data> videoList;
    /**
     * Starts from the intent's "pos" extra; playVideo changes it only after a video was set and
     * started without error.
     */
    public int currentIndex = 0;
    public double currentPosition, totalDuration;
    /**
     * handler runs the first hide of the controls and, as onDestroy notes, the seek bar updates.
     */
    public Handler handler, hideControlsHandler;
    public boolean autoHide = true;
    /*
    Ads Declarations
    */
    public FrameLayout bottomAdLayout;
    public FrameLayout googleAdLayout;
    public FrameLayout tempAdLayout;
    public NativeAdLayout facebookAdLayout;
    public UnifiedNativeAd nativeAd;
    /**
     * Set after the first failed load, so each call chain makes at most two tries, one per ad
     * unit.
     */
    public boolean useFallbackAd = false;
    public String adUnitId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            Log.d(">>>>>.....", i + " : " + stackTrace[i].toString());
        }

        Log.d(">>>>", " -- oncreate_video_play_act--   ");
        MyApp.firebaseAnalytics.logEvent("oncreate_video_play_act", MyApp.analyticsBundle);
        InterstitialAdManager.showInterstitial(this, "videoPlayAct");
        MyApp app = (MyApp) getApplication();
        app.applyStatusBarColor(this);

        bottomAdLayout = findViewById(R.id.btm_ads);
        googleAdLayout = findViewById(R.id.gl_layout_ads);

        tempAdLayout = findViewById(R.id.lytTemp_ads);
        facebookAdLayout = findViewById(R.id.native_fb_layout);

        // Without a connection no ad is requested, and the placeholder layout stays as laid out.
        if (isNetworkAvailable()) {
                loadNativeAd();
        }

        videoView = (VideoView) findViewById(R.id.videoview);

        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        pauseButton = findViewById(R.id.pause);
        backButton = findViewById(R.id.back);

        seekBar = findViewById(R.id.seekbar);
        currentTimeText = (TextView) findViewById(R.id.current);
        totalTimeText = (TextView) findViewById(R.id.total);

        progressLayout = (LinearLayout) findViewById(R.id.showProgress);
        controlsLayout = (RelativeLayout) findViewById(R.id.relative);

        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("pos", 0);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(
                this);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("arrylist", "");
        Log.e("kkk...", "..........json.............." + json);
        // AllDataListType provides the generic ArrayList<All_data> type, so Gson builds typed
        // elements instead of plain maps.
        Type type = new AllDataListType(this).getType();
        Log.e("kkk...", "..........type.............." + type);
        ArrayList<All_data> arrayList = gson.fromJson(json, type);
        Log.e("kkk...", "..........arrayList11.............." + arrayList);
        videoList = arrayList;
        Log.e("kkk...", ".......videoArrayList........" + videoList);

        handler = new Handler();
        hideControlsHandler = new Handler();

        backButton.setOnClickListener(new BackClickListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnPreparedListener(new PreparedListener(this));

        // The first video starts before the previous, next and pause listeners are attached.
        playVideo(currentIndex);

        prevButton.setOnClickListener(new PreviousVideoListener(this));
        nextButton.setOnClickListener(new NextVideoListener(this));
        pauseButton.setOnClickListener(new PlayPauseListener(this));

        HideControlsTask hideControls = new HideControlsTask(this);
        // The same task object goes to ControlsClickListener below, so a tap on the controls can
        // act on this pending hide.
        handler.postDelayed(hideControls, 5000);

        controlsLayout.setOnClickListener(new ControlsClickListener(this, hideControls));

    }

    /**
     * A bad index or a missing list throws inside the try and is only printed, so the current
     * video and currentIndex stay as they were.
     */
    public void playVideo(final int index) {
        try {
            videoView.setVideoURI(Uri.parse(videoList.get(index).getVideo()));
            videoView.start();
            pauseButton.setImageResource(R.drawable.ic_pause_icon);
            currentIndex = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: 3,725,000 ms gives hours 1, minutes 62 % 60 = 2, seconds 5000 / 1000 = 5, so
     * "01:02:05"; 125,000 ms has zero hours and gives "02:05".
     */
    public String formatTime(long milliseconds) {

        int time = (int) milliseconds;
        int hours = time / 3600000;
        int minutes = time / 60000 % 60;
        int seconds = time % 60000 / 1000;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first resume after onCreate, when playVideo has already started
        // playback, so the check keeps it from starting twice.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    public final void loadNativeAd() {
        // The fallback flag is set only by a failed load, so the small native unit is always
        // tried first.
        if (useFallbackAd) {
            adUnitId = InterstitialAdManager.smallNativeAdIdFallback;
        } else {
            adUnitId = InterstitialAdManager.smallNativeAdId;
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // adUnitId holds the unit chosen above, so a retry after a failure asks the fallback unit.
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.e("kkk...", "VideoPlayActivity onAdLoaded google small native banner :: ");
                // The earlier ad is destroyed before it is replaced, so only the newest loaded ad
                // is kept and later freed in onDestroy.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                tempAdLayout.setVisibility(View.GONE);
                googleAdLayout.setVisibility(View.VISIBLE);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_banner_google, null);
                populateNativeAdView(unifiedNativeAd, adView);
                // Clearing the container first means repeated loads swap the ad view in place
                // instead of stacking them.
                googleAdLayout.removeAllViews();
                googleAdLayout.addView(adView);
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {

                // Retries only once, and only while online; a second failure just logs, so
                // failures cannot loop.
                if (isNetworkAvailable() && !useFallbackAd) {
                    useFallbackAd = true;
                    loadNativeAd();
                }
                Log.e("kkk...", "VideoPlayActivity onAdFailedToLoad google small native banner :: ");
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sets the headline always, and the body, icon and call to action only when the ad provides
     * them. setNativeAd comes last, after the subviews are registered and filled.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            // A missing body or call to action becomes INVISIBLE and keeps its space, while a
            // missing icon becomes GONE and gives up its space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Same test as in the splash: there must be an active network that is both available and
     * connected. If the lookup throws, the result is false.
     */
    public boolean isNetworkAvailable() {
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
        return isConnected;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the seek bar updater and the pending hide of the controls.
        handler.removeCallbacksAndMessages(null);
        // Null when no ad ever loaded, for example offline or after both units failed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
