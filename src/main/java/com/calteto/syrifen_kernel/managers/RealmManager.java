/*
 * Wraps Realm's default instance for three kinds of records: stations (UsersMetadata), one
 * signed-in user with its session, and EventReminder entries looked up by eventId. Each write runs
 * inside executeTransaction, and each read queries the default instance. saveUser and logout clear
 * both user tables together, so at most one account and one session exist at a time.
 * isUserLoggedIn needs both of them present.
 */
package com.calteto.syrifen_kernel.managers;

import android.content.Context;

import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;

import java.util.List;

import io.realm.Realm;

/**
 * The app's stored data in Realm: the stations, the signed-in user with its session, and the
 * event reminders. Objects read here are copies: a change is kept only when saved again.
 */
public class RealmManager {

    /**
     * Created on the first realmManager call. The class has no fields, so every instance would
     * behave the same.
     */
    private static RealmManager sRealmManager;

    public static RealmManager realmManager() {
        if (sRealmManager == null) {
            sRealmManager = new RealmManager();
        }
        return sRealmManager;
    }

    /** Stores the stations; a station already stored keeps its favourite flag. */
    public void saveUsers(List<UsersMetadata> users) {
        // Each incoming station is looked up by id first, and the stored favourite flag is copied
        // onto it before insertOrUpdate overwrites the row. Example: if id 7 is stored as a
        // favourite and arrives with favorite false, it is saved as true. A station not yet stored
        // keeps the flag it arrived with.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            for (UsersMetadata user : users) {
                UsersMetadata stored = realm.where(UsersMetadata.class).equalTo("id", user.getId()).findFirst();
                if (stored != null) {
                    // The incoming object is changed in place, so the caller's list also sees the
                    // stored flag.
                    user.getAttributes().setFavorite(stored.getAttributes().isFavorite());
                }
                realm.insertOrUpdate(user);
            }
        });
    }

    public List<UsersMetadata> getStations() {
        // No sort is applied; the order is Realm's own.
        return Realm.getDefaultInstance().where(UsersMetadata.class).findAll();
    }

    public List<UsersMetadata> getFavorites() {
        // Filters on the nested path attributes.favorite, so that field's name must not change.
        return Realm.getDefaultInstance().where(UsersMetadata.class).equalTo("attributes.favorite", true).findAll();
    }

    public UsersMetadata getStationById(String id) {
        // Null when no station has this id.
        return Realm.getDefaultInstance().where(UsersMetadata.class).equalTo("id", id).findFirst();
    }

    /** The station of a single-station app: the first one stored. */
    public UsersMetadata getUserMetaData() {
        // No sort is applied, so "first" is whichever row Realm returns first.
        return Realm.getDefaultInstance().where(UsersMetadata.class).findFirst();
    }

    /** Sets the flag on the given station and stores it. */
    public void setFavorite(Context context, UsersMetadata station, boolean favorite) {
        // The flag is set on the passed object before the transaction. The whole station is then
        // written over the stored row with the same id.
        station.getAttributes().setFavorite(favorite);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(station));
    }

    /** Stores the signed-in user and its session in place of any earlier one. */
    public void saveUser(ApiResponseActivateData user, ApiResponseActivateMeta meta) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            // Without these deletes, a new account id would leave the old row beside it, since
            // insertOrUpdate matches only on the primary key.
            realm.delete(ApiResponseActivateData.class);
            realm.delete(ApiResponseActivateMeta.class);
            realm.insertOrUpdate(user);
            realm.insertOrUpdate(meta);
        });
    }

    public ApiResponseActivateData getUser() {
        return Realm.getDefaultInstance().where(ApiResponseActivateData.class).findFirst();
    }

    public ApiResponseActivateMeta getUserMeta() {
        return Realm.getDefaultInstance().where(ApiResponseActivateMeta.class).findFirst();
    }

    public boolean isUserLoggedIn() {
        // False if either record is missing, such as an account row without a session.
        return getUser() != null && getUserMeta() != null;
    }

    public void logout() {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(ApiResponseActivateData.class);
            realm.delete(ApiResponseActivateMeta.class);
        });
    }

    public void saveEventReminder(EventReminder reminder) {
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(reminder));
    }

    public void deleteEventReminder(String eventId) {
        // Removes every reminder with that eventId, whether zero or many, with no error when none
        // match.
        Realm.getDefaultInstance().executeTransaction(realm ->
                realm.where(EventReminder.class).equalTo("eventId", eventId).findAll().deleteAllFromRealm());
    }

    public EventReminder getEventReminder(String eventId) {
        // Null when no reminder has this eventId.
        return Realm.getDefaultInstance().where(EventReminder.class).equalTo("eventId", eventId).findFirst();
    }

    public List<EventReminder> getEventReminders() {
        return Realm.getDefaultInstance().where(EventReminder.class).findAll();
    }
}
