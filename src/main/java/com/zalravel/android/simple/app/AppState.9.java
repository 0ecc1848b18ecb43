package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.Base64;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.layout.KeyValueStore;
import com.zalravel.android.simple.tool.Logger;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

/**
 * 单例模式对象
 */
public class AppState {
    public static com.zalravel.android.simple.tool.AccountInfo accountHost;
    public static com.zalravel.android.simple.tool.AccountInfo lastJyAddress;
    public static Activity activity;
    public static int currentPage = -1;
    public static Vector itemList = new Vector<>();
    public static Vector recentMessages = new Vector<>();
    public static String mobileCode = "";
    public static String checkKey = "";
    public static String password = "";
    public static boolean forceFlag = false;
    public static boolean tradeLoggedIn = false;
    public static boolean sessionFlag = false;
    public static boolean group4000Enabled = false;
    public static UiConfig config = new UiConfig();
    public static String pendingUrl = "";
    public String cachedKey;
    public String[] columnNames;
    public PopupWindow popupWindow;
    public com.zalravel.android.simple.web.LocalWebServer connector;
    public Toast toast;
    public int tickCount;
    public int viewMode;
    public boolean toastShowing = false;
    public boolean toastEnabled = false;
    public final int maxLimit;
    public final int maxValue;
    public boolean needPhoneCode;
    public int selectItem;
    public boolean hqRefresh;
    public String title;
    public boolean isCreate;
    public int rowCount;
    public int pageIndex;
    public ArrayList cachedItems;
    public int columnCount;
    public String fontSize;
    public int loginType;
    public KeyValueStore listSection;
    public KeyValueStore detailSection;
    private LocationClient mLocationClient;
    public ChartState cachedResponse;

