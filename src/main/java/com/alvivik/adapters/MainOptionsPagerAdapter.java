/*
 * Supplies the five pages of the main options pager: an alarm page, three skin-element list pages
 * and a help page. All five are built once in the constructor and handed back by position. Each
 * list page is told which preference key it edits and whether it shows native ads, both read from
 * app resources. getItem and getPageTitle share positions 0 to 4, which getCount caps at five, and
 * any other position yields null from both.
 */
package com.alvivik.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvivik.R;
import com.alvivik.fragments.AlarmSectionFragment;
import com.alvivik.fragments.HelpFragment;
import com.alvivik.fragments.SkinElementsSectionFragment;

import java.util.Locale;

public class MainOptionsPagerAdapter extends FragmentStatePagerAdapter{

    /**
     * Must match the number of cases in getItem and getPageTitle; a larger value would make the
     * pager ask for pages that come back null.
     */
    private static final int NUM_OF_TABS = 5;

    private Context mContext;

    /**
     * Public so the hosting code can reach a page directly; the instances live as long as the
     * adapter, so getItem never creates new fragments.
     */
    public AlarmSectionFragment alarmSectionFragment;
    public SkinElementsSectionFragment skinListSectionFragment;
    public SkinElementsSectionFragment digitsListSectionFragment;
    public SkinElementsSectionFragment handsListSectionFragment;
    public HelpFragment helpFragment;

    public MainOptionsPagerAdapter(FragmentManager fm, Context context) {
        // With this behavior only the visible page is moved to the resumed state; the other pages
        // stay started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        mContext = context;

        alarmSectionFragment = new AlarmSectionFragment();

        skinListSectionFragment = new SkinElementsSectionFragment();
        // The three list pages share one fragment class and differ only in this key and the ad
        // flag set on the next line.
        skinListSectionFragment.itemKey = context.getString(R.string.key_CurrentSkin);
        skinListSectionFragment.setNativeAdsEnabled( context.getResources().getBoolean(R.bool.nativeAdsClockDialSection));

        digitsListSectionFragment = new SkinElementsSectionFragment();
        digitsListSectionFragment.itemKey = context.getString(R.string.key_CurrentDigits);
        digitsListSectionFragment.setNativeAdsEnabled( context.getResources().getBoolean(R.bool.nativeAdsClockDigitsSection));

        handsListSectionFragment = new SkinElementsSectionFragment();
        handsListSectionFragment.itemKey = context.getString(R.string.key_CurrentHands);
        handsListSectionFragment.setNativeAdsEnabled( context.getResources().getBoolean(R.bool.nativeAdsClockHandsSection));

        helpFragment = new HelpFragment();
        helpFragment.setNativeAdsEnabled( context.getResources().getBoolean(R.bool.nativeAdSettingsSection));
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2 is the hands list and position 3 the digits list, while construction order is
        // dial, digits, hands; the titles follow these positions, not the construction order.
        switch (position){
            case 0:
                return alarmSectionFragment;

            case 1:
                return skinListSectionFragment;

            case 2:
                return handsListSectionFragment;

            case 3:
                return digitsListSectionFragment;

            case 4:
                return helpFragment;

        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        switch (position) {
            case 0:
                return mContext.getString(R.string.title_section1).toUpperCase(l);
            case 1:
                return mContext.getString(R.string.title_section2).toUpperCase(l);
            case 2:
                return mContext.getString(R.string.title_section3).toUpperCase(l);
            case 3:
                return mContext.getString(R.string.title_section4).toUpperCase(l);
            case 4:
                return mContext.getString(R.string.title_section5).toUpperCase(l);
        }
        return null;
    }

    @Override
    public int getCount() {
        return NUM_OF_TABS;
    }
}
