package com.calteto.syrifen_kernel;

import com.calteto.syrifen_kernel.dagger.AppComponent;
import com.calteto.syrifen_kernel.dagger.DaggerAppComponent;

/**
 * Holds the app's Dagger component, built on first use.
 */
public class DaggerCore {

    private static AppComponent sComponent;

    public static AppComponent getComponent() {
        if (sComponent == null) {
            sComponent = DaggerAppComponent.create();
        }
        return sComponent;
    }
}
