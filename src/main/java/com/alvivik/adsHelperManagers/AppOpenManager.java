package com.alvivik.adsHelperManagers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad when the application starts and shows it on the resumed activity. A shown
 * ad is used up, and the next one is loaded after it is dismissed. Callbacks run on the main
 * thread.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Application mApplication;
    private final String mAdUnitId;
    private AppOpenAd mAppOpenAd;
    private Activity mCurrentActivity;

    public AppOpenManager(Application application, String adUnitId) {
        mApplication = application;
        mAdUnitId = adUnitId;
        application.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    private void loadAd() {
        AppOpenAd.load(mApplication, mAdUnitId, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        mAppOpenAd = appOpenAd;
                    }
                });
    }

    public boolean isAdAvailable() {
        return mAppOpenAd != null;
    }

    /**
     * Shows the ad and runs onAdClosed once it is dismissed or fails to show. With no ad or no
     * resumed activity, onAdClosed runs at once.
     */
    public void showAdIfAvailable(final Runnable onAdClosed) {
        if (mAppOpenAd == null || mCurrentActivity == null) {
            onAdClosed.run();
            return;
        }
        AppOpenAd appOpenAd = mAppOpenAd;
        mAppOpenAd = null;
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onAdClosed.run();
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onAdClosed.run();
            }
        });
        appOpenAd.show(mCurrentActivity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
