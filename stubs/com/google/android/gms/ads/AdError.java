// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads;

/**
 * Error reported by an ad. The app reads nothing from it, so the stand-in keeps nothing.
 */
public class AdError {
}
