/*
 * Tests the home-screen widget at xhdpi density. Placing a widget through the shadow
 * AppWidgetManager makes the provider start its update service, and runStartedService then runs
 * that service by hand. The first test checks the drawn clock's size, the tap that opens
 * MainActivity, the minute alarm, and that onDisabled clears it. The second test checks that time
 * and time-zone broadcasts start the service only while a widget is placed.
 */
package com.alvivik;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alvivik.activities.MainActivity;
import com.alvivik.widgetProvider.AlviVikProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen clock. */
@Config(qualifiers = "xhdpi")
public class WidgetTest extends AppTestCase {

    /** Runs the update service that the provider started, as the system would. */
    private void runStartedService() {
        // Takes the next queued start, so each call uses up one started service; the check fails
        // if the queue holds a different service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlviVikProvider.UpdateService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1, as for a first plain start.
        Robolectric.buildService(AlviVikProvider.UpdateService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void aPlacedWidgetShowsTheClockOpensTheAppAndTicksEachMinute() {
        // Skin 2 is stored before the widget is placed, so the service draws the skin2 dial.
        preferences().edit().putInt(app.getString(R.string.key_CurrentSkin), 2).apply();
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AlviVikProvider.class, R.layout.layout_widget);
        runStartedService();

        android.view.View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        Bitmap clock = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.widgetImage)).getDrawable()).getBitmap();
        Bitmap dial = BitmapFactory.decodeResource(app.getResources(), R.drawable.skin2);
        // At this density the clock must be twice the width and height of skin2 when decoded the
        // same way.
        assertEquals(dial.getWidth() * 2, clock.getWidth());
        assertEquals(dial.getHeight() * 2, clock.getHeight());

        view.findViewById(R.id.widget_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ShadowAlarmManager.ScheduledAlarm tick = alarms().peekNextScheduledAlarm();
        long now = System.currentTimeMillis();
        // The tick must fall on a whole minute within the next 60 s: if now is 90_500 ms, the
        // trigger must be 120_000.
        assertEquals(0, tick.triggerAtTime % 60_000);
        assertTrue(tick.triggerAtTime > now && tick.triggerAtTime <= now + 60_000);
        assertEquals(AlviVikProvider.UpdateService.class.getName(),
                shadowOf(tick.operation).getSavedIntent().getComponent().getClassName());

        // Called directly on a new provider; the tick alarm must be gone afterwards.
        new AlviVikProvider().onDisabled(app);
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void aTimeChangeRedrawsOnlyWhileAWidgetIsPlaced() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle(100);
        // With no widget placed, the broadcast starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        placeWidget();
        // Clears the service starts made while placing the widget, so the next read sees only the
        // start caused by the broadcast.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        idle(100);
        assertEquals(AlviVikProvider.UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
