// Stand-in for the Nimbus ads SDK's OpenRTB Format, because the Nimbus SDK isn't available here
// (see com.adsbynimbus.NimbusAdManager).
package com.adsbynimbus.openrtb.request;

public class Format {

    public static final Format BANNER_320_50 = new Format(320, 50);

    public final int w;
    public final int h;

    public Format(int w, int h) {
        this.w = w;
        this.h = h;
    }

    @Override
    public String toString() {
        return w + "x" + h;
    }
}
