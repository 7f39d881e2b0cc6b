// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Rewarded ad. Shown, it grants its reward at once and is then dismissed; it can be shown only
 * once. All callbacks arrive on the main thread.
 */
public final class RewardedAd {
    private FullScreenContentCallback mCallback;
    private boolean mShown = false;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        // A video takes a moment to load, as it would over the network.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError());
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        }, 1000);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        final boolean shownBefore = mShown;
        mShown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shownBefore) {
                if (mCallback != null) {
                    mCallback.onAdFailedToShowFullScreenContent(new AdError());
                }
                return;
            }
            listener.onUserEarnedReward(new RewardItem() {});
            if (mCallback != null) {
                mCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
