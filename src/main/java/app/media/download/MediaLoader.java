package app.media.download;

import app.ui.listener.VideoListFragment;

/**
 * A loader finds media for a fragment's page, registers it and reports through the listener.
 */
public abstract class MediaLoader {

    public abstract void load(VideoListFragment fragment, String url, LoadListener loadListener);

    public interface LoadListener {
    }
}
