package com.alvivik.skinManagerHelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvivik.R;

/**
 * Which skins are unlocked. Skin numbers start at 1 and are shared by the dial, hands and digits
 * lists. The first num_of_unlocked_skins skins start unlocked; the others stay locked until
 * unlocked here, and that is kept in the app's preferences.
 */
public class SkinElementsManager {

    private static final String KEY_UNLOCKED_SKIN = "key_UnlockedSkin";

    private static SkinElementsManager instance;

    private final Context mContext;
    /**
     * The locked skin the user tapped before a video, or 0 when none is recorded.
     */
    private int orderNumOfSkinToUnlock = 0;

    private SkinElementsManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SkinElementsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkinElementsManager(context);
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences((String) null, Context.MODE_PRIVATE);
    }

    public int getTotalNumOfSkins() {
        return mContext.getResources().getInteger(R.integer.total_num_of_skins);
    }

    public boolean isUnlocked(int orderNum) {
        boolean unlockedAtStart = orderNum <= mContext.getResources().getInteger(R.integer.num_of_unlocked_skins);
        return getPreferences().getBoolean(KEY_UNLOCKED_SKIN + orderNum, unlockedAtStart);
    }

    public void setOrderNumOfSkinToUnlock(int orderNum) {
        orderNumOfSkinToUnlock = orderNum;
    }

    /**
     * Unlocks the recorded skin, or else the lowest locked one.
     */
    public void unlockSkin() {
        int orderNum = orderNumOfSkinToUnlock > 0 ? orderNumOfSkinToUnlock : findFirstLockedSkin();
        orderNumOfSkinToUnlock = 0;
        if (orderNum > 0) {
            unlock(orderNum);
        }
    }

    public boolean isThereAnyLockedSkin() {
        return findFirstLockedSkin() > 0;
    }

    /**
     * Keeps unlocked the skins that an earlier version of the app already stored as selected.
     */
    public void updateOldUsersData(Context context) {
        SharedPreferences preferences = getPreferences();
        for (int keyId : new int[]{R.string.key_CurrentSkin, R.string.key_CurrentHands, R.string.key_CurrentDigits}) {
            String key = context.getString(keyId);
            if (preferences.contains(key)) {
                unlock(preferences.getInt(key, 1));
            }
        }
    }

    private int findFirstLockedSkin() {
        for (int orderNum = 1; orderNum <= getTotalNumOfSkins(); orderNum++) {
            if (!isUnlocked(orderNum)) {
                return orderNum;
            }
        }
        return 0;
    }

    private void unlock(int orderNum) {
        getPreferences().edit().putBoolean(KEY_UNLOCKED_SKIN + orderNum, true).apply();
    }
}
