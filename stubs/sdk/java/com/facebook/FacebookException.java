// Stand-in for the Facebook SDK's FacebookException, because the Facebook sign-in service can't
// run here (see login.LoginManager).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
