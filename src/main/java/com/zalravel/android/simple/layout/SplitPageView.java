/*
 * Builds a page whose layout comes from an integer system setting keyed by the form id. The
 * constructor reads that number before calling onPreload, which clears the children, sizes the
 * panels and adds either a full-page web form or a list panel. Both panels are created disabled.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageStack;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;

public class SplitPageView extends FormPageLayout {

    public WebFormView fullPanel;
    public InfoListView firstPanel;
    public Bounds panelA, panelB, panelC, panelD;
    public int layoutType = -1;
    PageStack pageStack;

    public SplitPageView(Activity activityContext, View view, final int pageNo, Bounds bounds) {
    	super(activityContext,view,bounds,pageNo,false);
	// Must run after super so appContext and hostView exist, and before onPreload, which reads
	// layoutType.
	pageStack = appContext.unwrapGroup(hostView).dispatcher;
	layoutType = AppUtil.parseInt(
		AppState.getSystemSettings().getValue("tztinfohsstring" + formInfo.formId, 0));
	setOrientation(LinearLayout.HORIZONTAL);
	setGravity(Gravity.LEFT);
	onPreload();
    }
/**
 * Splits the page width into panel widths. All panels start at 0,0, so only their sizes are set
 * here. Example: with width 900, layout 1 gives A 300 and D 600, and layout 2 gives A and B 225
 * and D 450. Panels a layout does not use keep their earlier values or null.
 */
public  void computePanelSizes() {
    if(layoutType == 1){
    		panelA = new Bounds(0, 0, pageRect.getWidth()/3, pageRect.getHeight() );
    		panelD = new Bounds(0, 0, 2*pageRect.getWidth()/3, pageRect.getHeight() );
    	
    }else if ( layoutType == 2)
    {
		panelA = new Bounds(0, 0, pageRect.getWidth()/4,  pageRect.getHeight() );
		panelB = new Bounds(0, 0, pageRect.getWidth()/4,  pageRect.getHeight() );
		panelD = new Bounds(0, 0, pageRect.getWidth()/2,  pageRect.getHeight() );
    	
    } else if ( layoutType == 3)
    {
    	panelA = new Bounds(0, 0, pageRect.getWidth()/4,  pageRect.getHeight() );
		panelB = new Bounds(0, 0, pageRect.getWidth()/4,  pageRect.getHeight() );
		panelC = new Bounds(0, 0, pageRect.getWidth()/2,  pageRect.getHeight() );		
    }
}
 
    @Override
    public void onRefreshRequested(boolean force) {
	super.onRefreshRequested(force);
    }
    
    @Override
    public void onEnabled(boolean enabled) {
	// Runs safeReset whatever the value of enabled.
	safeReset();
    }

    @Override
    public void onPreload() {
	// Clears old children first, so calling onPreload again rebuilds the page instead of stacking
	// new panels on top.
	removeAllViews();
	computePanelSizes();           
	// Zero or negative means no split, and the web form takes the whole pageRect.
	if (layoutType <= 0)
	{
		fullPanel = new WebFormView(AppState.activity, hostView, formInfo.formId, pageRect);
		fullPanel.onEnabled(false);    //先关闭			
		fullPanel.setBackgroundColor(AppUtil.backgroundColor);
		addView(fullPanel);
    }else if( layoutType == 1)
    {
		// Relies on computePanelSizes having set panelA just above; calling it after this line
		// would pass null bounds.
		firstPanel = new InfoListView(AppState.activity, hostView, formInfo.formId, panelA);
		firstPanel.onEnabled(false);    
		addView(firstPanel);
    	
    }else if ( layoutType != 2)
    {
    	
    }
    }
    
}
