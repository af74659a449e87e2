/*
 * Builds parallel lists of child fragments and titles in buildTabs on each view creation and
 * serves them by index through a FragmentPagerAdapter. It links the activity's shared tabLayout to
 * the pager and tags the bar with this fragment, and onDestroyView releases the bar only while
 * that tag still points here. The starting tab comes from the arguments; selectTab changes it,
 * moving the pager only while a view exists. Once the tabs are set up, the activity-scoped view
 * model's tabs-added flag is set to true.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.vm.MainActivityViewModel;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The home's tabs, shown in the activity's tabLayout over this fragment's pager.
 * Single station: Home (or the accessible Home), Browse, Wallet.
 * Multi-station: All, Favorites (toggle), Browse, International (toggle), Wallet.
 */
public class TabsFragment extends BaseFragment<BasePresenter> {

    private static final String ARG_SELECTED_TAB = "selected_tab";

    /**
     * Kinds buildTabs passes to UserListFragment.getInstanceTabsFragment.
     */
    public enum StationType {
        ALL, FAVORITES, INTERNATIONAL, SEARCH
    }

    @Inject
    GlobalAppToggle mGlobalAppToggle;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private int mSelectedTab;
    /**
     * mFragments and mTitles are parallel: the adapter's page i uses both at index i, and
     * buildTabs clears and refills them together.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public static TabsFragment newInstance(int selectedTab) {
        TabsFragment fragment = new TabsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_TAB, selectedTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerCore.getComponent().inject(this);
        // requireArguments throws if the fragment was not made through newInstance or given
        // arguments; a missing key reads as 0, the first tab.
        mSelectedTab = requireArguments().getInt(ARG_SELECTED_TAB);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tabs_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setOffscreenPageLimit, which reads the list's size.
        buildTabs();
        mViewPager = view.findViewById(R.id.tabs_view_pager);
        // Every page is kept: a Home tab that lost its view would bind the radio a second time.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in buildTabs instead of new ones.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        // Jumps without animation. ViewPager clamps an index past the last page to the last page.
        mViewPager.setCurrentItem(mSelectedTab, false);

        // The activity's tabLayout sits between its toolbar and the fragment container: the Home
        // tab places its wheel by the height of both.
        mTabLayout = requireActivity().findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(mViewPager);
        // The tag marks this fragment as the bar's owner for the check in onDestroyView.
        mTabLayout.setTag(this);
        mTabLayout.setVisibility(View.VISIBLE);

        // The flag lives in the activity's view model, so the activity and its other fragments can
        // observe that the tab bar is in place.
        new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class).getIsTabsAddedLiveData().setValue(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Another tabs fragment may already own the tab bar.
        if (mTabLayout.getTag() == this) {
            mTabLayout.setupWithViewPager(null);
            mTabLayout.setVisibility(View.GONE);
            mTabLayout.setTag(null);
        }
        // With the pager gone, selectTab only records the index for the next onViewCreated.
        mViewPager = null;
    }

    public void selectTab(int index) {
        mSelectedTab = index;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    private void buildTabs() {
        mFragments.clear();
        mTitles.clear();
        if (mGlobalAppToggle.isSingleStation()) {
            // With the "accessibility preference" flag unset, false is the default and the
            // standard HomeFragment is used.
            if (PreferencesManager.getSharedPreferences(requireContext()).getBoolean("accessibility preference", false)) {
                addTab(new AccHomeFragment(), R.string.tabs_title_home);
            } else {
                addTab(new HomeFragment(), R.string.tabs_title_home);
            }
            addTab(new BrowseFragment(), R.string.tabs_title_browse);
            addTab(new WalletFragment(), R.string.tabs_title_wallet);
        } else {
            // Tab positions depend on the toggles: with Favorites off, Browse is index 1 and
            // Wallet is 2, or 3 if International is on.
            addTab(UserListFragment.getInstanceTabsFragment(StationType.ALL, false), R.string.tabs_title_all);
            if (mGlobalAppToggle.isFavTabEnabled()) {
                addTab(UserListFragment.getInstanceTabsFragment(StationType.FAVORITES, false), R.string.tabs_title_favorites);
            }
            addTab(new BrowseFragment(), R.string.tabs_title_browse);
            if (mGlobalAppToggle.isInternationallyTabEnabled()) {
                addTab(UserListFragment.getInstanceTabsFragment(StationType.INTERNATIONAL, false), R.string.tabs_title_international);
            }
            addTab(new WalletFragment(), R.string.tabs_title_wallet);
        }
    }

    private void addTab(Fragment fragment, int title) {
        mFragments.add(fragment);
        // The title is resolved to a string when the tab is added.
        mTitles.add(getString(title));
    }
}
