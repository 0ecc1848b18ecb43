/*
 * The three default methods are aliases for the two abstract ones: onResult and onInputResult both
 * end in onDataResult, with onInputResult taking text before result, and switchPage calls
 * openPage.
 */
package com.zalravel.android.simple.base;

import android.view.View;

/**
 * What a confirm dialog reports back to the form that opened it (its owner view): the button
 * chosen, the text typed in, or a page to switch to. Every PageView is one.
 */
public interface FormPageControl {
	View getHostView();

	void onDataResult(int code, int result, String text);

	void openPage(int code, boolean flag);

	default void onResult(int code, int result, String text) {
		onDataResult(code, result, text);
	}

	default void onInputResult(int code, String text, int result) {
		onDataResult(code, result, text);
	}

	default void switchPage(int code, boolean flag) {
		openPage(code, flag);
	}
}
