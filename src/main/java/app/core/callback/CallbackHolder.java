package app.core.callback;

import android.webkit.ValueCallback;

/**
 * Holder of the callback type that hands a ValueCallback on (FragmentListener implements it).
 */
public class CallbackHolder {

    public interface Callback {
        void onCallback(ValueCallback valueCallback);
    }
}
