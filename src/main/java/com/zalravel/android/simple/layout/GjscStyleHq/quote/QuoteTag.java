/*
 * Holds a host view, a bounds value and a tag string made from the decimal text of the given long.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.base.Bounds;

class QuoteTag
{  
  protected String tag;
  protected Bounds bounds;
  final TechCanvasView host;

  public QuoteTag(TechCanvasView host, long tm, Bounds bounds)
  {
    this.host = host;
    this.bounds = bounds;
    this.tag = (new StringBuilder(String.valueOf(tm))).toString();
  }
}
