// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads native ads. Each loaded ad is a placeholder with a numbered headline. Calls arrive on the
 * main thread, one post per ad.
 */
public class AdLoader {
    private final String mAdUnitId;
    private final NativeAd.OnNativeAdLoadedListener mNativeAdListener;
    private final AdListener mAdListener;
    private int mLoadedCount = 0;

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mNativeAdListener = builder.mNativeAdListener;
        mAdListener = builder.mAdListener;
    }

    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (mAdUnitId == null || mAdUnitId.isEmpty()) {
            handler.post(() -> {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(new LoadAdError());
                }
            });
            return;
        }
        for (int i = 0; i < maxNumberOfAds; i++) {
            handler.post(() -> {
                mLoadedCount++;
                if (mNativeAdListener != null) {
                    mNativeAdListener.onNativeAdLoaded(new PlaceholderNativeAd(mLoadedCount));
                }
            });
        }
    }

    /**
     * Builds an {@link AdLoader} for one ad unit.
     */
    public static class Builder {
        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mNativeAdListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mNativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /**
     * Native ad with a plain headline and call to action; it holds nothing to release.
     */
    private static class PlaceholderNativeAd extends NativeAd {
        private final int mNumber;

        PlaceholderNativeAd(int number) {
            mNumber = number;
        }

        @Override
        public String getHeadline() {
            return "Placeholder ad " + mNumber;
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public void destroy() {
        }
    }
}
