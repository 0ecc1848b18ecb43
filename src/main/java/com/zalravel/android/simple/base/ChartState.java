/*
 * Keeps every quote value in two maps keyed by a string, one for text and one for colour, so each
 * getter and setter is a one-line lookup or store under a fixed key. Several public names share
 * one key, so a single setter feeds all of them: setLastPrice, for instance, is seen through
 * getLastPrice, getPrice, getText1, lastPrice and latestValue alike. The stock type, price scale,
 * period and two flags are plain public fields outside the maps. Nothing is cleared between
 * quotes, so a key keeps its last value until it is written again.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.AppUtil;

import java.util.HashMap;

/**
 * One quote of a stock as the quote answer fills it (AppState.fillQuoteFields) and the quote
 * views read it: each value as text with its colour. The views ask for a value under several
 * names; the numbered ones are its slots (1 last price, 2 change, 3 change rate, 4 previous
 * close, 5 open, 6 high, 7 low, 8 volume, 9 amount, 10 and 11 the bid and ask totals, 12 and
 * 13 the order ratio and difference). The order book: depth 1 to 5 are buy 1 to 5, 6 to 10
 * sell 1 to 5, 11 to 15 buy 6 to 10 and 16 to 20 sell 6 to 10. A value never set reads as ""
 * and its colour as 0; the amount's colour and the plain one (the close and time of a head),
 * which the quote never sets, are the text colour.
 */
public class ChartState {
	/**
	 * Text by key. putText turns null into "", so a view can call length() on any getter's result
	 * without a null check.
	 */
	private final HashMap<String, String> texts = new HashMap<String, String>();
	/**
	 * Colours by key, boxed as Integer. color() unboxes them and turns a missing key into 0, which
	 * as an Android colour int is fully transparent.
	 */
	private final HashMap<String, Integer> colors = new HashMap<String, Integer>();
	{
		// This block runs during construction after both maps exist, because instance initializers
		// run in textual order; moving it above the map declarations would hit a null map. The
		// value of AppUtil.defaultTextColor at that moment is copied in, so a later change to it
		// does not reach an object already built.
		putColor("amount", AppUtil.defaultTextColor);
		putColor("plain", AppUtil.defaultTextColor);
	}
	/**
	 * Kept as a field rather than in the maps. It is written by setStockType and also by
	 * setCode(int), and read back by getKind, getMarketType, getTradeKind, getType and
	 * getStockType.
	 */
	public int stockType;
	/**
	 * No setter in this class writes it; callers assign the public field directly, and
	 * getPriceScale returns it unchanged.
	 */
	public int priceScale;
	public int period;
	/**
	 * When true, hasLevel2 and hasTenLevels report false even if the deeper book levels hold text.
	 */
	public boolean fiveGears;
	public boolean ready;

	private void putText(String key, String value) {
		// Because null becomes "" here, a setter called with null clears the value to the same
		// empty text that a never-set key reads as.
		texts.put(key, value == null ? "" : value);
	}

	private void putColor(String key, int value) {
		// The int is autoboxed, and a later put under the same key replaces it.
		colors.put(key, value);
	}

	private String text(String key) {
		// A key no setter has written gives null from the map, and the next line turns that into
		// "", so views always receive a string.
		String v = texts.get(key);
		return v == null ? "" : v;
	}

	private int color(String key) {
		// Unboxing a null Integer would throw, so the missing case is handled before v is returned
		// as an int.
		Integer v = colors.get(key);
		return v == null ? 0 : v;
	}

	/**
	 * Reads the slot filled by setAmount; getAmount, getAmountText, getAmountValue, getText9,
	 * getTurnover and totalAmount all return this same text.
	 */
	public String amount() {
		return text("amount");
	}

	/**
	 * Uses the same key as getAmountColor, getColor9 and totalAmountColor, so all four always
	 * agree.
	 */
	public int amountColor() {
		return color("amount");
	}

	public String amplitude() {
		return text("amplitude");
	}

	public int amplitudeColor() {
		return color("amplitude");
	}

	/**
	 * Asks are stored from depth 6 upward, so the first ask's colour sits under depthPrice6. It is
	 * written by setDepthColor6 and shared with getSellColor1 and getSellPriceColor.
	 */
	public int askColor1() {
		return color("depthPrice6");
	}

	public int askColor2() {
		return color("depthPrice7");
	}

	public int askColor3() {
		return color("depthPrice8");
	}

	public int askColor4() {
		return color("depthPrice9");
	}

	public int askColor5() {
		return color("depthPrice10");
	}

	/**
	 * Sell 1 lives at depth 6, so this returns whatever setDepthPrice6 stored, the same text as
	 * getSellPrice1 and getSellPrice.
	 */
	public String askPrice1() {
		return text("depthPrice6");
	}

	public String askPrice2() {
		return text("depthPrice7");
	}

	public String askPrice3() {
		return text("depthPrice8");
	}

	public String askPrice4() {
		return text("depthPrice9");
	}

	/**
	 * Depth 10 is sell 5, the last of the first five asks; sell 6 jumps to depth 16, not 11.
	 */
	public String askPrice5() {
		return text("depthPrice10");
	}

	/**
	 * There is no depthVolume colour key, so the only colour for this level is the one stored
	 * under depthPrice6.
	 */
	public String askVolume1() {
		return text("depthVolume6");
	}

	public String askVolume2() {
		return text("depthVolume7");
	}

	public String askVolume3() {
		return text("depthVolume8");
	}

	public String askVolume4() {
		return text("depthVolume9");
	}

	public String askVolume5() {
		return text("depthVolume10");
	}

	/**
	 * avgPrice, getAverage and getAveragePrice all read the one "averagePrice" key that
	 * setAveragePrice writes.
	 */
	public String avgPrice() {
		return text("averagePrice");
	}

	public int avgPriceColor() {
		return color("averagePrice");
	}

	/**
	 * Buy 1 is depth 1, so bid colours use the same index as the depth setters: setDepthColor1
	 * feeds bidColor1, getBuyColor1 and getBuyPriceColor.
	 */
	public int bidColor1() {
		return color("depthPrice1");
	}

	public int bidColor2() {
		return color("depthPrice2");
	}

	public int bidColor3() {
		return color("depthPrice3");
	}

	public int bidColor4() {
		return color("depthPrice4");
	}

	public int bidColor5() {
		return color("depthPrice5");
	}

	public String bidPrice1() {
		return text("depthPrice1");
	}

	public String bidPrice2() {
		return text("depthPrice2");
	}

	public String bidPrice3() {
		return text("depthPrice3");
	}

	public String bidPrice4() {
		return text("depthPrice4");
	}

	/**
	 * bidPrice5 and bidVolume5 end the first five bids; buy 6 continues at depth 11, after the
	 * five asks at depths 6 to 10.
	 */
	public String bidPrice5() {
		return text("depthPrice5");
	}

	public String bidVolume1() {
		return text("depthVolume1");
	}

	public String bidVolume2() {
		return text("depthVolume2");
	}

	public String bidVolume3() {
		return text("depthVolume3");
	}

