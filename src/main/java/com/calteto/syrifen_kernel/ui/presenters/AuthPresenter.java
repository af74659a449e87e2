package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.views.AuthView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Response;

/**
 * Sign up and sign in: own account (name and email; temporary password) and Facebook. A
 * successful sign-in stores the user and its JWT.
 */
public class AuthPresenter extends BasePresenter<AuthView> {

    private static AuthPresenter sInstance;

    public static AuthPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new AuthPresenter();
        }
        return sInstance;
    }

    /**
     * Creates the account and signs it in; then home. A refused email is told with a toast.
     */
    public void signUp(Context context, String firstName, String lastName, String email) {
        showLoader();
        ApiManager.signUp(context, firstName, lastName, email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onSignedIn(context, response, R.string.auth_sign_up_failed),
                        throwable -> onCallFailed(context));
    }

    /**
     * Asks the backend to send a temporary password to the email; then the step that takes it.
     */
    public void requestTempPassword(Context context, FragmentManager fragmentManager, String email) {
        showLoader();
        ApiManager.requestTempPassword(context, email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoader();
                    if (response.isSuccessful()) {
                        NavigationManager.getInstance().showEnterTempPasswordFragment(fragmentManager, email);
                    } else {
                        Toast.makeText(context, R.string.auth_no_account, Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> onCallFailed(context));
    }

    /**
     * Signs in with the temporary password; then home. A wrong password is told with a toast.
     */
    public void activate(Context context, String email, String tempPassword) {
        showLoader();
        ApiManager.activate(context, email, tempPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onSignedIn(context, response, R.string.auth_wrong_temp_password),
                        throwable -> onCallFailed(context));
    }

    /**
     * Signs in with a Facebook token; email null lets the backend read it from the token.
     */
    public void loginWithFacebook(Context context, String token, String email, String unused) {
        showLoader();
        ApiManager.loginWithFacebook(context, token, email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoader();
                    boolean saved = saveUser(response);
                    if (getView() == null) return;
                    if (saved) {
                        getView().onFacebookLoginSuccessful();
                    } else {
                        getView().onFacebookLoginFailed();
                    }
                }, throwable -> {
                    hideLoader();
                    if (getView() != null) {
                        getView().onFacebookLoginFailed();
                    }
                });
    }

    private void onSignedIn(Context context, Response<ApiResponseActivate> response, int failureMessage) {
        hideLoader();
        if (saveUser(response)) {
            if (getView() != null) {
                getView().sendToHomeScreen();
            }
        } else {
            Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void onCallFailed(Context context) {
        hideLoader();
        Toast.makeText(context, R.string.auth_connection_failed, Toast.LENGTH_SHORT).show();
    }

    private boolean saveUser(Response<ApiResponseActivate> response) {
        if (!response.isSuccessful()) {
            return false;
        }
        RealmManager.realmManager().saveUser(response.body().getData(), response.body().getMeta());
        return true;
    }

    private void showLoader() {
        if (getView() != null) {
            getView().showLoader();
        }
    }

    private void hideLoader() {
        if (getView() != null) {
            getView().hideLoader();
        }
    }
}
