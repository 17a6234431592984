/*
 * Click handler for the toolbar's navigation icon that does the same as the switcher's add button:
 * a plain tab with an empty url, added at position 0 with TabFactory's reveal animation.
 */
package app.tab;

import android.view.View;

import de.mrapp.android.tabswitcher.TabSwitcher;

/** The toolbar's navigation icon: adds a blank tab in front. */
public class TabAddListener implements View.OnClickListener {
    public final TabFactory factory;
    public final TabSwitcher tabSwitcher;

    public TabAddListener(TabFactory factory, TabSwitcher tabSwitcher) {
        this.factory = factory;
        this.tabSwitcher = tabSwitcher;
    }

    @Override
    public void onClick(View v) {
        // getCount comes before addTab, so with 0 tabs open the new tab is titled "Tab 1".
        tabSwitcher.addTab(factory.createTab(tabSwitcher.getCount(), "", 1), 0, factory.createRevealAnimation(tabSwitcher));
    }
}
