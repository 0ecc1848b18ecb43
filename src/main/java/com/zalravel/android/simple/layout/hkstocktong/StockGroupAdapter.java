/*
 * Feeds an expandable list of order records for TrendPkSdLayout. Each group row shows a record's
 * order, data and count, with data coloured against the previous close. Each group's cells become
 * child rows, and the last cell is drawn as a thin divider. Column widths are worked out once from
 * the screen width in the constructor and applied to every row, so group and child columns line
 * up. setGroups must supply the records before the list asks for anything beyond getGroupCount.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ListItem;

public class StockGroupAdapter extends BaseExpandableListAdapter {
    final TrendPkSdLayout owner;
    public OrderRecord[] groups;
    int baseWidth;
    int labelWidth;
    int volumeWidth;
    int priceWidth;
    long prevCloseValue;

    /**
     * Picks one of three colours by comparing two prices already scaled by 1000: above, below or
     * equal to the previous close.
     */
    int compareColor(long price, long prevClose) {
        if (price > prevClose) {
            return -4248534;
        } else if (price < prevClose) {
            return -10837751;
        } else {
            return -3355444;
        }
    }

    public StockGroupAdapter(TrendPkSdLayout layout) {
        super();
        owner = layout;
        // Splits the screen, less six paddings, into ten units, and label, price and volume
        // together span five of them. Example: width 1080 and padding 10 give base 102, label 122,
        // price 306 and volume 82.
        baseWidth = (AppState.getScreenWidth() - owner.padding * 6) / 10;
        labelWidth = baseWidth + owner.padding * 2;
        volumeWidth = baseWidth - owner.padding * 2;
        priceWidth = baseWidth * 3;
        // Kept in thousandths so prices compare as whole numbers: "12.345" becomes 12345, and the
        // cast drops any further digits.
        prevCloseValue = (long) (AppUtil.parseDouble(owner.quoteData.getPrevClose()) * 1000);
    }

    public void setGroups(OrderRecord[] found) {
        groups = found;
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        return this.groups[groupPos].cells.get(childPos);
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        return childPos;
    }

    @Override
    public View getChildView(int groupPos, int childPos, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // The last cell of each group is not shown as data. A new 1dp-high LinearLayout stands in
        // as a separator, and convertView is ignored.
        if (childPos == groups[groupPos].cells.size() - 1) {
            LinearLayout divider = new LinearLayout(owner.getContext());
            convertView = divider;
            divider.setBackgroundColor(-13224394);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, owner.appContext.dpToPx(1)));
        } else {
            ItemHolder holder = null;
            if (convertView != null) {
                holder = (ItemHolder) convertView.getTag();
            }
            // A recycled divider carries no ItemHolder tag, so a null holder forces a fresh
            // inflate rather than reusing the wrong view.
            if (convertView != null && holder != null) {
                holder = (ItemHolder) convertView.getTag();
            } else {
                holder = new ItemHolder(owner);
                convertView = LayoutInflater.from(owner.getContext()).inflate(
                        AppUtil.getLayoutId(owner.getContext(), "tzt_htscstyle_listitem_jjslist"),
                        null);
                holder.labelView = (TextView) convertView.findViewById(AppUtil.getViewId(owner.getContext(), "tztJJSListLable"));
                holder.priceView = (TextView) convertView.findViewById(AppUtil.getViewId(owner.getContext(), "tztJJSListPrice"));
                holder.volumeView = (TextView) convertView.findViewById(AppUtil.getViewId(owner.getContext(), "tztJJSListVolume"));
                convertView.setTag(holder);
            }
            // Cells must be ListItem instances. A null priceText blanks the price cell but keeps
            // whatever text colour the recycled view had.
            ListItem item = (ListItem) groups[groupPos].cells.get(childPos);
            holder.labelView.setText(item.text);
            holder.labelView.setTextColor(item.textColor);
            if (item.priceText != null) {
                holder.priceView.setText(item.priceText);
                holder.priceView.setTextColor(item.priceColor);
            } else {
                holder.priceView.setText("");
            }
            // The volume column keeps its width for alignment but shows nothing in child rows.
            holder.volumeView.setVisibility(View.INVISIBLE);
            holder.labelView.setWidth(labelWidth);
            holder.priceView.setWidth(priceWidth);
            holder.volumeView.setWidth(volumeWidth);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPos) {
        return this.groups[groupPos].cells.size();
    }

    @Override
    public Object getGroup(int groupPos) {
        return this.groups[groupPos];
    }

    @Override
    public int getGroupCount() {
        // Only the count is null-safe. Until setGroups supplies records, the list sees zero groups
        // and calls none of the other methods.
        return this.groups == null ? 0 : this.groups.length;
    }

    @Override
    public long getGroupId(int groupPos) {
        return groupPos;
    }

    @Override
    public View getGroupView(int groupPos, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder(owner);
            convertView = LayoutInflater.from(owner.getContext()).inflate(
                    AppUtil.getLayoutId(owner.getContext(), "tzt_htscstyle_listitem_jjslisttitle"),
                    null);
            holder.labelView = (TextView) convertView.findViewById(AppUtil.getViewId(owner.getContext(), "tztJJSListLable"));
            holder.priceView = (TextView) convertView.findViewById(AppUtil.getViewId(owner.getContext(), "tztJJSListPrice"));
            holder.volumeView = (TextView) convertView.findViewById(AppUtil.getViewId(owner.getContext(), "tztJJSListVolume"));
            convertView.setTag(holder);
        } else {
            // Assumes any recycled group view was made by this method and so carries an
            // ItemHolder.
            holder = (ItemHolder) convertView.getTag();
        }
        holder.labelView.setText(this.groups[groupPos].order);
        holder.priceView.setText(this.groups[groupPos].data);
        holder.volumeView.setText(this.groups[groupPos].count);
        holder.labelView.setWidth(labelWidth);
        holder.priceView.setWidth(priceWidth);
        holder.volumeView.setWidth(volumeWidth);
        // Scaled like prevCloseValue so compareColor compares values in the same units.
        long value = (long) (AppUtil.parseDouble(this.groups[groupPos].data) * 1000);
        holder.priceView.setTextColor(compareColor(value, prevCloseValue));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        return true;
    }
}
