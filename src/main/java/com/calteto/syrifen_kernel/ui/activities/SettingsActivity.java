/*
 * Builds the settings screen from the layout named by getLayoutId. The toolbar's up arrow finishes
 * the activity. A switch writes its state to PreferencesManager on each toggle. A row opens
 * MainActivity with the "choosePrimaryStation" extra to start the primary station choice.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

/**
 * Settings: the profanity filter of the chat's pinned post and, with several stations, the choice
 * of the primary station.
 */
public class SettingsActivity extends BaseActivity<BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.drawer_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Switch profanityFilter = findViewById(R.id.profanity_filter_switch);
        // The switch starts from the stored value. The listener is attached only afterwards, so
        // this setChecked does not write the value back.
        profanityFilter.setChecked(PreferencesManager.isProfanityFilterSet(this));
        profanityFilter.setOnCheckedChangeListener((buttonView, isChecked) ->
                PreferencesManager.setProfanityFilter(this, isChecked));

        View choosePrimaryStation = findViewById(R.id.choose_primary_station);
        // The single-station app has no other station to choose.
        if (LibCore.getCore().getGlobalAppToggle().isSingleStation()) {
            // GONE also takes the row out of the layout; the click listener below is still set but
            // cannot be tapped while the row is hidden.
            choosePrimaryStation.setVisibility(View.GONE);
        }
        choosePrimaryStation.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("choosePrimaryStation", true);
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes, so the user returns to whatever activity is below rather than to a
        // newly built parent; true marks the navigation as handled.
        finish();
        return true;
    }
}
