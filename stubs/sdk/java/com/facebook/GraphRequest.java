// Stand-in for the Facebook SDK's GraphRequest, because the Graph API can't be reached here: the
// "me" request is answered from the access token the sign-in stand-in issued (login.LoginManager),
// which is the account's email in base64url.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /** Answers the "email" field when the "fields" parameter asks for it. */
    public void executeAsync() {
        JSONObject object = new JSONObject();
        if (Arrays.asList(mParameters.getString("fields").split(",")).contains("email")) {
            try {
                object.put("email", new String(Base64.getUrlDecoder().decode(mAccessToken.getToken()), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(object, new GraphResponse()));
    }
}
