/*
 * Opens the selected history entry. It hides the history panel, puts the URL in the address field,
 * and loads it in the selected tab's web view. If that tab has no web view, it shows the browser
 * when only one tab exists; otherwise it stores the URL in the tab's parameters and opens that tab
 * with it.
 */
package app.ui.listener;

import android.util.Log;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.models.HistoryModel;

public class HistoryClickListener implements View.OnClickListener {
    public final BrowserTabDecorator fragment;

    public HistoryClickListener(BrowserTabDecorator fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.historyLayout.setVisibility(View.GONE);
        HistoryModel model = fragment.historyAdapter.getSelectedHistory();
        // An entry with a null or empty URL does nothing more, although the panel has already been
        // hidden.
        if(model.getUrl()!=null && !model.getUrl().isEmpty()) {
            String url = model.getUrl();
            Log.e("kkk...", "..........url........." + url);
            fragment.urlInput.setText(url);
            fragment.urlInput.clearFocus();
            if(fragment.tabSwitcher.getSelectedTab().g != null){
                Log.e("kkk...", "........loadUrl......2.....");
                fragment.tabSwitcher.getSelectedTab().g.loadUrl(url);
            }
            else {
                if (fragment.tabSwitcher.getCount()==1) {
                    fragment.showBrowser();
                    fragment.loadUrl(url);
                } else {
                    // The URL is stored under selected_icon_url before openTab is called, so it is
                    // already present in the tab's parameters when the tab opens.
                    fragment.tabSwitcher.getSelectedTab().getParameters().putString("selected_icon_url", url);
                    fragment.openTab(fragment.tabSwitcher.getSelectedTab(), url);
                }
            }
        }
    }
}
