package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.base.TextCell;

/**
 * Grid-driven panel for entrust, withdraw and fund pages; every column index field defaults to -1,
 * which means the column is absent and guarded code skips it.
 */
public class EntrustActionPanel extends QueryGridView {

   public String stockCode5 = "";
   public String stockName3 = "";
   public int fundCodeIndex = -1;
   public int accountIndex = -1;
   public int contactIndex = -1;
   public int bankNameIndex = -1;
   public int dateIndex = -1;
   public int amountIndex = -1;
   public String businessType = "";
   public int fundCodeIndex2 = -1;
   public int bankColumn = -1;
   public int amountIndex2 = -1;
   public int serialNoIndex = -1;
   public int bondRedeemIndex = -1;
   public int bondRedeemDateIndex = -1;
   public int beginDateIndex = -1;
   public int endDateIndex = -1;
   public int profitTypeIndex = -1;
   public int extraIndex = -1;

   /**
    * Shows a confirmation dialog for revocable entrusted orders.
    */
   public void confirmWithdraw2() {
      if (!hasGridRows()) {
         postRequest(941, "", "没有可撤委托!", 1);
         return;
      }

      // Row 0 of page.cells holds the column headers, so the selected data row is always
      // selectedRow + 1. A row is blocked when its status cell reads "不可撤", "否" or "0"; the check
      // is skipped entirely when withdrawStatusColumn is negative.
      if (withdrawStatusColumn >= 0 && (page.cells[page.selectedRow + 1][withdrawStatusColumn].equals("不可撤") || page.cells[page.selectedRow + 1][withdrawStatusColumn].equals("否") || page.cells[page.selectedRow + 1][withdrawStatusColumn].equals("0"))) {
         this.postRequest(941, "", "该委托不可撤!", 1);
         return;
      }

      String str;

      // Any out-of-range column or row while building the text is caught here and reported as a
      // parameter error instead of letting the exception escape.
      try {
         str = "撤单确认信息\r\n";

         // Each "header：value" line is added only for columns that are set, so the dialog text can
         // hold just the title and the closing question.
         if (sortColumn >= 0) {
            str = str + page.cells[0][sortColumn] + "：" + page.cells[page.selectedRow + 1][sortColumn] + "\r\n";
         }

         if (stockIndex >= 0) {
            str = str + page.cells[0][stockIndex] + "：" + page.cells[page.selectedRow + 1][stockIndex] + "\r\n";
         }

         if (amountIndex >= 0) {
            str = str + page.cells[0][amountIndex] + "：" + page.cells[page.selectedRow + 1][amountIndex] + "\r\n";
         }

         str = str + "是否同意发出该笔委托?\r\n";
      } catch (Exception e) {
         this.postRequest(941, "", "撤单参数错误!", 1);
         return;
      }

      // Several page ids share one dialog id (for example 2522 and 13452 both post 2519). A page
      // that matches no branch gets no dialog at all, even though the text was built.
      if (page.pageId == 2519 || page.pageId == 2522 || page.pageId == 4126|| page.pageId == 4124 || page.pageId == 4619|| page.pageId == 4616 || page.pageId == 13452) {
         postRequest(2519, "撤单确认信息",str, 0);
      } else if (page.pageId == 4156 || page.pageId == 4155) {
         postRequest(4156, "撤单确认信息",str, 0);
      } else if (page.pageId == 4358 || page.pageId == 4362 ) {
         postRequest(4358, "撤单确认信息", str, 0);
      } else if (AppState.config.versionCode == 1600 || AppState.config.versionCode == 1602) {
         if (page.pageId == 3509) {
            postRequest(page.pageId, "撤单确认信息", str, 0);
         }
      }else if (page.pageId == 20051 || page.pageId == 20052) {
         postRequest(page.pageId, "撤单确认信息", str, 0);
      }
   }

