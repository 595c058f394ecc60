package com.facebook.ads;

/**
 * Stand-in for the ad network SDK's banner sizes (an ad service, not rebuilt here).
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
