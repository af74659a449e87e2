/*
 * Builds an alert dialog about the primary station, which is a DialogFragment despite its name.
 * The id comes from the "primary_station" preference and the station from RealmManager; the
 * station's name fills the message. The positive button asks the launcher to pin a shortcut whose
 * intent opens NowPlayingActivity for that station. The negative button only closes the dialog.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.DialogFragment;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;

/**
 * Offers a home-screen shortcut that opens the primary station's now playing screen; shown once
 * the primary station is stored.
 */
public class PrimaryStationShortcutDialogActivity extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        // Null when nothing is stored. The station is then used without a check, so this dialog
        // expects the confirmation screen to have saved the id first.
        String stationId = PreferencesManager.getSharedPreferences(context).getString("primary_station", null);
        UsersMetadata station = RealmManager.realmManager().getStationById(stationId);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.shortcut_dialog_title)
                .setMessage(getString(R.string.shortcut_dialog_message, station.getAttributes().getStationName()))
                .setPositiveButton(R.string.shortcut_dialog_add, (dialog, which) -> addShortcut(context, station))
                .setNegativeButton(R.string.shortcut_dialog_not_now, null)
                .create();
    }

    private void addShortcut(Context context, UsersMetadata station) {
        // A shortcut's intent needs an action.
        Intent intent = NowPlayingActivity.getCallingIntent(context, station.getId(), false);
        intent.setAction(Intent.ACTION_VIEW);
        // Every station uses the same shortcut id, "primary_station", so pinning a new primary
        // station reuses one id rather than adding another.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "primary_station")
                .setShortLabel(station.getAttributes().getStationName())
                .setIcon(IconCompat.createWithResource(context, R.drawable.small_logo))
                .setIntent(intent)
                .build();
        // This is only a request: the launcher may show its own prompt, and with a null callback
        // the app is not told how it ends.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
