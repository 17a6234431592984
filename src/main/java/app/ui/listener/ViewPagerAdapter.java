/*
 * Pages a fixed list of views in a ViewPager, using each view itself as the key for its page.
 */
package app.ui.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class ViewPagerAdapter extends PagerAdapter {

    public List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its view itself, since instantiateItem returns the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position into the list's range; with three views, position 5 gives 2, and -1
        // gives -1 and then 2.
        int v = position % views.size();
        if (v < 0) {
            v = v + views.size();
        }
        View view = views.get(v);
        // A view can have only one parent, so it is detached from any earlier container before
        // being added.
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(view);
        }
        container.addView(view);
        return view;

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
