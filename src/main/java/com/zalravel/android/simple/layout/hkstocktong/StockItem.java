/*
 * Holds one row of a stock list as built by StockListPanel.buildItems: a text and a colour per
 * quote column, plus the market type and subtype taken from parallel answer fields. Every text
 * starts as an empty string and every colour as AppUtil.defaultValue, so columns the answer lacks
 * read as empty rather than null. The panel's saveStockCodes and selectStock read the code, name
 * and market type back through the getters. getItemLayoutName chooses a row layout from the market
 * type and the subtype.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import com.zalravel.android.simple.app.AppUtil;

public class StockItem {
    final StockListPanel owner;
    String priceText;
    String codeText;
    String nameText;
    private String tradeText;
    /**
     * Parsed from the NewMarketNo field. It stays 0 when that field is absent or its entry fails
     * to parse.
     */
    int marketType;
    String changeText;
    String rateText;
    private String volumeText;
    private String turnoverText;
    String highText;
    String lowText;
    String openText;
    String closeText;
    /**
     * buildItems fills this text but sets no colour for it.
     */
    String sectorText;
    String extraText;
    String statusText;
    String tagText;
    String remarkText;
    /**
     * Filled from the StockProp field; getItemLayoutName passes it to isCreditStock.
     */
    String subtypeText;
    private int priceColor;
    private int codeColor;
    private int nameColor;
    private int volumeColor;
    private int changeColor;
    private int rateColor;
    private int turnoverColor;
    private int sectorColor;
    private int highColor;
    private int lowColor;
    private int openColor;
    private int closeColor;
    private int extraColor;
    private int statusColor;
    private int tagColor;
    private int remarkColor;

    /**
     * In the shown code only buildItems calls the colour setters, each time with the entry of the
     * flat colour array for the same row and column.
     */
    final void setCloseColor(int value) {
        this.closeColor = value;
    }

    final void setExtraColor(int value) {
        this.extraColor = value;
    }

    final void setStatusColor(int value) {
        this.statusColor = value;
    }

    final void setTagColor(int value) {
        this.tagColor = value;
    }

    final void setRemarkColor(int value) {
        this.remarkColor = value;
    }

    final void setOpenColor(int value) {
        this.openColor = value;
    }

    final void setLowColor(int value) {
        this.lowColor = value;
    }

    final void setHighColor(int value) {
        this.highColor = value;
    }

    final void setRateColor(int value) {
        this.rateColor = value;
    }

    final void setChangeColor(int value) {
        this.changeColor = value;
    }

    final void setNameColor(int value) {
        this.nameColor = value;
    }

    final void setCodeColor(int value) {
        this.codeColor = value;
    }

    final void setPriceColor(int value) {
        this.priceColor = value;
    }

    /**
     * Used as the third column of the saved stock table and as the selected stock's type.
     */
    public int getMarketType() {
        return this.marketType;
    }

    public String getExtraText() {
        return this.lowText;
    }

    public String getTagText() {
        return this.highText;
    }

    public String getSectorText() {
        return this.sectorText;
    }

    public String getSubtypeText() {
        return this.subtypeText;
    }

    public String getChangeText() {
        return this.changeText;
    }

    public String getRateText() {
        return this.rateText;
    }

    /**
     * Returns nameText. saveStockCodes and selectStock store this value as the name.
     */
    public String getNameText() {
        return this.nameText;
    }

    /** The last price: the text the list shows in its price cell (getTradeText). */
    public String getLastPriceText() {
        return getTradeText();
    }

    public String getCodeText() {
        return this.codeText;
    }

    /**
     * Returns priceText.
     */
    public String getTradeText() {
        return this.priceText;
    }

    /**
     * Initialises every text and colour, so an item can be read safely before buildItems fills any
     * of its columns.
     */
    public StockItem(StockListPanel stockListPanel) {
        this.priceText = "";
        this.codeText = "";
        this.nameText = "";
        this.tradeText = "";
        this.changeText = "";
        this.rateText = "";
        this.volumeText = "";
        this.turnoverText = "";
        this.highText = "";
        this.lowText = "";
        this.openText = "";
        this.closeText = "";
        this.sectorText = "";
        this.extraText = "";
        this.statusText = "";
        this.tagText = "";
        this.remarkText = "";
        this.subtypeText = "";
        this.priceColor = AppUtil.defaultValue;
        this.codeColor = AppUtil.defaultValue;
        this.nameColor = AppUtil.defaultValue;
        this.volumeColor = AppUtil.defaultValue;
        this.changeColor = AppUtil.defaultValue;
        this.rateColor = AppUtil.defaultValue;
        this.turnoverColor = AppUtil.defaultValue;
        this.sectorColor = AppUtil.defaultValue;
        this.highColor = AppUtil.defaultValue;
        this.lowColor = AppUtil.defaultValue;
        this.openColor = AppUtil.defaultValue;
        this.closeColor = AppUtil.defaultValue;
        this.extraColor = AppUtil.defaultValue;
        this.statusColor = AppUtil.defaultValue;
        this.tagColor = AppUtil.defaultValue;
        this.remarkColor = AppUtil.defaultValue;
        this.owner = stockListPanel;
    }
}
