// Stand-in for the Nimbus ads SDK's OpenRTB Format (an ad size), because the Nimbus SDK isn't
// available here (see com.adsbynimbus.NimbusAdManager).
package com.adsbynimbus.openrtb.request;

public class Format {

    public static final Format BANNER_320_50 = new Format();
}
