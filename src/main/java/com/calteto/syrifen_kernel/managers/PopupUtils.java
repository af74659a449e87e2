/*
 * Builds and shows the app's AlertDialogs from the caller's Context. In each one the positive
 * button runs a caller-supplied callback, and the negative button only closes the dialog. The
 * reminder dialog first maps the chosen list position to minutes through REMINDER_MINUTES, then
 * calls its ReminderListener.
 */
package com.calteto.syrifen_kernel.managers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;

/**
 * The app's small dialogs.
 */
public class PopupUtils {

    // Minutes before the event for each item of R.array.reminder_choices; 0 = no reminder.
    private static final int[] REMINDER_MINUTES = {0, 5, 15, 30, 60};

    /**
     * Called once, when OK is pressed; Cancel or dismissing the dialog does not call it.
     */
    public interface ReminderListener {
        void onReminderSet(int inAdvance, int repeat);
    }

    /**
     * Asks how long before the event to remind and whether to repeat every week. OK hands the
     * minutes (0 = no reminder) and the repeat flag (1 or 0) to the listener.
     */
    public static void showReminderDialog(Context context, String title, String time, ReminderListener listener) {
        // Inflated without a parent; only the repeat checkbox is read from it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reminder, null);
        CheckBox repeat = view.findViewById(R.id.reminder_repeat);
        // 15 minutes before is chosen until the user picks another item.
        final int[] choice = {2};
        // choice is a one-element array so the click lambda can change it, since a lambda cannot
        // assign a local. Example: a tap on position 3 sets choice[0] to 3, and OK then sends
        // REMINDER_MINUTES[3] = 30, plus 1 if repeat is checked. R.array.reminder_choices needs at
        // most five items, or the lookup throws.
        new AlertDialog.Builder(context)
                .setTitle(title + " - " + time)
                .setSingleChoiceItems(R.array.reminder_choices, choice[0], (dialog, which) -> choice[0] = which)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        listener.onReminderSet(REMINDER_MINUTES[choice[0]], repeat.isChecked() ? 1 : 0))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * onYes runs only when Yes is tapped.
     */
    public static void showLogoutOption(Context context, String message, DialogInterface.OnClickListener onYes) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.popup_yes, onYes)
                .setNegativeButton(R.string.popup_no, null)
                .show();
    }

    /**
     * The station and its attributes must be non-null. The station name is formatted into
     * popup_call_title, and the phone number becomes the message.
     */
    public static void showCallPopup(Context context, UsersMetadata station, DialogInterface.OnClickListener onCall) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.popup_call_title, station.getAttributes().getStationName()))
                .setMessage(station.getAttributes().getStationPhone())
                .setPositiveButton(R.string.popup_call, onCall)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showPermissionRationaleDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
