// Stands in for de.mrapp.android.tabswitcher.view.TabSwitcherButton (ChromeLikeTabSwitcher): a menu button showing the tab count.
package de.mrapp.android.tabswitcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import de.mrapp.android.tabswitcher.Animation;
import de.mrapp.android.tabswitcher.Tab;
import de.mrapp.android.tabswitcher.TabSwitcher;
import de.mrapp.android.tabswitcher.TabSwitcherListener;

/** Draws the number of tabs in a rounded square; TabSwitcher.setupWithMenu registers it as a listener. */
public class TabSwitcherButton extends AppCompatImageButton implements TabSwitcherListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public TabSwitcherButton(Context context) {
        this(context, null);
    }

    public TabSwitcherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TabSwitcherButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true);
        paint.setColor(value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setCount(0);
    }

    public void setCount(int count) {
        this.count = count;
        setContentDescription(String.valueOf(count));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float half = 10 * density;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawRoundRect(centerX - half, centerY - half, centerX + half, centerY + half, 2 * density, 2 * density, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), centerX, centerY - (paint.descent() + paint.ascent()) / 2, paint);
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
        setCount(tabSwitcher.getCount());
    }

    @Override
    public void onTabRemoved(TabSwitcher tabSwitcher, int index, Tab tab, Animation animation) {
        setCount(tabSwitcher.getCount());
    }

    @Override
    public void onAllTabsRemoved(TabSwitcher tabSwitcher, Tab[] tabs, Animation animation) {
        setCount(tabSwitcher.getCount());
    }
}
