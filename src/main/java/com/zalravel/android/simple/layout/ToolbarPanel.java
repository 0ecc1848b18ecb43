/*
 * Bottom toolbar that lets an OnToolbarClickListener intercept actions before the default
 * handling.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.base.Bounds;

public class ToolbarPanel extends BottomToolbar
{
  private OnToolbarClickListener listener;
  /**
   * Set only by the second constructor.
   */
  boolean autoHide = false;

  public ToolbarPanel(Activity activity, View parent, int pageId, Bounds bounds, int toolbarType)
  {
    super(activity, parent, pageId, bounds, toolbarType);
    this.formInfo.pageId = pageId;
  }

  public ToolbarPanel(Activity activity, View parent, int pageId, Bounds bounds, boolean autoHide, int toolbarType) {
    this(activity, parent, pageId, bounds, toolbarType);
    this.autoHide = autoHide;
  }

  public OnToolbarClickListener getListener() {
    return this.listener;
  }

  @Override
  public void handleAction(View view, LinearLayout layout, int actionId)
  {
    // The long-click callback is asked first, and if it consumes the action nothing else runs.
    // Every action except 50521 then resets the toolbar state before the click callback is asked.
    if (getListener() != null) {
      if (getListener().onToolbarLongClick(layout, actionId)) {
        return;
      }
      if (actionId != 50521) {
        this.appContext.resetToolbarState();
      }
      if (getListener().onToolbarClick(layout, actionId)) {
        return;
      }
    }

    // Unconsumed actions fall back to the base handler, except under the "newcomtoolbar" menu
    // config, where they are dropped.
    if (!this.strBottomMenuConfig.equals("newcomtoolbar"))
      super.handleAction(view, layout, actionId);
  }

  public void setListener(OnToolbarClickListener toolbarListener)
  {
    this.listener = toolbarListener;
  }

  @Override
  public void reload(boolean isLocal)
  {
    // The toolbar is rebuilt before the page is refreshed.
    rebuildToolbar();
    refreshPage();
  }
}
