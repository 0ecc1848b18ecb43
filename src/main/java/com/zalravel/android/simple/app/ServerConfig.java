/*
 * Holds one server group's address lists and picks currentHost from them. commit must follow the
 * loading of host and port. getAddress reads only currentHost and port, so a change to qzAddress,
 * inputAddress or commAddress counts only after update, apply or applyAccount has run.
 */
package com.zalravel.android.simple.app;

/**
 * One server group (0 quote, 1 trade, 2 info, 3 first group). runAction loads host (an
 * "&"-separated list) and port from the settings and commits them; the saved address config then
 * overrides the addresses and update() picks the host in use: a forced (qz) address first, then
 * one typed in, then the common list.
 */
public class ServerConfig {
	public final int type;
	public String host = "";
	public String address = "";
	public String wholeAddress = "";
	public String commAddress = "";
	public String qzAddress = "";
	public String inputAddress = "";
	public String defaultHost = "";
	public String currentHost = "";
	public int port = 0;
	public String portText = "";
	public String commPort = "";
	public boolean keepPort = false;
	public boolean forcePort = false;

	public ServerConfig(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Takes the loaded host list as the whole and common address, unless a common address is
	 * already set.
	 */
	public void commit() {
		wholeAddress = address;
		if (AppUtil.isEmpty(commAddress)) {
			commAddress = address;
		}
		if (AppUtil.isEmpty(commPort)) {
			// port 0 becomes the text "0".
			commPort = port + "";
		}
		defaultHost = firstHost(address);
		update();
	}

	public void update() {
		// e.g. with qzAddress empty, inputAddress "hostB" and commAddress "hostA&hostC&",
		// currentHost is "hostB"; with inputAddress empty too, it is "hostA".
		if (!AppUtil.isEmpty(firstHost(qzAddress))) {
			currentHost = firstHost(qzAddress);
		} else if (!AppUtil.isEmpty(firstHost(inputAddress))) {
			currentHost = firstHost(inputAddress);
		} else if (!AppUtil.isEmpty(firstHost(commAddress))) {
			currentHost = firstHost(commAddress);
		} else {
			currentHost = defaultHost;
		}
	}

	public void apply() {
		update();
	}

	/**
	 * The typed-in host; saved, it also becomes the common address.
	 */
	public void setHost(String host, boolean save) {
		inputAddress = host == null ? "" : host;
		if (save && !AppUtil.isEmpty(inputAddress)) {
			// A trailing & is added so the saved address reads as a one-entry list, e.g. "hostB"
			// becomes "hostB&".
			commAddress = inputAddress.endsWith("&") ? inputAddress : inputAddress + "&";
		}
	}

	/**
	 * The host in use as "host:port"; a host without a port, or any host when forcePort is set,
	 * gets the configured port.
	 */
	public String getAddress(String caller) {
		String h = currentHost == null ? "" : currentHost;
		int colon = h.lastIndexOf(':');
		// e.g. currentHost "hostA:8000" with port 9000 and forcePort set gives "hostA:9000".
		// Without forcePort it stays "hostA:8000", and "hostA" with port 0 stays bare.
		if (colon >= 0 && forcePort) {
			h = h.substring(0, colon);
			colon = -1;
		}
		if (colon < 0 && port > 0) {
			h = h + ":" + port;
		}
		com.zalravel.android.simple.tool.Logger.log("ServerConfig", caller + " type=" + type + " address=" + h);
		return h;
	}

	public String getHostInfo(String caller) {
		return getAddress(caller);
	}

	/**
	 * Brings the host in use up to date before a connection is made with it.
	 */
	public void applyAccount(LinkRequest request, String caller) {
		update();
	}

	private static String firstHost(String list) {
		if (list == null) {
			return "";
		}
		int cut = list.indexOf('&');
		// A null list gives ""; e.g. " hostA & hostB&" gives "hostA" once trimmed.
		return (cut >= 0 ? list.substring(0, cut) : list).trim();
	}

	/** Writes the address settings (all groups) so that the next start reads them back. */
	public void save() {
		AppState.getInstance().saveAddressConfig();
	}
}
