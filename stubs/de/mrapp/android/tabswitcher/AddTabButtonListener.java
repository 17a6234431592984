// Stands in for de.mrapp.android.tabswitcher.AddTabButtonListener (ChromeLikeTabSwitcher): told when the add-tab button is clicked.
package de.mrapp.android.tabswitcher;

public interface AddTabButtonListener {

    void onAddTab(TabSwitcher tabSwitcher);
}
