// Stand-in for com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter: each item view is a container hosting the fragment for its position.
package com.lsjwzh.widget.recyclerviewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentStatePagerAdapter extends RecyclerView.Adapter<FragmentStatePagerAdapter.FragmentViewHolder> {
    private final FragmentManager mFragmentManager;
    /** The saved state of each position's fragment once its page has left the window. */
    private final SparseArray<Fragment.SavedState> mStates = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /** The fragment for position; savedState is what its previous fragment saved (null the first time). */
    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    /** Called once position's fragment has been taken out of its page. */
    public abstract void onDestroyItem(int position, Fragment fragment);

    @Override
    public FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(View.generateViewId());
        return new FragmentViewHolder(container);
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position) {
        holder.position = position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The container is in the window now, so the fragment manager can find it by id. */
    @Override
    public void onViewAttachedToWindow(FragmentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.fragment != null || mFragmentManager.isDestroyed()) return;
        Fragment fragment = getItem(holder.position, mStates.get(holder.position));
        holder.fragment = fragment;
        mFragmentManager.beginTransaction().replace(holder.itemView.getId(), fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onViewDetachedFromWindow(FragmentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Fragment fragment = holder.fragment;
        if (fragment == null) return;
        holder.fragment = null;
        if (fragment.isAdded() && !mFragmentManager.isDestroyed()) {
            mStates.put(holder.position, mFragmentManager.saveFragmentInstanceState(fragment));
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        onDestroyItem(holder.position, fragment);
    }

    public static class FragmentViewHolder extends RecyclerView.ViewHolder {
        int position = RecyclerView.NO_POSITION;
        Fragment fragment;

        public FragmentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
