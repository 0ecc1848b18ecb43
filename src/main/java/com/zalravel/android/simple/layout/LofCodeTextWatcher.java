/*
 * Text watcher for the code field of a LofTradeView. On every change it copies the text into
 * stockCode. Once at least six characters are in, it may validate the code, selects the matching
 * product row, hides the keyboard and sends the code field's action 1. Every change ends with a
 * page reload unless validation fails.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Keeps stockCode in step with the code field and reacts once six characters are typed.
 */
class LofCodeTextWatcher implements TextWatcher {
	final LofTradeView owner;
    private final EditText editText;

    LofCodeTextWatcher(LofTradeView owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        int count=-1;

        // stockCode follows the field on every change, even while the code is too short to act on.
        owner.stockCode = editText.getText().toString();
        // The test is at least six, not exactly six, so a seventh character repeats the lookup and
        // sends the request again.
        if (owner.stockCode.length() >= 6) {
        	// For form codes that need it, a code failing the check shows an error and skips the
        	// lookup and page reload.
        	if(AppUtil.isWealthProductPage(owner.formInfo.code))
        	{
        		if(!AppUtil.isValidCode(editText.getText().toString(), false)) {
        		
        			owner.showMessageBox(941, owner.appContext.dialogTitle, "请输入正确的资管产品代码!",
                            1);
        			return;
        		
        	}
        		
        	}
            if(owner.productList !=null && owner.productList.size()>0)
            {
        	  // Finds the product row whose code equals the typed code; without a match count
        	  // stays -1, so no row is selected.
        	  for(int i=0;i<owner.productList.size();i++)
        	  {
        		  // Each product row is a String array whose first element is the product code.
        		  String []tem=(String [])owner.productList.get(i);
        		  if(!tem[0].equals(owner.stockCode))
        		  {
        			  continue;
        		  }
        		 count=i;
        		 break;
        	  }
        	  if(count>=0)
        	  {
        		  owner.selectedProductRow=count;
        		  owner.fillSelectedProduct(0);
        	  }
        	
              
            }
            // The keyboard is hidden as soon as a full code is in, before the request is sent.
            owner.appContext.hideKeyboard();
            // Action 1 on the code field sends the account query 151.
            owner.handleTagAction(this.editText, 1, "");
            
        }
        // Runs after every change, including codes shorter than six characters.
        owner.reloadPage();
    }
}
