/*
 * One static, app-wide ResultCallback slot, null until some code assigns it.
 */
package com.zalravel.android.simple.callback;

public class CallbackHolder {
    public static ResultCallback listener;
}
