package com.calteto.syrifen_kernel.ui.views;

/**
 * A home that shows its signed-out state after a logout.
 */
public interface MainActivityView {

    void handleSuccessfulLogout();
}
