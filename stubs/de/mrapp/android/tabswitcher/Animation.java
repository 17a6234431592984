// Stands in for de.mrapp.android.tabswitcher.Animation (ChromeLikeTabSwitcher): the way a tab is added or removed.
package de.mrapp.android.tabswitcher;

public abstract class Animation {

    protected Animation() {
    }
}
