package com.alvivik.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen metrics and small view helpers shared by the screens and the widget. init must run
 * before screenWidth, screenHeight, getScale or isSmallScreen are read.
 */
public class UniversalHelper {

    public static int screenWidth;
    public static int screenHeight;
    private static float scale = 1;
    private static boolean smallScreen;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        scale = metrics.density;
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        smallScreen = screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * The display density: pixels per density-independent pixel.
     */
    public static float getScale() {
        return scale;
    }

    public static boolean isSmallScreen() {
        return smallScreen;
    }

    /**
     * The largest text size in pixels at which the text's bounds fit both maxWidth and maxHeight,
     * at least 1.
     */
    public static int findMaxFontSizeToFitWidth(String text, int maxWidth, int maxHeight, Paint paint) {
        Rect bounds = new Rect();
        int size = 1;
        while (true) {
            paint.setTextSize(size + 1);
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() > maxWidth || bounds.height() > maxHeight) {
                return size;
            }
            size++;
        }
    }

    public static void hideSystemUI(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
