package com.calteto.syrifen_kernel.ui.views;

/**
 * A home screen as its presenter sees it.
 */
public interface MainActivityView {

    void handleSuccessfulLogout();
}
