/*
 * Callback that ToolbarPanel asks first; returning true stops its default handling.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

public abstract interface OnToolbarClickListener
{
  public abstract boolean onToolbarClick(View view, int actionId);

  public abstract boolean onToolbarLongClick(View view, int actionId);
}
