/*
 * Callback contract for the handler that UiConfig builds from the Config class, used for clicks,
 * dialogs and page intents. The default showDialog and buildIntent methods only forward to
 * handleClick, handleClickWithExtra and createIntent. An implementer writes the four abstract
 * methods, and callers may use either set of names.
 */
package com.zalravel.android.simple.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalravel.android.simple.base.PageView;

public interface ActionHandler {
    boolean handleClick(Context context, View view, int i, String s, String s1, int j);

    boolean handleClickWithExtra(Context context, View view, int i, String s, String s1, int j, String obj);

    int getCodeFor(int i);

    Intent createIntent(PageView view, int i, Object obj);

    /** The Config class's own dialog in place of the app's (true when it showed one). */
    default boolean showDialog(Context context, View view, int requestCode, String title, String contents, int mode) {
        return handleClick(context, view, requestCode, title, contents, mode);
    }

    default Intent buildIntent(PageView view, int i, Object obj) {
        return createIntent(view, i, obj);
    }

    /**
     * This seven-argument overload calls handleClickWithExtra, not handleClick, and passes extra
     * as the last argument.
     */
    default boolean showDialog(Context context, View view, int requestCode, String title, String contents, int mode, String extra) {
        return handleClickWithExtra(context, view, requestCode, title, contents, mode, extra);
    }
}
