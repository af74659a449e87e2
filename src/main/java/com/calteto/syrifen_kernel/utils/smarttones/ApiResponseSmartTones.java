package com.calteto.syrifen_kernel.utils.smarttones;

import java.util.List;

/**
 * The smart tones (wallet pages) of a station.
 */
public class ApiResponseSmartTones {

    private List<SmartTone> data;

    public List<SmartTone> getData() {
        return data;
    }

    /**
     * One smart tone: a self-contained html page with its title; uri is the page's base path.
     */
    public static class SmartTone {
        private String title;
        private String html;
        private String uri;

        public String getTitle() {
            return title;
        }

        public String getHtml() {
            return html;
        }

        public String getUri() {
            return uri;
        }
    }
}
