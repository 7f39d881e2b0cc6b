/*
 * Sets the device maker by reflection, builds TutorialActivity, and checks the starting page, the
 * notice dialog, that the title text fits the screen width, and that the exit button finishes the
 * activity.
 */
package com.alvivik;

import android.app.AlertDialog;
import android.os.Build;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvivik.activities.TutorialActivity;
import com.alvivik.helpers.UniversalHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tutorial screen. */
public class TutorialTest extends AppTestCase {

    @Test
    public void opensOnTheMakersPageWithTheNoticeAFittedTitleAndClosesAsBack() {
        // Must be set before the activity is built; with this maker the pager is expected to open
        // on page 2.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Sony");
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pagerExp)).getCurrentItem());

        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.alert_message_add_widget), shadowOf(notice).getMessage());

        TextView title = activity.findViewById(R.id.title_explanations);
        // Measures the title text with its own paint. It must be no wider than the screen but over
        // 80% of it: at 1000 px the text must measure more than 800 px and at most 1000 px.
        float width = title.getPaint().measureText(title.getText().toString());
        assertTrue(width <= UniversalHelper.screenWidth);
        assertTrue(width > UniversalHelper.screenWidth * 0.8f);

        activity.findViewById(R.id.exit_explanations).performClick();
        // The exit button ends the activity, as Back would.
        assertTrue(activity.isFinishing());
    }
}
