// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads.rewarded;

/**
 * Reward granted by a rewarded ad. The stand-in's reward carries no amount or type.
 */
public interface RewardItem {
}
