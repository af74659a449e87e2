// Stand-in for the Facebook SDK's GraphRequest, because the Graph API can't be reached here: the
// "me" request is answered from the access token the sign-in stand-in issued (login.LoginManager),
// whose middle part is the account's email in base64url: "FB.<base64url(email)>.<random hex>".
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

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

    public void executeAsync() {
        JSONObject object = null;
        String error = null;
        if (mAccessToken == null || mAccessToken.isExpired()) {
            error = "Error validating access token";
        } else {
            try {
                String email = new String(Base64.getUrlDecoder().decode(mAccessToken.getToken().split("\\.")[1]),
                        StandardCharsets.UTF_8);
                object = new JSONObject();
                // "id" is always answered, like the Graph API does.
                object.put("id", String.valueOf(email.hashCode() & 0x7fffffff));
                String fields = mParameters.getString("fields", "");
                for (String field : fields.split(",")) {
                    if (field.trim().equals("email")) {
                        object.put("email", email);
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        JSONObject answer = object;
        GraphResponse response = new GraphResponse(answer, error);
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(answer, response));
    }
}
