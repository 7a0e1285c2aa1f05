/*
 * Reads the default display's width and height in pixels once, when constructed from an Activity.
 * The getters and toString return those stored values, which are not refreshed later, for example
 * after a rotation.
 */
package com.brateria.icomm.mer.openshopfor.address;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 获取屏幕高宽
 *
 */
public class ScreenSize {
    private int widthPixels;
    private int heightPixels;

    public ScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public int getHeightPixels() {
        return heightPixels;
    }

    @Override
    public String toString() {
        return "Screen{" +
                "width=" + widthPixels +
                ", height=" + heightPixels +
                '}';
    }

}
