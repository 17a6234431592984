// Stand-in for com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager: a RecyclerView that turns one page at a time and reports page changes.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {
    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> onPageChangedListeners = new ArrayList<>();
    private final int minFlingVelocity;
    private int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListeners.add(listener);
    }

    /** The page nearest the middle of the view (the last settled page while none is laid out). */
    public int getCurrentPosition() {
        View child = centerChild();
        int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
        return position == NO_POSITION ? currentPosition : position;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        final int old = currentPosition;
        currentPosition = position;
        if (old != position) {
            post(new Runnable() {
                @Override
                public void run() {
                    notifyPageChanged(old, currentPosition);
                }
            });
        }
    }

    /** Without a SnapHelper of the caller's, a fling moves exactly one page. */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        LayoutManager layout = getLayoutManager();
        if (getOnFlingListener() != null || layout == null || getAdapter() == null) {
            return super.fling(velocityX, velocityY);
        }
        int velocity = layout.canScrollHorizontally() ? velocityX : velocityY;
        if (Math.abs(velocity) < minFlingVelocity) return false;
        int target = getCurrentPosition() + (velocity > 0 ? 1 : -1);
        target = Math.max(0, Math.min(getAdapter().getItemCount() - 1, target));
        smoothScrollToPosition(target);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) return;
        View child = centerChild();
        if (child == null) return;
        LayoutManager layout = getLayoutManager();
        boolean horizontal = layout != null && layout.canScrollHorizontally();
        if (getOnFlingListener() == null) {
            // Settle on the nearest page; the page change is told once that scroll ends.
            int offset = horizontal
                    ? (child.getLeft() + child.getRight()) / 2 - getWidth() / 2
                    : (child.getTop() + child.getBottom()) / 2 - getHeight() / 2;
            if (offset != 0) {
                smoothScrollBy(horizontal ? offset : 0, horizontal ? 0 : offset);
                return;
            }
        }
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION && position != currentPosition) {
            int old = currentPosition;
            currentPosition = position;
            notifyPageChanged(old, position);
        }
    }

    private void notifyPageChanged(int oldPosition, int newPosition) {
        for (OnPageChangedListener listener : new ArrayList<>(onPageChangedListeners)) {
            listener.OnPageChanged(oldPosition, newPosition);
        }
    }

    private View centerChild() {
        LayoutManager layout = getLayoutManager();
        boolean horizontal = layout != null && layout.canScrollHorizontally();
        int center = horizontal ? getWidth() / 2 : getHeight() / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenter - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }
}
