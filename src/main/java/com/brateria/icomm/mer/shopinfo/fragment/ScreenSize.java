/*
 * Records the activity's default display size in pixels once, when constructed, and reports it
 * only as text like Screen{width=1080, height=1920}.
 */
package com.brateria.icomm.mer.shopinfo.fragment;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSize {


    private int widthPx;
    private int heightPx;

    public ScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Values are read once here, so a later rotation leaves them unchanged.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.widthPx = metrics.widthPixels;
        this.heightPx = metrics.heightPixels;
    }

    @Override
    public String toString() {
        return "Screen{" +
                "width=" + widthPx +
                ", height=" + heightPx +
                '}';
    }
}
