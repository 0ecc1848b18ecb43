/*
 * Runnable that hides the page, builds a ConfirmDialog for it with code 952, a fixed title and the
 * given stock names, and then clears the page's result.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;

class StockSelectTask
  implements Runnable
{
  final AppState app;
  private final FormPageLayout stockView;
  private final String[] stockNames;

  StockSelectTask(AppState appState, FormPageLayout pageLayout, String[] names)
  {
    this.app = appState;
    this.stockView = pageLayout;
    this.stockNames = names;
  }

  @Override
  public void run()
  {
    this.stockView.onHide();
    new ConfirmDialog(AppState.activity, this.stockView, 952, "选择股票", this.stockNames);
    this.stockView.clearResult();
  }
}
