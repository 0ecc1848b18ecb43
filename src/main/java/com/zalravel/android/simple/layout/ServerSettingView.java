/*
 * Builds a vertical form from the app's three server configurations (jyAddress, hqAddress,
 * zxAddress) and writes the chosen entries back into them. The constructor builds every row in one
 * pass. Each spinner has its own listener, which only records a position into the matching index
 * field. No ServerConfig is touched until saveSettings runs apply for each group, stores the
 * address config and shows a dialog. The enabled flag decides both whether the spinners take input
 * and whether save applies the choices or empties the hosts.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ServerConfig;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;

/**
 * The server settings page (1026): with the switch on, the trade, quote and info servers are
 * chosen by hand from their address and port lists; saving sets the chosen host and port on the
 * app's server groups and stores them. With the switch off the lists are locked and saving
 * returns the groups to their own address.
 */
public class ServerSettingView extends FormPageLayout {

	/**
	 * Java sets this to false on construction, so the first build shows the off image and disabled
	 * spinners.
	 */
	public boolean enabled;
	public ImageView toggleImage;
	public Spinner tradeAddressSpinner;
	public Spinner tradePortSpinner;
	public Spinner quoteAddressSpinner;
	public Spinner quotePortSpinner;
	public Spinner infoAddressSpinner;
	public Spinner infoPortSpinner;
	/** The chosen rows: trade address and port, quote address and port, info address and port. */
	public int tradeAddressIndex;
	public int tradePortIndex;
	public int quoteAddressIndex;
	public int quotePortIndex;
	public int infoAddressIndex;
	public int infoPortIndex;

	public ServerSettingView(Activity activity, View parent, int pageId, Bounds bounds) {
		super(activity, parent, bounds, pageId, true);
		setOrientation(LinearLayout.VERTICAL);
		buildServerRows();
	}

	private void buildServerRows() {
		// Removes any existing children first, so calling this again rebuilds the page instead of
		// adding a second copy.
		removeAllViews();
		// Falls back to the fixed title when the form info has no title.
		addView(createTitleView(AppUtil.isEmpty(formInfo.title) ? "服务器设置" : formInfo.title));

		LinearLayout toggleRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 0);
		TextView toggleLabel = new TextView(getContext());
		toggleLabel.setText("手动选择服务器");
		toggleLabel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		toggleImage = new ImageView(getContext());
		// The image is chosen from enabled as it stands at build time.
		toggleImage.setImageResource(AppUtil.getDrawableId(getContext(), enabled ? "tzt_toggle_on" : "tzt_toggle_off"));
		toggleImage.setOnClickListener(new ManualServerToggleClickListener(this));
		toggleRow.addView(toggleLabel);
		toggleRow.addView(toggleImage);
		addView(toggleRow);

		// Each group supplies both a host list and a port list. A null group yields empty lists,
		// and addRow then hides both of its rows.
		AppState state = appContext;
		tradeAddressSpinner = addRow("交易地址", hosts(state.jyAddress), new TradeAddressSelectListener(this));
		tradePortSpinner = addRow("交易端口", ports(state.jyAddress), new TradePortSelectListener(this));
		quoteAddressSpinner = addRow("行情地址", hosts(state.hqAddress), new QuoteAddressSelectListener(this));
		quotePortSpinner = addRow("行情端口", ports(state.hqAddress), new QuotePortSelectListener(this));
		infoAddressSpinner = addRow("资讯地址", hosts(state.zxAddress), new InfoAddressSelectListener(this));
		infoPortSpinner = addRow("资讯端口", ports(state.zxAddress), new InfoPortSelectListener(this));

		Button save = createButton("保存", LinearLayout.LayoutParams.MATCH_PARENT, 0);
		save.setOnClickListener(new ServerSaveClickListener(this));
		addView(save);

