package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;
import android.util.Log;

import com.calteto.syrifen_kernel.rest.ApiManager;

/**
 * Holds the screen a presenter reports to. The view is null while no screen is attached.
 */
public class BasePresenter<V> {

    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    /**
     * Signs the session out at the backend (the homes have already logged out locally); the
     * result is only logged.
     */
    public void logout(Context context, String jwt) {
        ApiManager.logout(context, jwt)
                .subscribe(response -> Log.d("BasePresenter", "logout: " + response.code()),
                        e -> Log.w("BasePresenter", "logout", e));
    }
}
