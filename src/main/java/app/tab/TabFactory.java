package app.tab;

import android.app.Activity;
import android.os.Bundle;

import com.drasavik.videosaver.freedownloaderapp.R;

import de.mrapp.android.tabswitcher.Animation;
import de.mrapp.android.tabswitcher.RevealAnimation;
import de.mrapp.android.tabswitcher.Tab;
import de.mrapp.android.tabswitcher.TabSwitcher;

/**
 * Makes the browser's tabs and the animation they are added with.
 */
public class TabFactory {

    public static final TabFactory instance = new TabFactory();

    // Tab parameters: the url the tab opens ("" shows the home grid) and its type (5 = incognito)
    public static final String URL_EXTRA = "selected_icon_url";
    public static final String TYPE_EXTRA = "tab_type";
    public static final int TYPE_INCOGNITO = 5;

    public Tab createTab(int index, String url, int type) {
        Tab tab = new Tab(type == TYPE_INCOGNITO ? "Incognito" : "Tab " + (index + 1));
        Bundle parameters = new Bundle();
        parameters.putString(URL_EXTRA, url);
        parameters.putInt(TYPE_EXTRA, type);
        tab.setParameters(parameters);
        return tab;
    }

    /**
     * The new tab is revealed from the switcher toolbar's add button at the top left, and becomes
     * the selected tab.
     */
    public Animation createRevealAnimation(TabSwitcher tabSwitcher) {
        return new RevealAnimation.Builder().setX(0).setY(0).create();
    }

    /**
     * Puts the tab-count button on the switcher's toolbar; TabSwitcher.setupWithMenu wires it.
     */
    public void setupToolbarMenu(TabSwitcher tabSwitcher, Activity activity) {
        tabSwitcher.inflateToolbarMenu(R.menu.tab_switcher_menu, null);
    }
}