		// Runs after every row exists, so all six spinners take the current switch state together.
		applyEnabled(tradeAddressSpinner);
		applyEnabled(tradePortSpinner);
		applyEnabled(quoteAddressSpinner);
		applyEnabled(quotePortSpinner);
		applyEnabled(infoAddressSpinner);
		applyEnabled(infoPortSpinner);
	}

	private Spinner addRow(String label, String[] items, AdapterView.OnItemSelectedListener listener) {
		LinearLayout row = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		TextView text = new TextView(getContext());
		text.setText(label);
		// The spinner gets an empty text; the row's label is the separate TextView added beside
		// it.
		Spinner spinner = createSpinner("");
		// The items are fixed when the adapter is built, so later changes to a ServerConfig do not
		// show in these lists until the page is rebuilt.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(listener);
		spinner.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(text);
		row.addView(spinner);
		// a server this config keeps no addresses for (its requests go on the quote server's) is left off
		row.setVisibility(items.length > 0 ? View.VISIBLE : View.GONE);
		addView(row);
		return spinner;
	}

	private static String[] hosts(ServerConfig config) {
		// wholeAddress is an ampersand-separated list; for example "h1&h2" gives {"h1", "h2"}.
		return config == null ? new String[0] : split(config.wholeAddress);
	}

	private static String[] ports(ServerConfig config) {
		if (config == null)
			return new String[0];
		String[] list = split(config.portText);
		// When portText lists nothing, the single configured port is offered instead. For example,
		// port 8080 with an empty portText gives {"8080"}, which keeps the port row visible
		// whenever the group exists.
		return list.length > 0 ? list : new String[] { String.valueOf(config.port) };
	}

	private static String[] split(String list) {
		// Text that AppUtil.isEmpty reports as empty gives no items.
		if (AppUtil.isEmpty(list))
			return new String[0];
		java.util.ArrayList<String> items = new java.util.ArrayList<String>();
		// Each piece is trimmed, and blank pieces from doubled or trailing separators are dropped;
		// for example " h1 &&h2& " gives {"h1", "h2"}.
		for (String item : list.split("&"))
			if (item.trim().length() > 0)
				items.add(item.trim());
		return items.toArray(new String[0]);
	}

	/** A list can be changed only while the switch is on. */
	public void applyEnabled(View view) {
		// Null views are skipped, so any row's spinner can be passed.
		if (view != null)
			view.setEnabled(enabled);
	}

	/** Sets the chosen hosts and ports (or, with the switch off, none) and stores them. */
	public void saveSettings() {
		// Each group is applied on its own. A null config is skipped inside apply, and the store
		// and dialog still run afterwards.
		apply(appContext.jyAddress, tradeAddressSpinner, tradeAddressIndex, tradePortSpinner, tradePortIndex);
		apply(appContext.hqAddress, quoteAddressSpinner, quoteAddressIndex, quotePortSpinner, quotePortIndex);
		apply(appContext.zxAddress, infoAddressSpinner, infoAddressIndex, infoPortSpinner, infoPortIndex);
		// Stores only after all three groups have been updated, so one save writes the full set.
		appContext.saveAddressConfig();
		showDialog(941, appContext.dialogTitle, "服务器设置已保存", 3);
	}

	private void apply(ServerConfig config, Spinner hostSpinner, int hostIndex, Spinner portSpinner, int portIndex) {
		if (config == null)
			return;
		if (!enabled) {
			// With the switch off, the host is set to empty with false and the port is left
			// unchanged.
			config.setHost("", false);
		} else {
			// The index is checked against the spinner's current count, so an out-of-range index
			// leaves the old host in place.
			if (hostSpinner != null && hostIndex >= 0 && hostIndex < hostSpinner.getCount())
				config.setHost(String.valueOf(hostSpinner.getItemAtPosition(hostIndex)), true);
			if (portSpinner != null && portIndex >= 0 && portIndex < portSpinner.getCount()) {
				// A parsed result of 0 or less keeps the existing port; for example "9001" sets
				// the port to 9001.
				int port = AppUtil.parseInt(String.valueOf(portSpinner.getItemAtPosition(portIndex)));
				if (port > 0)
					config.port = port;
			}
		}
		// Runs in both branches, after the host and port have been set.
		config.update();
	}
}
