/*
 * Shows or hides the title bar's progress spinner on the thread whose Looper this handler was
 * built on. Message 1 makes the spinner VISIBLE and 2 makes it INVISIBLE; other codes, and a
 * spinner that show() has not yet created, are ignored.
 */
package com.zalravel.tzt.android.widget.title;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TitleBarHandler extends Handler 
{
	final TztTitleBarLayoutView layout;

	TitleBarHandler(TztTitleBarLayoutView tzt)
	{
		layout = tzt;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		int what = msg.what;
		if (layout.m_vProgressBar == null)
		{
			return;
		}
		
		switch (what)
		{
			case 1:
			{
				//Start
				layout.m_vProgressBar.setVisibility(View.VISIBLE);
				break;
			}
			case 2:
			{
				//Stop
				layout.m_vProgressBar.setVisibility(View.INVISIBLE);
				break;
			}
		}	           
	}
}
