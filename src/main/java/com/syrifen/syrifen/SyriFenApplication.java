/*
 * Sets up process-wide services once, when the app process starts: it stores itself in a static
 * field, makes the default Realm database, and initializes the shared core library with the app
 * name, share link, API endpoint and station group. It then keeps the dependency component the
 * core builds, reads the Nimbus keys from string resources and creates notification channels. The
 * component and app id are read only after initCore has run.
 */
package com.syrifen.syrifen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.adsbynimbus.Nimbus;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.dagger.AppComponent;
import com.calteto.syrifen_kernel.radio_service.RadioNotificationManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class SyriFenApplication extends MultiDexApplication {


    /**
     * Set in onCreate, so getContext returns null before then.
     */
    private static SyriFenApplication context;

    public static SyriFenApplication getContext(){
        return context;
    }

    AppComponent mComponent;

    public static AppComponent getComponent(Context context){
        // Going through the application context lets any Activity or Service context of this app
        // reach the component.
        return ((SyriFenApplication)context.getApplicationContext()).mComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        Realm.init(this);
        // A schema change deletes stored data instead of migrating it.
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);

        LibCore.initCore(
                new GlobalAppToggle(this, R.raw.global_toggle),
                getString(R.string.app_name),
                getString(R.string.share_link),
                BuildConfig.API_END_POINT,
                BuildConfig.stationGroup,
                "com.lamexicanaradio2.app");
        mComponent = DaggerCore.getComponent();

        try {
            PackageManager pm = getPackageManager();
            Resources resources = pm.getResourcesForApplication(LibCore.getCore().getAppId());
            // getIdentifier returns 0 for a missing name, and getString(0) then throws; the catch
            // below logs it and startup continues without Nimbus.
            int publisherKeyId = resources.getIdentifier("nimbus_publisherKey", "string", LibCore.getCore().getAppId());
            int apiKeyId = resources.getIdentifier("nimbus_apiKey", "string", LibCore.getCore().getAppId());
            Nimbus.initialize(context, resources.getString(publisherKeyId), resources.getString(apiKeyId));
            Nimbus.testMode = false;
        } catch(Exception e){
            e.printStackTrace();
        }

        // Notification channels exist only from API 26 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RadioNotificationManager.createNotificationChannels(this);
        }


    }


}
