/*
 * Turns each app event into one info-level log line. Most methods fix the event name and pass
 * their arguments as values. The formEvent methods take the name from the caller. All of them end
 * in log, so the line format is set in one place.
 */
package com.calteto.syrifen_kernel.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * No analytics service is named by the app, so every event goes to the log under one tag, with
 * its name and values.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    private static void log(String event, Object... values) {
        // The line is the name, a space and the values' array text: log("wheel_chat", "12") gives
        // "wheel_chat [12]", and log("user_log_in") gives "user_log_in []". A single null value
        // prints as "[null]".
        Log.i(TAG, event + " " + Arrays.toString(values));
    }

    /**
     * Logs the same line as formEventTotalActvity; the two differ only by name.
     */
    public static void formEventEngUser(String event, String action) {
        log(event, action);
    }

    /**
     * The values keep the order action then subEvent, e.g. "[open, share]".
     */
    public static void formEventEngUserSubEvent(String event, String action, String subEvent) {
        log(event, action, subEvent);
    }

    public static void formEventTotalActvity(String event, String action) {
        log(event, action);
    }

    /**
     * The age is boxed to an Integer and printed as a number, e.g. "[34]".
     */
    public static void formEventWithAge(String event, int age) {
        log(event, age);
    }

    public static void formEventWithId(String event, String id) {
        log(event, id);
    }

    /**
     * The values appear in this order: station id, gender, birthday, each as passed in.
     */
    public static void trackMainOpenStation(String stationId, String gender, String birthday) {
        log("main_open_station", stationId, gender, birthday);
    }

    public static void trackStationAddToFavorites(String stationId) {
        log("station_add_to_favorites", stationId);
    }

    public static void trackStationRemoveFromFavorites(String stationId) {
        log("station_remove_from_favorites", stationId);
    }

    public static void trackStationShowShare(String stationId) {
        log("station_show_share", stationId);
    }

    public static void trackStationShowWheel(String stationId) {
        log("station_show_wheel", stationId);
    }

    public static void trackStationHideWheel(String stationId) {
        log("station_hide_wheel", stationId);
    }

    /**
     * Events without a station print an empty value list.
     */
    public static void trackUserActivate() {
        log("user_activate");
    }

    public static void trackUserFacebookSignIn() {
        log("user_facebook_sign_in");
    }

    public static void trackUserFacebookSignUp() {
        log("user_facebook_sign_up");
    }

    public static void trackUserLogIn() {
        log("user_log_in");
    }

    public static void trackUserLogOut() {
        log("user_log_out");
    }

    public static void trackWheelChat(String stationId) {
        log("wheel_chat", stationId);
    }

    public static void trackWheelFacebook(String stationId) {
        log("wheel_facebook", stationId);
    }

    public static void trackWheelInfo(String stationId) {
        log("wheel_info", stationId);
    }

    public static void trackWheelInstagram(String stationId) {
        log("wheel_instagram", stationId);
    }

    public static void trackWheelPhone(String stationId) {
        log("wheel_phone", stationId);
    }

    public static void trackWheelPodcast(String stationId) {
        log("wheel_podcast", stationId);
    }

    public static void trackWheelRadioChart(String stationId) {
        log("wheel_radio_chart", stationId);
    }

    public static void trackWheelSchedule(String stationId) {
        log("wheel_schedule", stationId);
    }

    public static void trackWheelTwitter(String stationId) {
        log("wheel_twitter", stationId);
    }

    public static void trackWheelWeather(String stationId) {
        log("wheel_weather", stationId);
    }
}
