// Stand-in for the Nimbus ads SDK's entry point, because the Nimbus SDK isn't available here: it
// keeps the keys it is initialized with; the ad manager stand-in answers "no ad" (see NimbusAdManager).
package com.adsbynimbus;

import android.content.Context;

public class Nimbus {

    public static boolean testMode;

    static String sPublisherKey;

    public static void initialize(Context context, String publisherKey, String apiKey) {
        sPublisherKey = publisherKey;
    }
}
