package com.zalravel.android.simple.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalravel.android.simple.base.PageView;

/**
 * The Config class that UiConfig loads by name is cast to this type.
 */
public interface ActionHandler {
    boolean handleClick(Context context, View view, int i, String s, String s1, int j);

    boolean handleClickWithExtra(Context context, View view, int i, String s, String s1, int j, String obj);

    int getCodeFor(int i);

    Intent createIntent(PageView view, int i, Object obj);
}
