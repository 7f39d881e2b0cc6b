/*
 * Runs the app's main screen. On creation it shows a loading overlay whose progress bar fills over
 * ten seconds, and it loads banner, native and video-reward ads according to boolean resource
 * flags. When the timer ends, it shows an app-open ad if one is ready, then hides the overlay and
 * opens TutorialActivity if no widget of AlviVikProvider is placed. Between onResume and onPause
 * it keeps isActiveInstance true, listens for local broadcasts that refresh the pages or announce
 * a newly unlocked skin, and restores the chosen tab, which onPause saves back to shared
 * preferences. Ad callbacks fill the native-ad slots of the pager's fragments, and a reward
 * unlocks one skin.
 */
package com.alvivik.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvivik.R;
import com.alvivik.UIApplication;
import com.alvivik.adapters.MainOptionsPagerAdapter;
import com.alvivik.adsHelperManagers.BannerManager;
import com.alvivik.adsHelperManagers.NativeAdsManager;
import com.alvivik.adsHelperManagers.VideoRewardManager;
import com.alvivik.helpers.UniversalHelper;
import com.alvivik.skinManagerHelper.SkinElementsManager;
import com.alvivik.unlockNewSkinElementHelpers.UnlockNewSkinElementService;
import com.alvivik.widgetProvider.AlviVikProvider;
import com.google.android.gms.ads.LoadAdError;

