/*
 * Handles a tab's download button by looking up the media recorded for the tab's current page and
 * then showing one of three dialogs. One item gets a single-video bottom sheet with a preview, a
 * title and a size. Several items get a list sheet where the user picks items. No items gets an
 * animated how-to dialog. Chosen items go to startDownloads, and items whose size is still -1 are
 * passed to background size lookups together with the whole list and the open sheet. The registry
 * is read under its lock, while the dialogs are built afterwards from a copied list.
 */
package app.ui.listener;

import static app.ui.listener.BrowserTabDecorator.hostFragment;
import static app.ui.listener.BrowserTabDecorator.startDownloads;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.drasavik.videosaver.freedownloaderapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import app.media.adapter.VideoListAdapter;
import app.media.download.ContentLengthTask;
import app.media.download.MediaItem;
import app.media.download.MediaRegistry;
import app.media.download.SelectAllClickListener;
import app.media.download.ToggleCheckListener;

import androidx.collection.ArrayMap;

import com.drasavik.videosaver.freedownloaderapp.globalClass.Utils;

public class DownloadButtonClickListener implements View.OnClickListener {

    /**
     * The decorator whose current URL selects the media, and whose downloadDialog, activeDialog,
     * videoTitle and executor fields this listener fills or uses.
     */
    public final BrowserTabDecorator fragment;

    public DownloadButtonClickListener(BrowserTabDecorator fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.e("kk....", " ..................onClick..................");
        List<MediaItem> mediaList = null;
        // The shared registry is read under MediaRegistry.lock and copied into a new list, so the
        // dialogs below work on a snapshot rather than on the shared set.
        synchronized (MediaRegistry.lock) {
            // Keyed by this decorator; the value maps a page URL to the set of media seen for that
            // page.
            ArrayMap<String, LinkedHashSet> cache = (ArrayMap<String, LinkedHashSet>) MediaRegistry.cacheByPage.get(fragment);

            if (cache != null) {
                // Media stored for the exact current URL take priority; the registry's lastSet is
                // used only when there is none and this decorator has a cache entry at all.
                LinkedHashSet set = cache.get(fragment.getCurrentUrl());

                if (set != null) {
                    mediaList = new ArrayList<>(set);
                    // Reversing puts the most recently added item first, because a LinkedHashSet
                    // keeps insertion order; for example, a set filled with A, B, C becomes the
                    // list C, B, A.
                    Collections.reverse(mediaList);
                } else if (MediaRegistry.lastSet != null) {
                    mediaList = new ArrayList<>(MediaRegistry.lastSet);
                    Collections.reverse(mediaList);
                }
            }

        }
        Log.e("kk....", " ..................a.................." + mediaList);

        // A null list (no cache entry or no match) and an empty list both lead to the how-to
        // dialog.
        if (mediaList != null && !mediaList.isEmpty()) {

            // Exactly one item gets the compact sheet; two or more get the selectable list.
            if (mediaList.size() == 1) {
                fragment.downloadDialog = new BottomSheetDialog(hostFragment.getActivity());
                fragment.downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back presses and outside touches do not close it; only its
                // own buttons do.
                fragment.downloadDialog.setCancelable(false);
                fragment.downloadDialog.setContentView(R.layout.dialog_download_single_video);
                // The window is 95% of screen width and 50% of screen height; on a 1080 x 2340
                // display that gives 1026 x 1170 pixels.
                int width = (int) (hostFragment.getResources().getDisplayMetrics().widthPixels * 0.95);
                int height = (int) (hostFragment.getResources().getDisplayMetrics().heightPixels * 0.50);
                fragment.downloadDialog.getWindow().setLayout(width, height);
                if (!fragment.downloadDialog.isShowing())
                    fragment.downloadDialog.show();

                MediaItem firstItem = mediaList.get(0);
                // The title is the derived file name with the URL's extension removed; for
                // example, if getFileName returns clip.mp4 and the extension is mp4, the title
                // becomes clip.
                String extension = MimeTypeMap.getFileExtensionFromUrl(firstItem.url);

                String fileName = Utils.getFileName(firstItem.url);

                if (!TextUtils.isEmpty(extension)) {
                    // replace removes every occurrence of the dotted extension, not only a
                    // trailing one.
                    fragment.videoTitle = fileName.replace("." + extension, "");
                } else {
                    fragment.videoTitle = fileName;
                }
                // Glide loads the preview from the media URL itself, and the app logo is shown
                // while it loads and when the load fails.
                Glide.with(hostFragment).load(firstItem.url).placeholder(com.drasavik.videosaver.freedownloaderapp.R.drawable.app_logo)
                        .error(com.drasavik.videosaver.freedownloaderapp.R.drawable.app_logo)
                        .into((ImageView) fragment.downloadDialog.findViewById(com.drasavik.videosaver.freedownloaderapp.R.id.image));

                ((ImageView) fragment.downloadDialog.findViewById(com.drasavik.videosaver.freedownloaderapp.R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.downloadDialog.dismiss();
                    }
                });
                ((TextView) fragment.downloadDialog.findViewById(com.drasavik.videosaver.freedownloaderapp.R.id.title)).setText(fragment.videoTitle);
                TextView sizeText = fragment.downloadDialog.findViewById(R.id.tv_size);
                // A negative size means the length is not known yet, so a loading text is shown
                // instead of a formatted size.
                if (firstItem.size >= 0) {
                    sizeText.setText(Utils.formatFileSize(firstItem.size));
                } else {
                    sizeText.setText(com.drasavik.videosaver.freedownloaderapp.R.string.loading);
                }
                Utils.prefs.getString("DEFAULT_FOLDER_PATH", "");

                Utils.isWebMedia(hostFragment.getActivity(), firstItem.url);

                // A separate variable is needed because mediaList is assigned more than once and
                // so cannot be captured by the anonymous handler.
                List<MediaItem> foundMedia = mediaList;
                ((RelativeLayout) fragment.downloadDialog.findViewById(R.id.tv_download)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.downloadDialog.dismiss();
                        // In single mode the one-item list is downloaded as is, with no selection
                        // step.
                        startDownloads(fragment, foundMedia);
                    }
                });

