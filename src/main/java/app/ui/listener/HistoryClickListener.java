package app.ui.listener;

import android.util.Log;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.models.HistoryModel;

public class HistoryClickListener implements View.OnClickListener {
    public final VideoListFragment fragment;

    public HistoryClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.historyLayout.setVisibility(View.GONE);
        HistoryModel model = fragment.historyAdapter.getSelectedHistory();
        if(model.getUrl()!=null && !model.getUrl().isEmpty()) {
            String url = model.getUrl();
            Log.e("kkk...", "..........url........." + url);
            fragment.urlInput.setText(url);
            fragment.urlInput.clearFocus();
            if(fragment.tabManager.getSelectedTab().webView != null){
                Log.e("kkk...", "........loadUrl......2.....");
                fragment.tabManager.getSelectedTab().webView.loadUrl(url);
            }
            else {
                if (fragment.tabManager.getCount()==1) {
                    fragment.showBrowser();
                    fragment.loadUrl(url);
                } else {
                    fragment.tabManager.getSelectedTab().bundle.putString("selected_icon_url", url);
                    fragment.openTab(fragment.tabManager.getSelectedTab(), url);
                }
            }
        }
    }
}