public class MainActivity extends FragmentActivity implements
        NativeAdsManager.NativeAdListener,
        VideoRewardManager.VideoRewardListener {
    /**
     * Set true in onResume and false in onPause, so isThereActiveInstance reports whether this
     * screen is currently in the foreground.
     */
    private static boolean isActiveInstance = false;
    AlertDialog.Builder dialogBuilder;
    Dialog dialog;
    private MainOptionsPagerAdapter mMainOptionsPagerAdapter;
    public ViewPager mViewPager;
    private PagerTabStrip mTabs;
    public static final String ACTION_SHOW_NEW_DAILY_SKIN_AVAILABLE_DIALOG = "ACTION_SHOW_NEW_DAILY_SKIN_AVAILABLE_DIALOG";
    public static final String ACTION_REFRESH_UNLOCKED_ITEM = "ACTION_REFRESH_UNLOCKED_ITEM";
    /**
     * Built once for both actions; the receiver is registered with it in onResume and unregistered
     * in onPause.
     */
    private static IntentFilter sMessageReceiverIntentFilter = new IntentFilter();
    static{
        sMessageReceiverIntentFilter.addAction(ACTION_REFRESH_UNLOCKED_ITEM);
        sMessageReceiverIntentFilter.addAction(ACTION_SHOW_NEW_DAILY_SKIN_AVAILABLE_DIALOG);
    }

    public static int expReqCode = 233;
    ProgressBar pbLoading;
    CountDownTimer loadingTimer;
    ConstraintLayout clRoot;
    int progressStatus = 0;
    /**
     * The timer ticks every 60 ms over 10000 ms, and the progress bar max equals the duration, so
     * each tick adds 60 units (about 166 ticks in all).
     */
    int loadingTick = 60, loadingDuration = 10000;
    /**
     * isTimerTickFinish becomes true only in the timer's onFinish.
     */
    boolean isPaused = false, isTimerTickFinish = false;
    public static boolean isThereActiveInstance(){
        return isActiveInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initAdMobSDK();
        startAnimationOfProgress();
        SkinElementsManager.getInstance(this).updateOldUsersData(this);
        activateNotifications();
        mMainOptionsPagerAdapter = new MainOptionsPagerAdapter(getSupportFragmentManager(), this);
        mViewPager =  findViewById(R.id.pager);
        mViewPager.setAdapter(mMainOptionsPagerAdapter);
        mTabs =  findViewById(R.id.pager_title_strip);
        mTabs.setTabIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
        mTabs.setNonPrimaryAlpha(0.5f);
        // Posted so the strip has been laid out; before layout its width and height would read as
        // zero.
        mTabs.post(() -> {
            String defaultName = "ASDKpqgy";
            int maxWidth = mTabs.getWidth();
            int maxHeight = mTabs.getHeight();
            Paint textPaint = new Paint();
            // Takes a third of the largest size that fits the sample text in the strip, but never
            // less than 16 scaled pixels. For example, a 60 px fit gives 20 px, and on a scale of
            // 2 the 32 px minimum wins.
            int fontSize = UniversalHelper.findMaxFontSizeToFitWidth(defaultName, maxWidth, maxHeight, textPaint)/3;
            int minFontSizePixels = (int) (16 * UniversalHelper.getScale());
            if(fontSize < minFontSizePixels) fontSize = minFontSizePixels;
            mTabs.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        });
    }

    /**
     * True when at least one instance of the AlviVikProvider widget is placed on a home screen.
     */
    private boolean isWidgetActive(){
        ComponentName thisWidget = new ComponentName(this, AlviVikProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        return appWidgetIds.length >= 1;
    }

    private void startTutorial(){
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivity(intent);
    }

    /**
     * Each ad type loads only if its bool resource is true; native and reward results come back to
     * this activity through the listener interfaces it implements.
     */
    private void initAdMobSDK() {
        // start loading banner ads
        if (getResources().getBoolean(R.bool.bannerMainScreenEnabled)){
            BannerManager.loadBanner(this, getString(R.string.adMob_banner_id), findViewById(R.id.bannerR));
        }

        // start loading native-ads
        if (getResources().getBoolean(R.bool.nativeAdsInApplicationEnabled))
            NativeAdsManager.getInstance().loadNativeAd(this, getString(R.string.adMob_native_id), this);

        // start loading video-reward ads
        if (getResources().getBoolean(R.bool.videoRewardEnabled))
            VideoRewardManager.getInstance().loadVideoReward(this, getString(R.string.adMob_video_reward_id), this);
    }

    private void startAnimationOfProgress(){
        pbLoading = findViewById(R.id.pbLoading);
        clRoot = findViewById(R.id.clRoot);
        pbLoading.setMax(loadingDuration);
        progressStatus = 0;
        loadingTimer = new CountDownTimer(loadingDuration, loadingTick) {

            public void onTick(long millisUntilFinished) {
                // The count keeps growing with each tick, and the guard stops it from setting
                // progress past the bar's maximum.
                progressStatus += loadingTick;
                if(progressStatus <= loadingDuration) {
                    pbLoading.setProgress(progressStatus);
                }
            }

            public void onFinish() {
                isTimerTickFinish = true;
                // If an app-open ad is ready, the overlay stays up until the ad's callback runs;
                // otherwise it is hidden at once. Both paths open the tutorial only when no widget
                // is placed.
                if (UIApplication.appOpenManager.isAdAvailable()) {
                    UIApplication.appOpenManager.showAdIfAvailable(() -> {
                        if (!isWidgetActive()) startTutorial();
                        // Clears any animation listener on the overlay before it is hidden.
                        clRoot.animate().setListener(null);
                        clRoot.setVisibility(View.GONE);
                    });
                }else {
                    if (!isWidgetActive()) startTutorial();
                    clRoot.animate().setListener(null);
                    clRoot.setVisibility(View.GONE);
                }
            }

        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Registered only while resumed, so broadcasts sent while the screen is paused are not
        // received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, sMessageReceiverIntentFilter);
        isActiveInstance = true;
        SharedPreferences sPref = getSharedPreferences((String) null, MODE_PRIVATE);
        // Restores the tab saved in onPause; on the first run nothing is stored and the page at
        // index 1 opens.
        mViewPager.setCurrentItem(sPref.getInt(getString(R.string.key_CurrentTab), 1));
        UniversalHelper.hideSystemUI(this);
        // Added here and removed in onPause, so the keyboard check below only runs while the
        // screen is visible.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onPause();
        isPaused = true;
        isActiveInstance = false;
        // Starts the widget's update service so a placed widget picks up changes made on this
        // screen.
        updateAppWidget();
        SharedPreferences sPref = getSharedPreferences((String) null, MODE_PRIVATE);
        // Saves the tab read back in onResume under the same key and preferences.
        sPref.edit().putInt(getString(R.string.key_CurrentTab), mViewPager.getCurrentItem()).apply();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private void updateAppWidget(){
        Intent intent = new Intent(this, AlviVikProvider.UpdateService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the loading timer so its onFinish cannot open the tutorial or touch the overlay
        // after the activity is destroyed.
        loadingTimer.cancel();
        if (dialog != null) dialog.dismiss();
        NativeAdsManager.getInstance().destroyNativeAds();
    }

    /**
     * Takes a View so it can serve as a click handler: it confirms with a toast when a widget
     * exists, and otherwise asks the user to add one.
     */
    public void setAll(View view) {
        if(!isWidgetActive()){
            showNoWidgetAlert();
        }else {
            Toast.makeText(this, getString(R.string.set_widget_complete), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The builder and dialog are created once and reused. The dialog cannot be cancelled, so only
     * its yes button closes it, and that button re-hides the system UI.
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
                                UniversalHelper.hideSystemUI(MainActivity.this);
                            }
                        })
                        .setCancelable(false)
                        .setIcon(R.drawable.ic_launcher);
                dialog = dialogBuilder.create();
            }
            // Skips showing the dialog when it is already on screen, so repeated taps do not stack
            // copies.
            if(dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action becomes an empty string, which matches neither action and is
            // ignored.
            String action = intent != null ? intent.getAction() : null;
            action = action == null ? "" : action;
            if(action.equalsIgnoreCase(ACTION_REFRESH_UNLOCKED_ITEM)){
                refreshViews();
            }else if(action.equalsIgnoreCase(ACTION_SHOW_NEW_DAILY_SKIN_AVAILABLE_DIALOG)){
                showNewDailySkinAvailableDialog();
            }
        }
    };

    /**
     * Builds a new dialog on each call; its OK button re-hides the system UI.
     */
    public void showNewDailySkinAvailableDialog(){
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title_notice)
                .setMessage(R.string.alert_text_new_skin_unlocked)
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.ok, (dialog, which) -> UniversalHelper.hideSystemUI(MainActivity.this)).create().show();
    }

    /**
     * Runs only on the first launch: it starts the unlock alarm, then stores false under the key
     * so later launches skip it.
     */
    private void activateNotifications() {
        String keyFirstTimeRun = getString(R.string.key_FirstTimeRun);
        SharedPreferences sPref = getSharedPreferences((String) null, MODE_PRIVATE);
        if(sPref.getBoolean(keyFirstTimeRun, true)){
            // start the unlock alarm
            new UnlockNewSkinElementService(this).startAlarm();

            // set not first time closed
            sPref.edit().putBoolean(keyFirstTimeRun, false).apply();
        }
    }

    /**
     * Setting the same adapter again makes the pager rebuild its pages with the current unlock
     * state. setAdapter resets the position, so the page saved beforehand is restored.
     */
    public void refreshViews(){
        int currentItem = mViewPager.getCurrentItem();
        mViewPager.setAdapter(mMainOptionsPagerAdapter);
        mViewPager.setCurrentItem(currentItem);
    }

    /**
     * A fragment receives ads only if its ads are enabled, none is shown yet and its view exists.
     * The three list fragments also need nativeAdAdded to be false, and they receive the full ad
     * list after a 250 ms delay instead of one random ad.
     */
    @Override
    public void onNativeAdLoaded() {
        // add native banner ad to the screen in the help section
        if(mMainOptionsPagerAdapter.helpFragment.areNativeAdsEnabled() &&
                !mMainOptionsPagerAdapter.helpFragment.isShownNativeAd() &&
                mMainOptionsPagerAdapter.helpFragment.getView() != null){
            mMainOptionsPagerAdapter.helpFragment.updateNativeAdLayout(NativeAdsManager.getInstance().getRandomNativeAd());
        }

        // add native banner ad to the screen in the skins section
        if(mMainOptionsPagerAdapter.skinListSectionFragment.areNativeAdsEnabled() &&
                !mMainOptionsPagerAdapter.skinListSectionFragment.isShownNativeAd() &&
                mMainOptionsPagerAdapter.skinListSectionFragment.getView() != null &&
                !mMainOptionsPagerAdapter.skinListSectionFragment.nativeAdAdded()) {
            new Handler().postDelayed(() -> mMainOptionsPagerAdapter.skinListSectionFragment.updateNativeAds(NativeAdsManager.getInstance().getListOfNativeAds()), 250);
        }

        // add native banner ad to the screen in the hands section
        if(mMainOptionsPagerAdapter.handsListSectionFragment.areNativeAdsEnabled() &&
                !mMainOptionsPagerAdapter.handsListSectionFragment.isShownNativeAd() &&
                mMainOptionsPagerAdapter.handsListSectionFragment.getView() != null &&
                !mMainOptionsPagerAdapter.handsListSectionFragment.nativeAdAdded()){
            new Handler().postDelayed(() -> mMainOptionsPagerAdapter.handsListSectionFragment.updateNativeAds(NativeAdsManager.getInstance().getListOfNativeAds()), 250);
        }

        // add native banner ad to the screen in the digits section
        if(mMainOptionsPagerAdapter.digitsListSectionFragment.areNativeAdsEnabled() &&
                !mMainOptionsPagerAdapter.digitsListSectionFragment.isShownNativeAd() &&
                mMainOptionsPagerAdapter.digitsListSectionFragment.getView() != null &&
                !mMainOptionsPagerAdapter.digitsListSectionFragment.nativeAdAdded()){
            new Handler().postDelayed(() -> mMainOptionsPagerAdapter.digitsListSectionFragment.updateNativeAds(NativeAdsManager.getInstance().getListOfNativeAds()), 250);
        }
    }

    @Override
    public void onUserEarnedReward() {
        // Unlocks one skin. Once no locked skin remains, the unlock alarm is stopped, and the
        // pages are rebuilt so the new skin shows.
        SkinElementsManager.getInstance(this).unlockSkin();
        if(!SkinElementsManager.getInstance(this).isThereAnyLockedSkin()){
            new UnlockNewSkinElementService(this).stopAlarm();
        }
        refreshViews();
        Toast.makeText(this, getString(R.string.skin_unlocked_by_watching_video), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVideoAdFailedToShowFullScreenContent() {
        Toast.makeText(this, getString(R.string.video_reward_error), Toast.LENGTH_LONG).show();
    }
    @Override
    public void onNativeAdFailedToLoad(LoadAdError adError) {

    }

    @Override
    public void onVideoAdDismissedFullScreenContent() {

    }

    /**
     * Runs only on the first page. If the visible frame ends more than 100 px above the root
     * view's height, for example root 2000 and bottom 1200 giving 800, the system UI is hidden
     * again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(mViewPager.getCurrentItem() == 0){
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                if(heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    UniversalHelper.hideSystemUI(MainActivity.this);
                }
            }
        }
    };
}