    // 异步返回行情数据
    public synchronized ChartState parseResponse(LinkRequest request, int cycle) {
        this.setAccount(FormBase.stockCode);
        ChartState chart = new ChartState();
        chart.setStockCode(FormBase.stockCode);
        long askPrices[] = null;
        try {
            byte pData[] = request.responseData.getField("WTAccount");
            int len = pData == null ? -1 : pData.length;
            // A missing WTAccount field gives len -1, and then only the stock code from FormBase
            // is set on the returned chart.
            if (len >= 0) {
                int index = 0;
                int pos = 0;
                pos = pos + LinkRequest.indexOfPipe(pData, index) + 1;
                index = LinkRequest.indexOfPipe(pData, pos);
                String stockData = new String(pData, pos, index - pos)
                        .replace("\u3000", "");
                chart.setStockName(stockData.toString());
                Logger.log("m_pStockData", "Action=" + request.action + ";m_pStockData=" + chart.getStockName());
                pos = index + 1;
                index = LinkRequest.indexOfPipe(pData, pos);
                byte bRead[] = Base64.decode(pData, pos, index - pos,
                        Base64.DEFAULT);
                pos = index + 1;
                // The first decoded byte is passed on as cdps, and it supplies the cycle whenever
                // the caller passes zero or less.
                byte cdps = bRead[0];
                if (cycle <= 0) {
                    cycle = cdps;
                }
                String stockCode = request.readString(bRead, 1, 6, false);
                chart.setStockCode(stockCode);
                // When the reply is for the same code as the cached chart, that object is reused
                // and updated in place instead of the fresh one.
                if (cachedResponse != null
                        && !AppUtil.isEmpty(stockCode)
                        && stockCode.equals(cachedResponse.getStockCode())) {
                    chart = cachedResponse;
                    chart.setStockName(stockData.toString());
                    chart.setStockCode(stockCode);
                }
                chart.setStockType(FormBase.stockType);
                long prices[] = null;
                int offset = 7;
                int vol2 = 0;
                byte priceOffset = 0;
                String timeStr = "";
                // There are two binary layouts, selected by stock type. Group codes use a shorter
                // record and a 32-slot array, and the others use 47 slots.
                if (!isGroupCode(FormBase.stockType)) {
                    prices = new long[47];
                    offset = 7;
                    // The first 27 slots are 4-byte ints from byte 7 onward. Slot 5 goes through
                    // toAmount and slot 6 through readVolume, and the rest are read raw.
                    for (int i = 0; i < 27; i++) {
                        if (i == 6) {
                            prices[i] = request.readVolume(bRead, offset);
                        } else if (i == 5) {
                            prices[i] = request.toAmount(request.readInt(bRead,
                                    offset, 4));
                        } else {
                            prices[i] = request.readInt(bRead, offset,
                                    4);
                        }
                        offset += 4;
                    }
                    // Four bytes are skipped before the next value is read into slot 27.
                    offset += 4;
                    vol2 += request.readInt(bRead, offset, 4);
                    prices[27] = vol2;
                    offset += 4;
                    priceOffset = bRead[offset];
                    offset++;
                    timeStr = request.readTime(bRead, offset);
                    offset += 2;
                    prices[34] = request.readInt(bRead, offset, 4);
                    offset += 4;
                    prices[35] = request.readInt(bRead, offset, 4);
                    offset += 4;
                    prices[36] = request.readInt(bRead, offset, 4);
                    offset += 4;
                    // 计算振幅
                    if (prices[5] != 0) {
                        prices[28] = (prices[6] * 100 / prices[5] * 10);
                    }
                    // 计算涨跌
                    if (prices[4] != 0 && prices[0] != 0) {
                        prices[29] = (prices[4] - prices[0]);
                    } else {
                        prices[29] = 0;
                    }
                    // 计算涨跌幅,四舍五入
                    if (prices[1] != 0 && prices[0] != 0) {
                        String rateText = ((prices[4] - prices[0]) * 1000 * 100 / prices[0])
                                + "";
                        long rate = AppUtil.toInt(rateText);
                        long rounded = rate / 10;
                        int remainder = (int) (rate % 10);
                        if (remainder >= 5) {
                            rounded += 1;
                        }
                        prices[30] = rounded;
                    }
                    long buyChiCang = (prices[8] + prices[10] + prices[12]
                            + prices[20] + prices[22]);
                    long sellChiCang = (prices[14] + prices[16] + prices[18]
                            + prices[24] + prices[26]);
                    // When the buy and sell totals differ by more than 10000, the sum is divided
                    // by 100 before dividing, so the product stays smaller. Both paths give the
                    // same 1/10000 scale. For example, buy 300 and sell 100 give 200*10000/400 =
                    // 5000.
                    if (buyChiCang + sellChiCang != 0) { // 计算买卖力度
                        if (Math.abs(buyChiCang - sellChiCang) > 10000) {
                            prices[31] = (buyChiCang - sellChiCang)
                                    * 100
                                    / ((buyChiCang + sellChiCang) / 100);
                        } else {
                            prices[31] = (buyChiCang - sellChiCang) * 1000 * 10
                                    / (buyChiCang + sellChiCang);
                        }
                    }
                    prices[32] = buyChiCang - sellChiCang;
                    // 计算委比
                    if (prices[1] != 0 && prices[0] != 0) {
                        prices[33] = (prices[2] - prices[3]) * 1000
                                * 10 / prices[0];
                    }
                    prices[28] = request
                            .readInt(bRead, offset, 4);
                    offset += 4;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    prices[29] = request.readInt(bRead, 0, 4);
                    prices[30] = request.readInt(bRead, 4, 4);
                    prices[33] = request.readInt(bRead, 8, 4);
                    prices[37] = request.readInt(bRead, 12, 4);
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setInOutVolume(new String(pData, pos, index - pos));
                    pos = index + 1;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setUpdateTime(new String(pData, pos, index - pos));
                    pos = index + 1;

                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    // This segment is optional: slot 38 keeps 0 unless at least 4 bytes arrive.
                    if (bRead == null || bRead.length < 4) {
                    } else {
                        prices[38] = request.readInt(bRead, 0, 4);
                    }

                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    prices[39] = request.readInt(bRead, 0, 4);
                    prices[40] = request.readInt(bRead, 4, 4);
                    prices[41] = request.readInt(bRead, 8, 4);
                    prices[42] = request.readInt(bRead, 12, 4);
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    // Slots 43 to 45 are filled only when this segment is non-empty.
                    if (bRead == null || bRead.length <= 0) {
                    } else {
                        prices[43] = request.readInt(bRead, 0, 4);
                        prices[44] = request.readInt(bRead, 4, 4);
                        prices[45] = request.readInt(bRead, 8, 4);
                    }
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setBlockInfo(request.readString(pData, pos, index - pos,
                            false));
                    pos = index;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    if (bRead == null || bRead.length < 8) {
                    } else {
                        prices[31] = request.readInt(bRead, 0, 4);
                        prices[32] = request.readInt(bRead, 4, 4);
                    }
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    // Slot 46 is set only when the segment is exactly 4 bytes long.
                    if (bRead == null || bRead.length != 4) {
                    } else {
                        prices[46] = request.readInt(bRead, 0, 4);
                    }
                } else {
                    // Group record layout: six 4-byte prices, then a volume scaled by 10, two
                    // 2-byte counts, 2 skipped bytes, two 4-byte totals, 16 skipped bytes, a
                    // 2-byte hand total, and 56 skipped bytes before the price-offset byte and the
                    // time.
                    prices = new long[32];
                    for (int i = 0; i < 6; i++) {
                        prices[i] = request.readInt(bRead, offset, 4);
                        offset += 4;
                    }
                    prices[6] = request.readVolume(bRead, offset) * 10;
                    offset += 4;
                    prices[7] = request.readInt(bRead, offset, 2);
                    offset += 2;
                    prices[8] = request.readInt(bRead, offset, 2);
                    offset += 2;
                    offset += 2;
                    prices[9] = request.readInt(bRead, offset, 4);
                    offset += 4;
                    prices[10] = request.readInt(bRead, offset, 4);
                    offset += 4;
                    offset += 4 * 4;
                    int totalHands = request.readInt(bRead, offset, 2);
                    offset += 2 + 56;
                    priceOffset = bRead[offset];
                    offset += 1;
                    timeStr = request.readTime(bRead, offset);
                    offset += 2;
                    // 计算买卖力度
                    if ((prices[9] + prices[10]) != 0) {
                        prices[13] = ((prices[9] - prices[10])) * 1000 * 10
                                / ((prices[9] + prices[10]));
                    }
                    prices[14] = (prices[9] - prices[10]);
                    prices[15] = totalHands - prices[7] - prices[8];
                    // 计算涨跌
                    prices[29] = prices[4] - prices[0];

                    // 计算涨跌幅
                    if (prices[1] != 0 && prices[0] != 0) {
                        prices[30] = ((prices[4] - prices[0])) * 1000 * 10
                                / prices[0];
                    }
                    offset += 8 + 8;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    // These values from the next segment replace the locally computed change and
                    // change rate in slots 29 and 30.
                    prices[29] = request.readInt(bRead, 0, 4);
                    prices[30] = request.readInt(bRead, 4, 4);
                    chart.setPbRatio(AppUtil.formatNumber(request.readInt(bRead, 12, 4), 2, 2));
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setInOutVolume(new String(pData, pos, index - pos));
                    pos = index + 1;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setUpdateTime(new String(pData, pos, index - pos));
                    pos = index + 1;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    if (bRead != null && bRead.length > 0) {
                    }
                    index = LinkRequest.indexOfPipe(pData, pos);
                    chart.setBlockInfo(request.readString(pData, pos, index - pos,
                            false));
                    pos = index;
                    index = LinkRequest.indexOfPipe(pData, pos);
                    bRead = Base64.decode(pData, pos, index - pos,
                            Base64.DEFAULT);
                    pos = index + 1;
                    if (bRead == null || bRead.length < 8) {
                    } else {
                        prices[13] = request.readInt(bRead, 0, 4);
                        prices[14] = request.readInt(bRead, 4, 4);
                    }

                }
                index = LinkRequest.indexOfPipe(pData, pos);
                bRead = Base64.decode(pData, pos, index - pos,
                        Base64.DEFAULT);
                int minuteVolume = -1;
                // The minute volume stays -1 unless this segment decodes to exactly 20 bytes.
                if (bRead != null && bRead.length == 20) {
                    minuteVolume = request.readInt(bRead, pos, 4);
                }
                pos = index + 1;
                index = LinkRequest.indexOfPipe(pData, pos);
                bRead = Base64.decode(pData, pos, index - pos,
                        Base64.DEFAULT);
                pos = index + 1;
                // The five extra statistics are read only from a 20-byte segment. Otherwise they
                // stay unset on the chart.
                if (bRead == null || bRead.length != 20) {
                } else {
                    chart.setAvgVolume(AppUtil.formatNumber(request.readInt(bRead, 0, 4), 4,
                            priceOffset));
                    chart.setVolumeRatio(AppUtil.formatNumber(request.readInt(bRead, 4, 4), 3,
                            priceOffset));
                    chart.setTradeCount(String.valueOf(request
                            .readInt(bRead, 8, 4)));
                    chart.setLimitPrice(AppUtil.formatPrice(
                            request.readInt(bRead, 12, 4), false,
                            true, priceOffset, cdps));
                    chart.setBasePrice(AppUtil.formatPrice(
                            request.readInt(bRead, 16, 4), false,
                            true, priceOffset, cdps));
                }
                chart.setTime(timeStr);
                byte answerData[] = request.responseData.getField("AnswerNo");
                int answerLen = answerData == null ? -1 : answerData.length;
                // Five-gear mode is set only when the AnswerNo field carries data, which then
                // supplies 27 four-byte values.
                if (answerLen > 0) {
                    pos = 0;
                    askPrices = new long[27];
                    // 设置五档模式
                    chart.setFiveGears(true);
                    bRead = Base64.decode(answerData, 0, answerLen,
                            Base64.DEFAULT);
                    for (int i = 0; i < 27; i++) {
                        askPrices[i] = request.readInt(bRead, pos, 4);
                        pos += 4;
                    }
                }
                // A failure while filling the fields is only printed, and the chart built so far
                // is still returned.
                try {
                    chart = fillQuoteFields(chart, prices, askPrices, priceOffset,
                            minuteVolume, cdps, cycle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
        return chart;
    }

    /**
     * At level 0 the up and down colors are swapped, and the price color follows the new up color.
     * Calling this twice swaps them back.
     */
    public void applyTheme() {
        if (config.checkLevel(0)) {
            int tmp = AppUtil.upColor;
            AppUtil.upColor = AppUtil.downColor;
            AppUtil.downColor = tmp;
            AppUtil.priceColor = AppUtil.upColor;
        }
        // 深背景、亮背景
        AppUtil.backgroundColor = AppSettings.current.getThemeMode() == 0 ? -13619152
                : -1;
        AppUtil.backgroundColorAlt = AppSettings.current.getThemeMode() == 0 ? -13092552
                : -394759;
    }

    /**
     * Only the listed actions reset the page index, the cached items and the cached key. Every
     * other action leaves them untouched.
     */
    public void clearSelection(int action) {
        switch (action) {
        case 1012:
        case 1013:
        case 1021:
        case 1064:
        case 1065:
        case 1066:
        case 1067:
        case 1150:
        case 1154:
        case 1155:
        case 1214:
        case 1215:
        case 1216:
        case 1217:
        case 1218:
        case 1511:
        case 1528:
        case 1529:
        case 1530:
        case 1537:
        case 1542:
        case 1550:
        case 1551:
        case 1552:
        case 1553:
        case 1554:
        case 1555:
        case 1556:
        case 1557:
        case 1558:
        case 1559:
        case 1560:
        case 1561:
        case 1562:
        case 1563:
        case 1944:
            currentPage = -1;
            cachedItems = null;
            cachedKey = "";
            break;
        default:
            break;
        }
    }

    /**
     * A null activity falls back to the static one. Options are applied and the client is started
     * only when it is not already running.
     */
    public void startLocation(Activity activity) {
        if (activity == null) {
            activity = AppState.activity;
        }
        if (mLocationClient == null || !mLocationClient.isStarted()) {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setServiceName("com.baidu.location.service_v2.9");
            option.setPoiExtraInfo(true);
            option.setAddrType("all");
            // The scan span of 3000 ms sets how often location updates repeat.
            option.setScanSpan(3000);
            option.setPriority(1);
            option.setPoiNumber(10);
            option.disableCache(true);
            ((MainApplication) activity.getApplication()).vibrator = (Vibrator) activity.getApplication()
                    .getSystemService("vibrator");
            // The client comes from the application object, so every caller shares one instance.
            mLocationClient = ((MainApplication) activity.getApplication()).locationClient;
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
    }

    /**
     * Clears all login state and the session-related ajax parameters. forceFlag is kept only for
     * the two padding values tested here.
     */
    public void logout(Context context) {
        if (config.padding != 2302
                && config.padding != 2700) {
            // 游客身份访问
            forceFlag = false;
        }
        tradeLoggedIn = false;
        sessionFlag = false;
        group4000Enabled = false;
        password = "";
        mobileCode = "";
        checkKey = "";
        loginType = 0;
        AppUtil.setParam("PARAM_RESET_LOGIN", "1");
        saveMobilePass(context, true);
        connector.setAjaxParam("ECIF_ID", "");
        connector.setAjaxParam("SESSION", "");
        connector.setAjaxParam("TIMELOGIN", "");
        connector.setAjaxParam("TOKENLOGIN", "");
    }

    public void refreshPage(ViewGroupBase base) {
        getInstance().refreshState();
        getInstance().syncDefaultStocks();
        getInstance().syncSelfStocks();
        getInstance().flushTraceLog();
        if (!AppUtil.isEmpty(pendingUrl)) {
            reportAccount(pendingUrl);
        }
        if (base != null) {
            exitApp(base);
        }
    }

    /**
     * The host always ends with '&' after this call. portParam is built from the configured port
     * even when keepPort restores the previous port. A negative result falls back to 7778.
     */
    public void loadHostConfig(ServerConfig config) {
        // 交易
        config.host = getSystemSettings()
                .getValue("tztJyHost", 0);
        if (!config.host.endsWith("&")) {
            config.host += "&";
        }
        config.address = config.host;
        int tmpPort = config.port;
        // 交易端口
        config.port = AppUtil
                .toInt(getSystemSettings()
                        .getValue("tztJyPort", 0));
        config.portParam = config.port + "&";
        if (config.keepPort) {
            config.port = tmpPort;
        }
        if (config.port < 0) {
            config.port = 7778;
        }
    }

    /**
     * The first block clears login state according to config.padding. Under padding 2800,
     * tokenKind selects which account to drop: kind 1 drops the last trade address, kind 2 none,
     * and any other kind drops the host account.
     */
    public void handleResponse(LinkRequest request) {
        if (config.padding == 2700
                || config.padding == 2702
                || config.padding == 1600
                || config.padding == 1602
                || config.padding == 1601) {
            tradeLoggedIn = false;
            sessionFlag = false;
            listSection = null;
            detailSection = null;
        } else if (config.padding == 2800) {
            String session = "";
            switch (request.tokenKind) {
            case 1:
                sessionFlag = false;
                session = lastJyAddress.accountId;
                lastJyAddress = null;
                break;
            case 2:
                session = "";
                break;

            default:
                tradeLoggedIn = false;
                session = accountHost.accountId;
                accountHost = null;
                break;
            }
            // Only the first account whose id matches is removed. With kind 2 the empty session id
            // is compared.
            if (itemList != null && itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    if (session
                            .equals(((com.zalravel.android.simple.tool.AccountInfo) itemList
                                    .get(i)).accountId)) {
                        itemList.remove(i);
                        break;
                    }
                }
            }
        }
        // Action 223 skips the page switch completely.
        if (request.action != 223) {
            int showPage = 2050;
            if (isTradeCode(request.form.getPageType())) {
                // 交易
                getInstance().resetTrade();
                showPage = 4020;
                // For padding 1500 to 1599, a trade page still shows page 2050 and records the
                // login type as 1.
                if (config.padding >= 1500 && config.padding < 1600) {
                    showPage = 2050;
                    AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "1");
                }
                if (request.form.getPageType() == 4026
                        && config.timeout == 0) {
                    getInstance().resetQuote();
                    setSavedOrientation(4026);
                }
            } else {
                // 非交易
                tradeLoggedIn = false;
                if (config.padding >= 1500
                        && config.padding < 1600) {
                    AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "0");
                }
            }
            if (config.enabled) {
                if ((config.padding == 1600 || config.padding == 1602)
                        && request.form != null) {
                    if (request.form instanceof FormPageLayout) {
                        showPage = ((FormPageLayout) request.form).formInfo.pageCode;
                    } else if (request.form instanceof QueryGridView) {
                        showPage = ((QueryGridView) request.form).queryInfo.pageCode;
                    }
                }
                // The page is changed twice: first to the author page type, then to the target
                // page.
                if (request.form != null) {
                    int authorType = PageStack.getDefaultPageType() == 1287 ? 1287
                            : config.pageSize;
                    request.form.changePage(authorType, false);
                    request.form.changePage(showPage, false);
                }
            } else {
                if (request.form instanceof PageView) {
                    request.form
                            .changePage(request.form.getPageType(), false);
                }
            }
        }
    }

    /**
     * Any existing equal entry is removed first, so the list never holds duplicates. The newest
     * entry goes to the front and the list is capped at 20. An empty key only removes the entry.
     */
    public void addRecentMessage(MatchKey info) {
        if (recentMessages != null) {
            info.removeFrom(recentMessages);
        } else {
            recentMessages = new Vector<>();
            showLoading();
        }
        if (!AppUtil.isEmpty(info.key)) {
            recentMessages.insertElementAt(info, 0);
            if (recentMessages.size() > 20) {
                recentMessages.removeElementAt(recentMessages.size() - 1);
            }
        }
    }

    // 切换页面
    public void openTradePage(PageView formBase) {
        ViewGroupBase base = unwrapGroup(formBase.getContentView());
        // Nothing happens while forceFlag is set or when padding is 2700.
        if (!forceFlag && config.padding != 2700) {
            if (AppUtil.isEmpty(mobileCode)) {
                loadLoginInfo(activity);
            }
            if (config.enabled) {
                // When a phone code is present and the account checks pass, page 2001 opens as a
                // new page and this one is finished. Otherwise the current page switches in place.
                if (needPhoneCode
                        && !AppUtil.isEmpty(mobileCode)
                        && (isSupportedAccount() || (!isSupportedAccount() && (!AppUtil
                                .isEmpty(checkKey) || !AppUtil
                                .isEmpty(password))))) {
                    base.pageManager.openPage(activity, base,
                            2001, new Bounds(), false,
                            false);
                    formBase.finishPage();
                } else {
                    formBase.changePage(2001, true);
                }
            } else {
                showPopup(2001, null, null, base);
            }
        }
    }


    /**
     * The message is dropped when the text is empty, when toasts are disabled, or while one is
     * flagged as showing. The Toast object is created once and reused.
     */
    public void showToast(String text) {
        if (AppUtil.isEmpty(text)) {
            return;
        }
        if (!toastEnabled) {
            return;
        }
        if (toastShowing) {
            return;
        }
        LinearLayout ll = new LinearLayout(activity);// 创建LinearLayout
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llp);
        ll.setGravity(Gravity.CENTER);

        TextView view = new TextView(activity);
        // The text size comes from pageIndex.
        view.setTextSize(pageIndex);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(AppUtil.getDrawableId(activity, "tzt_textviewcyclebg"));
        view.setPadding(5, 5, 5, 5);

        ll.addView(view);
        if (toast == null) {
            toast = new Toast(activity);
        }
        toast.setView(ll);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public boolean checkFlag(String flag, String url) {
        // The flag is true only when the stored value ends with "1".
        return getIniValue(flag, url, true).endsWith("1");
    }

    /**
     * For push and quote types, values above 10000 show in thousands and values above 10000000
     * show in millions. 25000 gives "25k", 20000000 gives "20m", and exactly 10000 stays "10000".
     * Other types divide by 100, so 12345 gives "123".
     */
    public String formatVolume(int vol, int stockType) {
        String retVal = "";
        if (isPushCode2(stockType) || isQuoteCode(stockType)) {
            // 大数值按 k / m 缩写
            int chengshu = 1;
            String danwei = "";
            if (vol > 10000) {
                chengshu = 1000;
                danwei = "k";
            }
            if (vol > 10000000) {
                chengshu = 1000000;
                danwei = "m";
            }
            retVal = vol / chengshu + danwei;
        } else {
            retVal = vol / 100 + "";
        }
        return retVal;
    }

    /**
     * Returns the text after the first "label=" up to CRLF, or to the end of the string if no CRLF
     * follows. With "a=1\r\nb=2" and label "b" the result is "2". The search also matches inside a
     * longer key that ends with the label. The result is empty when the label is absent.
     */
    public String extractParam(String data, String label) {
        String retStr = "";
        int index = data.indexOf(label + "=");
        if (index >= 0) {
            int endIndex = data.indexOf("\r\n", index);
            retStr = endIndex >= 0 ? data.substring(index + label.length() + 1,
                    endIndex) : data.substring(label.length() + index + 1);
        }
        return retStr;
    }

    /**
     * Stopping the timer and hiding the keyboard are best-effort, and errors there are only
     * logged. Outside the restricted kind and debug mode the process is killed after action 1123
     * is sent. Otherwise only the activity finishes and the base gets a fresh Timer.
     */
    public void exitApp(ViewGroupBase base) {
        try {
            // 结束定时器，并隐藏键盘
            base.stopTimer();
            InputMethodManager imm = (InputMethodManager) MainApplication.getInstance()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity != null && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        if (!isRestrictedKind() && !getInstance().debugMode) {
            if (config.getActionHandler() != null) {
                config.getActionHandler()
                        .sendAction(null, 1123, null);
            }
            // 结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            base.timer = new Timer();
            activity.finish();
        }

    }

}
