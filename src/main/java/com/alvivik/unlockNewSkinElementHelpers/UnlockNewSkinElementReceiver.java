package com.alvivik.unlockNewSkinElementHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvivik.activities.MainActivity;
import com.alvivik.skinManagerHelper.SkinElementsManager;

/**
 * Receives the daily alarm: unlocks one skin, stops the alarm once none is left locked, and tells
 * the main screen when it is in front.
 */
public class UnlockNewSkinElementReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SkinElementsManager skinElementsManager = SkinElementsManager.getInstance(context);
        skinElementsManager.unlockSkin();
        if (!skinElementsManager.isThereAnyLockedSkin()) {
            new UnlockNewSkinElementService(context).stopAlarm();
        }
        if (MainActivity.isThereActiveInstance()) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.sendBroadcast(new Intent(MainActivity.ACTION_REFRESH_UNLOCKED_ITEM));
            localBroadcastManager.sendBroadcast(new Intent(MainActivity.ACTION_SHOW_NEW_DAILY_SKIN_AVAILABLE_DIALOG));
        }
    }
}
