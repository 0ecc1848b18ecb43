package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;

class StockSelectTask
  implements Runnable
{
  final AppState app;
  private final FormPageLayout stockView;
  private final String[] stockNames;

  StockSelectTask(AppState paramAppState, FormPageLayout paramFormPageLayout, String[] paramArrayOfString)
  {
    this.app = paramAppState;
    this.stockView = paramFormPageLayout;
    this.stockNames = paramArrayOfString;
  }

  @Override
  public void run()
  {
    this.stockView.onHide();
    new ConfirmDialog(AppState.activity, this.stockView, 952, "选择股票", this.stockNames);
    this.stockView.clearResult();
  }
}
