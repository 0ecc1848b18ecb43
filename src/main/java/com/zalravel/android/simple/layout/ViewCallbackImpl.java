/*
 * Hands each loaded table to owner.showTable with its cells, widths, columns and caption, dropping
 * the row index, and always reports true.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.base.QuoteColumns;
import com.zalravel.android.simple.ui.ContentView;

class ViewCallbackImpl implements ContentView
{
  final TradeMenuPanel owner;

  ViewCallbackImpl(TradeMenuPanel tradeMenuPanel)
  {
    owner = tradeMenuPanel;
  }

  @Override
  public boolean onDataLoaded(String[] cells, int[] widths, QuoteColumns columns, int row, String caption)
  {
    owner.showTable(cells, widths, columns, caption);
    return true;
  }
}
