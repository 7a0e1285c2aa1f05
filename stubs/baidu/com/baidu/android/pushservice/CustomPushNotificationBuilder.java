// Stand-in for the Baidu push SDK class CustomPushNotificationBuilder, used because the SDK can't
// be had here.
package com.baidu.android.pushservice;

/**
 * A notification builder with an app-supplied layout. The ids are only kept.
 */
public class CustomPushNotificationBuilder extends PushNotificationBuilder {

    /** Layout resource id of the notification. */
    protected final int layoutId;
    /** View ids inside that layout. */
    protected final int layoutIconId;
    protected final int layoutTitleId;
    protected final int layoutTextId;
    /** Drawable id shown in the layout's icon view. */
    protected int layoutDrawable;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId,
            int layoutTextId) {
        this.layoutId = layoutId;
        this.layoutIconId = layoutIconId;
        this.layoutTitleId = layoutTitleId;
        this.layoutTextId = layoutTextId;
    }

    public void setLayoutDrawable(int drawable) {
        this.layoutDrawable = drawable;
    }
}
