/*
 * Click handler behind the tab-count menu item, wired by TabSwitcher.setupWithMenu in
 * BrowserTabDecorator, that flips the switcher between shown and hidden.
 */
package app.tab;

import android.view.View;

import de.mrapp.android.tabswitcher.TabSwitcher;

/** The tab-count button: shows or hides the switcher. */
public class TabSwitcherToggleListener implements View.OnClickListener {
    public final TabFactory factory;
    public final TabSwitcher tabSwitcher;

    public TabSwitcherToggleListener(TabFactory factory, TabSwitcher tabSwitcher) {
        this.factory = factory;
        this.tabSwitcher = tabSwitcher;
    }

    @Override
    public void onClick(View v) {
        // The switcher itself tracks whether it is shown, so one handler covers both opening and
        // closing.
        tabSwitcher.toggleSwitcherVisibility();
    }
}
