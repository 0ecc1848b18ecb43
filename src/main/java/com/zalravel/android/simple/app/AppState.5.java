package com.zalravel.android.simple.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.tool.Logger;
import java.util.Vector;

public class AppState
{
    public static Activity activity;

    /**
     * This list is shared across all instances and is filled lazily for the self-stock pages.
     */
    public static Vector defaultSelfStocks = new Vector();
    public boolean[] enabledFlags;

    public Toast toast;
    public PopupWindow popupWindow;
    public int currentPopupId;
    public final int bottomMargin;
    public final int maxItems;
    public int offset;
    public int columnCount;
    public int rowCount;
    public int canvasWidth;
    public int canvasHeight;
    public Bitmap canvasBitmap;

    // Copies a quote snapshot into the chart state; extraEntry holds the further depth levels.
    public ChartState fillQuoteFields(ChartState chart, long[] currentQuote, long[] extraEntry, int market, int flags, int decimals, int digitCount) {
        // A null quote leaves the chart unchanged, so fields from an earlier snapshot stay on
        // screen.
        if (currentQuote == null) {
            return chart;
        }
        // Index 0 is the reference for every price colour below. Prices above, equal to or below
        // it each get a colour from compareColor.
        long prevClose = currentQuote[0];
        chart.setLastPrice(AppUtil.formatPrice(currentQuote[4], false, true, market, decimals));
        chart.setLastPriceColor(AppUtil.compareColor(currentQuote[4], prevClose));
        // A last price of 0 means there is no trade yet. The change and change percent below are
        // then forced to 0 instead of using indices 29 and 30.
        if (currentQuote[4] == 0) {
            Logger.log("m_pStockData", "    m_pStockData=" + chart.getStockCode() + ";" + currentQuote[4]);
        }
        // The third flag passed to formatPrice follows the zero-price case, so an untraded quote
        // is formatted differently from a real zero change.
        chart.setChange(AppUtil.formatPrice(currentQuote[4] == 0 ? 0 : currentQuote[29], false, currentQuote[4] == 0, market, decimals));
        chart.setChangeColor(AppUtil.compareColor(currentQuote[29], 0L));
        // Index 30 is scaled by 10000, so a raw 125 is passed to formatScaled as 0.0125 of the
        // base unit.
        chart.setChangePercent(AppUtil.formatScaled(currentQuote[4] == 0 ? 0 : currentQuote[30], 10000, false));
        chart.setChangePercentColor(chart.getChangeColor());

        chart.setPrevClose(AppUtil.formatPrice(currentQuote[0], false, true, market, decimals));
        chart.setPrevCloseColor(AppUtil.compareColor(currentQuote[0], prevClose));
        chart.setOpenPrice(AppUtil.formatPrice(currentQuote[1], false, true, market, decimals));
        chart.setOpenPriceColor(AppUtil.compareColor(currentQuote[1], prevClose));

        chart.setHighPrice(AppUtil.formatPrice(currentQuote[2], false, true, market, decimals));
        chart.setHighPriceColor(AppUtil.compareColor(currentQuote[2], prevClose));

        chart.setLowPrice(AppUtil.formatPrice(currentQuote[3], false, true, market, decimals));
        chart.setLowPriceColor(AppUtil.compareColor(currentQuote[3], prevClose));

        // The decimals code selects the layout. The first group fills index and breadth fields.
        // The second group fills one depth level on each side. Everything else goes to the default
        // branch, which splits further below.
        switch (decimals) {
        case 16:
        case 32:
        case 4352:
        case 4608:
            // A volume above 100,000,000 is divided by 100,000 and formatted with 2 digits under
            // the 亿 suffix. A volume above 10,000 uses whole 万 from integer division, so 25,999
            // shows as "2万".
            if (currentQuote[5] > 100000000) {
                chart.setVolume(new StringBuilder(String.valueOf(AppUtil.formatPrice(currentQuote[5] / 100000, false, true, 2, decimals))).append("亿").toString());
            } else if (currentQuote[5] > 10000) {
                chart.setVolume(new StringBuilder(String.valueOf(currentQuote[5] / 10000)).append("万").toString());
            } else {
                chart.setVolume(new StringBuilder(String.valueOf(currentQuote[5])).toString());
            }

            // Raw amounts count in tens. Below 1000 the raw value is multiplied by 10, and above
            // 1000 it is divided by 1000 for 万. For example, 5000 becomes "5万", which is 50,000.
            if (currentQuote[6] > 10000000) {
                chart.setAmount(new StringBuilder(String.valueOf(AppUtil.formatPrice(currentQuote[6] / 10000, false, true, 2, decimals))).append("亿").toString());
            } else if (currentQuote[6] > 1000) {
                chart.setAmount(new StringBuilder(String.valueOf(currentQuote[6] / 1000)).append("万").toString());
            } else {
                chart.setAmount(new StringBuilder(String.valueOf(currentQuote[6] * 10)).toString());
            }

            if (currentQuote[9] > 100000000) {
                new StringBuilder(String.valueOf(currentQuote[9] / 100000000)).append("亿").toString();
            } else if (currentQuote[9] > 10000) {
                new StringBuilder(String.valueOf(currentQuote[9] / 10000)).append("万").toString();
            } else {
                new StringBuilder(String.valueOf(currentQuote[9])).toString();
            }

            chart.setBidTotal(AppUtil.formatValue(currentQuote[9], 0, 2));


            if (currentQuote[10] > 100000000) {
                new StringBuilder(String.valueOf(currentQuote[10] / 100000000)).append("亿").toString();
            } else if (currentQuote[10] > 10000) {
                new StringBuilder(String.valueOf(currentQuote[10] / 10000)).append("万").toString();
            } else {
                new StringBuilder(String.valueOf(currentQuote[10])).toString();
            }
            chart.setAskTotal(AppUtil.formatValue(currentQuote[10], 0, 2));
            // Index 13 is scaled by 10000, like the other ratio fields. Its colour is its sign
            // relative to zero.
            chart.setOrderRatio(AppUtil.formatScaled(currentQuote[13], 10000, false));
            chart.setOrderRatioColor(AppUtil.compareColor(currentQuote[13], 0L));

            chart.setOrderDiff(new StringBuilder(String.valueOf(currentQuote[14])).toString());


            chart.setOrderDiffColor(AppUtil.compareColor(currentQuote[14], 0L));

            AppUtil.formatValue(currentQuote[7], 0, 0);
            chart.setRiseCount(new StringBuilder(String.valueOf(currentQuote[7])).toString());

            AppUtil.formatValue(currentQuote[15], 0, 0);
            // A negative flat count marks missing data and is shown as "--" rather than as a
            // number.
            chart.setFlatCount(currentQuote[15] < 0 ? "--" : new StringBuilder(String.valueOf(currentQuote[15])).toString());

            AppUtil.formatValue(currentQuote[8], 0, 0);
            chart.setFallCount(new StringBuilder(String.valueOf(currentQuote[8])).toString());
            // In this group, turnover comes from index 31. The other groups read it from index 33.
            chart.setTurnoverRate(AppUtil.formatScaled(currentQuote[31], 10000, false));

            break;

        case 81:
        case 82:
        case 83:
        case 33024:
        case 33280:
        case 33536:
            // The same index positions mean different things here than in the first group. Here
            // 7/8 and 13/14 are a price and volume pair on each side of the book.
            chart.setTurnoverRate(AppUtil.formatScaled(currentQuote[33], 10000, false));

            chart.setDepthPrice6(AppUtil.formatPrice(currentQuote[13], false, true, market, decimals));
            chart.setDepthColor6(AppUtil.compareColor(currentQuote[13], prevClose));

            // resolvePrecision picks the digit count for volumes from flags, the quote and
            // digitCount. It is called again for each field, so all of them use the same inputs.
            chart.setDepthVolume6(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[14], resolvePrecision(flags, currentQuote, 46, digitCount), 0))).toString());
            chart.setDepthPrice1(AppUtil.formatPrice(currentQuote[7], false, true, market, decimals));
            chart.setDepthColor1(AppUtil.compareColor(currentQuote[7], prevClose));
            chart.setDepthVolume1(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[8], resolvePrecision(flags, currentQuote, 46, digitCount), 0))).toString());
            chart.setCurrentVolume(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[27], resolvePrecision(flags, currentQuote, 46, digitCount), 0))).toString());
            break;
        default:
            chart.setDepthPrice6(AppUtil.formatPrice(currentQuote[13], false, true, market, decimals));
            chart.setDepthColor6(AppUtil.compareColor(currentQuote[13], prevClose));
            // Unlike the previous group, volumes here go through formatVolume, not formatDecimal.
            chart.setDepthVolume6(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[14], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice1(AppUtil.formatPrice(currentQuote[7], false, true, market, decimals));
            chart.setDepthColor1(AppUtil.compareColor(currentQuote[7], prevClose));
            chart.setDepthVolume1(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[8], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());

            if (decimals > 70 && decimals > 0x2000) {
                chart.setOrderRatio(AppUtil.formatScaled(currentQuote[31], 10000, false));
                chart.setOrderRatioColor(AppUtil.compareColor(currentQuote[31], 0L));
                chart.setOrderDiff(new StringBuilder(String.valueOf(currentQuote[32] / 100)).toString());
                chart.setOrderDiffColor(chart.getOrderRatioColor());

                // In this branch, volumes and settlement-type prices are shown as raw values
                // divided by 100, with integer truncation. For example, 12,345 shows as "123".
                chart.setVolume(new StringBuilder(String.valueOf(currentQuote[5] / 100)).toString());
                chart.setPositionVolume(new StringBuilder(String.valueOf(currentQuote[9] / 100)).toString());
                chart.setCurrentVolume(new StringBuilder(String.valueOf(currentQuote[27] / 100)).toString());

                chart.setPrevPosition(new StringBuilder(String.valueOf(currentQuote[19] / 100)).toString());
                // Limit prices come from indices 15 and 17 here. The other branch reads them from
                // 35 and 36, so the layouts must not be mixed.
                chart.setLimitUpPrice(new StringBuilder(String.valueOf(AppUtil.formatValue(currentQuote[15], resolvePrecision(flags, currentQuote, 46, digitCount), market))).toString());
                chart.setLimitDownPrice(new StringBuilder(String.valueOf(AppUtil.formatValue(currentQuote[17], resolvePrecision(flags, currentQuote, 46, digitCount), market))).toString());
                chart.setPositionChange(new StringBuilder(String.valueOf(AppUtil.formatDecimal(currentQuote[21], 2, 0))).toString());
                chart.setSettlePrice(new StringBuilder(String.valueOf(currentQuote[22] / 100)).toString());
                chart.setSettlePriceColor(AppUtil.compareColor(currentQuote[22], prevClose));
                chart.setPrevSettlePrice(new StringBuilder(String.valueOf(currentQuote[23] / 100)).toString());
                chart.setPrevSettlePriceColor(AppUtil.compareColor(currentQuote[23], prevClose));
                chart.setReferencePrice(new StringBuilder(String.valueOf(currentQuote[25] / 100)).toString());
                chart.setReferencePriceColor(AppUtil.compareColor(currentQuote[25], prevClose));
                chart.setCurrentVolume(new StringBuilder(String.valueOf(currentQuote[27] / 100)).toString());

            } else {
                // This branch fills a full ten-level book from index pairs. Levels 1–5 and 6–10
                // map to non-contiguous positions: 7/8, 9/10, 11/12, 19/20, 21/22 and 13/14,
                // 15/16, 17/18, 23/24, 25/26.
                chart.setAveragePrice(AppUtil.formatPrice(currentQuote[28], false, true, market, decimals));
                chart.setAveragePriceColor(AppUtil.compareColor(currentQuote[28], prevClose));
                chart.setVolume(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[5], resolvePrecision(flags, currentQuote, 46, digitCount), 2, true))).toString());
                chart.setAmount(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[6], 0, 2, true))).toString());

                // The resolved precision is used as an index into AppUtil.DIVISORS, so it must
                // stay within that array's bounds.
                chart.setCurrentVolume(new StringBuilder(String.valueOf(currentQuote[27] / AppUtil.DIVISORS[resolvePrecision(flags, currentQuote, 46, digitCount)])).toString());

                // Volume ratio, order ratio, turnover and rise speed below are all stored scaled
                // by 10000.
                chart.setVolumeRatio(AppUtil.formatScaled(currentQuote[34], 10000, false));

                chart.setOrderRatio(AppUtil.formatScaled(currentQuote[31], 10000, false));
                chart.setOrderRatioColor(AppUtil.compareColor(currentQuote[31], 0L));
                chart.setOrderDiff(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[32], resolvePrecision(flags, currentQuote, 46, digitCount), 2, true))).toString());
                chart.setOrderDiffColor(AppUtil.compareColor(currentQuote[32], 0L));
                chart.setLimitUpPrice(new StringBuilder(String.valueOf(AppUtil.formatValue(currentQuote[35], resolvePrecision(flags, currentQuote, 46, digitCount), market))).toString());
                chart.setLimitDownPrice(new StringBuilder(String.valueOf(AppUtil.formatValue(currentQuote[36], resolvePrecision(flags, currentQuote, 46, digitCount), market))).toString());

                chart.setDepthPrice10(AppUtil.formatPrice(currentQuote[25], false, true, market, decimals));
                chart.setDepthColor10(AppUtil.compareColor(currentQuote[25], prevClose));
                chart.setDepthVolume10(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[26], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
                chart.setDepthPrice9(AppUtil.formatPrice(currentQuote[23], false, true, market, decimals));
                chart.setDepthColor9(AppUtil.compareColor(currentQuote[23], prevClose));
                chart.setDepthVolume9(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[24], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());

                chart.setDepthPrice8(AppUtil.formatPrice(currentQuote[17], false, true, market, decimals));
                chart.setDepthColor8(AppUtil.compareColor(currentQuote[17], prevClose));
                chart.setDepthVolume8(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[18], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
                chart.setDepthPrice7(AppUtil.formatPrice(currentQuote[15], false, true, market, decimals));
                chart.setDepthColor7(AppUtil.compareColor(currentQuote[15], prevClose));
                chart.setDepthVolume7(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[16], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());

                chart.setDepthPrice2(AppUtil.formatPrice(currentQuote[9], false, true, market, decimals));
                chart.setDepthColor2(AppUtil.compareColor(currentQuote[9], prevClose));
                chart.setDepthVolume2(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[10], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
                chart.setDepthPrice3(AppUtil.formatPrice(currentQuote[11], false, true, market, decimals));
                chart.setDepthColor3(AppUtil.compareColor(currentQuote[11], prevClose));
                chart.setDepthVolume3(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[12], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
                chart.setDepthPrice4(AppUtil.formatPrice(currentQuote[19], false, true, market, decimals));
                chart.setDepthColor4(AppUtil.compareColor(currentQuote[19], prevClose));
                chart.setDepthVolume4(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[20], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
                chart.setDepthPrice5(AppUtil.formatPrice(currentQuote[21], false, true, market, decimals));
                chart.setDepthColor5(AppUtil.compareColor(currentQuote[21], prevClose));
                chart.setDepthVolume5(new StringBuilder(String.valueOf(AppUtil.formatVolume(currentQuote[22], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());

                chart.setTurnoverRate(AppUtil.formatScaled(currentQuote[33], 10000, false));

                chart.setRiseSpeed(AppUtil.formatScaled(currentQuote[38], 10000, false));
                chart.setRiseSpeedColor(AppUtil.compareColor(currentQuote[38], 0L));
                chart.setFinanceRatio(AppUtil.formatDecimal(currentQuote[37], 2, 2));
                // Net assets use 3 digits and earnings per share use 4, matching how each index is
                // scaled.
                chart.setNetAssetPerShare(AppUtil.formatDecimal(currentQuote[39], 3, market));
                chart.setEarningsPerShare(AppUtil.formatDecimal(currentQuote[40], 4, market));
                chart.setEarningsPerShareColor(AppUtil.compareColor(currentQuote[40], 0L));

                // Price-to-earnings only when earnings per share is known
                if (currentQuote[40] != 0)
                    chart.setPeRatio(AppUtil.formatDecimal(currentQuote[4] * 10000 / currentQuote[40], AppUtil.getPriceDigits(decimals), market));
                // Share counts are in 万. Counts over 10,000 are shown with 4 digits under 亿, so
                // 25,000 reads as 2.5亿. Smaller counts keep the 万 suffix.
                chart.setTotalShares(new StringBuilder(String.valueOf(AppUtil.formatValue(currentQuote[41], (currentQuote[41] > 10000 ? 4 : 0), market))).append((currentQuote[41] > 10000 ? "亿" : "万")).toString());
                // Market value multiplies shares, price and 10000 in long arithmetic. It uses the
                // same digit count as PE.
                chart.setTotalMarketValue(AppUtil.formatVolume((currentQuote[41] * currentQuote[4] * 10000), AppUtil.getPriceDigits(decimals), market, true));
                chart.setFloatShares(new StringBuilder(String.valueOf(AppUtil.formatValue(currentQuote[42], (currentQuote[42] > 10000 ? 4 : 0), market))).append((currentQuote[42] > 10000 ? "亿" : "万")).toString());
                chart.setFloatMarketValue(AppUtil.formatVolume((currentQuote[42] * currentQuote[4] * 10000), AppUtil.getPriceDigits(decimals), market, true));
            }
            break;
        }


        // The extra depth array is read as ten price/volume pairs for levels 11–20, so it needs at
        // least 20 elements. When it is null, those levels keep their old values.
        if (extraEntry != null) {
            chart.setDepthPrice11(AppUtil.formatPrice(extraEntry[0], false, true, market, decimals));
            chart.setDepthColor11(AppUtil.compareColor(extraEntry[0], prevClose));
            chart.setDepthVolume11(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[1], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice12(AppUtil.formatPrice(extraEntry[2], false, true, market, decimals));
            chart.setDepthColor12(AppUtil.compareColor(extraEntry[2], prevClose));
            chart.setDepthVolume12(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[3], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice13(AppUtil.formatPrice(extraEntry[4], false, true, market, decimals));
            chart.setDepthColor13(AppUtil.compareColor(extraEntry[4], prevClose));
            chart.setDepthVolume13(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[5], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice14(AppUtil.formatPrice(extraEntry[6], false, true, market, decimals));
            chart.setDepthColor14(AppUtil.compareColor(extraEntry[6], prevClose));
            chart.setDepthVolume14(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[7], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice15(AppUtil.formatPrice(extraEntry[8], false, true, market, decimals));
            chart.setDepthColor15(AppUtil.compareColor(extraEntry[8], prevClose));
            chart.setDepthVolume15(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[9], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice16(AppUtil.formatPrice(extraEntry[10], false, true, market, decimals));
            chart.setDepthColor16(AppUtil.compareColor(extraEntry[10], prevClose));
            chart.setDepthVolume16(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[11], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice17(AppUtil.formatPrice(extraEntry[12], false, true, market, decimals));
            chart.setDepthColor17(AppUtil.compareColor(extraEntry[12], prevClose));
            chart.setDepthVolume17(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[13], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice18(AppUtil.formatPrice(extraEntry[14], false, true, market, decimals));
            chart.setDepthColor18(AppUtil.compareColor(extraEntry[14], prevClose));
            chart.setDepthVolume18(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[15], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice19(AppUtil.formatPrice(extraEntry[16], false, true, market, decimals));
            chart.setDepthColor19(AppUtil.compareColor(extraEntry[16], prevClose));
            chart.setDepthVolume19(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[17], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
            chart.setDepthPrice20(AppUtil.formatPrice(extraEntry[18], false, true, market, decimals));
            chart.setDepthColor20(AppUtil.compareColor(extraEntry[18], prevClose));
            chart.setDepthVolume20(new StringBuilder(String.valueOf(AppUtil.formatVolume(extraEntry[19], resolvePrecision(flags, currentQuote, 46, digitCount), 1, true))).toString());
        }
        return chart;
    }


    // Returns the configured value, or the fallback when it is missing ("-1").
    public String textOrFallback(String key, String constant, String fallback) {
        // A missing key is reported as the string "-1". Any other value, including an empty
        // string, is returned as is.
        String value = getIniValue(key, constant, true);
        return value.equals("-1") ? fallback : value;
    }

    // Joins "key|code," for every valid entry and drops null or "--" entries from the list.
    public String buildFieldString(Vector items) {
        String result = "";
        if (items != null) {
            // Invalid entries are removed from the caller's list during the loop. The index is
            // stepped back after each removal so the element that shifts into the slot is not
            // skipped.
            for (int idx = 0; idx < items.size(); idx++) {
                MatchKey entry = (MatchKey)items.elementAt(idx);
                if (entry != null) {
                    // An entry whose key is "--" is treated as a placeholder and removed, not
                    // joined. Every kept entry adds "key|code,", so the result always ends with a
                    // comma.
                    if (entry.key.equals("--"))
                        items.remove(idx--);
                    else
                        result = new StringBuilder(String.valueOf(result)).append(entry.key).append("|").append(entry.code).append(",").toString();
                } else
                    items.remove(idx--);
            }
            // Strips a single leading comma. A trailing comma is left in place.
            if (result.startsWith(","))
                result = result.substring(1, result.length());
        } else {
            items = new Vector();
        }
        return result;
    }

    // Shows the page's overlay image once, then marks it as shown.
    public synchronized void showPopup(int popupId, int pageId) {
        // Each page shows its overlay only once. pageId must be a valid index into enabledFlags.
        if (!enabledFlags[pageId]) {
            return;
        }

        ImageView imageView = new ImageView(activity);
        imageView.setOnKeyListener(new PopupKeyListener(this));
        imageView.setOnTouchListener(new PopupTouchListener(this));

        // The flag is cleared and saved before the window opens. If showing fails, the overlay is
        // still not offered again.
        enabledFlags[pageId] = false;
        saveFeatures();
        imageView.setImageBitmap(canvasBitmap);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(canvasWidth, canvasHeight));
        // An alpha of 160 out of 255 keeps the overlay translucent over the page.
        imageView.setAlpha(160);
        // The window is focusable, so the key listener on the image can receive the key that
        // dismisses it.
        popupWindow = new PopupWindow(imageView, canvasWidth, canvasHeight, true);

        // Gravity value 17 centres the window. Offsets are zero.
        popupWindow.showAtLocation(imageView, 17, 0, 0);
        // currentPopupId is recorded only after showing. The listeners use it to know which
        // overlay is open.
        currentPopupId = popupId;

        if (popupWindow != null) {
            return;
        }
    }


    /*
     * 按页面号设置 PARAM_INFOSTRING 参数
     */
    public void setParamInfo(int nPageNo, int nType, String[][] P) {
        switch (nPageNo) {
            case 20191:
                AppUtil.setParam("PARAM_INFOSTRING", P[nType][4]);
                break;
            case 20192:
                AppUtil.setParam("PARAM_INFOSTRING", P[nType][4]);
                break;
            case 20193:
                // This page sends a fixed value instead of reading from P.
                AppUtil.setParam("PARAM_INFOSTRING", "56");
                break;
            case 20194:
                AppUtil.setParam("PARAM_INFOSTRING", "");
                break;
            // This page leaves the previous PARAM_INFOSTRING unchanged.
            case 20195:
                break;
            case 20196:
                AppUtil.setParam("PARAM_INFOSTRING", P[nType][4]);
                break;
            case 20197:
                AppUtil.setParam("PARAM_INFOSTRING", P[nType][4]);
                break;
            case 20198:
                AppUtil.setParam("PARAM_INFOSTRING", "");
                break;
            default:
                // Pages 20610–20619 send the self-selected stock list. An empty list is reloaded
                // first so the parameter is not blank.
                if (nPageNo >= 20610 && nPageNo < 20620) {
                    if (AppUtil.isEmptyList(defaultSelfStocks)) {
                        reloadSelfStocks();
                    }
                    AppUtil.setParam("PARAM_INFOSTRING", buildFieldString(defaultSelfStocks));
                } else
                    AppUtil.setParam("PARAM_INFOSTRING", P[nType][4]);
                break;
        }
    }

}
