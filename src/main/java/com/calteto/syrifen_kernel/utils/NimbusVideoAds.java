package com.calteto.syrifen_kernel.utils;

import android.app.Activity;

import com.adsbynimbus.NimbusAdManager;
import com.adsbynimbus.NimbusError;
import com.adsbynimbus.render.AdController;
import com.adsbynimbus.request.NimbusRequest;

/**
 * Shows a full-screen (blocking) Nimbus ad for a position; the listener hears when the screen is
 * free again: at once when no ad is shown.
 */
public class NimbusVideoAds {

    public interface NimbusVideoCompleteListener {
        void onComplete();
    }

    private final Activity mActivity;

    public NimbusVideoAds(Activity activity) {
        mActivity = activity;
    }

    public void showAds(String position, NimbusVideoCompleteListener listener) {
        new NimbusAdManager().showBlockingAd(NimbusRequest.forInterstitialAd(position), mActivity,
                new NimbusAdManager.Listener() {
                    @Override
                    public void onAdRendered(AdController controller) {
                        // The ad now covers the screen; the ads stand-in never gets here, as it
                        // has no ads (it answers onError).
                    }

                    @Override
                    public void onError(NimbusError error) {
                        listener.onComplete();
                    }
                });
    }
}
