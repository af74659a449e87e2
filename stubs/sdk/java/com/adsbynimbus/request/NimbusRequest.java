// Stand-in for the Nimbus ads SDK's NimbusRequest, because the Nimbus SDK isn't available here:
// the ad manager stand-in answers every request "no ad" (see com.adsbynimbus.NimbusAdManager).
package com.adsbynimbus.request;

import com.adsbynimbus.openrtb.request.Format;

public class NimbusRequest {

    public static NimbusRequest forBannerAd(String position, Format format) {
        return new NimbusRequest();
    }

    public static NimbusRequest forInterstitialAd(String position) {
        return new NimbusRequest();
    }

    /** Viewability is measured only on an ad that is served. */
    public void configureViewability(String partnerName, String partnerVersion) {
    }
}
