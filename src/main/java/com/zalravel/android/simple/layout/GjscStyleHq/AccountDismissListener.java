/*
 * When the account popup closes, the owner's account records are written out as a single saved
 * request packet with type 19. Null records and records shorter than four fields are skipped. Each
 * remaining record is joined with "&" and followed by "|", and the whole string is wrapped as
 * mobileCode "=" data CRLF.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.widget.PopupWindow;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.RequestPacket;

import java.util.LinkedList;

class AccountDismissListener
    implements PopupWindow.OnDismissListener
{
    final TradeLoginView owner;

    AccountDismissListener(TradeLoginView tradeLoginView)
    {
        owner = tradeLoginView;
    }

    public void onDismiss()
    {
        LinkedList lines = new LinkedList();
        lines.clear();
        // Records deleted in the popup are already gone from accountRecords, so only the surviving
        // accounts are persisted.
        if ((owner.accountRecords != null) && (owner.accountRecords.size() > 0))
            for (int i = 0; i < owner.accountRecords.size(); i++)
            {
                String[] record = (String[])owner.accountRecords.get(i);
                if ((record == null) || (record.length < 4))
                    continue;
                String prefix = "" + record[0] + "&";
                if (!AppUtil.isEmpty(prefix))
                    if (record.length > 4)
                        lines.add(prefix + record[1] + "&" + record[2] + "&" + record[3] + "&" + record[4]);
                    else
                        lines.add(prefix + record[1] + "&" + record[2] + "&" + record[3] + "&");
            }
        try
        {
            RequestPacket packet = new RequestPacket(19, true);
            String data = "";
            int j = 0;
            while (j < lines.size())
            {
                // Every line gets a trailing separator, so lines "x" and "y" give "x|y|", and no
                // records give an empty data string.
                data = data + (String)lines.get(j) + "|";
                j++;
            }
            packet.write((AppState.mobileCode + "=" + data + "\r\n").getBytes());
            packet.save();
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