	public String bidVolume4() {
		return text("depthVolume4");
	}

	public String bidVolume5() {
		return text("depthVolume5");
	}

	/**
	 * changeValue, getChange, getChangeText, getText2 and upDownValue all read "change". Both
	 * setChange and setChangeText write that key, so whichever ran last wins.
	 */
	public String changeValue() {
		return text("change");
	}

	public int changeValueColor() {
		return color("change");
	}

	/**
	 * fallCount, getFallCount and getDownCount share "fallCount", which both setFallCount and
	 * setFallText write.
	 */
	public String fallCount() {
		return text("fallCount");
	}

	public int fallCountColor() {
		return color("fallCount");
	}

	/**
	 * flatCount, getFlatCount and getUnchangedCount share this key, which setFlatCount writes.
	 */
	public String flatCount() {
		return text("flatCount");
	}

	public int flatCountColor() {
		return color("flatCount");
	}

	public String getAmount() {
		return text("amount");
	}

	public int getAmountColor() {
		return color("amount");
	}

	public String getAmountText() {
		return text("amount");
	}

	public String getAmountValue() {
		return text("amount");
	}

	public String getAmplitude() {
		return text("amplitude");
	}

	public int getAmplitudeColor() {
		return color("amplitude");
	}

	public String getAverage() {
		return text("averagePrice");
	}

	public int getAverageColor() {
		return color("averagePrice");
	}

	public String getAverageIndex() {
		return text("averageIndex");
	}

	public int getAverageIndexColor() {
		return color("averageIndex");
	}

	public String getAveragePrice() {
		return text("averagePrice");
	}

	public int getAveragePriceColor() {
		return color("averagePrice");
	}

	public int getBuyColor1() {
		return color("depthPrice1");
	}

	/**
	 * Buy 10 is depth 15. Buys 6 to 10 sit at depths 11 to 15, so buy n for n of 6 or more is at
	 * depth n + 5; for n = 10 that gives 15.
	 */
	public int getBuyColor10() {
		return color("depthPrice15");
	}

	public int getBuyColor2() {
		return color("depthPrice2");
	}

	public int getBuyColor3() {
		return color("depthPrice3");
	}

	public int getBuyColor4() {
		return color("depthPrice4");
	}

	public int getBuyColor5() {
		return color("depthPrice5");
	}

	/**
	 * Buy 6 maps to depth 11 by the n + 5 rule, so setDepthColor11 sets this colour.
	 */
	public int getBuyColor6() {
		return color("depthPrice11");
	}

	public int getBuyColor7() {
		return color("depthPrice12");
	}

	public int getBuyColor8() {
		return color("depthPrice13");
	}

	/**
	 * With no number, this is the first bid: the same text as getBuyPrice1 and bidPrice1.
	 */
	public String getBuyPrice() {
		return text("depthPrice1");
	}

	public String getBuyPrice1() {
		return text("depthPrice1");
	}

	public String getBuyPrice10() {
		return text("depthPrice15");
	}

	public String getBuyPrice2() {
		return text("depthPrice2");
	}

	public String getBuyPrice3() {
		return text("depthPrice3");
	}

	public String getBuyPrice4() {
		return text("depthPrice4");
	}

	public String getBuyPrice5() {
		return text("depthPrice5");
	}

	public String getBuyPrice6() {
		return text("depthPrice11");
	}

	public String getBuyPrice7() {
		return text("depthPrice12");
	}

	public String getBuyPrice8() {
		return text("depthPrice13");
	}

	/**
	 * Buy 9 maps to depth 14 (9 + 5), which setDepthPrice14 fills.
	 */
	public String getBuyPrice9() {
		return text("depthPrice14");
	}

	public int getBuyPriceColor() {
		return color("depthPrice1");
	}

	public String getBuyVolume1() {
		return text("depthVolume1");
	}

	public String getBuyVolume10() {
		return text("depthVolume15");
	}

	public String getBuyVolume2() {
		return text("depthVolume2");
	}

	public String getBuyVolume3() {
		return text("depthVolume3");
	}

	public String getBuyVolume4() {
		return text("depthVolume4");
	}

	public String getBuyVolume5() {
		return text("depthVolume5");
	}

	public String getBuyVolume6() {
		return text("depthVolume11");
	}

	public String getBuyVolume7() {
		return text("depthVolume12");
	}

	public String getBuyVolume8() {
		return text("depthVolume13");
	}

	/**
	 * Volumes follow the same map as prices, so buy 9's volume is depthVolume14, written by
	 * setDepthVolume14.
	 */
	public String getBuyVolume9() {
		return text("depthVolume14");
	}

	public String getChange() {
		return text("change");
	}

	public int getChangeColor() {
		return color("change");
	}

	/**
	 * getChangePercent, getChangeRate, getChangeRateText, getText3 and upDownRate all read
	 * "changePercent", which setChangePercent writes.
	 */
	public String getChangePercent() {
		return text("changePercent");
	}

	public String getChangeRate() {
		return text("changePercent");
	}

	public int getChangeRateColor() {
		return color("changePercent");
	}

	public String getChangeRateText() {
		return text("changePercent");
	}

	public String getChangeText() {
		return text("change");
	}

	/**
	 * getCirculatingValue and getFloatMarketCap both read "floatMarketValue", which
	 * setFloatMarketValue writes.
	 */
	public String getCirculatingValue() {
		return text("floatMarketValue");
	}

	/**
	 * The close getters read the previous close, not the day's last price; setPrevCloseColor sets
	 * this colour, which getColor4 and prevCloseColor also return.
	 */
	public int getCloseColor() {
		return color("prevClose");
	}

	/**
	 * getCloseText, getPreClose, getPrevClose, getText4 and prevClose all return what setPrevClose
	 * stored.
	 */
	public String getCloseText() {
		return text("prevClose");
	}

	/**
	 * getCode and getStockCode both read "stockCode", which setCode(String) and setStockCode
	 * write; setCode(int) goes to stockType instead.
	 */
	public String getCode() {
		return text("stockCode");
	}

	/**
	 * getColor1 returns the same value as getLastColor, getLatestColor, getPriceColor,
	 * lastPriceColor and latestValueColor, all set by setLastPriceColor.
	 */
	public int getColor1() {
		return color("lastPrice");
	}

	public int getColor10() {
		return color("bidTotal");
	}

	public int getColor11() {
		return color("askTotal");
	}

	public int getColor12() {
		return color("orderRatio");
	}

	public int getColor13() {
		return color("orderDiff");
	}

	public int getColor14() {
		return color("text14");
	}

	public int getColor15() {
		return color("text15");
	}

	public int getColor16() {
		return color("text16");
	}

	public int getColor17() {
		return color("text17");
	}

	public int getColor18() {
		return color("text18");
	}

	public int getColor19() {
		return color("text19");
	}

	/**
	 * Slot 2 reads the colour that setChangeColor writes, the same value as getChangeColor and
	 * upDownColor.
	 */
	public int getColor2() {
		return color("change");
	}

	public int getColor20() {
		return color("text20");
	}

