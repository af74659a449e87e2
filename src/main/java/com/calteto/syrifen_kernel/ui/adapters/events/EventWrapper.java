package com.calteto.syrifen_kernel.ui.adapters.events;

import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One occurrence of a weekly event: the event and the day it airs on, at the event's start time.
 */
public class EventWrapper {

    private final Event mEvent;
    private final GregorianCalendar mEventDate;

    public EventWrapper(Event event, GregorianCalendar eventDate) {
        mEvent = event;
        mEventDate = (GregorianCalendar) eventDate.clone();
        // "HH:mm" of the event on the given day.
        String[] time = event.getAttributes().getStartTime().split(":");
        mEventDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        mEventDate.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        mEventDate.set(Calendar.SECOND, 0);
        mEventDate.set(Calendar.MILLISECOND, 0);
    }

    public Event getEvent() {
        return mEvent;
    }

    public GregorianCalendar getEventDate() {
        return mEventDate;
    }
}
