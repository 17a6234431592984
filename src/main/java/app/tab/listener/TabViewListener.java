/*
 * Switcher listener whose only effect is to add a plain tab when the switcher is left with no
 * tabs. Every other callback is empty, and the activity and decorator it holds are not read by any
 * of its methods.
 */
package app.tab.listener;

import android.app.Activity;

import de.mrapp.android.tabswitcher.Animation;
import de.mrapp.android.tabswitcher.Tab;
import de.mrapp.android.tabswitcher.TabSwitcher;
import de.mrapp.android.tabswitcher.TabSwitcherListener;

import app.tab.TabFactory;
import app.ui.listener.BrowserTabDecorator;

/**
 * Keeps one tab open: when the last tab is closed a blank one is added.
 */
public class TabViewListener implements TabSwitcherListener {
    public final Activity activity;
    public final BrowserTabDecorator decorator;

    public TabViewListener(Activity activity, BrowserTabDecorator decorator) {
        this.activity = activity;
        this.decorator = decorator;
    }

    @Override
    public void onSwitcherShown(TabSwitcher tabSwitcher) {
    }

    @Override
    public void onSwitcherHidden(TabSwitcher tabSwitcher) {
    }

    @Override
    public void onSelectionChanged(TabSwitcher tabSwitcher, int selectedTabIndex, Tab selectedTab) {
    }

    @Override
    public void onTabAdded(TabSwitcher tabSwitcher, int index, Tab tab, Animation animation) {
    }

    @Override
    public void onTabRemoved(TabSwitcher tabSwitcher, int index, Tab tab, Animation animation) {
        // A count of 0 means the tab just removed was the last one; the replacement is titled "Tab
        // 1", has type 1 and an empty url, and is added without an animation.
        if (tabSwitcher.getCount() == 0) {
            tabSwitcher.addTab(TabFactory.instance.createTab(0, "", 1));
        }
    }

    @Override
    public void onAllTabsRemoved(TabSwitcher tabSwitcher, Tab[] tabs, Animation animation) {
        // No count check is needed here, because this callback comes after every tab has been
        // removed.
        tabSwitcher.addTab(TabFactory.instance.createTab(0, "", 1));
    }
}
