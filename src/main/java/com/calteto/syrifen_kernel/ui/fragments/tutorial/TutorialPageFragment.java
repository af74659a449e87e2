/*
 * Shows one of four tutorial slides. The page number in the arguments indexes four parallel
 * resource arrays for image, title, text and button colour, so it must be 0 to 3, or the lookup
 * throws ArrayIndexOutOfBoundsException. The layout is given through the constructor.
 */
package com.calteto.syrifen_kernel.ui.fragments.tutorial;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.R;

/**
 * One tutorial slide: image, title and text of its page, and the colour of the Next button.
 */
public class TutorialPageFragment extends Fragment {

    private static final String PAGE = "page";

    /**
     * The four arrays are parallel by page, so adding a slide means adding an entry to each.
     */
    private static final int[] TITLES = {R.string.tutorial_title_1, R.string.tutorial_title_2,
            R.string.tutorial_title_3, R.string.tutorial_title_4};
    private static final int[] TEXTS = {R.string.tutorial_text_1, R.string.tutorial_text_2,
            R.string.tutorial_text_3, R.string.tutorial_text_4};
    private static final int[] IMAGES = {R.drawable.tutorial_slide_1, R.drawable.tutorial_slide_2,
            R.drawable.tutorial_slide_3, R.drawable.tutorial_slide_4};
    private static final int[] BUTTON_COLORS = {R.color.tutorial_button_1, R.color.tutorial_button_2,
            R.color.tutorial_button_3, R.color.tutorial_button_4};

    public TutorialPageFragment() {
        // Passing the layout to Fragment's constructor lets it be inflated without overriding
        // onCreateView.
        super(R.layout.fragment_tutorial_page);
    }

    public static TutorialPageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(PAGE, page);
        TutorialPageFragment fragment = new TutorialPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Colour resource of the Next button while this page is shown.
     */
    public int getButtonColor() {
        // Reads the arguments on each call; this throws if the fragment was created without
        // newInstance.
        return BUTTON_COLORS[requireArguments().getInt(PAGE)];
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Page numbers are 0-based: page 0 shows tutorial_slide_1.
        int page = requireArguments().getInt(PAGE);
        ((ImageView) view.findViewById(R.id.tutorial_image)).setImageResource(IMAGES[page]);
        ((TextView) view.findViewById(R.id.tutorial_title)).setText(TITLES[page]);
        ((TextView) view.findViewById(R.id.tutorial_text)).setText(TEXTS[page]);
    }
}
