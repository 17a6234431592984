package app.core;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import n.o.d.q_2;
import n.o.d.v_2;

public class TabPagerAdapter extends v_2 {
    /**
     * fragments and pageTitles are parallel lists: title i belongs to fragment i. addFragment
     * keeps them the same length.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> pageTitles = new ArrayList<>();

    public TabPagerAdapter(q_2 fm) {
        super(fm);
    }

    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public int d(Object object) {
        return -1;
    }

    @Override
    public CharSequence e(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return pageTitles.get(position);
    }

    @Override
    public Fragment l(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        pageTitles.add(title);
    }

}
