package com.calteto.syrifen_kernel.ui.presenters;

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
}
