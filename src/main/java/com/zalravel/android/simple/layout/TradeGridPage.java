/*
 * Builds a menu page from a configured table of function entries and opens whichever entry the
 * user picks. During construction, initTitle sets the title, and onDataRefresh looks up the table
 * text in system settings by page id and parses it into rowItems. After that, onPreload shows the
 * entries in either a DragListView backed by a StockListAdapter or a TztGridViewRoot. Picking an
 * entry runs openItem, which applies per-function and per-config rules and usually ends in
 * setPendingPage. Some functions need server data first: openItem stores the target in
 * currentFunctionCode and sends a LinkRequest, buildRequestBody fills it, and onResponse parses
 * the answer into shared static state before opening the stored target.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;
import com.zalravel.android.simple.tool.TztGridViewRoot;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Nearly all behaviour below switches on two values: formInfo.pageId, which picks the table, title
 * and layout, and AppState.config.padding, which picks between several sets of layout, title and
 * account rules.
 */
public class TradeGridPage extends FormPageLayout {
   /**
    * Set only when onPreload chooses the grid layout: the page height divided by the grid's row
    * count.
    */
   int rowHeight;
   private DragListView listView;
   private LinearLayout container;
   private TztGridViewRoot gridView;
   /**
    * The shown code never changes this field, so every setPendingPage call that passes it asks for
    * a refresh. openItem may still override it locally for some functions.
    */
   private boolean needRefresh = true;
   /**
    * Row last picked in the list, taken from the list's hover position in onItemSelected. The
    * value -1 means nothing has been picked yet; bindAdapter and the centre-key path in
    * canHandleKey both read it.
    */
   private int selectedIndex = -1;
   /**
    * Target function kept across an asynchronous request. openItem sets it before sending a
    * request (340, or 25024 through requestGridConfig), and each response handler later opens this
    * code with setPendingPage.
    */
   public int currentFunctionCode = 0;
   /**
    * Top-level ListItem entries parsed from the configured table, kept in table order. It is
    * cleared and refilled by parseItemList.
    */
   private LinkedList rowItems = new LinkedList();

   /**
    * The order of the calls at the end matters. onDataRefresh must fill rowItems before onPreload
    * runs, because onPreload binds the list adapter only when rowItems already holds entries.
    */
   public TradeGridPage(Activity activity, View view, int pageId, Bounds bounds) {
      super(activity, view, bounds, pageId, false);
      formInfo.pageId = pageId;
      formInfo.dirty = false;
      this.initTitle();
      // For padding 2700, three page ids drop the toolbar, and every page gets the nine-grid
      // background when that drawable exists.
      if(AppState.config.padding == 2700) {
         if(formInfo.pageId == 1000 || formInfo.pageId == 1287 || formInfo.pageId == 1220) {
            formInfo.hasToolbar = false;
            // With no toolbar, the page rectangle is stretched down to the top of the host's
            // bottom area, so the freed space is not left empty.
            pageRect.bottom = UiConstants.getHost(self).bottomRect.top;
         }

         int backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_ninegridbgimg");
         // The background is replaced only for a positive resource id. Otherwise the inherited
         // background stays.
         if(backgroundId > 0) {
            this.setBackgroundResource(backgroundId);
         }
      } else if(AppState.config.padding == 2800) {
         int backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_ninegridbgimg");
         if(backgroundId > 0) {
            this.setBackgroundResource(backgroundId);
         }
      } else if(AppState.config.padding == 2000) {
         // Since && binds tighter than ||, this reads as grid mode 1 on any page, or menu mode 0
         // on page 1000 or 1287. These are the same cases in which onPreload, outside list mode,
         // picks the grid layout.
         if(AppState.config.homeStyle.getGridMode() == 1 || AppState.config.homeStyle.getMenuMode() == 0 && (formInfo.pageId == 1000 || formInfo.pageId == 1287)) {
            int backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_ninegridbgimg");
            if(backgroundId > 0) {
               this.setBackgroundResource(backgroundId);
            }
         }
      } else {
         // Every other padding value keeps the default background and stores back the rectangle
         // returned by setDigitFilter.
         this.pageRect = this.setDigitFilter(true, this.pageRect);
      }

      this.onDataRefresh();
      this.onPreload();
   }

   /**
    * Calls getParam with the flag true for each stock parameter and ignores what comes back, so
    * only what getParam does with that flag has any effect. It runs on preload and again after
    * each refresh.
    */
   private void resetStockParams() {
      AppUtil.getParam("PARAM_STOCKCODE", true);
      AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", true);
      // The info-string parameter is also handled, but only for padding 2100 or 2101 on page 4000.
      if((AppState.config.padding == 2100 || AppState.config.padding == 2101) && formInfo.pageId == 4000) {
         AppUtil.getParam("PARAM_INFOSTRING1", true);
      }

   }

   /**
    * Copies rowItems into a fresh list of the same size for the adapter. Any null slot is replaced
    * by an empty ListItem, so the adapter never gets a null row; for example, three entries with a
    * null second one give [a, empty, c].
    */
   private List buildAdapterList() {
      List items = new ArrayList();
      items.clear();

      for(int i = 0; i < this.rowItems.size(); ++i) {
         ListItem placeholder = new ListItem();
         ListItem item = (ListItem)this.rowItems.get(i);
         if(item == null) {
            item = placeholder;
         }

         items.add(item);
      }

      return items;
   }

   /**
    * A new adapter is built on every call, so it always reflects the current rowItems. The
    * selection is then restored to selectedIndex, which is -1 until the user picks a row.
    */
   private void bindAdapter() {
      StockListAdapter adapter = new StockListAdapter(AppState.activity, this.listView, this.buildAdapterList(), formInfo.pageId);
      this.listView.setAdapter(adapter);
      this.listView.setSelection(this.selectedIndex);
   }

