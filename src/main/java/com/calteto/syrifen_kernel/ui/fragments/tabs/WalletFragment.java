/*
 * Lists smart-tone titles in a ListView through an ArrayAdapter, while mSmartTones keeps the tone
 * objects at the same positions, so a tapped position opens the matching tone. Each resume picks
 * the station, disposes of any earlier load and starts a new one through SmartTonesHelper; its
 * callback replaces both lists together. onDestroyView disposes of the pending load.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.utils.smarttones.ApiResponseSmartTones;
import com.calteto.syrifen_kernel.utils.smarttones.SmartTonesHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The Wallet tab: the smart tones of the primary station (the app's station when none is
 * chosen) by title; a tap opens one.
 */
public class WalletFragment extends BaseFragment<BasePresenter> {

    private final List<ApiResponseSmartTones.SmartTone> mSmartTones = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * The one pending load, disposed of before a new one starts and when the view goes.
     */
    private Disposable mDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.wallet_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ListView listView = view.findViewById(R.id.smart_tones_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) ->
                SmartTonesHelper.getInstance(requireActivity()).openSmartTone(mSmartTones.get(position)));
    }

    /**
     * Loaded each time the tab is shown: in the multi-station home the stations may have been
     * stored, or the primary station changed, since.
     */
    @Override
    public void onResume() {
        super.onResume();
        UsersMetadata station = getStation();
        // With no station the list keeps whatever it showed before.
        if (station == null) {
            return;
        }
        if (mDisposable != null) {
            // Cancels the earlier load, so a slower old result cannot overwrite the new one.
            mDisposable.dispose();
        }
        mDisposable = SmartTonesHelper.getInstance(requireActivity()).loadSmartTones(station.getId(), smartTones -> {
            // Replaces rather than appends, so repeated resumes do not duplicate rows.
            mSmartTones.clear();
            mSmartTones.addAll(smartTones);
            mAdapter.clear();
            for (ApiResponseSmartTones.SmartTone smartTone : smartTones) {
                mAdapter.add(smartTone.getTitle());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After dispose, the callback no longer runs against the destroyed view's adapter.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private UsersMetadata getStation() {
        // A primary_station id that Realm does not know, or no id at all, falls back to the app's
        // own station.
        String primaryStationId = PreferencesManager.getSharedPreferences(requireContext()).getString("primary_station", null);
        UsersMetadata station = primaryStationId != null ? RealmManager.realmManager().getStationById(primaryStationId) : null;
        return station != null ? station : RealmManager.realmManager().getUserMetaData();
    }
}
