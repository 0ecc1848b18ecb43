/*
 * Adapts StockListPanel to an ExpandableListView: group and child counts and items come from the
 * panel's groupItems array, one list per group, while each row view is built by the panel's
 * buildGroupView or buildChildView. A null groupItems reads as no groups, and a group position
 * past the array's end gives a null child or zero children instead of throwing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

class GroupAdapterBridge extends BaseExpandableListAdapter {
    final StockListPanel owner;

    GroupAdapterBridge(StockListPanel stockListPanel) {
        super();
        this.owner = stockListPanel;
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        // Only the group position is checked here; the child index goes to the list unchecked.
        if (this.owner.groupItems == null || this.owner.groupItems.length <= groupPos) {
            return null;
        }
        return this.owner.groupItems[groupPos].get(childPos);
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        // Positions double as IDs, and hasStableIds reports them as stable.
        return (long) childPos;
    }

    @Override
    public View getChildView(int groupPos, int childPos, boolean isExpanded,
            View convertView, ViewGroup parent) {
        return this.owner.buildChildView(groupPos, childPos, isExpanded, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPos) {
        if (this.owner.groupItems == null || this.owner.groupItems.length <= groupPos) {
            return 0;
        }
        return this.owner.groupItems[groupPos].size();
    }

    @Override
    public Object getGroup(int groupPos) {
        // Unlike getChild and getChildrenCount, an out-of-range group position is not caught here.
        if (this.owner.groupItems == null) {
            return null;
        }
        return this.owner.groupItems[groupPos];
    }

    @Override
    public int getGroupCount() {
        if (this.owner.groupItems == null) {
            return 0;
        }
        return this.owner.groupItems.length;
    }

    @Override
    public long getGroupId(int groupPos) {
        return (long) groupPos;
    }

    @Override
    public View getGroupView(int groupPos, boolean isExpanded,
            View convertView, ViewGroup parent) {
        return this.owner.buildGroupView(groupPos, isExpanded, convertView, parent);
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
