/*
 * Callback contract that delivers a request flag, an integer result code and an untyped content
 * object.
 */
package com.brateria.icomm.common.callback;

public interface ResultCallback {
    void onResult(int flag, int result, Object content);
}
