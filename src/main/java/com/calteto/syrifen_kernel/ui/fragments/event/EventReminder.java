package com.calteto.syrifen_kernel.ui.fragments.event;

import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.google.gson.Gson;

import java.util.GregorianCalendar;

import io.realm.annotations.PrimaryKey;

/**
 * A stored reminder for one event (one per event id): when the event starts, how many minutes
 * before it to notify, and whether to repeat every week.
 */
public class EventReminder {

    @PrimaryKey
    private String eventId;
    private String title;
    private String stationName;
    private String stationId;
    private long time;
    private int inAdvance;
    private boolean repeat;
    // The whole event as JSON, so the followed shows can open it again.
    private String eventJson;

    public String getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public String getStationName() {
        return stationName;
    }

    /**
     * Start of the event occurrence, in millis.
     */
    public long getTime() {
        return time;
    }

    /**
     * Minutes before the start.
     */
    public int getInAdvance() {
        return inAdvance;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public Event getEvent() {
        return new Gson().fromJson(eventJson, Event.class);
    }

    public static class Builder {

        private final EventReminder mReminder = new EventReminder();

        public Builder atTime(GregorianCalendar calendar) {
            mReminder.time = calendar.getTimeInMillis();
            return this;
        }

        public Builder inAdvance(int minutes) {
            mReminder.inAdvance = minutes;
            return this;
        }

        public Builder withEvent(Event event) {
            mReminder.eventId = String.valueOf(event.getId());
            mReminder.title = event.getAttributes().getTitle();
            mReminder.eventJson = new Gson().toJson(event);
            return this;
        }

        public Builder shouldRepeat(boolean repeat) {
            mReminder.repeat = repeat;
            return this;
        }

        public Builder forStation(String stationName) {
            mReminder.stationName = stationName;
            return this;
        }

        public Builder setStationId(String stationId) {
            mReminder.stationId = stationId;
            return this;
        }

        public EventReminder build() {
            return mReminder;
        }
    }
}
