/*
 * Handles a tap in the green software list by showing an AlertDialog for that entry. The icon,
 * name and second text line are copied from the tapped row's StockItemHolderB. The detail text
 * comes from the adapter's ListItem. The positive button gets a DialogItemClickListener holding
 * that item, and the negative button a DialogCancelListener.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.StockItemHolderB;

/**
 * 项点事件
 */
class GreenSoftItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final GreenSoftwarePage owner;

	GreenSoftItemClickListener(GreenSoftwarePage greensoftwarepage) {
		owner = greensoftwarepage;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Builds a detail dialog from the tapped row's shown views plus the row's own details.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner.getContext());
		builder.setIcon(0);
		builder.setTitle(owner.appContext.dialogTitle);
		// The row view's tag must be a StockItemHolderB and the adapter item a ListItem, or these
		// casts throw.
		StockItemHolderB holder = (StockItemHolderB) view.getTag();
		com.zalravel.android.simple.base.ListItem item = (com.zalravel.android.simple.base.ListItem) adapterview.getItemAtPosition(i);
		// The layout is resolved by name when the tap happens, and all four ids looked up below
		// must exist in it; otherwise findViewById returns null and the following setters throw.
		View view1 = owner.appContext.inflateByName("tzt_greenware_dlg");
		RowViewHolder rowviewholder = new RowViewHolder();
		rowviewholder.imageView = (ImageView) view1.findViewById(AppUtil.getViewId(AppState.activity, "tzt_greensoft_icon_dlg"));
		// The dialog icon reuses the background drawable of the tapped row's icon view.
		rowviewholder.imageView.setBackgroundDrawable(holder.iconView.getBackground());
		rowviewholder.nameText = (TextView) view1.findViewById(AppUtil.getViewId(AppState.activity, "tzt_greensoft_name_dlg"));
		rowviewholder.nameText.setText(holder.nameText.getText());
		rowviewholder.priceText = (TextView) view1.findViewById(AppUtil.getViewId(AppState.activity, "tzt_greensoft_intro_dlg"));
		rowviewholder.priceText.setText(holder.priceText.getText());
		rowviewholder.changeText = (TextView) view1.findViewById(AppUtil.getViewId(AppState.activity, "tzt_greensoftware_detail"));
		// The detail comes from ListItem.detail, filled from the grid column detailCol in
		// GreenSoftwarePage, not from any row view.
		rowviewholder.changeText.setText(item.detail);
		builder.setView(view1);
		// The tapped ListItem is handed to the positive-button listener.
		builder.setPositiveButton("\u4E0B\u8F7D\u8F6F\u4EF6", new DialogItemClickListener(this, item));
		builder.setNegativeButton("\u53D6\u6D88", new DialogCancelListener(this));
		builder.create().show();
	}
}
