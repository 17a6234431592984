/*
 * Carries the tab decorator to which loaders report finished media through onMediaLoaded, after
 * casting a LoadListener to this type.
 */
package app.media.download;

import app.ui.listener.BrowserTabDecorator;

public final class MediaLoadListener implements MediaLoader.LoadListener {
    public final BrowserTabDecorator browserTabDecorator;

    public MediaLoadListener(BrowserTabDecorator browserTabDecorator) {
        this.browserTabDecorator = browserTabDecorator;
    }
}
