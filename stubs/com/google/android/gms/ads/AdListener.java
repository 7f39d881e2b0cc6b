// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads;

/**
 * Load events of a banner or of an {@link AdLoader}. Both methods do nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
