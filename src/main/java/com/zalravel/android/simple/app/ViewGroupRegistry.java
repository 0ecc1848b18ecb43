/*
 * Keeps one ViewGroupBase in a static field; getView returns what setView last stored, or null
 * before that.
 */
package com.zalravel.android.simple.app;

public class ViewGroupRegistry {
    public static ViewGroupBase view;

    public static ViewGroupBase getView() {
        return view;
    }

    public static void setView(ViewGroupBase viewGroup) {
        view = viewGroup;
    }
}
