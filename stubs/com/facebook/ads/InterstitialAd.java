package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network SDK's interstitial (an ad service, not rebuilt here). No ad ever
 * fills, so it never reports one loaded and shows nothing.
 */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