   /**
    * Fills parent.children from a second table named by parent.childGridKey, using the same row
    * format as parseItemList. It calls itself for each child that has its own children, so the
    * depth of the tree comes from the configuration data alone.
    */
   private void parseSubItems(ListItem parent, int parentIndex) {
      if(AppUtil.isEmpty(parent.childGridKey)) {
         return;
      }

      if(parent.hasChildren) {
         String gridText = "";
         if(parent.hasChildren) {
            // The child table is looked up by key in system settings. An empty result leaves any
            // existing children untouched.
            gridText = AppState.getSystemSettings().getValue(parent.childGridKey, 2);
         }

         if(!AppUtil.isEmpty(gridText)) {
            if(parent.children == null) {
               parent.children = new LinkedList();
            }

            // Old children are dropped before parsing, so repeated calls do not pile up
            // duplicates.
            parent.children.clear();
            // The first four characters of the table text are skipped before parsing, the same as
            // in parseItemList.
            String[][] rows = AppUtil.parseTable(gridText.substring(4));
            int rowCount = rows.length;
            if(rowCount > 0) {
               for(int i = 0; i < rowCount; ++i) {
                  int columnCount = rows[i].length;
                  // Rows with fewer than four cells, or with an empty name, are skipped.
                  // child.index keeps the raw row number i, so the indexes can have gaps; for
                  // example, if row 1 is skipped, the children carry indexes 0 and 2.
                  if(columnCount >= 4) {
                     String name = rows[i][0];
                     if(!AppUtil.isEmpty(name)) {
                        ListItem child = new ListItem();
                        child.title = name;
                        String code = rows[i][1];
                        // An empty code becomes "0", which later makes openItem ignore the child.
                        // The icon id of 0 set here is always overwritten by the lookup below for
                        // "tzt_0".
                        if(AppUtil.isEmpty(code)) {
                           child.iconId = 0;
                           code = "0";
                        }

                        child.iconId = AppUtil.getDrawableId(this.getContext(), "tzt_" + code);
                        child.action = code;
                        child.index = i;
                        child.parentIndex = parentIndex;
                        if(columnCount >= 3) {
                           String flag = rows[i][2];
                           if(AppUtil.isEmpty(flag)) {
                              flag = "";
                           }

                           // Only the flag "1" marks a row as having children. An empty or missing
                           // flag counts as false.
                           child.hasChildren = flag.equals("1");
                        }

                        if(columnCount >= 4) {
                           String childKey = rows[i][3];
                           if(AppUtil.isEmpty(childKey)) {
                              childKey = "0";
                           }

                           // A grandchild's parentIndex is its parent's row number i within this
                           // child table, not the top-level index.
                           child.childGridKey = childKey;
                           if(child.hasChildren) {
                              this.parseSubItems(child, i);
                           }
                        }

                        parent.children.add(child);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Maps a page id to the name of its table in system settings. For ids not listed here, strict
    * decides the result: true gives "", and false falls back to defaultGridName. For example, 1000
    * gives "" when strict and "gridindex" otherwise, while 1200 gives "gridsetting" either way.
    * Page ids 4120 and 4133 share one table.
    */
   public static String gridNameForCode(int pageId, boolean strict) {
      String gridName;
      switch(pageId) {
      case 1062:
         gridName = "gridtradelcy";
         break;
      case 1200:
         gridName = "gridsetting";
         break;
      case 1287:
         gridName = "gridtradetype";
         break;
      case 1290:
         gridName = "gridtradeteseyewu";
         break;
      case 1291:
         gridName = "gridyewubanli";
         break;
      case 1292:
         gridName = "gridtradeotheryewu";
         break;
      case 1293:
         gridName = "gridtradeyewubanli";
         break;
      case 1900:
         gridName = "gridchaifuzhongyuan";
         break;
      case 1905:
         gridName = "gridzhaixianjiaoliu";
         break;
      case 1906:
         gridName = "gridkehujinli";
         break;
      case 1907:
         gridName = "gridzhaixiankefu";
         break;
      case 2101:
         gridName = "gridtrade";
         break;
      case 2102:
         gridName = "gridtrademore";
         break;
      case 2129:
         gridName = "gridtransfer";
         break;
      case 2134:
         gridName = "gridtradeyzzzdfcg";
         break;
      case 2500:
         gridName = "gridtradefund";
         break;
      case 2536:
         gridName = "gridtradefundquery";
         break;
      case 2600:
         gridName = "gridtradefundin";
         break;
      case 2601:
         gridName = "gridtradefunddingtou";
         break;
      case 2620:
         gridName = "gridtradeloffund";
         break;
      case 2650:
         gridName = "gridtradehuobifund";
         break;
      case 2672:
         gridName = "gridtradefundother";
         break;
      case 3011:
         gridName = "gridtradesanban";
         break;
      case 3515:
         gridName = "gridtradebjhg";
         break;
      case 4000:
         gridName = "gridninerzrq";
         break;
      case 4019:
         gridName = "gridrzrqyzzz";
         break;
      case 4045:
         gridName = "gridninerzrqwt";
         break;
      case 4046:
         gridName = "gridninerzrqquery";
         break;
      case 4047:
         gridName = "gridninerzrqquerymore";
         break;
      case 4048:
         gridName = "gridninerzrqother";
         break;
      case 4072:
         gridName = "gridtradezrt";
         break;
      case 4073:
         gridName = "gridtradezrtzxrzrq";
         break;
      case 4089:
         gridName = "gridtraderzrqtc";
         break;
      case 4101:
         gridName = "gridtradexjlc";
         break;
      case 4120:
         gridName = "gridtradelicaifund";
         break;
      case 4133:
         gridName = "gridtradelicaifund";
         break;
      case 4140:
         gridName = "gridtradeyuliuxiaoxi";
         break;
      case 4151:
         gridName = "gridtradezjlc";
         break;
      case 4251:
         gridName = "gridtradeetf";
         break;
      case 4263:
         gridName = "gridtradeetfkuashi";
         break;
      case 4354:
         gridName = "gridtradejhjh";
         break;
      case 4379:
         gridName = "gridtradetty";
         break;
      case 4451:
         gridName = "gridtradezqhg";
         break;
      case 4611:
         gridName = "gridtradefunddkry";
         break;
      case 4631:
         gridName = "gridtradedzjy";
         break;
      case 4651:
         gridName = "gridtradefundpanhou";
         break;
      case 4671:
         gridName = "gridtradefundzyhg";
         break;
      case 4692:
         gridName = "gridtradefutures";
         break;
      case 4700:
         gridName = "gridtradefuturesbank";
         break;
      case 4791:
         gridName = "gridtradezqcj";
         break;
      case 4811:
         gridName = "gridtradexgsg";
         break;
      case 4812:
         gridName = "gridtraderzrqxgsg";
         break;
      case 20001:
         gridName = "gridtradefundotc";
         break;
      default:
         if(strict) {
            gridName = "";
         } else {
            gridName = defaultGridName(pageId);
         }
      }

      return gridName;
   }

   /**
    * Fills the product-type request (action 25024) and returns null, so everything sent comes from
    * the parameters added to the request. The new protocol adds p_type as its own parameter, while
    * the older one wraps it in a CRLF-framed HsString parameter. Any exception is printed and the
    * method still returns null.
    */
   private byte[] buildProductTypeRequest(LinkRequest request) {
      try {
         request.sendDefault();
         if(AppState.newProtocol) {
            request.addParam("p_type", "2");
         } else {
            request.addParam("HsString", "\r\np_type=2\r\n");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * Fallback table names for the few pages that gridNameForCode does not cover when it is not
    * strict. Any other id gives "".
    */
   public static String defaultGridName(int pageId) {
      String gridName;
      switch(pageId) {
      case 1000:
         gridName = "gridindex";
         break;
      case 1006:
         gridName = "gridsetting";
         break;
      case 1061:
         gridName = "gridtradecft";
         break;
      case 1200:
         gridName = "gridsetting";
         break;
      case 1220:
         gridName = "gridindex1";
         break;
      default:
         gridName = "";
      }

      return gridName;
   }

   /**
    * Fills request 340 with the current account number from AppState.accountHost. Its answer is
    * handled by parseCurrencyGrid.
    */
   private byte[] buildAccountRequest(LinkRequest request) {
      try {
         request.sendDefault();
         request.addParam("account", AppState.accountHost.accountNo);
      } catch (Exception e) {
         Log.e("error", Log.getStackTraceString(e));
      }

      return null;
   }

   /**
    * Fills request 194 to ask for the first 100 rows from position 0, with the filters left blank.
    * Its answer is handled by parseFundAccountGrid.
    */
   private byte[] buildPagedQueryRequest(LinkRequest request) {
      try {
         request.sendDefault();
         request.addParam("StartPos", "0");
         request.addParam("MaxCount", "100");
         request.addParam("FUNDACCOUNT", "");
         request.addParam("MONEYTYPE", "");
         request.addParam("Direction", "");
      } catch (Exception e) {
         Log.e("error", Log.getStackTraceString(e));
      }

      return null;
   }

   /**
    * Copies the column indexes from the 25024 answer into the static fields of FundPortfolioPage.
    * Each index is overwritten only when the answer gives 0 or more, so a missing key keeps the
    * earlier value; for example, AmountIndex -1 keeps a stored 5, while AmountIndex 3 replaces it.
    * It always returns true.
    */
   private boolean readColumnIndexes(LinkRequest request) {
      int productIndex = request.answerData.getInt("ProductIndex", -1);
      FundPortfolioPage.productIndex = productIndex <= -1 ? FundPortfolioPage.productIndex : productIndex;
      int groupCodeIndex = request.answerData.getInt("GroupCodeIndex", -1);
      FundPortfolioPage.groupCodeIndex = groupCodeIndex <= -1 ? FundPortfolioPage.groupCodeIndex : groupCodeIndex;
      int groupNameIndex = request.answerData.getInt("GroupNameIndex", -1);
      FundPortfolioPage.groupNameIndex = groupNameIndex <= -1 ? FundPortfolioPage.groupNameIndex : groupNameIndex;
      int groupStockIndex = request.answerData.getInt("GroupStockIndex", -1);
      FundPortfolioPage.groupStockIndex = groupStockIndex <= -1 ? FundPortfolioPage.groupStockIndex : groupStockIndex;
      int latestIndex = request.answerData.getInt("LatestIndex", -1);
      FundPortfolioPage.latestIndex = latestIndex <= -1 ? FundPortfolioPage.latestIndex : latestIndex;
      int groupTypeIndex = request.answerData.getInt("GroupTypeIndex", -1);
      FundPortfolioPage.groupTypeIndex = groupTypeIndex <= -1 ? FundPortfolioPage.groupTypeIndex : groupTypeIndex;
      int initDateIndex = request.answerData.getInt("InitDateIndex", -1);
      FundPortfolioPage.initDateIndex = initDateIndex <= -1 ? FundPortfolioPage.initDateIndex : initDateIndex;
      int updateDateIndex = request.answerData.getInt("UpdateDateIndex", -1);
      FundPortfolioPage.updateDateIndex = updateDateIndex <= -1 ? FundPortfolioPage.updateDateIndex : updateDateIndex;
      int riskWarningIndex = request.answerData.getInt("RiskWarningIndex", -1);
      FundPortfolioPage.riskWarningIndex = riskWarningIndex <= -1 ? FundPortfolioPage.riskWarningIndex : riskWarningIndex;
      int amountIndex = request.answerData.getInt("AmountIndex", -1);
      FundPortfolioPage.amountIndex = amountIndex <= -1 ? FundPortfolioPage.amountIndex : amountIndex;
      request.answerData.getInt("MaxCount");
      String grid = request.answerData.getString("Grid");
      // The table text is cached in UiConstants.productGridData, which stops requestGridConfig
      // from sending the request again. The stored target is opened only when the answer carries a
      // Grid.
      if(grid != null) {
         UiConstants.productGridData = grid;
         this.setPendingPage(this.currentFunctionCode, this.needRefresh);
      }

      return true;
   }

   /**
    * Opens currentFunctionCode once the product table is known. If the table is not cached,
    * request 25024 is sent, and the page is opened later, from readColumnIndexes or
    * onRequestMessage. Otherwise the page opens at once.
    */
   public void requestGridConfig() {
      AppUtil.getParam("PARAM_TITLE", true);
      if(AppUtil.isEmpty(UiConstants.productGridData)) {
         // This flag makes onRequestMessage stop the progress status once the answer arrives.
         waitingForResult = true;
         LinkRequest request = new LinkRequest(25024, 2, this);
         if(request != null) {
            request.isLocal = false;
            request.onSendDone();
         }
      } else {
         this.setPendingPage(this.currentFunctionCode, this.needRefresh);
      }

   }

   /**
    * Loads the title and then opens a page through openUrl with that title and two empty strings.
    * initTitle calls this whenever titles are shown.
    */
   public void openTitledPage() {
      this.loadTitle();
      this.openUrl(formInfo.title, "", "");
   }

   /**
    * Dialog results come back here keyed by the request id that opened the dialog. For padding
    * 2800 the exit dialogs (2128 and 4043) are fully handled first and return, and result 23 from
    * the account-switch dialogs (2050 and 4020) opens page 1987. Every other case falls through to
    * the switch on resultCode below.
    */
   @Override
   public void onDialogResult(int requestId, int resultCode, String text) {
      if(AppState.config.padding == 2800) {
         if(requestId == 2128 || requestId == 4043) {
            // Result 0 forgets every saved account. Any other result forgets only the current
            // account and drops the first saved entry. Either way the trade and group-4000 states
            // are reset.
            if(resultCode == 0) {
               AppState.accountHost = new AccountInfo();
               AppState.itemList.clear();
               AppState.tradeLoggedIn = false;
               AppState.group4000Enabled = false;
            } else {
               AppState.tradeLoggedIn = false;
               AppState.group4000Enabled = false;
               AppState.accountHost = new AccountInfo();
               // The first entry is removed only when the list has one.
               if(AppState.itemList.size() > 0) {
                  AppState.itemList.remove(0);
               }
            }

            // After either kind of exit, the page goes to 1287 without a refresh.
            this.setPendingPage(1287, false);
            return;
         }

         // These are the dialogs that openItem shows when the current account type does not suit
         // the chosen function.
         if(resultCode == 23 && (requestId == 2050 || requestId == 4020)) {
            this.setPendingPage(1987, false);
         }
      }

      switch(resultCode) {
      case 4:
         // For result 4, dialog 939 does nothing, dialogs 2128 and 4043 go back to
         // AppUtil.returnPage, and dialog 945 opens page 2128, saves this page's orientation and
         // queues page 2050 with a refresh. Any other id is ignored.
         if(requestId != 939) {
            if(requestId != 2128 && requestId != 4043) {
               if(requestId == 945) {
                  UiConstants.showPage(2128, this, 2128, false);
                  AppState.setSavedOrientation(formInfo.pageId);
                  this.setPendingPage(2050, true);
               }
               break;
            }

            this.setPendingPage(AppUtil.returnPage, false);
         }
         break;
      case 23:
         // For result 23, dialog 939 is passed on to the host view with an empty text. Dialogs
         // 2128 and 4043 return to page 1000, and the remaining ids each open their own page.
         if(requestId == 939) {
            ViewGroupBase host = UiConstants.getHost(self);
            if(host != null) {
               host.onDialogResult(requestId, resultCode, "");
            }
         } else if(requestId != 2128 && requestId != 4043) {
            if(requestId == 2527) {
               this.setPendingPage(requestId, true);
            } else if(requestId == 945) {
               UiConstants.showPage(2128, this, 2128, true);
            } else if(requestId == 946) {
               UiConstants.showPage(946, this, 946, true);
            } else if(requestId != 934 && requestId != 935) {
               // Dialog 947 leads to page 4380, not to a page with its own id.
               if(requestId == 947) {
                  this.setPendingPage(4380, true);
               }
            } else {
               // Dialogs 934 and 935 are the update prompts from checkUpdate. When the answer gave
               // no update address, the tztupdateurl setting is used before the update starts.
               if(AppUtil.isEmpty(UiConstants.updateUrl)) {
                  UiConstants.updateUrl = AppState.getSystemSettings().getValue("tztupdateurl", 1);
               }

               UiConstants.startUpdate(AppState.activity, UiConstants.updateUrl, true, UiConstants.getHost(self));
            }
         } else {
            this.setPendingPage(1000, false);
         }
         break;
      default:
         break;
      }
   }

   /**
    * Opens the entry at index in items, or in rowItems when items is null or empty. An index
    * outside the list, such as -1 before any selection, does nothing.
    */
   public void openItemAt(int index, LinkedList items) {
      if(items == null || items.size() <= 0) {
         items = this.rowItems;
      }

      if(index >= 0 && index < items.size()) {
         ListItem item = (ListItem)items.get(index);
         this.openItem(item);
      }

   }

   @Override
   public void setPendingPage(int pageId, boolean refresh) {
      super.setPendingPage(pageId, refresh);
   }

   @Override
   public void onItemSelected(ListItem item) {
      this.selectedIndex = this.listView.hoverPosition;
      this.openItem(item);
      this.listView.setFocusable(false);
      this.listView.setFocusableInTouchMode(true);
   }

   @Override
   public void onRequestMessage(String message, int status, LinkRequest request) {
      // Only the three requests that this page sends itself (25024, 340 and 194) are handled here.
      // All others go to the base class.
      if(request.action != 25024 && request.action != 340 && request.action != 194) {
         super.onRequestMessage(message, status, request);
      } else {
         if(this.waitingForResult) {
            this.onStatus(false, true, 100);
         }

         // With status -1, the stored target is not opened. Any other status opens
         // currentFunctionCode, even if onResponse does so as well.
         if(status == -1) {
            return;
         }

         this.setPendingPage(this.currentFunctionCode, this.needRefresh);
      }

   }

   @Override
   public boolean canHandleKey(int keyCode) {
      boolean handled = true;
      switch(keyCode) {
      case 4:
         if(formInfo.pageId == 1000) {
            ViewGroupBase host = UiConstants.getHost(self);
            if(host != null) {
               host.handleBack();
            }
         } else {
            this.onBack();
         }

         handled = false;
         break;
      // Key code 23 (the centre key) opens the selected row and then falls through into the
      // default branch, so it also re-inits the title and refreshes. Any other key does only the
      // re-init and refresh.
      case 23:
         this.openItemAt(this.selectedIndex, this.rowItems);
      default:
         this.initTitle();
         this.requestRefresh();
      }

      return handled;
   }

   @Override
   public byte[] buildRequestBody(LinkRequest request) {
      byte[] data;
      switch(request.action) {
      case 2:
         data = this.buildVersionRequest(request);
         break;
      case 194:
         data = this.buildPagedQueryRequest(request);
         break;
      case 340:
         data = this.buildAccountRequest(request);
         break;
      case 10116:
         data = this.buildContactRequest(request, "1003");
         break;
      case 25024:
         data = this.buildProductTypeRequest(request);
         break;
      default:
         data = null;
         break;
      }

      return data;
   }

   /**
    * Fills request 10116 with the given contact id. buildRequestBody always passes "1003", and the
    * answer is shown by parseTradeResult.
    */
   public byte[] buildContactRequest(LinkRequest request, String contactId) {
      request.sendDefault();
      request.addParam("ContactID", contactId);
      return null;
   }

   @Override
   public synchronized void onResponse(LinkRequest request) {
      switch(request.action) {
      case 2:
         this.checkUpdate(request);
         break;
      case 194:
         this.parseFundAccountGrid(request);
         break;
      case 340:
         this.parseCurrencyGrid(request);
         break;
      case 10116:
         this.parseTradeResult(request);
         break;
      case 25024:
         this.readColumnIndexes(request);
         break;
      default:
         break;
      }
   }

   /**
    * Turns a menu entry into navigation. A null entry, or an action that is "0" or empty, does
    * nothing. The code goes through special cases by function code, some of which return early or
    * swap the code. It then sets the shared parameters, applies the padding-2800 account rules,
    * fetches bank data if needed, and finally opens any code of 1000 or more.
    */
   public void openItem(ListItem item) {
      if(item != null) {
         String action = item.action;
         if(!action.equals("0") && !AppUtil.isEmpty(action)) {
            // For padding 2100, a one-letter prefix is stripped and recorded in the info-string
            // parameter; for example, "b2101" becomes 2101 with "fromM", and "a2101" becomes 2101
            // with "fromH". Any other action clears that parameter.
            if(AppState.config.padding == 2100) {
               if(action.startsWith("b")) {
                  action = action.substring(1, action.length());
                  AppUtil.setParam("PARAM_INFOSTRING1", "fromM");
               } else if(action.startsWith("a")) {
                  action = action.substring(1, action.length());
                  AppUtil.setParam("PARAM_INFOSTRING1", "fromH");
               } else {
                  AppUtil.setParam("PARAM_INFOSTRING1", "");
               }
            }

            // A non-numeric action becomes whatever AppUtil.parseInt returns for it.
            int functionCode = AppUtil.parseInt(action);
            // Date-query functions start with an empty date range, so a stale range from an
            // earlier query is not reused.
            if(AppState.isDateQueryPage(functionCode)) {
               AppUtil.setParam("PARAM_DATE_BEGIN", "");
               AppUtil.setParam("PARAM_DATE_END", "");
            }

            UiConstants.recordFunction(functionCode);
            // Starts from the page-wide refresh setting. Functions 1018 and 1019 force it to true
            // below.
            boolean refresh = this.needRefresh;
            // Functions 2101, 2102 and 3011 clear the shared stock name, except under padding
            // 1100. Functions 2500 and 2600 clear it always.
            if(functionCode != 2101 && functionCode != 2102 && functionCode != 3011) {
               if(functionCode != 2500 && functionCode != 2600) {
                  // Function 2128 is handled entirely here and always returns. Padding 2700 first
                  // sets the return page from the login state, padding 2800 asks through the exit
                  // dialog, and padding 1600/1602 with a logged-in account asks through dialog
                  // 945. Every other case opens page 2128 directly.
                  if(functionCode == 2128) {
                     if(AppState.config.padding == 2700) {
                        AppUtil.returnPage = AppState.tradeLoggedIn ? 1609 : 1000;
                        UiConstants.showPage(functionCode, this, functionCode, true);
                        return;
                     }

                     if(AppState.config.padding != 1600 && AppState.config.padding != 1602) {
                        if(AppState.config.padding == 2800) {
                           this.showExitDialog(functionCode);
                           return;
                        }

                        UiConstants.showPage(functionCode, this, functionCode, true);
                        return;
                     }

                     if(AppState.tradeLoggedIn) {
                        this.showDialog(945, "", "\u786e\u5b9a\u8981\u6ce8\u9500\u5f53\u524d\u767b\u5f55\u8d26\u53f7?", 5);
                        return;
                     }

                     UiConstants.showPage(functionCode, this, functionCode, true);
                     return;
                  }

                  if(functionCode == 4043) {
                     if(AppState.config.padding == 2800) {
                        this.showExitDialog(functionCode);
                        return;
                     }

                     UiConstants.showPage(functionCode, this, functionCode, true);
                     return;
                  }

                  // Function 1515 clears the stored login and then continues as function 2001.
                  if(functionCode == 1515) {
                     UiConstants.clearLogin(this.getContext());
                     functionCode = 2001;
                  } else if(functionCode == 1987) {
                     // Function 1987 with no saved accounts saves the orientation for 1987 and
                     // continues as 2050.
                     if(AppState.itemList == null || AppState.itemList.size() <= 0) {
                        AppState.setSavedOrientation(1987);
                        functionCode = 2050;
                     }
                  } else {
                     if(functionCode == 1991) {
                        String title = UiConstants.appTitle;
                        (new AlertDialog.Builder(this.getContext())).setMessage("\u8be5\u64cd\u4f5c\u5c06\u6e05\u9664\u793a\u4f8b\u8d26\u6237\u767b\u5f55\u4fe1\u606f\uff0c\u662f\u5426\u8981\u7ee7\u7eed\u6267\u884c \uff1f").setTitle(title).setPositiveButton("\u6e05\u7406", new ClearDataClickListener(this)).setNegativeButton("\u53d6\u6d88", new ClearDataCancelClickListener(this)).show();
                        return;
                     }

                     if(functionCode == 1034) {
                        if(AppState.config.padding == 2800) {
                           // Under padding 2800, function 1034 opens the SMS composer with a fixed
                           // body and returns. Under any other padding it goes on to the common
                           // steps below.
                           Intent intent = new Intent();
                           intent.setAction("android.intent.action.SENDTO");
                           intent.setData(Uri.parse("smsto:"));
                           intent.putExtra("sms_body", "\u6211\u6b63\u5728\u4f7f\u7528\u793a\u4f8b\u7406\u8d22\u7248\uff0c\u89c9\u5f97\u5f88\u4e0d\u9519\uff0c\u63a8\u8350\u60a8\u4e5f\u6765\u4f7f\u7528\u3002\u8bf7\u53d1\u90018\u81f300000\u6216\u767b\u5f55http://download.example/down.jsp \u514d\u8d39\u4e0b\u8f7d");
                           AppState.activity.startActivity(intent);
                           return;
                        }
                     } else {
                        if(functionCode == 1105) {
                           this.requestRefresh();
                           return;
                        }

                        if(functionCode == 1018) {
                           refresh = true;
                        } else if(functionCode == 1019) {
                           if(AppState.config.padding == 2800) {
                              waitingForResult = true;
                              // Under padding 2800, function 1019 sends a version request (action
                              // 2), and checkUpdate handles the answer.
                              LinkRequest request = new LinkRequest(2, 0, this);
                              if(request != null) {
                                 request.isLocal = false;
                                 request.onSendDone();
                              }
                              return;
                           }

                           refresh = true;
                        } else {
                           if(functionCode == 1549) {
                              // The phone number comes from a string resource, and an empty number
                              // does nothing. The function always returns here.
                              String phone = this.getResources().getString(AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_Phone"));
                              if(!phone.equals("")) {
                                 UiConstants.getHost(self).dialPhone(phone);
                              }
                              return;
                           }

                           // Functions 2608 and 2609 need the product table first. The target and
                           // its title are kept so that requestGridConfig, or its answer, can open
                           // the page.
                           if(functionCode == 2608 || functionCode == 2609) {
                              this.currentFunctionCode = functionCode;
                              AppUtil.setParam("PARAM_TITLE", item.title);
                              this.requestGridConfig();
                              return;
                           }
                        }
                     }
                  }
               } else {
                  FormBase.stockName = "";
               }
            } else if(AppState.config.padding != 1100) {
               FormBase.stockName = "";
            }

            AppUtil.setParam("PARAM_INFOSTRING", "");
            // The entry's title becomes the next page's title, except for 1000 and 1105.
            if(functionCode != 1000 && functionCode != 1105) {
               AppUtil.setParam("PARAM_TITLE", item.title);
            }

            if(AppState.config.padding == 2700) {
               AppUtil.returnPage = AppState.tradeLoggedIn ? 1609 : 1000;
            } else if(AppState.config.padding == 2800) {
               // For padding 2800, function 2527 first shows the agreement text from a string
               // resource. If the text is empty, a configuration error dialog (941) is shown
               // instead. A result of 23 from dialog 2527 then opens the page in onDialogResult.
               if(functionCode == 2527) {
                  String agreement = this.getResources().getString(AppUtil.getStringId(AppState.activity, "tzttradefundkaihuwarning"));
                  if(AppUtil.isEmpty(agreement)) {
                     this.showDialog(941, UiConstants.appTitle, "\u8bf7\u68c0\u67e5\u914d\u7f6e\u4fe1\u606f\u662f\u5426\u6b63\u786e!!!", 2);
                     return;
                  }

                  this.showDialog(2527, "\u8bf7\u9605\u8bfb\u4ee5\u4e0b\u5f00\u6237\u534f\u8bae", agreement, 4);
                  return;
               }

               // Function 4000 needs an account of type "1". If the current account is not that
               // type, the first saved account of type "1" becomes current. If none exists,
               // nothing changes and the page opens anyway.
               if(functionCode == 4000) {
                  if(!AppState.group4000Enabled) {
                     if(AppState.accountHost != null && AppState.accountHost.accountType.equals("1")) {
                        AppState.group4000Enabled = true;
                     } else {
                        for(int i = 0; i < AppState.itemList.size(); ++i) {
                           if(((AccountInfo)AppState.itemList.get(i)).accountType.equals("1")) {
                              AppState.accountHost = (AccountInfo)AppState.itemList.get(i);
                              AppState.group4000Enabled = true;
                              break;
                           }
                        }
                     }
                  }
               } else if(functionCode != 2101 && functionCode != 2500 && functionCode != 3515) {
                  // For functions available under flag 0 while the current account is of type "1",
                  // switching is offered (dialog 2050) when any type-"0" account is saved. For
                  // trade codes while the current account is of type "0", the reverse is offered
                  // (dialog 4020). When no other account exists, the page opens with the current
                  // one.
                  if(AppState.isFunctionAvailable(functionCode, 0)) {
                     if(AppState.accountHost != null && !AppState.accountHost.accountNo.equals("") && !AppState.accountHost.accountType.equals("")) {
                        if(AppState.accountHost.accountType.equals("1")) {
                           for(int i = 0; i < AppState.itemList.size(); ++i) {
                              if(((AccountInfo)AppState.itemList.get(i)).accountType.equals("0")) {
                                 this.showDialog(2050, "", "\u60a8\u5f53\u524d\u7684\u64cd\u4f5c\u8d26\u53f7\u662f\u878d\u8d44\u878d\u5238\u8d26\u53f7\uff0c\u662f\u5426\u66f4\u6362\u5230\u666e\u901a\u8d26\u53f7\uff1f", 0);
                                 return;
                              }
                           }
                        } else {
                           AppState.tradeLoggedIn = true;
                        }
                     }
                  } else if(AppState.isTradeCode(functionCode) && AppState.accountHost != null && !AppState.accountHost.accountNo.equals("") && !AppState.accountHost.accountType.equals("")) {
                     if(AppState.accountHost.accountType.equals("0")) {
                        for(int i = 0; i < AppState.itemList.size(); ++i) {
                           if(((AccountInfo)AppState.itemList.get(i)).accountType.equals("1")) {
                              this.showDialog(4020, "", "\u60a8\u5f53\u524d\u7684\u64cd\u4f5c\u8d26\u53f7\u662f\u666e\u901a\u8d26\u53f7\uff0c\u662f\u5426\u66f4\u6362\u5230\u878d\u8d44\u878d\u5238\u8d26\u53f7\uff1f", 0);
                              return;
                           }
                        }
                     } else {
                        AppState.group4000Enabled = true;
                     }
                  }
               } else if(!AppState.tradeLoggedIn) {
                  // Functions 2101, 2500 and 3515, before any trade login, take the current
                  // account if it is of type "0", or else the first saved type-"0" account, and
                  // mark trading as logged in.
                  if(AppState.accountHost != null && AppState.accountHost.accountType.equals("0")) {
                     AppState.tradeLoggedIn = true;
                  } else {
                     for(int i = 0; i < AppState.itemList.size(); ++i) {
                        if(((AccountInfo)AppState.itemList.get(i)).accountType.equals("0")) {
                           AppState.accountHost = (AccountInfo)AppState.itemList.get(i);
                           AppState.tradeLoggedIn = true;
                           break;
                        }
                     }
                  }
               }
            }

            if(AppState.isFunctionAvailable(functionCode, 1)) {
               if(AppState.config.padding == 1600 || AppState.config.padding == 1602) {
                  AppUtil.setParam("PARAM_TITLE", item.title);
               }
            }

            // The bank transfer pages read the account's banks that the menu asks for first (340);
            // its answer (parseCurrencyGrid) keeps them and opens the page.
            if(TransferPage.readsBankGrid(functionCode) && AppUtil.isEmpty(UiConstants.bankGridData)) {
               this.currentFunctionCode = functionCode;
               waitingForResult = true;
               new LinkRequest(340, 1, this).onSendDone();
               return;
            }

            // Only codes of 1000 or more are opened as pages. A smaller code does nothing, except
            // under padding 2700, where a notice text is posted instead.
            if(functionCode >= 1000) {
               this.setPendingPage(functionCode, refresh);
               return;
            }

            if(AppState.config.padding == 2700) {
               this.postText("\u8be5\u529f\u80fd\u5c1a\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85", 0);
               return;
            }
         }

         return;
      }

   }

   @Override
   public void onRefreshRequested(boolean force) {
      // A date-query page also clears its range on refresh, as openItem does before opening such a
      // page.
      if(AppState.isDateQueryPage(formInfo.pageId)) {
         AppUtil.setParam("PARAM_DATE_BEGIN", "");
         AppUtil.setParam("PARAM_DATE_END", "");
      }

      this.listView.setFocusable(false);
      this.listView.setFocusableInTouchMode(true);
      // Grid mode reloads its items at the current page size, and list mode invalidates the
      // adapter so its rows are redrawn. The stock parameters are reset last.
      if(this.gridView != null) {
         this.gridView.loadItems(this.getContext(), this.getPageWidth(), this.getPageHeight(), this);
      }

      if(this.listView != null) {
         StockListAdapter adapter = (StockListAdapter)this.listView.getAdapter();
         if(adapter != null) {
            adapter.notifyDataSetInvalidated();
         }
      }

      this.resetStockParams();
   }

   /**
    * A non-empty formInfo.title is never replaced. The fixed titles below apply only when it is
    * empty, and unlisted pages use PARAM_TITLE. getParam is called with true, so the title param
    * is read before the switch runs.
    */
   @Override
   public void initTitle() {
      // When titles are off, nothing here runs, including the openTitledPage call.
      if(AppState.config.showTitle) {
         String paramTitle = AppUtil.getParam("PARAM_TITLE", true);
         if(AppUtil.isEmpty(formInfo.title)) {
            switch(formInfo.pageId) {
            case 1000:
            case 1220:
               formInfo.title = UiConstants.homeTitle;
               break;
            case 1006:
               if(AppState.config.padding == 2501) {
                  formInfo.title = "\u7cfb\u7edf\u8bbe\u7f6e";
               } else if(AppState.config.padding != 1600 && AppState.config.padding != 1602) {
                  formInfo.title = "\u670d\u52a1\u4e2d\u5fc3";
               } else {
                  formInfo.title = "\u7cfb\u7edf\u8bbe\u7f6e";
               }
               break;
            case 1008:
               if(AppState.config.padding == 1600 || AppState.config.padding == 1602) {
                  formInfo.title = "\u7cfb\u7edf\u529f\u80fd";
               } else {
                  formInfo.title = "\u5927\u76d8\u6307\u6570";
               }
               break;
            case 1061:
               formInfo.title = "\u8d22\u5bcc\u901a";
               break;
            case 1062:
               formInfo.title = "\u7406\u8d22\u6613";
               break;
            case 1115:
               formInfo.title = "\u9009\u62e9\u80a1\u7968";
               break;
            case 1200:
               formInfo.title = "\u7cfb\u7edf\u8bbe\u7f6e";
               break;
            case 1287:
               formInfo.title = "\u59d4\u6258\u4ea4\u6613";
               break;
            case 1288:
            case 1289:
               // Pages 1288 and 1289 keep an empty title, so the title is computed again on the
               // next call.
               formInfo.title = "";
               break;
            case 1290:
               formInfo.title = "\u7279\u8272\u4e1a\u52a1";
               break;
            case 1291:
               formInfo.title = "\u4e1a\u52a1\u529e\u7406";
               break;
            case 1292:
               formInfo.title = "\u5176\u4ed6\u4e1a\u52a1";
               break;
            case 1293:
               formInfo.title = "\u4e1a\u52a1\u529e\u7406";
               break;
            case 2101:
               formInfo.title = "\u80a1\u7968\u4ea4\u6613";
               break;
            case 2102:
               formInfo.title = "\u59d4\u6258\u4ea4\u6613";
               break;
            case 2117:
               formInfo.title = "\u4fee\u6539\u5bc6\u7801";
               break;
            case 2129:
               if(AppState.config.padding == 1500) {
                  formInfo.title = "\u94f6\u8bc1\u4e1a\u52a1";
               } else {
                  formInfo.title = "\u94f6\u8bc1\u8f6c\u8d26";
               }
               break;
            case 2134:
               if(AppState.config.padding != 1600 && AppState.config.padding != 1602 && AppState.config.padding != 3500) {
                  if(AppState.config.padding == 1200) {
                     formInfo.title = "\u94f6\u8bc1\u8f6c\u8d26";
                  } else if(AppState.config.padding == 1500) {
                     formInfo.title = "\u591a\u94f6\u884c\u5b58\u7ba1";
                  } else if(AppState.config.padding == 1502) {
                     formInfo.title = "\u8d22\u5bcc\u5e73\u53f0";
                  } else {
                     formInfo.title = "\u591a\u65b9\u5b58\u7ba1";
                  }
               } else {
                  formInfo.title = "\u8d22\u5bcc\u5e73\u53f0";
               }
               break;
            case 2145:
               formInfo.title = "\u8d44\u91d1\u5f52\u96c6";
               break;
            case 2500:
               if(AppState.config.padding != 1600 && AppState.config.padding != 1602) {
                  formInfo.title = "\u57fa\u91d1\u4ea4\u6613";
               } else {
                  formInfo.title = "\u57fa\u91d1\u7533\u8d4e";
               }
               break;
            case 2536:
               formInfo.title = "\u57fa\u91d1\u67e5\u8be2";
               break;
            case 2600:
               formInfo.title = "\u573a\u5185\u57fa\u91d1";
               break;
            case 2601:
               formInfo.title = "\u57fa\u91d1\u5b9a\u6295";
               break;
            case 2650:
               formInfo.title = "\u8d27\u5e01\u57fa\u91d1";
               break;
            case 2672:
               formInfo.title = "\u57fa\u91d1\u5176\u4ed6";
               break;
            case 3011:
               formInfo.title = "\u80a1\u8f6c\u4e1a\u52a1";
               break;
            case 3515:
               formInfo.title = "\u62a5\u4ef7\u56de\u8d2d";
               // This later assignment overrides the default title for padding 2200 or 2201. The
               // same pattern is used for page 4671.
               if(AppState.config.padding == 2200 || AppState.config.padding == 2201) {
                  formInfo.title = "\u4fdd\u5229\u91d1";
               }
               break;
            case 4000:
               formInfo.title = "\u878d\u8d44\u878d\u5238";
               break;
            case 4019:
               formInfo.title = "\u94f6\u8bc1\u8f6c\u8d26";
               break;
            case 4045:
               formInfo.title = "\u59d4\u6258";
               break;
            case 4046:
            case 4047:
               formInfo.title = "\u67e5\u8be2";
               break;
            case 4048:
               formInfo.title = "\u5176\u4ed6";
               break;
            case 4072:
               formInfo.title = "\u8f6c\u878d\u901a";
               break;
            case 4073:
               formInfo.title = "\u4e13\u9879\u878d\u8d44\u878d\u5238";
               break;
            case 4089:
               formInfo.title = "\u516c\u53f8\u81ea\u6709\u8bc1\u5238\u4e13\u9879\u5934\u5bf8\u7533\u62a5";
               break;
            case 4101:
               if(AppState.config.padding != 1600 && AppState.config.padding != 1602) {
                  if(AppState.config.padding == 2000) {
                     formInfo.title = "\u73b0\u91d1\u7406\u8d22";
                  } else {
                     formInfo.title = "\u73b0\u91d1\u5b9d";
                  }
               } else {
                  formInfo.title = "\u5929\u5929\u53d1";
               }
               break;
            case 4120:
               formInfo.title = "\u6837\u672c\u7406\u8d22";
               break;
            case 4133:
               formInfo.title = "\u6837\u672c\u7406\u8d22";
               break;
            case 4140:
               formInfo.title = "\u9884\u7559\u6d88\u606f";
               break;
            case 4151:
               formInfo.title = "\u7d2b\u91d1\u7406\u8d22";
               break;
            case 4251:
               formInfo.title = "ETF\u7f51\u4e0b";
               break;
            case 4354:
               formInfo.title = "\u96c6\u5408\u8ba1\u5212";
               break;
            case 4379:
               formInfo.title = "\u5929\u5929\u76c8";
               break;
            case 4611:
               formInfo.title = "\u591a\u7a7a\u5982\u5f08";
               break;
            case 4631:
               formInfo.title = "\u5927\u5b97\u4ea4\u6613";
               break;
            case 4651:
               formInfo.title = "\u57fa\u91d1\u76d8\u540e";
               break;
            case 4671:
               formInfo.title = "\u8d28\u62bc\u56de\u8d2d";
               if(AppState.config.padding == 2200 || AppState.config.padding == 2201) {
                  formInfo.title = "\u503a\u5238\u56de\u8d2d";
               }

               if(AppState.config.padding == 3001 || AppState.config.padding == 3000) {
                  formInfo.title = "\u503a\u5238\u4ea4\u6613";
               }
               break;
            case 4791:
               formInfo.title = "\u5176\u4ed6\u4ea4\u6613";
               break;
            case 4811:
               formInfo.title = "\u65b0\u80a1\u7533\u8d2d";
               break;
            case 4812:
               formInfo.title = "\u878d\u8d44\u878d\u5238\u65b0\u80a1\u7533\u8d2d";
               break;
            case 20001:
               formInfo.title = "OTC\u4e1a\u52a1";
               break;
            default:
               formInfo.title = paramTitle;
            }
         }

         this.openTitledPage();
      }
   }

   @Override
   public void onEnabled(boolean enabled) {
      // Makes this page the current one after updating visibility. A redraw message is posted only
      // when auto redraw is on, push is either disabled or both enabled and registered, the force
      // flag is clear, and a mobile code is set.
      int pageId = formInfo.pageId;
      this.postVisibility(enabled);
      if(UiConstants.autoRedraw && (AppState.config.pushEnabled && UiConstants.pushRegistered || !AppState.config.pushEnabled) && !AppState.forceFlag && !AppUtil.isEmpty(AppState.mobileCode)) {
         this.postRedrawMessage();
      }

      if(AppState.config.padding == 2800) {
         switch(formInfo.pageId) {
         case 1000:
         // Under padding 2800, pages 1000 and 1287 select their own tab in the host's side view,
         // which is cast to BottomToolbar.
         case 1287:
            ((BottomToolbar)UiConstants.getHost(self).sideView).selectTab(formInfo.pageId);
            break;
         default:
            break;
         }
      }

      UiConstants.setCurrentPage((PageView)this);
   }

   /**
    * Fills the version request (action 2) with the app's version code, which lets the server
    * decide whether to send an update sign. Any error is logged, and the result is null.
    */
   public byte[] buildVersionRequest(LinkRequest request) {
      try {
         request.sendDefault();
         request.addParam("Version", UiConstants.versionCode);
      } catch (Exception e) {
         Logger.error("error", Logger.getStackTrace(e));
      }

      return null;
   }

   /**
    * Parses the page table into rowItems. Empty text leaves the current entries as they are. The
    * first four characters are skipped, and each row needs at least four cells and a non-empty
    * name: name, code, a children flag and a child-table key. An optional fifth cell names the
    * icon drawable directly.
    */
   public void parseItemList(String gridText) {
      if(!AppUtil.isEmpty(gridText)) {
         if(this.rowItems == null) {
            this.rowItems = new LinkedList();
         }

         // Old entries are cleared before each parse, so a refresh does not duplicate them.
         this.rowItems.clear();
         String[][] rows = AppUtil.parseTable(gridText.substring(4));
         int rowCount = rows.length;
         if(rowCount > 0) {
            for(int i = 0; i < rowCount; ++i) {
               int columnCount = rows[i].length;
               if(columnCount >= 4) {
                  String name = rows[i][0];
                  if(!AppUtil.isEmpty(name)) {
                     ListItem item = new ListItem();
                     item.title = name;
                     String code = rows[i][1];
                     if(AppUtil.isEmpty(code)) {
                        item.iconId = 0;
                        code = "0";
                     }

                     item.iconId = AppUtil.getDrawableId(this.getContext(), "tzt_" + code);
                     // The code becomes both the action that openItem parses and the item's code.
                     // An empty code was already turned into "0", so such a row shows but opens
                     // nothing.
                     item.action = item.code = code;
                     // On brands 1600/1602 with a logged-in account, some entries are shown only when their feature flag allows it
                     if(AppState.config.padding != 1600 && AppState.config.padding != 1602 || !AppState.tradeLoggedIn
                           || (!code.equals("4000") || UiConstants.marginFlag == 1) && (!code.equals("") || UiConstants.blankItemFlag.equals("1"))
                           && (!code.equals("4072") && !code.equals("4089") && !code.equals("4073") || UiConstants.zrtFlag.equals("1"))) {
                        // When a fifth cell is present, its drawable name replaces the "tzt_"+code
                        // icon.
                        if(rows[i].length > 4) {
                           String iconName = rows[i][4];
                           item.iconId = AppUtil.getDrawableId(this.getContext(), iconName);
                        }

                        if(columnCount >= 3) {
                           String flag = rows[i][2];
                           if(AppUtil.isEmpty(flag)) {
                              flag = "";
                           }

                           item.hasChildren = flag.equals("1");
                        }

                        if(columnCount >= 4) {
                           String childKey = rows[i][3];
                           if(AppUtil.isEmpty(childKey)) {
                              childKey = "0";
                           }

                           // A missing child key is stored as "0". Child tables are parsed only
                           // when the flag is "1", with parentIndex set to this row's raw index.
                           item.childGridKey = childKey;
                           if(item.hasChildren) {
                              this.parseSubItems(item, i);
                           }
                        }

                        this.rowItems.add(item);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Handles the version answer. If an update sign is present and updates are enabled, "1" shows
    * dialog 935 and "2" clears the force flag and shows dialog 934, and both return false. Every
    * other case, including an unknown sign, shows dialog 934 in style 3 with a fixed text and
    * returns true. Result 23 from dialogs 934 and 935 then starts the update in onDialogResult.
    */
   public boolean checkUpdate(LinkRequest request) {
      boolean handled = false;
      String updateSign = request.answerData.getString("UpdateSign");
      if(updateSign != null && updateSign.length() > 0 && !AppState.config.disableUpdate) {
         String message = request.errorMessage;
         String updateAddr = request.answerData.getString("UpdateAddr");
         // A non-empty update address from the answer replaces the stored URL, which
         // onDialogResult uses when the update starts.
         if(updateAddr != null && updateAddr.length() > 0) {
            UiConstants.updateUrl = updateAddr;
         }

         if(updateSign.equals("1")) {
            this.showDialog(935, this.getNoticeTitle(), message, 0);
            return handled;
         }

         if(updateSign.equals("2")) {
            AppState.forceFlag = false;
            this.showDialog(934, this.getNoticeTitle(), message, 0);
            return handled;
         }
      }

      this.showDialog(934, "", "\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c!", 3);
      return true;
   }

   /**
    * Parses the account's bank and currency table from answer 340 into parallel static arrays in
    * UiConstants, one slot per data row. The target page is always opened afterwards. The return
    * value is true only when the answer holds a Grid.
    */
   public boolean parseCurrencyGrid(LinkRequest request) {
      boolean handled = false;
      String grid = request.answerData.getString("Grid");
      if(grid != null) {
         // Counts the '\n' characters and subtracts one for the header, never going below 0. For
         // example, "h\na\nb\n" has three newlines, giving 2 data rows, and three lines are asked
         // of splitLines.
         int rowCount = Math.max(0, LinkRequest.countChar(grid, 10) - 1);
         String[][] rows = LinkRequest.splitLines(grid, rowCount + 1);
         TransferPage.currencyIndex = request.answerData.getInt("currencyindex", -1);
         TransferPage.bankIndex = request.answerData.getInt("bankcodeindex", -1);
         // An answer that lacks bankcodeindex falls back to bankindex. A value still at -1 gives
         // "" cells through cellAt.
         if(TransferPage.bankIndex == -1) {
            TransferPage.bankIndex = request.answerData.getInt("bankindex", -1);
         }

         TransferPage.bankNameIndex = request.answerData.getInt("banknameindex", -1);
         TransferPage.fundAccountIndex = request.answerData.getInt("fundaccountindex", -1);
         TransferPage.currencyCodeIndex = request.answerData.getInt("currencycodeindex", -1);
         TransferPage.usableIndex = request.answerData.getInt("usableindex", -1);
         TransferPage.passwordIdentifyIndex = request.answerData.getInt("passwordidentifyindex", -1);
         TransferPage.availableIndex = 0;
         UiConstants.currencyCodes = new String[rowCount];
         UiConstants.currencyNames = new String[rowCount];
         UiConstants.bankNames = new String[rowCount];
         UiConstants.bankCodes = new String[rowCount];
         UiConstants.fundAccounts = new String[rowCount];
         UiConstants.passwordFlags = new String[rowCount];
         int row = 0;

         // Row 0 is the header
         for(int i = 1; rows != null && i < rows.length && row < rowCount; ++i) {
            UiConstants.currencyNames[row] = cellAt(rows[i], TransferPage.currencyIndex);
            UiConstants.currencyCodes[row] = cellAt(rows[i], TransferPage.currencyCodeIndex);
            UiConstants.bankNames[row] = cellAt(rows[i], TransferPage.bankNameIndex);
            UiConstants.bankCodes[row] = cellAt(rows[i], TransferPage.bankIndex);
            UiConstants.fundAccounts[row] = cellAt(rows[i], TransferPage.fundAccountIndex);
            // When the answer has no password column, each row gets the fixed flag "235".
            UiConstants.passwordFlags[row] = TransferPage.passwordIdentifyIndex > -1 ? cellAt(rows[i], TransferPage.passwordIdentifyIndex) : "235";
            ++row;
         }

         // The table is cached only when there is at least one data row. An empty result leaves
         // bankGridData empty, so openItem asks again the next time.
         if(UiConstants.currencyNames != null && UiConstants.currencyNames.length > 0) {
            UiConstants.bankGridData = grid;
         }

         this.setPendingPage(this.currentFunctionCode, this.needRefresh);
         return true;
      }

      this.setPendingPage(this.currentFunctionCode, this.needRefresh);
      return handled;
   }

   /**
    * Returns the cell at index, or "" for a null row or an index out of range; for example, index
    * -1 or 5 on a three-cell row gives "".
    */
   private static String cellAt(String[] row, int index) {
      return row != null && index >= 0 && index < row.length ? row[index] : "";
   }

   /**
    * Handles answer 194. Unlike parseCurrencyGrid, it caches the raw table as is, and it reads
    * availableindex from the answer instead of setting it to 0. The target page is opened whether
    * or not a Grid came back.
    */
   public boolean parseFundAccountGrid(LinkRequest request) {
      request.answerData.getInt("MaxCount");
      String grid = request.answerData.getString("Grid");
      boolean handled;
      if(grid == null) {
         this.setPendingPage(this.currentFunctionCode, this.needRefresh);
         handled = false;
      } else {
         UiConstants.bankGridData = grid;
         TransferPage.usableIndex = request.answerData.getInt("usableindex", -1);
         TransferPage.fundAccountIndex = request.answerData.getInt("fundaccountindex", -1);
         TransferPage.bankNameIndex = request.answerData.getInt("banknameindex", -1);
         TransferPage.currencyIndex = request.answerData.getInt("currencyindex", -1);
         TransferPage.currencyCodeIndex = request.answerData.getInt("currencycodeindex", -1);
         TransferPage.bankIndex = request.answerData.getInt("bankcodeindex", -1);
         if(TransferPage.bankIndex == -1) {
            TransferPage.bankIndex = request.answerData.getInt("bankindex", -1);
         }

         TransferPage.availableIndex = request.answerData.getInt("availableindex", -1);
         this.setPendingPage(this.currentFunctionCode, this.needRefresh);
         handled = true;
      }

      return handled;
   }

   /**
    * Shows the second and third '|'-separated fields of the Grid as the dialog title and message.
    * For example, "0|Done|Saved|" gives title "Done" and message "Saved". The grid must contain at
    * least three '|' characters. An empty or missing grid shows nothing and returns false.
    */
   public boolean parseTradeResult(LinkRequest request) {
      boolean handled = false;
      String grid = request.answerData.getString("Grid");
      if(grid != null && grid.length() != 0) {
         String rest = grid.substring(grid.indexOf('|') + 1);
         String title = rest.substring(0, rest.indexOf('|'));
         String remainder = rest.substring(rest.indexOf('|') + 1);
         String message = remainder.substring(0, remainder.indexOf('|'));
         this.showDialog(formInfo.pageId, title, message, 3);
         handled = true;
      }

      return handled;
   }

   /**
    * Offers two choices: a fixed first label, and the current account number in masked form. The
    * dialog is keyed by the function code (2128 or 4043), so its result comes back through the
    * padding-2800 exit branch of onDialogResult.
    */
   public void showExitDialog(int functionCode) {
      String[] choices = new String[]{"\u9000\u51fa\u5168\u90e8", AppState.maskAccount(AppState.accountHost.accountNo)};
      if(choices != null && choices.length > 0) {
         new ConfirmDialog(AppState.activity, self, functionCode, "\u4ea4\u6613\u9000\u51fa", choices);
         this.clearResult();
      }

   }

   @Override
   public void onDataRefresh() {
      if(AppUtil.isEmpty("")) {
         String gridText;
         // Page 1115 takes its table from a parameter, read with the flag false, instead of from
         // system settings. Every other page uses its non-strict table name from gridNameForCode.
         if(formInfo.pageId == 1115) {
            gridText = AppUtil.getParam("PARAM_MatchingMultiple", false);
         } else {
            gridText = AppState.getSystemSettings().getValue(gridNameForCode(formInfo.pageId, false), 2);
         }

         // When the log entry is enabled, page 1006 gets one more four-column row whose code is
         // 1525, appended after the configured rows.
         if(formInfo.pageId == 1006 && UiConstants.showLogEntry) {
            StringBuilder builder = new StringBuilder(String.valueOf(gridText));
            gridText = builder.append("\u65e5\u5fd7,1525,0,0|").toString();
         }

         this.parseItemList(gridText);
      }

   }

   @Override
   public void onPreload() {
      // Rebuilds every view from scratch, so calling it again replaces the old list and grid
      // rather than adding to them.
      this.removeAllViews();
      this.resetStockParams();
      this.container = new LinearLayout(this.getContext());
      this.container.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), this.getPageHeight()));
      this.container.setOrientation(LinearLayout.VERTICAL);
      this.listView = new DragListView(this.getContext(), this, true);
      this.listView.setHandler(this.uiHandler);
      this.listView.setDivider(null);
      this.listView.setCacheColorHint(Color.parseColor("#FF1D1D1D"));
      // Padding 2800 uses a cell background with no cache colour. Light-theme pages use a light
      // cache colour and a configurable divider colour, and other pages use dark colours. The
      // divider is always one pixel high.
      if(AppState.config.padding == 2800) {
         this.listView.setCacheColorHint(0);
         this.listView.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcelloneline"));
      } else if(AppState.config.isLightTheme(formInfo.pageId)) {
         this.listView.setCacheColorHint(Color.parseColor("#FFcccccc"));
         this.listView.setDivider(new ColorDrawable(AppState.config.getDividerColor(formInfo.pageId, -3355444L)));
      } else {
         this.listView.setCacheColorHint(Color.parseColor("#FF1D1D1D"));
         this.listView.setDivider(new ColorDrawable(-13421773));
      }

      this.listView.setDividerHeight(1);
      this.gridView = new TztGridViewRoot(this.getContext());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.getPageWidth(), this.getPageHeight());
      // Gravity 17 is Android's Gravity.CENTER, so the grid is centred in the container.
      params.gravity = 17;
      this.gridView.setLayoutParams(params);
      this.gridView.setNumColumns(-1);
      this.gridView.setHorizontalScrollBarEnabled(false);
      this.gridView.setVerticalScrollBarEnabled(false);
      // The list is used in list mode, and also outside list mode unless grid mode is 1 or the
      // menu mode claims this page: mode 0 claims 1000 and 1287, mode 1 claims 1000, 1287, 1290
      // and 1291. Those claimed cases get the grid.
      if(AppState.config.isListMode(formInfo.pageId)) {
         if(this.rowItems != null && this.rowItems.size() > 0) {
            this.bindAdapter();
         }

         this.container.addView(this.listView);
      } else if(AppState.config.homeStyle.getGridMode() != 1 && (AppState.config.homeStyle.getMenuMode() != 0 || formInfo.pageId != 1000 && formInfo.pageId != 1287) && (AppState.config.homeStyle.getMenuMode() != 1 || formInfo.pageId != 1000 && formInfo.pageId != 1287 && formInfo.pageId != 1290 && formInfo.pageId != 1291)) {
         if(this.rowItems != null && this.rowItems.size() > 0) {
            this.bindAdapter();
         }

         this.container.addView(this.listView);
      } else {
         // The grid loads its items before rowHeight is derived; for example, a page 900 high with
         // 3 grid rows gives rows 300 high.
         this.container.addView(this.gridView);
         this.gridView.loadItems(this.getContext(), this.getPageWidth(), this.getPageHeight(), this);
         int rowCount = this.gridView.getRowCount();
         this.rowHeight = this.getPageHeight() / rowCount;
         this.setBackgroundResource(AppUtil.getDrawableId(AppState.activity, "tzt_ninegridbgimg"));
      }

      this.addView(this.container);
   }

   /** The title of the page's notices. */
   public String getNoticeTitle() {
      // Used as the dialog title for the update prompts in checkUpdate.
      return AppState.dialogTitle;
   }

   /** Shows a message dialog (code, title, text, style). */
   public void postRequest(int code, String title, String message, int style) {
      // Unlike showDialog, this goes to showMessage. The arguments are passed on unchanged.
      showMessage(code, title, message, style);
   }
}
