/*
 * Shows a logo screen, registers the push token and then sends the user to the next screen.
 * onCreate injects the toggle, loads the logo from the hosting application's resources and asks
 * Firebase Messaging for a token; if a token arrives and a user and meta are stored, it is sent on
 * with the stored JWT and username. Each resume calls setUserToNextScreen. In single-station mode
 * it waits for a users request and picks home, get-started or tutorial. Otherwise it waits two
 * seconds and picks home or tutorial. onDestroy stops whichever request or timer is still pending.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class LoadingActivity extends BaseActivity {

    public static String userId = "";
    @Inject
    GlobalAppToggle mGlobalAppToggle;
    private String fcmToken;

    private Disposable mDisposable;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mGlobalAppToggle must be injected before anything reads it, and both getLayoutId and
        // setUserToNextScreen do.
        DaggerCore.getComponent().inject(this);

        super.onCreate(savedInstanceState);

        ImageView logo = findViewById(R.id.logo);

        // The logo comes from the hosting application's resources
        try {
            // A missing package, or a name that resolves to no drawable, throws into the catch
            // below, which only logs; the logo then keeps whatever image the layout gave it.
            Resources resources = getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
            Drawable drawable = resources.getDrawable(resources.getIdentifier("small_logo",
                    "drawable", LibCore.getCore().getAppId()));
            logo.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        logo.invalidate();


        // The token arrives asynchronously, so the listener may run after the screen has already
        // moved on; it acts only on a non-empty token.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> {
                    if (!TextUtils.isEmpty(token)) {
                        Log.d("ContentValues", "retrieve token successful");
                        fcmToken = token;
                        // The meta supplies the JWT and the stored user supplies the username; if
                        // either is missing, the token is kept in fcmToken but nothing is sent.
                        ApiResponseActivateMeta meta = RealmManager.realmManager().getUserMeta();
                        if (meta != null) {
                            // The stored JWT gets a "JWT " prefix, so a stored value abc becomes
                            // "JWT abc".
                            String jwt = "JWT " + meta.getJwt();
                            ApiResponseActivateData user = RealmManager.realmManager().getUser();
                            if (user != null) {
                                ApiManager.refreshToken(this, jwt, token, user.getAttributes().getUsername());
                            }
                        }
                    } else {
                        Log.w("ContentValues", "token should not be null...");
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // This runs on every resume, so each return to this screen starts a new request or timer
        // in place of the earlier one.
        setUserToNextScreen();
    }

    /**
     * Decides where to go from this screen and finishes it after navigating; the branch depends
     * only on the single-station toggle.
     */
    public void setUserToNextScreen() {
        if (mGlobalAppToggle.isSingleStation()) {
            // A request of an earlier resume is dropped, so only one routes.
            if (null != mDisposable) {
                mDisposable.dispose();
            }
            // The request runs on RxJava's single background thread, and its result is handled on
            // the main thread, where the dialog and navigation must run.
            mDisposable = ApiManager.getUsers(this, 0, 100, "", mGlobalAppToggle.isSingleStation())
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(response -> {
                        // A failed response, a missing body or an empty user list becomes an error
                        // here, so it goes to the error handler rather than to the success branch.
                        if (!response.isSuccessful() || response.body() == null || response.body().getData().size() == 0) {
                            throw new Exception();
                        }
                    })
                    .subscribe(response -> {
                        if (response.isSuccessful()
                                && response.body() != null
                                && response.body().getData().size() != 0) {

                            // Users are saved locally before any navigation happens.
                            RealmManager.realmManager().saveUsers(response.body().getData());

                            // Every successful load in this mode turns auto_play on.
                            PreferencesManager.getSharedPreferences(this).edit().putBoolean("auto_play", true).apply();
                            // The checks go in this order: a completed tutorial goes home, then
                            // the get-started flag goes to get started, and anything else goes to
                            // the tutorial.
                            if(PreferencesManager.isTutorialCompleted(this)) {
                                NavigationManager.getInstance().sendToHomeScreen(this, mGlobalAppToggle.isSingleStation());
                            } else if(PreferencesManager.isShowLetsStarted(this)) {
                                NavigationManager.getInstance().sendToGetStarted(this);
                            } else {
                                NavigationManager.getInstance().sendToTutorial(this);
                            }

                            // Finishing removes this screen from the back stack, so pressing back
                            // on the next screen does not return here.
                            finish();
                        }
                    }, e -> new AlertDialog
                            .Builder(LoadingActivity.this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.something_went_wrong)
                            .setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())
                            .setOnCancelListener(dialogInterface -> finish())
                            .create()
                            .show());
        } else {
            // This is the path outside single-station mode; the cancel and scheduledExecutionTime
            // overrides only defer to TimerTask.
            TimerTask task = new TimerTask() {
                @Override
                public boolean cancel() {
                    return super.cancel();
                }

                @Override
                public long scheduledExecutionTime() {
                    return super.scheduledExecutionTime();
                }

                @Override
                public void run() {
                    // run executes on the Timer's own thread, not the main thread. It chooses only
                    // between home and tutorial, and the get-started screen is never used here.
                    if (PreferencesManager.isTutorialCompleted(LoadingActivity.this)) {
                        NavigationManager.getInstance().sendToHomeScreen(LoadingActivity.this, mGlobalAppToggle.isSingleStation());
                    } else {
                        NavigationManager.getInstance().sendToTutorial(LoadingActivity.this);
                    }

                    finish();
                }
            };

            // A timer of an earlier resume is cancelled, so only one routes.
            if (null != mTimer) {
                mTimer.cancel();
            }
            // A fresh Timer is needed each time because a cancelled Timer refuses new tasks.
            mTimer = new Timer();

            // The task runs once, 2000 ms after scheduling.
            mTimer.schedule(task, 2000);
        }
    }

    @Override
    protected int getLayoutId() {
        // The splash toggle picks which of the two layouts this screen inflates.
        if (mGlobalAppToggle.isLoadingSplash()) {
            return R.layout.splash_screen_layout;
        }

        return R.layout.activity_loading;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter and hands null to the base class.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mDisposable is set only in single-station mode, mTimer only in the other. Disposing and
        // cancelling stop the callbacks from touching a destroyed activity.
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

}
