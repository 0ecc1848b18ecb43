/*
 * Delete button handler for one popup row. It removes the account from both the saved records and
 * the displayed names, then refreshes the list.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class DeleteAccountClickListener
    implements View.OnClickListener
{
    final AccountListAdapter adapter;
    private final int position;

    DeleteAccountClickListener(AccountListAdapter listAdapter, int row)
    {
    	adapter = listAdapter;
    	position = row;
    }

    public void onClick(View v)
    {
        String name = (String)adapter.popup.owner.accountNames.get(position);
        if ((adapter.popup.owner.accountRecords != null) && (adapter.popup.owner.accountRecords.size() > 0))
            for (int i = 0; i < adapter.popup.owner.accountRecords.size(); i++)
                if (((String[])adapter.popup.owner.accountRecords.get(i))[0].equals(name))
                    adapter.popup.owner.accountRecords.remove(i--);
        // The name is removed by the position captured when the row was built.
        adapter.popup.owner.accountNames.remove(position);
        adapter.popup.adapter.notifyDataSetChanged();
    }
}
