// Stand-in for the Facebook SDK's FacebookSdk, because the Facebook SDK can't run here: it answers
// the application context of the running process.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
