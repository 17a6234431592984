/*
 * Builds the two activities and drives RateDialog, LoadingDialog, LoadingView and WidthAnimation
 * directly. It checks the lit stars, the stored rating and the opened store link, the loading
 * animation's start and stop, what the book view draws, and the widths an animation sets.
 */
package com.drasavik.videosaver.freedownloaderapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.RateDialog;
import app.ui.loading.LoadingView;
import ui.animation.WidthAnimation;
import ui.dialog.LoadingDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Parts the app never calls (RateDialog, LoadingDialog, LoadingView, WidthAnimation, Act_mmain, MainAc_tivity) still work. */
@RunWith(RobolectricTestRunner.class)
public class UncalledPartsTest {

    @Test
    public void uncalledPartsWorkWhenCalled() {
        Activity mmain = Robolectric.buildActivity(Act_mmain.class).setup().get();
        // A first child in the content frame shows that Act_mmain set a layout.
        assertNotNull(((ViewGroup) mmain.findViewById(android.R.id.content)).getChildAt(0));
        Activity mainAc = Robolectric.buildActivity(MainAc_tivity.class).setup().get();
        assertNotNull(mainAc.findViewById(R.id.viewPager));

        // RateDialog: stars light up to the tapped one; OK counts the rating and opens the store
        // (the web page when no store app takes market:)
        final List<Uri> opened = new ArrayList<>();
        // A context whose startActivity refuses market: links and records every other data uri, so
        // the dialog must take its web-page path.
        ContextWrapper noStoreApp = new ContextWrapper(mmain) {
            @Override
            public void startActivity(Intent intent) {
                if ("market".equals(intent.getData().getScheme())) throw new ActivityNotFoundException();
                opened.add(intent.getData());
            }
        };
        RateDialog rate = new RateDialog(noStoreApp);
        rate.show();
        // The fourth star, at index 3, is tapped.
        rate.rateStar4.performClick();
        for (int i = 0; i < 5; i++) {
            ImageView star = rate.starViews[i];
            // Stars 0 to 3 show favorite2 and star 4 shows favorite, checked by the drawable
            // resource each one was created from.
            assertEquals("star " + i, i < 4 ? R.drawable.favorite2 : R.drawable.favorite,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        rate.okButton.performClick();
        // The stored value is 1, not the 4 stars that were chosen.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(mmain).getInt("rating", 0));
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + mmain.getPackageName()), opened.get(0));
        assertFalse(rate.isShowing());

        // LoadingDialog runs its book animation only while shown
        LoadingDialog loading = new LoadingDialog(mmain);
        loading.show();
        assertTrue(loading.loadingView.isStart());
        loading.hide();
        assertFalse(loading.loadingView.isStart());

        // LoadingView draws the book's border and then its page inside, from the middle
        LoadingView book = new LoadingView(mmain);
        // Laid out 200 wide and 100 tall, so the middle is at x = 100.
        book.layout(0, 0, 200, 100);
        final List<String> drawn = new ArrayList<>();
        // A Canvas that records drawPath and drawRect calls with their style and colour instead of
        // drawing.
        book.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                drawn.add("path " + paint.getStyle() + " " + Integer.toHexString(paint.getColor()));
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn.add("rect " + paint.getStyle() + " " + Integer.toHexString(paint.getColor()) + " " + new RectF(left, top, right, bottom));
            }
        });
        // The page rectangle's inset from the edges is the padding plus half the border width.
        float inset = book.padding + book.borderOffset / 2;
        // Exactly one stroked path in the book colour, then one filled rectangle in the page
        // colour from x = 100 to 200 - inset and from inset to 100 - inset.
        assertEquals(Arrays.asList(
                "path STROKE " + Integer.toHexString(mmain.getColor(R.color.book_loading_book)),
                "rect FILL " + Integer.toHexString(mmain.getColor(R.color.book_loading_page)) + " " + new RectF(100, inset, 200 - inset, 100 - inset)), drawn);

        // WidthAnimation grows a view from its width to the target
        View bar = new View(mmain);
        bar.setLayoutParams(new FrameLayout.LayoutParams(100, 10));
        // Laid out at 100 wide so the animation starts from a width of 100.
        bar.layout(0, 0, 100, 10);
        WidthAnimation grow = new WidthAnimation(bar, 300);
        // Halfway: 100 + (300 - 100) times 0.5 = 200.
        grow.applyTransformation(0.5f, new Transformation());
        assertEquals(200, bar.getLayoutParams().width);
        // At the end the width reaches the target of 300.
        grow.applyTransformation(1f, new Transformation());
        assertEquals(300, bar.getLayoutParams().width);
    }
}