	public int getColor21() {
		return color("text21");
	}

	public int getColor22() {
		return color("text22");
	}

	public int getColor23() {
		return color("text23");
	}

	public int getColor24() {
		return color("text24");
	}

	public int getColor25() {
		return color("text25");
	}

	public int getColor26() {
		return color("text26");
	}

	public int getColor27() {
		return color("text27");
	}

	public int getColor28() {
		return color("text28");
	}

	public int getColor29() {
		return color("text29");
	}

	/**
	 * Slot 3 reads the colour that setChangePercentColor writes, shared with getChangeRateColor
	 * and upDownRateColor.
	 */
	public int getColor3() {
		return color("changePercent");
	}

	public int getColor30() {
		return color("text30");
	}

	public int getColor31() {
		return color("text31");
	}

	public int getColor32() {
		return color("text32");
	}

	public int getColor33() {
		return color("text33");
	}

	public int getColor34() {
		return color("text34");
	}

	public int getColor35() {
		return color("text35");
	}

	public int getColor36() {
		return color("text36");
	}

	public int getColor37() {
		return color("text37");
	}

	public int getColor38() {
		return color("text38");
	}

	public int getColor39() {
		return color("text39");
	}

	/**
	 * Slot 4 shares the previous-close colour with getCloseColor, getPrevCloseColor and
	 * prevCloseColor.
	 */
	public int getColor4() {
		return color("prevClose");
	}

	public int getColor40() {
		return color("text40");
	}

	public int getColor41() {
		return color("text41");
	}

	public int getColor42() {
		return color("text42");
	}

	public int getColor43() {
		return color("text43");
	}

	public int getColor44() {
		return color("text44");
	}

	/**
	 * Slot 5 reads the colour that setOpenPriceColor writes, shared with getOpenColor,
	 * openPriceColor and openValueColor.
	 */
	public int getColor5() {
		return color("openPrice");
	}

	/**
	 * Slot 6 reads the colour that setHighPriceColor writes, shared with getHighColor and
	 * highPriceColor.
	 */
	public int getColor6() {
		return color("highPrice");
	}

	/**
	 * Slot 7 reads the colour that setLowPriceColor writes, shared with getLowColor and
	 * lowPriceColor.
	 */
	public int getColor7() {
		return color("lowPrice");
	}

	public int getColor8() {
		return color("volume");
	}

	public int getColor9() {
		return color("amount");
	}

	public String getContractUnit() {
		return text("contractUnit");
	}

	public int getContractUnitColor() {
		return color("contractUnit");
	}

	public String getCurrentVolume() {
		return text("currentVolume");
	}

	public String getDailyIncrease() {
		return text("dailyIncrease");
	}

	public String getDownCount() {
		return text("fallCount");
	}

	public int getDownCountColor() {
		return color("fallCount");
	}

	/**
	 * getDynamicPe and getPeRatio return the same "peRatio" text from setPeRatio; getStaticPe
	 * reads the separate "staticPe" key.
	 */
	public String getDynamicPe() {
		return text("peRatio");
	}

	/**
	 * getEntrustBuy and getText10 read "bidTotal" from setBidTotal; getEntrustSell and getText11
	 * read "askTotal" from setAskTotal.
	 */
	public String getEntrustBuy() {
		return text("bidTotal");
	}

	/**
	 * getEntrustDiff, getOrderDiff and getText13 share "orderDiff"; getEntrustRatio, getOrderRatio
	 * and getText12 share "orderRatio".
	 */
	public String getEntrustDiff() {
		return text("orderDiff");
	}

	public String getEntrustRatio() {
		return text("orderRatio");
	}

	public String getEntrustSell() {
		return text("askTotal");
	}

	public String getExpiryDate() {
		return text("expiryDate");
	}

	public int getExpiryDateColor() {
		return color("expiryDate");
	}

	public String getExtraChange() {
		return text("extraChange");
	}

	public String getExtraInfo() {
		return text("extraInfo");
	}

	public String getExtraTitle() {
		return text("extraTitle");
	}

	public String getFallCount() {
		return text("fallCount");
	}

	public int getFallCountColor() {
		return color("fallCount");
	}

	public String getFlagString() {
		return text("flag");
	}

	public String getFlatCount() {
		return text("flatCount");
	}

	public int getFlatCountColor() {
		return color("flatCount");
	}

	public String getFloatMarketCap() {
		return text("floatMarketValue");
	}

	public String getFloatShares() {
		return text("floatShares");
	}

	/**
	 * getHigh, getHighPrice, getHighText, getText6 and highPrice all return what setHighPrice
	 * stored.
	 */
	public String getHigh() {
		return text("highPrice");
	}

	public int getHighColor() {
		return color("highPrice");
	}

	public String getHighPrice() {
		return text("highPrice");
	}

	public String getHighText() {
		return text("highPrice");
	}

	public String getIncomePerTenThousand() {
		return text("incomePerTenThousand");
	}

	public String getIncomeValue() {
		return text("incomeValue");
	}

	public String getInnerVolume() {
		return text("innerVolume");
	}

	public int getInnerVolumeColor() {
		return color("innerVolume");
	}

	public int getIntValue0() {
		return color("int0");
	}

	public int getIntValue1() {
		return color("int1");
	}

	public int getIntValue10() {
		return color("int10");
	}

	public int getIntValue11() {
		return color("int11");
	}

	public int getIntValue12() {
		return color("int12");
	}

	public int getIntValue13() {
		return color("int13");
	}

	public int getIntValue14() {
		return color("int14");
	}

	public int getIntValue15() {
		return color("int15");
	}

	public int getIntValue16() {
		return color("int16");
	}

	public int getIntValue17() {
		return color("int17");
	}

	public int getIntValue2() {
		return color("int2");
	}

	public int getIntValue3() {
		return color("int3");
	}

	public int getIntValue4() {
		return color("int4");
	}

	public int getIntValue5() {
		return color("int5");
	}

	public int getIntValue6() {
		return color("int6");
	}

	public int getIntValue7() {
		return color("int7");
	}

	public int getIntValue8() {
		return color("int8");
	}

	public int getIntValue9() {
		return color("int9");
	}

	public String getKey() {
		return text("key");
	}

	/**
	 * The stock type is returned under five names from the stockType field; each gives 0 until
	 * setStockType or setCode(int) runs.
	 */
	public int getKind() {
		return stockType;
	}

	public int getLastColor() {
		return color("lastPrice");
	}

	public String getLastPrice() {
		return text("lastPrice");
	}

	public int getLatestColor() {
		return color("lastPrice");
	}

	public String getLatestPrice() {
		return text("lastPrice");
	}

	public String getLeadIndex() {
		return text("leadIndex");
	}

	public int getLeadIndexColor() {
		return color("leadIndex");
	}

	/**
	 * getLimitDown and limitDown read "limitDownPrice" from setLimitDownPrice. setLimitPrice
	 * stores under the separate key "limitPrice", so it changes neither limit getter.
	 */
	public String getLimitDown() {
		return text("limitDownPrice");
	}

	public String getLimitUp() {
		return text("limitUpPrice");
	}

