package app.ui.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

import n.c0.a.a;

public class ViewPagerAdapter extends a {

    public List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int c() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean g(View view, Object object) {
        // Each page is keyed by its view itself, since f returns the view.
        return view == object;
    }

    @Override
    public Object f(ViewGroup container, int position) {
        // Wraps any position into range, negatives included: with 3 views, 7 gives 1 and -1 gives
        // 2. At least one view is needed, because % by zero throws.
        int v = position % views.size();
        if (v < 0) {
            v = v + views.size();
        }
        View view = views.get(v);
        ViewParent vp = view.getParent();
        // A view can have only one parent, so it is detached from any earlier container before
        // being added.
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        container.addView(view);
        return view;

    }
    @Override
    public void a(ViewGroup container, int position, Object object) {
    }
}
