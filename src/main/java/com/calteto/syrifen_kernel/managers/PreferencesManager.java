/*
 * Reads and writes three boolean flags in the private SharedPreferences file syrifen_prefs. Each
 * getter returns false when its key was never written. The tutorial and lets-started flags can
 * only be set to true here, while the profanity filter can be set either way.
 */
package com.calteto.syrifen_kernel.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags, kept in one SharedPreferences file.
 */
public class PreferencesManager {

    private static final String PREFERENCES_NAME = "syrifen_prefs";
    private static final String TUTORIAL_COMPLETED = "tutorial_completed";
    private static final String SHOW_LETS_STARTED = "show_lets_started";
    private static final String PROFANITY_FILTER = "profanity_filter";

    /**
     * Lets other code reach the same file directly.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isTutorialCompleted(Context context) {
        return getSharedPreferences(context).getBoolean(TUTORIAL_COMPLETED, false);
    }

    public static void setCompletedTutorial(Context context) {
        // apply writes to disk asynchronously, but the in-memory value is seen by the next read at
        // once.
        getSharedPreferences(context).edit().putBoolean(TUTORIAL_COMPLETED, true).apply();
    }

    public static boolean isShowLetsStarted(Context context) {
        return getSharedPreferences(context).getBoolean(SHOW_LETS_STARTED, false);
    }

    public static void setShowLetsStarted(Context context) {
        getSharedPreferences(context).edit().putBoolean(SHOW_LETS_STARTED, true).apply();
    }

    public static boolean isProfanityFilterSet(Context context) {
        return getSharedPreferences(context).getBoolean(PROFANITY_FILTER, false);
    }

    public static void setProfanityFilter(Context context, boolean isSet) {
        getSharedPreferences(context).edit().putBoolean(PROFANITY_FILTER, isSet).apply();
    }
}
