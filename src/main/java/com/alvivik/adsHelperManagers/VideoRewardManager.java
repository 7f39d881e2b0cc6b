/*
 * loadVideoReward requests one ad; when it arrives, its dismiss and show-failure callbacks are
 * attached and the ad and listener are stored in mRewardedAd and mListener. showVideoReward takes
 * the stored ad out, shows it and sends the reward to the stored listener, while a dismissal
 * starts a new load with the same activity, unit id and listener. A failed load clears
 * mRewardedAd, so showVideoReward returns false until a later load succeeds.
 */
package com.alvivik.adsHelperManagers;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Singleton that keeps one rewarded video ready. A shown video is used up, and the next one is
 * loaded after it is dismissed. Listener calls arrive on the main thread.
 */
public class VideoRewardManager {

    private static VideoRewardManager sInstance;

    private RewardedAd mRewardedAd;
    private VideoRewardListener mListener;

    public interface VideoRewardListener {
        void onUserEarnedReward();

        void onVideoAdFailedToShowFullScreenContent();

        void onVideoAdDismissedFullScreenContent();
    }

    private VideoRewardManager() {
    }

    public static synchronized VideoRewardManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoRewardManager();
        }
        return sInstance;
    }

    public void loadVideoReward(final Activity activity, final String adUnitId,
                                final VideoRewardListener listener) {
        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The callback is set before the ad is stored, so any ad that showVideoReward can
                // show already has it; a failure to show starts no new load, so no video is ready
                // again until another loadVideoReward.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.onVideoAdDismissedFullScreenContent();
                        loadVideoReward(activity, adUnitId, listener);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        listener.onVideoAdFailedToShowFullScreenContent();
                    }
                });
                mRewardedAd = rewardedAd;
                mListener = listener;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                mRewardedAd = null;
            }
        });
    }

    public boolean isVideoAvailable() {
        return mRewardedAd != null;
    }

    /** Shows the loaded video; false when none is loaded. */
    public boolean showVideoReward(Activity activity) {
        if (mRewardedAd == null) {
            return false;
        }
        RewardedAd rewardedAd = mRewardedAd;
        // Read into a local because a later load replaces mListener; the reward goes to the
        // listener that was current when the video was shown.
        final VideoRewardListener listener = mListener;
        mRewardedAd = null;
        rewardedAd.show(activity, rewardItem -> listener.onUserEarnedReward());
        return true;
    }
}
