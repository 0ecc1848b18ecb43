package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.base.PageView;

/**
 * The form a view group shows as its main page; the trade login is opened from it.
 */
public interface MainPage extends PageView {
}
