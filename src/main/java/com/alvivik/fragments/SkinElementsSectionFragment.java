/*
 * Shows a vertical list of numbered skins with empty slots mixed in for native ads, and lets the
 * user page left or right in the host MainActivity's ViewPager. setData builds the shared mData
 * list of skin numbers and EmptyItem placeholders and records the placeholder indexes in
 * nativePositions; updateNativeAds later swaps ads into those slots and notifies the SkinsAdapter
 * that reads mData. When the view is created the list either returns to the first visible row
 * saved in onPause or, the first time, centers the skin whose number is saved in preferences under
 * itemKey.
 */
package com.alvivik.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvivik.R;
import com.alvivik.activities.MainActivity;
import com.alvivik.adapters.SkinElementsAdapterWithNatives;
import com.alvivik.adapters.SkinsAdapter;
import com.alvivik.adsHelperManagers.NativeAdsManager;
import com.alvivik.helpers.UniversalHelper;
import com.alvivik.skinManagerHelper.SkinElementsManager;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class SkinElementsSectionFragment extends Fragment {

    /**
     * Preference key for the selected skin number, read in onCreateView and copied to the adapter,
     * so it must be set before the view is created.
     */
    public String itemKey;

    private RecyclerView mItemsRecyclerView;
    private SkinElementsManager skinsLord;
    private boolean mShownNativeAd = false;
    private boolean mNativeAdsEnabled = true;
    /**
     * A skin number counted from 1 like the values in mData, not an adapter index.
     */
    private int currentItem = 1;
    /**
     * -1 means no position saved yet; onPause stores the first visible adapter index so a view
     * rebuilt on this same fragment returns to it.
     */
    private int firstVisibleItemIndex = -1;
    private SkinsAdapter mSkinsAdapter;
    /**
     * Adapter indexes of the ad slots, in ascending order.
     */
    private ArrayList<Integer> nativePositions = new ArrayList<>();
    private ArrayList<Object> mData = new ArrayList<>();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_items_list, container, false
        );

        View rotateLeftView = rootView.findViewById(R.id.goLeftButton);
        if (rotateLeftView != null) {
            rotateLeftView.setOnClickListener((View v) -> moveToNeighbourTab(false));
        }

        View rotateRightView = rootView.findViewById(R.id.goRightButton);
        if (rotateRightView != null) {
            rotateRightView.setOnClickListener((View v) -> moveToNeighbourTab(true));
        }

        if (getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences((String) null, Context.MODE_PRIVATE);
            currentItem = prefs.getInt(itemKey, 1);
        } else {
            currentItem = 1;
        }

        skinsLord = SkinElementsManager.getInstance(getActivity());
        mItemsRecyclerView = rootView.findViewById(R.id.items_recycler_view);


        mItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Runs before the adapter is made; on the first creation mSkinsAdapter is still null, so
        // refreshLayout inside updateNativeAds does nothing and the new adapter simply reads the
        // already filled mData.
        setData();

        //Set native ad settings
        SkinElementsAdapterWithNatives.NativeAdSettings nativeAdSettings = new SkinElementsAdapterWithNatives.NativeAdSettings();
        nativeAdSettings.setBgdColor(getResources().getColor(R.color.nativeBgdColor));
        nativeAdSettings.setTitleColor(getResources().getColor(R.color.nativeTitleColor));
        nativeAdSettings.setCtaTextColor(getResources().getColor(R.color.nativeCtaTextColor));
        nativeAdSettings.setRadius(getResources().getBoolean(R.bool.nativeCtaRadius));
        nativeAdSettings.setCtaBgdColor(getResources().getColor(R.color.nativeCtaBgdColor));
        nativeAdSettings.setStroke(getResources().getBoolean(R.bool.nativeCtaStroke));
        nativeAdSettings.setCtaStrokeColor(getResources().getColor(R.color.nativeCtaStrokeColor));
        // set adapter
        mSkinsAdapter = new SkinsAdapter(getActivity(), mData, nativeAdSettings, true);
        mSkinsAdapter.itemKey = itemKey;
        mItemsRecyclerView.setAdapter(mSkinsAdapter);
        if (firstVisibleItemIndex >= 0) {
            scrollToLastSavedPosition();
        } else {
            scrollToSelectedItem();
        }
        mShownNativeAd = false;
        return rootView;
    }

    private void setData() {
        int numOfSkins = skinsLord.getTotalNumOfSkins();
        nativePositions.clear();
        mData.clear();
        // With 0 skins, (0 - 1) / 3 truncates to 0 in Java, so numOfNatives is 1 but the loop
        // below runs no times and the list stays empty.
        int numOfNatives = (numOfSkins - 1) / 3 + 1;
        // a native slot after the first skin, then one after every three skins
        for (int i = 1; i < numOfSkins + numOfNatives; i = i + 4) {
            nativePositions.add(i);
        }
        for (int i = 0; i < numOfSkins; i++) {
            // Skins are stored as their numbers 1 to numOfSkins, which scrollToSelectedItem
            // matches against currentItem.
            mData.add(i + 1);
        }

        // Example with 7 skins: numOfNatives is 6 / 3 + 1 = 3 and the positions are 1, 5 and 9
        // (below 10); inserting them in ascending order into [1..7] gives [1, E, 2, 3, 4, E, 5, 6,
        // 7, E], so each recorded position is the slot's final index.
        for (int i : nativePositions) {
            mData.add(i, new SkinElementsAdapterWithNatives.EmptyItem());
        }

        // Ads are placed only if they are already loaded; otherwise the EmptyItem placeholders
        // stay.
        if (mNativeAdsEnabled && getActivity() != null && NativeAdsManager.getInstance().areNativeAdsAvailable()) {
            updateNativeAds(NativeAdsManager.getInstance().getListOfNativeAds());
        }
    }

    public boolean nativeAdAdded() {
        int numOfNatives = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof NativeAd) {
                numOfNatives++;
            }
        }

        // True when every slot holds an ad; with no slots at all it is also true, since both
        // counts are 0.
        return (numOfNatives == nativePositions.size());
    }

    public void updateNativeAds(ArrayList<NativeAd> ads) {
        for (int i = 0; i < nativePositions.size(); i++) {
            // Slot i takes ads[i]; slots past the list's end or beyond the number of ads keep
            // their placeholder, so a short ad list fills only the first slots.
            if (mData.size() > nativePositions.get(i) && i < ads.size()) {
                mData.set(nativePositions.get(i), ads.get(i));
            }
        }
        mShownNativeAd = true;
        refreshLayout();
    }

    public void refreshLayout() {
        if(mSkinsAdapter!=null) {
            mSkinsAdapter.notifyDataSetChanged();
        }
    }

    private void moveToNeighbourTab(boolean right) {
        if (getActivity() != null) {
            ViewPager mViewPager = ((MainActivity) getActivity()).mViewPager;
            int currentItem = mViewPager.getCurrentItem();
            if (right) {
                currentItem++;
            } else {
                currentItem--;
            }
            // Clamped to the first and last pages so the arrow buttons never move past either end.
            if (mViewPager.getAdapter() != null && currentItem >= mViewPager.getAdapter().getCount()) {
                currentItem = mViewPager.getAdapter().getCount() - 1;
            } else if (currentItem < 0) {
                currentItem = 0;
            }
            mViewPager.setCurrentItem(currentItem, true);
        }
    }

    @Override
    public void onPause() {
        if (mItemsRecyclerView != null) {
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mItemsRecyclerView.getLayoutManager();
            // Recorded here so that if this fragment's view is rebuilt, onCreateView restores this
            // row instead of recentering the selected skin.
            firstVisibleItemIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
        }
        super.onPause();
    }

    private void scrollToSelectedItem() {

        // Posted with a 50 ms delay to give the list a chance to be laid out, so getHeight
        // reflects its real height.
        mItemsRecyclerView.postDelayed(() -> {
            int pos = currentItem;
            // Turns the skin number into its adapter index; skin 5 in the 7-skin list above sits
            // at index 6. If no match is found, pos stays the skin number itself.
            for (int i = 0; i < mData.size(); i++) {
                Object item = mData.get(i);
                if (item instanceof Integer && (int) item == pos) {
                    pos = i;
                    break;
                }
            }
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mItemsRecyclerView.getLayoutManager();
            // The offset centers an item taken to be screenWidth * 3 / 5 tall; with a 1600 px list
            // and screenWidth 1080 it is 800 - 648 / 2 = 476 px from the top.
            mLayoutManager.scrollToPositionWithOffset(pos, (mItemsRecyclerView.getHeight() / 2) - (UniversalHelper.screenWidth * 3 / 5) / 2);


        }, 50);
    }

    private void scrollToLastSavedPosition() {
        if (firstVisibleItemIndex >= 0) {
            mItemsRecyclerView.getLayoutManager().scrollToPosition(firstVisibleItemIndex);
        }
    }

    public boolean areNativeAdsEnabled() {
        return mNativeAdsEnabled;
    }

    public void setNativeAdsEnabled(boolean mNativeAdsEnabled) {
        // Checked inside setData, so it must be set before the view is created to keep ads out of
        // the list.
        this.mNativeAdsEnabled = mNativeAdsEnabled;
    }

    public boolean isShownNativeAd() {
        return mShownNativeAd;
    }
}
