package com.facebook.ads;

/**
 * Stand-in for the ad network SDK's Ad (an ad service, not rebuilt here).
 */
public interface Ad {
}
