package com.alvivik.adsHelperManagers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Singleton that loads the native ads shown in the lists and the help tab, and fills the views
 * of an ad card. Listener calls arrive on the main thread.
 */
public class NativeAdsManager {

    /** One ad per native slot of a list. */
    private static final int NUMBER_OF_ADS = 3;

    private static NativeAdsManager sInstance;

    private final ArrayList<NativeAd> mNativeAds = new ArrayList<>();
    private final Random mRandom = new Random();

    public interface NativeAdListener {
        void onNativeAdLoaded();

        void onNativeAdFailedToLoad(LoadAdError adError);
    }

    private NativeAdsManager() {
    }

    public static synchronized NativeAdsManager getInstance() {
        if (sInstance == null) {
            sInstance = new NativeAdsManager();
        }
        return sInstance;
    }

    /**
     * Loads NUMBER_OF_ADS ads and tells the listener as each one arrives.
     */
    public void loadNativeAd(Activity activity, String adUnitId, final NativeAdListener listener) {
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(nativeAd -> {
                    mNativeAds.add(nativeAd);
                    listener.onNativeAdLoaded();
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        listener.onNativeAdFailedToLoad(adError);
                    }
                })
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    /** A copy of the loaded ads, in load order. */
    public ArrayList<NativeAd> getListOfNativeAds() {
        return new ArrayList<>(mNativeAds);
    }

    /** One of the loaded ads, or null when none has loaded. */
    public NativeAd getRandomNativeAd() {
        if (mNativeAds.isEmpty()) {
            return null;
        }
        return mNativeAds.get(mRandom.nextInt(mNativeAds.size()));
    }

    public boolean areNativeAdsAvailable() {
        return !mNativeAds.isEmpty();
    }

    public void destroyNativeAds() {
        for (NativeAd nativeAd : mNativeAds) {
            nativeAd.destroy();
        }
        mNativeAds.clear();
    }

    /**
     * Fills the title and call to action from the ad, puts an "Ad" label into adLabelContainer
     * and registers the views on adView. A null icon is left out. mediaContainer is left as it
     * is, since the ads carry no media.
     */
    public void prepareNativeAdView(NativeAd nativeAd, NativeAdView adView, View icon,
                                    RelativeLayout mediaContainer, TextView title,
                                    TextView callToAction, RelativeLayout adLabelContainer,
                                    Activity activity) {
        title.setText(nativeAd.getHeadline());
        callToAction.setText(nativeAd.getCallToAction());

        TextView adLabel = new TextView(activity);
        adLabel.setText("Ad");
        adLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        adLabel.setTextColor(Color.BLACK);
        adLabel.setBackgroundColor(0xFFFFD54F);
        int padding = dipToPixels(activity, 2);
        adLabel.setPadding(2 * padding, padding, 2 * padding, padding);
        adLabelContainer.removeAllViews();
        adLabelContainer.addView(adLabel);

        adView.setHeadlineView(title);
        adView.setCallToActionView(callToAction);
        if (icon != null) {
            adView.setIconView(icon);
        }
        adView.setNativeAd(nativeAd);
    }

    public static int dipToPixels(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }
}
