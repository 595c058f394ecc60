package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network SDK's banner (an ad service, not rebuilt here). No ad ever fills, so
 * the banner stays hidden.
 */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
