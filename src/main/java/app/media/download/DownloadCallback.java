package app.media.download;

/**
 * Marker interface with no methods, so implementers define nothing.
 */
public interface DownloadCallback {
}
