package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;

import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.views.MainActivityView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter of the multi-station homes: the API logout.
 */
public class MainActivityPresenter extends BasePresenter<MainActivityView> {

    private static MainActivityPresenter sInstance;

    public static MainActivityPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new MainActivityPresenter();
        }
        return sInstance;
    }

    /**
     * Signs the session out at the backend. The screens attach themselves without being a
     * MainActivityView, so the view is told only when it is one.
     */
    public void logout(Context context, String jwt) {
        ApiManager.logout(context, jwt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Object view = getView();
                    if (response.isSuccessful() && view instanceof MainActivityView) {
                        ((MainActivityView) view).handleSuccessfulLogout();
                    }
                }, Throwable::printStackTrace);
    }
}