   /**
    * Asks for confirmation of a fund collection order built from the first grid row.
    */
   public void confirmFundCollection() {
      // Only the first data row (cells[1]) is used, not the selected row. The bank column may be
      // absent only under versions 1900 and 3500; otherwise both account and bank columns are
      // required.
      if (hasGridRows() && accountIndex >= 0 && (bankNameIndex >= 0 || AppState.config.versionCode == 1900 || AppState.config.versionCode == 3500)) {
         String str = "资金归集确认信息\r\n";

         if (accountIndex >= 0) {
            str = str + page.cells[0][accountIndex] + "：" + page.cells[1][accountIndex] + "\r\n";
         }

         if (bankNameIndex >= 0) {
            str = str + page.cells[0][bankNameIndex] + "：" + page.cells[1][bankNameIndex] + "\r\n";
         }

         str = str + "是否同意发出该笔资金归集委托?";
         postRequest(2139, "确认信息", str, 0);
      } else {
         postRequest(941, "", "资金归集参数错误!", 1);
      }
   }

   /**
    * Turns on the page hint and calls onEnabled(false).
    */
   public void requestRefresh3() {
      showPageHint = true;
      onEnabled(false);
   }

   /**
    * Requests a stock detail page for the selected row.
    */
   public void requestStockDetail() {
      // loadNextRowInfo must run first so stockCode5 holds the selected row's code before it is
      // stored as PARAM_STOCKCODE.
      loadNextRowInfo();
      AppUtil.setParam("PARAM_STOCKCODE", stockCode5);

      // Pages for which usesAltPages is true open the 415x page ids; all others open the 250x ids.
      if (AppUtil.usesAltPages(page.pageId)) {
         setPendingPage(4153, true);
      } else {
         setPendingPage(2502, true);
      }
   }

   /**
    * Requests a stock info page for the selected row.
    */
   public void requestStockInfo() {
      loadNextRowInfo();
      AppUtil.setParam("PARAM_STOCKCODE", stockCode5);

      if (AppUtil.usesAltPages(page.pageId)) {
         setPendingPage(4152, true);
      } else {
         setPendingPage(2501, true);
      }
   }

   /**
    * Opens the account page using company and depart codes from the selected row.
    */
   public void openAccountPage() {
      // The bound is checked against selectedRow, not selectedRow + 1, so when selectedRow is the
      // last index of cells the read one row down is not covered by this guard.
      if (secondaryKeyColumn >= 0 && secondaryKeyColumn < page.cells[0].length && page.selectedRow < page.cells.length) {
         AppUtil.setParam("PARAM_ACCOUNT_DEPART", page.cells[page.selectedRow + 1][secondaryKeyColumn]);
      }

      if (extraColumn >= 0 && extraColumn < page.cells[0].length && page.selectedRow < page.cells.length) {
         AppUtil.setParam("PARAM_ACCOUNT_COMPANY", page.cells[page.selectedRow + 1][extraColumn]);
      }

      // Phones navigate by pending page id; tablets hand the code and page id straight to the
      // hosting PadViewGroup.
      if (AppState.config.isPhone) {
         setPendingPage(2527, true);
      } else {
         ((PadViewGroup)appContext.unwrapGroup(hostView)).openAccount(stockCode5, page.pageId);
      }
   }

   /**
    * Stores the selected row's fund codes and full content, then opens the detail page.
    */
   public void saveFundParams() {
      int i = page.pageId;

      if (hasGridRows()) {
         // The column bound is checked against the header-offset row cells[selectedRow], not the
         // row actually read at selectedRow + 1.
         if (stockIndex >= 0 && page.selectedRow >= 0 && page.selectedRow < page.cells.length && stockIndex < page.cells[page.selectedRow].length) {
            AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", page.cells[page.selectedRow + 1][stockIndex]);
         }

         if (secondaryKeyColumn >= 0 && page.selectedRow >= 0 && page.selectedRow < page.cells.length && secondaryKeyColumn < page.cells[page.selectedRow].length) {
            AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", page.cells[page.selectedRow + 1][secondaryKeyColumn]);
         }
      } else {
         // With no rows only the company code is cleared; PARAM_JIJIN_CHAXUNDAIMA keeps whatever
         // value it had before.
         AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", "");
      }

      // A negative selection is clamped to the first data row so the content string below has a
      // row to read. This change to selectedRow persists on the page.
      if (page.selectedRow < 0) {
         page.selectedRow = 0;
      }

      // At least one data row besides the header is needed, or cells[selectedRow + 1] would not
      // exist.
      if (page.cells == null || page.cells.length < 2) {
         return;
      }

      String str = "";

      // Each cell of the row is followed by "|", so three cells a, b, c give "a|b|c|" before the
      // trailing CRLF.
      for(int i1 = 0; i1 < page.cells[0].length; ++i1) {
         str = str + page.cells[page.selectedRow + 1][i1] + "|";
      }

      str = str + "\r\n";
      // Action string layout: parentId|pageId|selectedRow|rowStart|stockIndex|contactIndex|| ;
      // with values 1, 2, 0, 0, 3, -1 it reads "1|2|0|0|3|-1||".
      AppUtil.setParam("PARAM_STOCKDETAIL_ACTION", page.parentId + "|" + page.pageId + "|" + page.selectedRow + "|" + page.rowStart + "|" + stockIndex + "|" + contactIndex + "||");
      AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", str);

      if (AppState.config.isPhone) {
         setPendingPage(2604, true);
         return;
      }

      PadViewGroup padViewGroup = (PadViewGroup)appContext.unwrapGroup(hostView);
      padViewGroup.showStockDetail();
   }

