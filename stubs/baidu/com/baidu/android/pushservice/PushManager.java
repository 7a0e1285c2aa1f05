// Stand-in for the Baidu push SDK class PushManager, used because the SDK can't be had here.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Entry point of the push stand-in. There is no push server: {@link #startWork} binds locally
 * and reports the ids to the app's {@link PushMessageReceiver} with an
 * {@link PushConstants#ACTION_RECEIVE} broadcast limited to the app's own package.
 */
public final class PushManager {

    private static final String TAG = "PushManager";

    private static final AtomicLong REQUEST_IDS = new AtomicLong(System.currentTimeMillis());

    private static final Map<Integer, PushNotificationBuilder> BUILDERS =
            new HashMap<Integer, PushNotificationBuilder>();

    private PushManager() {
    }

    /**
     * Binds the app. The app id comes from the API key; the user id and channel id come from the
     * API key and the package name, so they stay the same for every start of the same app. A
     * missing API key or another login type gives error code
     * {@link PushConstants#ERROR_BIND_INVALID_ARGUMENT} and no ids.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        String packageName = context.getPackageName();
        String requestId = String.valueOf(REQUEST_IDS.incrementAndGet());
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(packageName);
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, requestId);

        String key = apiKey == null ? "" : apiKey.trim();
        if (loginType != PushConstants.LOGIN_TYPE_API_KEY || key.isEmpty()) {
            intent.putExtra(PushConstants.EXTRA_ERROR_CODE, PushConstants.ERROR_BIND_INVALID_ARGUMENT);
            debug("bind refused: loginType=" + loginType + " apiKey=" + apiKey);
        } else {
            String appId = digits(digest("app|" + key), 7);
            String userId = digits(digest("user|" + key + "|" + packageName), 18);
            String channelId = digits(digest("channel|" + packageName + "|" + key), 19);
            intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
            intent.putExtra(PushConstants.EXTRA_APP_ID, appId);
            intent.putExtra(PushConstants.EXTRA_USER_ID, userId);
            intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
            debug("bind " + packageName + ": appId=" + appId + " userId=" + userId
                    + " channelId=" + channelId + " requestId=" + requestId);
        }
        context.sendBroadcast(intent);
    }

    /** Keeps the builder under its id. Notifications are not shown by the stand-in. */
    public static void setNotificationBuilder(Context context, int id,
            PushNotificationBuilder builder) {
        synchronized (BUILDERS) {
            BUILDERS.put(id, builder);
        }
        debug("notification builder " + id + " set");
    }

    static void debug(String message) {
        if (PushSettings.isDebugMode()) {
            Log.d(TAG, message);
        }
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first {@code count} decimal digits of the hash read as a positive number. */
    private static String digits(byte[] hash, int count) {
        return new BigInteger(1, hash).toString().substring(0, count);
    }
}
