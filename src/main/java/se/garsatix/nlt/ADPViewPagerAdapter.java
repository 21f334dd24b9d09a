package se.garsatix.nlt;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the tab pager: one fragment a tab, in the order of the bottom navigation.
 */
public class ADPViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;

    public ADPViewPagerAdapter(FragmentManager fm) {
        // Only the shown page reaches the resumed state; the other pages stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(int position, Fragment fragment) {
        // Later fragments shift up by one, and position must lie in 0..size or add throws.
        fragments.add(position, fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this again on each change of page, with the object that instantiateItem
        // returned for that position.
        currentFragment = (Fragment) object;
    }

    /**
     * The page now shown; null until the pager has shown one.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Hands an update to every page that can take one.
     */
    public void updateFragment() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof UpdateableFragment) {
                ((UpdateableFragment) fragment).updateFragment(null);
            }
        }
    }
}
