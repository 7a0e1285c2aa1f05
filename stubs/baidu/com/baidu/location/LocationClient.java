// Stand-in for the Baidu location SDK class LocationClient, used because the SDK can't be had
// here.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.mapapi.search.core.PlaceList;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Locates the device. The stand-in has no positioning: a fix is read from the system property
 * {@value #LOCATION_PROPERTY} when it is made. Its format is {@code lat,lng[,city[,address]]},
 * e.g. {@code 22.5409,113.9799,深圳市,广东省深圳市南山区深南大道9037号}; the city and address
 * become the fix's city and address, and without them the fix has no address. When the property
 * is unset or blank the fix is 深圳市民中心 (22.549256,114.066078) with its full address
 * (province 广东省, city 深圳市, district 福田区, street 福中三路). A property that cannot be read
 * gives a fix of type {@link BDLocation#TypeServerError} at 0,0.
 *
 * <p>Fixes are delivered on the main thread after {@link #start()} and after an accepted
 * {@link #requestLocation()}; with a scan span of at least 1000 ms they repeat until
 * {@link #stop()}. A request made while a fix is on its way is answered by that fix.
 */
public final class LocationClient {

    /** System property holding the fix, {@code lat,lng[,city[,address]]}. */
    public static final String LOCATION_PROPERTY = "icomm.location";

    private static final String TAG = "LocationClient";
    private static final String DEFAULT_PLACE = "深圳市民中心";

    private static final int REQUEST_ACCEPTED = 0;
    private static final int REQUEST_NOT_STARTED = 1;
    private static final int REQUEST_NO_LISTENER = 2;
    private static final int REQUEST_TOO_SOON = 6;
    /** Shortest time between a fix and the next request. */
    private static final long MIN_REQUEST_INTERVAL_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners =
            new CopyOnWriteArrayList<BDLocationListener>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private boolean pending;
    private long lastFixAt = Long.MIN_VALUE / 2;

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            deliverFix();
        }
    };

    /**
     * The context is only checked for null and is never kept, whereas the real client uses it to
     * reach the location service.
     */
    public LocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Sets the options used for the next fixes; null restores the defaults. */
    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts the client and makes a first fix. Does nothing when already started. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        schedule(0);
    }

    /** Stops the client; a fix not yet delivered is dropped. */
    public synchronized void stop() {
        started = false;
        pending = false;
        handler.removeCallbacks(fixTask);
    }

    /**
     * Asks for a fix. Returns 0 when one will come, 1 when the client is not started, 2 when no
     * listener is registered, 6 when the last fix is less than a second old.
     */
    public synchronized int requestLocation() {
        if (!started) {
            return REQUEST_NOT_STARTED;
        }
        if (listeners.isEmpty()) {
            return REQUEST_NO_LISTENER;
        }
        if (pending) {
            return REQUEST_ACCEPTED;
        }
        if (SystemClock.uptimeMillis() - lastFixAt < MIN_REQUEST_INTERVAL_MILLIS) {
            return REQUEST_TOO_SOON;
        }
        schedule(0);
        return REQUEST_ACCEPTED;
    }

    private void schedule(long delayMillis) {
        pending = true;
        handler.postDelayed(fixTask, delayMillis);
    }

    private void deliverFix() {
        LocationClientOption current;
        synchronized (this) {
            pending = false;
            if (!started) {
                return;
            }
            lastFixAt = SystemClock.uptimeMillis();
            current = option;
        }
        BDLocation fix = makeFix(current);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
        synchronized (this) {
            int span = option.scanSpan();
            if (started && !pending && span >= 1000) {
                schedule(span);
            }
        }
    }

    private static BDLocation makeFix(LocationClientOption option) {
        int type = option.locationMode() == LocationClientOption.LocationMode.Device_Sensors
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        boolean wantsAddress = option.wantsAddress();
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            PlaceList.Place place = PlaceList.byName(DEFAULT_PLACE);
            BDLocation fix = new BDLocation(type, place.location.latitude,
                    place.location.longitude);
            if (wantsAddress) {
                fix.setAddress(place.province, place.city, place.district, place.street,
                        place.streetNumber, place.address);
            }
            return fix;
        }
        String[] parts = setting.split(",", 4);
        double latitude;
        double longitude;
        try {
            if (parts.length < 2) {
                throw new NumberFormatException("no longitude");
            }
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
            if (!(Math.abs(latitude) <= 90) || !(Math.abs(longitude) <= 180)) {
                throw new NumberFormatException("out of range");
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, LOCATION_PROPERTY + " is not lat,lng[,city[,address]]: " + setting, e);
            return new BDLocation(BDLocation.TypeServerError, 0, 0);
        }
        BDLocation fix = new BDLocation(type, latitude, longitude);
        if (wantsAddress) {
            fix.setAddress(null, part(parts, 2), null, null, null, part(parts, 3));
        }
        return fix;
    }

    private static String part(String[] parts, int index) {
        if (index >= parts.length) {
            return null;
        }
        String value = parts[index].trim();
        return value.isEmpty() ? null : value;
    }
}