   /**
    * Stores the selected fund's count, company and price fields, using the column indexes from the page parameters.
    */
   public void queryFundIndexes() {
      loadNextRowInfo();
      AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
      String str1 = "";
      // All four indexes default to 0 when a parameter is missing, so a missing key reads the
      // first column instead of being skipped.
      int i1 = appContext.getIntOrDefault(page.params, "jjkyindex", 0);
      int i2 = appContext.getIntOrDefault(page.params, "jjgsdm", 0);
      int i3 = appContext.getIntOrDefault(page.params, "jjmcindex", 0);
      int i4 = appContext.getIntOrDefault(page.params, "priceindex", 0);

      if (i1 >= 0 && i1 < page.cells[0].length && page.selectedRow < page.cells.length) {
         AppUtil.setParam("PARAM_JIJIN_COUNT", page.cells[page.selectedRow + 1][i1]);
      }

      if (i2 >= 0 && i2 < page.cells[0].length && page.selectedRow < page.cells.length) {
         str1 = "jjgsdmindex=" + page.cells[page.selectedRow + 1][i2] + "\r\n";
         AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", page.cells[page.selectedRow + 1][i2]);
      }

      if (i3 >= 0 && i3 < page.cells[0].length && page.selectedRow < page.cells.length) {
         AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", page.cells[page.selectedRow + 1][i3]);
         str1 = str1 + "jjmcindex=" + page.cells[page.selectedRow + 1][i3] + "\r\n";
      }

      if (i4 >= 0 && i4 < page.cells[0].length && page.selectedRow < page.cells.length) {
         str1 = str1 + "priceindex=" + page.cells[page.selectedRow + 1][i4] + "\r\n";
      }

      // This overwrites the plain company code stored at 225 with the key=value block built above,
      // which is empty when none of the columns matched. The final value is always the block.
      AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", str1);

      // Only phones navigate here; on a tablet the parameters are stored but no page is opened.
      if (AppState.config.isPhone) {
         setPendingPage(2517, true);
      }

   }

   /**
    * Sends request 611.
    */
   public void requestEntrustList() {
      // loading stays true until a reply is handled; each request is marked non-local before it is
      // sent.
      loading = true;
      LinkRequest linkRequest = new LinkRequest(611, 1, this);

      if (linkRequest != null) {
         linkRequest.isLocal = false;
         linkRequest.onSendDone();
      }

   }

   /**
    * Sends request 623 on page 2614 and request 622 on any other page.
    */
   public void requestEntrustQuery() {
      loading = true;
      LinkRequest linkRequest;
      // Page 2614 sends 623 and every other page sends 622; onBlock routes both replies to
      // checkGridForErrors.
      switch (page.pageId) {
         case 2614:
            linkRequest = new LinkRequest(623, 1, this);
            break;
         default:
            linkRequest = new LinkRequest(622, 1, this);
            break;
      }

      if (linkRequest != null) {
         linkRequest.isLocal = false;
         linkRequest.onSendDone();
      }
   }

   /**
    * Sends request 621.
    */
   public void requestFundList() {
      loading = true;
      LinkRequest linkRequest = new LinkRequest(621, 1, this);

      if (linkRequest != null) {
         linkRequest.isLocal = false;
         linkRequest.onSendDone();
      }

   }

