/*
 * Receives results by type and code; unless overridden, onEvent forwards its arguments unchanged
 * to onResult.
 */
package com.zalravel.android.simple.callback;

public interface ResultCallback {
    void onResult(int type, int code, Object data);

    default void onEvent(int type, int code, Object data) {
        onResult(type, code, data);
    }
}
