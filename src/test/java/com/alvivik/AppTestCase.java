/*
 * Each test begins with freshProcess, which clears the singletons' static instance fields, and
 * then uses the helpers to drive the app: idle advances the main looper's clock so posted delays
 * run, alarms and preferences expose what the app scheduled and stored, and launch, openTab and
 * skinRow reach the screens and list rows.
 */
package com.alvivik;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.activities.MainActivity;
import com.alvivik.adapters.MainOptionsPagerAdapter;
import com.alvivik.adsHelperManagers.NativeAdsManager;
import com.alvivik.adsHelperManagers.VideoRewardManager;
import com.alvivik.skinManagerHelper.SkinElementsManager;
import com.alvivik.widgetProvider.AlviVikProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, each test with fresh singletons (the test runner keeps static
 * fields from one test to the next, while the app's process would not).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Any declared field whose type is its own class is the cached instance, so setting it to
        // null makes the next getInstance build a new one; for a static field the first argument
        // of set is ignored, hence null.
        for (Class<?> singleton : new Class<?>[]{SkinElementsManager.class, NativeAdsManager.class, VideoRewardManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The same null-named preferences file that SkinElementsManager uses, so tests read what the
     * app stored.
     */
    protected SharedPreferences preferences() {
        return app.getSharedPreferences((String) null, Context.MODE_PRIVATE);
    }

    /** Starts the launcher screen and lets the 10 s loading run out. */
    protected ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 500 ms past the loading, so its last step has run.
        idle(10_500);
        return controller;
    }

    protected static MainOptionsPagerAdapter pages(MainActivity activity) {
        return (MainOptionsPagerAdapter) activity.mViewPager.getAdapter();
    }

    /** Moves the pager to a tab and gives back that page's view. */
    protected static View openTab(MainActivity activity, int tab) {
        activity.mViewPager.setCurrentItem(tab);
        // Lets the pager finish the move so the page's view exists.
        idle(100);
        return pages(activity).getItem(tab).getView();
    }

    protected void placeWidget() {
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).createWidget(AlviVikProvider.class, R.layout.layout_widget);
    }

    /** The row of a skin in a list, scrolled into view. */
    protected static View skinRow(RecyclerView list, int skin) {
        // Only rows near the visible area are bound, so each position is scrolled to in turn and
        // its holder checked; a row's tag holds its skin number as an Integer.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            // About one frame, enough for the scrolled-to row to be laid out and bound.
            idle(16);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && Integer.valueOf(skin).equals(holder.itemView.getTag())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row for skin " + skin);
    }
}
