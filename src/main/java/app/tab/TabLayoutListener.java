/*
 * Window-insets listener that turns the system bar sizes into padding on the tab switcher; it
 * keeps the factory and activity it is given but uses only the switcher.
 */
package app.tab;

import android.app.Activity;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import de.mrapp.android.tabswitcher.TabSwitcher;

/**
 * Keeps the tab switcher clear of the system bars.
 */
public class TabLayoutListener implements OnApplyWindowInsetsListener {
    public final TabFactory factory;
    public final TabSwitcher tabSwitcher;
    public final Activity activity;

    public TabLayoutListener(TabFactory factory, TabSwitcher tabSwitcher, Activity activity) {
        this.factory = factory;
        this.tabSwitcher = tabSwitcher;
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Each side takes its bar's inset in pixels; for example, a top status bar inset of 63
        // becomes a top padding of 63.
        tabSwitcher.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        // The insets are returned unchanged rather than consumed, so the rest of the view
        // hierarchy still receives them.
        return insets;
    }
}
