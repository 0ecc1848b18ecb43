/*
 * Supplies rows for a list backed by the owner's dataList. The row count follows that list's size,
 * and each row view is built by the owner's createItemView. The adapter's viewType decides whether
 * that call gets 2 or 3 as its sixth argument.
 */
package com.zalravel.android.simple.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

class FlowListAdapter extends BaseAdapter {
    private final int viewType;
    final CapitalFlowView owner;

    FlowListAdapter(CapitalFlowView owner, int viewType) {
        this.owner = owner;
        this.viewType = viewType;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // The count is read live on every call, so changes to dataList show after the list is told
        // to refresh.
        return this.owner.dataList.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // For the two known types the row is rebuilt on every call and convertView is not reused.
        // Any other type returns convertView unchanged, which the framework may pass as null.
        if (this.viewType == 44332) {
            return (LinearLayout) this.owner.createItemView("tzt_gtja_zhijinliuxiang", this.owner.dataList,
                    this.owner.dateIndex, this.owner.priceIndex, 0, 2,
                    position, this.owner.dataList.size(), 0);
        }
        if (this.viewType == 44333) {
            return (LinearLayout) this.owner.createItemView("tzt_gtja_zhijinliuxiang", this.owner.dataList,
                    this.owner.dateIndex, this.owner.priceIndex, 0, 3,
                    position, this.owner.dataList.size(), 0);
        }
        return convertView;
    }
}