                fragment.downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            } else {
                Log.e("kkk...", "...............else..........." + mediaList);
                fragment.downloadDialog = new BottomSheetDialog(hostFragment.getActivity());
                fragment.downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fragment.downloadDialog.setCancelable(false);
                fragment.downloadDialog.setContentView(R.layout.dialog_download_multiple_video);
                int width = (int) (hostFragment.getResources().getDisplayMetrics().widthPixels * 0.95);
                // The list sheet is taller, at 90% of screen height, for example 2106 of 2340
                // pixels.
                int height = (int) (hostFragment.getResources().getDisplayMetrics().heightPixels * 0.90);
                fragment.downloadDialog.getWindow().setLayout(width, height);
                if (!fragment.downloadDialog.isShowing())
                    fragment.downloadDialog.show();
                RecyclerView recyclerView = fragment.downloadDialog.findViewById(R.id.rv_media);
                recyclerView.setLayoutManager(new LinearLayoutManager(hostFragment.getActivity(), RecyclerView.VERTICAL, false));
                Log.e("kkk...", "...............a..111........." + mediaList);
                // The adapter holds the same list object that the size lookups below receive.
                VideoListAdapter adapter = new VideoListAdapter(hostFragment.getActivity(), mediaList);
                recyclerView.setAdapter(adapter);
                ToggleButton toggleButton = fragment.downloadDialog.findViewById(R.id.tb_select_all);
                // The toggle's listener is given the adapter, and the adapter's selectionListener
                // is given the toggle, which links them in both directions.
                toggleButton.setOnClickListener(new SelectAllClickListener(toggleButton, adapter));
                adapter.selectionListener = new ToggleCheckListener(toggleButton);

                ((ImageView) fragment.downloadDialog.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.downloadDialog.dismiss();
                    }
                });

                List<MediaItem> foundMedia = mediaList;
                ((RelativeLayout) fragment.downloadDialog.findViewById(R.id.tv_download)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.downloadDialog.dismiss();
                        Log.e("kkk...", "...............a........a......" + foundMedia.size());
                        Log.e("kkk...", "...............recyclerMultiMediaAdapter.f386a....." + adapter.selectedItems.size());
                        // Only the items selected in the adapter at the moment of the click are
                        // downloaded, not the full list.
                        startDownloads(fragment, adapter.selectedItems);
                    }
                });

                fragment.downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            }
            // Set after either sheet is built, so the lookups started below receive whichever
            // sheet is now open.
            fragment.activeDialog = fragment.downloadDialog;
            // Items with an unknown size get it resolved in the background
            for (MediaItem item : mediaList) {

                // Only the exact value -1 starts a lookup.
                if (item.size == -1) {
                    String url = item.url;
                    // getFileExtensionFromUrl returns an empty string rather than null when the
                    // URL has no extension, so equals below is always called on a non-null value.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    // Playlists with the m3u8 extension go to queueM3u8Download with a final
                    // argument of 0L; every other URL gets a ContentLengthTask on the decorator's
                    // executor.
                    if (extension.equals("m3u8")) {
                        fragment.queueM3u8Download(fragment, fragment.activeDialog, mediaList, item, url, 0L);
                    } else {
                        fragment.executor.execute(new ContentLengthTask(hostFragment, url, fragment, mediaList, item));
                    }


                }
            }

        } else {
            Log.e("kk....", " ..................else..................");
            Dialog dialog = new Dialog(hostFragment.getActivity());
            dialog.setContentView(R.layout.dialog_how_to);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageView imageView = dialog.findViewById(R.id.image_sel);
            TextView gotItText = dialog.findViewById(R.id.gotit);
            Animation anim = AnimationUtils.loadAnimation(hostFragment.getActivity(), R.anim.bounce);
            // The repeat count adds to the first run, so the bounce plays four times in all.
            anim.setRepeatCount(3);
            imageView.startAnimation(anim);
            dialog.setCancelable(false);
            if (!dialog.isShowing())
                dialog.show();
            gotItText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }


    }
}
