// Stand-in for the Nimbus ads SDK's OpenRTB User (targeting data), because the Nimbus SDK isn't
// available here (see com.adsbynimbus.NimbusAdManager).
package com.adsbynimbus.openrtb.request;

public class User {

    public final int age;
    public final String buyeruid;
    public final int yob;
    public final String gender;

    public User(int age, String buyeruid, int yob, String gender) {
        this.age = age;
        this.buyeruid = buyeruid;
        this.yob = yob;
        this.gender = gender;
    }
}
