package app.media.download;

import app.ui.listener.VideoListFragment;

/**
 * Carries the fragment whose onMediaLoaded the parsers call after registering items.
 */
public final class MediaLoadListener implements MediaLoader.LoadListener {
    public final VideoListFragment video;

    public MediaLoadListener(VideoListFragment video) {
        this.video = video;
    }
}
