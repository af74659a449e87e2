/*
 * Maps the tags response: a list of Data, each with an id and Attributes.
 */
package com.calteto.syrifen_kernel.model;

import java.util.List;

/**
 * The genre tags that the Browse tab shows.
 */
public class APIResponseTags {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private Attributes attributes;

        public String getId() {
            return id;
        }

        public Attributes getAttributes() {
            return attributes;
        }
    }

    /**
     * Holds an int priority and the eng and cover strings; nothing here sorts by priority. It is
     * separate from the stations' Attributes class in the model package.
     */
    public static class Attributes {
        private int priority;
        private String eng;
        private String cover;

        public int getPriority() {
            return priority;
        }

        public String getEng() {
            return eng;
        }

        public String getCover() {
            return cover;
        }
    }
}
