// Stand-in for the Facebook SDK's FacebookCallback, because the Facebook sign-in service can't run
// here (see login.LoginManager).
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
