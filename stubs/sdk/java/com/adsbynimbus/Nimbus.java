// Stand-in for the Nimbus ads SDK's entry point, because the Nimbus SDK isn't available here:
// there is nothing to set up, as no ad is served (see NimbusAdManager).
package com.adsbynimbus;

import android.content.Context;

public class Nimbus {

    public static boolean testMode;

    public static void initialize(Context context, String publisherKey, String apiKey) {
    }
}
