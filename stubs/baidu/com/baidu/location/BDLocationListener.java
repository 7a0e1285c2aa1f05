// Stand-in for the Baidu location SDK interface BDLocationListener, used because the SDK can't be
// had here.
package com.baidu.location;

/**
 * Receives fixes from a {@link LocationClient}, on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
