package com.calteto.syrifen_kernel.ui.views;

/**
 * The sign-up / sign-in screen as AuthPresenter sees it.
 */
public interface AuthView {

    void onFacebookLoginSuccessful();

    void onFacebookLoginFailed();

    void sendToHomeScreen();

    void showLoader();

    void hideLoader();
}
