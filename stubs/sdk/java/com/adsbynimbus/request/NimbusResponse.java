// Stand-in for the Nimbus ads SDK's NimbusResponse (a winning bid), because the Nimbus SDK isn't
// available here; the ad manager stand-in never has one (see com.adsbynimbus.NimbusAdManager).
package com.adsbynimbus.request;

public abstract class NimbusResponse {
}