	/**
	 * getLow, getLowPrice, getLowText, getText7 and lowPrice all return what setLowPrice stored.
	 */
	public String getLow() {
		return text("lowPrice");
	}

	public int getLowColor() {
		return color("lowPrice");
	}

	public String getLowPrice() {
		return text("lowPrice");
	}

	public String getLowText() {
		return text("lowPrice");
	}

	public String getMarketPe() {
		return text("marketPe");
	}

	public int getMarketType() {
		return stockType;
	}

	public int getMonthChangeColor() {
		return color("monthChange");
	}

	public String getMonthChangeText() {
		return text("monthChangeText");
	}

	/**
	 * getName and getStockName read "stockName", which setName and setStockName both write.
	 */
	public String getName() {
		return text("stockName");
	}

	public String getNetAsset() {
		return text("netAssetPerShare");
	}

	public String getNumericValue0() {
		return text("numericValue0");
	}

	public String getNumericValue1() {
		return text("numericValue1");
	}

	public String getNumericValue10() {
		return text("numericValue10");
	}

	public String getNumericValue11() {
		return text("numericValue11");
	}

	public String getNumericValue12() {
		return text("numericValue12");
	}

	public String getNumericValue13() {
		return text("numericValue13");
	}

	public String getNumericValue14() {
		return text("numericValue14");
	}

	public String getNumericValue15() {
		return text("numericValue15");
	}

	public String getNumericValue16() {
		return text("numericValue16");
	}

	public String getNumericValue17() {
		return text("numericValue17");
	}

	public String getNumericValue18() {
		return text("numericValue18");
	}

	public String getNumericValue19() {
		return text("numericValue19");
	}

	public String getNumericValue2() {
		return text("numericValue2");
	}

	public String getNumericValue3() {
		return text("numericValue3");
	}

	public String getNumericValue4() {
		return text("numericValue4");
	}

	public String getNumericValue5() {
		return text("numericValue5");
	}

	public String getNumericValue6() {
		return text("numericValue6");
	}

	public String getNumericValue7() {
		return text("numericValue7");
	}

	public String getNumericValue8() {
		return text("numericValue8");
	}

	public String getNumericValue9() {
		return text("numericValue9");
	}

	/**
	 * getOpen, getOpenPrice, getOpenText, getText5, openPrice and openValue all read the text that
	 * setOpenPrice stores.
	 */
	public String getOpen() {
		return text("openPrice");
	}

	public int getOpenColor() {
		return color("openPrice");
	}

	/**
	 * Open interest is kept under "positionVolume" and filled by setPositionVolume;
	 * setPrevPosition and setPositionChange write other keys.
	 */
	public String getOpenInterest() {
		return text("positionVolume");
	}

	public int getOpenInterestColor() {
		return color("positionVolume");
	}

	public String getOpenPrice() {
		return text("openPrice");
	}

	public String getOpenText() {
		return text("openPrice");
	}

	public String getOrderDiff() {
		return text("orderDiff");
	}

	public int getOrderDiffColor() {
		return color("orderDiff");
	}

	public String getOrderRatio() {
		return text("orderRatio");
	}

	public int getOrderRatioColor() {
		return color("orderRatio");
	}

	/**
	 * getOuterVolume and outerVolume read what setOuterVolume stored; setInOutVolume writes a
	 * separate "inOutVolume" key.
	 */
	public String getOuterVolume() {
		return text("outerVolume");
	}

	public int getOuterVolumeColor() {
		return color("outerVolume");
	}

	public String getPeRatio() {
		return text("peRatio");
	}

	public int getPeRatioColor() {
		return color("peRatio");
	}

	/**
	 * getPlainColor and getTextColor are the same lookup, so they always agree.
	 */
	public int getPlainColor() {
		return color("plain");
	}

	public String getPreClose() {
		return text("prevClose");
	}

	public String getPrevClose() {
		return text("prevClose");
	}

	public int getPrevCloseColor() {
		return color("prevClose");
	}

	/**
	 * getPrice, getPriceText and getText1 read the last price, which setLastPrice and setPriceText
	 * both write.
	 */
	public String getPrice() {
		return text("lastPrice");
	}

	public int getPriceColor() {
		return color("lastPrice");
	}

	/**
	 * Returns 0 unless a caller has assigned the public priceScale field.
	 */
	public int getPriceScale() {
		return priceScale;
	}

	public String getPriceText() {
		return text("lastPrice");
	}

	public String getRemainingDays() {
		return text("remainingDays");
	}

	public int getRemainingDaysColor() {
		return color("remainingDays");
	}

	/**
	 * getRiseCount, getUpCount and riseCount share "riseCount", which setRiseCount and setRiseText
	 * both write; its colour comes from setRiseColor.
	 */
	public String getRiseCount() {
		return text("riseCount");
	}

	public int getRiseCountColor() {
		return color("riseCount");
	}

	public int getSectorChangeColor() {
		return color("sectorChange");
	}

	public String getSectorChangeText() {
		return text("sectorChangeText");
	}

	public String getSectorCode() {
		return text("sectorCode");
	}

	/**
	 * setBlockInfo writes this "sectorName" key.
	 */
	public String getSectorName() {
		return text("sectorName");
	}

	public int getSellColor1() {
		return color("depthPrice6");
	}

	/**
	 * Sell 10 is depth 20, the last of the 20 levels. Sell n for n of 6 or more sits at depth n +
	 * 10, so 10 gives 20.
	 */
	public int getSellColor10() {
		return color("depthPrice20");
	}

	public int getSellColor2() {
		return color("depthPrice7");
	}

	public int getSellColor3() {
		return color("depthPrice8");
	}

	public int getSellColor4() {
		return color("depthPrice9");
	}

	public int getSellColor5() {
		return color("depthPrice10");
	}

	/**
	 * Sell 6 is depth 16 (6 + 10), one past the block of buys 6 to 10 at depths 11 to 15.
	 */
	public int getSellColor6() {
		return color("depthPrice16");
	}

	public int getSellColor7() {
		return color("depthPrice17");
	}

	public int getSellColor8() {
		return color("depthPrice18");
	}

	/**
	 * With no number, this is the first ask, depth 6, the same text as getSellPrice1 and
	 * askPrice1.
	 */
	public String getSellPrice() {
		return text("depthPrice6");
	}

	public String getSellPrice1() {
		return text("depthPrice6");
	}

	public String getSellPrice10() {
		return text("depthPrice20");
	}

	public String getSellPrice2() {
		return text("depthPrice7");
	}

	public String getSellPrice3() {
		return text("depthPrice8");
	}

	public String getSellPrice4() {
		return text("depthPrice9");
	}

	public String getSellPrice5() {
		return text("depthPrice10");
	}

	public String getSellPrice6() {
		return text("depthPrice16");
	}

	public String getSellPrice7() {
		return text("depthPrice17");
	}

	public String getSellPrice8() {
		return text("depthPrice18");
	}

	/**
	 * Sell 9 maps to depth 19 (9 + 10), which setDepthPrice19 fills.
	 */
	public String getSellPrice9() {
		return text("depthPrice19");
	}

