/*
 * Pages a station's banner images. The adapter makes one BannerFragment per URL in the list it was
 * given, and each fragment loads its URL into a plain ImageView through Glide. The URL reaches the
 * fragment only through its arguments Bundle, so a fragment the FragmentManager recreates after a
 * state restore still finds it.
 */
package com.calteto.syrifen_kernel.ui.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The rotating banners of a station: one page per banner image.
 */
public class BannersViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept as given, not copied; the page count and pages follow this list, and a later change to
     * it shows only after notifyDataSetChanged.
     */
    private final List<String> mImageUrls;

    /**
     * The station id is the banners' owner; showing them needs only the images.
     */
    public BannersViewPagerAdapter(FragmentManager fragmentManager, List<String> imageUrls, String stationId) {
        // With this behaviour only the page on screen is resumed, while its neighbours stay at a
        // lower lifecycle state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mImageUrls = imageUrls;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called when the pager needs a page it does not hold; each call makes a new fragment for
        // that URL.
        return BannerFragment.newInstance(mImageUrls.get(position));
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    /**
     * A page: the banner image, loaded with Glide.
     */
    public static class BannerFragment extends Fragment {

        private static final String ARG_IMAGE_URL = "image_url";

        static BannerFragment newInstance(String imageUrl) {
            Bundle args = new Bundle();
            args.putString(ARG_IMAGE_URL, imageUrl);
            BannerFragment fragment = new BannerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ImageView image = new ImageView(requireContext());
            // FIT_CENTER keeps the whole banner visible at its own aspect ratio inside the page.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).load(requireArguments().getString(ARG_IMAGE_URL)).into(image);
            return image;
        }
    }
}
