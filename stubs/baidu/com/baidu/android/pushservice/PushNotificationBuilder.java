// Stand-in for the Baidu push SDK class PushNotificationBuilder, used because the SDK can't be
// had here.
package com.baidu.android.pushservice;

/**
 * Base of the notification builders handed to {@link PushManager#setNotificationBuilder}. The
 * stand-in shows no notifications itself, so the values are only kept.
 */
public abstract class PushNotificationBuilder {

    /** Notification.FLAG_* bits. */
    protected int notificationFlags;
    /** Notification.DEFAULT_* bits. */
    protected int notificationDefaults;
    /** Drawable id of the small status bar icon. */
    protected int statusbarIcon;

    public void setNotificationFlags(int flags) {
        this.notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        this.statusbarIcon = icon;
    }
}
