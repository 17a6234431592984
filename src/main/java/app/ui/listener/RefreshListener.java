package app.ui.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.h {
    public final VideoListFragment fragment;

    public RefreshListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }
}
