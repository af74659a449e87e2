package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;
import android.util.Log;

import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.rest.ApiManager;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads the events of a genre or of a station.
 */
public class EventsPresenter extends BasePresenter<Object> {

    public interface EventsListener {
        void onEventsLoaded(List<Event> events);
    }

    /**
     * Either genre or stationId may be null. The listener is called on the main thread; errors
     * are only logged.
     */
    public void getEvents(Context context, String genre, String stationId, EventsListener listener) {
        ApiManager.getEvents(context, genre, stationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        listener.onEventsLoaded(response.body().getData());
                    }
                }, e -> Log.e("EventsPresenter", "getEvents", e));
    }
}
