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

    AccountDismissListener(TradeLoginView paramTradeLoginView)
    {
        owner = paramTradeLoginView;
    }

    /**
     * Writes the account records back to storage once the popup closes, so deletions made in the
     * list are kept.
     */
    public void onDismiss()
    {
        LinkedList localLinkedList = new LinkedList();
        localLinkedList.clear();
        if ((owner.accountRecords != null) && (owner.accountRecords.size() > 0))
            for (int i = 0; i < owner.accountRecords.size(); i++)
            {
                String[] arrayOfString2 = (String[])owner.accountRecords.get(i);
                // Records with fewer than four fields are skipped.
                if ((arrayOfString2 == null) || (arrayOfString2.length < 4))
                    continue;
                // The prefix always ends with "&", so this emptiness check never skips a record.
                String str = "" + arrayOfString2[0] + "&";
                if (!AppUtil.isEmpty(str))
                    if (arrayOfString2.length > 4)
                        localLinkedList.add(str + arrayOfString2[1] + "&" + arrayOfString2[2] + "&" + arrayOfString2[3] + "&" + arrayOfString2[4]);
                    else
                        localLinkedList.add(str + arrayOfString2[1] + "&" + arrayOfString2[2] + "&" + arrayOfString2[3] + "&");
            }
        try
        {
            RequestPacket localRequestPacket = new RequestPacket(19, true);
            String str = "";
            int j = 0;
            while (j < localLinkedList.size())
            {
                // Records are separated by "|", and the last one is followed by a trailing "|".
                str = str + (String)localLinkedList.get(j) + "|";
                j++;
            }
            // Stored as a single mobileCode=records line ending in CRLF. Failures are printed and
            // the data is not written.
            localRequestPacket.write((AppState.mobileCode + "=" + str + "\r\n").getBytes());
            localRequestPacket.save();
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
}
