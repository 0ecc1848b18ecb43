/*
 * Maps a spinner position on ThreeBoardQueryView to the query type code that runQuery later saves.
 * This mapping must match the item list that buildView adds for the same config.padding value.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

import com.zalravel.android.simple.app.AppState;

class QueryTypeSelectListener implements AdapterView.OnItemSelectedListener
{
	final ThreeBoardQueryView panel;

	QueryTypeSelectListener(ThreeBoardQueryView queryView)
	{
		this.panel = queryView;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// With padding 2100 or 1200 only two items exist, so position 0 gives "OB" and position 1
		// gives "OS". Otherwise position 0 gives "all" and position 1 gives "OB". Any other
		// position leaves queryType unchanged.
		if ((AppState.config.padding == 2100) || (AppState.config.padding == 1200))
			switch (position)
			{
			default:
				break;
			case 0:
				this.panel.queryType = "OB";
				break;
			case 1:
				this.panel.queryType = "OS";
			}
		else
			switch (position)
			{
			default:
				break;
			case 0:
				this.panel.queryType = "all";
				break;
			case 1:
				this.panel.queryType = "OB";
				break;
			case 2:
				this.panel.queryType = "OS";
				break;
			case 3:
				this.panel.queryType = "HB";
				break;
			case 4:
				this.panel.queryType = "HS";
			}
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
	}
}
