// Stands in for de.mrapp.android.tabswitcher.TabSwitcherDecorator (ChromeLikeTabSwitcher): inflates and shows the tabs' views.
package de.mrapp.android.tabswitcher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabSwitcherDecorator {

    private View currentView;

    public abstract View onInflateView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onShowTab(Context context, TabSwitcher tabSwitcher, View view, Tab tab, int index,
                                   int viewType, Bundle savedInstanceState);

    public int getViewType(Tab tab, int index) {
        return 0;
    }

    /**
     * No stub code reads this count. The library uses it to recycle tab views by type.
     */
    public int getViewTypeCount() {
        return 1;
    }

    public void onSaveInstanceState(View view, Tab tab, int index, int viewType, Bundle outState) {
    }

    /** Finds a view in the tab view shown last (the one given to onShowTab). */
    public final <V extends View> V findViewById(int viewId) {
        return currentView.findViewById(viewId);
    }

    final void showTab(Context context, TabSwitcher tabSwitcher, View view, Tab tab, int index, int viewType,
                       Bundle savedInstanceState) {
        currentView = view;
        onShowTab(context, tabSwitcher, view, tab, index, viewType, savedInstanceState);
    }
}
