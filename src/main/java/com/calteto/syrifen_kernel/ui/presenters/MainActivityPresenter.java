package com.calteto.syrifen_kernel.ui.presenters;

/**
 * Presenter of the multi-station home and the primary-station chooser, shared by them.
 */
public class MainActivityPresenter extends BasePresenter<Object> {

    private static MainActivityPresenter sInstance;

    public static MainActivityPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new MainActivityPresenter();
        }
        return sInstance;
    }
}
