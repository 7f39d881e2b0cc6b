/*
 * Each test launches MainActivity under Robolectric, advances the main looper to drive the timed
 * loading, then acts on the pager's pages and checks what the app started, scheduled, stored or
 * showed: activities, services, alarms, dialogs and toasts. Started activities are read one at a
 * time, so a test drains the tutorial intent from launch before checking its own.
 */
package com.alvivik;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.activities.MainActivity;
import com.alvivik.activities.TutorialActivity;
import com.alvivik.unlockNewSkinElementHelpers.UnlockNewSkinElementReceiver;
import com.alvivik.widgetProvider.AlviVikProvider;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void launchShowsTheLoadingThenTheTutorialAndStartsTheDailyAlarm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View overlay = activity.findViewById(R.id.clRoot);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Halfway through the 10 s loading the bar has moved, but nothing has been started yet.
        idle(5_000);
        assertTrue(((android.widget.ProgressBar) activity.findViewById(R.id.pbLoading)).getProgress() > 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 5 s plus 5.5 s ends past the 10 s loading, after which the overlay is hidden, the
        // tutorial opens and the pager sits on tab 1.
        idle(5_500);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, activity.mViewPager.getCurrentItem());

        // The daily alarm is identified by the component of the intent saved in its PendingIntent.
        assertEquals(UnlockNewSkinElementReceiver.class.getName(),
                shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void turningTheScreenWhileLoadingOpensTheTutorialOnceAndClosingItOpensNone() {
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        idle(5_000);
        // Rotating at 5 s recreates the activity in the middle of the loading; the 11 s that
        // follow cover the rest of it, whether it counts from the first start or from the
        // rotation.
        RuntimeEnvironment.setQualifiers("+land");
        turned.configurationChange();
        idle(11_000);
        assertNotNull(pages(turned.get()).skinListSectionFragment.getView());
        // The second read being null shows the tutorial started once, not once per activity.
        assertEquals(TutorialActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        idle(5_000);
        // An activity closed during the loading must start nothing once the rest of the time has
        // passed.
        closed.pause().stop().destroy();
        idle(5_500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withAWidgetPlacedNoTutorialOpens() {
        placeWidget();
        MainActivity activity = launch().get();
        // With a widget already on the home screen the loading still ends, but no tutorial is
        // started.
        assertEquals(View.GONE, activity.findViewById(R.id.clRoot).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void arrowsMoveBetweenTabsAndStopAtBothEnds() {
        MainActivity activity = launch().get();
        assertEquals("DIALS", activity.mViewPager.getAdapter().getPageTitle(1));
        activity.mViewPager.setCurrentItem(0);
        idle(100);
        // Each button acts on the pager's current item, not on the page holding it: the dials
        // page's left button leaves tab 0 where it is, since 0 is the first tab.
        pages(activity).skinListSectionFragment.getView().findViewById(R.id.goLeftButton).performClick();
        assertEquals(0, activity.mViewPager.getCurrentItem());
        pages(activity).alarmSectionFragment.getView().findViewById(R.id.goRightButton).performClick();
        assertEquals(1, activity.mViewPager.getCurrentItem());
        pages(activity).skinListSectionFragment.getView().findViewById(R.id.goRightButton).performClick();
        assertEquals(2, activity.mViewPager.getCurrentItem());

        // At the last tab, 4, a right press keeps the pager there, while the help page's left
        // press moves it to 3.
        activity.mViewPager.setCurrentItem(4);
        idle(100);
        pages(activity).helpFragment.getView().findViewById(R.id.goLeftButton).performClick();
        assertEquals(3, activity.mViewPager.getCurrentItem());
        idle(100);
        activity.mViewPager.setCurrentItem(4);
        pages(activity).digitsListSectionFragment.getView().findViewById(R.id.goRightButton).performClick();
        assertEquals(4, activity.mViewPager.getCurrentItem());
    }

    @Test
    public void theTabIsSavedOnPauseAndRestoredOnResume() {
        ActivityController<MainActivity> controller = launch();
        controller.get().mViewPager.setCurrentItem(3);
        controller.pause().resume();
        assertEquals(3, preferences().getInt(app.getString(R.string.key_CurrentTab), -1));
        // leaving the screen redraws the widget with the choices made there
        assertEquals(AlviVikProvider.UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Tab 0 is stored on pause; the change to 2 made while paused is overridden on resume by
        // the stored value.
        controller.get().mViewPager.setCurrentItem(0);
        controller.pause();
        controller.get().mViewPager.setCurrentItem(2);
        controller.resume();
        assertEquals(0, controller.get().mViewPager.getCurrentItem());
    }

    @Test
    public void theAlarmButtonSendsTheTimeAndLabel() {
        MainActivity activity = launch().get();
        // Drains the tutorial intent that launch started, so the next read is the alarm intent.
        shadowOf(activity).getNextStartedActivity();
        View page = openTab(activity, 0);
        TimePicker picker = page.findViewById(R.id.alarmTimePicker);
        picker.setHour(7);
        picker.setMinute(45);
        ((EditText) page.findViewById(R.id.alarmEditText)).setText("Wake up");
        // The button sends ACTION_SET_ALARM with the picker's hour and minute and the text as the
        // label.
        page.findViewById(R.id.alarmBtn).performClick();
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(7, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(45, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("Wake up", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    }

    @Test
    public void theSetButtonShowsTheAlertWithoutAWidgetAndTheToastWithOne() {
        MainActivity activity = launch().get();
        ArrayList<View> found = new ArrayList<>();
        pages(activity).skinListSectionFragment.getView().findViewsWithText(found, app.getString(R.string.set), View.FIND_VIEWS_WITH_TEXT);
        // The first view carrying the set text on the dials page is taken as the button.
        View set = found.get(0);
        set.performClick();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.alert_message_add_widget), shadowOf(alert).getMessage());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Once a widget exists, the same button gives the confirmation toast instead of the alert.
        placeWidget();
        set.performClick();
        assertEquals(app.getString(R.string.set_widget_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpButtonsOpenTheTutorialTheStoreAndThePolicy() {
        MainActivity activity = launch().get();
        shadowOf(activity).getNextStartedActivity();
        View page = openTab(activity, 4);

        page.findViewById(R.id.help_button).performClick();
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With checkActivities on, starting an activity that nothing resolves throws, so with no
        // handler registered the more-apps button falls back to the gp_error toast.
        shadowOf(app).checkActivities(true);
        page.findViewById(R.id.more_apps_button).performClick();
        assertEquals(app.getString(R.string.gp_error), ShadowToast.getTextOfLatestToast());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + app.getString(R.string.more_apps)));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        // Only the web search resolves here, so the button opens it.
        page.findViewById(R.id.more_apps_button).performClick();
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + app.getString(R.string.more_apps)));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, new android.content.pm.ResolveInfo());
        // With both resolving, the market link is opened ahead of the web one.
        page.findViewById(R.id.more_apps_button).performClick();
        assertEquals(store.getData(), shadowOf(app).getNextStartedActivity().getData());

        Intent policy = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.privacyPolicyUrl)));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(policy, new android.content.pm.ResolveInfo());
        // The privacy button opens the policy URL once a handler for it is registered.
        page.findViewById(R.id.privacy_policy_button).performClick();
        assertEquals(policy.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void adsFillTheBannerTheHelpPageAndTheSkinLists() {
        MainActivity activity = launch().get();
        assertTrue(((ViewGroup) activity.findViewById(R.id.bannerR)).getChildAt(0) instanceof AdView);
        RecyclerView dials = pages(activity).skinListSectionFragment.getView().findViewById(R.id.items_recycler_view);
        dials.scrollToPosition(1);
        idle(100);
        // Position 1 of the dials list is the ad row, holding a NativeAdView as its first child.
        assertTrue(((ViewGroup) dials.findViewHolderForAdapterPosition(1).itemView).getChildAt(0) instanceof NativeAdView);
        assertTrue(pages(activity).skinListSectionFragment.nativeAdAdded());
        assertTrue(pages(activity).handsListSectionFragment.nativeAdAdded());
        ViewGroup holder = openTab(activity, 4).findViewById(R.id.nativeAdHolder);
        assertTrue(pages(activity).digitsListSectionFragment.nativeAdAdded());
        // The help page's holder gets its ad card as first child.
        assertTrue(holder.getChildAt(0) instanceof NativeAdView);
    }
}
