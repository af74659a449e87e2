/*
 * Shows the name of the station whose id came in the arguments, read from the local store through
 * RealmManager, with confirm and cancel buttons. Confirm saves the id under "primary_station" in
 * the shared preferences. It then starts MainActivity in a cleared new task with
 * "primary_station_set" and finishes the host activity. Cancel only finishes the host.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

/**
 * Asks whether the picked station becomes the primary one. Confirming stores it and restarts the
 * home, which then offers the home-screen shortcut; cancelling closes the picker.
 */
public class PrimaryStationConfirmationFragment extends BaseFragment<BasePresenter> {

    private static final String ARG_STATION_ID = "station_id";

    /**
     * The id travels in the arguments, so a recreated fragment still has it.
     */
    public static PrimaryStationConfirmationFragment newInstance(String stationId) {
        PrimaryStationConfirmationFragment fragment = new PrimaryStationConfirmationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATION_ID, stationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.primary_station_confirmation_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String stationId = requireArguments().getString(ARG_STATION_ID);
        // The name is read straight from the result, so the station has to be in the local store
        // already; UserListFragment saves each list it loads.
        UsersMetadata station = RealmManager.realmManager().getStationById(stationId);
        ((TextView) view.findViewById(R.id.primary_station_name)).setText(station.getAttributes().getStationName());
        view.findViewById(R.id.primary_station_confirm).setOnClickListener(v -> {
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the restarted home already reads the new id.
            PreferencesManager.getSharedPreferences(requireContext()).edit().putString("primary_station", stationId).apply();
            Intent intent = new Intent(requireContext(), MainActivity.class);
            intent.putExtra("primary_station_set", true);
            // NEW_TASK together with CLEAR_TASK removes every activity of the task, so
            // MainActivity starts fresh instead of returning to an older instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            requireActivity().finish();
        });
        view.findViewById(R.id.primary_station_cancel).setOnClickListener(v -> requireActivity().finish());
    }
}
