/*
 * Keeps one process-wide LibCore built from the values the host app passes to initCore. getCore
 * returns null until initCore has run, and each later initCore call replaces the earlier instance
 * with a new one. The fields are final, so a new value needs a new initCore call.
 */
package com.calteto.syrifen_kernel;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

/**
 * The app's settings given to the kernel at start: toggles, names, links and the backend.
 */
public class LibCore {

    private static LibCore sCore;

    private final GlobalAppToggle mGlobalAppToggle;
    private final String mShareLink;
    private final String mApiEndPoint;
    private final String mStationGroup;
    private final String mAppId;

    private LibCore(GlobalAppToggle globalAppToggle, String shareLink, String apiEndPoint, String stationGroup,
                    String appId) {
        mGlobalAppToggle = globalAppToggle;
        mShareLink = shareLink;
        mApiEndPoint = apiEndPoint;
        mStationGroup = stationGroup;
        mAppId = appId;
    }

    /**
     * The app name is not used by the kernel.
     */
    public static void initCore(GlobalAppToggle globalAppToggle, String appName, String shareLink,
                                String apiEndPoint, String stationGroup, String appId) {
        sCore = new LibCore(globalAppToggle, shareLink, apiEndPoint, stationGroup, appId);
    }

    /**
     * Returns null before initCore. AppModule dereferences this result on every injection, so
     * initCore must run before any Dagger injection.
     */
    public static LibCore getCore() {
        return sCore;
    }

    public GlobalAppToggle getGlobalAppToggle() {
        return mGlobalAppToggle;
    }

    public String getShareLink() {
        return mShareLink;
    }

    public String getApiEndPoint() {
        return mApiEndPoint;
    }

    public String getStationGroup() {
        return mStationGroup;
    }

    public String getAppId() {
        return mAppId;
    }
}
