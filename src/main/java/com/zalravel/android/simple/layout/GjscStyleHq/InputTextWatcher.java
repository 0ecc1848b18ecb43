/*
 * Links the margin panel's inputs to its state. A stock code edit either loads a new six-character
 * code or resets the quote views. A quantity edit is mirrored into entrustVolume.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.GjscStyleHq.quote.TrendPanel;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.tool.Logger;

/** 联动处理. */
class InputTextWatcher implements TextWatcher
{
    final MarginTradePanel owner;
    private final tztEditText editText;

    InputTextWatcher(MarginTradePanel panel, tztEditText input)
    {
    	owner = panel;
        editText = input;
    }

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Only the stock code and quantity inputs are handled, and other fields are ignored.
        if (editText == owner.stockCodeInput)
        {
            final String code = editText.getText().toString();
            Logger.log("SetTextChanged", "STOCK.str=" + code + ";m_sStockCode=" + owner.stockCode);
            // A null code becomes empty, so the first six-character entry always counts as a
            // change.
            if (owner.stockCode == null)
                owner.stockCode = "";
            // A load needs exactly six characters that differ from the current code, and
            // quoteLoaded must be true.
            if ((code.length() == 6) && (!code.equals(owner.stockCode)) && (editText.hashCode() == owner.stockCodeInput.hashCode()) && (owner.quoteLoaded))
            {
                owner.stockCode = code;
                // The order state is reset and the code is stored as PARAM_STOCKCODE before data
                // is requested.
                owner.orderInProgress = false;
                owner.pendingState = 0;
                AppUtil.setParam("PARAM_STOCKCODE", owner.stockCode);
                owner.requestData(false);
                // On form 4005, the first quote page gets a rebuilt URL if it is a web form, and
                // the pager returns to it.
                if (owner.formInfo.code == 4005)
                {
                    View firstPage = (View)owner.quotePages.get(0);
                    if ((firstPage instanceof WebFormView))
                    {
                        WebFormView webForm = (WebFormView)firstPage;
                        webForm.setUrl(owner.buildServerParam());
                    }
                    owner.quotePager.setCurrentItem(0);
                }
                owner.updateTitle();
                owner.appContext.onStockChanged();
                owner.refreshQuote(false);
            }
            else if (code.length() < 6)
            {
                owner.quoteLoaded = true;
                owner.stockCodeInput.setEnabled(true);
                owner.onHide();
                // The trend data is cleared when the quote pager is on page 1 or the code has
                // exactly five characters. The current page is cleared only if it is a TrendPanel.
                if ((owner.quotePageIndex == 1) || (code.length() == 5))
                {
                    if ((owner.quotePages != null) && (owner.quotePages.size() > owner.quotePageIndex) && ((owner.quotePages.get(owner.quotePageIndex) instanceof TrendPanel)))
                        ((TrendPanel)owner.quotePages.get(owner.quotePageIndex)).setStock(null, 0);
                    owner.trendPageFirst.resetData();
                    owner.trendPageSecond.resetData();
                }
            }
            // This runs on every stock code edit, including a six-character code equal to the
            // current one.
            owner.quantityInput.setTextSize(owner.appContext.autoReload);
            return;
        }
        if (editText == owner.quantityInput)
        {
            // The raw text is kept without parsing, so an empty or partial entry is stored as it
            // is.
            owner.entrustVolume = editText.getText().toString();
            return;
        }
    }
}
