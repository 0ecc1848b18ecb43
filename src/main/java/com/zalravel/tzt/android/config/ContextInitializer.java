/*
 * Creates the app's files folder when a context is given; with null it does nothing.
 */
package com.zalravel.tzt.android.config;

import android.content.Context;

/**
 * Readies the app's files folder, where AppConfig's data files are kept, before they are read.
 */
class ContextInitializer {
	ContextInitializer(Context context) {
		if (context != null)
			context.getFilesDir().mkdirs();
	}
}
