/*
 * Supplies a five-page pager of explanation pages, each an ExplanationFragment built from its own
 * layout resource and titled from a string resource. The TAB_POSITION_* constants index both the
 * titles array and the getItem switch, so a page's title and content always share one position.
 * All fragments and titles are made once in the constructor and reused.
 */
package com.alvivik.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvivik.R;
import com.alvivik.fragments.ExplanationFragment;

public class TutorialPagerAdapter extends FragmentPagerAdapter {

    private static final int NUM_OF_TABS = 5;

    /**
     * Values must stay distinct and within 0 to NUM_OF_TABS minus one, since they are used as
     * indexes into titles.
     */
    public static final int TAB_POSITION_SAMSUNG = 0;
    public static final int TAB_POSITION_HTC = 1;
    public static final int TAB_POSITION_SONY = 2;
    public static final int TAB_POSITION_HUAWEI = 3;
    public static final int TAB_POSITION_ANDROID_2_3 = 4;

    private static final int LAYOUT_ID_SAMSUNG = R.layout.fragment_exp_samsung;
    private static final int LAYOUT_ID_HTC = R.layout.fragment_exp_htc;
    private static final int LAYOUT_ID_SONY = R.layout.fragment_exp_sony;
    private static final int LAYOUT_ID_HUAWEI = R.layout.fragment_exp_huawei;
    private static final int LAYOUT_ID_ANDROID_2_3 = R.layout.fragment_exp_android_2_3;

    private String[] titles = new String[NUM_OF_TABS];

    private ExplanationFragment samsungExplanationFragment ;
    private ExplanationFragment htcExplanationFragment ;
    private ExplanationFragment sonyExplanationFragment ;
    private ExplanationFragment huaweiExplanationFragment ;
    private ExplanationFragment android23ExplanationFragment ;

    public TutorialPagerAdapter(FragmentManager fm,Context context) {
        // FragmentPagerAdapter keeps created fragments in the manager when pages move off screen,
        // and this behavior resumes only the current page.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        titles[TAB_POSITION_SAMSUNG] = context.getString(R.string.title_explanation_1);
        titles[TAB_POSITION_HTC] = context.getString(R.string.title_explanation_2);
        titles[TAB_POSITION_SONY] = context.getString(R.string.title_explanation_3);
        titles[TAB_POSITION_HUAWEI] = context.getString(R.string.title_explanation_4);
        titles[TAB_POSITION_ANDROID_2_3] = context.getString(R.string.title_explanation_5);

        // Fragments are created eagerly; the pager calls getItem only when the manager holds no
        // fragment for that position.
        samsungExplanationFragment = ExplanationFragment.newInstance( LAYOUT_ID_SAMSUNG);
        htcExplanationFragment = ExplanationFragment.newInstance( LAYOUT_ID_HTC);
        sonyExplanationFragment = ExplanationFragment.newInstance( LAYOUT_ID_SONY);
        huaweiExplanationFragment = ExplanationFragment.newInstance( LAYOUT_ID_HUAWEI);
        android23ExplanationFragment = ExplanationFragment.newInstance( LAYOUT_ID_ANDROID_2_3);

    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case TAB_POSITION_SAMSUNG:
                return samsungExplanationFragment;
            case TAB_POSITION_HTC:
                return htcExplanationFragment;
            case TAB_POSITION_SONY:
                return sonyExplanationFragment;
            case TAB_POSITION_HUAWEI:
                return huaweiExplanationFragment;
            case TAB_POSITION_ANDROID_2_3:
                return android23ExplanationFragment;
        }
        // Any position outside 0 to 4 yields null.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // No range check: a position outside 0 to 4 throws ArrayIndexOutOfBoundsException, while
        // getItem returns null for the same position.
        return titles[position];
    }

    @Override
    public int getCount() {
        return NUM_OF_TABS;
    }
}
