/*
 * Shows how to add the home-screen widget. It loads a banner if its flag is on, sizes the title to
 * fit the screen, and fills a ViewPager with per-manufacturer tabs, opening on the tab that
 * matches the device maker. It then shows a notice that cannot be cancelled when no
 * AlviVikProvider widget is placed. That notice is shown only from onCreate and is dismissed
 * whenever the activity pauses.
 */
package com.alvivik.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvivik.R;
import com.alvivik.adapters.TutorialPagerAdapter;
import com.alvivik.adsHelperManagers.BannerManager;
import com.alvivik.helpers.UniversalHelper;
import com.alvivik.widgetProvider.AlviVikProvider;

public class TutorialActivity extends FragmentActivity {
    AlertDialog.Builder dialogBuilder;
    Dialog dialog;
    ViewPager mViewPager;
    TutorialPagerAdapter mTutorialPagerAdapter;
    private boolean areAddedWidgets = false;
    boolean isPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Start loading banner ad
        if(getResources().getBoolean(R.bool.bannerHowToAddAWidgetScreenEnabled))
            BannerManager.loadBanner(this, getString(R.string.adMob_banner_id), findViewById(R.id.bannerR));

        adjustTitleSize();
        updateTabs();

        // Called only at creation, so a notice dismissed by onPause is not shown again when the
        // activity resumes.
        showNoWidgetAlert();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        UniversalHelper.hideSystemUI(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Dismisses the notice when the activity pauses.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

    }

    /**
     * Finds the largest pixel size at which the title fits the screen's width and height. That
     * size is divided by the display scale because the one-argument setTextSize takes scaled
     * units, not pixels: for example, 48 px on a scale of 3 becomes 16.
     */
    private void adjustTitleSize() {
        TextView tv = findViewById(R.id.title_explanations);
        String tvText = tv.getText().toString();
        TextPaint textPaint = tv.getPaint();

        // Get the container width and height
        int containerWidth = UniversalHelper.screenWidth;
        int containerHeight = UniversalHelper.screenHeight;
        // Calculate the maximum text size that fits within the container
        float textSizePx = UniversalHelper.findMaxFontSizeToFitWidth(tvText, containerWidth, containerHeight, textPaint);
        float density = UniversalHelper.getScale();
        tv.setTextSize(textSizePx/density);
    }

    private void updateTabs() {
        mTutorialPagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), this);
        mViewPager =  findViewById(R.id.pagerExp);
        mViewPager.setAdapter(mTutorialPagerAdapter);
        PagerTabStrip mTabs =  findViewById(R.id.pager_title_strip_exp);
        mTabs.setTabIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
        // Unlike the main screen, the tab text here has a fixed size of 15 sp.
        mTabs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTabs.setNonPrimaryAlpha(0.5f);
        // Opens on the tab for the device maker, and any other maker gets the Samsung tab.
        if(Build.MANUFACTURER.equalsIgnoreCase("htc")){
            mViewPager.setCurrentItem(TutorialPagerAdapter.TAB_POSITION_HTC);
        }else if(Build.MANUFACTURER.equalsIgnoreCase("huawei")){
            mViewPager.setCurrentItem(TutorialPagerAdapter.TAB_POSITION_HUAWEI);
        }else if(Build.MANUFACTURER.equalsIgnoreCase("sony")) {
            mViewPager.setCurrentItem(TutorialPagerAdapter.TAB_POSITION_SONY);
        }else {
            mViewPager.setCurrentItem(TutorialPagerAdapter.TAB_POSITION_SAMSUNG);
        }

        // The exit button behaves like the Back button.
        findViewById(R.id.exit_explanations).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Counts placed widgets and shows the notice only when there are none. The dialog is built
     * once, the yes button is its only way out, and that button re-hides the system UI.
     */
    private void showNoWidgetAlert() {
        ComponentName thisWidget = new ComponentName(this, AlviVikProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if(appWidgetIds.length < 1){
            if(dialogBuilder == null){
                dialogBuilder = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.alert_title_notice))
                        .setMessage(getString(R.string.alert_message_add_widget))
                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                UniversalHelper.hideSystemUI(TutorialActivity.this);
                            }
                        })
                        .setCancelable(false)
                        .setIcon(R.drawable.ic_launcher);
                dialog = dialogBuilder.create();
            }
            if(dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

    }
}