   /**
    * Collects the selected fund row for the modify page and opens it.
    */
   public void submitModifyFund() {
      String str1 = "";

      if (!hasGridRows()) {
         postRequest(941, "", "没有可修改的基金!", 1);
         return;
      }

      // Mode 0 sends every cell of the row joined by "|". Other modes send a fixed eleven-field
      // order, and the receiver depends on that order.
      if (AppState.config.fundModifyMode == 0) {
         for(int j = 0; j < page.cells[page.selectedRow + 1].length; ++j) {
            str1 = str1 + page.cells[page.selectedRow + 1][j] + "|";
         }
      } else {
         // If any of the eleven indexes is out of range the exception lands here with str1 already
         // holding the fields appended before it; the fallback lines are added after that partial
         // text.
         try {
            str1 = str1 + page.cells[page.selectedRow + 1][secondaryKeyColumn] + "|";
            str1 = str1 + page.cells[page.selectedRow + 1][stockIndex] + "|";
            str1 = str1 + page.cells[page.selectedRow + 1][bondRedeemIndex] + "|";
            str1 = str1 + page.cells[page.selectedRow + 1][bondRedeemDateIndex] + "|";
            str1 = str1 + page.cells[page.selectedRow + 1][beginDateIndex] + "|";
            str1 = str1 + page.cells[page.selectedRow + 1][endDateIndex] + "|";
            str1 = str1 + page.cells[page.selectedRow + 1][profitTypeIndex] + "|";
            str1 = str1 + page.cells[page.selectedRow + 1][extraIndex] + "|";
            str1 = str1 + page.cells[page.selectedRow + 1][amountIndex2] + "|";
            str1 = str1 + page.cells[page.selectedRow + 1][serialNoIndex] + "|";
            str1 = str1 + page.cells[page.selectedRow + 1][dateIndex] + "|\r\n";
         } catch (Exception e) {
            // Fall back to key=value lines for the columns that exist
            if (stockIndex > -1 && stockIndex < page.cells[0].length) {
               str1 = str1 + "stockIndex=" + page.cells[page.selectedRow + 1][stockIndex] + "\r\n";
            }

            if (secondaryKeyColumn > -1 && secondaryKeyColumn < page.cells[0].length) {
               str1 = str1 + "JJGSDMIndex=" + page.cells[page.selectedRow + 1][secondaryKeyColumn] + "\r\n";
            }

            if (beginDateIndex > -1 && beginDateIndex < page.cells[0].length) {
               str1 = str1 + "StartDateIndex=" + page.cells[page.selectedRow + 1][beginDateIndex] + "\r\n";
            }

            if (endDateIndex > -1 && endDateIndex < page.cells[0].length) {
               str1 = str1 + "EndDateIndex=" + page.cells[page.selectedRow + 1][endDateIndex] + "\r\n";
            }

            if (bondRedeemIndex > -1 && bondRedeemIndex < page.cells[0].length) {
               str1 = str1 + "KkzqIndex=" + page.cells[page.selectedRow + 1][bondRedeemIndex] + "\r\n";
            }

            if (bondRedeemDateIndex > -1 && bondRedeemDateIndex < page.cells[0].length) {
               str1 = str1 + "KkDateIndex=" + page.cells[page.selectedRow + 1][bondRedeemDateIndex] + "\r\n";
            }
         }
      }

      AppUtil.setParam("PARAM_INFOSTRING", str1);
      // This read is unguarded, so a negative or out-of-range stockIndex throws here even after
      // the fallback above.
      AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", page.cells[page.selectedRow + 1][stockIndex]);

      if (AppState.config.isPhone) {
         setPendingPage(2605, true);
      } else {
         ((PadViewGroup)appContext.unwrapGroup(hostView)).showFundModify();
      }

   }

   /**
    * Requests the selected fund detail page.
    */
   public void requestFundDetail() {
      loadNextRowInfo();
      AppUtil.setParam("PARAM_STOCKCODE", stockCode5);
      int i = appContext.getIntOrDefault(page.params, "jjkyindex", 0);

      // Unlike the other methods, this one checks page.cells for null before reading row 0.
      if (page.cells != null && i >= 0 && i < page.cells[0].length && page.selectedRow < page.cells.length) {
         AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", page.cells[page.selectedRow + 1][i]);
      }

      if (AppUtil.usesAltPages(page.pageId)) {
         setPendingPage(4154, true);
      } else {
         setPendingPage(2503, true);
      }

   }

