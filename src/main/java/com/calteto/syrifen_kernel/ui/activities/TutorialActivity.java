/*
 * Runs the onboarding tutorial: a ViewPager of slides whose next button advances one page at a
 * time. On the page at index 3, the button instead records that the intro was shown and hands off
 * to the get-started screen. Each page change recolors the next button with the color resource
 * that the slide's fragment reports. A sign-in control jumps straight to the sign-in screen.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.ui.adapters.TutorialSlideAdapter;
import com.calteto.syrifen_kernel.ui.fragments.tutorial.TutorialPageFragment;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.rd.PageIndicatorView;

public class TutorialActivity extends BaseActivity {

    @BindView(R.id.next_button)
    Button mNextButton;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.pageIndicatorView)
    PageIndicatorView mIndicator;

    @BindView(R.id.already_a_member)
    TextView mAlreadyMemberText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The already-a-member message is formatted with the app name as its argument.
        String alreadyMemberText = getString(R.string.already_a_member, getString(R.string.app_name));
        mAlreadyMemberText.setText(alreadyMemberText);

        TutorialSlideAdapter tutorialSlideAdapter = new TutorialSlideAdapter(mFragmentManager);
        mViewPager.setAdapter(tutorialSlideAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fetches the fragment for the selected position from the adapter and casts it to
                // TutorialPageFragment. Its getButtonColor value is a color resource id, which
                // setButtonColor resolves.
                TutorialPageFragment fragment = (TutorialPageFragment) tutorialSlideAdapter.getItem(position);
                int buttonColorResource = fragment.getButtonColor();
                setButtonColor(buttonColorResource);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.next_button)
    public void getStarted() {
        // Index 3 is the stop point. From index 0 to 2 a tap scrolls smoothly to the next page
        // (for example 1 to 2). At 3 the preference is set, navigation starts, and this activity
        // finishes, so back does not return to the tutorial.
        if (mViewPager.getCurrentItem() == 3) {
            PreferencesManager.setShowLetsStarted(this);
            NavigationManager.getInstance().sendToGetStarted(this);
            finish();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

    @OnClick(R.id.sign_in)
    public void signIn() {
        NavigationManager.getInstance().sendToSignIn(this, "null");
    }

    /**
     * Resolves the resource id to a color int through ContextCompat before setting it as the
     * button background.
     */
    private void setButtonColor(int resourceId) {
        mNextButton.setBackgroundColor(ContextCompat.getColor(this, resourceId));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
