// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads;

/**
 * Error reported when an ad fails to load.
 */
public final class LoadAdError extends AdError {
}
