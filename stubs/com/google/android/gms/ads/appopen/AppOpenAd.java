// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * App-open ad. Shown, it is dismissed at once; it can be shown only once. All callbacks arrive on
 * the main thread.
 */
public final class AppOpenAd {
    private FullScreenContentCallback mCallback;
    private boolean mShown = false;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError());
            } else {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        final boolean shownBefore = mShown;
        mShown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mCallback == null) {
                return;
            }
            if (shownBefore) {
                mCallback.onAdFailedToShowFullScreenContent(new AdError());
            } else {
                mCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    /**
     * Result of {@link AppOpenAd#load}.
     */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
