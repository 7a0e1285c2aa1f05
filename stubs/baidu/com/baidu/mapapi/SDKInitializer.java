// Stand-in for the Baidu map SDK class SDKInitializer, used because the SDK can't be had here.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Map SDK start-up. The stand-in needs no engine, so this only records the application context.
 */
public class SDKInitializer {

    private static volatile Context applicationContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }
}
