/*
 * Shows a help page with buttons that open the tutorial, the publisher's store listing and a
 * privacy policy, plus one native ad slot and a button that moves the host ViewPager one page
 * left. Each creation of the view resets the shown-ad flag and, when ads are enabled and an
 * activity is attached, fills the slot with a random ad from NativeAdsManager.
 * updateNativeAdLayout and removeNativeAds both work on the rootView stored by onCreateView, and
 * the flag they keep is what isShownNativeAd reports.
 */
package com.alvivik.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvivik.R;
import com.alvivik.activities.MainActivity;
import com.alvivik.activities.TutorialActivity;
import com.alvivik.adsHelperManagers.NativeAdsManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class HelpFragment extends Fragment {
    private View rootView;
    /**
     * Read only when the view is created, so setNativeAdsEnabled must be called before
     * onCreateView to decide whether the first ad is loaded; updateNativeAdLayout itself does not
     * check it.
     */
    private boolean mNativeAdsEnabled = true;
    /**
     * True once an ad view has been built into the holder; cleared on each view creation and
     * whenever the ads are removed.
     */
    private boolean mShownNativeAd = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_help, container, false
        );


        rootView.findViewById(R.id.help_button).setOnClickListener(view -> {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), TutorialActivity.class);
            try {
                // Launched through the activity rather than the fragment, so the result for
                // MainActivity.expReqCode arrives in the activity's onActivityResult.
                getActivity().startActivityForResult(intent, MainActivity.expReqCode);
            } catch (Exception e) {
                Toast.makeText(getContext(), getContext().getString(R.string.how_to_add_widget_error), Toast.LENGTH_SHORT).show();
            }
        });

        rootView.findViewById(R.id.more_apps_button).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Tries the store app's market scheme first; if no app can open it, the same intent is
            // retried with the web address of the store search, and a toast appears only if that
            // fails as well.
            intent.setData(Uri.parse("market://search?q=pub:" + getContext().getString(R.string.more_apps)));
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                try {
                    intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + getContext().getString(R.string.more_apps)));
                    getContext().startActivity(intent);
                } catch (Exception e1) {
                    Toast.makeText(getContext(), getContext().getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                }

            }
        });

        rootView.findViewById(R.id.privacy_policy_button).setOnClickListener(view -> {
            String url = getString(R.string.privacyPolicyUrl);
            // An empty policy URL string leaves the button doing nothing.
            if (url != null && url.length() > 0) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), getContext().getString(R.string.privacy_policy_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        rootView.findViewById(R.id.goLeftButton).setOnClickListener((v) -> moveToLeftTab());

        mShownNativeAd = false;
        if (mNativeAdsEnabled && getActivity() != null) {
            updateNativeAdLayout(NativeAdsManager.getInstance().getRandomNativeAd());
        }
        return rootView;
    }

    private void moveToLeftTab() {
        if (getActivity() != null) {
            ViewPager mViewPager = ((MainActivity) getActivity()).mViewPager;
            // Clamped at 0 so tapping on the first page keeps it in place.
            int currentItem = mViewPager.getCurrentItem() - 1;
            if (currentItem < 0) {
                currentItem = 0;
            }
            mViewPager.setCurrentItem(currentItem, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void removeNativeAds() {
        // Checks rootView first because this may be called before the view exists; GONE also frees
        // the slot's space in the layout.
        if (rootView != null && rootView.findViewById(R.id.nativeAdHolder) != null) {
            rootView.findViewById(R.id.nativeAdHolder).setVisibility(View.GONE);
        }
        mShownNativeAd = false;
    }

    public void updateNativeAdLayout(NativeAd nativeAd) {
        // The holder is looked up before the activity check, so rootView must already have been
        // set by onCreateView.
        RelativeLayout nativeAdHolder = rootView.findViewById(R.id.nativeAdHolder);
        if (getActivity() == null) {
            return;
        }
        // Clearing first makes a new ad replace the old one instead of stacking; a null ad then
        // hides the holder and clears the flag.
        nativeAdHolder.removeAllViews();
        if (nativeAd == null) {
            removeNativeAds();
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            mShownNativeAd = true;
            // Inflated without a parent, then wrapped in a NativeAdView, the container the Google
            // Mobile Ads SDK uses for native ads; the child views found below are handed to
            // prepareNativeAdView.
            View adView = inflater.inflate(R.layout.native_ad_item, null);

            NativeAdView favoriteAdView = new NativeAdView(getActivity());
            favoriteAdView.addView(adView);
            //main image
            RelativeLayout adMediaContainer = favoriteAdView.findViewById(R.id.mediaContainer);

            TextView adTtitle = favoriteAdView.findViewById(R.id.nativeTitle);
            TextView callToAction = favoriteAdView.findViewById(R.id.nativeCTA);
            RelativeLayout nativeAdLabelContainer = favoriteAdView.findViewById(R.id.nativeAdLabelContainer);
            RelativeLayout nativeAdMustIncludeContainer = favoriteAdView.findViewById(R.id.nativeMustIncludeContainer);

            //style call to action
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            if (getResources().getBoolean(R.bool.nativeCtaRadius)) {
                // Eight values because setCornerRadii takes an x and a y radius for each of the
                // four corners, all 5 dp here converted to pixels.
                float r = NativeAdsManager.dipToPixels(getContext(), 5.0f);
                shape.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
            }
            shape.setColor(ContextCompat.getColor(getActivity(), R.color.nativeCtaBgdColor));
            if (getResources().getBoolean(R.bool.nativeCtaStroke)) {
                shape.setStroke(NativeAdsManager.dipToPixels(getContext(), 3.0f), ContextCompat.getColor(getActivity(), R.color.nativeCtaStrokeColor));
            }
            callToAction.setBackground(shape);
            callToAction.setTextColor(ContextCompat.getColor(getActivity(), R.color.nativeCtaTextColor));

            //set text colors
            adTtitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.nativeTitleColor));

            //set bgd colors
            favoriteAdView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.nativeBgdColor));

            //prepare the ad view
            NativeAdsManager.getInstance().prepareNativeAdView(nativeAd, favoriteAdView, null,
                    adMediaContainer, adTtitle, callToAction, nativeAdLabelContainer, getActivity());
            // The holder is made visible only after the ad view is filled, undoing the GONE that
            // removeNativeAds sets.
            nativeAdHolder.setVisibility(View.VISIBLE);
            nativeAdHolder.addView(favoriteAdView);
        }
    }

    public boolean areNativeAdsEnabled() {
        return mNativeAdsEnabled;
    }

    public void setNativeAdsEnabled(boolean mNativeAdsEnabled) {
        this.mNativeAdsEnabled = mNativeAdsEnabled;
    }

    public boolean isShownNativeAd() {
        return mShownNativeAd;
    }
}
