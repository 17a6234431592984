// Stands in for de.mrapp.android.tabswitcher.Tab (ChromeLikeTabSwitcher) as the app's fork has it, with the tab's WebView in g.
package de.mrapp.android.tabswitcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.content.res.AppCompatResources;

public class Tab {

    public WebView g;

    private CharSequence title;
    private Drawable icon;
    private int iconId;
    private Bundle parameters;

    public Tab(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Setting the title tells no one here, unlike the library's Tab, which notifies its callbacks
     * so the switcher can redraw.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public Drawable getIcon(Context context) {
        return iconId != 0 ? AppCompatResources.getDrawable(context, iconId) : icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        this.iconId = 0;
    }

    public void setIcon(int resourceId) {
        this.icon = null;
        this.iconId = resourceId;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }
}
