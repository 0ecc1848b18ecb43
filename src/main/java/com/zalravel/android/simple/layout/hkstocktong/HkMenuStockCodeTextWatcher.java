/*
 * Watches the stock code field of the HK stock menu. Each edit saves the text as
 * PARAM_ZRT_STOCKCODESETTING. When the code is long enough and new, or the field is empty, it also
 * updates the layout's stockCode and enables the content view. The page is reloaded after every
 * edit. Only onTextChanged does work; the other callbacks are empty.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class HkMenuStockCodeTextWatcher implements TextWatcher {
   final HkStockMenuLayout outer;
   private final tztEditText editText;

   HkMenuStockCodeTextWatcher(HkStockMenuLayout layout, tztEditText editText) {
      outer = layout;
      this.editText = editText;
   }

   @Override
   public void afterTextChanged(Editable editable) {

   }

   @Override
   public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

   }

   @Override
   public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
      String stockCodeS = editText.getText(
              ).toString();

      // The setting is stored on every change, including partial codes.
      AppUtil.setParam("PARAM_ZRT_STOCKCODESETTING", stockCodeS);

      // The list is enabled only for a new code of six or more characters, or when the field is
      // cleared; the page is reloaded on every keystroke either way.
      if (stockCodeS != null && stockCodeS.length() >= 6
              && !stockCodeS.equals(outer.stockCode)) {
         // stockCode holds the last accepted code, so typing the same six-character code again
         // does not call onEnabled. A five-character partial such as 60051 leaves stockCode
         // unchanged.
         outer.stockCode = stockCodeS;
         outer.contentView.onEnabled(
                 true);
      } else if (AppUtil.isEmpty(
              stockCodeS)) {
         outer.stockCode = stockCodeS;
         outer.contentView.onEnabled(
                 true);
      }

      outer.reloadPage();
   }
}
