/*
 * Picks the starting auth screen from whichever intent extra is present, or goes straight to home
 * when none is. It also runs the Facebook login flow. The fragment callbacks set the mode flags
 * and start a login. The result comes back through onActivityResult into callbackManager, and a
 * successful login triggers a Graph request for the user's email. Depending on mIsClickedOnSignIn,
 * that email either opens the sign-up email fragment or goes to the presenter as a direct login.
 * The AuthView methods handle the loader and what happens after login succeeds or fails.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.fragments.auth.LetsGetStartedFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignInFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignUpFragment;
import com.calteto.syrifen_kernel.ui.presenters.AuthPresenter;
import com.calteto.syrifen_kernel.ui.views.AuthView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Login/Sign Up
 */
public class AuthActivity extends BaseActivity<AuthPresenter> implements
        SignUpFragment.SignUpInteractionListener, SignInFragment.SignInInteractionListener,
        LetsGetStartedFragment.GetStartedInteractionListener, AuthView {

  /**
   * Set to true by every Facebook entry point. After a successful login it decides whether to open
   * home with a cleared stack before finishing, rather than only finishing back to the caller.
   */
  private boolean mIsLetsGetStarted;
  private boolean shouldMakeApiCall;
  /**
   * Gets each login activity result from onActivityResult. The callback registered on it turns
   * that result into onSuccess, onCancel or onError.
   */
  private CallbackManager callbackManager;
  /**
   * Filled in the Graph callback, after the token arrives.
   */
  private String email;
  /**
   * Set only by onFacebookSignIn. In the Graph callback, false opens the email fragment with the
   * token and email, and true logs in through the presenter.
   */
  private boolean mIsClickedOnSignIn;
  /**
   * Stored in onSuccess so the Graph callback, which runs later, can pass it on.
   */
  private String token;
  /**
   * Built the first time showLoader runs, then reused.
   */
  private AlertDialog loadingIndicator;

  @Inject
  GlobalAppToggle mGlobalAppToggle;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection has to happen before the else branch reads mGlobalAppToggle.
    DaggerCore.getComponent().inject(this);
    final NavigationManager nm = NavigationManager.getInstance();
    // Only whether a key is present matters, and the first match wins. For example, an intent
    // carrying both LOG_IN and SIGN_UP shows the log-in fragment.
    if (getIntent().hasExtra("LOG_IN")) {
      nm.showLogInFragment(mFragmentManager);
    } else if (getIntent().hasExtra("SIGN_UP")) {
      nm.showSignUpFragmentNoBackStack(mFragmentManager);
    } else if (getIntent().hasExtra("GET_STARTED")) {
      nm.showGetStatedFragment(mFragmentManager);
    } else {
      nm.sendToHomeScreen(this, mGlobalAppToggle.isSingleStation());
    }

    // Runs on every path, the home redirect included, so a login result always has a
    // callbackManager to go to.
    facebookCallBack();
  }

  private void facebookCallBack() {
    // Each call creates a new manager and registers a new callback on the LoginManager singleton.
    // getFacebookEmail calls this again after logging out.
    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
              @Override
              public void onSuccess(LoginResult loginResult) {
                token = loginResult.getAccessToken().getToken();
                getFacebookEmail(loginResult.getAccessToken());
              }

              @Override
              public void onCancel() {
              }

              @Override
              public void onError(FacebookException exception) {
                // Errors are only logged: no message reaches the user and the loader is left as it
                // is.
                Log.e("StatckPrintError", "" + exception.getMessage());
                exception.printStackTrace();
              }
            });

  }

  private void getFacebookEmail(AccessToken accessToken) {
    // A null or expired token sends no Graph request. Instead the session is logged out and the
    // callback is registered again.
    if (accessToken != null && !accessToken.isExpired()) {
      GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
          // If the response object is null or has no "email" key, the exception is caught and
          // printed, and neither branch runs.
          try {
            Log.e("CheckDataemailCheckData", "" + object);
            email = object.getString("email");

            if (!mIsClickedOnSignIn) {
              NavigationManager.getInstance().showEmailFragmentFacebook(getSupportFragmentManager(), token, email);
            } else {
              // Sign-in passes only the token; the last two arguments are null.
              getPresenter().loginWithFacebook(AuthActivity.this, token, null, null);
            }


          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      });

      // Restricts the /me request to the email field.
      Bundle parameters = new Bundle();
      parameters.putString("fields", "email");
      request.setParameters(parameters);
      request.executeAsync();
    } else {
      LoginManager.getInstance().logOut();
      facebookCallBack();
    }
  }

  @Override
  public void onSyriFenSignUp() {
    NavigationManager.getInstance().showNameFragmentBackStack(mFragmentManager);
  }

  @Override
  public void onSyriFenSignIn() {
    NavigationManager.getInstance().showRequestTempPasswordFragment(mFragmentManager);
  }

  @Override
  public void onFacebookSignUp() {
    // Both overloads do the same thing; the boolean argument is not read.
    mIsLetsGetStarted = true;
    AnalyticsHelper.trackUserFacebookSignUp();
    loginWithFacebook();

  }

  @Override
  public void onFacebookSignUp(boolean checkFacebookPermissions) {
    mIsLetsGetStarted = true;
    AnalyticsHelper.trackUserFacebookSignUp();
    loginWithFacebook();
  }

  @Override
  public void onFacebookSignIn() {
    mIsLetsGetStarted = true;
    mIsClickedOnSignIn = true;
    AnalyticsHelper.trackUserFacebookSignIn();
    loginWithFacebook();
  }

  private void loginWithFacebook() {
    // Clears any current Facebook session so the permission request starts a new login.
    LoginManager.getInstance().logOut();
    ArrayList<String> permissionNeeds = new ArrayList<>(2);
    permissionNeeds.add("email");
    permissionNeeds.add("public_profile");
    LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Without this forwarding, the registered FacebookCallback never fires.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_auth;
  }

  @Override
  protected AuthPresenter createPresenter() {
    return AuthPresenter.getInstance();
  }

  @Override
  public void onFacebookLoginSuccessful() {
    // Marks the tutorial complete and logs the analytics events. RESULT_OK is set so that a caller
    // waiting on this activity sees the success once finish runs.
    PreferencesManager.setCompletedTutorial(this);
    AnalyticsHelper.formEventEngUser("Engaged Listeners", "Logged In");
    AnalyticsHelper.formEventTotalActvity("Total Activity", "Total logins");
    AnalyticsHelper.trackUserLogIn();
    setResult(RESULT_OK);
    if (mIsLetsGetStarted) {
      NavigationManager.getInstance().sendToClearStackHomeActivity(this, mGlobalAppToggle.isSingleStation());
    }
    finish();
  }

  @Override
  public void onFacebookLoginFailed() {
    Toast.makeText(this, "Failed to login through Facebook", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void sendToHomeScreen() {
    PreferencesManager.setCompletedTutorial(this);
    NavigationManager.getInstance().sendToClearStackHomeActivity(this, mGlobalAppToggle.isSingleStation());
    finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (shouldMakeApiCall) {

      shouldMakeApiCall = false;
    }

  }

  @Override
  public void showLoader() {
    // Non-cancelable, so back cannot dismiss it. The isShowing check stops a second show() call on
    // the same dialog.
    if (null == loadingIndicator) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setView(R.layout.loading_indicator_view);
      builder.setCancelable(false);
      loadingIndicator = builder.create();
    }
    if (!loadingIndicator.isShowing())
      loadingIndicator.show();
  }

  @Override
  public void hideLoader() {
    // The null check is needed because onDestroy calls this even if showLoader never ran.
    if (null != loadingIndicator && loadingIndicator.isShowing())
      loadingIndicator.dismiss();
  }

  @Override
  protected void onDestroy() {

    callbackManager = null;

    // Dismisses the dialog before the activity is destroyed so its window does not outlive the
    // activity.
    hideLoader();
    super.onDestroy();
  }
}
