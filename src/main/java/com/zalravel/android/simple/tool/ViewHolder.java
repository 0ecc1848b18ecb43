/*
 * Holds two TextView references and one ImageView reference, with no behavior.
 */
package com.zalravel.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView primaryText;
	TextView secondaryText;
	ImageView icon;
}
