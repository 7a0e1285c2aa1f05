// Stand-in for the Baidu push SDK class PushSettings, used because the SDK can't be had here.
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Push settings. Debug mode makes the stand-in log what it sends and receives.
 */
public final class PushSettings {

    private static volatile boolean debugMode;

    private PushSettings() {
    }

    public static void enableDebugMode(Context context, boolean debug) {
        debugMode = debug;
    }

    static boolean isDebugMode() {
        return debugMode;
    }
}