	public int getSellPriceColor() {
		return color("depthPrice6");
	}

	public String getSellVolume1() {
		return text("depthVolume6");
	}

	/**
	 * Volumes use the same numbering as prices, so sell 10's volume is depthVolume20, written by
	 * setDepthVolume20.
	 */
	public String getSellVolume10() {
		return text("depthVolume20");
	}

	public String getSellVolume2() {
		return text("depthVolume7");
	}

	public String getSellVolume3() {
		return text("depthVolume8");
	}

	public String getSellVolume4() {
		return text("depthVolume9");
	}

	public String getSellVolume5() {
		return text("depthVolume10");
	}

	public String getSellVolume6() {
		return text("depthVolume16");
	}

	public String getSellVolume7() {
		return text("depthVolume17");
	}

	public String getSellVolume8() {
		return text("depthVolume18");
	}

	public String getSellVolume9() {
		return text("depthVolume19");
	}

	public String getSevenDayYield() {
		return text("sevenDayYield");
	}

	public String getStaticPe() {
		return text("staticPe");
	}

	public String getStockCode() {
		return text("stockCode");
	}

	public String getStockName() {
		return text("stockName");
	}

	/**
	 * Same field as getKind, getMarketType, getTradeKind and getType.
	 */
	public int getStockType() {
		return stockType;
	}

	public String getStrikePrice() {
		return text("strikePrice");
	}

	public int getStrikePriceColor() {
		return color("strikePrice");
	}

	/**
	 * getText1 to getText13 reach the same keys as the named getters, so getText1 always equals
	 * getLastPrice.
	 */
	public String getText1() {
		return text("lastPrice");
	}

	public String getText10() {
		return text("bidTotal");
	}

	public String getText11() {
		return text("askTotal");
	}

	public String getText12() {
		return text("orderRatio");
	}

	public String getText13() {
		return text("orderDiff");
	}

	public String getText14() {
		return text("text14");
	}

	public String getText15() {
		return text("text15");
	}

	public String getText16() {
		return text("text16");
	}

	public String getText17() {
		return text("text17");
	}

	public String getText18() {
		return text("text18");
	}

	public String getText19() {
		return text("text19");
	}

	public String getText2() {
		return text("change");
	}

	public String getText20() {
		return text("text20");
	}

	public String getText21() {
		return text("text21");
	}

	public String getText22() {
		return text("text22");
	}

	public String getText23() {
		return text("text23");
	}

	public String getText24() {
		return text("text24");
	}

	public String getText25() {
		return text("text25");
	}

	public String getText26() {
		return text("text26");
	}

	public String getText27() {
		return text("text27");
	}

	public String getText28() {
		return text("text28");
	}

	public String getText29() {
		return text("text29");
	}

	public String getText3() {
		return text("changePercent");
	}

	public String getText30() {
		return text("text30");
	}

	public String getText31() {
		return text("text31");
	}

	public String getText32() {
		return text("text32");
	}

	public String getText33() {
		return text("text33");
	}

	public String getText34() {
		return text("text34");
	}

	public String getText35() {
		return text("text35");
	}

	public String getText36() {
		return text("text36");
	}

	public String getText37() {
		return text("text37");
	}

	public String getText38() {
		return text("text38");
	}

	public String getText39() {
		return text("text39");
	}

	public String getText4() {
		return text("prevClose");
	}

	public String getText40() {
		return text("text40");
	}

	public String getText41() {
		return text("text41");
	}

	public String getText42() {
		return text("text42");
	}

	public String getText43() {
		return text("text43");
	}

	public String getText44() {
		return text("text44");
	}

	public String getText45() {
		return text("text45");
	}

	public String getText46() {
		return text("text46");
	}

	public String getText47() {
		return text("text47");
	}

	public String getText48() {
		return text("text48");
	}

	public String getText49() {
		return text("text49");
	}

	public String getText5() {
		return text("openPrice");
	}

	public String getText50() {
		return text("text50");
	}

	public String getText51() {
		return text("text51");
	}

	public String getText52() {
		return text("text52");
	}

	public String getText53() {
		return text("text53");
	}

	public String getText54() {
		return text("text54");
	}

	public String getText55() {
		return text("text55");
	}

	public String getText56() {
		return text("text56");
	}

	public String getText57() {
		return text("text57");
	}

	public String getText58() {
		return text("text58");
	}

	public String getText59() {
		return text("text59");
	}

	public String getText6() {
		return text("highPrice");
	}

	public String getText60() {
		return text("text60");
	}

	public String getText61() {
		return text("text61");
	}

	public String getText62() {
		return text("text62");
	}

	public String getText63() {
		return text("text63");
	}

	public String getText64() {
		return text("text64");
	}

	public String getText65() {
		return text("text65");
	}

	public String getText7() {
		return text("lowPrice");
	}

	/**
	 * Slot 8 reads the same text as getVolume, getVolumeText, totalVolume and volume.
	 */
	public String getText8() {
		return text("volume");
	}

	public String getText9() {
		return text("amount");
	}

	public int getTextColor() {
		return color("plain");
	}

	public String getTextValue0() {
		return text("textValue0");
	}

	public String getTextValue1() {
		return text("textValue1");
	}

	public String getTextValue10() {
		return text("textValue10");
	}

	public String getTextValue11() {
		return text("textValue11");
	}

	public String getTextValue12() {
		return text("textValue12");
	}

	public String getTextValue13() {
		return text("textValue13");
	}

	public String getTextValue14() {
		return text("textValue14");
	}

	public String getTextValue15() {
		return text("textValue15");
	}

	public String getTextValue16() {
		return text("textValue16");
	}

	public String getTextValue17() {
		return text("textValue17");
	}

	public String getTextValue18() {
		return text("textValue18");
	}

	public String getTextValue19() {
		return text("textValue19");
	}

	public String getTextValue2() {
		return text("textValue2");
	}

	public String getTextValue3() {
		return text("textValue3");
	}

	public String getTextValue4() {
		return text("textValue4");
	}

	public String getTextValue5() {
		return text("textValue5");
	}

	public String getTextValue6() {
		return text("textValue6");
	}

	public String getTextValue7() {
		return text("textValue7");
	}

	public String getTextValue8() {
		return text("textValue8");
	}

	public String getTextValue9() {
		return text("textValue9");
	}

	/**
	 * getTimeText reads "time" from setTime; setUpdateTime stores under "updateTime", so it leaves
	 * this text unchanged.
	 */
	public String getTimeText() {
		return text("time");
	}

	/**
	 * getTotalMarketCap and getTotalValue both read "totalMarketValue", which setTotalMarketValue
	 * writes.
	 */
	public String getTotalMarketCap() {
		return text("totalMarketValue");
	}

	public String getTotalShares() {
		return text("totalShares");
	}

	public String getTotalValue() {
		return text("totalMarketValue");
	}

	public int getTradeKind() {
		return stockType;
	}

