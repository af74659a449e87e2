// Stand-in for the Nimbus ads SDK's NimbusError, because the Nimbus SDK isn't available here
// (see NimbusAdManager).
package com.adsbynimbus;

public class NimbusError extends Exception {

    NimbusError(String message) {
        super(message);
    }
}
