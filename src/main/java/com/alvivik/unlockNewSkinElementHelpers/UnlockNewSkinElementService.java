/*
 * startAlarm schedules an inexact daily broadcast whose first run comes one day after the call,
 * and stopAlarm cancels it by building a matching PendingIntent.
 */
package com.alvivik.unlockNewSkinElementHelpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the daily alarm that UnlockNewSkinElementReceiver receives.
 */
public class UnlockNewSkinElementService {

    private final Context mContext;

    public UnlockNewSkinElementService(Context context) {
        mContext = context;
    }

    public void startAlarm() {
        // Calling this again replaces the existing alarm, since the PendingIntent matches, so the
        // first run moves to a day after the latest call.
        getAlarmManager().setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, getPendingIntent());
    }

    public void stopAlarm() {
        getAlarmManager().cancel(getPendingIntent());
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(mContext, UnlockNewSkinElementReceiver.class);
        return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
