/*
 * Base for the media loaders. LoadListener declares no methods, so loaders cast it to
 * MediaLoadListener.
 */
package app.media.download;

import app.ui.listener.BrowserTabDecorator;

public abstract class MediaLoader {

    public abstract void load(BrowserTabDecorator fragment, String url, LoadListener loadListener);

    public interface LoadListener {
    }
}
