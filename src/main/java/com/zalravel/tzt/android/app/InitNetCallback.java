/*
 * Handles the init network reply. It saves the returned Server and ServerMR hosts, passing Server
 * on to config.send. When an update flag comes back, it records the update details and shows the
 * update dialog.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.android.simple.app.TztNetWork;

class InitNetCallback implements TztNetWork.NetworkCallback
{
	final TztInitActivity activity;

	InitNetCallback(TztInitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(Object tag, TztNetWork.NetResponse request, TztNetWork.NetResponse response)
	{
		// The JH connection is closed first, on both success and error.
		activity.config.closeJHConnection();

		String host = null;
		String jhHost = null;
		int errno = response.getInt("errorNo");
		// A negative errorNo skips every step below, leaving saved hosts and update state
		// unchanged.
		if (errno >= 0)
		{
			host = response.getString("Server");
			if (errno >= 0 && host != null && host.length() > 0)
			{
				host = (host != null && host.length() > 0) ? host : "";
				activity.config.saveString("tztJyHost", host);
				activity.config.send(host);
			}

			jhHost = response.getString("ServerMR");
			if (errno >= 0 && jhHost != null && jhHost.length() > 0)
			{
				jhHost = (jhHost != null && jhHost.length() > 0) ? jhHost : "";
				activity.config.saveString("tztJHHost", jhHost);
			}

			String flag = response.getString("UpdateSign");
			if (flag != null && flag.length() > 0)
			{
				activity.label = flag;
				activity.dialogMessage = response.getString("ErrorMessage");
				activity.message = response.getString("UpdateAddr");
				// Label "2" marks a forced update. The label is then parsed as an int, so a
				// non-numeric UpdateSign throws NumberFormatException here.
				activity.forceUpdate = activity.label.equals("2");
				activity.showMessageBox(2, Integer.parseInt(activity.label), "", activity.dialogMessage);
			}
		}
	}

	@Override
	public void onError(Object tag, TztNetWork.NetResponse request, String err)
	{
		activity.config.closeJHConnection();
	}

}
