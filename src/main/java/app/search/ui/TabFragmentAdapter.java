/*
 * Backs a ViewPager2 with fragments added before the adapter is set. Position i returns the i-th
 * added fragment, and titles are kept in the same order.
 */
package app.search.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

// Tab adapter for ViewPager2
public class TabFragmentAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // Returns the stored instance itself rather than creating a new fragment.
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String fragmentTitle) {
        fragments.add(fragment);
        titles.add(fragmentTitle);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

}
