// Stand-in for the Baidu map SDK class BaiduMap, used because the SDK can't be had here.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.mapapi.model.LatLng;

/**
 * The map shown by a {@link MapView}. It keeps the map status and tells the status listener
 * about changes, on the main thread after the call returns: {@link #setMapStatus} reports start,
 * change and finish at once; {@link #animateMapStatus} moves over {@link #ANIMATION_MILLIS} ms,
 * reporting start, a change per frame and finish. A new change interrupts a running animation,
 * which then reports no finish. The listener set when the change is made is the one told.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** Receives map status changes. */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    static final long ANIMATION_MILLIS = 300;
    private static final long FRAME_MILLIS = 30;

    /** Where a new map looks: Tiananmen, Beijing, zoom 12. */
    private static final MapStatus INITIAL = new MapStatus(new LatLng(39.915100, 116.403900), 12f);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = INITIAL;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapStatusChangeListener listener;
    /** Token of the change being reported; its callbacks are removed when a new one starts. */
    private Object change;

    BaiduMap() {
    }

    /**
     * The map type is only stored here, whereas the real map changes what it draws.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    /** Applies the update at once. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            throw new IllegalArgumentException("update must not be null");
        }
        cancelChange();
        final MapStatus from = status;
        final MapStatus to = update.applyTo(from);
        status = to;
        final OnMapStatusChangeListener l = listener;
        if (l != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onMapStatusChangeStart(from);
                    l.onMapStatusChange(to);
                    l.onMapStatusChangeFinish(to);
                }
            }, 0);
        }
    }

    /** Moves to the updated status over {@link #ANIMATION_MILLIS} ms. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            throw new IllegalArgumentException("update must not be null");
        }
        cancelChange();
        final MapStatus from = status;
        final MapStatus to = update.applyTo(from);
        final OnMapStatusChangeListener l = listener;
        final Object token = change;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onMapStatusChangeStart(from);
                }
            }
        }, 0);
        final int frames = (int) (ANIMATION_MILLIS / FRAME_MILLIS);
        for (int i = 1; i <= frames; i++) {
            final float fraction = (float) i / frames;
            final boolean last = i == frames;
            post(new Runnable() {
                @Override
                public void run() {
                    status = last ? to : between(from, to, fraction);
                    if (l != null) {
                        l.onMapStatusChange(status);
                        if (last) {
                            l.onMapStatusChangeFinish(status);
                        }
                    }
                    if (last && change == token) {
                        change = null;
                    }
                }
            }, i * FRAME_MILLIS);
        }
    }

    /** Stops a running animation where it is, without reporting its finish. */
    void cancelChange() {
        if (change != null) {
            handler.removeCallbacksAndMessages(change);
        }
        change = new Object();
    }

    private void post(Runnable r, long delayMillis) {
        handler.postAtTime(r, change, SystemClock.uptimeMillis() + delayMillis);
    }

    private static MapStatus between(MapStatus a, MapStatus b, float f) {
        double lat = a.target.latitude + (b.target.latitude - a.target.latitude) * f;
        double lng = a.target.longitude + (b.target.longitude - a.target.longitude) * f;
        return new MapStatus(new LatLng(lat, lng), a.zoom + (b.zoom - a.zoom) * f);
    }
}
