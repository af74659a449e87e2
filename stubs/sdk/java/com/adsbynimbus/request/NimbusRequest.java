// Stand-in for the Nimbus ads SDK's NimbusRequest, because the Nimbus SDK isn't available here
// (see com.adsbynimbus.NimbusAdManager).
package com.adsbynimbus.request;

import com.adsbynimbus.openrtb.request.Format;

public class NimbusRequest {

    private final String mPosition;
    private final String mKind;
    private String mViewability;

    private NimbusRequest(String position, String kind) {
        mPosition = position;
        mKind = kind;
    }

    public static NimbusRequest forBannerAd(String position, Format format) {
        return new NimbusRequest(position, "banner " + format);
    }

    public static NimbusRequest forInterstitialAd(String position) {
        return new NimbusRequest(position, "interstitial");
    }

    public void configureViewability(String partnerName, String partnerVersion) {
        mViewability = partnerName + " " + partnerVersion;
    }

    @Override
    public String toString() {
        return mKind + " ad at \"" + mPosition + "\"" + (mViewability != null ? ", viewability " + mViewability : "");
    }
}
