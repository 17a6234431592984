/*
 * Shows or hides the decorator's suggestionLayout as the watched view gains or loses focus. On
 * focus, the layout is filled with the title and URL of the latest history entry from the
 * decorator's database helper.
 */
package app.ui.listener;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavik.videosaver.freedownloaderapp.models.HistoryModel;

public class HistoryFocusChangeListener implements View.OnFocusChangeListener {

    public final BrowserTabDecorator fragment;
    public final TextView titleView;
    public final TextView urlView;

    public HistoryFocusChangeListener(BrowserTabDecorator fragment, TextView titleView, TextView urlView) {
        this.fragment = fragment;
        this.titleView = titleView;
        this.urlView = urlView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (fragment.suggestionLayout != null) {
                HistoryModel historyModel = fragment.dbHelper.getLatestHistory();
                // When no history exists, nothing changes and the layout keeps its current
                // visibility.
                if (historyModel != null) {
                    fragment.suggestionLayout.setVisibility(View.VISIBLE);
                    titleView.setText(historyModel.getTitle());
                    urlView.setText(historyModel.getUrl());
                }
            }
        } else {
            LinearLayout suggestionLayout = fragment.suggestionLayout;
            if (suggestionLayout != null) {
                // GONE rather than INVISIBLE, so the hidden layout takes up no space.
                suggestionLayout.setVisibility(View.GONE);
            }
        }
    }
}
