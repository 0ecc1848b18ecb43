/*
 * Caches the child views of one inflated quote row so the adapter can refill a recycled row
 * without looking its views up again. An instance is stored in the row view's tag.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StockViewHolder {

  

   	public LinearLayout nameLayout;
      public ImageView stockIcon;
      public TextView stockNameText;
      public TextView stockCodeText;
      public TextView priceText;
      public TextView changeText;

   

  

   

   final StockListPanel2 stocklistPanel2 ;
   

	public StockViewHolder(StockListPanel2 stocklistPanel2) {
		
		this.stocklistPanel2 = stocklistPanel2;
	}
}
