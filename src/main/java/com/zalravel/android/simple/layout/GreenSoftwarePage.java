/*
 * Shows a paged list with two panels, chosen by formId 1285 (direction 0) or 1286 (direction 1),
 * each with its own list view, adapter and item list. refresh sends request 10124. Through the
 * overrides at the end, onSend adds Direction, StartPos and a page size of 10. onReceive parses
 * the "Grid" answer into formInfo.gridData. onTabRequest turns those rows into ListItems, starting
 * a new list when startPos is 1 and appending otherwise, then rebuild attaches the current panel.
 * formInfo.formId tells every step which panel it serves, so it must be set before a request goes
 * out.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GreenSoftwarePage extends FormPageLayout
{
  /**
   * Sent as the Direction parameter: 0 for the 1285 panel and 1 for the 1286 panel.
   */
  private int direction = 0;
  /**
   * These are column indexes into each gridData row; every row needs at least eight columns,
   * because linkCol is 7.
   */
  private int extraCol = 6;
  private int linkCol = 7;
  private int noteCol = 5;
  private int detailCol = 4;
  private int subTitleCol = 3;
  private int titleCol = 2;

  
  /**
   * onTabRequest replaces this list when startPos is 1 and appends to it otherwise.
   */
  private List secondItems = null;// 第二个面板的列表 
  private StockListAdapter secondAdapter = null;
  private DragListView secondListView = null; // 第二个面板的列表视图

  public GreenSoftwarePage(Activity activity, View parent, int resId, Bounds rect)
  {
    super(activity, parent, rect, resId, false);
    formInfo.formId = resId;
    // Any resId other than 1286 starts on panel 0.
    direction = resId == 1286 ? 1 : 0;
    // A startPos of 1 makes the first answer start a fresh list in onTabRequest.
    formInfo.startPos = 1;
    updateTitle();
  }

  private DragListView createListView()
  {
    DragListView dragListView = new DragListView(AppState.activity, this, true);
    dragListView.setHandler(uiHandler);
    dragListView.setOnItemClickListener(new GreenSoftItemClickListener(this));
    dragListView.setOnScrollListener(new LoadMoreScrollListener(this));
    dragListView.setVerticalFadingEdgeEnabled(false);

    return dragListView;
  }//End createListView

  
  @Override
  public void onCellClick(TextCell cellTitle)
  {
    // The panel id is read from cellTitle.textSize; any value other than 1285 or 1286 goes to the
    // base class.
    switch(cellTitle.textSize){
      case 1285 :
        formInfo.formId = cellTitle.textSize;
        // Clicking the panel already shown does nothing. Switching panels removes all child views,
        // then either requests page 1 when the panel has no rows or re-attaches its kept list view
        // without any request.
        if (direction != 0) {
          removeAllViews();
          direction = 0;
          if (listAdapter == null || listAdapter.getCount() == 0) {
            formInfo.startPos = 1;
            refresh(false);
          }//endif
          else {
            addView(listView);
            repaint();
          }//endelse
        }//ende direction
        break;

      case 1286 :
        formInfo.formId = cellTitle.textSize;

        if (direction != 1) {
          removeAllViews();
          direction = 1;
          if (secondAdapter == null || secondAdapter.getCount() == 0) {
            formInfo.startPos = 1;
            refresh(false);
          }
          else {
            addView(secondListView);
            repaint();
          }//endelse
        }
        break;
      default : super.onCellClick(cellTitle); break;
    }//end switch
  }

  @Override
  public byte[] onSend(LinkRequest request)
  {
    try {
      request.sendDefault();
      request.setParam("Direction", direction + "");
      request.setParam("StartPos", formInfo.startPos + "");
      request.setParam("MaxCount", "10");
      request.setParam("contactid", "2");

    }
    catch (Exception except) {
      // A failure while setting parameters is only logged, and the method still returns null.
      Logger.log("error", Logger.getStackTrace(except));
    }//end cath .

    return null;
  }//end onSend

  @Override
  public synchronized void onReceive(LinkRequest request)
  {
    // A startPos of 0 is turned into 1, which makes the next onTabRequest replace the list instead
    // of appending.
    if (formInfo.startPos == 0) {
      formInfo.startPos = 1;
    }
    // The answer's MaxCount is stored only for the panel now selected, so each panel keeps its own
    // total.
    switch(formInfo.formId){
      case 1285 : formInfo.maxCount = request.answerData.getInt("MaxCount"); break;
      case 1286 : formInfo.secondMaxCount = request.answerData.getInt("MaxCount"); break;
      default :
    }//end sw

    String data = request.answerData.getString("Grid");
    if (data == null) {
      formInfo.gridData = null;
    }
    else {
      // The row count is the number of newline characters (char 10) in the grid; for example, two
      // newlines give rows = 2. A null grid leaves gridData null, and onTabRequest then adds no
      // items.
      int rows = LinkRequest.countChar(data, 10);
      formInfo.gridData = LinkRequest.splitLines(data, rows);
    }
    postResult(request);

    // The title is reapplied only when appContext.canOpenPage accepts this form and answer.
    if (appContext.canOpenPage(formInfo.formId, request)) {
      updateTitle();
    }//if
    repaint();// 绘制界面
  }


  @Override
  public void updateTitle()
  {
    setTitleBar("绿色软件", "", "");
  }

  @Override
  public void onTabRequest(LinkRequest request)
  {
    // Page 1 replaces the panel's list; any other startPos appends to the existing one.
    if(formInfo.startPos == 1) {
      switch(formInfo.formId){
        case 1285 : dataRows = new ArrayList(); break;
        case 1286 : secondItems = new ArrayList(); break;
      }//end sw
    }
    //填充数据
    if (formInfo.formId == 1285 || formInfo.formId == 1286) {
      // The loop condition also covers a null gridData, in which case no items are added.
      for (int i = 0; formInfo.gridData != null && i < formInfo.gridData.length; i++) {
        ListItem item = new ListItem();
        item.title = formInfo.gridData[i][titleCol];
        item.subTitle = formInfo.gridData[i][subTitleCol];
        item.detail = formInfo.gridData[i][detailCol];
        item.note = formInfo.gridData[i][noteCol];
        item.extra = formInfo.gridData[i][extraCol];
        item.link = formInfo.gridData[i][linkCol];
        item.titleColor = AppUtil.defaultColor;
        item.detailColor = AppUtil.defaultColor;
        item.font = appContext.hqFont;
        
        switch(formInfo.formId){
          case 1285 :  dataRows.add(item); break;
          case 1286 : secondItems.add(item); break;
        }//end sw
      }
    }
    // rebuild points the adapter at the list, which may have been replaced above, and reloadPage
    // redraws it.
    rebuild();
    reloadPage();
  }
  
  @Override
  public void refresh(boolean phone)
  {
    // The request names this page as its owner; buildRequestBody, handleResponse and fillItemList
    // below send its steps to onSend, onReceive and onTabRequest.
    LinkRequest request = new LinkRequest(10124, 0, this);
    request.isLocal = phone;
    request.onSendDone();
  }

  @Override
  public void rebuild()
  {
    // Each panel's list view, list and adapter are created once. The view is re-added whenever
    // onCellClick's removeAllViews has detached it, and an existing adapter gets setItems because
    // page 1 swaps in a new ArrayList.
    switch (formInfo.formId)
    {
      case 1285 :
        if (listView == null) {
          listView = createListView();
        }
        if (listView.getParent() == null) {
          addView(listView);
        }
        if (dataRows == null) {
          dataRows = new ArrayList();
        }
        if (listAdapter == null) {
          listAdapter = new StockListAdapter(AppState.activity, listView, dataRows, formInfo.formId);
          listView.setAdapter(listAdapter);
        }
        else {
          listAdapter.setItems(dataRows);
        }//end else
        refreshListView();
        break;
      case 1286 :
        if(secondListView == null) {
          secondListView = createListView();
        }
        if(secondListView.getParent() == null) {
          addView(secondListView);
        }
        if(secondItems == null) {
          secondItems = new ArrayList();
        }
        if(secondAdapter == null) {
          secondAdapter = new StockListAdapter(AppState.activity,secondListView, secondItems, formInfo.formId);
          secondListView.setAdapter(secondAdapter);
        }//end if
        else {
          secondAdapter.setItems(secondItems);
        }
        refreshListView();
      default:
    }//end sw
    repaint();
  }//end rebuild

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void postResult(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Redraws the page. */
	public void repaint() {
		postInvalidate();
	}

	/** Shows the page title. */
	public void setTitleBar(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** The request's fields (onSend), its answer (onReceive) and the list filled on the UI thread (onTabRequest). */
	@Override public byte[] buildRequestBody(LinkRequest r) { return onSend(r); }
	@Override public void handleResponse(LinkRequest r) { onReceive(r); }
	@Override public void fillItemList(LinkRequest r) { onTabRequest(r); }

	/** Asks for the next rows of the list (request 10124 from the rows already shown). */
	public void loadMore(boolean isLocal) {
		// This is the same request as refresh; which rows come back depends on the
		// formInfo.startPos in effect when it is sent.
		refresh(isLocal);
	}
}
