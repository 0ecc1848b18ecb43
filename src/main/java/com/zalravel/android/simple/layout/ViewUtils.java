/*
 * Adds bindPage, an alias of buildLayout, and setCommon, an alias of addButtons. As a subclass, it
 * also lets every inherited static helper be called through ViewUtils.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * The name the bank transfer forms use for ViewHelper (fields by tag, the form's body and its
 * button row).
 */
public class ViewUtils extends ViewHelper {

	/** Adds the form's body, the layout "tzt_form_" + code. */
	public static View bindPage(ViewGroup page, String prefix, int code, Object context) {
		return buildLayout(page, prefix, code, context);
	}

	/** Adds the button row of settings entry name (section). */
	public static void setCommon(View page, String name, int section) {
		addButtons(page, name, section);
	}
}