   /**
    * Shows the agent entrust cancellation confirmation dialog.
    */
   public void confirmAgentEntrust() {
      if (!hasGridRows()) {
         // The empty-grid prompt uses type 3, while the parameter error below uses type 1.
         postRequest(941, "", "请选择代理委托!", 3);
         return;
      } else {
         String str = "";

         try {
            // When contactIndex is negative the title line is also skipped, so the text starts
            // with the date line or the closing question.
            if (contactIndex >= 0) {
               str = "代理委托确认信息" + "\r\n委托号：" + page.cells[page.selectedRow + 1][contactIndex] + "\r\n";
            }

            if (dateIndex >= 0) {
               str = str + "委托日期：" + page.cells[page.selectedRow + 1][dateIndex] + "\r\n";
            }

            str = str + "是否同意发出该笔委托?\r\n";
         } catch (Exception e) {
            postRequest(941, "", "代理委托参数错误!", 1);
            return;
         }

         postRequest(2105, "代理委托撤单确认信息", str, 0);
      }
   }

   /**
    * Routes a completed request to its reply handler.
    */
   @Override
   public synchronized void onBlock(LinkRequest linkRequest) {
      // A reply to action 128 carrying a non-empty error message is shown as the error and returns
      // before showData runs.
      if (linkRequest.action == 128 && linkRequest.errorMessage != null && !linkRequest.errorMessage.equals("")) {
         onDataChanged(linkRequest.errorMessage, 3, linkRequest);
         return;

      }

      // Actions not listed fall through with no handler but still reach showData below, as do all
      // handled ones.
      switch (linkRequest.action) {
         case 10:
         case 189:
         case 347:
         case 571:
         case 604:
         case 605:
         case 606:
         case 608:
         case 631:
         case 639:
         case 674:
         case 5001:
         case 7102:
            handleDefault(linkRequest);
            break;
         case 111:
         case 120:
         case 141:
         case 195:
         case 198:
         case 343:
         case 383:
         case 384:
         case 385:
         case 386:
         case 401:
         case 431:
         case 521:
         case 537:
         case 552:
            validateAndReload(linkRequest);
            break;
         case 113:
         case 134:
         case 137:
         case 145:
         case 152:
         case 157:
         case 179:
         case 199:
         case 356:
         case 357:
         case 472:
         case 593:
         case 637:
         case 643:
         case 677:
         case 678:
         case 4695:
         case 4696:
         case 4697:
         case 4698:
         case 7000:
         case 7001:
         case 7004:
         case 7005:
         case 7006:
         case 7008:
         case 7009:
            readAllIndexes(linkRequest);
            break;
         case 114:
            readContactIndex(linkRequest);
            break;
         case 154:
            readFundCompanyNameIndexes(linkRequest);
            break;
         case 115:
         case 116:
         case 121:
         case 122:
         case 123:
         case 125:
         case 127:
         case 149:
         case 197:
         case 341:
         case 387:
         case 388:
         case 390:
         case 391:
         case 392:
         case 393:
         case 394:
         case 426:
         case 441:
         case 465:
         case 474:
         case 475:
         case 511:
         case 630:
         case 634:
         case 636:
         case 651:
         case 5018:
            readDrawAndDateIndexes(linkRequest);
            break;
         case 117:
         case 5017:
            readStockAccountIndexes(linkRequest);
            break;
         case 135:
         case 136:
         case 652:
            readJjdmIndex(linkRequest);
            break;
         case 191:
         case 352:
         case 522:
         case 635:
         case 650:
         case 661:
         case 670:
            loadIndexesAndDrawStatus(linkRequest);
            break;
         case 194:
            readFundAccountIndexes(linkRequest);
            break;
         case 349:
         case 5013:
         case 5014:
         case 5016:
         case 6015:
         case 6016:
         case 6017:
         case 7101:
         case 7103:
         case 7107:
            handleDefault(linkRequest);
            break;
         case 353:
         case 354:
            handleListReply(linkRequest);
            break;
         case 355:
         case 530:
         case 539:
            readFundCodeIndexes(linkRequest);
            break;
         case 370:
         case 371:
            readGridAndDateIndexes(linkRequest);
            break;
         case 372:
         case 373:
         case 374:
            handleDefault(linkRequest);
            break;
         case 380:
            handleIndexReply(linkRequest);
            break;
         case 389:
         case 411:
         case 433:
         case 437:
         case 445:
         case 446:
         case 647:
         case 648:
         case 7109:
            handleDefault(linkRequest);
            break;
         case 402:
         case 403:
         case 405:
         case 407:
         case 408:
         case 412:
         case 414:
         case 415:
         case 416:
         case 417:
         case 418:
         case 419:
         case 434:
         case 448:
         case 454:
         case 455:
         case 456:
         case 463:
         case 7113:
            readStockIndexes2(linkRequest);
            break;
         case 404:
            readDrawIndexes(linkRequest);
            break;
         case 406:
         case 442:
         case 462:
            readFundIndexes2(linkRequest);
            break;
         case 413:
         case 420:
            readAmountIndexes(linkRequest);
            break;
         case 469:
         case 470:
         case 20011:
         case 20014:
            handleDefault(linkRequest);
            break;
         case 536:
            readFundCompanyIndexes(linkRequest);
            break;
         case 541:
            readFundIndexes(linkRequest);
            break;
         case 553:
            readBondRedeemIndexes(linkRequest);
            break;
         case 611:
            computeYijianZhuhe(linkRequest);
            break;
         case 616:
            readFundCompanyAndJjdm(linkRequest);
            break;
         case 620:
         case 621:
            loadFundCompanyGrid(linkRequest);
            break;
         case 622:
         case 623:
            checkGridForErrors(linkRequest);
            break;
         case 624:
            loadAllocationGrid(linkRequest);
            break;
         case 625:
            saveCombinedData(linkRequest);
            break;
         case 664:
         case 665:
            readJjdmQueryIndex(linkRequest);
            break;
         case 668:
            readContactAndDateIndexes(linkRequest);
            break;
         case 671:
         case 672:
         case 673:
            readGridAndIndexes(linkRequest);
            break;
         case 5019:
            readContactAndDateIndexes(linkRequest);
            break;
         case 5213:
            validateAndReload(linkRequest);
            break;
         case 5214:
            readStockIndexes(linkRequest);
            break;
         case 5215:
            readContactIndexes(linkRequest);
            break;
         case 5216:
            readPriceGrid(linkRequest);
            break;
         case 5218:
            readGridIfAny(linkRequest);
            break;
         case 7105:
            readContactIndexes2(linkRequest);
            break;
         case 7106:
            showQueryMessage(linkRequest);
            break;
         case 20271:
            readIndexIds(linkRequest);
            break;
         case 44332:
            readGridStockIndexes(linkRequest);
            break;
      }

      showData(linkRequest);
   }

