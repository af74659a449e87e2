// Stand-in for the Facebook SDK's LoginManager, because the Facebook sign-in service (its login
// activity and servers) can't run here. It signs in the one account set by the system property
// "syrifen.facebook.email": it issues an access token "FB.<base64url(email)>.<random hex>" (the
// backend stand-in and GraphRequest read the email from it) and hands the result, on the main
// thread, to the CallbackManager last registered, as the login activity's result would be.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collection;

public class LoginManager {

    private static final String EMAIL_PROPERTY = "syrifen.facebook.email";
    private static final String DEFAULT_EMAIL = "listener@lamexicanaradio.example";
    /** The request code the Facebook SDK uses for login results. */
    private static final int REQUEST_CODE = 0xface;
    private static final String EXTRA_ERROR = "com.facebook.LoginManager.error";

    private static LoginManager sInstance;

    private CallbackManager mCallbackManager;
    private AccessToken mCurrentToken;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            } else {
                // The token is null when logged out before the result arrived.
                callback.onSuccess(new LoginResult(mCurrentToken));
            }
        });
    }

    public void logOut() {
        mCurrentToken = null;
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent result = new Intent();
        String email = System.getProperty(EMAIL_PROPERTY, DEFAULT_EMAIL);
        if (email.isEmpty()) {
            result.putExtra(EXTRA_ERROR, "no account");
        } else {
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            StringBuilder hex = new StringBuilder();
            for (byte b : random) {
                hex.append(String.format("%02x", b));
            }
            String token = "FB." + Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(email.getBytes(StandardCharsets.UTF_8)) + "." + hex;
            mCurrentToken = new AccessToken(token);
            AccessToken.setCurrentAccessToken(mCurrentToken);
        }
        CallbackManager callbackManager = mCallbackManager;
        new Handler(Looper.getMainLooper()).post(() ->
                callbackManager.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, result));
    }
}
