// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads;

/**
 * Result of loading a full-screen ad. Both methods do nothing unless overridden.
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
