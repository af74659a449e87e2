/*
 * Feeds the four tutorial slides to a ViewPager. The pages are built once in the constructor, page
 * i from TutorialPageFragment.newInstance(i), and are kept in an array that getItem and getCount
 * read.
 */
package com.calteto.syrifen_kernel.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calteto.syrifen_kernel.ui.fragments.tutorial.TutorialPageFragment;

/**
 * The 4 tutorial slides. getItem returns the same instance for a position each time.
 */
public class TutorialSlideAdapter extends FragmentPagerAdapter {

    private final TutorialPageFragment[] mPages = new TutorialPageFragment[4];

    public TutorialSlideAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        for (int i = 0; i < mPages.length; i++) {
            // Each page gets its own index, from 0 to 3.
            mPages[i] = TutorialPageFragment.newInstance(i);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mPages[position];
    }

    @Override
    public int getCount() {
        return mPages.length;
    }
}
