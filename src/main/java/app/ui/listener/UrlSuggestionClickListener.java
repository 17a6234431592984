/*
 * Copies the suggestion view's text into the decorator's URL input and places the cursor after the
 * last character.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/** Tapping a URL suggestion drops it into the bar. */
public class UrlSuggestionClickListener implements View.OnClickListener {

    public final BrowserTabDecorator fragment;
    public final TextView suggestionView;

    public UrlSuggestionClickListener(BrowserTabDecorator fragment, TextView suggestionView) {
        this.fragment = fragment;
        this.suggestionView = suggestionView;
    }

    @Override
    public void onClick(View v) {
        fragment.urlInput.setText(suggestionView.getText());
        EditText urlInput = fragment.urlInput;
        // The selection is set after setText and measured on the new text, so the cursor ends up
        // at its end.
        urlInput.setSelection(urlInput.getText().length());
    }


}
