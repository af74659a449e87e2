// Stand-in for the Nimbus ads SDK's AdController (a rendered ad), because the Nimbus SDK isn't
// available here; the ad manager stand-in never renders an ad (see com.adsbynimbus.NimbusAdManager).
package com.adsbynimbus.render;

public abstract class AdController {
}
