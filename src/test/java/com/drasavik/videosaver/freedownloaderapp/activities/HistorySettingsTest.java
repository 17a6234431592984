/*
 * Robolectric tests of HistoryActivity in its history and bookmark modes over a HistoryDbHelper
 * table, and of SettingsActivity with its AboutFragment. Rows are written straight to the database
 * before the screen opens, and open, row and urls let each test start a mode, reach a bound row's
 * buttons and compare lists by url. After each click, the checks cover both the screen's list and
 * the table.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.HistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.adapter.HistoryAdapter;
import app.media.ui.AboutFragment;
import data.history.HistoryDbHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The history/bookmark screen (HistoryActivity, HistoryAdapter, HistoryDbHelper) and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class HistorySettingsTest {

    /**
     * The extra's key picks the mode, history or bookmark; idle lets the list load before the test
     * reads it.
     */
    private static HistoryActivity open(String extra) {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class).putExtra(extra, extra)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static HistoryAdapter.HistoryViewHolder row(HistoryActivity activity, int position) {
        // Measures and lays out the list at a fixed size on every call, so rows changed by a click
        // are bound again; findViewHolderForAdapterPosition returns null for a position that is
        // not laid out.
        activity.historyList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        activity.historyList.layout(0, 0, 480, 2000);
        return (HistoryAdapter.HistoryViewHolder) activity.historyList.findViewHolderForAdapterPosition(position);
    }

    private static List<String> urls(List<HistoryModel> rows) {
        List<String> urls = new ArrayList<>();
        for (HistoryModel row : rows) urls.add(row.getUrl());
        return urls;
    }

    @Test
    public void historyScreenStarsDeletesClearsAndReturnsUrl() {
        // A helper on the same application context sees the table the screen reads.
        HistoryDbHelper db = new HistoryDbHelper(RuntimeEnvironment.getApplication());
        db.addHistory("http://a.test/", "A");
        db.addHistory("http://b.test/", "B");
        db.addHistory("http://c.test/", "C");

        HistoryActivity history = open("history");
        assertEquals(history.getString(R.string.history), history.titleView.getText().toString());
        assertEquals(3, history.adapter.getItemCount());
        // Positions are found by url because the list is ordered newest first.
        int a = urls(history.historyItems).indexOf("http://a.test/");
        assertEquals(View.VISIBLE, row(history, a).starButton.getVisibility());

        // star toggles the bookmark on, then off and on again
        row(history, a).starButton.performClick();
        assertEquals(Arrays.asList("http://a.test/"), urls(db.getBookmark()));
        // The second tap unstars the row and the third stars it again, which the screen's own item
        // records as well.
        row(history, a).starButton.performClick();
        assertTrue(db.getBookmark().isEmpty());
        row(history, a).starButton.performClick();
        assertEquals(1, history.historyItems.get(a).isBookmark());

        // x deletes one row from the table and the list
        int c = urls(history.historyItems).indexOf("http://c.test/");
        row(history, c).cancelButton.performClick();
        assertEquals(2, history.adapter.getItemCount());
        assertFalse(urls(db.getHistory()).contains("http://c.test/"));

        // the bookmark screen lists only the starred row, without a star; a tap returns its url
        HistoryActivity bookmarks = open("bookmark");
        assertEquals(bookmarks.getString(R.string.bookmark), bookmarks.titleView.getText().toString());
        assertEquals(Arrays.asList("http://a.test/"), urls(bookmarks.historyItems));
        assertEquals(View.GONE, row(bookmarks, 0).starButton.getVisibility());
        row(bookmarks, 0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(bookmarks).getResultCode());
        assertEquals("http://a.test/", shadowOf(bookmarks).getResultIntent().getStringExtra("url"));
        assertTrue(bookmarks.isFinishing());

        // Clear asks first; Delete empties the table and the list
        history.clearButton.performClick();
        // The Clear dialog is found as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.delete).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(db.getHistory().isEmpty());
        assertEquals(0, history.adapter.getItemCount());
    }

    @Test
    public void bookmarkRules() {
        HistoryDbHelper db = new HistoryDbHelper(RuntimeEnvironment.getApplication());
        db.addHistory("http://a.test/", "A");
        db.addHistory("http://b.test/", "B");
        db.addHistory("http://c.test/", "C");
        // newest first, also for rows written within the same second
        assertEquals(Arrays.asList("http://c.test/", "http://b.test/", "http://a.test/"), urls(db.getHistory()));
        // a and b are starred directly in the table, so the bookmark screen opens with two rows.
        db.updateBookmark("http://a.test/", 1);
        db.updateBookmark("http://b.test/", 1);

        // x on a bookmark unstars exactly that row and keeps it in history
        HistoryActivity bookmarks = open("bookmark");
        assertEquals(2, bookmarks.adapter.getItemCount());
        // Whichever row comes first is the one removed, so the check does not depend on the
        // bookmark order.
        String removed = bookmarks.historyItems.get(0).getUrl();
        row(bookmarks, 0).cancelButton.performClick();
        assertEquals(1, bookmarks.adapter.getItemCount());
        assertFalse(urls(db.getBookmark()).contains(removed));
        assertEquals(1, db.getBookmark().size());
        assertEquals(3, db.getHistory().size());

        // clearing bookmarks unstars them all and keeps the history rows
        bookmarks.clearButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertEquals(0, bookmarks.adapter.getItemCount());
        assertTrue(db.getBookmark().isEmpty());
        assertEquals(3, db.getHistory().size());

        // with nothing to clear the dialog is not shown
        ShadowDialog.reset();
        bookmarks.clearButton.performClick();
        // ShadowDialog.reset cleared the latest dialog, so a null here proves that the second
        // Clear showed none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsShowFolderAndOpenRateSharePolicy() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // recreate rebuilds the activity as a configuration change would, so get afterwards
        // returns the new instance.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // turned, the screen still holds one settings page, which back closes with the screen
        controller.recreate();
        SettingsActivity settings = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // One back stack entry after recreation shows that the settings page was not added a
        // second time.
        assertEquals(1, settings.getSupportFragmentManager().getBackStackEntryCount());
        AboutFragment about = (AboutFragment) settings.getSupportFragmentManager().findFragmentById(R.id.about_frame);
        assertEquals("Settings", settings.titleView.getText().toString());
        // The fragment's path text shows MyApp's download folder.
        assertEquals(MyApp.folderPath, ((TextView) about.getView().findViewById(R.id.path)).getText().toString());

        about.moreAppLayout.performClick();
        // More apps starts nothing in this test.
        assertNull(shadowOf(app).getNextStartedActivity());

        about.shareLayout.performClick();
        // Activities started through the application are read from its shadow.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.sharemsg)));
        // The share text starts with the share message and ends with this app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        about.policyLayout.performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy row opens the url held in the privacy_policy_url string.
        assertEquals(Uri.parse(app.getString(R.string.privacy_policy_url)), policy.getData());

        // rate opens the store page through the store app's market: scheme
        about.rateLayout.performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
    }
}
