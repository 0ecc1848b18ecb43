/*
 * Callback interface that receives a clicked view together with its list position.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
