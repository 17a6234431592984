// Stands in for de.mrapp.android.tabswitcher.TabSwitcher (ChromeLikeTabSwitcher): holds tabs and their views, switcher as a plain list.
package de.mrapp.android.tabswitcher;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import de.mrapp.android.tabswitcher.view.TabSwitcherButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one view per tab (inflated once through the decorator) and shows only the selected one.
 * The switcher is a list of the tabs' titles under the toolbar; tapping a title selects that tab.
 * Changes run on the UI thread once the view is attached to a window (queued until then, posted
 * when called from another thread); listeners are told synchronously from there.
 */
public class TabSwitcher extends FrameLayout {

    private static final Animation DEFAULT_ANIMATION = new Animation() {
    };

    private final List<Tab> tabs = new ArrayList<>();
    private final Map<Tab, View> tabViews = new HashMap<>();
    private final Map<Tab, Integer> viewTypes = new HashMap<>();
    /**
     * Neither the tabs nor these saved states outlive a recreation of this view, because no
     * instance state is saved. The library's switcher saves its tabs with the view's state.
     */
    private final Map<Tab, Bundle> savedStates = new HashMap<>();
    private final List<TabSwitcherListener> listeners = new ArrayList<>();
    private final FrameLayout contentFrame;
    private final LinearLayout switcherLayout;
    private final LinearLayout tabList;
    private final Toolbar toolbar;
    private TabSwitcherDecorator decorator;
    private AddTabButtonListener addTabButtonListener;
    private View.OnClickListener toolbarMenuListener;
    private Tab selectedTab;
    private boolean switcherShown;
    private boolean toolbarsShown;
    private boolean clearSavedStates = true;

    public TabSwitcher(Context context) {
        this(context, null);
    }

