// Stand-in for the Facebook SDK's AccessToken, because the Facebook sign-in service can't run
// here: tokens are issued by the sign-in stand-in (login.LoginManager); a token stops being valid
// once it is no longer the current one (log out or a new sign-in).
package com.facebook;

public class AccessToken {

    private static AccessToken sCurrent;

    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isExpired() {
        return sCurrent != this;
    }
}
