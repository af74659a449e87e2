// Stand-in for the Facebook SDK's LoginManager, because the Facebook sign-in service (its login
// activity and servers) can't run here. It signs in the one account set by the system property
// "syrifen.facebook.email" (none when unset or empty): the access token it issues is the email in
// base64url (the backend stand-in and GraphRequest read it), and the result goes, on the main
// thread, to the callback last registered, as the login activity's result would.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;

public class LoginManager {

    private static LoginManager sInstance;

    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> callback = mCallback;
        String email = System.getProperty("syrifen.facebook.email", "");
        Handler main = new Handler(Looper.getMainLooper());
        if (email.isEmpty()) {
            main.post(() -> callback.onError(new FacebookException("no Facebook account signed in")));
            return;
        }
        AccessToken token = new AccessToken(Base64.getUrlEncoder().withoutPadding()
                .encodeToString(email.getBytes(StandardCharsets.UTF_8)));
        AccessToken.setCurrentAccessToken(token);
        main.post(() -> callback.onSuccess(new LoginResult(token)));
    }
}
