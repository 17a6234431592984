/*
 * Opens the browser's main menu as a bottom sheet when any toolbar menu item is clicked, whichever
 * item it is. Each time, it inflates a fresh layout, stores the menu rows in fields of the
 * decorator and gives each row a click handler. Every handler first dismisses the sheet and then
 * opens a plain or incognito tab, a share chooser, history, bookmarks, settings or a search engine
 * picker, or adds a bookmark. History and bookmarks launch the same activity with the same request
 * code and differ only in an extra.
 */
package app.ui.listener;

import static app.ui.listener.BrowserTabDecorator.hostFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.HistoryActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.SettingsActivity;

import de.mrapp.android.tabswitcher.TabSwitcher;
import de.mrapp.android.tabswitcher.Animation;
import de.mrapp.android.tabswitcher.PeekAnimation;
import de.mrapp.android.tabswitcher.Tab;

import ui.dialog.InstanceHolder;
import ui.dialog.SearchEngineClickListener;

import app.tab.TabFactory;

public class MainMenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    /**
     * Receives the menu row views and supplies the tab switcher; contexts and activity launches go
     * through the static hostFragment instead.
     */
    public final BrowserTabDecorator fragment;

    public MainMenuItemClickListener(BrowserTabDecorator fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        // Inflated with a null parent because the bottom sheet supplies the container when the
        // layout becomes its content.
        View dialogLayout = LayoutInflater.from(hostFragment.getContext()).inflate(R.layout.main_menu_bottom_sheet, null);

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(hostFragment.getContext());

        bottomSheetDialog.setContentView(dialogLayout);

        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }

        // The row fields are overwritten each time the menu opens, so after a second opening they
        // refer to the new sheet's views.
        fragment.addTabMenuItem = dialogLayout.findViewById(R.id.add_tab_menu_item);

        fragment.addIncognitoTabMenuItem = dialogLayout.findViewById(R.id.add_incognito_tab_menu_item);

        fragment.shareBrowserItem = dialogLayout.findViewById(R.id.toggle_share_browser_item);

        fragment.historyMenuItem = dialogLayout.findViewById(R.id.toggle_history_menu_item);

        fragment.addBookmarksItem = dialogLayout.findViewById(R.id.toggle_add_bookmarks_item);

        fragment.showBookmarksItem = dialogLayout.findViewById(R.id.toggle_show_bookmarks_item);

        fragment.settingItem = dialogLayout.findViewById(R.id.toggle_setting_item);

        fragment.defaultSearchMenu = dialogLayout.findViewById(R.id.toggle_default_search_menu);

        fragment.addTabMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses the sheet before acting, so the menu is not left open
                // over the new tab or screen.
                bottomSheetDialog.dismiss();
                TabSwitcher tabSwitcher = fragment.tabSwitcher;
                // The tab is created with the current tab count, an empty string and a third
                // argument of 1, then inserted at position 0 with a reveal animation.
                Tab newTab = TabFactory.instance.createTab(tabSwitcher.getCount(), "", 1);
                Animation tabAnimation = TabFactory.instance.createRevealAnimation(fragment.tabSwitcher);
                tabSwitcher.addTab(newTab, 0, tabAnimation);
                Toast.makeText(MainActivity.instance, "New Tab Add...", Toast.LENGTH_SHORT).show();

            }
        });

        fragment.addIncognitoTabMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                TabSwitcher tabSwitcher = fragment.tabSwitcher;
                Log.e("kkk...", ".........addTabItem.....1....");
                Tab newTab = TabFactory.instance.createTab(tabSwitcher.getCount(), "", TabFactory.TYPE_INCOGNITO);
                // When tabSwitcher.isSwitcherShown() is false, an animation centred at half the switcher's width
                // is used instead, e.g. 540 on a 1080-pixel-wide switcher.
                if (tabSwitcher.isSwitcherShown()) {
                    Animation tabAnimation = TabFactory.instance.createRevealAnimation(tabSwitcher);
                    tabSwitcher.addTab(newTab, 0, tabAnimation);
                } else {
                    float centerX = tabSwitcher.getWidth() / 2.0F;
                    Animation animation = new PeekAnimation.Builder().setX(centerX).create();
                    tabSwitcher.addTab(newTab, 0, animation);
                }
                Toast.makeText(MainActivity.instance, "New Tab Add..", Toast.LENGTH_SHORT).show();
                // Selecting index 0 makes the newly inserted incognito tab the current one; the
                // plain new-tab handler does not do this.
                tabSwitcher.selectTab(tabSwitcher.getTab(0));
            }
        });


        fragment.shareBrowserItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Context context = hostFragment.getContext();
                // A plain-text ACTION_SEND whose subject is the app name and whose text is the
                // share message followed by a store listing address built from this package name,
                // offered through a chooser.
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT",
                        context.getResources().getString(com.drasavik.videosaver.freedownloaderapp.R.string.app_name));
                shareIntent.putExtra("android.intent.extra.TEXT",
                        context.getResources().getString(R.string.sharemsg)
                        + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
                context.startActivity(Intent.createChooser(shareIntent, "share"));

            }
        });


        fragment.historyMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Intent intentHistory = new Intent(hostFragment.getContext(), HistoryActivity.class);
                // The bookmarks handler below differs only in its extra, bookmark instead of
                // history; both use request code 111, so the extra is the only way to tell the two
                // launches apart.
                intentHistory.putExtra("history","history");
                hostFragment.startActivityForResult(intentHistory, 111);
            }
        });

        fragment.addBookmarksItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // The bookmark uses the decorator currently attached to the tab switcher, with its
                // own currentUrl and dbHelper; the cast requires that decorator to be a
                // BrowserTabDecorator.
                BrowserTabDecorator decorator = (BrowserTabDecorator) fragment.tabSwitcher.getDecorator();
                if (decorator.dbHelper != null) {
                    long checkBookmarkResponse = decorator.dbHelper.updateBookmark(
                            decorator.currentUrl, 1);
                    // updateBookmark returns the number of history rows marked; none means the page
                    // could not be bookmarked.
                    if (checkBookmarkResponse > 0) {
                        Toast.makeText(hostFragment.getActivity(), "Bookmark Added.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(hostFragment.getActivity(), "Bookmark can't be added.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The failure toast shows here too when dbHelper is null.
                    Toast.makeText(hostFragment.getActivity(), "Bookmark can't be added.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fragment.showBookmarksItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Intent intentHistory = new Intent(hostFragment.getContext(), HistoryActivity.class);
                intentHistory.putExtra("bookmark","bookmark");
                hostFragment.startActivityForResult(intentHistory, 111);
            }
        });

        fragment.settingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Intent intent = new Intent(hostFragment.getContext(), SettingsActivity.class);
                hostFragment.getContext().startActivity(intent);
            }
        });

        fragment.defaultSearchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // The checked row is the DefaultSearchEngine int from the GisassPref preferences,
                // defaulting to 0, the first entry; stored values are read as indexes into this
                // three-name array, and the choice goes to SearchEngineClickListener.
                InstanceHolder holder = InstanceHolder.instance;
                Context context = hostFragment.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.select_search_engine);
                builder.setSingleChoiceItems(new String[]{"Google", "Yahoo", "Bing"},
                        context.getSharedPreferences("GisassPref", Context.MODE_PRIVATE).getInt("DefaultSearchEngine", 0),
                        new SearchEngineClickListener(holder, context));
                builder.create().show();
            }
        });

        // Returning true reports the click as handled, whichever item was clicked.
        return true;
    }
}
