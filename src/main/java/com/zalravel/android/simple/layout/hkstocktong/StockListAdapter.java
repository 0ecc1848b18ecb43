/*
 * Binds a list of stock quotes to the rows of a drag list for the owning list panel. Row views are
 * reused through a holder kept in each view's tag. getView fills in the name, code and price, plus
 * a change cell whose content depends on the panel's form code and sort column. Tapping the change
 * cell calls switchLabel, which advances the panel's sortColumn and redraws every row. Row taps go
 * to a listener that carries the row position, and selectItem passes a valid position to the
 * panel.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.DragListView;

import java.util.List;

public class StockListAdapter extends BaseAdapter {
    final StockListPanel2 panel;

    public StockListAdapter(StockListPanel2 stocklistPanel2, Context context, DragListView dragListView, List<StockItem> list, int i) {
        super();
        this.panel = stocklistPanel2;
        this.listView = dragListView;
        this.inflater = LayoutInflater.from(context);
        this.stockList = list;
        this.listKind = i;
    }

    private DragListView listView;
    private LayoutInflater inflater;
    private List stockList = null;
    /**
     * Shared app state, used here for dp conversion, line height and screen density.
     */
    private com.zalravel.android.simple.app.AppState amanager = com.zalravel.android.simple.app.AppState.getInstance();
    private int listKind;

    /**
     * Picks a colour from the sign of a quote string. A trailing percent sign is dropped first. A
     * leading minus gives downColor, and anything else gives upColor. Empty text, text starting
     * with "--" or "-.-", and a lone "-" keep the neutral colour chosen by the config switch. For
     * example, "-1.25%" becomes "-1.25" and gives downColor, "0.80%" gives upColor, and "--" stays
     * neutral.
     */
    public int colorForChange(String str) {
        int i;
       
        // For these market ids a neutral value gets a fixed colour instead of AppUtil.equalColor.
        switch (com.zalravel.android.simple.app.AppState.config.padding) {
            case 1202:
            case 1300:
            case 2500:
            case 3300:
            case 3600:
                i = -1710619;
                break;
            default:
                i = AppUtil.equalColor;
                break;
        }
        if (!AppUtil.isEmpty(str)) {
            if (str.endsWith("%")) {
                str = str.substring(0, str.length() - 1);
            }
            if (!str.startsWith("--") && !str.startsWith("-.-") && !str.equals("-")) {
                if (str.startsWith("-")) {
                   
                    i = AppUtil.downColor;
                } else {
                    
                   
                    i = AppUtil.upColor;
                }
            }
        }
        return i;
    }

    /**
     * Advances the panel's sort column by one and wraps it by the number of labels, so with three
     * labels the column runs 0, 1, 2, 0. The header then shows the new label, and
     * notifyDataSetChanged redraws the rows with the matching change cell.
     */
    public void switchLabel() {
        StockListPanel2 stockListPanel2 = this.panel;
        stockListPanel2.sortColumn++;
        this.panel.sortColumn %= this.panel.sortLabels.length;
        this.panel.changeTitle.setText(this.panel.sortLabels[this.panel.sortColumn]);
        this.panel.stockListAdapter.notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored. A valid position is passed to the panel together with
     * the whole list.
     */
    public void selectItem(int i) {
        if (i >= 0 && i < this.stockList.size()) {
            this.panel.selectStock(this.stockList, i);
        }
    }

    public void setData(List<StockItem> list) {
        this.stockList = list;
    }

    /**
     * A null list reports zero rows, so nothing is drawn until setData supplies a list.
     */
    public int getCount() {
        int i = 0;
        if (this.stockList != null) {
            i = this.stockList.size();
        }
        return i;
    }

    /**
     * With no list, a boxed zero is returned in place of an item.
     */
    public Object getItem(int i) {
        return this.stockList != null ? this.stockList.get(i) : Integer.valueOf(0);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Builds or recycles the view at position i. It produces one of two kinds of view: a footer
     * built fresh on every call, or a holder-backed stock row that is inflated once and reused
     * afterwards.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout linearLayout = null;
        StockViewHolder stockViewHolder;
      
        // With form code 1516 in special mode, the last position is drawn as a footer of height
        // AppState.getY() instead of a stock row. The footer carries no holder tag, so a stock row
        // that later receives it as a recycled view inflates a new layout instead.
        if (this.panel.formInfo.formCode == 1516 && i == this.stockList.size() - 1 && this.panel.isSpecialMode()) {
            int y = com.zalravel.android.simple.app.AppState.getY();
            linearLayout = new LinearLayout(this.panel.getContext());
            view = linearLayout;
            view.setLayoutParams(new AbsListView.LayoutParams(this.panel.getPageWidth(), y));
            ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
          this.panel.applyRowColor(view, i);
            ((LinearLayout) view).setGravity(Gravity.CENTER);
            TextView createSubtitleView;
           
            // Only config values 1202 and 1300 add the subtitle text. For other values the footer
            // is empty apart from its row colour.
            switch (com.zalravel.android.simple.app.AppState.config.padding) {
                case 1202:
                case 1300:
                    createSubtitleView = this.panel.createSubtitleView("宝宝为您提供沪深、港股、美股实时行情");
                    createSubtitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    createSubtitleView.setTextColor(-10066330);
                    createSubtitleView.setTextSize(12.0f);
                    ((LinearLayout) view).addView(createSubtitleView);
                    
                    break;
                default:
                    break;
            }
        } else {
            if (view != null) {
                stockViewHolder = (StockViewHolder) view.getTag();
            } else {
                stockViewHolder = null;
            }
            // Row height is the line height plus 5 dp, converted to pixels.
            int dpToPx = this.amanager.dpToPx(this.amanager.lineHeight + 5);
            // A missing view, or one without a holder tag such as a recycled footer, gets a newly
            // inflated layout. Its child views are looked up once and cached in a new holder.
            if (view == null || stockViewHolder == null) {
                stockViewHolder = new StockViewHolder(this.panel);
                view = LayoutInflater.from(this.panel.getContext()).inflate(AppUtil.getLayoutId(this.panel.getContext(), "tzt_htscstyle_listitem_selfstock"), null);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dpToPx));
                stockViewHolder.nameLayout = (LinearLayout) view.findViewById(AppUtil.getViewId(this.panel.getContext(), "tztStockCodeNameLayout"));
                stockViewHolder.stockIcon = (ImageView) view.findViewById(AppUtil.getViewId(this.panel.getContext(), "tztStockCodeNameImage"));
                stockViewHolder.stockNameText = (TextView) view.findViewById(AppUtil.getViewId(this.panel.getContext(), "tztStockCodeName"));
                stockViewHolder.stockCodeText = (TextView) view.findViewById(AppUtil.getViewId(this.panel.getContext(), "tztSotckCode"));
                stockViewHolder.priceText = (TextView) view.findViewById(AppUtil.getViewId(this.panel.getContext(), "tztCodePrice"));
                stockViewHolder.changeText = (TextView) view.findViewById(AppUtil.getViewId(this.panel.getContext(), "tztTextWillchange"));
                view.setTag(stockViewHolder);
            } else {
                stockViewHolder = (StockViewHolder) view.getTag();
            }
            TextView textView;
            // Positions at or beyond the end of the list return the view without filling it.
            if (i < this.stockList.size()) {
                int changeColor = this.panel.getChangeColor(((StockItem) this.stockList.get(i)).getRateText());
                       int itemLayoutName = this.panel.getItemLayoutName((StockItem) this.stockList.get(i));
                if (itemLayoutName > 0 && stockViewHolder.stockIcon != null) {
                    stockViewHolder.stockIcon.setBackgroundResource(itemLayoutName);
                }

               
                
                stockViewHolder.stockNameText.setText(((StockItem) this.stockList.get(i)).getNameText());
                stockViewHolder.stockCodeText.setText(((StockItem) this.stockList.get(i)).getCodeText());
                stockViewHolder.priceText.setText(((StockItem) this.stockList.get(i)).getTradeText());
                // The price colour follows the quote's rate, except for config values 1300 and
                // 1202, where the layout's own colour is kept.
                if (!(com.zalravel.android.simple.app.AppState.config.padding == 1300 || AppState.config.padding == 1202)) {
                    stockViewHolder.priceText.setTextColor(changeColor);
                }
                // Because of integer division, densities below 320 dpi clear the price and change
                // padding; for example, 240 / 160 gives 1.
                if (this.amanager.densityDpi / 160 < 2) {
                    stockViewHolder.priceText.setPadding(0, 0, 0, 0);
                    stockViewHolder.changeText.setPadding(0, 0, 0, 0);
                }
                int dpToPx2;
                // For form 1516, the change cell shows one of three values depending on
                // sortColumn. Column 2 shows the tag text with one padding unit on the right.
                // Column 1 shows the change value, and any other column shows the rate; both use
                // four padding units.
                if (this.panel.formInfo.formCode == 1516) {
                    if (this.panel.sortColumn == 2) {
                        stockViewHolder.changeText.setText(((StockItem) this.stockList.get(i)).getTagText());
                        dpToPx2 = this.panel.padding;
                        stockViewHolder.changeText.setPadding(0, 0, dpToPx2, 0);
                    } else {
                        Object obj;
                        // A "+" is prepended unless the text already starts with "-", so "0.35" is
                        // shown as "+0.35" while "-0.35" stays as it is.
                        if (this.panel.sortColumn == 1) {
                            if (((StockItem) this.stockList.get(i)).getChangeText().startsWith("-")) {
                                obj = "";
                            } else {
                                obj = "+";
                            }
                            stockViewHolder.changeText.setText(new StringBuilder(String.valueOf(obj)).append(((StockItem) this.stockList.get(i)).getChangeText()).toString());
                            dpToPx2 = this.panel.padding * 4;
                            stockViewHolder.changeText.setPadding(0, 0, dpToPx2, 0);
                        } else {
                            if (((StockItem) this.stockList.get(i)).getRateText().startsWith("-")) {
                                obj = "";
                            } else {
                                obj = "+";
                            }
                            StringBuilder append = new StringBuilder(String.valueOf(obj));
                            stockViewHolder.changeText.setText(append.append(((StockItem) this.stockList.get(i)).getRateText()).toString());
                            dpToPx2 = this.panel.padding * 4;
                            stockViewHolder.changeText.setPadding(0, 0, dpToPx2, 0);
                        }
                    }
                    // The cell background takes the sign colour of the rate, whichever column is
                    // shown. A NumberFormatException falls back to the default background.
                    try {
                        stockViewHolder.changeText.setBackgroundColor(colorForChange(((StockItem) this.stockList.get(i)).getRateText()));
                    } catch (NumberFormatException e) {
                        stockViewHolder.changeText.setBackgroundColor(AppUtil.defaultBackground);
                    }
                    // Tapping the change cell moves to the next column through
                    // ChangeModeClickListener and switchLabel.
                    stockViewHolder.changeText.setOnClickListener(new ChangeModeClickListener(this));
                } else if (this.panel.formInfo.formCode == 1954) {
                    String extraText;
                    if (this.panel.mode == 0) {
                        extraText = ((StockItem) this.stockList.get(i)).getExtraText();
                    } else {
                        extraText = ((StockItem) this.stockList.get(i)).getSectorText();
                    }
                    textView = stockViewHolder.changeText;
                    textView.setText(extraText);
                    stockViewHolder.changeText.setTextColor(AppUtil.textColor);
                } else {
                    // Any other form shows the rate text in the same colour as the price.
                    stockViewHolder.changeText.setText(((StockItem) this.stockList.get(i)).getRateText());
                    stockViewHolder.changeText.setTextColor(changeColor);
                }
                // A new listener carrying the position is attached on every bind, so a recycled
                // view always reports the row it currently shows.
                view.setOnClickListener(new StockListRowClickListener(this, i));
              this.panel.applyRowColor(view, i);
            }
        }
        return view;
    }
}
