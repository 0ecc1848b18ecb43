/*
 * Builds a grid of icon and text cells from a settings string. loadItems must run first: it stores
 * the context, reads segment 2 of the page's form code, filters entries when trade-logged-in with
 * config padding 1600, and splits the rest on "|". items[0] and items[1] give the column and row
 * counts, and each later entry is comma-separated, with field 0 as the label and field 1 as the
 * icon. layoutItems then works out spacing from the first icon's size and binds a SimpleAdapter,
 * using the context saved by loadItems.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.layout.TradeGridPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TztGridViewRoot extends GridView{
	private Context context = null;
	int viewWidth = 0;
	int viewHeight = 0;
    int rowCount = 3;
    int columnCount = 3;
	int lastIndex = -1;
	String[] items = new String[0];
	FormPageLayout host;
	
	public int parseIntOrDefault(String text, int defaultValue){
	    return parseIntRadix(text, 10, defaultValue);
	}

	/**
	 * Trims and upper-cases the text. If "0X" appears anywhere, the part after it is parsed in
	 * base 16, so " 0x1f " gives 31. Empty or unparsable text returns defaultValue.
	 */
	public int parseIntRadix(String text, int radix, int defaultValue){
		int intValue = defaultValue;	
		if (text != null){
	    	try{
                text = text.trim().toUpperCase();
	    		if (text.length() > 0)
	    	    {
                    int index = text.indexOf("0X");
                    if (index >= 0)
                    {
                        text = text.substring(index + 2);
                        radix = 16;
                    }
                    intValue = Integer.parseInt(text, radix);
	    	    }	    			 
	    	 }catch (NumberFormatException e){
                 System.out.println ("Could not parse "+text);
	    	 }
		}    
	    return intValue;
	}
	
	public void layoutItems(int width, int height){
		this.setFocusable(false);
    	viewWidth = width;
    	viewHeight = height;
    	
	    // Needs both counts and at least one cell entry, otherwise nothing is laid out.
	    if(items != null && items.length > 2){		    
			int drawableId = AppUtil.getDrawableId(AppState.activity, "tzt_" + AppUtil.split(items[2], ",")[1]);			
			if(drawableId > 0){
				Drawable drawableSample = this.getResources().getDrawable(drawableId);
				if(drawableSample != null){
					int drawableWidth = drawableSample.getMinimumWidth();
					int drawableHeight = drawableSample.getMinimumHeight();
					// Spacing splits the spare width into columns+2 gaps. Example: width 720, 3
					// columns and a 160 px icon give (720-480)/5=48, with 24 px padding on each
					// side.
					int horizontalSpacing = (viewWidth - columnCount * drawableWidth)/(columnCount + 2);

					int verticalSpacing = (viewHeight - drawableHeight * rowCount)/(rowCount + 2);
			    	if(horizontalSpacing < 0){
			    		horizontalSpacing = 0;
			    	}
			    	if(verticalSpacing < 0){
			    		verticalSpacing = 0;
			    	}
			    	
			    	CanvasPainter cp = new CanvasPainter();
			    	cp.setTextSize(AppState.getInstance().dpToPx(AppState.getInstance().pageIndex));
			    	int fontWidth = cp.getTextWidth("示例文字");
			    	int itemWidth = drawableWidth;
			    	// The column is widened to fit the four-character sample text, or 4/5 of it
			    	// when spacing is tight. Example: fontWidth 200 gives a threshold of 20;
			    	// spacing 48 exceeds it, so itemWidth=max(160,200)=200.
			    	if(horizontalSpacing < (fontWidth/10)){
			    		itemWidth = Math.max(itemWidth, fontWidth * 4/5);
			    	}else{
			    		itemWidth = Math.max(itemWidth, fontWidth);
			    	}
			    	
			    	this.setColumnWidth(itemWidth);
					this.setHorizontalSpacing(horizontalSpacing);
					this.setVerticalSpacing(verticalSpacing);
					this.setPadding(horizontalSpacing/2, verticalSpacing/2, horizontalSpacing/2, 0);				
				}
			}else{
				if(rowCount == 4){
				}
				this.setVerticalSpacing(0);
			}
			
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		    for(int i = 2; i < items.length; i++){
		    	Map<String, Object> item = new HashMap<String, Object>();
		    	int id;
		    	try
				{
	    			String imageId = "tzt_" + AppUtil.split(items[i], ",")[1];
	    			// An entry with five or more fields names its drawable directly in field 4,
	    			// without the "tzt_" prefix.
	    			if(AppUtil.split(items[i], ",").length >= 5){
	    				imageId = AppUtil.split(items[i], ",")[4];
	    			}
					id = AppUtil.getDrawableId(AppState.activity, imageId);
				}
				catch (Exception eItem)
				{
					System.out.println ("Could not parse "+items[i]);
					id = AppUtil.getDrawableId(AppState.activity, "tzt_icon");
				}
		    	item.put("Item", items[i]);
		    	item.put("ItemImage", id);
		    	String[] itemSegs = AppUtil.split(items[i], ",");
		    	if(itemSegs != null && itemSegs.length > 0){
		    		item.put("ItemText", itemSegs[0]);		    		
		    	}else{
		    		item.put("ItemText", "");
		    	}
		    	data.add(item);
		    }		    
		    
		    // The three map keys bind in order to the item container, image and text views in the
		    // tzt_gridviewroot_item layout.
		    SimpleAdapter adapter = new SimpleAdapter(context, data, 
		    		AppUtil.getLayoutId(AppState.activity, "tzt_gridviewroot_item"), new String[]{"Item", "ItemImage", "ItemText"}, 
		    		new int[]{AppUtil.getViewId(AppState.activity, "tztGridViewRootItem"), 
		    		AppUtil.getViewId(AppState.activity, "tztGridViewRootItemImage"), AppUtil.getViewId(AppState.activity, "tztGridViewRootItemText")});		    
		    this.setAdapter(adapter);
		    this.setFocusable(true);		    
	    }
	}
	
	public void loadItems(Context context, int width, int height, FormPageLayout pageView){
		this.context = context;
		host = pageView;
		host.prepare();
		String formCode = TradeGridPage.gridNameForCode(pageView.formInfo.pageType, false);
		if(!AppUtil.isEmpty(formCode)){
			String formItems = AppState.getSystemSettings().getSegment(formCode, 2);				
			if(formItems.length() > 0){			
				// Single-field entries, such as the leading counts, are always kept. Entries with
				// field 1 "4000" need barHeight 1, an empty field 1 needs sortKey "1", and "4072"
				// or "4089" needs sortDir "1".
				if(AppState.config.padding == 1600 && AppState.tradeLoggedIn){
					String filterString = "";
					String[] validItems = AppUtil.split(formItems, "|");
					for(int j = 0; j < validItems.length; j++){
						if(AppUtil.split(validItems[j], ",").length <= 1){
							filterString += validItems[j] + "|";
						}else{
							if(AppUtil.split(validItems[j], ",")[1].equals("4000") && pageView != null && pageView.appContext.barHeight != 1){
								continue;
							}else if(AppUtil.split(validItems[j], ",")[1].equals("") && pageView != null && !pageView.appContext.sortKey.equals("1")){
								continue;
							}else if((AppUtil.split(validItems[j], ",")[1].equals("4072") || AppUtil.split(validItems[j], ",")[1].equals("4089")) && pageView != null && !pageView.appContext.sortDir.equals("1")){
								continue;
							}
							filterString += validItems[j] + "|";
						}
					}	
					
					formItems = filterString;
				}
			    items = AppUtil.split(formItems, "|");
			    // Reset to 3 on each load, then replaced only when there are cell entries. An
			    // unparsable count also falls back to 3.
			    rowCount = 3;
			    columnCount = 3;
			    if (items != null && items.length > 0)
			    {
		    		if(items.length > 2){
				    	int columns = parseIntOrDefault(items[0], 3);
				    	columnCount = columns;
			        	rowCount = parseIntOrDefault(items[1], 3);
		    		}
			    	layoutItems(width, height);
			    }
			}
		}
	}
	
	public TztGridViewRoot(Context context) {
		super(context);
		this.setOnTouchListener(touchListener);
		this.setOnItemClickListener(itemClickListener);
	}

	public TztGridViewRoot(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(touchListener);
		this.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Field initialisers run before the constructor bodies, so these listeners are non-null when
	 * they are registered.
	 */
	View.OnTouchListener touchListener = new TouchListener(this);
	AdapterView.OnItemClickListener itemClickListener = new GridRootItemClickListener(this);

	public int getRowCount() {
		return rowCount;
	}
}
