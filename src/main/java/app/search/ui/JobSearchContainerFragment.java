/*
 * Builds the job-search screen from two child fragments: a search form and a recent-searches list.
 * If the inflated layout has a pager, both become tabs in a ViewPager2. Otherwise each is placed
 * in its own container through the child fragment manager, reusing any instance already registered
 * under its tag. onDestroyView clears the pager's adapter.
 */
package app.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.caltavia.net_empregos.R;

import app.base.BaseFragment;
import app.recent.RecentesFragment;

public class JobSearchContainerFragment extends BaseFragment {

    private ViewPager2 viewPager;

    public static JobSearchContainerFragment newInstance() {
        return new JobSearchContainerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_container_procura_emprego,
                container, false);
        viewPager = view.findViewById(R.id.pager);

        FragmentManager fm = getChildFragmentManager();
        if (viewPager != null) {
            // Keeps one page on each side alive, so with only two tabs the neighbouring page stays
            // created while swiping.
            viewPager.setOffscreenPageLimit(1);
            TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(this);
            tabFragmentAdapter.addFragment(JobSearchFragment.newInstance(), "Procurar");
            tabFragmentAdapter.addFragment(new RecentesFragment(),"Recentes");
            viewPager.setAdapter(tabFragmentAdapter);
        } else {
            // Layout without pager: both fragments are shown side by side
            JobSearchFragment jobSearchFragment = (JobSearchFragment) fm.findFragmentByTag("ProcuraEmpregoFragment");
            // After recreation the manager restores fragments with their tags, so looking one up
            // first avoids creating a second copy.
            if (jobSearchFragment == null) {
                jobSearchFragment = JobSearchFragment.newInstance();
            }
            fm.beginTransaction().replace(R.id.container_procura,
                    jobSearchFragment,"ProcuraEmpregoFragment").commit();

            RecentesFragment recentesFragment = (RecentesFragment) fm.findFragmentByTag("RecentesFragment");
            if (recentesFragment == null) {
                recentesFragment = RecentesFragment.newInstance();
            }
            fm.beginTransaction().replace(R.id.container_recentes,
                    recentesFragment,"RecentesFragment").commit();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The pager is null in the side-by-side layout, so the check is needed before clearing the
        // adapter.
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        super.onDestroyView();

    }
}