   /**
    * Switches to the page named by the given text.
    */
   @Override
   public void onText(String newText) {
      // The page offset is reset so the new page starts from its first row.
      page.pageId = AppUtil.toPageId(newText);
      page.offset = 0;
      fromPrevPage = false;

      // Redirect pages are forwarded to the host group with request 2116; any other page is
      // flagged for reload and reset.
      if (AppState.isRedirectPage(page.pageId)) {
         appContext.postRequest(2116, null, null, appContext.unwrapGroup(hostView));
      } else {
         needsReload = true;
         pendingReset = true;
         onEnabled(false);
      }

   }

   /**
    * Places the selected stock code into the setting field and opens the page given by the cell.
    */
   public void applyStockSetting(TextCell pageAction) {
      // The row bound is compared with the column count cells[0].length rather than the row count,
      // and the code reads selectedRow + 1. textSize of the cell is used as the target page id.
      if (page.cells != null && page.cells.length > 0 && page.cells[0] != null && page.cells[0].length >= 2 && page.selectedRow >= 0 && page.selectedRow < page.cells[0].length && stockIndex >= 0 && stockIndex < page.cells[0].length) {
         AppUtil.setParam("PARAM_ZRT_STOCKCODESETTING", page.cells[page.selectedRow + 1][stockIndex]);
         setPendingPage(pageAction.textSize, true);
      }
   }
}
