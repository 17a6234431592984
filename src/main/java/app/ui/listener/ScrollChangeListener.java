/*
 * Enables pull-to-refresh only while the selected tab's web view is scrolled to the very top. It
 * disables refresh when the view is scrolled down or when the tab has no web view.
 */
package app.ui.listener;

import android.view.ViewTreeObserver;

public class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final BrowserTabDecorator fragment;

    public ScrollChangeListener(BrowserTabDecorator fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        if (fragment.tabSwitcher.getSelectedTab().g != null) {
            if (fragment.tabSwitcher.getSelectedTab().g.getScrollY() == 0) {
                fragment.swipeRefreshLayout.setEnabled(true);
            } else {
                fragment.swipeRefreshLayout.setEnabled(false);
            }
        } else {
            fragment.swipeRefreshLayout.setEnabled(false);
        }
    }
}
