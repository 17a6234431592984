// Stands in for de.mrapp.android.tabswitcher.TabSwitcherListener (ChromeLikeTabSwitcher): told about a tab switcher's events.
package de.mrapp.android.tabswitcher;

public interface TabSwitcherListener {

    void onSwitcherShown(TabSwitcher tabSwitcher);

    void onSwitcherHidden(TabSwitcher tabSwitcher);

    void onSelectionChanged(TabSwitcher tabSwitcher, int selectedTabIndex, Tab selectedTab);

    void onTabAdded(TabSwitcher tabSwitcher, int index, Tab tab, Animation animation);

    void onTabRemoved(TabSwitcher tabSwitcher, int index, Tab tab, Animation animation);

    /**
     * The stub TabSwitcher never calls this. The library calls it when all tabs are cleared.
     */
    void onAllTabsRemoved(TabSwitcher tabSwitcher, Tab[] tabs, Animation animation);
}