	/**
	 * getTurnover returns the traded amount under the "amount" key, while getTurnoverRate reads
	 * the separate "turnoverRate" key from setTurnoverRate.
	 */
	public String getTurnover() {
		return text("amount");
	}

	public String getTurnoverRate() {
		return text("turnoverRate");
	}

	public int getTurnoverRateColor() {
		return color("turnoverRate");
	}

	public int getType() {
		return stockType;
	}

	public String getUnchangedCount() {
		return text("flatCount");
	}

	public String getUpCount() {
		return text("riseCount");
	}

	public int getUpCountColor() {
		return color("riseCount");
	}

	/**
	 * getVolume, getVolumeText, getText8, totalVolume and volume all read the text that setVolume
	 * stores.
	 */
	public String getVolume() {
		return text("volume");
	}

	public int getVolumeColor() {
		return color("volume");
	}

	public String getVolumeRatio() {
		return text("volumeRatio");
	}

	public String getVolumeText() {
		return text("volume");
	}

	public int getWeekChangeColor() {
		return color("weekChange");
	}

	public String getWeekChangeText() {
		return text("weekChangeText");
	}

	/**
	 * True only when fiveGears is false and buy 6 (depth 11) holds non-empty text. For example,
	 * depthPrice11 "10.52" with fiveGears false gives true, and setting fiveGears true gives false
	 * whatever the book holds. Only depth 11 is tested, so text at sells 6 to 10 alone does not
	 * count.
	 */
	public boolean hasLevel2() {
		return !fiveGears && text("depthPrice11").length() > 0;
	}

	/**
	 * Runs the same test as hasLevel2, so the two always agree.
	 */
	public boolean hasTenLevels() {
		return !fiveGears && text("depthPrice11").length() > 0;
	}

	public String highPrice() {
		return text("highPrice");
	}

	public int highPriceColor() {
		return color("highPrice");
	}

	/** The quote record's inner volume (内盘, shares) as the answer sends it. */
	public String inOutVolume() {
		return text("inOutVolume");
	}

	/**
	 * innerVolume and getInnerVolume read what setInnerVolume stored, a key separate from
	 * inOutVolume.
	 */
	public String innerVolume() {
		return text("innerVolume");
	}

	public int innerVolumeColor() {
		return color("innerVolume");
	}

	public boolean isFlagged() {
		return text("flag").length() > 0;
	}

	public String lastPrice() {
		return text("lastPrice");
	}

	public int lastPriceColor() {
		return color("lastPrice");
	}

	public String latestValue() {
		return text("lastPrice");
	}

	public int latestValueColor() {
		return color("lastPrice");
	}

	public String limitDown() {
		return text("limitDownPrice");
	}

	public int limitDownColor() {
		return color("limitDownPrice");
	}

	/**
	 * limitUp and getLimitUp read "limitUpPrice", which setLimitUpPrice writes.
	 */
	public String limitUp() {
		return text("limitUpPrice");
	}

	public int limitUpColor() {
		return color("limitUpPrice");
	}

	public String lowPrice() {
		return text("lowPrice");
	}

	public int lowPriceColor() {
		return color("lowPrice");
	}

	/**
	 * openInterest and getOpenInterest both return the positionVolume text.
	 */
	public String openInterest() {
		return text("positionVolume");
	}

	public int openInterestColor() {
		return color("positionVolume");
	}

	public String openPrice() {
		return text("openPrice");
	}

	public int openPriceColor() {
		return color("openPrice");
	}

	public String openValue() {
		return text("openPrice");
	}

	public int openValueColor() {
		return color("openPrice");
	}

	public String outerVolume() {
		return text("outerVolume");
	}

	public int outerVolumeColor() {
		return color("outerVolume");
	}

	/**
	 * prevClose is one of the names for the previous close that setPrevClose writes.
	 */
	public String prevClose() {
		return text("prevClose");
	}

	public int prevCloseColor() {
		return color("prevClose");
	}

	public String riseCount() {
		return text("riseCount");
	}

	public int riseCountColor() {
		return color("riseCount");
	}

	/**
	 * Writes the text behind every amount getter and leaves the amount colour alone.
	 */
	public void setAmount(String value) {
		putText("amount", value);
	}

	public void setAmplitude(String value) {
		putText("amplitude", value);
	}

	/**
	 * Feeds getEntrustSell and getText11.
	 */
	public void setAskTotal(String value) {
		putText("askTotal", value);
	}

	public void setAveragePrice(String value) {
		putText("averagePrice", value);
	}

	/**
	 * Colours avgPriceColor, getAverageColor and getAveragePriceColor together.
	 */
	public void setAveragePriceColor(int value) {
		putColor("averagePrice", value);
	}

	public void setAvgVolume(String value) {
		putText("avgVolume", value);
	}

	public void setBasePrice(String value) {
		putText("basePrice", value);
	}

	/**
	 * Feeds getEntrustBuy and getText10.
	 */
	public void setBidTotal(String value) {
		putText("bidTotal", value);
	}

	/**
	 * Stores under "sectorName", the key that getSectorName reads.
	 */
	public void setBlockInfo(String value) {
		putText("sectorName", value);
	}

	/**
	 * Writes the same key as setChangeText, so calling both leaves only the later value.
	 */
	public void setChange(String value) {
		putText("change", value);
	}

	/**
	 * Sets the colour read by getColor2, getChangeColor, changeValueColor and upDownColor.
	 */
	public void setChangeColor(int value) {
		putColor("change", value);
	}

	/**
	 * Feeds every change-rate getter, getText3 included.
	 */
	public void setChangePercent(String value) {
		putText("changePercent", value);
	}

	public void setChangePercentColor(int value) {
		putColor("changePercent", value);
	}

	/**
	 * Same key as setChange.
	 */
	public void setChangeText(String value) {
		putText("change", value);
	}

	/**
	 * setStockCode writes the same key, so either one replaces the code.
	 */
	public void setCode(String value) {
		putText("stockCode", value);
	}

	/**
	 * This overload does not touch "stockCode"; it sets stockType, so setCode(3) makes getType()
	 * return 3 and leaves getCode() as it was.
	 */
	public void setCode(int value) {
		stockType = value;
	}

	public void setCurrentVolume(String value) {
		putText("currentVolume", value);
	}

	/**
	 * Depth colours are stored under the depthPrice key of the same number, so setDepthColor1
	 * colours buy 1 for bidColor1, getBuyColor1 and getBuyPriceColor.
	 */
	public void setDepthColor1(int value) {
		putColor("depthPrice1", value);
	}

	public void setDepthColor10(int value) {
		putColor("depthPrice10", value);
	}

	/**
	 * Depths 11 to 20 are the deeper book; colouring depth 11 feeds getBuyColor6.
	 */
	public void setDepthColor11(int value) {
		putColor("depthPrice11", value);
	}

	public void setDepthColor12(int value) {
		putColor("depthPrice12", value);
	}

	public void setDepthColor13(int value) {
		putColor("depthPrice13", value);
	}

	public void setDepthColor14(int value) {
		putColor("depthPrice14", value);
	}

	public void setDepthColor15(int value) {
		putColor("depthPrice15", value);
	}

