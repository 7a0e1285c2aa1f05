// Stand-in for the Baidu push SDK class PushConstants, used because the SDK can't be had here.
package com.baidu.android.pushservice;

/**
 * Constants of the push stand-in.
 *
 * <p>Results and messages reach the app as broadcasts that {@link PushMessageReceiver#onReceive}
 * turns into callbacks. A test can send the same broadcasts (set the package to the app's so a
 * manifest-registered receiver gets them). Actions and their extras:
 * <ul>
 * <li>{@link #ACTION_RECEIVE}: the result of a method call. {@link #EXTRA_METHOD} names the call
 * ({@link #METHOD_BIND} when the extra is absent), {@link #EXTRA_ERROR_CODE} is an int (0 means
 * success), {@link #EXTRA_REQUEST_ID} a String. Bind also carries {@link #EXTRA_APP_ID},
 * {@link #EXTRA_USER_ID} and {@link #EXTRA_CHANNEL_ID} (Strings). Set/delete tags carry
 * {@link #EXTRA_SUCCESS_TAGS} and {@link #EXTRA_FAIL_TAGS}, list tags carries {@link #EXTRA_TAGS}
 * (all String ArrayLists; a missing list is passed on as an empty one).</li>
 * <li>{@link #ACTION_MESSAGE}: a pass-through message, {@link #EXTRA_MESSAGE} and
 * {@link #EXTRA_CUSTOM_CONTENT} (Strings).</li>
 * <li>{@link #ACTION_NOTIFICATION_ARRIVED} and {@link #ACTION_NOTIFICATION_CLICK}: a notification
 * that arrived or was clicked, {@link #EXTRA_TITLE}, {@link #EXTRA_DESCRIPTION} and
 * {@link #EXTRA_CUSTOM_CONTENT} (Strings; custom content is JSON text or absent).</li>
 * </ul>
 */
public final class PushConstants {

    /** Log in with the app's API key; the only login type this stand-in accepts. */
    public static final int LOGIN_TYPE_API_KEY = 0;

    /** Result of a method call (bind, unbind, tag operations). */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    /** A pass-through message. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** A notification reached the device. */
    public static final String ACTION_NOTIFICATION_ARRIVED =
            "com.baidu.android.pushservice.action.notification.ARRIVED";
    /** The user clicked a notification. */
    public static final String ACTION_NOTIFICATION_CLICK =
            "com.baidu.android.pushservice.action.notification.CLICK";

    /** String extra of {@link #ACTION_RECEIVE}: which call the result belongs to. */
    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "bind";
    public static final String METHOD_UNBIND = "unbind";
    public static final String METHOD_SET_TAGS = "set_tags";
    public static final String METHOD_DEL_TAGS = "del_tags";
    public static final String METHOD_LIST_TAGS = "list_tags";

    /** Int extra: 0 on success. */
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_SUCCESS_TAGS = "success_tags";
    public static final String EXTRA_FAIL_TAGS = "fail_tags";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";

    /** Bind error code sent when startWork gets no API key or an unknown login type. */
    public static final int ERROR_BIND_INVALID_ARGUMENT = 10002;

    private PushConstants() {
    }
}
