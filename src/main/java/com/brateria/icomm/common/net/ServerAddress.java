/*
 * Chooses the base API URL from ServerConfig.environment. Alpha and release both return
 * SWCommonNative.b2(0), beta uses a fixed HTTPS address, and any other environment falls back to a
 * fixed plain HTTP address.
 */
package com.brateria.icomm.common.net;

import com.brateria.android.toolkit.natives.common.SWCommonNative;
import com.brateria.icomm.common.environment.ServerConfig;
import com.brateria.icomm.common.environment.ServerEnvironment;

public class ServerAddress {

    public static String getServerUrl() {

        if (ServerConfig.environment == ServerEnvironment.ServerEnvironmentsAlpha) {
            return SWCommonNative.b2(0);
        } else if (ServerConfig.environment == ServerEnvironment.ServerEnvironmentsBeta) {
            return "https://server.example:9090/v1";
        } else if (ServerConfig.environment == ServerEnvironment.ServerEnvironmentsRelease) {
            return SWCommonNative.b2(0);
        }
        return "http://192.168.32.21:18300/v1";
    }
}