	/**
	 * Depth 16 is sell 6, so this feeds getSellColor6.
	 */
	public void setDepthColor16(int value) {
		putColor("depthPrice16", value);
	}

	public void setDepthColor17(int value) {
		putColor("depthPrice17", value);
	}

	public void setDepthColor18(int value) {
		putColor("depthPrice18", value);
	}

	public void setDepthColor19(int value) {
		putColor("depthPrice19", value);
	}

	public void setDepthColor2(int value) {
		putColor("depthPrice2", value);
	}

	/**
	 * Depth 20 is sell 10, so this feeds getSellColor10.
	 */
	public void setDepthColor20(int value) {
		putColor("depthPrice20", value);
	}

	public void setDepthColor3(int value) {
		putColor("depthPrice3", value);
	}

	public void setDepthColor4(int value) {
		putColor("depthPrice4", value);
	}

	public void setDepthColor5(int value) {
		putColor("depthPrice5", value);
	}

	public void setDepthColor6(int value) {
		putColor("depthPrice6", value);
	}

	/**
	 * Depth 7 is sell 2, so this colour is read by askColor2 and getSellColor2.
	 */
	public void setDepthColor7(int value) {
		putColor("depthPrice7", value);
	}

	public void setDepthColor8(int value) {
		putColor("depthPrice8", value);
	}

	public void setDepthColor9(int value) {
		putColor("depthPrice9", value);
	}

	/**
	 * Fills buy 1, which bidPrice1, getBuyPrice and getBuyPrice1 read.
	 */
	public void setDepthPrice1(String value) {
		putText("depthPrice1", value);
	}

	public void setDepthPrice10(String value) {
		putText("depthPrice10", value);
	}

	/**
	 * Writing non-empty text here makes hasLevel2 and hasTenLevels true, provided fiveGears is
	 * false; writing null or "" makes them false again.
	 */
	public void setDepthPrice11(String value) {
		putText("depthPrice11", value);
	}

	public void setDepthPrice12(String value) {
		putText("depthPrice12", value);
	}

	public void setDepthPrice13(String value) {
		putText("depthPrice13", value);
	}

	public void setDepthPrice14(String value) {
		putText("depthPrice14", value);
	}

	public void setDepthPrice15(String value) {
		putText("depthPrice15", value);
	}

	/**
	 * Depth 16 is sell 6, read back by getSellPrice6.
	 */
	public void setDepthPrice16(String value) {
		putText("depthPrice16", value);
	}

	public void setDepthPrice17(String value) {
		putText("depthPrice17", value);
	}

	public void setDepthPrice18(String value) {
		putText("depthPrice18", value);
	}

	public void setDepthPrice19(String value) {
		putText("depthPrice19", value);
	}

	public void setDepthPrice2(String value) {
		putText("depthPrice2", value);
	}

	public void setDepthPrice20(String value) {
		putText("depthPrice20", value);
	}

	public void setDepthPrice3(String value) {
		putText("depthPrice3", value);
	}

	public void setDepthPrice4(String value) {
		putText("depthPrice4", value);
	}

	public void setDepthPrice5(String value) {
		putText("depthPrice5", value);
	}

	public void setDepthPrice6(String value) {
		putText("depthPrice6", value);
	}

	public void setDepthPrice7(String value) {
		putText("depthPrice7", value);
	}

	public void setDepthPrice8(String value) {
		putText("depthPrice8", value);
	}

	public void setDepthPrice9(String value) {
		putText("depthPrice9", value);
	}

	/**
	 * Volumes use the same numbering as prices; depth 1 is buy 1, read by bidVolume1 and
	 * getBuyVolume1.
	 */
	public void setDepthVolume1(String value) {
		putText("depthVolume1", value);
	}

	public void setDepthVolume10(String value) {
		putText("depthVolume10", value);
	}

	public void setDepthVolume11(String value) {
		putText("depthVolume11", value);
	}

	public void setDepthVolume12(String value) {
		putText("depthVolume12", value);
	}

	public void setDepthVolume13(String value) {
		putText("depthVolume13", value);
	}

	public void setDepthVolume14(String value) {
		putText("depthVolume14", value);
	}

	public void setDepthVolume15(String value) {
		putText("depthVolume15", value);
	}

	public void setDepthVolume16(String value) {
		putText("depthVolume16", value);
	}

	public void setDepthVolume17(String value) {
		putText("depthVolume17", value);
	}

	public void setDepthVolume18(String value) {
		putText("depthVolume18", value);
	}

	public void setDepthVolume19(String value) {
		putText("depthVolume19", value);
	}

	public void setDepthVolume2(String value) {
		putText("depthVolume2", value);
	}

	public void setDepthVolume20(String value) {
		putText("depthVolume20", value);
	}

	public void setDepthVolume3(String value) {
		putText("depthVolume3", value);
	}

	public void setDepthVolume4(String value) {
		putText("depthVolume4", value);
	}

	public void setDepthVolume5(String value) {
		putText("depthVolume5", value);
	}

	/**
	 * Depth 6 is sell 1, read by askVolume1 and getSellVolume1.
	 */
	public void setDepthVolume6(String value) {
		putText("depthVolume6", value);
	}

	public void setDepthVolume7(String value) {
		putText("depthVolume7", value);
	}

	public void setDepthVolume8(String value) {
		putText("depthVolume8", value);
	}

	public void setDepthVolume9(String value) {
		putText("depthVolume9", value);
	}

	public void setEarningsPerShare(String value) {
		putText("earningsPerShare", value);
	}

	public void setEarningsPerShareColor(int value) {
		putColor("earningsPerShare", value);
	}

	/**
	 * Writes the colour read by fallCountColor, getFallCountColor and getDownCountColor.
	 */
	public void setFallColor(int value) {
		putColor("fallCount", value);
	}

	public void setFallCount(String value) {
		putText("fallCount", value);
	}

	/**
	 * Same key as setFallCount, so the later call wins.
	 */
	public void setFallText(String value) {
		putText("fallCount", value);
	}

	public void setFinanceRatio(String value) {
		putText("financeRatio", value);
	}

	/**
	 * Setting this true makes hasLevel2 and hasTenLevels false even when depth 11 holds a price.
	 */
	public void setFiveGears(boolean value) {
		fiveGears = value;
	}

	public void setFlatCount(String value) {
		putText("flatCount", value);
	}

	public void setFloatMarketValue(String value) {
		putText("floatMarketValue", value);
	}

	public void setFloatShares(String value) {
		putText("floatShares", value);
	}

	/**
	 * Feeds all five high-price getters, getText6 included.
	 */
	public void setHighPrice(String value) {
		putText("highPrice", value);
	}

	public void setHighPriceColor(int value) {
		putColor("highPrice", value);
	}

	/**
	 * Its key is separate from the one setInnerVolume writes, so the two never overwrite each
	 * other.
	 */
	public void setInOutVolume(String value) {
		putText("inOutVolume", value);
	}

	/**
	 * Feeds getInnerVolume and innerVolume; it does not touch inOutVolume.
	 */
	public void setInnerVolume(String value) {
		putText("innerVolume", value);
	}

