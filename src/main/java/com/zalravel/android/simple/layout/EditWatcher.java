/*
 * Mirrors the stock-code input into the shared parameter PARAM_ZRT_STOCKCODESETTING and into
 * owner.stockCode. Every change saves the text as the parameter. The owner's code and the grid
 * page are updated only when the text has six or more characters and differs from the stored code,
 * or when it becomes empty. owner.onStockCodeChanged runs on every change.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.base.tztEditText;

class EditWatcher
implements TextWatcher
{
  private final tztEditText stockCodeInput;
  final TradeMenuPanel owner;

  EditWatcher(TradeMenuPanel tradeMenuPanel, tztEditText codeInput)
  {
    owner = tradeMenuPanel;
    stockCodeInput = codeInput;
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Reads the whole field rather than the changed sequence s.
    String str = stockCodeInput.getText().toString();
    AppUtil.setParam("PARAM_ZRT_STOCKCODESETTING", str);
    // Typing "60051" (five characters) leaves owner.stockCode as it was; the sixth character
    // stores the code and enables the grid.
    if ((str != null) && (str.length() >= 6) && (!str.equals(owner.stockCode)))
    {
      owner.stockCode = str;
      if ((owner.pageView != null) && ((owner.pageView instanceof QueryGridView)))
        ((QueryGridView)owner.pageView).onEnabled(true);
    }
    else if (AppUtil.isEmpty(str))
    {
      owner.stockCode = str;
      if ((owner.pageView != null) && ((owner.pageView instanceof QueryGridView)))
        ((QueryGridView)owner.pageView).onEnabled(true);
    }
    owner.onStockCodeChanged();
  }
}
