// Stand-in for the Facebook SDK's GraphResponse, because the Graph API can't be reached here
// (see GraphRequest).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mObject;
    private final String mError;

    GraphResponse(JSONObject object, String error) {
        mObject = object;
        mError = error;
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + (mError != null ? "error " + mError : mObject) + "}";
    }
}
