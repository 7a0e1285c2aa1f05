/*
 * Keeps the screen's width, height and density in static fields, filled by loadMetrics from an
 * activity's default display. Until loadMetrics has run, getWidth and getHeight return 0.
 */
package com.brateria.icomm.metrics;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.brateria.android.toolkit.log.Logger;

public class ScreenMetrics {
	// 屏幕宽度、高度（单位：像素）
    private static int width, height;
    // 屏幕密度
    private static float density;

    /**
     * 获取并保存屏幕的尺寸。
     *
     * @param activity Activity
     */
    public static void loadMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills the passed object in place with the display's pixel sizes and density.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        Logger.debug("width->"+width );
    }

    /**
     * 获取宽度
     */
    public static int getWidth() {
        return width;
    }

    /**
     * 获取高度
     */
    public static int getHeight() {
        return height;
    }
}
