// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner view. A load shows a box with the word "Ad" of the set {@link AdSize}. Listener calls
 * arrive on the main thread.
 */
public final class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final boolean valid = mAdUnitId != null && !mAdUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!valid) {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(new LoadAdError());
                }
                return;
            }
            showPlaceholder();
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        });
    }

    private void showPlaceholder() {
        AdSize size = mAdSize != null ? mAdSize : AdSize.BANNER;
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.BLACK);
        box.setBackgroundColor(0xFFFFD54F);
        removeAllViews();
        addView(box, new LayoutParams(toPixels(size.getWidth()), toPixels(size.getHeight()), Gravity.CENTER));
    }

    private int toPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
