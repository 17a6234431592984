/*
 * Shows a five-page swipeable guide in a full-screen window and closes when the user skips,
 * continues, or taps a close or got-it control. onCreate inflates each page, hands the list to the
 * pager adapter, builds one dot view per page, and registers the activity as the page-change
 * listener. From then on onPageSelected keeps currentPage, the dot highlight and the back, next
 * and continue buttons in step with the visible page. The back and next buttons step from
 * currentPage, so they depend on onPageSelected having recorded the latest page.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.drasavik.videosaver.freedownloaderapp.R;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listener.HowToDownClickListener;
import app.ui.listener.HowToDownPositionClickListener;
import app.ui.listener.ViewPagerAdapter;

public class HowToDownActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public LinearLayout dotLayout;
    public RelativeLayout skipButton, backButton, nextButton, continueButton, closeButton;
    public ViewPagerAdapter pagerAdapter;
    /**
     * One dot view per page, in page order; dot i stands for page i, which onPageSelected relies
     * on when it highlights a dot.
     */
    public List<View> dots = new ArrayList<>();
    /**
     * Index of the page last reported by onPageSelected; the back and next buttons move one step
     * from it.
     */
    public int currentPage = 0;
    /**
     * Inflated page views, filled once in onCreate before the adapter is built; its size sets the
     * last-page index, the offscreen limit and the number of dots.
     */
    public List<View> pages = new ArrayList<>();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        for (int i = 0; i < pages.size(); i++) {
        }

        for (int i = 0; i < dots.size(); i++) {
            // Only the dot at the selected index gets the selected drawable and every other dot is
            // reset, so the previously selected dot is cleared.
            dots.get(i).findViewById(R.id.view_dot).setBackgroundResource(i == position ? R.drawable.selected_dot_hd : R.drawable.unselected_dot);
        }

        // Page 0 shows only next; the last page swaps next for continue; any middle page shows
        // next and back and hides continue.
        if (position == 0) {
            backButton.setVisibility(View.INVISIBLE);
            continueButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (position == pages.size() - 1) {
            continueButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            continueButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_how_to_down);


        // Logs entries 2 to 4 of the current thread's stack trace at debug level.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        for (int i = 2 ; i < 5 ; i++){
            Log.d(">>>>>....." , i + " : " + stackTraceElements[i].toString());
        }

        viewPager = findViewById(R.id.vp_guide);
        skipButton = findViewById(R.id.btnSkip);
        closeButton = findViewById(R.id.btnclose);
        backButton = findViewById(R.id.btnBack);
        nextButton = findViewById(R.id.btnNext);
        continueButton = findViewById(R.id.btnContinue);
        backButton.setVisibility(View.INVISIBLE);
        dotLayout = findViewById(R.id.layout_dot);
        // The order of these calls is the order in which pages are shown and dots are laid out;
        // createPageView wires each page's close and got-it controls.
        pages.add(createPageView(R.layout.layout_how_to_down_1));
        pages.add(createPageView(R.layout.layout_how_to_down_2));
        pages.add(createPageView(R.layout.layout_how_to_down_3));
        pages.add(createPageView(R.layout.layout_how_to_down_4));
        pages.add(createPageView(R.layout.layout_how_to_down_5));

        pagerAdapter = new ViewPagerAdapter(pages);

        viewPager.setAdapter(pagerAdapter);

        // A limit equal to the page count keeps all five pages attached instead of letting the
        // pager destroy distant ones.
        viewPager.setOffscreenPageLimit(pages.size());
        // Converts 8 dp to whole pixels, rounding to nearest: at density 1.33, 8 × 1.33 = 10.64,
        // plus 0.5 is 11.14, truncated to 11 rather than 10.
        int pageMargin = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        viewPager.setPageMargin(pageMargin);
        viewPager.addOnPageChangeListener(this);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ViewPager clamps an index past the last page to the last page, so on the final page this
        // call leaves the pager where it is.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage < pages.size()) {
                    viewPager.setCurrentItem(currentPage + 1);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps the index from going below zero on the first page.
                if (currentPage > 0) {
                    viewPager.setCurrentItem(currentPage - 1);
                }
            }
        });

        // One dot per page; each dot's listener is given its own page index i.
        for (int i = 0; i < pages.size(); i++) {
            Log.e("kkk...", "onCreate:.................. " + pages.size());
            View view = LayoutInflater.from(this).inflate(R.layout.layout_hw_dot, null);
            view.setOnClickListener(new HowToDownPositionClickListener(this, i));
            dots.add(view);
            dotLayout.addView(view);
        }
        // No page change has been reported yet, so this call sets the dots and the buttons for the
        // first page.
        onPageSelected(0);
    }


    /**
     * Every page layout must contain both iv_close and got_it, otherwise findViewById returns null
     * and setting the listener throws.
     */
    public final View createPageView(int layoutId) {
        View pageView = LayoutInflater.from(this).inflate(layoutId, null);

        pageView.findViewById(R.id.iv_close).setOnClickListener(new HowToDownClickListener(this));
        pageView.findViewById(R.id.got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return pageView;
    }

    /**
     * Finishes the activity; it takes a View so that it matches the signature of a click handler.
     */
    public void onCloseClicked(View view) {
        finish();
    }

    // Jumps to the given page with a smooth scroll.
    public void goToPage(final int index) {
        ViewPager pager = this.viewPager;
        pager.setCurrentItem(index, true);
    }
}