    public TabSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // TabSwitcher attributes in attrs are never read, so the layout is always this fixed
        // content frame under a toolbar-and-list layer. The library's view styles itself from
        // those attributes.
        contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        switcherLayout = new LinearLayout(context);
        switcherLayout.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(context);
        switcherLayout.addView(toolbar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(context);
        tabList = new LinearLayout(context);
        tabList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(tabList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        switcherLayout.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(switcherLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateViews();
    }

    /** Also wires TabSwitcherButtons added to the toolbar's menu later (each time the views are updated). */
    public static void setupWithMenu(final TabSwitcher tabSwitcher, final View.OnClickListener listener) {
        tabSwitcher.enqueuePendingAction(() -> {
            tabSwitcher.toolbarMenuListener = listener;
            tabSwitcher.updateViews();
        });
    }

    public static void setupWithMenu(final TabSwitcher tabSwitcher, final Menu menu, final View.OnClickListener listener) {
        tabSwitcher.enqueuePendingAction(() -> setupMenu(tabSwitcher, menu, listener));
    }

    /** Each item of the menu whose action view is a TabSwitcherButton shows the tab count and calls listener. */
    private static void setupMenu(TabSwitcher tabSwitcher, Menu menu, View.OnClickListener listener) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getActionView() instanceof TabSwitcherButton && !tabSwitcher.listeners.contains(item.getActionView())) {
                TabSwitcherButton button = (TabSwitcherButton) item.getActionView();
                button.setCount(tabSwitcher.getCount());
                button.setOnClickListener(listener);
                tabSwitcher.addListener(button);
            }
        }
    }

    public void setDecorator(TabSwitcherDecorator decorator) {
        this.decorator = decorator;
        enqueuePendingAction(() -> {
            if (!tabViews.containsKey(selectedTab)) {
                showSelectedTab();
            }
        });
    }

    public TabSwitcherDecorator getDecorator() {
        return decorator;
    }

    public void addListener(TabSwitcherListener listener) {
        listeners.add(listener);
    }

    public void clearSavedStatesWhenRemovingTabs(boolean clear) {
        clearSavedStates = clear;
    }

    public int getCount() {
        return tabs.size();
    }

    public Tab getTab(int index) {
        return tabs.get(index);
    }

    public int indexOf(Tab tab) {
        return tabs.indexOf(tab);
    }

    public Tab getSelectedTab() {
        return selectedTab;
    }

    public int getSelectedTabIndex() {
        return tabs.indexOf(selectedTab);
    }

    public boolean isSwitcherShown() {
        return switcherShown;
    }

    public void addTab(final Tab tab) {
        enqueuePendingAction(() -> insertTab(tab, tabs.size(), DEFAULT_ANIMATION));
    }

    public void addTab(final Tab tab, final int index) {
        addTab(tab, index, DEFAULT_ANIMATION);
    }

    /** The first tab and a tab added with a RevealAnimation become selected (the latter also hides the switcher). */
    public void addTab(final Tab tab, final int index, final Animation animation) {
        enqueuePendingAction(() -> insertTab(tab, index, animation));
    }

    public void removeTab(final Tab tab) {
        enqueuePendingAction(() -> {
            int index = tabs.indexOf(tab);
            if (index < 0) {
                return;
            }
            tabs.remove(index);
            View view = tabViews.remove(tab);
            if (view != null) {
                contentFrame.removeView(view);
                // Views inside the tab (its count button) stop listening with it.
                listeners.removeIf(l -> l instanceof View && ((View) l).getRootView() == view);
            }
            viewTypes.remove(tab);
            if (clearSavedStates) {
                savedStates.remove(tab);
            }
            if (tab == selectedTab) {
                selectedTab = tabs.isEmpty() ? null : tabs.get(Math.max(index - 1, 0));
                showSelectedTab();
                for (TabSwitcherListener listener : new ArrayList<>(listeners)) {
                    listener.onSelectionChanged(this, getSelectedTabIndex(), selectedTab);
                }
            }
            updateViews();
            for (TabSwitcherListener listener : new ArrayList<>(listeners)) {
                listener.onTabRemoved(this, index, tab, DEFAULT_ANIMATION);
            }
        });
    }

    /** Selects the tab and hides the switcher if it is shown. */
    public void selectTab(final Tab tab) {
        enqueuePendingAction(() -> {
            if (tabs.contains(tab)) {
                select(tab);
                setSwitcherShown(false);
            }
        });
    }

    public void showSwitcher() {
        enqueuePendingAction(() -> setSwitcherShown(true));
    }

    public void hideSwitcher() {
        enqueuePendingAction(() -> setSwitcherShown(false));
    }

    public void toggleSwitcherVisibility() {
        enqueuePendingAction(() -> setSwitcherShown(!switcherShown));
    }

    public void showAddTabButton(final AddTabButtonListener listener) {
        enqueuePendingAction(() -> {
            addTabButtonListener = listener;
            updateViews();
        });
    }

    /** The toolbar is shown above the switcher list (while the switcher is shown or there are no tabs). */
    public void showToolbars(final boolean show) {
        enqueuePendingAction(() -> {
            toolbarsShown = show;
            updateViews();
        });
    }

    /**
     * There is always exactly one toolbar here, even where the library's tablet layout gives a
     * primary and a secondary toolbar.
     */
    public Toolbar[] getToolbars() {
        return new Toolbar[] {toolbar};
    }

    public Menu getToolbarMenu() {
        return toolbar.getMenu();
    }

    public void inflateToolbarMenu(final int resourceId, final Toolbar.OnMenuItemClickListener listener) {
        enqueuePendingAction(() -> {
            toolbar.inflateMenu(resourceId);
            toolbar.setOnMenuItemClickListener(listener);
        });
    }

    public void setToolbarNavigationIcon(int resourceId, View.OnClickListener listener) {
        setToolbarNavigationIcon(AppCompatResources.getDrawable(getContext(), resourceId), listener);
    }

    public void setToolbarNavigationIcon(final Drawable icon, final View.OnClickListener listener) {
        enqueuePendingAction(() -> {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationOnClickListener(listener);
        });
    }

    private void enqueuePendingAction(Runnable action) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // View.post from another thread can lose the action while the view is being attached.
            new Handler(Looper.getMainLooper()).post(() -> enqueuePendingAction(action));
        } else if (isAttachedToWindow()) {
            action.run();
        } else {
            post(action);
        }
    }

    private void insertTab(Tab tab, int index, Animation animation) {
        tabs.add(index, tab);
        if (selectedTab == null || animation instanceof RevealAnimation) {
            select(tab);
        }
        if (animation instanceof RevealAnimation) {
            setSwitcherShown(false);
        }
        updateViews();
        for (TabSwitcherListener listener : new ArrayList<>(listeners)) {
            listener.onTabAdded(this, index, tab, animation);
        }
    }

    private void select(Tab tab) {
        Tab previous = selectedTab;
        if (tab == previous) {
            return;
        }
        View previousView = tabViews.get(previous);
        if (previousView != null) {
            // A tab's state is saved only when another tab becomes selected.
            Bundle outState = new Bundle();
            decorator.onSaveInstanceState(previousView, previous, tabs.indexOf(previous), viewTypes.get(previous), outState);
            savedStates.put(previous, outState);
        }
        selectedTab = tab;
        showSelectedTab();
        for (TabSwitcherListener listener : new ArrayList<>(listeners)) {
            listener.onSelectionChanged(this, tabs.indexOf(tab), tab);
        }
    }

    /** Inflates the selected tab's view the first time, then lets the decorator show the tab in it. */
    private void showSelectedTab() {
        Tab tab = selectedTab;
        if (tab == null || decorator == null) {
            return;
        }
        int index = tabs.indexOf(tab);
        View view = tabViews.get(tab);
        // Each tab keeps its own inflated view until it is removed. Views are not recycled between
        // tabs of the same view type as the library does, so there is one view for every tab that
        // has been shown.
        if (view == null) {
            int viewType = decorator.getViewType(tab, index);
            view = decorator.onInflateView(LayoutInflater.from(getContext()), contentFrame, viewType);
            contentFrame.addView(view);
            tabViews.put(tab, view);
            viewTypes.put(tab, viewType);
        }
        updateViews();
        decorator.showTab(getContext(), this, view, tab, index, viewTypes.get(tab), savedStates.get(tab));
    }

    /**
     * Visibility flips at once, with no animation. The library animates showing and hiding the
     * switcher.
     */
    private void setSwitcherShown(boolean shown) {
        if (shown == switcherShown) {
            return;
        }
        switcherShown = shown;
        updateViews();
        for (TabSwitcherListener listener : new ArrayList<>(listeners)) {
            if (shown) {
                listener.onSwitcherShown(this);
            } else {
                listener.onSwitcherHidden(this);
            }
        }
    }

    private void updateViews() {
        for (Map.Entry<Tab, View> entry : tabViews.entrySet()) {
            entry.getValue().setVisibility(entry.getKey() == selectedTab ? VISIBLE : GONE);
        }
        contentFrame.setVisibility(switcherShown ? INVISIBLE : VISIBLE);
        switcherLayout.setVisibility(switcherShown || tabs.isEmpty() ? VISIBLE : GONE);
        toolbar.setVisibility(toolbarsShown ? VISIBLE : GONE);
        if (toolbarMenuListener != null) {
            setupMenu(this, toolbar.getMenu(), toolbarMenuListener);
        }
        tabList.removeAllViews();
        if (addTabButtonListener != null) {
            final AddTabButtonListener listener = addTabButtonListener;
            tabList.addView(createRow("+", null, v -> listener.onAddTab(this)));
        }
        for (final Tab tab : tabs) {
            TextView row = createRow(tab.getTitle(), tab.getIcon(getContext()), v -> selectTab(tab));
            if (tab == selectedTab) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tabList.addView(row);
        }
    }

    private TextView createRow(CharSequence text, Drawable icon, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setSingleLine(true);
        row.setEllipsize(TextUtils.TruncateAt.END);
        row.setText(text);
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        row.setCompoundDrawablePadding(padding / 2);
        row.setOnClickListener(listener);
        return row;
    }
}
