/*
 * Shows a full-screen, vertically paged list of videos and plays whichever page is current, with
 * per-page download, share and delete buttons and a small native ad. onCreate rebuilds the list
 * from JSON in the default shared preferences, attaches a snapping RecyclerView, and then jumps to
 * the requested position. A scroll listener does the main work. When scrolling stops near the end
 * it asks for more pages through a token request. When the page index changes it releases the old
 * ExoPlayer, builds a cached player for the new page and rebinds the buttons. Static fields (the
 * list, the player, the play overlay and the share flags) are shared with the listener classes
 * that the buttons receive. The lifecycle methods pause, resume and finally release that one
 * player.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;
import com.drasavik.videosaver.freedownloaderapp.models.Token;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tonyodev.fetch2.Request;
import app.core.ApiService;
import app.core.InterstitialAdManager;
import app.ui.listener.BrowserTabDecorator;
import app.ui.listener.ControlsToggleListener;
import app.ui.listener.DeleteVideoListener;
import app.ui.listener.DownloadClickListener;
import app.ui.listener.PlayerEventListener;
import app.ui.listener.StatusVideoClickListener;
import app.ui.listener.TokenCallback;

public class StatusVideoPlayerActivity extends AppCompatActivity implements Player.Listener {

    public boolean isVisible = true;
    public TextView titleView;
    public CircleImageView profileImage;
    public ArrayList<All_data> arrayList = new ArrayList<>();
    /**
     * The list every page is drawn from, indexed by adapter position. onCreate sets it to the list
     * decoded from preferences, and the adapter holds the same object. The static startDownload
     * and the button listeners read titles and video paths from it by position.
     */
    public static ArrayList<All_data> allDataList;
    public LinearLayoutManager layoutManager;
    /**
     * At most one player is kept. It is rebuilt whenever the current page changes, and onDestroy
     * releases it and sets it to null. pausePlayer and resumePlayer do nothing while it is null.
     */
    public static ExoPlayer simpleExoPlayer;
    public static boolean shareWhenDownloaded;
    public PlayerView playerView;
    public String prefsName = "MyPrefs";
    /**
     * Play overlay of the current page. It is reassigned together with the player, shown by
     * pausePlayer and hidden by resumePlayer.
     */
    public static RelativeLayout playButtonLayout;
    public RelativeLayout animationLayout;
    public Animation slideUpAnimation;
    /**
     * Cleared in onCreate, onResume and onBackPressed. This class never sets it to true.
     */
    public static boolean shareClicked;
    /**
     * Holds the most recently created instance of this screen.
     */
    public static StatusVideoPlayerActivity instance;
    /**
     * Video string of the current page with each whitespace character written as %20. This is what
     * the player is given.
     */
    public String playUrl;
    public static boolean sharePending;
    /**
     * Video string of the last page that started playing, kept exactly as stored, without the %20
     * substitution.
     */
    public String lastPlayedUrl;
    public AVLoadingIndicatorView avLoadingIndicatorView;
    public RelativeLayout downloadButton, shareButton, deleteButton, playerMain;
    /**
     * Where the current page's video would sit in Download/<app name>. In view modes 2 and 3 the
     * cleaned title is used as the file name as it is. In other modes ".mp4" is appended.
     */
    public File currentFile;
    public FrameLayout googleAdLayout, tempAdLayout, bottomAdLayout;
    public NativeAdLayout fbAdLayout;
    public String allDataLink;
    public UnifiedNativeAd nativeAd;
    public CacheDataSource.Factory cacheDataSourceFactory;

    /**
     * Paging state taken from the launching intent, each defaulting to 0. currentPage is advanced
     * before each load-more request, so it is the number of the page being fetched while that
     * request is pending.
     */
    public int pageSize;
    public int totalPages;
    public int currentPage;
    public String catId;
    public String adUnitId;
    /**
     * Switched on after the primary ad unit fails and never switched back. This limits the failure
     * path to a single retry with the fallback unit.
     */
    public boolean useFallbackAd = false;
    /**
     * Load-more starts only while both flags are false. This class sets isLoading to true when it
     * starts a request, which blocks further requests from later scroll-state changes.
     */
    public boolean isLoading;
    public boolean isLastPage;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public VideoAdapter adapter;
    public AVLoadingIndicatorView loadingIndicator;

    /**
     * Starts at -1, so the first computed page index (0 or higher) always counts as a change and
     * sets up a player.
     */
    public int lastScrollPosition = -1;
    /**
     * Position to open at, from the "position" extra, defaulting to 0.
     */
    public int startPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);



        // Logs stack frames 2 to 4, the callers that led to this creation. Fewer than five frames
        // on the stack would throw.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            Log.d(">>>>>.....", "" + i + " : " + stack[i].toString());
        }
        Log.d(">>>>", " -- oncreate_video_play_online_act--   ");
        // Records that this screen was created, using the shared analytics bundle.
        MyApp.firebaseAnalytics.logEvent("oncreate_video_play_online_act", MyApp.analyticsBundle);



        shareClicked = false;
        instance = this;
        ((MyApp) getApplicationContext()).applyStatusBarColor(this);
        bottomAdLayout = findViewById(R.id.btm_ads);
        googleAdLayout = findViewById(R.id.gl_layout_ads);
        tempAdLayout = findViewById(R.id.lytTemp_ads);
        fbAdLayout = findViewById(R.id.native_fb_layout);
        // The ad is requested only if a connection exists at creation time. Nothing here retries
        // it when the network comes back later.
        if (isNetworkAvailable()) {
            loadNativeAd();
        }
        recyclerView = findViewById(R.id.recyclerview);
        backButton = findViewById(R.id.ic_back);
        animationLayout = findViewById(R.id.rel_anim);
        loadingIndicator = findViewById(R.id.animationView_data);

            backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
            });

        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);

        // Uses the private "MyPrefs" file, which is separate from the default preferences that
        // hold the video list below.
        SharedPreferences sharedPreferences = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // "remind_up" defaults to true, so the slide-up hint is shown only until it has been shown
        // once. The flag is written false with commit() before the animation starts, so closing
        // the screen mid-animation still counts as shown.
        if (sharedPreferences.getBoolean("remind_up", true)) {

            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("remind_up", false);
            edit.commit();

            animationLayout.startAnimation(slideUpAnimation);
            slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.e("kkk...", "..................onAnimationEnd................");
                    animationLayout.clearAnimation();
                    animationLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            Log.e("kkk....", "...................second.time...................");
            // On later visits the hint is hidden at once, without animating.
            animationLayout.setVisibility(View.GONE);
        }


        startPosition = getIntent().getIntExtra("position", 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StatusVideoPlayerActivity.this);
        Gson gson = new Gson();

        // The page list is stored as JSON under "list". The key, the TypeToken below and this
        // class's list must all describe the same All_data type.
        String json = prefs.getString("list", "");
        Log.e("kkk...", "..........json.............." + json);
        // The anonymous TypeToken subclass keeps the generic type List<All_data>, which a plain
        // class literal would lose to erasure. This lets Gson build All_data objects instead of
        // maps.
        Type type = new TypeToken<List<All_data>>() {
        }.getType();
        ArrayList<All_data> savedList = gson.fromJson(json, type);

        pageSize = getIntent().getIntExtra("pageSize", 0);
        // The total page count arrives under the extra "totalpage111", not "totalPages".
        totalPages = getIntent().getIntExtra("totalpage111", 0);
        currentPage = getIntent().getIntExtra("currentPage", 0);
        catId = getIntent().getStringExtra("cat_id");
        Log.e("kkkk.....", ".........kkk....pageSize :: " + pageSize);
        Log.e("llll1.....", "........kkk....totalpage111 :: " + totalPages);
        Log.e("llll1.....", "........kkk.....mCurrentPage :: " + currentPage);

        // The decoded list becomes the shared static list and is also handed to the adapter. An
        // item added to allDataList is therefore an item of the adapter, and it shows once the
        // adapter is notified.
        allDataList = savedList;
        Log.e("kkk...", "..........arrayList.............." + allDataList.size());
        adapter = new VideoAdapter(this, allDataList);
        // A GridLayoutManager with one span lays pages out like a vertical list. It is a
        // LinearLayoutManager subclass, which the cast in the scroll listener relies on.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Snapping settles the list with exactly one page in view. This is what makes scroll
        // offset divided by view height equal to the page index in onScrolled.
        PagerSnapHelper snap = new PagerSnapHelper();
        snap.attachToRecyclerView(recyclerView);
        isLoading = false;
        isLastPage = false;



        // One listener drives both paging. onScrollStateChanged checks whether more data is
        // needed, and onScrolled switches the player to the page now in view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);



                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastCompletelyVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                int getrecyclerviewmainpos = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();



                int visibleItemCount = layoutManager.getChildCount();

                int totalItemCount = layoutManager.getItemCount();

                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                Log.e("llll.....", ".........2222....firstVisibleItemPosition :: " + firstVisiblePosition);

                boolean isNotLoadingAndNotLastPage = !isLoading && !isLastPage;

                // True once the visible block reaches the end. For example, with 1 visible child,
                // the first visible at 9 and 10 items in total, 1 + 9 >= 10 gives true.
                boolean isAtLastItem = (visibleItemCount + firstVisiblePosition) >= totalItemCount;

                // RecyclerView.NO_POSITION is -1, so this test passes even when no item is
                // visible.
                boolean isValidFirstItem = firstVisiblePosition >= -1;

                // True when the list holds at least one page of items. With no "pageSize" extra,
                // pageSize is 0 and this is always true.
                boolean totalIsMoreThanVisible = totalItemCount >= pageSize;

                Log.e("kkkk.....", ".........hhh....isNotLoadingAndNotLastPage :: " + isNotLoadingAndNotLastPage);
                Log.e("kkkk.....", ".........hhh....isAtLastItem :: " + isAtLastItem);
                Log.e("kkkk.....", ".........hhh....isValidFirstItem :: " + isValidFirstItem);
                Log.e("kkkk.....", ".........hhh....totalIsMoreThanVisible :: " + totalIsMoreThanVisible);


                Log.e("kkkk.....", ".........hhh....pageSize :: " + pageSize);
                Log.e("llll1.....", "........hhh....totalpage111 :: " + totalPages);
                Log.e("llll1.....", "........hhh.....mCurrentPage :: " + currentPage);


                // All four conditions must hold. The page count is then checked separately before
                // any request is made.
                boolean shouldLoadMore = isValidFirstItem && isAtLastItem && totalIsMoreThanVisible && isNotLoadingAndNotLastPage;


                Log.e("llll1.....", "...@@@@.....shouldLoadMore :: " + shouldLoadMore);


                if (shouldLoadMore) {

                    Log.e("llll1.....", ".................hhh........totalpage111...." + totalPages);
                    Log.e("llll1.....", ".................hhh.......mCurrentPage....." + currentPage);
                    // Requests only while pages remain. For example, with totalPages 5 and
                    // currentPage 2 a request goes out and currentPage becomes 3. At currentPage 5
                    // nothing happens and the spinner stays hidden.
                    if (totalPages > currentPage) {
                        loadingIndicator.setVisibility(View.VISIBLE);

                        Log.e("jjjjjjjjjj", ". ...........load more data....................: " );
                        // Load-more begins with a token request. currentPage and isLoading are
                        // updated before enqueue, so a second scroll-state change during the
                        // asynchronous call fails the !isLoading test. TokenCallback receives this
                        // activity, with false as its second argument.
                        retrofit2.Call<Token> call = ApiService.get().getToken();
                        currentPage++;
                        isLoading = true;
                        call.enqueue(new TokenCallback(StatusVideoPlayerActivity.this, false));
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Page index by integer division. For example, an offset of 2160 with a height of
                // 1080 gives page 2, and an offset of 1500 gives page 1. The index changes as soon
                // as the offset crosses a page boundary, even while scrolling is still in
                // progress.
                int getrecyclerviewmainpos = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                Log.e("kkkkkkkkkkkk", "..........getrecyclerviewmainpos....." + getrecyclerviewmainpos);



                if (getrecyclerviewmainpos != lastScrollPosition) {
                    //Take action when scroll position changes
                    lastScrollPosition = getrecyclerviewmainpos;
                    Log.e("kkkkkkkkkkkk", "..........1111111111111.....final_current_position....." + lastScrollPosition);
                    int position = lastScrollPosition;



                    Log.e("kk..", "............setplayer........11...........");

                    // The old player stops reporting to this activity and is released before a new
                    // one is built, so only one player holds decoders and network at a time.
                    if (simpleExoPlayer != null) {

                        simpleExoPlayer.removeListener(StatusVideoPlayerActivity.this);
                        simpleExoPlayer.release();
                    }

                    // Every view of the new page is looked up from its laid-out item view. The
                    // page at this index must already be attached to the RecyclerView when the
                    // index changes.
                    playerView = layoutManager.findViewByPosition(position).findViewById(R.id.playerview);
                    avLoadingIndicatorView = layoutManager.findViewByPosition(position).findViewById(R.id.avLoadingIndicatorView);
                    playButtonLayout = layoutManager.findViewByPosition(position).findViewById(R.id.buttonplay);
                    downloadButton = layoutManager.findViewByPosition(position).findViewById(R.id.btn_download);
                    shareButton = layoutManager.findViewByPosition(position).findViewById(R.id.btn_share);
                    deleteButton = layoutManager.findViewByPosition(position).findViewById(R.id.btn_delete);
                    playerMain = layoutManager.findViewByPosition(position).findViewById(R.id.player_main);
                    titleView = layoutManager.findViewByPosition(position).findViewById(R.id.songname);
                    profileImage = layoutManager.findViewByPosition(position).findViewById(R.id.profile_image);



                    Log.e("kk..", "............position..................." + position);
                    Log.e("kk..", "................alldataList..............." + allDataList.size());


                    Log.e("kk..", "................arrayList.get(position).thumb..............." + allDataList.get(position).getThumb());

                    titleView.setText(allDataList.get(position).getTitle());

                    // The thumbnail spins with the "rotate" animation while the page is current.
                    // Glide then loads the item's thumb into it.
                    Animation animation = AnimationUtils.loadAnimation(StatusVideoPlayerActivity.this, R.anim.rotate);
                    profileImage.startAnimation(animation);
                    Glide.with(StatusVideoPlayerActivity.this).load(allDataList.get(position).getThumb()).into(profileImage);

                    // In view modes 2 and 3 the image shows the video itself, loaded by Glide from
                    // the video path, instead of the thumb.
                    if (MainActivity.viewMode == 3 || MainActivity.viewMode == 2) {
                        Glide.with(StatusVideoPlayerActivity.this).load(allDataList.get(position).getVideo()).into(profileImage);
                    }


                    // The folder is Download/<app name> on external storage. It is created if
                    // missing, on every page change, so the file check and the buttons below
                    // always have a folder to refer to.
                    String str = Environment.getExternalStorageDirectory().toString();
                    String str2 = "/" + Environment.DIRECTORY_DOWNLOADS;
                    String appFolder = "/" + getResources().getString(R.string.app_name);
                    File file = new File(str + str2 + appFolder);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    if (MainActivity.viewMode == 3 || MainActivity.viewMode == 2) {
                        Log.e("kkk...", "..........arrayList.get(position).title.........." + allDataList.get(position).getTitle());
                        currentFile = new File(file.getPath(), fileNameOf(allDataList.get(position).getTitle()));
                    } else {
                        currentFile = new File(file.getPath(), fileNameOf(allDataList.get(position).getTitle()) + ".mp4");
                    }

                    Log.e("kkk...", "......file.arrayList.get(position).title()....." + allDataList.get(position).getTitle());
                    Log.e("kkk...", "......file.getPath()....." + currentFile.getPath());
                    Log.e("kkk...", "......download_file....." + currentFile.exists());


                    // In mode 1 delete is hidden whether or not the file exists. Mode 2 shows
                    // delete and hides download. Mode 3 hides delete. Other modes leave the
                    // buttons as inflated.
                    if (MainActivity.viewMode == 1){
                        if (currentFile.exists()){
                            deleteButton.setVisibility(View.GONE);
                        }
                        else {
                            deleteButton.setVisibility(View.GONE);

                        }

                    }
                    else if (MainActivity.viewMode == 2){
                        downloadButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                    else if (MainActivity.viewMode == 3){
                        deleteButton.setVisibility(View.GONE);


                    }

                    // The buttons are rebound each time a page becomes current, carrying that
                    // page's position and the download folder. A click always refers to the page
                    // that owns the button.
                    deleteButton.setOnClickListener(new DeleteVideoListener(StatusVideoPlayerActivity.this, position));

                    shareButton.setOnClickListener(new StatusVideoClickListener(StatusVideoPlayerActivity.this, file, position));

                    downloadButton.setOnClickListener(new DownloadClickListener(StatusVideoPlayerActivity.this, file, position));



                    // Tapping the page body is handed to ControlsToggleListener, which receives
                    // this activity.
                    playerMain.setOnClickListener(new ControlsToggleListener(StatusVideoPlayerActivity.this));


                    // Before the player is built, each whitespace character in the video string
                    // becomes %20. For example, "my clip.mp4" becomes "my%20clip.mp4", which is
                    // then passed to Uri.parse.
                    Log.e("kkk..", ".....................videofile................" + allDataList.size());
                    Log.e("kkk..", "...................simpleExoPlayer.................." + simpleExoPlayer);


                    // play video on exoplayer
                    playUrl = allDataList.get(position).getVideo().replaceAll("\\s", "%20");
                    // Reads go through the app-wide cache in MyApp.simpleCache, with a default
                    // upstream source using a fixed user agent. FLAG_IGNORE_CACHE_ON_ERROR makes a
                    // cache read error fall back to the upstream source instead of failing
                    // playback.
                    cacheDataSourceFactory = new CacheDataSource.Factory().setCache(MyApp.simpleCache).setUpstreamDataSourceFactory(
                            new DefaultDataSourceFactory(StatusVideoPlayerActivity.this,
                                    Util.getUserAgent(StatusVideoPlayerActivity.this, "Hello India"))).setFlags(
                            CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

                    // Create the player
                    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(StatusVideoPlayerActivity.this);
                    // Default renderers, track selection and buffering are used. The bandwidth
                    // meter is the shared singleton, so its estimate carries over from one player
                    // to the next.
                    DefaultTrackSelector trackSelector = new DefaultTrackSelector(StatusVideoPlayerActivity.this);
                    DefaultLoadControl loadControl = new DefaultLoadControl();

                    DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(StatusVideoPlayerActivity.this);
                    // The player is bound to the calling thread's looper, falling back to the main
                    // looper. Its calls and events then run on that thread, and scroll callbacks
                    // run on the main thread.
                    Looper playbackLooper = Looper.myLooper();
                    if (playbackLooper == null) {
                        playbackLooper = Looper.getMainLooper();
                    }

                    simpleExoPlayer = new ExoPlayer.Builder(StatusVideoPlayerActivity.this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).setLooper(playbackLooper).build();

// This is the MediaSource representing the media to be played.

                    DefaultExtractorsFactory extractors_factory = new DefaultExtractorsFactory();
                    // The default policy decides how failed loads are retried before an error
                    // reaches the listeners.
                    DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                    Uri videoUri = Uri.parse(playUrl);
                    // Treats the URI as a single progressive file such as MP4, read through the
                    // caching factory, with containers detected by the default extractors.
                    MediaSource source = new ProgressiveMediaSource.Factory(cacheDataSourceFactory, extractors_factory).setLoadErrorHandlingPolicy(loadErrorPolicy).createMediaSource(MediaItem.fromUri(videoUri));

// Prepare the player with the source.

                    simpleExoPlayer.prepare(source);
                    Log.e("kkk...", ".........simpleExoPlayer....." + simpleExoPlayer);


                    // Attaching the player to this page's view shows frames only in the page now
                    // in view.
                    playerView.setPlayer(simpleExoPlayer);


                    // The play overlay is hidden because playback starts at once below.
                    playButtonLayout.setVisibility(View.GONE);


                    lastPlayedUrl = allDataList.get(position).getVideo();

                    // With playWhenReady set, playback begins as soon as enough has buffered after
                    // prepare.
                    simpleExoPlayer.setPlayWhenReady(true);
                    // Each new player gets the listeners once, so none is registered twice. Both this
                    // activity and the callback object receive player events.
                    simpleExoPlayer.addListener(StatusVideoPlayerActivity.this);

                    // A fresh event callback for each new player, given this activity.
                    PlayerEventListener simpleEventListenerCallback = new PlayerEventListener(StatusVideoPlayerActivity.this);

                    simpleExoPlayer.addListener(simpleEventListenerCallback);
                }

            }
        });

        // The scroll listener is already attached, so the layout after this jump reports
        // onScrolled. The first page shown is then set up through the same path as a swipe.
        recyclerView.scrollToPosition(startPosition);


    }

    /**
     * Queues a Fetch download of the given url into MyApp.folderPath, named from the cleaned title
     * at position with ".mp4" appended. The activity supplies only the network check and the
     * toast. Without a connection nothing is queued and no toast appears.
     */
    public static void startDownload(final StatusVideoPlayerActivity activity, String url, int position) {

        String fileName;
        String dir;
        List<Request> requests = new ArrayList<>();
        Log.e("kkkkkkkkkkk", "getVideos: enqueueDownloads11...111111111..");
        if (activity.isNetworkAvailable()) {
            fileName = fileNameOf(allDataList.get(position).getTitle());
            File dirs = new File(MyApp.folderPath);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            dir = dirs.getAbsolutePath();
            Log.e("kkk...", "................dir + \"/\" + url.........." + dir + "/" + fileName);
            Request request = new Request(url, dir + "/" + fileName + ".mp4");


            Log.e("kkkkkkkkkkk", "..........request........." + request);
            requests.add(request);
            // The group id is set after the request is added to the list. The list holds the same
            // object, so the id is still part of what gets enqueued.
            request.setGroupId(BrowserTabDecorator.DOWNLOAD_GROUP);
            // The enqueue callback does nothing. The toast below appears as soon as the request is
            // handed over, not when the download finishes.
            MyApp.fetch.enqueue(requests, updatedRequests -> {
                //request created.
            });

            Log.d(">>>>", " -- video_status start _Download--   ");
            Toast.makeText(activity, "Download Start...", Toast.LENGTH_SHORT).show();

        }
    }



    /**
     * Turns a title into one path segment by replacing each '/' and '\' with '_'. For example,
     * "a/b\c" becomes "a_b_c". The names "." and "..", which would point at a directory, become
     * "_" and "__". Any other name is returned unchanged.
     */
    private static String fileNameOf(String title) {
        String name = title.replace('/', '_').replace('\\', '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (simpleExoPlayer != null) {
            Log.e("kkk...", ".............releasePlayer.................");

            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    /**
     * Requests one small native ad from the primary unit, or from the fallback unit once
     * useFallbackAd is set. A loaded ad replaces the placeholder. A failure while online on the
     * primary unit switches to the fallback and calls this method again. That second call cannot
     * recurse further, because useFallbackAd is then already true.
     */
    public final void loadNativeAd() {

        if (useFallbackAd)
            adUnitId = InterstitialAdManager.smallNativeAdIdFallback;
        else
            adUnitId = InterstitialAdManager.smallNativeAdId;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, adUnitId);
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                Log.e("kkk...", "StatusVideoPlayerActivity onAdLoaded google small native banner :: ");
                // Only one native ad is kept. The earlier one is destroyed before the new one
                // takes its place.
                if (StatusVideoPlayerActivity.this.nativeAd != null)
                    StatusVideoPlayerActivity.this.nativeAd.destroy();

                StatusVideoPlayerActivity.this.nativeAd = nativeAd;

                tempAdLayout.setVisibility(View.GONE);

                googleAdLayout.setVisibility(View.VISIBLE);
                @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_banner_google, null);
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

                if (nativeAd.getBody() == null) {
                    // A missing body stays INVISIBLE and keeps its space, and so does a missing
                    // call-to-action. A missing icon is set to GONE and collapses.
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

                // The ad is registered on the view after its child views are assigned, so the SDK
                // can track impressions and clicks on them.
                adView.setNativeAd(nativeAd);


                // Clearing the container first keeps exactly one ad view in it when a later load
                // replaces the ad.
                googleAdLayout.removeAllViews();
                googleAdLayout.addView(adView);
            }
        });
        AdLoader adLoader = adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {

                // Retries only from the primary unit and only when online. The analytics event
                // records that the replacement unit was used.
                if (!useFallbackAd && isNetworkAvailable()) {

                    Log.d(">>>>fi----", "native_small_statusAct_id_replace");
                    MyApp.firebaseAnalytics.logEvent("native_small_statusAct_id_replace", MyApp.analyticsBundle);


                    useFallbackAd = true;
                    loadNativeAd();

                }
                Log.e("kkk...", "StatusVideoPlayerActivity onAdFailedToLoad google small native banner :: ");

            }
        }).build();
        // Starts the load with a default request. The results arrive in the listeners set up
        // above.
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * The copy only runs for titles ending in ".gif" or ".mp4", and the toast tells whether it
     * succeeded. The player resumes either way.
     */
    public void saveVideo(final int position) {
        // Builds the same Download/<app name> folder that onScrolled uses, creating it if absent.
        String dev_name = Environment.getExternalStorageDirectory().toString();
        String dir_name = File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;
        String s = getResources().getString(R.string.app_name);
        File dirs = new File(dev_name + dir_name + s);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }

        if (allDataList.get(position).getTitle().endsWith(".gif") || allDataList.get(position).getTitle().endsWith(".mp4")) {

            String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date());
            String frames_name = timeStamp + ".mp4";
            Log.e("kkk..", ".........position,." + position);

            try {
                // The item's video string is read as a local file path. The copy is named by the
                // cleaned title without adding an extension, since the title already ends in
                // ".gif" or ".mp4".
                copyFile(new File(allDataList.get(position).getVideo()), new File(dirs, fileNameOf(allDataList.get(position).getTitle())));
                File videoFile = new File(allDataList.get(position).getVideo());
                String videoFileName = videoFile.getName();
                // The path scanned and shared is the folder plus the source file's own name.
                String savedPath = dirs.getPath() + File.separator + videoFileName;
                Log.e("kkk...", ".................lastpath................" + savedPath);
                // The scan broadcast asks the media scanner to index the file, so gallery and
                // player apps can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(savedPath)));
                StatusVideoPlayerActivity.this.sendBroadcast(intent);
                // A share requested before saving is carried out once, right after the copy, and
                // the flag is cleared so a later save does not share again.
                if (sharePending) {
                    sharePending = false;
                    shareVideo(savedPath);
                }
                Toast.makeText(StatusVideoPlayerActivity.this, "Download Successfully", Toast.LENGTH_SHORT).show();


            } catch (IOException e) {
                e.printStackTrace();
                // the copy is opened before the source, so a failed one leaves no empty file behind
                new File(dirs, fileNameOf(allDataList.get(position).getTitle())).delete();
                Toast.makeText(StatusVideoPlayerActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
            }


        }

        resumePlayer();
        Log.e("kkk...", ".....MediaScannerConnection..11.");
        Log.e("kkk...", ".....path.11.." + allDataList.get(position).getVideo());


    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. Any exception from the lookup is logged and gives false.
     */
    public boolean isNetworkAvailable() {
        boolean networkAvailable = false;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                if (activeNetworkInfo.isConnected()) {
                    networkAvailable = true;
                }
            }
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return networkAvailable;
    }


    /**
     * Opens the destination first, which creates or truncates it, and then the source. It copies
     * from offset 0 for the source's full size in one transferTo call. Both channels are closed in
     * finally. The extra close of the input after a successful copy has no effect on an already
     * closed channel. Any error is printed and rethrown to the caller.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        try {
            FileChannel inputChannel = null;
            FileChannel outputChannel = new FileOutputStream(destFile).getChannel();
            try {
                inputChannel = new FileInputStream(sourceFile).getChannel();

                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                inputChannel.close();
            } finally {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                outputChannel.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Supplies one full-size page per list item. It holds the same list object it is given.
     * Binding fills nothing in, because onScrolled fills in the page that becomes current.
     */
    public class VideoAdapter extends RecyclerView.Adapter {
        public ArrayList<All_data> items = new ArrayList<All_data>();

        public VideoAdapter(Context context, ArrayList<All_data> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page is inflated from player_view, the layout that holds the ids onScrolled
            // looks up.
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.player_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;



        }

        /**
         * Holds no view references. onScrolled finds a page's views through the layout manager
         * instead.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {

            public VideoViewHolder(View itemView) {
                super(itemView);

            }
        }
    }



    /**
     * Shows the play overlay and clears playWhenReady, which pauses without releasing the player.
     * It does nothing when there is no player.
     */
    public void pausePlayer() {
        if (simpleExoPlayer != null) {

            Log.e("kkk...", ".............pauseVideoPlayer.................");
            playButtonLayout.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.getPlaybackState();

        }
    }

    /**
     * The counterpart of pausePlayer. It hides the overlay and sets playWhenReady again. It also
     * runs after a save and on every resume.
     */
    public void resumePlayer() {
        if (simpleExoPlayer != null) {

            Log.e("kkk...", ".............resumevideoPlayer.................");
            playButtonLayout.setVisibility(View.GONE);
            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayer.getPlaybackState();

        }

    }


    /**
     * Shares the file at the given path with a chooser. The SEND intent carries the app name as
     * subject, the share message followed by this package's store listing address as text, and a
     * content URI from the FileProvider registered as <package>.fileprovider. The file must lie in
     * a folder that provider exposes, or getUriForFile throws.
     */
    public void shareVideo(String str) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.sharemsg));
        sb.append("\n\nhttps://play.google.com/store/apps/details?id=");
        sb.append(getPackageName());
        intent.putExtra("android.intent.extra.TEXT", sb.toString());

        Log.e("kkk....", "........share.........str........" + str);
        Log.e("kkk...", ".............str..............." + str);
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(str)));

        StatusVideoPlayerActivity.this.startActivity(Intent.createChooser(intent, "Share Using"));
        Log.e("kkk....", ".........share.......str........" + str);
    }




    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen clears shareClicked before playback resumes.
        shareClicked = false;

        // Playback of the current page restarts on every return to the screen, including after the
        // share chooser closes.
        resumePlayer();


    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops the video from playing while the screen is not in the foreground, and
        // shows the play overlay for when it comes back.
        pausePlayer();
    }

    /**
     * super handles Back (it finishes the activity).
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity is already finishing, so the flag is clear before the next
        // screen reads it.
        shareClicked = false;

    }

    /**
     * Each listener override passes its arguments to the matching default method of
     * Player.Listener.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onPositionDiscontinuity(int state) {
        Player.Listener.super.onPositionDiscontinuity(state);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onRepeatModeChanged(int mode) {
        Player.Listener.super.onRepeatModeChanged(mode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int state) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(state);
    }


    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

}
