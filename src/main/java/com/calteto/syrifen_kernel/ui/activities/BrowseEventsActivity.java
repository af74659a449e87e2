/*
 * Shows the events for the genre passed in the intent, with a detail view pushed on the back
 * stack. The reminder dialogs either save an EventReminder in Realm and schedule an alarm through
 * AlarmHelper, or delete both. Before scheduling, the bell-icon variant checks the exact-alarm
 * permission. If it is missing, the reminder is kept in mPendingReminder and the launcher asks for
 * it; the launcher's callback sets the alarm once it is granted. Dates picked in the week fragment
 * are passed on to the events fragment.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.fragments.WeekFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventDetailFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.calteto.syrifen_kernel.ui.fragments.event.EventsFragment;
import com.calteto.syrifen_kernel.ui.presenters.EventsPresenter;
import com.calteto.syrifen_kernel.utils.AlarmHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class BrowseEventsActivity extends BaseActivity<EventsPresenter>
        implements EventsFragment.EventsFragmentInteractionListener, WeekFragment.OnFragmentInteractionListener, EventDetailFragment.OnFragmentInteractionListener {

  String genre;
  Fragment eventsFragment;
  DrawerLayout drawer;
  /**
   * Read both by hasPermissions and by the launcher request, so adding a permission here affects
   * both.
   */
  private final String[] permissions = new String[]{Manifest.permission.SCHEDULE_EXACT_ALARM};
  /**
   * The reminder saved while the permission was asked for; its alarm is set once it is granted.
   */
  private EventReminder mPendingReminder;
  /**
   * Registered in a field initializer, because registerForActivityResult must be called before the
   * activity reaches STARTED.
   */
  private final ActivityResultLauncher<String[]> requestPermissionLauncher =
          registerForActivityResult(new ActivityResultContracts
                          .RequestMultiplePermissions(), result -> {
            if (result != null) {
              // Boolean.TRUE.equals also treats a missing key (null) as not granted.
              if (Boolean.TRUE.equals(result.get(Manifest.permission.SCHEDULE_EXACT_ALARM))) {
                if (mPendingReminder != null) {
                  AlarmHelper.setAlarm(this, mPendingReminder);
                }
              } else if (Boolean.FALSE.equals(result.get(Manifest.permission.SCHEDULE_EXACT_ALARM))
                      && !shouldShowRequestPermissionRationale(Manifest.permission.SCHEDULE_EXACT_ALARM)) {
                // The user has denied the permission and selected the option "Don't ask again".
                final Dialog dialog = new Dialog(this);
                // Reuses a shared dialog layout and replaces its heading and its second button's
                // text.
                dialog.setContentView(R.layout.layout_chat_ban_dialog);
                dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.rounded_corner_dialog));
                dialog.setCanceledOnTouchOutside(false);
                FrameLayout close = dialog.findViewById(R.id.close_container);
                TextView heading = dialog.findViewById(R.id.textHeading);
                TextView ok = dialog.findViewById(R.id.ok);
                TextView dispute = dialog.findViewById(R.id.dispute);
                heading.setText("To Set Alarm You have to allow permission");
                dispute.setText("No, thank you");
                close.setOnClickListener(view -> dialog.dismiss());
                // Opens this package's app-details settings page. The flags keep that screen out
                // of this task's history and out of recents.
                ok.setOnClickListener(view -> {
                  dialog.dismiss();
                  Intent intent = new Intent();
                  intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                  intent.addCategory(Intent.CATEGORY_DEFAULT);
                  intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                  intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                  startActivity(intent);
                });
                dispute.setOnClickListener(view -> {
                  Toast.makeText(this, "Cannot rset Alarm.Allow permission first", Toast.LENGTH_SHORT).show();
                  dialog.dismiss();
                });
                dialog.show();
              } else {
                // Reached when the user denied but the rationale can still be shown, or when the
                // result has no entry for the permission.
                Toast.makeText(this, "Permissions denied. Cannot set alarm.", Toast.LENGTH_SHORT).show();
              }
            }
          });

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // Either extra may be null when absent. The values are passed to the fragment and title as
    // they are.
    genre = intent.getStringExtra("genre");
    final String title = intent.getStringExtra("title");
    eventsFragment = EventsFragment.newInstanceFromGenre(genre);
    // These lookups need the layout (see getLayoutId) to be in place once super.onCreate returns.
    drawer = findViewById(R.id.drawer_layout);
    LottieAnimationView icon = findViewById(R.id.now_playing_anim_icon);
    // The shared layout's now-playing icon and search bar are hidden on this screen.
    icon.setVisibility(View.GONE);
    final Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.fx_back_arrow_bar);
      actionBar.setTitle(title);
      toolbar.setTitleTextColor(Color.WHITE);
    }

    final RelativeLayout search = findViewById(R.id.search_bar_container);
    search.setVisibility(View.GONE);
    // commitAllowingStateLoss does not throw if the state has already been saved.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.fragment_container, eventsFragment)
        .commitAllowingStateLoss();

  }

  @Override
  public void showEventDetails(EventWrapper eventWrapper, UsersMetadata usersMetadata) {
    // Replaces the list and adds the change to the back stack, so back returns to the list.
    mFragmentManager.beginTransaction().replace(R.id.fragment_container, EventDetailFragment.getInstance(
            eventWrapper,
            RealmManager.realmManager().getStationById(eventWrapper.getEvent().getAttributes().getOwner())
        ))
        .addToBackStack(null)
        .commit();
  }

  @Override
  public void showReminderDialog(EventWrapper eventWrapper, UsersMetadata usersMetadata, ImageView bellIcon) {
    Event event = eventWrapper.getEvent();
    String eventTitle = event.getAttributes().getTitle();
    // 12-hour format with a marker. For example, 5 March at 14:30 prints as "05.03 02:30 PM" in an
    // English locale.
    SimpleDateFormat format = new SimpleDateFormat("dd.MM hh:mm aa");
    format.setTimeZone(Calendar.getInstance().getTimeZone());
    String eventDate = format.format(eventWrapper.getEventDate().getTime());
    // The callback gets the advance amount and a repeat flag as ints; any nonzero isRepeat means
    // repeat.
    PopupUtils.showReminderDialog(this, eventTitle, eventDate, (reminderInAdvance, isRepeat) -> {
      String stationId = eventWrapper.getEvent().getAttributes().getOwner();
      UsersMetadata station = RealmManager.realmManager().getStationById(stationId);

      // An unknown station or an advance of 0 counts as removal. The reminder is deleted by its
      // stringified event id, the alarm is cancelled, and the bell shows passive.
      if(station!=null && reminderInAdvance != 0){
        GregorianCalendar eventTime = eventWrapper.getEventDate();
        eventTime.setTimeZone(Calendar.getInstance().getTimeZone());
        EventReminder eventReminder = new EventReminder.Builder()
                .atTime(eventTime)
                .inAdvance(reminderInAdvance)
                .withEvent(event)
                .shouldRepeat(isRepeat!=0)
                .forStation(station.getAttributes().getStationName())
                .setStationId(station.getId())
                .build();

        // Saved before the permission check, so the reminder persists even if the permission is
        // denied; only the alarm waits.
        RealmManager.realmManager().saveEventReminder(eventReminder);
        if (hasPermissions()) {
          AlarmHelper.setAlarm(this, eventReminder);
        } else {
          // Otherwise the launcher's callback sets it once the permission is granted.
          mPendingReminder = eventReminder;
          requestPermissionLauncher.launch(permissions);
        }

        // Shows the active bell as soon as the reminder is saved, even while its alarm is still
        // waiting for the permission.
        bellIcon.setImageResource(R.drawable.bell_active);
      }else{
        // The event id as a string is the key shared by the Realm reminder and the alarm.
        String eventId = String.valueOf(event.getId());
        RealmManager.realmManager().deleteEventReminder(eventId);
        AlarmHelper.deleteAlarm(this, eventId);
        bellIcon.setImageResource(R.drawable.bell_passive);
      }

    });
  }

  @Override
  public void showReminderDialog(EventWrapper eventWrapper, UsersMetadata usersMetadata) {
    // Same save-or-delete logic as the overload above, but it calls setAlarm without checking the
    // permission and changes no icon.
    Event event = eventWrapper.getEvent();
    String eventTitle = event.getAttributes().getTitle();
    SimpleDateFormat format = new SimpleDateFormat("dd.MM hh:mm aa");
    format.setTimeZone(Calendar.getInstance().getTimeZone());
    String eventDate = format.format(eventWrapper.getEventDate().getTime());
    PopupUtils.showReminderDialog(this, eventTitle, eventDate, (reminderInAdvance, isRepeat) -> {
      String stationId = eventWrapper.getEvent().getAttributes().getOwner();
      UsersMetadata station = RealmManager.realmManager().getStationById(stationId);

      if(station!=null && reminderInAdvance != 0){
        GregorianCalendar eventTime = eventWrapper.getEventDate();
        eventTime.setTimeZone(Calendar.getInstance().getTimeZone());
        EventReminder reminder = new EventReminder.Builder()
                .atTime(eventTime)
                .inAdvance(reminderInAdvance)
                .withEvent(event)
                .shouldRepeat(isRepeat!=0)
                .forStation(station.getAttributes().getStationName())
                .setStationId(station.getId())
                .build();

        RealmManager.realmManager().saveEventReminder(reminder);
        AlarmHelper.setAlarm(this, reminder);
      }else{
        String eventId = String.valueOf(event.getId());
        RealmManager.realmManager().deleteEventReminder(eventId);
        AlarmHelper.deleteAlarm(this, eventId);
      }

    });
  }

  /**
   * Returns true only if every entry in permissions is granted.
   */
  private boolean hasPermissions() {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(this, permission)
              != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected EventsPresenter createPresenter() {
    return new EventsPresenter();
  }


  /**
   * The cast holds because onCreate always creates eventsFragment as an EventsFragment.
   */
  @Override
  public void onDateSelected(GregorianCalendar calendar, int index) {
    ((EventsFragment) eventsFragment).onDateSelected(calendar, index);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home item is handled, and true is returned for every item.
    switch (item.getItemId()){
      case android.R.id.home:
        onBackPressed();
    }

    return true;
  }

  @Override
  public void onBackPressed() {
    // Back closes an open drawer first, and only otherwise falls through to the default handling.
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }
}
