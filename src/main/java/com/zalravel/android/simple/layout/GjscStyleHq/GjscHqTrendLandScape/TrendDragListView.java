/*
 * DragListView subclass that only adds a back-reference to the owning HqTrendLandScapeView. It
 * passes context, layout and flag straight to the parent constructor.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.content.Context;

import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.tool.DragListView;

class TrendDragListView extends DragListView
{
  final HqTrendLandScapeView owner;

  TrendDragListView(HqTrendLandScapeView owner, Context context, FormPageLayout layout, boolean enabled)
  {
    super(context, layout, enabled);
    this.owner = owner;
  }
}
