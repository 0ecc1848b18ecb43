/*
 * Manages the editable self-selected stock list page: it builds the header, a draggable list and
 * the action buttons, and keeps the page rows (dataRows) and the shared AppState.defaultSelfStocks
 * vector in step. User actions (delete, move to top, upload, download, sync) go through a confirm
 * dialog or set pendingAction directly. sendRequest turns pendingAction into a LinkRequest action
 * code, and buildRequest fills that request's parameters by action. onResponse parses the reply
 * into formInfo.cellTexts and formInfo.headers. onLinkResult rebuilds the rows from those arrays
 * and, for downloads and syncs, refills the shared vector and saves it through sendRecordList.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class SelfStockView extends FormPageLayout {

  /**
   * Selects what the next sendRequest sends: 0 a local request only, 1 a download (action 56), 2
   * an upload, 3 a sync, 4 a query for currentCode (all three action 55); sendRequest resets it to
   * 0 after reading it.
   */
  public int pendingAction; //操作标识
  /**
   * Grid type passed to buildQueryRequest by buildGridRequest; sendRequest sets it to 2 for
   * uploads, 3 for syncs and 0 otherwise.
   */
  public int gridType;
  public String currentCode; // 选中的股票代码
  public String currentMarketNo;
  /**
   * Chooses how buildRequest and onResponse treat action 55: 1 upload, 2 sync, 3 single-stock
   * query for currentCode and currentMarketNo.
   */
  public int requestType;
  /** A list request is on its way; another refresh waits for it. */
  public boolean refreshing;
  /**
   * When true, onResponse stores the server list locally, onLinkResult takes the code from column
   * 1 and indexes headers by row without skipping, and buildGridRequest passes 1000 instead of 0.
   */
  public boolean syncMode; // 是否同步数据


  /**
   * Height of the column header row, set in buildColumnHeader and subtracted from the list height
   * in the default embedded layout.
   */
  private int toolbarHeight;
  /**
   * pageRect as first seen by buildLayout; restoring it on every rebuild stops the height cuts
   * below from piling up over repeated calls.
   */
  private Bounds baseRect;

  public SelfStockView(Activity activity, View view, int columnIndex, Bounds bounds) {
    super(activity, view, bounds, columnIndex, true);
    this.pendingAction = 0;
    this.gridType = 0;
    this.toolbarHeight = 0;
    this.formInfo.columnIndex = columnIndex;
    // adjustBounds runs before buildLayout, so the first buildLayout call stores the adjusted
    // rectangle as baseRect.
    this.pageRect = this.adjustBounds(true, this.pageRect);
    this.setBackgroundColor(AppUtil.backgroundColor);
    // Loads the saved list only when the shared vector is empty, so an in-memory list is never
    // replaced here.
    if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
      this.appContext.loadSelfStock();
    }

    if (!AppUtil.isEmpty(AppState.defaultSelfStocks)) {
      // These two entries are moved to the end every time a non-empty list is loaded, so each
      // appears once. They then pass through the same key filter below as every other entry.
      new MatchKey("1", "=s", "").removeFrom(AppState.defaultSelfStocks);
      AppState.defaultSelfStocks.add(new MatchKey("1", "=s", ""));
      new MatchKey("2", "=t", "").removeFrom(AppState.defaultSelfStocks);
      AppState.defaultSelfStocks.add(new MatchKey("2", "=t", ""));

      // Walks the list by position while removing entries with an empty key. index counts
      // iterations and count is the next slot to read, so a removal moves the following entry into
      // slot count and none is skipped. Example [A, empty, B]: A kept (count 1), empty removed, B
      // now at slot 1 and kept (count 2).
      int size = AppState.defaultSelfStocks.size();
      String[][] grid = new String[size][2];
      String[] markets = new String[size];
      int count = 0;

      for (int index = 0; index < size; ++index) {
        MatchKey stock = (MatchKey) AppState.defaultSelfStocks.elementAt(count);
        if (!AppUtil.isEmpty(stock.key)) {
          grid[count][0] = stock.title;
          grid[count][1] = stock.key;
          // Market codes go into formInfo.headers, which onLinkResult reads back per row as
          // marketNo and marketType.
          markets[count] = "" + stock.code;
          ++count;
        } else {
          AppState.defaultSelfStocks.remove(count);
        }
      }

      // The scratch arrays are sized for the full list, so only the first count kept rows are
      // copied; with count 0 both arrays end up empty.
      this.formInfo.cellTexts = new String[count][2];
      this.formInfo.headers = new String[count];
      if (count > 0) {
        System.arraycopy(grid, 0, this.formInfo.cellTexts, 0, count);
        System.arraycopy(markets, 0, this.formInfo.headers, 0, count);
      }
    }

    // Buttons are loaded before buildLayout, which lays out the list and buttons from the current
    // state.
    this.loadButtons();
    this.buildLayout();
    this.updateTitle();
  }

  // 自选股列表清空
  private void resetList() {
    // Clears the stored list through appContext, then rebuilds the page with no rows.
    this.appContext.resetDefaultStocks();
    this.dataRows = new ArrayList();
    this.buildLayout();
  }

  /**
   * Builds the embedded default header as four columns of 2/10, 3/10, 3/10 and 2/10 of the page
   * width, which add up to the full width. With a width of 1000: 200, 300, 300, 200.
   */
  private LinearLayout buildColumnHeader() {

    int sideWidth = this.getPageWidth() * 2 / 10;
    int columnWidth = this.getPageWidth() * 3 / 10;

    // Stored so buildLayout can take this header height off the list height in the default
    // embedded case.
    this.toolbarHeight = AppState.getY();
    LinearLayout header = new LinearLayout(this.getContext());
    header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.toolbarHeight));
    header.setOrientation(LinearLayout.HORIZONTAL);
    header.setPadding(this.appContext.dpToPx(8), this.appContext.dpToPx(5), this.appContext.dpToPx(8),
        this.appContext.dpToPx(5));
    header.setGravity(Gravity.CENTER);

    TextView emptyText = this.createCenteredText("", -1, this.appContext.pageIndex, sideWidth, 0, AppUtil.textColor);
    TextView nameText = this.createCenteredText("名称", -1, this.appContext.pageIndex, columnWidth, 0, AppUtil.textColor);
    nameText.setGravity(19);
    TextView codeText = this.createCenteredText("代码", -1, this.appContext.pageIndex, columnWidth, 0, AppUtil.textColor);
    codeText.setGravity(19);
    TextView dragText = this.createCenteredText("拖动", -1, this.appContext.pageIndex, sideWidth, 0, AppUtil.textColor);
    dragText.setGravity(19);
    header.addView(emptyText);
    header.addView(nameText);
    header.addView(codeText);
    header.addView(dragText);

    return header;
  }

  /**
   * Builds the table-style header for the listed embedded configurations: one 40dp row whose name,
   * pin and drag labels share the width by weights 4:1:1, so the name column gets 4/6 of the row.
   */
  private LinearLayout buildTableHeader() {
    LinearLayout header = new LinearLayout(this.getContext());
    header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppState.getY()));
    header.setOrientation(LinearLayout.VERTICAL);
    header.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_tableheadbg"));
    LinearLayout row = new LinearLayout(this.getContext());
    row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.appContext.dpToPx(40)));
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setPadding(this.appContext.dpToPx(32), 0, 0, 0);
    row.setGravity(Gravity.CENTER);
    TextView nameText = this.createCenteredText("名称代码", -1, this.appContext.pageIndex, 0, 0, AppUtil.textColor);
    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
    nameText.setGravity(19);
    nameParams.weight = 4.0F;
    nameText.setLayoutParams(nameParams);
    nameText.setPadding(this.appContext.dpToPx(30), 0, 0, 0);
    TextView topText = this.createCenteredText("置顶", -1, this.appContext.pageIndex, 0, 0, AppUtil.textColor);
    topText.setGravity(Gravity.LEFT);
    LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
    topParams.weight = 1.0F;
    topText.setLayoutParams(topParams);
    TextView dragText = this.createCenteredText("拖动", -1, this.appContext.pageIndex, 0, 0, AppUtil.textColor);
    dragText.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams dragParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
    dragParams.weight = 1.0F;
    dragText.setLayoutParams(dragParams);
    row.addView(nameText);
    row.addView(topText);
    row.addView(dragText);
    header.addView(row);

    return header;
  }

  // 取得要保存到服务器的自选股列表
  private byte[] packSetRecentStock(LinkRequest request) {

    if (AppUtil.isEmpty(AppState.defaultSelfStocks)) {
      this.appContext.loadSelfStock();
    }
    Vector stocks = AppState.defaultSelfStocks;
    String grid = this.appContext.buildFieldString(stocks);
    try {
      request.clearParams();
      this.formInfo.scale = 0;
      request.addParam("StartPos", "" + this.formInfo.scale);
      request.addParam("MaxCount", AppState.defaultSelfStocks.size() + "");
      request.addParam("Grid", grid);
      request.addParam("StockIndex", "1");
      request.addParam("DeviceType", "1");
      request.addParam("AccountIndex", "9");
      request.addParam("Direction", "0");
      request.addParam("NewMarketNo", "1");
      Logger.log("stockList", grid + "====setRecentStock()");
    } catch (Exception e) {
      Logger.log("error", Logger.getStackTrace(e));
    }

    return null;
  }

  /**
   * Fills an account-list request starting at formInfo.scale with up to 1000 rows. The account is
   * the connector's fund_account value. If that is empty and a trade login is active,
   * appContext.defaultAccount is used. Exceptions are logged and the method returns null.
   */
  private byte[] buildAccountRequest(LinkRequest request) {
    try {
      request.clearParams();
      request.addParam("StartPos", "" + this.formInfo.scale);
      request.addParam("MaxCount", "1000");
      request.addParam("ErrorNo", "0");
      request.addParam("AccountType", "10");
      String account;
      if (this.appContext.connector != null && !AppUtil.isEmpty(this.appContext.connector.getValue("fund_account"))) {
        account = this.appContext.connector.getValue("fund_account");
      } else {
        account = "";
      }

      // Only an empty account is replaced, so a connector value always takes priority over the
      // default account.
      if (AppUtil.isEmpty(account) && AppState.tradeLoggedIn) {
        account = this.appContext.defaultAccount;
      }

      request.addParam("Account", account);
      // Uses appContext.pid when it is set and otherwise reads pid from the connector.
      request.addParam("price", AppUtil.isEmpty(this.appContext.pid) ? this.appContext.connector.getValue("pid") : this.appContext.pid);
      request.addParam("Title", "QBA");
    } catch (Exception e) {
      Logger.log("error", Logger.getStackTrace(e));
    }

    return null;
  }

  /**
   * Shows the current formInfo.name through showMessage; updateTitle sets that name first.
   */
  public void sendTitleRequest() {

    this.showMessage(this.formInfo.name, "", "");
  }

  /**
   * Pulls the current rows from the adapter and checks whether any row is selected. If one is, it
   * goes to the upload confirmation (1519); if none is, it only shows a notice. The rows are
   * removed later in onDialogResult case 2, and only under configuration 3600.
   */
  public void deleteSelected() {

    if (this.listAdapter != null && this.listAdapter.getItems() != null) {
      boolean isSelected = false;
      this.dataRows = this.listAdapter.getItems();
      for (int i = this.dataRows.size() - 1; i >= 0; --i) {

        ListItem listItem = (ListItem) this.dataRows.get(i);
        if (listItem.selected) {
          isSelected = true;

        }

      }

      if (isSelected) {
        this.confirmUpload(1519);
      } else {
        this.showDialog(941, "", "请选择要删除的自选股!", 2);
      }
    }
  }

  @Override
  public void onDialogResult(int action, int result, String text) {

    // Any result other than 23 drops the pending action and ignores the dialog id.
    if (result != 23) {
      this.pendingAction = 0;
      return;
    }

    switch (action) {
      case 1:

        // 下载

        this.pendingAction = 1;
        this.sendRequest(false);
        break;
      case 2:

        // 上传

        if (AppState.config.padding == 3600) {
          this.dataRows = this.listAdapter.getItems();
          for (int i = this.dataRows.size() - 1; i >= 0; --i) {
            ListItem item = (ListItem) this.dataRows.get(i);
            if (item.selected) {
              this.removeItem(item);
            }
          }
        }

        // An empty page list also clears the shared vector and flags the self-stock list as empty
        // before uploading.
        if (this.dataRows.size() == 0) {
          AppState.defaultSelfStocks.removeAllElements();
          this.appContext.selfStockEmpty = true;
        }

        this.pendingAction = 2;

        this.sendRequest(false);
        break;
      case 3:

        // 同步

        this.pendingAction = 3;
        // Sync mode stays on until a later upload, download, move or query clears it; onResponse
        // and onLinkResult read it.
        this.syncMode = true;
        this.sendRequest(false);
        break;
      case 2050:

        this.openPage(action, false);
        break;
      default:
        break;
    }

  }

  @Override
  public void handleEvent(TextCell cell) {


    // Under configuration 1100 with no mobile code, every cell event opens page 2050 instead of
    // being handled.
    if (AppState.config.padding == 1100 && AppState.mobileCode.equals("")) {
      this.openPage(2050, false);
    } else {
      switch (cell.id) {

        case 1517:
          this.resetList();
          break;
        case 1519:
          // 上传

          this.syncMode = false;
          // Upload, download and sync each go through canProceed and a confirmation dialog; the
          // dialog ids 2, 1 and 3 come back to onDialogResult.
          this.confirmUpload(cell.id);
          break;
        case 1520:

          // 下载

          this.syncMode = false;
          this.confirmDownload(cell.id);
          break;
        case 1521:
          this.confirmSync(cell.id);
          break;
        default:
          // Cell ids not listed here fall through to the base page.
          super.handleEvent(cell);
      }

    }
  }

  @Override
  public void onItemClick(ListItem item) {

    if (this.dataRows != null) {
      this.currentCode = item.code;
      this.currentMarketNo = item.marketNo;
      this.removeItem(item);
      if (this.appContext.isTrading && !AppUtil.isEmpty(this.currentCode)) {

        this.pendingAction = 4;
        this.syncMode = false;
        this.sendRequest(true);
      }
    }
  }

  /**
   * Moves the row at position to the top of both the shared vector and dataRows, so position must
   * index both lists the same way. It saves the list through sendRecordList, then uploads the new
   * order (pendingAction 2) as a local request when the row has a code.
   */
  public void moveItemToTop(ListItem item, int position) {

    // Does nothing when either list is missing or position is past the end of dataRows.
    if (this.dataRows != null && AppState.defaultSelfStocks != null && this.dataRows.size() > position) {
      this.currentCode = item.code;
      this.currentMarketNo = item.marketNo;
      MatchKey stock = new MatchKey(item.name, this.currentCode, this.currentMarketNo);
      AppState.defaultSelfStocks.remove(position);
      AppState.defaultSelfStocks.add(0, stock);
      this.appContext.sendRecordList(AppState.defaultSelfStocks, 25, false);
      this.dataRows.remove(position);
      this.dataRows.add(0, item);
      this.listAdapter.notifyDataSetChanged();
      if (!AppUtil.isEmpty(this.currentCode)) {

        this.pendingAction = 2;

        this.syncMode = false;
        this.sendRequest(true);
      }
    }
  }

  /** Posts the reply's message to the page's handler under the given message id. */
  public void requestStock(String message, int position) {
    postText(message, position);
  }

  @Override
  public void onRequestMessage(String message, int position, LinkRequest request) {

    if (this.refreshing) {
      this.setProgress(false, true, 100);
    }

    if (position != -1 && !AppUtil.isEmpty(message)) {
      if (request.errorNo < 0) {
        this.showDialog(this.formInfo.columnIndex, "", message, 3);
      } else {
        this.requestStock(message, position);
      }
    }
  }

  @Override
  public byte[] buildRequest(LinkRequest request) {

    byte[] data;
    switch (request.action) {
      case 55:
        if (this.requestType == 1) {
          data = this.buildGridRequest(request);
        } else if (this.requestType == 3) {
          // Queries the single stock chosen in onItemClick as "code|market,"; currentCode must be
          // non-null here.
          data = this.appContext.buildQueryRequest(request, this.currentCode.trim() + "|" + this.currentMarketNo + ",", 1, 0);
        } else if (this.requestType == 2) {
          data = this.buildGridRequest(request);
        } else {
          data = null;
        }
        break;
      case 56:
        data = this.buildAccountRequest(request);
        break;
      case 60:
        data = this.packSetRecentStock(request);
        break;
      default:
        data = null;
    }

    return data;
  }

  @Override
  public synchronized void onResponse(LinkRequest request) {

    this.refreshing = false;
    switch (request.action) {
      case 55:

        if (this.syncMode) {

          //服务器同步

          this.saveServerList(request);
          this.refreshing = false;
          // Configuration 3600 shows no result dialog for syncs or uploads.
          if (AppState.config.padding != 3600) {
            this.showDialog(941, "", request.errorMessage, 1);
          }

        } else if (this.requestType == 3) {
          this.refreshing = false;
          return;
        } else if (this.requestType == 1) {
          this.refreshing = false;
          if (AppState.config.padding != 3600) {
            this.showDialog(941, "", request.errorMessage, 1);
          }
          return;
        }
        break;
      case 56:

        this.parseGridResponse(request);
        // The shared vector is emptied after the download is parsed; onLinkResult refills it from
        // the downloaded rows for action 56.
        AppState.defaultSelfStocks = new Vector();
        if (!this.syncMode && (request.action == 89 || request.action == 56)) {
          this.showDialog(request.action, "", "自选股下载成功.", 3);
        }

        break;
      case 60:

        this.parseStockListResponse(request);
        break;
      default:
        break;
    }

    this.postLinkRequest(request);
    if (this.appContext.canOpenPage(this.formInfo.columnIndex, request)) {
      this.updateTitle();
    }

    this.refreshLayout();
  }

  // 删除自选股
  public void removeItem(ListItem item) {

    if (this.dataRows != null) {
      this.currentCode = item.code;
      this.currentMarketNo = item.marketNo;
      MatchKey stock = new MatchKey(item.name, this.currentCode, this.currentMarketNo);

      stock.removeFrom(AppState.defaultSelfStocks);

      this.appContext.sendRecordList(AppState.defaultSelfStocks, 25, false);
      this.dataRows.remove(item);
      this.listAdapter.notifyDataSetChanged();


    }
  }

  /**
   * Flips the selection flag of the row at position; the item argument is not read. Out-of-range
   * positions are ignored.
   */
  public void toggleItemSelected(ListItem item, int position) {


    if (this.dataRows != null && AppState.defaultSelfStocks != null && this.dataRows.size() > position) {
      ((ListItem) this.dataRows.get(position)).selected = !((ListItem) this.dataRows.get(position)).selected;
    }
  }

  @Override
  public void setActive(boolean active) {
    super.setActive(active);



    // The active flag becomes the request's isLocal flag.
    this.sendRequest(active);

  }

  @Override
  public void updateTitle() {

    // Only the embedded layout sets and shows the title through this path; the non-embedded layout
    // builds its own title bar in buildLayout.
    if (AppState.config.embedded) {

      this.formInfo.name = "编辑自选";
      this.sendTitleRequest();

    }
  }

  @Override
  public void onLinkResult(LinkRequest request) {

    if (this.formInfo.cellTexts != null) {
      int skipped = 0;
      int sideWidth = this.getPageWidth() * 2 / 10;
      int columnWidth = this.getPageWidth() * 3 / 10;

      if (request.action == 89 || this.syncMode) {
        AppState.defaultSelfStocks = new Vector();
      }

      this.dataRows = new ArrayList();
      ListItem item;
      for (int row = 0; row < this.formInfo.cellTexts.length; ++row) {

        item = new ListItem();

        String name = this.formInfo.cellTexts[row][0];
        if (request.action == 60) {

          // Action 60 replies carry one row that is not a stock, so row 0 is dropped. skipped then
          // shifts the headers index down by one to keep markets lined up with rows.
          if (row == 0) {

            skipped = 1;
            continue;
          }
          // Keeps the text after the first dot: "1.ABC" becomes "ABC". With no dot, indexOf gives
          // -1 and the whole name is kept.
          name = name.substring(name.indexOf(".") + 1, name.length());
        }
        item.name = name;
        item.nameWidth = columnWidth;



        // The code is taken from the last column, using row 0's column count for every row. Sync
        // mode reads column 1 instead, which matches the three columns that saveServerList parses.
        String code = this.formInfo.cellTexts[row][this.formInfo.cellTexts[0].length - 1];

        if (this.syncMode)
          code = this.formInfo.cellTexts[row][1];

        item.code = code;

        item.nameWidth = columnWidth;
        item.fontSize = this.appContext.pageIndex;
        item.sideWidth = sideWidth;
        item.textSize = this.appContext.getTextSize();
        item.nameColor = AppUtil.textColor;
        item.codeColor = AppUtil.textColor;
        item.selected = false;
        // The same header string gives both the numeric marketType and the text marketNo.
        item.marketType = AppUtil.parseInt(this.formInfo.headers[this.syncMode ? row : row - skipped]);
        item.background = AppUtil.itemBackground;
        item.marketNo = this.formInfo.headers[this.syncMode ? row : row - skipped];
        if (request.action == 56 || this.syncMode) {
          MatchKey stock = new MatchKey(item.name, item.code, item.marketNo);
          stock.removeFrom(AppState.defaultSelfStocks);
          AppState.defaultSelfStocks.add(stock);
        }

        this.dataRows.add(item);
      }


      if (request.action == 56 || this.syncMode) {

        this.appContext.sendRecordList(AppState.defaultSelfStocks, 25, false);
      }

      this.notifyListViewDataSetChanged();
      this.loadButtons();

      // The list is refreshed, buttons are reloaded and the page is reloaded only when cellTexts
      // exists; otherwise the reply changes nothing here.
      this.reloadPage();

    }
  }

  @Override
  public void sendRequest(boolean isLocal) {
    this.refreshing = true;
    LinkRequest request = null;
    switch (this.formInfo.columnIndex) {
      case 1518:
      case 2118:
        if (this.pendingAction == 0) {
          this.gridType = 0;
          try {
            this.postLinkRequest(new LinkRequest(0, 0, this));
          } catch (Exception e) {
          }
        }

        else if (this.pendingAction == 1) {
          this.gridType = 0;
          request = new LinkRequest(56, this.appContext.linkId, this);

        } else if (this.pendingAction == 2) {
          this.gridType = 2;
          this.requestType = 1;
          request = new LinkRequest(55, this.appContext.linkId, this);


        } else if (this.pendingAction == 3) {
          this.gridType = 3;
          this.requestType = 2;
          request = new LinkRequest(55, this.appContext.linkId, this);


        } else if (this.pendingAction == 4) {
          this.gridType = 0;
          this.requestType = 3;
          request = new LinkRequest(55, this.appContext.linkId, this);
        }

        // The action is used once; later calls default to the local post unless something sets
        // pendingAction again.
        this.pendingAction = 0;
        break;
      case 1001:
        request = new LinkRequest(89, 0, this);
        break;
      default:
        break;
    }

    if (request != null) {
      request.isLocal = isLocal;
      request.sendDefault();
    }
  }

  /**
   * Sends the whole shared list, packed by buildFieldString, with the current gridType; sync mode
   * passes 1000, otherwise 0.
   */
  public byte[] buildGridRequest(LinkRequest request) {

    String grid = this.appContext.buildFieldString(AppState.defaultSelfStocks);
    return this.appContext.buildQueryRequest(request, grid, this.gridType, this.syncMode ? 1000 : 0);
  }

  // 解析最近自选股列表
  protected boolean parseStockListResponse(LinkRequest request) {

    this.formInfo.itemCount = request.answerData.getInt("MaxCount");
    this.formInfo.rowIndex = request.answerData.getInt("ErrorNo");

    if (this.formInfo.rowIndex > 0) {
      String grid = request.answerData.getString("Grid");
      if (grid != null && !grid.equals("")) {
        this.formInfo.cellTexts = LinkRequest.splitLines(grid, this.formInfo.rowIndex);
        String deviceType = request.answerData.getString("DeviceType");

        if (deviceType != null && !deviceType.equals("")) {
          this.formInfo.headers = AppUtil.split(deviceType, '|');
        } else {
          this.formInfo.headers = new String[this.formInfo.rowIndex];

          Arrays.fill(this.formInfo.headers, "0");
        }

        String marketNo = request.answerData.getString("NewMarketNo");
        if (marketNo != null && !marketNo.equals("")) {
          this.formInfo.headers = AppUtil.split(marketNo, '|');
        }
      }
    }
    return true;
  }

  //自选股服务器列表
  protected boolean parseGridResponse(LinkRequest request) {
    this.formInfo.itemCount = request.answerData.getInt("MaxCount");
    this.formInfo.rowIndex = request.answerData.getInt("ErrorNo");

    if (this.formInfo.rowIndex > 0) {
      String grid = request.answerData.getString("Grid");
      if (grid != null && !grid.equals("")) {
        String[][] rows = LinkRequest.splitLines(grid, this.formInfo.rowIndex);
        if (rows != null) {
          this.formInfo.cellTexts = new String[rows.length][2];
          this.formInfo.headers = new String[rows.length];

          for (int i = 0; i < rows.length; ++i) {
            if (rows[i] != null) {
              this.formInfo.cellTexts[i][0] = rows[i][0];
              this.formInfo.cellTexts[i][1] = rows[i][1];
              this.formInfo.headers[i] = rows[i][2];
            }
          }
        }
      }
    }

    return true;
  }

  //保存自选股服务器列表到本地
  protected boolean saveServerList(LinkRequest request) {
      this.formInfo.itemCount = request.answerData.getInt("MaxCount");
      this.formInfo.rowIndex = request.answerData.getInt("ErrorNo");

      String grid = request.answerData.getString("Grid");
      if (grid != null && !grid.equals("")) {
          // The row count comes from counting character code 13 in Grid rather than from ErrorNo.
          this.formInfo.rowIndex = LinkRequest.countChar(grid, 13);
          this.formInfo.cellTexts = LinkRequest.splitLines(grid, this.formInfo.rowIndex);
          this.formInfo.headers = new String[this.formInfo.cellTexts.length];
          Arrays.fill(this.formInfo.headers, "0");
          // The shared vector is cleared only when the reply has at least one row, so an empty
          // reply keeps the local list. Each row gives name, code and market, and the market also
          // fills headers for onLinkResult.
          if (this.formInfo.cellTexts.length > 0) {

              AppState.defaultSelfStocks.clear(); //清除原有的

              for (int i = 0; i < this.formInfo.cellTexts.length; ++i) {
                  MatchKey stock = new MatchKey(this.formInfo.cellTexts[i][0], this.formInfo.cellTexts[i][1],
                          this.formInfo.cellTexts[i][2]);
                  this.formInfo.headers[i] = this.formInfo.cellTexts[i][2];
                  AppState.defaultSelfStocks.add(stock);
              }

              // Saves the rebuilt shared list through appContext.
              this.appContext.syncDefaultStocks();
              return true;
          }
      }

      return true;
  }

  /**
   * Returns true only when AppState.selectItem refuses the target and trading is active. When it
   * refuses and trading is not active, it saves the orientation and opens page 2050 or 2001 (as a
   * page when embedded, as a popup otherwise), chosen by forceFlag. When selectItem accepts the
   * target, it returns false and does nothing else.
   */
  public boolean canProceed(int targetForm) {
    boolean canContinue = false;

    if (!AppState.selectItem(targetForm, this)) {
      if (!this.appContext.isTrading) {
        AppState.setSavedOrientation(this.formInfo.columnIndex);
        if (AppState.config.embedded) {
          if (AppState.forceFlag) {
            openPage(2050, true);
          } else {
            openPage(2001, true);
          }
        } else if (AppState.forceFlag) {
          appContext.showPopup(2050, null, null, appContext.unwrapGroup(hostView));
        } else {
          this.appContext.showPopup(2001, null, null, this.appContext.unwrapGroup(this.hostView));
        }
      } else {
        canContinue = true;

      }
    }

    return canContinue;
  }

  /**
   * The confirmation appears only when canProceed allows it and tryOpenForm does not open a form;
   * its answer comes back to onDialogResult as dialog 1.
   */
  public void confirmDownload(int targetForm) {
      if (this.canProceed(targetForm)) {
        if (!this.appContext.tryOpenForm(this.formInfo.columnIndex, false, this.appContext.unwrapGroup(this.hostView))) {
          this.showDialog(1, "", "确定要将服务器自选股列表下载至本地且覆盖本地自选股?", 0);
        }
      }
  }

  public void confirmUpload(int targetId) {
    if (this.canProceed(targetId)) {
      if (!this.appContext.tryOpenForm(this.formInfo.columnIndex, false, this.appContext.unwrapGroup(this.hostView))) {
        this.showDialog(2, "", "确定要将本地自选股列表上传至服务器且覆盖服务器原有列表?", 0);
      }
    }
  }

  public void confirmSync(int targetId) {
    if (this.canProceed(targetId)) {

      if (!this.appContext.tryOpenForm(this.formInfo.columnIndex, false,
          this.appContext.unwrapGroup(this.hostView))) {
        this.showDialog(3, "", "确定要将此账户在其他客户端上的自选股进行同步?", 0);
      }
    }
  }

  @Override
  public void buildLayout() {
    this.removeAllViews();
    if (this.baseRect == null) {
      this.baseRect = this.pageRect;
    }
    this.pageRect = this.baseRect;
    if (!AppState.config.embedded) {
      this.pageRect = new Bounds(this.pageRect.left, this.pageRect.top, this.pageRect.right,
          this.pageRect.bottom - AppState.getY() * 2 - AppState.getZ());
      LinearLayout titleBar = new LinearLayout(this.getContext());
      titleBar.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), AppState.getY()));
      titleBar.setGravity(Gravity.CENTER);
      titleBar.setOrientation(LinearLayout.HORIZONTAL);
      titleBar.setPadding(0, this.padding, 0, 0);
      int titleWidth = this.getPageWidth() - this.padding * 2;

      this.titleView = this.createCellText("编辑自选", -1, this.appContext.pageIndex, titleWidth, 3);

      this.titleView.setTextColor(-256);
      this.titleView.setTextSize(22.0F);
      this.titleView.setGravity(Gravity.CENTER);
      titleBar.addView(this.titleView);
      this.addView(titleBar);
      this.footerBar = this.createDivider();
      this.footerBar.setPadding(0, this.padding, 0, this.padding);
      if (this.footerBar != null) {
        this.addView(this.footerBar);
      }
    } else {
      this.setOrientation(LinearLayout.VERTICAL);

      switch (AppState.config.padding) {

        case 1202:
        case 1300:
        case 2500:
        case 3300:
          this.addView(this.buildTableHeader());

          // These configurations use the table header and take Y and Z off the list height but add
          // back one padding.
          this.pageRect = new Bounds(this.pageRect.left, this.pageRect.top, this.pageRect.right,
              this.pageRect.bottom - AppState.getY() - AppState.getZ() + this.padding);
          break;
        case 3600:
          this.addView(this.buildTableHeader());

          this.pageRect = new Bounds(this.pageRect.left, this.pageRect.top, this.pageRect.right,
              this.pageRect.bottom - AppState.getY() + this.padding);
          break;
        default:
          this.addView(this.buildColumnHeader());

          this.pageRect = new Bounds(this.pageRect.left, this.pageRect.top, this.pageRect.right,
              this.pageRect.bottom - AppState.getY() - this.toolbarHeight);
      }

    }

    this.listView = new DragListView(AppState.activity, this);

    // The list is sized to the reduced page rectangle, so changes to the cuts above change the
    // visible list height directly.
    this.listView.setLayoutParams(new LinearLayout.LayoutParams(this.pageRect.getWidth(), this.pageRect.getHeight()));
    this.listView.setHandler(this.uiHandler);
    if (this.dataRows == null) {
      this.dataRows = new ArrayList();
    }

    this.listAdapter = new StockListAdapter(AppState.activity, this.listView, this.dataRows,
        this.formInfo.columnIndex);

    this.listView.setAdapter(this.listAdapter);
    this.listView.setVerticalFadingEdgeEnabled(false);
    this.listView.setAnimation(null);

    this.addView(this.listView);
    // An empty non-embedded page with a host group gets a progress bar sized to the group's item
    // size, added hidden.
    if (this.dataRows.size() <= 0 && !AppState.config.embedded && this.appContext.unwrapGroup(this.hostView) != null) {
      this.bottomBar = this.createRowLayout(-1, 0);
      ProgressBar progressBar = new ProgressBar(this.getContext());
      progressBar.setMinimumWidth(this.appContext.unwrapGroup(this.hostView).itemSize);
      progressBar.setMinimumHeight(this.appContext.unwrapGroup(this.hostView).itemSize);
      this.bottomBar.addView(progressBar);
      this.addView(this.bottomBar);
      this.bottomBar.setVisibility(View.GONE);
    }

    if (AppState.config.embedded) {

      int tabColor = AppUtil.backgroundColor;
      switch (AppState.config.padding) {
        case 1202:
        case 1300:
        case 2500:
        case 3300:
          tabColor = -1710619;
          break;
        // Configuration 3600 returns before any bottom buttons are added.
        case 3600:
          return;
      }
      this.addBottomButtons(tabColor, 0);
    }

    // Non-embedded pages, except under configuration 1501, get a row of download, upload and merge
    // buttons. The buttons share one layout, each (width minus 6 paddings) / 3 wide: for a width
    // of 660 and padding 10, each is 200.
    if (!AppState.config.embedded && AppState.config.padding != 1501) {
      LinearLayout buttonBar = new LinearLayout(this.getContext());
      buttonBar.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), AppState.getY() + this.padding * 2));
      buttonBar.setGravity(Gravity.CENTER);
      buttonBar.setOrientation(LinearLayout.HORIZONTAL);
      buttonBar.setPadding(0, this.padding * 2, 0, 0);
      this.rightButton = new Button(this.getContext());
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((this.getPageWidth() - this.padding * 6) / 3,
          LinearLayout.LayoutParams.WRAP_CONTENT);

      this.rightButton.setLayoutParams(buttonParams);
      this.rightButton.setGravity(Gravity.CENTER);
      this.rightButton.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_buttondownbg"));
      this.rightButton.setTextSize((float) (this.appContext.pageIndex + 2));
      this.rightButton.setText("下载");
      this.rightButton.setTextColor(AppState.config.getTextColor(0));
      this.rightButton.setOnClickListener(new SelfStockDownloadClickListener(this));
      this.leftButton = new Button(this.getContext());
      this.leftButton.setLayoutParams(buttonParams);
      this.leftButton.setGravity(Gravity.CENTER);
      this.leftButton.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_buttondownbg"));
      this.leftButton.setTextSize((float) (this.appContext.pageIndex + 2));
      this.leftButton.setText("上传");
      this.leftButton.setTextColor(AppState.config.getTextColor(0));
      this.leftButton.setOnClickListener(new SelfStockUploadClickListener(this));
      Button mergeButton = new Button(this.getContext());
      mergeButton.setLayoutParams(buttonParams);
      mergeButton.setGravity(Gravity.CENTER);
      mergeButton.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_buttondownbg"));
      mergeButton.setTextSize((float) (this.appContext.pageIndex + 2));
      mergeButton.setText("合并");
      mergeButton.setTextColor(AppState.config.getTextColor(0));
      mergeButton.setOnClickListener(new SelfStockSyncClickListener(this));
      LinearLayout divider = this.createDivider();
      divider.setPadding(0, this.padding, 0, this.padding);
      if (divider != null) {
        this.addView(divider);
      }

      buttonBar.addView(this.rightButton);
      buttonBar.addView(this.leftButton);

      if (AppState.config.padding != 2001 || AppState.config.padding != 2502) {
        buttonBar.addView(mergeButton);
      }

      this.addView(buttonBar);
    }

  }

  @Override
  public void loadButtons() {

    // Reads the button table from the "editselfstockbar" system setting; this is called from the
    // constructor and again after each list rebuild.
    this.buttonData = AppUtil.parseTable(AppState.getSystemSettings().getString("editselfstockbar", 3));
  }

}
