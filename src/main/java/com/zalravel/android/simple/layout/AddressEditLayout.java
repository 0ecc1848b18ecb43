/*
 * Builds a form page that lists server addresses and ports, where new values are added from an
 * input row and listed ones are removed with a per-row button. loadData merges the address and
 * port lists of every configured pub, pro and pri server in UiConstants into two lists without
 * repeats, and buildViews turns them into two groups of rows. AddClickListener calls addEntry,
 * which checks the value with validateNew, inserts a row and appends the value to each configured
 * server. DeleteClickListener calls canDelete and then removeEntry, which cuts the value out
 * again. Both paths end in UiConstants.saveServers, so those server objects are the shared state
 * the page edits.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.tztEditText;

import java.util.ArrayList;

public class AddressEditLayout extends FormPageLayout{
	/**
	 * Input fields for new entries, created only in buildViews; addEntry compares against them by
	 * identity to choose address or port handling.
	 */
	tztEditText addressInput;
	tztEditText portInput;
	/**
	 * Package-visible so AddClickListener can tell which add button was clicked.
	 */
	Button addAddressButton;
	Button addPortButton;
	/**
	 * Vertical groups holding one row per entry, with the input row kept as the last child.
	 */
	private LinearLayout addressContainer;
	private LinearLayout portContainer;
	private TextView addressLabel;
	private TextView portLabel;
	/**
	 * Lists of distinct address and port strings, filled by loadData; ports starts with the in-use
	 * port of each configured server.
	 */
	private ArrayList addresses;
	private ArrayList ports;

	/**
	 * One add listener serves both add buttons, and one delete listener serves every row's remove
	 * button.
	 */
	private OnClickListener addListener;
	private OnClickListener deleteListener;
	/**
	 * The listeners and lists are created before buildViews, which attaches addListener and,
	 * through addItemRow, deleteListener. PageState already holds formInfo here because field
	 * initializers run right after the super call.
	 */
	public AddressEditLayout(Activity context, View parent, int id,  Bounds rect) {
		super(context, parent, rect, id,false);
		addListener = new AddClickListener(this);
		deleteListener = new DeleteClickListener(this);
		addresses = new ArrayList();
		ports = new ArrayList();
		PageState.id = id;
		PageState.title = "增删地址端口";
		
		this.initTitle(PageState.title,"","");
		buildViews();
	}

	/**
	 * Builds a row with the value text on the left and a remove button on the right, and puts it
	 * in the address group for title "H" or the port group for "P". The row's tag is title plus
	 * value, for example "P8080", and the button's tag is the row; this is how DeleteClickListener
	 * finds both. A type of zero or more is an insert index, and a negative type appends. The
	 * target group must already exist.
	 */
	private void addItemRow(String aTitle, String aaddress, int type) {
		LinearLayout.LayoutParams params;
		LinearLayout rowLayout;
		rowLayout = new LinearLayout(getContext());
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowLayout.setLayoutParams(params);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setTag(aTitle+aaddress);
		ImageButton btnRemove = new ImageButton(this.getContext());
		btnRemove.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UiConstants.scale(40)));
		btnRemove.setTag(rowLayout);
	    btnRemove.setOnClickListener(deleteListener);
	    btnRemove.setPadding(0, 0, UiConstants.scale(18), 0);
	    btnRemove.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_infoclose"));

		TextView txtDisplay = new TextView(this.getContext());
		LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(0, UiConstants.scale(40));
		pam.weight = 1;
		txtDisplay.setLayoutParams(pam);
		txtDisplay.setGravity(Gravity.CENTER_VERTICAL);
		txtDisplay.setPadding(UiConstants.scale(10), 0, 0, 0);
		txtDisplay.setText(aaddress);
		txtDisplay.setTextColor(AppUtil.textColor);

		rowLayout.addView(txtDisplay);
		rowLayout.addView(btnRemove);

		// The first row of an empty group gets the header background, and later rows get the
		// center one.
		if (aTitle.equals("H")) {
			if (addressContainer.getChildCount()==0) {
				rowLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzttablegroupcellheader"));
			} else{
				rowLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzttablegroupcellcenter"));
			}
			if (type >= 0)
				addressContainer.addView(rowLayout, type);
			else
				addressContainer.addView(rowLayout);
		}else if(aTitle.equals("P")){
			if (portContainer.getChildCount()==0) {
				rowLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzttablegroupcellheader"));
			} else{
				rowLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzttablegroupcellcenter"));
			}
			if (type >= 0)
				portContainer.addView(rowLayout, type);
			else
				portContainer.addView(rowLayout);
		} 
	}
	/**
	 * Returns false with a message when the value is empty. In mode 0 it also fails when the value
	 * is already in the addressList or addedAddresses of a configured server; in mode 1, when it
	 * is in that server's portList. savedAddresses is not checked, and the first server holding
	 * the value ends the check. The value must not be null.
	 */
	private boolean validateNew(String aaddress, int mode) {
		boolean addNew = true;

		if (aaddress.length() <= 0) {
			addNew = false;
			showMessage(941, "提示信息", "不能为空!", 3);
		} else {
			if (mode == 0) {
				// 检查重复
				if (AppState.config.hasPubServer() && UiConstants.pubServer != null) {
					if (containsToken(UiConstants.pubServer.addressList, aaddress) || containsToken(UiConstants.pubServer.addedAddresses, aaddress)) {
						addNew = false;
						showMessage(941, "提示信息", "服务器"+aaddress + "已经存在!", 3);
						return addNew;
					}
				}
				if (AppState.config.hasProServer() && UiConstants.proServer != null) {
					if (containsToken(UiConstants.proServer.addressList, aaddress) || containsToken(UiConstants.proServer.addedAddresses, aaddress)) {
						addNew = false;
						showMessage(941, "提示信息", "服务器"+aaddress + "已经存在!", 3);
						return addNew;
					}
				}
				if (AppState.config.hasPriServer() && UiConstants.priServer != null) {
					if (containsToken(UiConstants.priServer.addressList, aaddress) || containsToken(UiConstants.priServer.addedAddresses, aaddress)) {
						addNew = false;
						showMessage(941, "提示信息", "服务器"+aaddress + "已经存在!", 3);
						return addNew;
					}
				}

			} else if (mode == 1) {
				// 检查重复
				if (AppState.config.hasPubServer() && UiConstants.pubServer != null) {
					// The value is matched against whole "&"-separated entries of the port list, so
					// a value that is only part of an existing port does not count as present. For
					// example, "80" does not match inside "8080&".
					if (containsToken(UiConstants.pubServer.portList + "", aaddress)) {
						addNew = false;
						showMessage(941, "提示信息", "端口"+aaddress + "已经存在!", 3);
						return addNew;
					}
				}
				if (AppState.config.hasProServer() && UiConstants.proServer != null) {
					if (containsToken(UiConstants.proServer.portList + "", aaddress)) {
						addNew = false;
						showMessage(941, "提示信息", "端口"+aaddress + "已经存在!", 3);
						return addNew;
					}
				}
				if (AppState.config.hasPriServer() && UiConstants.priServer != null) {
					if (containsToken(UiConstants.priServer.portList + "", aaddress)) {
						addNew = false;
						showMessage(941, "提示信息", "端口"+aaddress + "已经存在!", 3);
						return addNew;
					}
				}
			}
		}
		return addNew;
	}

	/**
	 * Pads both strings with "&" so that only whole entries match: for list "aa&b&" and value "a",
	 * "&aa&b&&" does not contain "&a&", so the result is false.
	 */
	private static boolean containsToken(String list, String value) {
		return ("&" + list + "&").indexOf("&" + value + "&") >= 0;
	}

	/**
	 * Because the padding adds one leading character, pos is also where the value starts in the
	 * unpadded list. end skips the value plus its trailing "&", and is capped at the list length
	 * when the entry is last and has no separator. Example: list "a&b&", value "a" gives pos 0,
	 * end 2 and the result "b&". A list without the entry comes back unchanged.
	 */
	private static String removeToken(String list, String value) {
		int pos = ("&" + list + "&").indexOf("&" + value + "&");
		if (pos < 0) {
			return list;
		}
		int end = Math.min(pos + value.length() + 1, list.length());
		return list.substring(0, pos) + list.substring(end);
	}

	/**
	 * Trims the text, checks it for the group that matches the given input, then clears the input,
	 * shows the new row, and records the value with a trailing "&" in each configured server
	 * before saving. An input that is neither field does nothing.
	 */
	public void addEntry(tztEditText textInput, String inputText) {
		if (null != inputText) {
			inputText = inputText.trim();
		}

		if (textInput == addressInput) {
			if (validateNew(inputText, 0)) {
				addressInput.setText("");
				// childCount - 1 places the row just above the input row: with three entries plus
				// the input row, the new row goes to index 3 and the input moves to index 4.
				addItemRow("H", inputText, addressContainer.getChildCount() - 1);
				// Addresses go into addedAddresses, separate from addressList, while ports go
				// straight into portList.
				if (AppState.config.hasPubServer() && UiConstants.pubServer != null) {
					UiConstants.pubServer.addedAddresses += inputText +"&";
				}
				if (AppState.config.hasProServer() && UiConstants.proServer != null) {
					UiConstants.proServer.addedAddresses += inputText+"&";
				}
				if (AppState.config.hasPriServer() && UiConstants.priServer != null) {
					UiConstants.priServer.addedAddresses += inputText+"&";
				}
				UiConstants.saveServers();
			}
		} else if (textInput == portInput) {
			if (validateNew(inputText, 1)) {
				portInput.setText("");
				addItemRow("P", inputText, portContainer.getChildCount() - 1);
				if (AppState.config.hasPubServer() && UiConstants.pubServer != null) {
					UiConstants.pubServer.portList += inputText+"&";
				}
				if (AppState.config.hasProServer() && UiConstants.proServer != null) {
					UiConstants.proServer.portList += inputText+"&";
				}
				if (AppState.config.hasPriServer() && UiConstants.priServer != null) {
					UiConstants.priServer.portList += inputText+"&";
				}
				UiConstants.saveServers();
			}
		}
	}

	/**
	 * @note mode 0==服务器地址 1==服务器端口
	 */
	void removeEntry(String inputText, int mode, View rowLayout) {
		// For addresses, each configured server drops the value from savedAddresses, addressList
		// and addedAddresses. The indexOf tests are plain substring checks that only decide
		// whether removeToken runs, and removeToken then cuts only a whole matching entry. The row
		// view is then taken out of its group.
		if (mode == 0) {
			if (AppState.config.hasPubServer()) {
				int pos_pub_c = UiConstants.pubServer.savedAddresses.indexOf(inputText);
				int pos_pub_a = UiConstants.pubServer.addressList.indexOf(inputText);
				int pos_pub_g = UiConstants.pubServer.addedAddresses.indexOf(inputText);

				String pos_pub_tmp;
				if(pos_pub_c>=0) 
				{
					// Only the whole "&"-separated entry equal to the input is cut, together with
					// the separator that follows it, if any.
					UiConstants.pubServer.savedAddresses=removeToken(UiConstants.pubServer.savedAddresses, inputText);
				}
				if(pos_pub_a>=0) 
				{
					UiConstants.pubServer.addressList=removeToken(UiConstants.pubServer.addressList, inputText);
				}
				if(pos_pub_g>=0) 
				{
					UiConstants.pubServer.addedAddresses = removeToken(UiConstants.pubServer.addedAddresses, inputText);
				}
			}
			if (AppState.config.hasPriServer()){ 
				int pos_pri_c = UiConstants.priServer.savedAddresses.indexOf(inputText);
				int pos_pri_a = UiConstants.priServer.addressList.indexOf(inputText);
				int pos_pri_g = UiConstants.priServer.addedAddresses.indexOf(inputText);
				String pos_pri_tmp;
				if(pos_pri_c>=0) 
				{
					UiConstants.priServer.savedAddresses=removeToken(UiConstants.priServer.savedAddresses, inputText);
				}
				if(pos_pri_a>=0) 
				{
					UiConstants.priServer.addressList=removeToken(UiConstants.priServer.addressList, inputText);
				}
				if(pos_pri_g>=0) 
				{
					UiConstants.priServer.addedAddresses = removeToken(UiConstants.priServer.addedAddresses, inputText);
				}
			}
			if (AppState.config.hasProServer()){ 
				int pos_pro_c = UiConstants.proServer.savedAddresses.indexOf(inputText);
				int pos_pro_a = UiConstants.proServer.addressList.indexOf(inputText);
				int pos_pro_g = UiConstants.proServer.addedAddresses.indexOf(inputText);

				String pos_pro_tmp;
				if(pos_pro_c>=0) 
				{
					UiConstants.proServer.savedAddresses=removeToken(UiConstants.proServer.savedAddresses, inputText);
				}
				if(pos_pro_a>=0) 
				{
					UiConstants.proServer.addressList=removeToken(UiConstants.proServer.addressList, inputText);
				}
				if(pos_pro_g>=0) 
				{
					UiConstants.proServer.addedAddresses = removeToken(UiConstants.proServer.addedAddresses, inputText);
				}
			}
			addressContainer.removeView(rowLayout);
		} else if (mode == 1) {
			// Ports are removed only from each configured server's portList.
			if (AppState.config.hasPubServer()) {				
				int pos_pub_b = UiConstants.pubServer.portList.indexOf(inputText);
				String pos_pub_tmp;
				if(pos_pub_b>=0) 
				{
					UiConstants.pubServer.portList=removeToken(UiConstants.pubServer.portList, inputText);
				}
			} 
			if (AppState.config.hasPriServer()) {
				int pos_pri_b = UiConstants.priServer.portList.indexOf(inputText);
				String pos_pri_tmp;
				if(pos_pri_b>=0) 
				{
					UiConstants.priServer.portList=removeToken(UiConstants.priServer.portList, inputText);
				}
			} 
			if (AppState.config.hasProServer()) {
				int pos_pro_b = UiConstants.proServer.portList.indexOf(inputText);
				String pos_pro_tmp;
				if(pos_pro_b>=0) 
				{
					UiConstants.proServer.portList=removeToken(UiConstants.proServer.portList, inputText);
				}
			}
			portContainer.removeView(rowLayout);
		}
		// Saving runs for every mode, even when nothing was removed.
		UiConstants.saveServers();
	}

	/**
	 * @note mode 0==服务器地址 1==服务器端口; 正在使用的不允许删除
	 */
	boolean canDelete(String inputText, int mode) {
		// Allows a non-empty value unless it equals a configured server's in-use address
		// (getAddress) or, in mode 1, its in-use port as text; a blocked value shows a message. An
		// empty value returns false with no message. For example, if pro's port is 8080, then
		// "8080" in mode 1 is refused.
		boolean canRemove = false;
		if (inputText.length() > 0) {
			if (mode == 0) {
				if (AppState.config.hasPubServer() && UiConstants.pubServer != null
						&& UiConstants.pubServer.getAddress().compareTo(inputText) == 0) {
					showMessage(941, "提示信息", "服务器" + inputText + "正在使用,不允许删除!", 3);
					return canRemove;
				}
				if (AppState.config.hasProServer() && UiConstants.proServer != null
						&& UiConstants.proServer.getAddress().compareTo(inputText) == 0) {
					showMessage(941, "提示信息", "服务器" + inputText + "正在使用,不允许删除!", 3);
					return canRemove;
				}
				if (AppState.config.hasPriServer() && UiConstants.priServer != null
						&& UiConstants.priServer.getAddress().compareTo(inputText) == 0) {
					showMessage(941, "提示信息", "服务器" + inputText + "正在使用,不允许删除!", 3);
					return canRemove;
				}
			} else if (mode == 1) {
				if (AppState.config.hasPubServer() && UiConstants.pubServer != null
						&& new String(UiConstants.pubServer.port + "").compareTo(inputText) == 0) {
					showMessage(941, "提示信息", "端口" + inputText + "正在使用,不允许删除!", 3);
					return canRemove;
				}
				if (AppState.config.hasProServer() && UiConstants.proServer != null
						&& new String(UiConstants.proServer.port + "").compareTo(inputText) == 0) {
					showMessage(941, "提示信息", "端口" + inputText + "正在使用,不允许删除!", 3);
					return canRemove;
				}
				if (AppState.config.hasPriServer() && UiConstants.priServer != null
						&& new String(UiConstants.priServer.port + "").compareTo(inputText) == 0) {
					showMessage(941, "提示信息", "端口" + inputText + "正在使用,不允许删除!", 3);
					return canRemove;
				}
			}
			canRemove = true;
		}
		return canRemove;
	}

	/**
	 * Rebuilds addresses and ports from the configured servers, in pub, pro, pri order.
	 */
	@Override
	public void loadData() {
		String address = "";
		String port = "";
		String separator = "&";
		// With no pubServer, both lists keep their previous contents.
		if(null==UiConstants.pubServer) {
			return;
		}
		if (ports.size() > 0) {
			ports.clear();
		}
		if (addresses.size() > 0) {
			addresses.clear();
		}
		if (AppState.config.hasPubServer()) {
			// A trailing "&" is added to each configured server's portList in place, so loading
			// also changes shared server state.
			if(!UiConstants.pubServer.portList.endsWith(separator)){
				UiConstants.pubServer.portList += separator;
			}
			// The in-use port is added before any listed ports, so in-use ports lead the port
			// list.
			if(!ports.contains(UiConstants.pubServer.port + ""))
				ports.add(UiConstants.pubServer.port + "");
			String addr = "";
			// Each server contributes addressList, plus "&" if it is missing, followed by
			// addedAddresses; pub addressList "a&b" and addedAddresses "c&" give "a&b&c&".
			addr += UiConstants.pubServer.addressList;
			if(!addr.endsWith(separator)){
				addr+=separator;
			}
			address += addr+UiConstants.pubServer.addedAddresses;
			port += UiConstants.pubServer.portList;
		}
		if (AppState.config.hasProServer()) {
			if(!UiConstants.proServer.portList.endsWith(separator)){
				UiConstants.proServer.portList += separator;
			}
			if(!ports.contains(UiConstants.proServer.port + ""))
				ports.add(UiConstants.proServer.port + "");
			String addr = address;
			addr += UiConstants.proServer.addressList;
			if(!addr.endsWith(separator)){
				addr+=separator;
			}
			address = addr+UiConstants.proServer.addedAddresses;
			port += UiConstants.proServer.portList;
		}
		if (AppState.config.hasPriServer()) {
			if(!UiConstants.priServer.portList.endsWith(separator)){
				UiConstants.priServer.portList += separator;
			}
			if(!ports.contains(UiConstants.priServer.port + ""))
				ports.add(UiConstants.priServer.port + "");
			String addr = address;
			addr += UiConstants.priServer.addressList;
			if(!addr.endsWith(separator)){
				addr+=separator;
			}
			address = addr+UiConstants.priServer.addedAddresses;
			port += UiConstants.priServer.portList;
		}

		// Splitting on "&" yields the entries; empty pieces and repeats are dropped, so "a&b&c&a&"
		// becomes a, b, c.
		String[] addrs = AppUtil.split(address, separator);
		if (null != addrs && 0 < addrs.length) {
			for (int i = 0; i < addrs.length; i++) {
				String addr = addrs[i];
				if (!AppUtil.isEmpty(addr) && !addresses.contains(addr)) {
					addresses.add(addr);
				}
			}
		}

		String[] ports_1 = AppUtil.split(port, separator);
		if (null != ports_1 && 0 < ports_1.length) {
			for (int i = 0; i < ports_1.length; i++) {
				String prt = ports_1[i];
				if (!AppUtil.isEmpty(prt) && !ports.contains(prt)) {
					ports.add(prt);
				}
			}
		}
	}



	@Override
	public void updateLayoutSize() {
		super.updateLayoutSize();
		// contentRect now starts at the page top and spans the page width, with the base class's
		// height plus five times AppState.getY().
		int height = this.contentRect.height() + AppState.getY() * 5;
		this.contentRect = new Bounds(this.pageRect.left, this.pageRect.top, this.pageRect.right, this.pageRect.top + height);
		this.layoutRect = this.pageRect;
	}

	@Override
	public void buildViews() {
		this.addressLabel = createLabel("服务器地址");
		this.portLabel = createLabel("服务器端口");
		this.addAddressButton = createButton("添加服务器地址", LinearLayout.LayoutParams.FILL_PARENT,0);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiConstants.scale(40));
		btnParams.setMargins(UiConstants.scale(20), UiConstants.scale(10), UiConstants.scale(20), 0);
		addAddressButton.setLayoutParams(btnParams);
		addAddressButton.setPadding(UiConstants.scale(20), 0, UiConstants.scale(20), 0);
		this.addPortButton = createButton("添加服务器端口",LinearLayout.LayoutParams.FILL_PARENT,0);
		addPortButton.setLayoutParams(btnParams);
		addPortButton.setPadding(UiConstants.scale(20), 0, UiConstants.scale(20), 0);
		
		this.addPortButton.setOnClickListener(addListener);
		this.addAddressButton.setOnClickListener(addListener);
		LinearLayout rowLayout = null;
		LinearLayout.LayoutParams params = null;

		this.loadData();
		// The address container and its input exist only when at least one address was loaded.
		// Otherwise addressContainer and addressInput stay null, the group is left off the page,
		// and later adds that rely on them fail.
		if (addresses.size() > 0) {
			addressContainer = this.createGroup(0, 0);
			addressContainer.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < addresses.size(); i++) {
				String s = ((String) addresses.get(i)).toString();
				this.addItemRow("H", s, -1);
			}
			rowLayout = new LinearLayout(getContext());
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rowLayout.setLayoutParams(params);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			addressInput = this.createEditText("增加服务器地址", LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			rowLayout.addView(addressInput);
			addressContainer.addView(rowLayout);
		}
		if (ports.size() > 0) {
			portContainer = this.createGroup(0, 0);
			portContainer.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < ports.size(); i++) {
				String port = ((String) ports.get(i)).toString();
				this.addItemRow("P", port, -1);
			}
			rowLayout = new LinearLayout(getContext());
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rowLayout.setLayoutParams(params);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			portInput = this.createEditText("增加服务器端口",LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			rowLayout.addView(portInput);
			portContainer.addView(rowLayout);
		}
		this.addView(this.addressLabel);
		if (this.addressContainer != null)
			this.addView(this.addressContainer);
		this.addView(this.addAddressButton);
		this.addView(this.portLabel);
		if (this.portContainer != null)
			this.addView(this.portContainer);
		this.addView(this.addPortButton);
	}

	/** The page's session state (formInfo), under the name this page uses. */
	com.zalravel.android.simple.app.SessionState PageState = formInfo;

	/** The area the form lays its rows in. */
	Bounds layoutRect;

	/**
	 * Passes the title and the two extra strings straight to showMessage; the constructor passes
	 * empty extras.
	 */
	public void initTitle(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	public TextView createLabel(String text) {
		return createCellText(text, -1, appContext.pageIndex, -2, 0);
	}

	public LinearLayout createGroup(int background, int orientation) {
		return createRowLayout(background, orientation);
	}
}
