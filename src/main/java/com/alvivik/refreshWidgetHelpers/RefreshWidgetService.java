/*
 * startTimeTickAlarm rounds the current time up to the next whole minute: at 10:15:42.300, adding
 * a minute gives 10:16:42.300, and zeroing seconds and milliseconds gives 10:16:00.000.
 */
package com.alvivik.refreshWidgetHelpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alvivik.widgetProvider.AlviVikProvider;

import java.util.Calendar;

/**
 * The widget's minute tick: one alarm at the start of the next minute that starts
 * AlviVikProvider.UpdateService, which redraws and sets the next one.
 */
public class RefreshWidgetService {

    public void startTimeTickAlarm(Context context) {
        Calendar nextMinute = Calendar.getInstance();
        nextMinute.add(Calendar.MINUTE, 1);
        nextMinute.set(Calendar.SECOND, 0);
        nextMinute.set(Calendar.MILLISECOND, 0);
        // RTC does not wake a sleeping device, so a tick that falls due during sleep is delivered
        // when it wakes.
        getAlarmManager(context).set(AlarmManager.RTC, nextMinute.getTimeInMillis(), getPendingIntent(context));
    }

    public void stopTimeTickAlarm(Context context) {
        // The cancel matches because getPendingIntent rebuilds an equal intent with the same
        // request code 0.
        getAlarmManager(context).cancel(getPendingIntent(context));
    }

    private AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, AlviVikProvider.UpdateService.class);
        // From Android O a background app may not start a service through a plain service
        // PendingIntent, so the foreground-service form is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
