// Stand-in for the Nimbus ads SDK's OpenRTB User (targeting data), because the Nimbus SDK isn't
// available here: no ad is served, so the targeting is not kept (see com.adsbynimbus.NimbusAdManager).
package com.adsbynimbus.openrtb.request;

public class User {

    public User(int age, String buyeruid, int yob, String gender) {
    }
}
