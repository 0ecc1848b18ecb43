/*
 * Plain data with public fields and no methods: callers set what they need and the adapters read
 * it, so every field left unset keeps Java's default of null, 0 or false. Several groups name the
 * same kind of value (firstText, col1Text, text1), and nothing here keeps them in step, so setting
 * firstText leaves col1Text and text1 null. A reader must use the same group the writer filled.
 */
package com.zalravel.android.simple.base;

import java.util.LinkedList;

/**
 * One row of a list: what the list views fill in and their adapters draw. A child row list makes
 * it a group that opens and closes.
 */
public class ListItem {
	// The row's texts, colours and widths, by column.
	public String firstText;
	public int firstColor;
	public int firstWidth;
	public String secondText;
	public int secondColor;
	public int secondWidth;
	public String thirdText;
	public int thirdColor;
	public int thirdWidth;
	public String fourthText;
	public int fourthColor;
	public int fourthWidth;
	public String fifthText;
	public int fifthColor;
	public int fifthWidth;
	/**
	 * The sixth column has text only, with no colour or width field.
	 */
	public String sixthText;

	// The same columns under the names the quote lists use.
	public String col1Text;
	public int col1Color;
	public int col1Width;
	public String col2Text;
	public int col2Color;
	public int col2Width;
	public String col3Text;
	public int col3Color;
	public int col3Width;
	public String col4Text;
	public int col4Color;
	public int col4Width;
	public String col5Text;
	public int col5Color;
	public int col5Width;
	public String text1;
	public int color1;
	public int width1;
	public String text2;
	public int color2;
	public int width2;
	public String text3;
	public int color3;
	public int width3;
	public String text4;
	public int color4;
	public int width4;
	public String text5;
	public int color5;
	public int width5;
	public int colorA;
	public int colorB;
	public int colorC;
	public int offsetA;
	public int offsetB;
	public int offsetC;
	public int offsetD;
	public int offsetE;

	// Texts.
	public String text;
	public String title;
	public String subTitle;
	public String subText;
	public String extraText;
	public String label;
	public String value;
	public String detail;
	public String info;
	public String extra;
	public String note;
	public String link;
	public String command;
	public String name;
	public String alias;
	public String key;
	public String marketName;
	public String priceText;

	// Codes.
	public String code;
	public String action;
	public String type;
	public String tag;
	public String pageId;
	public String pageCode;
	public String menuCode;
	public String parentCode;
	public String childGridKey;
	public String childTag;
	public String rowKind;
	public String marketNo;
	public int marketType;
	/**
	 * index, parentIndex and rowNumber default to 0, which is also a valid position, so an unset
	 * value cannot be told apart from the first row.
	 */
	public int index;
	public int parentIndex;
	public int rowNumber;
	public int pageIndex;
	public int viewType;
	public int style;

	// Colours.
	public int textColor;
	public int backgroundColor;
	public int accentColor;
	public int codeColor;
	public int nameColor;
	public int color;
	public int detailColor;
	public int titleColor;
	public int labelColor;
	public int valueColor;
	public int dividerColor;
	public int highlightColor;
	public int priceColor;
	public int background;

	// Sizes.
	public int textSize;
	public int subTextSize;
	public int fontSize;
	public int font;
	public int size;
	public int rowHeight;
	public int height;
	public int width;
	public int textWidth;
	public int subTextWidth;
	public int maxWidth;
	public int labelWidth;
	public int valueWidth;
	public int nameWidth;
	public int sideWidth;
	public int iconWidth;
	public int indent;
	public int leftPadding;
	public int rowTop;
	public int x;

	// Images, resource ids (-1 or 0 for none).
	public int icon;
	/**
	 * A freshly made ListItem has 0 in every id field, which by the rule above counts as none.
	 */
	public int iconId;
	public int iconRes;
	public int iconResId;
	public int imageId;
	public int backgroundId;
	public int backgroundRes;
	public int arrowId;
	public int arrowRes;

	// State.
	public boolean selected;
	public boolean selectable;
	public boolean checked;
	/**
	 * expanded, expandable and hasChildren are plain flags; nothing here keeps them in step with
	 * the children list.
	 */
	public boolean expanded;
	public boolean expandable;
	public boolean hasChildren;
	public boolean multiLine;

	// Rows under this one, or null.
	public LinkedList children;
	/**
	 * children is a raw LinkedList, so its elements come out as Object and must be cast by the
	 * reader; cellData is a separate two-level text array.
	 */
	public String[][] cellData;
}
