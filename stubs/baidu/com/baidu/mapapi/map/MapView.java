// Stand-in for the Baidu map SDK class MapView, used because the SDK can't be had here.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view holding a {@link BaiduMap}. It draws no tiles; it is a container (the app looks
 * through its children) that can be inflated from XML. Leaving the window stops a running map
 * animation.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing to resume: the stand-in renders nothing. */
    public void onResume() {
    }

    /** Nothing to pause: the stand-in renders nothing. */
    public void onPause() {
    }

    /** Nothing to release: the stand-in renders nothing. */
    public void onDestroy() {
    }

    /**
     * The SDK's MapView pauses, resumes and releases its map in onResume, onPause and onDestroy;
     * here those three do nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
        map.cancelChange();
        super.onDetachedFromWindow();
    }
}
