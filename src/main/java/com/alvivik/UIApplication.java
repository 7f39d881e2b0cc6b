package com.alvivik;

import android.app.Application;

import com.alvivik.adsHelperManagers.AppOpenManager;
import com.alvivik.helpers.UniversalHelper;

/**
 * Application class named in the manifest. Sets the screen metrics before any screen reads them
 * and starts loading the app-open ad.
 */
public class UIApplication extends Application {

    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        UniversalHelper.init(this);
        appOpenManager = new AppOpenManager(this, getString(R.string.adMob_app_open_id));
    }
}
