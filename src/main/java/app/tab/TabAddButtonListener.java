/*
 * Handles the tab switcher's own add-tab button by asking TabFactory for a plain tab with an empty
 * url and inserting it at the front with a reveal animation.
 */
package app.tab;

import de.mrapp.android.tabswitcher.AddTabButtonListener;
import de.mrapp.android.tabswitcher.TabSwitcher;

/** The switcher's add-tab button: adds a blank tab in front. */
public class TabAddButtonListener implements AddTabButtonListener {
    public final TabFactory factory;

    public TabAddButtonListener(TabFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onAddTab(TabSwitcher tabSwitcher) {
        // The count is read before the insert, so with 2 tabs open the new tab gets index 2, the
        // title "Tab 3" and type 1.
        tabSwitcher.addTab(factory.createTab(tabSwitcher.getCount(), "", 1), 0, factory.createRevealAnimation(tabSwitcher));
    }
}
