/*
 * Renders a RecyclerView list that mixes ordinary entries with native ad cards and blank rows,
 * choosing a view type for each element of the data list. Ad rows are built at bind time: a layout
 * is inflated, wrapped in a NativeAdView, styled from a NativeAdSettings object and filled by
 * NativeAdsManager. Ordinary rows are delegated to the getItem, createViewHolder and bind hooks,
 * whose base versions return ITEM, return null and do nothing. The data list is the same ArrayList
 * the caller passed in, so replacing an element here also changes the caller's list.
 */
package com.alvivik.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.R;
import com.alvivik.adsHelperManagers.NativeAdsManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

/**
 * RecyclerView adapter that can show native ads between regular items.
 *
 * Items of the data list that are NativeAd instances are shown as native ad cards,
 * EmptyItem instances are shown as empty rows. All other items are handled by subclasses,
 * which override createViewHolder(), bind() and getItem() instead of getItemViewType().
 */
public class SkinElementsAdapterWithNatives extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; a subclass's getItem must not return 1 or 2, because those values send a row
     * down the ad or empty path in onCreateViewHolder and onBindViewHolder.
     */
    private final int ITEM = 0;
    private final int AD = 1;
    private final int EMPTY = 2;

    protected Activity mActivity;
    /**
     * Package-private so subclasses in this package can read elements directly; elements are
     * NativeAd, EmptyItem or whatever type the subclass binds.
     */
    ArrayList<Object> mData;
    private NativeAdSettings mNativeAdSettings;
    /**
     * Chooses between the large and the small native ad layout for every ad row.
     */
    private boolean showBigNative;

    public SkinElementsAdapterWithNatives(Activity activity, ArrayList<Object> data, NativeAdSettings nativeAdsSettings, boolean showBigNative) {
        mActivity = activity;
        mData = data;
        mNativeAdSettings = nativeAdsSettings;
        this.showBigNative = showBigNative;
    }


    @Override
    public int getItemViewType(int position) {
        // The NativeAd and EmptyItem checks come first, so the subclass hook only sees positions
        // that hold ordinary elements.
        if(mData.get(position) instanceof NativeAd) {
            return AD;
        }
        if(mData.get(position) instanceof EmptyItem) {
            return EMPTY;
        }

        return getItem(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        if(viewType == AD){

            // Ad rows start as an empty container; the ad view itself is added in
            // onBindViewHolder, because which ad to show depends on the position.
            viewHolder = new NativeHolder(new RelativeLayout(mActivity));


        }else if(viewType == EMPTY){

            // Empty rows get a bare container that nothing ever fills.
            viewHolder = new EmptyHolder(new RelativeLayout(mActivity));

        }else{
            // Any other type is inflated by the subclass; the base hook returns null, so a
            // subclass that shows ordinary elements must override it.
            viewHolder = createViewHolder( inflater, parent, viewType);
        }

        return viewHolder;
    }




    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == AD) {

            final NativeAd nativeAd = (NativeAd) mData.get(position);

            final RelativeLayout adContainerHolderView = (RelativeLayout) viewHolder.itemView;

            // Holders are recycled, so the container may still hold the ad view of a row it showed
            // earlier; clearing it first keeps exactly one ad per row.
            adContainerHolderView.removeAllViews();

            if(nativeAd != null) {
                LayoutInflater inflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if ( inflater != null ) {

                    RelativeLayout nativeAdLayout;
                    if (showBigNative)
                        nativeAdLayout = (RelativeLayout) inflater.inflate(R.layout.native_ad_item, null);
                    else
                        nativeAdLayout = (RelativeLayout) inflater.inflate(R.layout.native_ad_item_small, null);

                    // The NativeAdView wraps the inflated layout so its child views can be found
                    // through it and registered with the ad by prepareNativeAdView.
                    NativeAdView nativeAdView = new NativeAdView(mActivity);

                    nativeAdView.addView(nativeAdLayout);

                    RelativeLayout mediaContainer = nativeAdView.findViewById(R.id.mediaContainer);
                    TextView title = nativeAdView.findViewById(R.id.nativeTitle);
                    TextView CTA = nativeAdView.findViewById(R.id.nativeCTA);
                    RelativeLayout nativeAdLabelContainer = nativeAdView.findViewById(R.id.nativeAdLabelContainer);
                    RelativeLayout nativeMustIncludeContainer = nativeAdView.findViewById(R.id.nativeMustIncludeContainer);
                    // Background for the call-to-action button, rebuilt on every bind from the
                    // current settings.
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);

                    if (mNativeAdSettings.isRadius()) {
                        float r = NativeAdsManager.dipToPixels(mActivity, 5);
                        // Eight values because each of the four corners takes an x and a y radius;
                        // all equal gives evenly rounded 5 dp corners.
                        gd.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
                    }
                    gd.setColor(mNativeAdSettings.getCtaBgdColor());

                    // The stroke width is 3 dp, converted to pixels for the current screen
                    // density.
                    if (mNativeAdSettings.isStroke())
                        gd.setStroke(NativeAdsManager.dipToPixels(mActivity, 3), mNativeAdSettings.getCtaStrokeColor());
                    CTA.setBackground(gd);

                    CTA.setTextColor(mNativeAdSettings.getCtaTextColor());
                    title.setTextColor(mNativeAdSettings.getTitleColor());
                    nativeAdView.setBackgroundColor(mNativeAdSettings.getBgdColor());

                    // Populate the native ad view with the native ad
                    NativeAdsManager.getInstance().prepareNativeAdView(nativeAd, nativeAdView, null, mediaContainer, title, CTA, nativeAdLabelContainer, mActivity);

                    // Adds 10 dp of space above and below each ad card.
                    adContainerHolderView.setPadding(0, NativeAdsManager.dipToPixels(mActivity, 10), 0, NativeAdsManager.dipToPixels(mActivity,10));

                    // swapping nativeAd view
                    adContainerHolderView.addView(nativeAdView);
                }

            }else{
                // No native ad at this position, so an EmptyItem is put in its place
                // and the row is no longer bound as an ad
                setEmptyItemAtPosition(position);
            }

        }else if (getItemViewType(position) == EMPTY){
            // nothing to do, don't touch
        } else {
            bind(viewHolder,  position);
        }

    }

    private void setEmptyItemAtPosition(final int position){
        // The change is posted 50 ms later instead of made during binding, since RecyclerView
        // rejects change notifications while it is laying out; the Handler uses the looper of the
        // calling thread, which is the one binding rows.
        new Handler().postDelayed(()->{

            // The list can shrink before the delayed task runs, so an out-of-range position is
            // dropped instead of throwing.
            if(position < mData.size() ) {
                mData.set(position, new EmptyItem());
                // Rebinding sends the row through getItemViewType again, which now reports EMPTY.
                notifyItemChanged(position);
            }
        }, 50);
    }




    public class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public class NativeHolder extends RecyclerView.ViewHolder {

        NativeHolder(View itemView) {
            super(itemView);
            // Ad rows fill the width of the list and take the height of their content.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Hook returning the view type for an ordinary element; any value other than 1 or 2 reaches
     * createViewHolder as viewType.
     */
    public int getItem(int position) {
        return ITEM;
    }

    /**
     * Receives the inflater already made in onCreateViewHolder, so subclasses need not obtain one.
     */
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return null;
    }


    /**
     * Called only for positions whose view type is neither AD nor EMPTY, with the holder that
     * createViewHolder produced for that type.
     */
    public void bind(RecyclerView.ViewHolder viewHolder, int position) {
    }


    /**
     * Read for every ad row at bind time, so a change takes effect when rows are next bound;
     * defaults give a rounded, stroked button with white text on a white card with a black title.
     */
    public static class NativeAdSettings {
        boolean radius, stroke;
        int bgdColor, titleColor, ctaTextColor, ctaBgdColor, ctaStrokeColor ;

        public NativeAdSettings() {
            this.radius = true;
            this.stroke = true;
            bgdColor = Color.WHITE;
            titleColor = Color.BLACK;
            ctaTextColor = Color.WHITE;
            ctaBgdColor = Color.parseColor("#69b73f");
            ctaStrokeColor = Color.parseColor("#4fa12a");
        }

        public boolean isRadius() {
            return radius;
        }

        public boolean isStroke() {
            return stroke;
        }

        public int getBgdColor() {
            return bgdColor;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getCtaTextColor() {
            return ctaTextColor;
        }

        public int getCtaBgdColor() {
            return ctaBgdColor;
        }

        public int getCtaStrokeColor() {
            return ctaStrokeColor;
        }

        public void setRadius(boolean radius) {
            this.radius = radius;
        }

        public void setStroke(boolean stroke) {
            this.stroke = stroke;
        }

        public void setBgdColor(int bgdColor) {
            this.bgdColor = bgdColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public void setCtaTextColor(int ctaTextColor) {
            this.ctaTextColor = ctaTextColor;
        }

        public void setCtaBgdColor(int ctaBgdColor) {
            this.ctaBgdColor = ctaBgdColor;
        }

        public void setCtaStrokeColor(int ctaStrokeColor) {
            this.ctaStrokeColor = ctaStrokeColor;
        }

    }


    /**
     *  Placeholder row item, shown as an empty row
     *
     */
    public static class EmptyItem   {

        public EmptyItem() {
        }
    }

    public static class NativeAdItem {}

}
