package com.calteto.syrifen_kernel.model.apiResponseEventsList;

import java.util.List;

/**
 * A weekly show of a station: it airs on the given days of the week (Calendar.SUNDAY = 1 ...
 * Calendar.SATURDAY = 7) at the given time of day.
 */
public class Event {

    private int id;
    private Attributes attributes;

    public int getId() {
        return id;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public static class Attributes {
        private String title;
        private String description;
        private String owner;
        private String image;
        private String startTime;
        private List<Integer> days;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getOwner() {
            return owner;
        }

        public String getImage() {
            return image;
        }

        /**
         * Time of day in HH:mm.
         */
        public String getStartTime() {
            return startTime;
        }

        public List<Integer> getDays() {
            return days;
        }
    }
}
