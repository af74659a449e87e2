// Stand-in for the Nimbus ads SDK's NimbusAdManager, because the Nimbus SDK and its auction
// servers aren't available here: every request is answered "no ad" (no fill), on the main thread,
// through the listener's onError, as the SDK does when no bid comes back.
package com.adsbynimbus;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.adsbynimbus.openrtb.request.User;
import com.adsbynimbus.render.AdController;
import com.adsbynimbus.request.NimbusRequest;
import com.adsbynimbus.request.NimbusResponse;

public class NimbusAdManager {

    public interface Listener {
        default void onAdResponse(NimbusResponse response) {
        }

        void onAdRendered(AdController controller);

        default void onError(NimbusError error) {
        }
    }

    /** Targeting matters only for an ad that is served. */
    public static void setUser(User user) {
    }

    public void showAd(NimbusRequest request, int refreshInterval, ViewGroup container, Listener listener) {
        answerNoFill(listener);
    }

    public void showBlockingAd(NimbusRequest request, Activity activity, Listener listener) {
        answerNoFill(listener);
    }

    private void answerNoFill(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new NimbusError("No fill")));
    }
}
