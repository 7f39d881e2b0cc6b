/*
 * Robolectric tests of the skin lists: tapping a row, the dialog that offers a video to unlock a
 * skin, and the daily alarm that unlocks one more. Each test writes preferences before launch(),
 * so the activity reads them as it starts, and then checks both the stored keys and the shared
 * SkinElementsManager instance. The helpers find a fragment's list, read a row's highlight colour,
 * find the daily alarm among all scheduled alarms, and answer the video dialog. Many steps idle
 * the main looper so that posted callbacks run before the next assertion.
 */
package com.alvivik;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.activities.MainActivity;
import com.alvivik.fragments.SkinElementsSectionFragment;
import com.alvivik.skinManagerHelper.SkinElementsManager;
import com.alvivik.unlockNewSkinElementHelpers.UnlockNewSkinElementReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing, unlocking and keeping skins. */
public class SkinsTest extends AppTestCase {

    /**
     * Needs the fragment's view to exist already, which launching the activity provides; before
     * that getView() returns null.
     */
    private RecyclerView list(SkinElementsSectionFragment page) {
        return page.getView().findViewById(R.id.items_recycler_view);
    }

    /**
     * Matches alarms by the class named in their saved intent, so other alarms such as the
     * widget's minute tick are skipped. A null return means the unlock alarm is not scheduled,
     * which the tests check once no skin stays locked.
     */
    private ShadowAlarmManager.ScheduledAlarm dailyAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(UnlockNewSkinElementReceiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Assumes each row's background is a plain ColorDrawable; any other drawable throws
     * ClassCastException here.
     */
    private static int highlight(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void tappingAnUnlockedSkinStoresItAndMovesTheHighlight() {
        MainActivity activity = launch().get();
        RecyclerView hands = list(pages(activity).handsListSectionFragment);
        skinRow(hands, 3).performClick();
        assertEquals(3, preferences().getInt(app.getString(R.string.key_CurrentHands), -1));
        // The hands tap must write only its own key, so the general skin key stays absent.
        assertFalse(preferences().contains(app.getString(R.string.key_CurrentSkin)));
        int selected = app.getColor(R.color.selected_skin_color);
        assertEquals(selected, highlight(skinRow(hands, 3)));
        assertEquals(app.getColor(R.color.transparent_color), highlight(skinRow(hands, 1)));

        skinRow(hands, 4).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_text_watch_video_to_unlock), shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets any posted work finish, so the checks below would see a change made after the
        // refusal.
        idle(100);
        assertEquals(3, preferences().getInt(app.getString(R.string.key_CurrentHands), -1));
        assertFalse(SkinElementsManager.getInstance(app).isUnlocked(4));
    }

    /**
     * Digits 7 is stored before launch while 6 stays locked, so the stored choice counts as
     * unlocked even above a locked skin.
     */
    @Test
    public void theListOpensAtTheSelectedSkinWhichAnEarlierVersionKeepsUnlocked() {
        preferences().edit().putInt(app.getString(R.string.key_CurrentDigits), 7).apply();
        MainActivity activity = launch().get();
        assertTrue(SkinElementsManager.getInstance(app).isUnlocked(7));
        assertFalse(SkinElementsManager.getInstance(app).isUnlocked(6));
        activity.mViewPager.setCurrentItem(3);
        idle(500);
        RecyclerView digits = list(pages(activity).digitsListSectionFragment);
        RecyclerView.ViewHolder first = digits.findViewHolderForAdapterPosition(0);
        // The first row is either not bound at all or off screen, which shows the list scrolled
        // away from the top.
        assertTrue(first == null || !first.itemView.isShown());
        // The highlight sits at adapter position 8 for the stored value 7, one place past the
        // stored number.
        assertEquals(app.getColor(R.color.selected_skin_color), highlight(digits.findViewHolderForAdapterPosition(8).itemView));
    }

    /**
     * Static, so it reads the application from RuntimeEnvironment rather than an instance field;
     * it also checks that the latest dialog really is the video prompt before pressing its
     * positive button.
     */
    private static void watchVideo() {
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_text_watch_video_to_unlock), shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWatchedVideoUnlocksTheTappedSkinAndTheLastOneStopsTheDailyAlarm() {
        preferences().edit().putInt(app.getString(R.string.key_CurrentSkin), 4)
                .putInt(app.getString(R.string.key_CurrentHands), 5).apply();
        MainActivity activity = launch().get();
        skinRow(list(pages(activity).skinListSectionFragment), 6).performClick();
        watchVideo();
        idle(100);
        SkinElementsManager skins = SkinElementsManager.getInstance(app);
        assertTrue(skins.isUnlocked(6));
        assertEquals(app.getString(R.string.skin_unlocked_by_watching_video), ShadowToast.getTextOfLatestToast());
        assertFalse(skins.isUnlocked(7));
        // One skin is still locked, so the unlock alarm must stay scheduled.
        assertTrue(dailyAlarm() != null);

        // the reward refreshed the pages, so the list is a new view
        skinRow(list(pages(activity).skinListSectionFragment), 7).performClick();
        // Tapping right after a reward gives this message instead of the video prompt.
        assertEquals(app.getString(R.string.alert_message_background_locked),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // After the clock moves on by a second, the same tap leads to the video prompt, which
        // watchVideo asserts.
        idle(1000);
        skinRow(list(pages(activity).skinListSectionFragment), 7).performClick();
        watchVideo();
        idle(100);
        // Skin 7 was the last locked one, so its unlock also removes the daily alarm.
        assertFalse(skins.isThereAnyLockedSkin());
        assertNull(dailyAlarm());
    }

    @Test
    public void theDailyAlarmUnlocksTheLowestLockedSkinAndTellsTheMainScreen() throws Exception {
        MainActivity activity = launch().get();
        // Fires the alarm's PendingIntent directly; this throws if launching did not schedule it.
        dailyAlarm().operation.send();
        idle(100);
        // Only the lowest locked skin is unlocked: 4 here, while 5 stays locked.
        assertTrue(SkinElementsManager.getInstance(app).isUnlocked(4));
        assertFalse(SkinElementsManager.getInstance(app).isUnlocked(5));
        assertEquals(app.getString(R.string.alert_text_new_skin_unlocked),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(activity.mViewPager.getAdapter() != null);
    }
}
