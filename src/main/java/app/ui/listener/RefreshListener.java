/*
 * Swipe-to-refresh handler that reloads the browser fragment's current web view.
 */
package app.ui.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BrowserTabDecorator fragment;

    public RefreshListener(BrowserTabDecorator fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.currentWebView.reload();
    }
}
