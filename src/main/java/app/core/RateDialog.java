/*
 * Shows a non-cancelable dialog with five tappable star images and two buttons. Tapping a star
 * sets selectedRating and redraws the stars through updateStars. OK adds one to a counter stored
 * under "rating" in the default shared preferences, shows a thank-you toast, opens the app's store
 * page and dismisses. Not now only dismisses. The counter is read once, when the dialog is built.
 */
package app.core;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavik.videosaver.freedownloaderapp.R;

public class RateDialog extends Dialog {
    public Context context;
    public TextView okButton, notNowButton;
    public LinearLayout ratingBar;

    public ImageView rateStar1,rateStar2,rateStar3,rateStar4,rateStar5;

    /**
     * Index i holds star i + 1; updateStars relies on this order to fill the first selectedRating
     * stars.
     */
    public ImageView[] starViews = new ImageView[5];
    /**
     * Ranges over 1 to 5 from the star taps and starts at 3.
     */
    public int selectedRating;

    public SharedPreferences preferences;


    public RateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        okButton = findViewById(R.id.btn_ok);
        notNowButton = findViewById(R.id.btn_not_now);
        rateStar1 = findViewById(R.id.rate_1);
        rateStar2 = findViewById(R.id.rate_2);
        rateStar3 = findViewById(R.id.rate_3);
        rateStar4 = findViewById(R.id.rate_4);
        rateStar5 = findViewById(R.id.rate_5);
        ratingBar = findViewById(R.id.ratingBar);

        starViews[0] = rateStar1;
        starViews[1] = rateStar2;
        starViews[2] = rateStar3;
        starViews[3] = rateStar4;
        starViews[4] = rateStar5;

        // Must follow the starViews assignments above, because updateStars dereferences every
        // element; this shows three filled stars before any tap.
        selectedRating = 3;
        updateStars();

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read once here; the OK handler writes this value plus one, so a count stored after
        // construction is overwritten.
        okPressCount = preferences.getInt("rating",0);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int okCount = okPressCount;
                okCount++;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("rating", okCount);
                // commit writes synchronously, so the new count is stored before the store page is
                // launched.
                editor.commit();
                // Both branches open the store and dismiss; a rating of 4 or 5 only changes the
                // toast text.
                if (selectedRating > 3) {
                    Toast.makeText(context, "Thank you For Good Rating", Toast.LENGTH_SHORT).show();
                    openStore();
                    dismiss();
                }else {
                    Toast.makeText(context, "Thank you For Rating", Toast.LENGTH_SHORT).show();
                    openStore();
                    dismiss();
                }
            }


        });

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("kkk..", "........textView2.......");
                dismiss();
            }
        });

        rateStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRating = 1;
                updateStars();
            }
        });

        rateStar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRating = 2;
                updateStars();
            }
        });

        rateStar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRating = 3;
                updateStars();
            }
        });

        rateStar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRating = 4;
                updateStars();
            }
        });

        rateStar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRating = 5;
                updateStars();
            }
        });

    }

    /**
     * Declared after the constructor but without an initializer, so the value assigned there is
     * not reset.
     */
    public int okPressCount;


    /**
     * The market: URI is handled by an installed store app; when no activity accepts it,
     * ActivityNotFoundException leads to the same details page as a web URL.
     */
    public void openStore() {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * For selectedRating 4, indices 0 to 3 get favorite2 and index 4 gets favorite.
     */
    public final void updateStars() {
        for (int i = 0; i < starViews.length; i++) {
            if (i < selectedRating) {
                // Surrounding start bg
                starViews[i].setImageResource(R.drawable.favorite2);
            } else {
                // Empty start bg
                starViews[i].setImageResource(R.drawable.favorite);
            }
        }
    }


    /**
     * Runs when the dialog is first shown, after the constructor; it clears the window's default
     * background and makes the window take the full available width, with height fitted to the
     * content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Log.e("kkk...", ".......onCreate.......");
    }
}
