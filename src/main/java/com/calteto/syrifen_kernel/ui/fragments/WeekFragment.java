/*
 * Builds a row of seven day buttons, one for each day from today to six days ahead, inside the
 * week_days layout. It keeps the chosen position in mSelected and repaints every button from it. A
 * tap updates that index, repaints, then passes the tapped day's calendar and index to the host
 * activity. The activity must implement OnFragmentInteractionListener.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calteto.syrifen_kernel.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Seven day buttons, today first. A tap selects the day and tells the host activity.
 */
public class WeekFragment extends BaseFragment {

    /**
     * Position of the highlighted button, 0 to 6. It starts at 0, which is today, and the loop in
     * showSelected compares each child index against it.
     */
    private int mSelected = 0;

    public interface OnFragmentInteractionListener {
        void onDateSelected(GregorianCalendar calendar, int index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_week;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout days = view.findViewById(R.id.week_days);
        // The default locale gives a two-line label such as "Mon" over "5".
        SimpleDateFormat format = new SimpleDateFormat("EEE\nd");
        for (int i = 0; i < 7; i++) {
            GregorianCalendar day = getDay(i);
            TextView button = new TextView(getContext());
            // Width 0 with weight 1 splits the row into seven equal columns, whatever the label
            // widths.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 16, 0, 16);
            button.setText(format.format(day.getTime()));
            // The loop variable cannot be captured by the lambda, so each button gets its own
            // effectively final copy.
            final int index = i;
            button.setOnClickListener(v -> {
                mSelected = index;
                // The row is repainted before the activity is told. The cast below throws
                // ClassCastException if the host activity does not implement
                // OnFragmentInteractionListener.
                showSelected(days);
                ((OnFragmentInteractionListener) requireActivity()).onDateSelected(getDay(index), index);
            });
            days.addView(button);
        }
        // The first paint highlights today, index 0. The activity is not notified here, only on a
        // tap.
        showSelected(days);
    }

    /**
     * Recolours every child of the row: the one at mSelected gets dark grey and white text, and
     * the rest get grey text on a clear background.
     */
    private void showSelected(LinearLayout days) {
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView button = (TextView) days.getChildAt(i);
            button.setBackgroundColor(i == mSelected ? Color.DKGRAY : Color.TRANSPARENT);
            button.setTextColor(i == mSelected ? Color.WHITE : Color.GRAY);
        }
    }

    /**
     * Today plus the given number of days.
     */
    private GregorianCalendar getDay(int index) {
        GregorianCalendar day = new GregorianCalendar();
        // Calendar.add rolls the month and year over. For example, today plus 3 on 30 January
        // gives 2 February.
        day.add(Calendar.DAY_OF_MONTH, index);
        return day;
    }
}