	public void setKey(String value) {
		putText("key", value);
	}

	public void setLastPrice(String value) {
		putText("lastPrice", value);
	}

	/**
	 * Colours the last price under every name, getColor1 included.
	 */
	public void setLastPriceColor(int value) {
		putColor("lastPrice", value);
	}

	public void setLimitDownPrice(String value) {
		putText("limitDownPrice", value);
	}

	/**
	 * Writes "limitPrice", not the up or down limit keys.
	 */
	public void setLimitPrice(String value) {
		putText("limitPrice", value);
	}

	public void setLimitUpPrice(String value) {
		putText("limitUpPrice", value);
	}

	public void setLowPrice(String value) {
		putText("lowPrice", value);
	}

	public void setLowPriceColor(int value) {
		putColor("lowPrice", value);
	}

	public void setNetAssetPerShare(String value) {
		putText("netAssetPerShare", value);
	}

	/**
	 * Feeds getOuterVolume and outerVolume.
	 */
	public void setOuterVolume(String value) {
		putText("outerVolume", value);
	}

	public void setOpenPrice(String value) {
		putText("openPrice", value);
	}

	public void setOpenPriceColor(int value) {
		putColor("openPrice", value);
	}

	/**
	 * Feeds getEntrustDiff, getOrderDiff and getText13; its colour is set separately by
	 * setOrderDiffColor.
	 */
	public void setOrderDiff(String value) {
		putText("orderDiff", value);
	}

	public void setOrderDiffColor(int value) {
		putColor("orderDiff", value);
	}

	public void setOrderRatio(String value) {
		putText("orderRatio", value);
	}

	public void setOrderRatioColor(int value) {
		putColor("orderRatio", value);
	}

	public void setPbRatio(String value) {
		putText("pbRatio", value);
	}

	public void setPeRatio(String value) {
		putText("peRatio", value);
	}

	public void setPositionChange(String value) {
		putText("positionChange", value);
	}

	/**
	 * This is the text that getOpenInterest and openInterest return.
	 */
	public void setPositionVolume(String value) {
		putText("positionVolume", value);
	}

	/**
	 * Feeds every previous-close name, getText4 included.
	 */
	public void setPrevClose(String value) {
		putText("prevClose", value);
	}

	public void setPrevCloseColor(int value) {
		putColor("prevClose", value);
	}

	public void setPrevPosition(String value) {
		putText("prevPosition", value);
	}

	public void setPrevSettlePrice(String value) {
		putText("prevSettlePrice", value);
	}

	public void setPrevSettlePriceColor(int value) {
		putColor("prevSettlePrice", value);
	}

	/**
	 * Writes the same key as setLastPrice, so it replaces the last price text.
	 */
	public void setPriceText(String value) {
		putText("lastPrice", value);
	}

	public void setReady(boolean value) {
		ready = value;
	}

	public void setReferencePrice(String value) {
		putText("referencePrice", value);
	}

	public void setReferencePriceColor(int value) {
		putColor("referencePrice", value);
	}

	/**
	 * Writes the colour behind riseCountColor, getRiseCountColor and getUpCountColor.
	 */
	public void setRiseColor(int value) {
		putColor("riseCount", value);
	}

	public void setRiseCount(String value) {
		putText("riseCount", value);
	}

	public void setRiseSpeed(String value) {
		putText("riseSpeed", value);
	}

	public void setRiseSpeedColor(int value) {
		putColor("riseSpeed", value);
	}

	/**
	 * Same key as setRiseCount, so the later call wins.
	 */
	public void setRiseText(String value) {
		putText("riseCount", value);
	}

	/**
	 * Read back by settlePrice; setSettlePriceColor sets the matching colour.
	 */
	public void setSettlePrice(String value) {
		putText("settlePrice", value);
	}

	public void setSettlePriceColor(int value) {
		putColor("settlePrice", value);
	}

	/**
	 * Same key as setCode(String).
	 */
	public void setStockCode(String value) {
		putText("stockCode", value);
	}

	public void setStockName(String value) {
		putText("stockName", value);
	}

	/**
	 * Shares the stockType field with setCode(int); whichever ran last decides getType.
	 */
	public void setStockType(int value) {
		stockType = value;
	}

	/**
	 * Feeds getTimeText.
	 */
	public void setTime(String value) {
		putText("time", value);
	}

	public void setTotalMarketValue(String value) {
		putText("totalMarketValue", value);
	}

	public void setTotalShares(String value) {
		putText("totalShares", value);
	}

	public void setTradeCount(String value) {
		putText("tradeCount", value);
	}

	/**
	 * Feeds getTurnoverRate, not getTurnover, which reads the amount.
	 */
	public void setTurnoverRate(String value) {
		putText("turnoverRate", value);
	}

	public void setUpdateTime(String value) {
		putText("updateTime", value);
	}

	/**
	 * Feeds every volume getter, getText8 included.
	 */
	public void setVolume(String value) {
		putText("volume", value);
	}

	public void setVolumeRatio(String value) {
		putText("volumeRatio", value);
	}

	/**
	 * Returns the text that setSettlePrice stored, or "" before that.
	 */
	public String settlePrice() {
		return text("settlePrice");
	}

	public int settlePriceColor() {
		return color("settlePrice");
	}

	public String totalAmount() {
		return text("amount");
	}

	public int totalAmountColor() {
		return color("amount");
	}

	public String totalVolume() {
		return text("volume");
	}

	public int totalVolumeColor() {
		return color("volume");
	}

	/**
	 * Same colour key as getChangeColor and getColor2.
	 */
	public int upDownColor() {
		return color("change");
	}

	public String upDownRate() {
		return text("changePercent");
	}

	public int upDownRateColor() {
		return color("changePercent");
	}

	/**
	 * Same text as getChange and getText2.
	 */
	public String upDownValue() {
		return text("change");
	}

	public String volume() {
		return text("volume");
	}

	public int volumeColor() {
		return color("volume");
	}

	/**
	 * Writes "stockName", the same key setStockName writes, so getName and getStockName both see
	 * it.
	 */
	public void setName(String value) {
		putText("stockName", value);
	}

	public void setAlias(String value) {
		putText("alias", value);
	}

	/**
	 * Only assigns the period field; nothing in the maps changes.
	 */
	public void setPeriod(int value) {
		period = value;
	}

	/**
	 * Text and colour share the one "firstRate" key across the two maps, as the quote values do.
	 */
	public void setFirstRateText(String value) {
		putText("firstRate", value);
	}

	public void setFirstRateColor(int value) {
		putColor("firstRate", value);
	}

	public void setSecondRateText(String value) {
		putText("secondRate", value);
	}

	public void setSecondRateColor(int value) {
		putColor("secondRate", value);
	}

	public void setUnitValueText(String value) {
		putText("unitValue", value);
	}

	/**
	 * Stores under "yield"; getSevenDayYield reads the separate "sevenDayYield" key, so it is not
	 * affected.
	 */
	public void setYieldText(String value) {
		putText("yield", value);
	}
}
