/*
 * Loads a raw JSON resource once into a JSONObject and answers each feature question by looking up
 * one boolean key in it. A resource that cannot be read or parsed makes the constructor throw, so
 * no instance ever holds half-loaded toggles.
 */
package com.calteto.syrifen_kernel.toggles;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's feature toggles, read from a raw JSON resource of the app (res/raw/global_toggle.json).
 * Each key is the getter's name without "is" / "ismIs"; a missing key is off.
 */
public class GlobalAppToggle {

    /**
     * Parsed once in the constructor; the getters only read it.
     */
    private final JSONObject mToggles;

    public GlobalAppToggle(Context context, int rawRes) {
        // The "\\A" delimiter makes next() return the whole stream as one token.
        // try-with-resources closes both the scanner and the stream.
        try (InputStream in = context.getResources().openRawResource(rawRes);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty resource has no token, so it parses as "{}" and every toggle reads off.
            mToggles = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
        } catch (IOException | JSONException e) {
            // Unchecked, so callers need not catch it; malformed JSON surfaces here rather than in
            // a getter.
            throw new IllegalStateException("Can't read the toggles", e);
        }
    }

    /**
     * optBoolean gives false for a missing key or a non-boolean value such as 1, and it accepts
     * the strings "true" and "false" in any case. Keys start in lower case: isSingleStation reads
     * "singleStation".
     */
    public boolean isSingleStation() { return mToggles.optBoolean("singleStation"); }

    /**
     * Read under the key "agregator", spelled as in the getter.
     */
    public boolean isAgregator() { return mToggles.optBoolean("agregator"); }

    public boolean isLoadingSplash() { return mToggles.optBoolean("loadingSplash"); }

    public boolean isChatEnabled() { return mToggles.optBoolean("chatEnabled"); }

    public boolean isCalendarEnabled() { return mToggles.optBoolean("calendarEnabled"); }

    public boolean isWineCalendarEnabled() { return mToggles.optBoolean("wineCalendarEnabled"); }

    public boolean isPhoneEnabled() { return mToggles.optBoolean("phoneEnabled"); }

    public boolean isInfoEnabled() { return mToggles.optBoolean("infoEnabled"); }

    public boolean isFacebookEnabled() { return mToggles.optBoolean("facebookEnabled"); }

    public boolean isTwitterEnabled() { return mToggles.optBoolean("twitterEnabled"); }

    public boolean isInstagramEnabled() { return mToggles.optBoolean("instagramEnabled"); }

    public boolean isNewsEnabled() { return mToggles.optBoolean("newsEnabled"); }

    public boolean isBlogEnabled() { return mToggles.optBoolean("blogEnabled"); }

    public boolean isStreamEnabled() { return mToggles.optBoolean("streamEnabled"); }

    public boolean isPlayerEnabled() { return mToggles.optBoolean("playerEnabled"); }

    public boolean isRadioEnabled() { return mToggles.optBoolean("radioEnabled"); }

    public boolean isPodcastsEnabled() { return mToggles.optBoolean("podcastsEnabled"); }

    public boolean isWeatherEnabled() { return mToggles.optBoolean("weatherEnabled"); }

    public boolean isTrafficEnabled() { return mToggles.optBoolean("trafficEnabled"); }

    public boolean isYoutubeEnabled() { return mToggles.optBoolean("youtubeEnabled"); }

    public boolean isSoundCloudEnabled() { return mToggles.optBoolean("soundCloudEnabled"); }

    public boolean isFeedbackEnabled() { return mToggles.optBoolean("feedbackEnabled"); }

    public boolean isTiktokEnabled() { return mToggles.optBoolean("tiktokEnabled"); }

    public boolean isGlobeEnabled() { return mToggles.optBoolean("globeEnabled"); }

    public boolean isShopEnabled() { return mToggles.optBoolean("shopEnabled"); }

    public boolean isWomanEnabled() { return mToggles.optBoolean("womanEnabled"); }

    /**
     * The key is "whatsappEnable", without a trailing d.
     */
    public boolean isWhatsappEnable() { return mToggles.optBoolean("whatsappEnable"); }

    public boolean ismIsDonationEnable() { return mToggles.optBoolean("donationEnable"); }

    public boolean isFavTabEnabled() { return mToggles.optBoolean("favTabEnabled"); }

    public boolean isInternationallyTabEnabled() { return mToggles.optBoolean("internationallyTabEnabled"); }

    public boolean isSocialMenuItemEnabled() { return mToggles.optBoolean("socialMenuItemEnabled"); }

    public boolean isAutoPlayMenuItemEnabled() { return mToggles.optBoolean("autoPlayMenuItemEnabled"); }

    public boolean isFollowMenuItemEnabled() { return mToggles.optBoolean("followMenuItemEnabled"); }

    /**
     * This getter and the next read "nimbusBannerAdsEnable" and "nimbusVideoAdsEnable".
     */
    public boolean ismIsNimbusBannerAdsEnable() { return mToggles.optBoolean("nimbusBannerAdsEnable"); }

    public boolean ismIsNimbusVideoAdsEnable() { return mToggles.optBoolean("nimbusVideoAdsEnable"); }
}
