package com.facebook.ads;

/**
 * Stand-in for the ad network SDK's listener (an ad service, not rebuilt here). No ad ever fills,
 * so it is never called.
 */
public abstract class AbstractAdListener {
    public void onAdLoaded(Ad ad) {
    }
}
