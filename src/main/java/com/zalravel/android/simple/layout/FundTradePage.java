/*
 * Runs one fund trading form, picked by formInfo.formId: subscription, purchase and redemption off
 * and on the exchange, dividend setting, fund conversion and fund-company account opening. Tapping
 * a field reaches setField, which records pendingTag and calls requestNext to send the lookup that
 * field needs, and buildRequestBody fills each request's parameters. onResponse hands answers to
 * loaders that parse grids into fundGrid, accountGrid or displayItems, then posts
 * updateFromResponse to refill fields or open a choice list. onError takes dialog 936 as a list
 * choice for updateFields. The buy event runs submitOrder's checks and confirm dialog, and a
 * confirmation reaches submitRequest to send the trade.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * One object is both the form and the listener of its own requests: it builds their parameters,
 * receives their answers and owns the parsed state below, so loaders and field fillers read values
 * that other methods left behind.
 */
public class FundTradePage extends FormPageLayout implements ActionListener {
	/**
	 * Set only by addAgreementView; while it is null, submitOrder skips the agreement check.
	 */
	private CheckBox agreementBox;
	/**
	 * Account rows. loadFundInfo fills it on on-exchange forms with the account in column 0, the
	 * type in 1 and the usable amount in 2, indexed by selectedIndex; loadAccounts fills it with
	 * fund accounts, read at row 1 and column accountSelIndex. The latest answer replaces it.
	 */
	private String[][] accountGrid;
	private TextView titleView24;
	/**
	 * Fund rows from 145 or 666 with row 0 as a header; row 1 is the first data row, which the
	 * order and company parameters read.
	 */
	public String[][] fundGrid;
	/**
	 * Column indexes into the grids, -1 until an answer supplies them.
	 */
	public int fundCodeIndex = -1, accountIndex = -1, contactIndex = -1, drawIndex = -1, fundNameIndex = -1,
			fundStateIndex = -1, priceIndex = -1, companyCodeIndex = -1, companyNameIndex = -1, accountSelIndex = -1;
	/**
	 * fundCode is the fund the form trades and the filter of most lookups. pendingTag names the
	 * field whose list or detail lookup is in flight: requestNext picks the request from it and
	 * updateFromResponse picks the list to open.
	 */
	public String fundCode = "", title = "", inFundCode = "", companyName = "", fundCompanyName = "",
			companyCode = "", infoText = "", newAccount = "", pendingTag = "";
	/**
	 * amount holds the entered amount or share count for orders, though loadFundInfo briefly
	 * stores a price there; availableAmount is the usable amount shown, "--" when an answer lacks
	 * it.
	 */
	private String amount = "", availableAmount = "";
	/**
	 * Index of the chosen row, shared by displayItems and its parallel lists currentSets,
	 * companyCodes and fundCodes, and by accountGrid on on-exchange forms; loaders reset it to 0
	 * and list choices set it.
	 */
	public int selectedIndex = -1;
	/**
	 * Entries of the choice list: "(code)name" for funds, account numbers on on-exchange forms,
	 * company names when opening an account.
	 */
	public LinkedList displayItems = new LinkedList();
	protected LinkedList items = new LinkedList();
	/**
	 * Company code for each displayItems entry, filled by loadRedeemFunds only on forms 2516 and
	 * 2517.
	 */
	private LinkedList companyCodes = new LinkedList();
	/**
	 * A column index into fundGrid even though it starts at 0; fund answers replace it, with -1
	 * when the key is absent.
	 */
	public int payModeIndex = 0;
	/**
	 * Spinner position of the dividend type, sent as FHTYPE and, on redemption, as Continue.
	 */
	public int dividendTypeIndex = 0;
	public ArrayList dividendTypes = new ArrayList();
	/**
	 * Current dividend setting for each displayItems entry, kept for forms 2516 and 4160.
	 */
	private ArrayList currentSets = new ArrayList();
	/**
	 * Company code for each displayItems entry, from loadFundList.
	 */
	private LinkedList fundCodes = new LinkedList();
	/**
	 * Fund risk level, -1 when unknown, compared with the client's riskCode in submitOrder; flag
	 * and fmFlag come from the 561 answer.
	 */
	protected int riskLevel = -1;
	protected String riskLevelName = "", flag = "", fmFlag = "";
	protected boolean initialized = false;
	/**
	 * Both listeners wrap this page, and fields given clickListener send their taps through it.
	 */
	public View.OnClickListener clickListener = new ParentClickListener(this);
	public AdapterView.OnItemSelectedListener itemSelectedListener = new ParentItemSelectListener(this);

	public FundTradePage(Activity activity, View view, int formId, Bounds bounds) {
		super(activity, view, bounds, formId, true);
		setGravity(Gravity.LEFT);
		// Padding 1602 adjusts pageRect through adjustRect before createView builds the fields.
		if (AppState.config.padding == 1602) {
			pageRect = adjustRect(true, pageRect);
		}
		// formId must be stored before initTitle and createView, because both switch on it.
		formInfo.formId = formId;
		initTitle();
		createView();
	}

	/**
	 * Sets up the fields ViewHelper.buildFields has just made: setField with -1 attaches listeners
	 * and watchers, and with 2 it writes values. createView runs this right after buildFields, so
	 * the tagged views exist. The fund code comes from PARAM_STOCKCODE, except in landscape kinds,
	 * where it starts empty.
	 */
	public void fillFieldsByCode() {
		String fund = AppUtil.getParam("PARAM_STOCKCODE", true);
		if (AppState.isLandscapeKind()) {
			fund = "";
		}
		switch (formInfo.formId) {
		case 2501: // 基金认购
			setField(findViewWithTag("tradefund_rengou_kerengou"), -1, ""); // 可认购基金
			// For a code EditText, setField with -1 ignores the value argument: it attaches the
			// code watcher and writes the fundCode field, so the call with 2 that follows is what
			// puts this fund text in the box.
			setField(findViewWithTag("tradefund_rengou_jjcode"), -1, fund); // 基金代码
			setField(findViewWithTag("tradefund_rengou_jjcode"), 2, fund);
			break;
		case 2502: // 基金申购
			setField(findViewWithTag("tradefund_shengou_kerengou"), -1, ""); // 可申购基金
			setField(findViewWithTag("tradefund_shengou_jjcode"), -1, ""); // 基金代码
			setField(findViewWithTag("tradefund_shengou_jjcode"), 2, fund);
			break;
		case 2503: // 基金赎回
			setField(findViewWithTag("tradefund_shuhui_kerengou"), -1, ""); // 可赎回基金
			setField(findViewWithTag("tradefund_shuhui_jjcode"), -1, ""); // 基金代码
			setField(findViewWithTag("tradefund_shuhui_jjcode"), 2, fund);
			break;

		case 2504: // 场内基金认购
			setField(findViewWithTag("tradefundin_rengou_jjcode"), -1, ""); // 基金代码
			setField(findViewWithTag("tradefundin_rengou_jjcode"), 2, fund);
			setField(findViewWithTag("tradefundin_rengou_account"), -1, ""); // 股东代码
			break;
		case 2505: // 场内基金申购
			setField(findViewWithTag("tradefundin_shengou_jjcode"), -1, ""); // 基金代码
			setField(findViewWithTag("tradefundin_shengou_jjcode"), 2, fund);
			setField(findViewWithTag("tradefundin_shengou_account"), -1, ""); // 股东代码
			break;
		case 2506: // 场内基金赎回
			setField(findViewWithTag("tradefundin_shuhui_jjcode"), -1, ""); // 基金代码
			setField(findViewWithTag("tradefundin_shuhui_jjcode"), 2, fund);
			setField(findViewWithTag("tradefundin_shuhui_account"), -1, ""); // 股东代码
			break;
		case 2516: // 基金分红设置
			// Dividend setting keeps the passed fund, company and current setting in fields, so
			// the confirm message and buildFundParams can use them without a list choice.
			fundCode = fund;
			companyName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);
			infoText = AppUtil.getParam("PARAM_INFOSTRING", true);
			companyCode = AppUtil.getParam("PARAM_ACCOUNT_DEPART", true);
			// The dividend type labels come from config text split on "|"; a label's position is
			// what dividendTypeIndex stores and what FHTYPE sends.
			AppUtil.split(ViewHelper.getConfigText("tzttradefund_fenhong_type"), "|", dividendTypes);
			View view = findViewWithTag("tradefund_fenhong_jjfenhongtype");
			if (view instanceof Spinner) {
				ArrayAdapter adapter = new ArrayAdapter(AppState.activity, android.R.layout.simple_spinner_item,
						dividendTypes);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Selection starts at the first label, and dividendTypeIndex is set to match, so a
				// submit without touching the spinner sends 0.
				int index = 0;
				dividendTypeIndex = index;
				((Spinner) view).setSelection(index);
				((Spinner) view).setOnItemSelectedListener(new SecondItemSelectListener(this));
				((Spinner) view).setAdapter(adapter);
			}
			// A tap on the fund field goes through clickListener, and the field shows the passed
			// code.
			view = findViewWithTag("tradefund_fenhong_kefenhong");
			if (view instanceof TextView) {
				view.setOnClickListener(clickListener);
				setField(findViewWithTag("tradefund_fenhong_kefenhong"), 2, fundCode);
			}
			if (!AppUtil.isEmpty(companyName))
				setField(findViewWithTag("tradefund_fenhong_jjname"), 2, companyName);
			if (!AppUtil.isEmpty(infoText))
				setField(findViewWithTag("tradefund_fenhong_jjcurrendset"), 2, infoText);
			break;
		case 2517: // 基金转换
			fundCode = fund;
			String keyong = AppUtil.getParam("PARAM_JIJIN_COUNT", true);
			setField(findViewWithTag("tradefund_zhuanhuan_kezhuanhuan"), -1, "");
			setField(findViewWithTag("tradefund_zhuanhuan_outcode"), 2, fundCode);
			setField(findViewWithTag("tradefund_zhuanhuan_incode"), -1, "");
			setField(findViewWithTag("tradefund_zhuanhuan_maxcount"), 2, keyong);
			setField(findViewWithTag("tradefund_zhuanhuan_fene"), -1, "");
			break;
		case 2527: // 基金开户
			fundCode = fund;
			companyName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);
			infoText = AppUtil.getParam("PARAM_INFOSTRING", true);
			companyCode = AppUtil.getParam("PARAM_ACCOUNT_DEPART", true);
			View jjgsname = findViewWithTag("tradefund_kaihu_jjgsname");
			if (jjgsname instanceof TextView) {
				jjgsname.setOnClickListener(clickListener);
			}

			// The hint row is appended after the built fields and before the buttons that
			// createView adds last; two padding values leave it out.
			if (AppState.config.padding != 2800 && AppState.config.padding != 3500) {
				LinearLayout addAccntLay = createHorizontalRow(
						AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
				TextView addAccntView = new TextView(getContext());
				addAccntView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				addAccntView.setTextSize(appContext.fontSize);
				addAccntView.setTextColor(-19456);
				addAccntView.setText("注：若您已经在该机构登记过账户，请输入该账户；若未在该机构登记，则请忽略此项。");
				addAccntLay.addView(addAccntView);
				addView(addAccntLay);
			}

			((TextView) jjgsname).setText(companyName);
			((TextView) findViewWithTag("tradefund_kaihu_jjgscode")).setText(companyCode);
			break;
		// Same as 2527, without the hint row.
		case 2537: // 基金开户
			fundCode = fund;
			companyName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);
			infoText = AppUtil.getParam("PARAM_INFOSTRING", true);
			companyCode = AppUtil.getParam("PARAM_ACCOUNT_DEPART", true);
			View jjgsnames = findViewWithTag("tradefund_kaihu_jjgsname");
			if (jjgsnames instanceof TextView) {
				jjgsnames.setOnClickListener(clickListener);
			}
			((TextView) jjgsnames).setText(companyName);
			((TextView) findViewWithTag("tradefund_kaihu_jjgscode")).setText(companyCode);
			break;
		// 4160 only stores the passed values and sets up no field here.
		case 4160:
			fundCode = fund;
			companyName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);
			infoText = AppUtil.getParam("PARAM_INFOSTRING", true);
			companyCode = AppUtil.getParam("PARAM_ACCOUNT_DEPART", true);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the parameter builder for an action; several actions share one. Each builder writes
	 * its parameters into the request through putParam and returns null, so this method returns
	 * null in every branch, unknown actions included.
	 */
	@Override
	public byte[] buildRequestBody(LinkRequest request) {
		byte[] sendData = null;
		switch (request.action) {
		case 145:
		case 666:
			sendData = buildHoldingQuery(request);
			break;
		case 149:
			sendData = buildCompanyParams(request);
			break;
		case 116:
			sendData = buildPagedRequest(request);
			break;
		case 132:
		case 154:
			sendData = buildQueryParams(request);
			break;
		case 150:
		case 151:
			sendData = buildHoldingParams(request);
			break;
		case 561:
			sendData = buildRiskParams(request);
			break;
		// 139 falls through to 144, so purchase and subscription share buildOrderParams, which
		// tells them apart by request.action.
		case 139:
			// 基金申购
		case 144:
			// 基金认购
			sendData = buildOrderParams(request);
			break;
		case 140:
			// 基金赎回
			sendData = buildOrderParams(request);
			break;
		case 142:
			// 基金分红设置
			sendData = buildFundParams(request);
			break;
		case 143:
			// 基金转换
			sendData = buildFundParams(request);
			break;
		case 146:
			// 场内基金认购
		case 147:
			// 场内基金申购
		case 148:
			// 场内基金赎回
			sendData = buildOrderParams(request);
			break;
		case 137:
			sendData = buildPagedRequest(request);
			break;
		case 153:
			// 基金开户
			sendData = buildFundParams(request);
			break;
		case 189:
			sendData = prepareRequest(request);
			break;
		case 5310:
			sendData = buildAccountParams(request);
			break;
		case 6030:
			sendData = buildRedeemParams(request);
			break;
		// The four fund-list actions send empty fund and company filters through buildClearParams.
		case 353:
		case 664:
			// 可认购基金列表
		case 354:
		case 665:
			// 可申购基金列表
			sendData = buildClearParams(request);
			break;
		default:
			break;
		}
		return sendData;
	}

	/**
	 * sendDefault comes first, then the parameters. Price and Direction "B" go out for every order
	 * action, and redemption under protocol2013 writes Price again with the same amount.
	 */
	private byte[] buildOrderParams(final LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("Price", amount);
			request.putParam("Direction", "B");

			switch (request.action) {
			case 144: // 基金认购
			case 139: // 基金申购
				if (AppState.protocol2013) {
					request.putParam("FUNDCODE", fundCode);
					// The company code comes from the first data row of fundGrid at
					// companyCodeIndex; if that read throws, the outer catch prints it and the
					// remaining parameters are not added.
					request.putParam("JJDJGSDM", fundGrid[1][companyCodeIndex]);
					request.putParam("MONEY", amount);
				} else {
					// The older protocol sends the fields as one Hsstring of CRLF-separated
					// key=value pairs: fund 000001, company C and amount 100 give
					// "\r\nFUNDCODE=000001\r\nJJDJGSDM=C\r\nMONEY=100\r\n".
					request.putParam("Hsstring", "\r\nFUNDCODE=" + fundCode + "\r\nJJDJGSDM="
							+ fundGrid[1][companyCodeIndex] + "\r\nMONEY=" + amount + "\r\n");
				}

				// The mode-2 pay mode and fund account sit in their own try, so a missing
				// payModeIndex or accountSelIndex drops only these two parameters and the order
				// goes on without them.
				try {
					if (AppState.config.mode == 2) {
						request.putParam("JJSFFS", fundGrid[1][payModeIndex]);
						request.putParam("JJACCOUNTDD", accountGrid[1][accountSelIndex]);
					}
				} catch (Exception e) {
				}
				break;
			case 140: // 基金赎回
				if (AppState.protocol2013) {
					request.putParam("FUNDCODE", fundCode);
					request.putParam("JJDJGSDM", fundGrid[1][companyCodeIndex]);
					request.putParam("Price", amount);
					// Continue carries the spinner position held in dividendTypeIndex.
					request.putParam("Continue", "" + dividendTypeIndex);
				} else {
					request.putParam("Hsstring", "\r\nFUNDCODE=" + fundCode + "\r\nJJDJGSDM="
							+ fundGrid[1][companyCodeIndex] + "\r\nPrice=" + amount + "\r\nContinue="
							+ dividendTypeIndex + "\r\n");
				}
				try {
					if (AppState.config.mode == 2) {
						request.putParam("JJSFFS", fundGrid[1][payModeIndex]);
						request.putParam("JJACCOUNTDD", accountGrid[1][accountSelIndex]);
					}
				} catch (Exception e) {
				}
				break;
			case 146: // 场内基金认购
			case 147: // 场内基金申购
			case 148: // 场内基金赎回
				if (AppState.protocol2013) {
					request.putParam("FUNDCODE", fundCode);
					// Uses the account row the user chose, with column 1 as account type and
					// column 0 as account, as loadFundInfo fills accountGrid; submitOrder checks
					// that the row exists for these forms before the confirm dialog.
					request.putParam("WTACCOUNTTYPE", accountGrid[selectedIndex][1]);
					request.putParam("WTACCOUNT", accountGrid[selectedIndex][0]);
					request.putParam("VOLUME", amount);
				} else {
					request.putParam("Hsstring", "\r\nWTACCOUNTTYPE=" + accountGrid[selectedIndex][1]
							+ "\r\nWTACCOUNT=" + accountGrid[selectedIndex][0] + "\r\nFUNDCODE=" + fundCode
							+ "\r\nVOLUME=" + amount + "\r\n");
				}
				try {
					if (AppState.config.mode == 2) {
						request.putParam("StockCode", fundCode);
						// In mode 2, redemption sends direction 43 and the other two on-exchange
						// actions send 42.
						if (request.action == 148) {
							request.putParam("direction", "43");
						} else {
							request.putParam("direction", "42");
						}

					}
				} catch (Exception e) {
				}
				break;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the 5310 check, sent in mode 2 after a subscription or purchase is confirmed; its
	 * answer decides in onResponse whether submitRequest runs. There is no inner try here, so a
	 * missing column index stops the remaining parameters and is only logged.
	 */
	public byte[] buildAccountParams(final LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("JJSFFS", fundGrid[1][payModeIndex]);
			request.putParam("JJACCOUNTDD", accountGrid[1][accountSelIndex]);
			request.putParam("JJDJGSDM", fundGrid[1][companyCodeIndex]);
			request.putParam("MONEY", amount);
			request.putParam("FUNDCODE", fundCode);
			request.putParam("Account", AppState.accountHost.accountNo);
			int productCode = AppState.config.padding;
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}

	/**
	 * Builds the 6030 pre-check, which only handleEvent sends and only on forms 2501 and 2502, the
	 * two forms that get a Trdid here.
	 */
	public byte[] buildRedeemParams(final LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("JJGSDM", this.companyCode);
			request.putParam("stockcode", fundCode);
			switch (formInfo.formId) {
			case 2501:// 基金认购
				request.putParam("Trdid", "240020");
				break;
			case 2502:// 基金申购
				request.putParam("Trdid", "240022");
				break;
			}

		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	/**
	 * 561 asks for up to 100 risk rows for this company and fund; loadRiskLevel keeps the row
	 * whose code matches fundCode.
	 */
	public byte[] buildRiskParams(final LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "100");
			request.putParam("JJDJGSDM", this.companyCode);
			request.putParam("FUNDCODE", fundCode);
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	/**
	 * Used by 116 and 137, paging from position 1 with up to 1000 rows.
	 */
	public byte[] buildPagedRequest(final LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", "1");
			request.putParam("MaxCount", "1000");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}

	/**
	 * 132 and 154 page from 0 instead of 1.
	 */
	public byte[] buildQueryParams(final LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "1000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Empty fund and company filters ask for the whole list, paging from 1 with up to 1000 rows.
	 */
	public byte[] buildClearParams(final LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("JJDJGSDM", "");
			request.putParam("FUNDCODE", "");
			request.putParam("StartPos", "1");
			request.putParam("MaxCount", "1000");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 666 looks up one fund by code, with an empty company filter and a single row. 145 sends the
	 * account and asks for up to 100 rows; under protocol2013 it filters by companyCode, which
	 * requestNext clears before a code lookup and keeps for the conversion target lookup.
	 */
	protected byte[] buildHoldingQuery(final LinkRequest request) {
		try {
			request.sendDefault();
			if (request.action == 666) {
				request.putParam("JJDJGSDM", "");
				request.putParam("FUNDCODE", fundCode);
				request.putParam("StartPos", "0");
				request.putParam("MaxCount", "1");
			} else {
				request.putParam("StartPos", "0");
				request.putParam("MaxCount", "100");
				request.putParam("CommBatchEntrustInfo", "1");
				request.putParam("Account", AppState.accountHost.accountNo);
				if (AppState.protocol2013) {
					request.putParam("FUNDCODE", fundCode);
					request.putParam("JJDJGSDM", companyCode);
				} else {
					request.putParam("Hsstring", "\r\nFUNDCODE=" + fundCode + "\r\n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 189 carries only the defaults.
	 */
	public byte[] prepareRequest(final LinkRequest request) {
		try {
			request.sendDefault();
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}

	/**
	 * On dividend and conversion forms the company code comes from companyCodes at selectedIndex,
	 * which loadRedeemFunds fills in step with displayItems; other forms read it from the first
	 * data row of fundGrid.
	 */
	public byte[] buildCompanyParams(final LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "100");
			if (formInfo.formId == 2516 || formInfo.formId == 2517) {
				request.putParam("JJDJGSDM", (String) companyCodes.get(selectedIndex));
			} else {
				request.putParam("JJDJGSDM", fundGrid[1][companyCodeIndex]);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}

	/**
	 * Fills the opening (153), dividend (142) and conversion (143) requests.
	 */
	private byte[] buildFundParams(final LinkRequest request) {
		try {
			request.sendDefault();
			switch (request.action) {
			// 基金开户
			case 153:
				if (AppState.protocol2013) {
					request.putParam("JJDJGSDM", companyCode);
					request.putParam("JJTADM", newAccount);
				} else {
					// The older protocol's string carries empty personal-detail keys ahead of the
					// company code and the new account.
					request.putParam("Hsstring",
							"\r\nJJGDXM=\r\nJJGDLB=\r\nJJSEX=\r\nJJYZBM=\r\nJJADDRESS=\r\nJJTELPHONE=\r\nJJDJGSDM="
									+ companyCode + "\r\nJJTADM=" + newAccount + "\r\n");
				}
				break;

			// 基金分红设置
			case 142:
				if (AppState.protocol2013) {
					// JJDJGSDM takes companyName. On form 2516, updateFields sets companyName from
					// companyCodes after the chosen row's name was written, so there it holds the
					// company code.
					request.putParam("JJDJGSDM", companyName);
					request.putParam("FUNDCODE", fundCode);
					request.putParam("FHTYPE", "" + dividendTypeIndex);
				} else {
					request.putParam("Hsstring", "\r\nJJDJGSDM=" + companyName + "\r\nFUNDCODE=" + fundCode
							+ "\r\nFHTYPE=" + dividendTypeIndex + "\r\n");
				}
				// Each optional account parameter has its own try, so a missing accountSelIndex
				// drops only that parameter.
				try {
					request.putParam("WTACCOUNT", accountGrid[1][accountSelIndex]);
				} catch (Exception e) {
				}
				try {
					if (AppState.config.mode == 2) {
						request.putParam("JJACCOUNTDD", accountGrid[1][accountSelIndex]);
						request.putParam("JJSFFS", fundGrid[1][payModeIndex]);
					}
				} catch (Exception e) {
				}
				break;

			// 基金转换
			case 143:
				if (AppState.protocol2013) {
					request.putParam("OFUNDCODE", fundCode);
					request.putParam("IFUNDCODE", inFundCode);
					request.putParam("JJDJGSDM", companyCode);
					request.putParam("Volume", amount);
				} else {
					// The older protocol's conversion string leaves out the company code.
					request.putParam("Hsstring", "\r\nOFUNDCODE=" + fundCode + "\r\nIFUNDCODE=" + inFundCode
							+ "\r\nVolume=" + amount + "\r\n");
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onResponseMessage(String info, final int kind, final LinkRequest request) {
		// While an answer is awaited, the progress display is reset first.
		if (waitingForResult) {
			reloadWithDelay(false, true, 100);
		}
		if (!AppUtil.isEmpty(info)) {
			// A negative error number also goes through dispatchRequest, which refreshes the
			// fields for the action when the base handles it, before dialog 938 shows the text;
			// otherwise the text is shown as a message of the given kind.
			if (request.errorNo < 0) {
				dispatchRequest(2, request.errorNo, request.action);
				showDialog(938, "", info, 3);
			} else
				showMessage(info, kind);
		}
	}

	@Override
	public synchronized void onResponse(final LinkRequest request) {
		// Cases that break fall through to afterResponse, updateViews and finishUpdate; cases that
		// return skip that refresh.
		switch (request.action) {
		case 145:
			loadFundStock(request);
			// In mode 2 a fund lookup chains the 149 account query, and under padding 3500 also
			// the 189 risk query, both with isLocal true.
			if (AppState.config.mode == 2) {
				LinkRequest request2 = new LinkRequest(149, 1, this);
				if (request2 != null) {
					request2.isLocal = true;
					request2.onSendDone();
				}

				if (AppState.config.padding == 3500) {
					LinkRequest reqriskfx = new LinkRequest(189, 1, this);
					if (reqriskfx != null) {
						reqriskfx.isLocal = true;
						reqriskfx.onSendDone();
					}
				}

			}
			break;
		case 666:
			loadFundDetail(request);
			if (AppState.config.mode == 2) {
				LinkRequest request2 = new LinkRequest(149, 1, this);
				if (request2 != null) {
					request2.isLocal = true;
					request2.onSendDone();
				}
			}
			break;
		case 149:
			loadAccounts(request);
			// On forms other than 2501 and 2502 in mode 2, the inner break leaves the switch and
			// the refresh runs. On 2501 and 2502 it sends 116 for usable funds and returns;
			// outside mode 2 it returns at once.
			if (AppState.config.mode == 2) {
				if (formInfo.formId != 2502 && formInfo.formId != 2501) {
					break;
				}
				LinkRequest request2 = new LinkRequest(116, 1, this);
				if (request2 != null) {
					request2.isLocal = true;
					request2.onSendDone();
				}
			}
			return;
		case 151:
		case 150:
			loadFundInfo(request);
			break;
		case 154:
			loadFundList(request);
			break;
		case 132:
			loadCurrencyUsable(request);
			break;

		case 353: // 可认购基金列表
		case 665: // 可申购基金列表
		case 664: // 可认购基金列表
		case 354: // 可申购基金列表
			loadAvailableFunds(request);
			break;
		case 153:
			showResult(request);
			break;
		case 139: // 基金申购
		case 144: // 基金认购
		case 140: // 基金赎回
		case 142: // 基金分红设置
		case 143: // 基金转换
		case 146: // 场内基金认购
		case 147: // 场内基金申购
		case 148: // 场内基金赎回
			showResult(request);
			break;
		case 116:
			loadUsable(request);
			break;
		case 137:
			loadRedeemFunds(request);
			break;
		// No refresh after 189: checkRiskAssessment raises the buy event itself when it has a risk
		// result.
		case 189:
			checkRiskAssessment(request);
			return;
		case 561:
			loadRiskLevel(request);
			break;
		case 5310:
			String result = request.answerData.getString("ErrorMessage");
			// The check passes only when ErrorMessage is exactly this text; any other text shows
			// dialog 5310, and confirming that dialog in onError submits anyway.
			if ("允许".equals(result)) {
				submitRequest();
			} else {
				showDialog(5310, "", request.answerData.getString("ErrorMessage"), 0);
			}
			return;
		case 6030:
			checkConfirmDialog(request);
			return;
		default:
			return;
		}
		// afterResponse posts updateFromResponse to uiHandler, so it runs later on that handler's
		// thread rather than inside this call.
		afterResponse(request);
		// An exception from updateViews is caught, so finishUpdate still ends the wait.
		try {
			updateViews();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
		finishUpdate();
	}

	@Override
	public void goToTradePage() {
		EditText codeEdit;
		switch (formInfo.formId) {
		case 2501:
			codeEdit = (EditText) findViewWithTag("tradefund_rengou_jjcode");
			break;
		case 2502:
			codeEdit = (EditText) findViewWithTag("tradefund_shengou_jjcode");
			break;
		case 2503:
			codeEdit = (EditText) findViewWithTag("tradefund_shuhui_jjcode");
			break;
		case 2504:
			codeEdit = (EditText) findViewWithTag("tradefundin_rengou_jjcode");
			break;
		case 2505:
			codeEdit = (EditText) findViewWithTag("tradefundin_shengou_jjcode");
			break;
		case 2506:
			codeEdit = (EditText) findViewWithTag("tradefundin_shuhui_jjcode");
			break;
		case 2516:
			// Dividend setting rereads the fund, company and current setting; the current-setting
			// field may be missing from the layout, hence the null check.
			fundCode = AppUtil.getParam("PARAM_STOCKCODE", true);
			companyName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);
			infoText = AppUtil.getParam("PARAM_INFOSTRING", true);
			((TextView) findViewWithTag("tradefund_fenhong_kefenhong")).setText(fundCode);
			((TextView) findViewWithTag("tradefund_fenhong_jjname")).setText(companyName);
			if (null != findViewWithTag("tradefund_fenhong_jjcurrendset")) {
				((TextView) findViewWithTag("tradefund_fenhong_jjcurrendset")).setText(infoText);
			}
			codeEdit = null;
			break;
		case 2517:
			// The out code and the share count come from the page parameters.
			View fundView = findViewWithTag("tradefund_zhuanhuan_outcode");
			if (fundView instanceof TextView) {
				((TextView) fundView).setText(AppUtil.getParam("PARAM_STOCKCODE", true));
			} else if (fundView instanceof EditText) {
				((EditText) fundView).setText(AppUtil.getParam("PARAM_STOCKCODE", true));
			}
			((EditText) findViewWithTag("tradefund_zhuanhuan_fene")).setText(AppUtil.getParam("PARAM_JIJIN_COUNT", true));
			codeEdit = null;
			break;
		case 2527:
		case 2537:
			companyName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);
			companyCode = AppUtil.getParam("PARAM_ACCOUNT_DEPART", true);

			((TextView) findViewWithTag("tradefund_kaihu_jjgsname")).setText(companyName);
			((TextView) findViewWithTag("tradefund_kaihu_jjgscode")).setText(companyCode);
			codeEdit = null;
			break;
		default:
			codeEdit = null;
			break;
		}

		if (codeEdit != null) {
			codeEdit.setText(AppUtil.getParam("PARAM_STOCKCODE", true));
		}
	}

	@Override
	public boolean dispatchRequest(int type, int actionId, int action) {
		// When the base handles the event, a bare request with this action (kind 0, no answer
		// data) goes to updateFromResponse, so trade actions clear the inputs without a server
		// answer.
		boolean handle = super.dispatchRequest(type, actionId, action);
		if (handle) {
			LinkRequest req = new LinkRequest(action, 0, this);
			updateFromResponse(req);
		}
		return handle;
	}

	@Override
	public void onShowChanged(boolean show) {
		// requestNext(show) sends the lookup for pendingTag with isLocal true when shown and false
		// when hidden; with an empty pendingTag nothing is sent.
		super.onShowChanged(show);
		requestNext(show);
	}

	@Override
	public void initTitle() {
		// A PARAM_TITLE value wins. Only an empty one falls back to the form's default, and forms
		// without a case keep the empty title, which showTitle then passes to setTitleInfo.
		formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
		if (AppUtil.isEmpty(formInfo.title)) {
			switch (formInfo.formId) {
			case 2501:
				formInfo.title = "基金认购";
				break;
			case 4152:
				formInfo.title = "产品认购";
				break;
			case 2502:
				formInfo.title = "基金申购";
				break;
			case 4153:
				formInfo.title = "产品申购";
				break;
			case 2503:
				formInfo.title = "基金赎回";
				break;
			case 4154:
				formInfo.title = "产品赎回";
				break;
			case 2504:
				formInfo.title = "场内认购";
				break;
			case 2505:
				formInfo.title = "场内申购";
				break;
			case 2506:
				formInfo.title = "场内赎回";
				break;
			case 2516:
				formInfo.title = "分红设置";
				break;
			case 4160:
				formInfo.title = "分红设置";
				break;
			case 4161:
				formInfo.title = "星辰开户";
				break;
			case 2517:
				formInfo.title = "基金转换";
				break;
			case 2527:
				formInfo.title = "基金开户";
				break;
			case 2537:
				formInfo.title = "基金开户(已有账户开户)";
				break;
			}
		}
		showTitle();
	}

	public void showTitle() {
		setTitleInfo(formInfo.title, "", "");
	}

	@Override
	public void onResourceLoaded(boolean success) {

	}

	@Override
	public void onError(int dialog, int scope, String textMsg) {
		// Receives every dialog result through onSelectResult. Dialog 941 is informational and
		// ends here; 936 is the choice list, whose scope is the chosen row for selectedIndex. Any
		// other dialog goes on only when scope is 23.
		if (dialog == 941) {
			return;
		}
		if (dialog == 936) {
			this.selectedIndex = scope;
			updateFields(1);
			return;
		}
		if (scope != 23) {
			return;
		}
		switch (dialog) {
		// Dialog 189 is the expired-risk prompt from checkRiskAssessment; confirming it opens page
		// 2150.
		case 189:
			changePage(2150, true);
			return;
		case 2501:
		case 2502:
			// In mode 2 a confirmed subscription or purchase first sends 5310, and the answer
			// decides in onResponse whether submitRequest runs.
			if (AppState.config.mode == 2) {
				LinkRequest reqriskfx = new LinkRequest(5310, 1, this);
				if (reqriskfx != null) {
					reqriskfx.isLocal = true;
					reqriskfx.onSendDone();
				}
				return;
			}
			break;
		// These forms' confirm dialogs, which submitOrder shows with the form id as the dialog id,
		// send the trade directly. Risk warnings use the form id too, so confirming a warning also
		// submits.
		case 2516:
		case 2517:
		case 2503:
		case 2504:
		case 2505:
		case 2506:
		case 4152:
		case 4153:
		case 4154:
		case 4160:
		case 4161:
		case 2537:
		case 2527:
			break;
		case 5310:
			submitRequest();
			return;
		// 6030 is the forced-order prompt from checkConfirmDialog; confirming it reruns
		// submitOrder's checks rather than sending at once.
		case 6030:
			submitOrder();
			return;
		default:
			return;
		}
		submitRequest();
	}

	public void submitRequest() {
		// Clearing pendingTag keeps the trade's answer from opening a choice list in
		// updateFromResponse, and waitingForResult lets onResponseMessage reset the progress.
		// Forms without a case send nothing.
		pendingTag = "";
		waitingForResult = true;
		LinkRequest req = null;
		switch (formInfo.formId) {
		case 2501: // 基金认购
		case 4152:
			req = new LinkRequest(144, 1, this);
			break;
		case 2502: // 基金申购
		case 4153:
			req = new LinkRequest(139, 1, this);
			break;
		case 2503: // 基金赎回
		case 4154:
			req = new LinkRequest(140, 1, this);
			break;
		case 2504: // 场内基金认购
			req = new LinkRequest(146, 1, this);
			break;
		case 2505: // 场内基金申购
			req = new LinkRequest(147, 1, this);
			break;
		case 2506: // 场内基金赎回
			req = new LinkRequest(148, 1, this);
			break;
		case 2516: // 分红设置
		case 4160:
			req = new LinkRequest(142, 1, this);
			break;
		case 2517: // 基金转换
			req = new LinkRequest(143, 1, this);
			break;
		case 2527: // 基金开户
		case 2537:
		case 4161:
			req = new LinkRequest(153, 1, this);
			break;
		}

		if (req != null) {
			req.isLocal = false;
			req.onSendDone();
		}

	}

	/**
	 * Fills fields from the row chosen in displayItems at selectedIndex. For "(000001)Alpha" the
	 * name field gets the whole text and the code field gets 000001. With fillType 1 the code
	 * field is written again with the text after ")"; item is now "000001", which has no ")", so
	 * it gets 000001 again.
	 */
	public void updateFields(int fillType) {
		View fundNameView = null;
		View fundCodeView = null;
		switch (formInfo.formId) {
		case 2501:
			fundNameView = findViewWithTag("tradefund_rengou_kerengou"); // 可认购基金名称
			fundCodeView = findViewWithTag("tradefund_rengou_jjcode"); // 可认购基金代码
			break;
		case 4152:
			fundNameView = findViewWithTag("tradefund_rengou_kerengou"); // 可认购基金名称
			fundCodeView = findViewWithTag("tradefund_rengou_jjcode"); // 可认购基金代码
			break;
		case 2502:
			fundNameView = findViewWithTag("tradefund_shengou_kerengou"); // 可申购基金名称
			fundCodeView = findViewWithTag("tradefund_shengou_jjcode"); // 可申购基金代码
			break;
		case 4153:
			fundNameView = findViewWithTag("tradefund_shengou_kerengou"); // 可申购基金名称
			fundCodeView = findViewWithTag("tradefund_shengou_jjcode"); // 可申购基金代码
			break;
		case 2503:
			fundNameView = findViewWithTag("tradefund_shuhui_kerengou"); // 可赎回基金名称
			fundCodeView = findViewWithTag("tradefund_shuhui_jjcode"); // 可赎回基金代码
			break;
		case 4154:
			fundNameView = findViewWithTag("tradefund_shuhui_kerengou"); // 可赎回基金名称
			fundCodeView = findViewWithTag("tradefund_shuhui_jjcode"); // 可赎回基金代码
			break;
		// On-exchange subscription and purchase set only the account field: fundCodeView stays
		// null, and setField ignores a null view.
		case 2504: // 场内基金认购
			fundNameView = findViewWithTag("tradefundin_rengou_account"); // 股东代码
			fillType = -1;
			break;
		case 2505: // 场内基金申购
			fundNameView = findViewWithTag("tradefundin_shengou_account"); // 股东代码
			fillType = -1;
			break;
		// Redemption forces fillType 1, so the chosen account is written to the usable field, and
		// setField for that tag shows column 2 of the chosen accountGrid row instead when the row
		// has one.
		case 2506: // 场内基金赎回
			fundNameView = findViewWithTag("tradefundin_shuhui_account"); // 股东代码
			fundCodeView = findViewWithTag("tradefundin_shuhui_keyongjine"); // 可用份额
			fillType = 1;
			break;
		case 2516:
			View view = findViewWithTag("tradefund_fenhong_kefenhong");
			View companyTV = findViewWithTag("tradefund_fenhong_jjname");
			// currentSets and displayItems share selectedIndex.
			if (currentSets != null && currentSets.size() > 0) {
				infoText = (String) currentSets.get(selectedIndex);
				if (infoText == null)
					infoText = "";
				setField(findViewWithTag("tradefund_fenhong_jjcurrendset"), 2, infoText);
			}

			if (view != null && view instanceof TextView) {
				if (displayItems != null && displayItems.size() > 0) {
					String name = (String) displayItems.get(selectedIndex);
					if (name == null)
						name = "";
					// A leading "(code)" puts the code in the fund field. The company field gets
					// the text after ")", or all of it when there is no ")", since indexOf gives
					// -1 and substring(0) keeps everything.
					if (name.indexOf("(") == 0 && name.indexOf(")") > 0) {
						setField(view, 2, name.substring(name.indexOf("(") + 1, name.indexOf(")")));
					} else {
						setField(view, 2, name);
					}
					setField(companyTV, 2, name.substring(name.indexOf(")") + 1));
					// This runs after setField on the name field stored the shown text in
					// companyName, so companyName ends as the chosen company code, which
					// buildFundParams sends with 142.
					if (companyCodes != null)
						companyName = (String) companyCodes.get(selectedIndex);
					// In mode 2 a new choice queries the fund accounts again with 149; the
					// pendingTag check in updateFromResponse keeps that answer from reopening the
					// list.
					if (AppState.config.mode == 2) {
						LinkRequest request = new LinkRequest(149, 1, this);
						if (request != null) {
							request.isLocal = true;
							request.onSendDone();
						}
					}
				} else {
					setField(view, 2, "");
				}
			}
			return;
		case 2517:
			fundNameView = findViewWithTag("tradefund_zhuanhuan_kezhuanhuan");
			fundCodeView = findViewWithTag("tradefund_zhuanhuan_outcode");
			// Action 1 on the in-code spinner takes the chosen row's company code and, when it is
			// not empty, requests the conversion targets with 145.
			setField(findViewWithTag("tradefund_zhuanhuan_incode"), 1, "");
			break;
		case 2527:
		case 2537:
			fundNameView = findViewWithTag("tradefund_kaihu_jjgsname");
			fundCodeView = findViewWithTag("tradefund_kaihu_jjgscode");
			break;
		// Same as 2516, but without setting companyName or querying accounts.
		case 4160:
			view = findViewWithTag("tradefund_fenhong_kefenhong");
			companyTV = findViewWithTag("tradefund_fenhong_jjname");
			if (currentSets != null && currentSets.size() > 0) {
				infoText = (String) currentSets.get(selectedIndex);
				if (infoText == null)
					infoText = "";
				setField(findViewWithTag("tradefund_fenhong_jjcurrendset"), 2, infoText);
			}

			if (view != null && view instanceof TextView) {
				if (displayItems != null && displayItems.size() > 0) {
					String name = (String) displayItems.get(selectedIndex);
					if (name == null)
						name = "";
					if (name.indexOf("(") == 0 && name.indexOf(")") > 0) {
						setField(view, 2, name.substring(name.indexOf("(") + 1, name.indexOf(")")));
					} else {
						setField(view, 2, name);
					}
					setField(companyTV, 2, name.substring(name.indexOf(")") + 1));

				} else {
					setField(view, 2, "");
				}
			}
			return;
		case 4161:
			fundNameView = findViewWithTag("tradefund_kaihu_jjgsname");
			fundCodeView = findViewWithTag("tradefund_kaihu_jjgscode");
			break;
		}
		// Forms with no name field stop here.
		if (fundNameView == null || !(fundNameView instanceof TextView)) {
			return;
		}
		if (displayItems != null && displayItems.size() > 0) {
			String item = (String) displayItems.get(selectedIndex);
			if (item == null)
				item = "";
			setField(fundNameView, 2, item);
			if (item.indexOf("(") == 0 && item.indexOf(")") > 0) {
				item = item.substring(item.indexOf("(") + 1, item.indexOf(")"));
				setField(fundCodeView, 2, item);
			}
			if (fillType == 1) {
				if (item.indexOf(")") >= 0) {
					setField(fundCodeView, 2, item.substring(item.indexOf(")") + 1));
				} else
					setField(fundCodeView, 2, item);
			}
		} else {
			setField(fundNameView, 2, "");
		}
	}

	@Override
	public void handleEvent(TextCell cell) {
		// cell.textSize carries the event code here; 1104 is the buy event, the same one
		// checkRiskAssessment raises after a risk query.
		switch (cell.textSize) {

		case 1104:// 执行买入操作
			switch (formInfo.formId) {
			case 2501:// 基金认购
			case 2502:// 基金申购
				// Under padding 2000, subscription and purchase first send 6030 and return;
				// checkConfirmDialog calls submitOrder when the answer raises no objection.
				if (AppState.config.padding == 2000) {
					LinkRequest request = new LinkRequest(6030, 1, this);
					if (request != null) {
						request.isLocal = false;
						request.onSendDone();
						return;
					}
				}
				break;
			default:
				break;
			}
			submitOrder();
			break;
		default:
			super.handleEvent(cell);
			break;
		}
	}

	public void submitOrder() {
		// Checks run in order, and any failure shows dialog 941, which onError ignores, and
		// returns: agreement box, fund code, per-form inputs, wealth product code, on-exchange
		// account, then risk. Only a pass reaches the confirm dialog with the form id as its id,
		// which onError turns into submitRequest.
		if (agreementBox != null && !agreementBox.isChecked()) {
			showDialog(941, appContext.dialogTitle, "请签署基金开户协议", 3);
			return;
		}
		// The code check is skipped for opening and conversion forms; a code shorter than six
		// characters, such as 00001, is refused.
		if (formInfo.formId != 2527 && formInfo.formId != 4161 && formInfo.formId != 2517
				&& formInfo.formId != 2537 && formInfo.formId != 2527 && formInfo.formId != 4161
				&& formInfo.formId != 2517) {
			if (AppUtil.isEmpty(fundCode) || fundCode.length() < 6) {
				showDialog(941, appContext.dialogTitle, "基金代码错误!", 3);
				return;
			}
		}

		// jine is the amount or share count, daima the code, name the fund name and word the label
		// shown with the amount.
		String jine = "", daima = "", name = "", word = "";
		switch (formInfo.formId) {
		case 2501: // 基金认购
			jine = ViewHelper.getFieldText(this, "tradefund_rengou_jine");
			daima = ViewHelper.getFieldText(this, "tradefund_rengou_jjcode");
			name = ViewHelper.getFieldText(this, "tradefund_rengou_jjname");
			word = "认购金额";
			if (jine.equals("")) {
				showDialog(941, appContext.dialogTitle, "请输入" + word, 3);
				return;
			}
			break;
		case 4152: // 产品认购
			jine = ViewHelper.getFieldText(this, "tradefund_rengou_jine");
			daima = ViewHelper.getFieldText(this, "tradefund_rengou_jjcode");
			name = ViewHelper.getFieldText(this, "tradefund_rengou_jjname");
			word = "认购金额";
			if (jine.equals("")) {
				showDialog(941, appContext.dialogTitle, "请输入" + word, 3);
				return;
			}
			break;
		case 2502: // 基金申购
			jine = ViewHelper.getFieldText(this, "tradefund_shengou_jine");
			daima = ViewHelper.getFieldText(this, "tradefund_shengou_jjcode");
			name = ViewHelper.getFieldText(this, "tradefund_shengou_jjname");
			word = "申购金额";
			if (jine.equals("")) {
				showDialog(941, appContext.dialogTitle, "请输入" + word, 3);
				return;
			}
			break;
		case 4153: // 产品申购
			jine = ViewHelper.getFieldText(this, "tradefund_shengou_jine");
			daima = ViewHelper.getFieldText(this, "tradefund_shengou_jjcode");
			name = ViewHelper.getFieldText(this, "tradefund_shengou_jjname");
			word = "申购金额";
			if (jine.equals("")) {
				showDialog(941, appContext.dialogTitle, "请输入" + word, 3);
				return;
			}
			break;
		case 2503: // 基金赎回
			jine = ViewHelper.getFieldText(this, "tradefund_shuhui_jine");
			daima = ViewHelper.getFieldText(this, "tradefund_shuhui_jjcode");
			name = ViewHelper.getFieldText(this, "tradefund_shuhui_jjname");
			word = "赎回份额";
			if (jine.equals("")) {
				showDialog(941, appContext.dialogTitle, "请输入" + word, 3);
				return;
			}
			break;
		case 4154: // 产品赎回
			jine = ViewHelper.getFieldText(this, "tradefund_shuhui_jine");
			daima = ViewHelper.getFieldText(this, "tradefund_shuhui_jjcode");
			name = ViewHelper.getFieldText(this, "tradefund_shuhui_jjname");
			word = "赎回份额";
			if (jine.equals("")) {
				showDialog(941, appContext.dialogTitle, "请输入" + word, 3);
				return;
			}
			break;

		case 2504: // 场内基金认购
			jine = ViewHelper.getFieldText(this, "tradefundin_rengou_jine");
			daima = ViewHelper.getFieldText(this, "tradefundin_rengou_jjcode");
			name = ViewHelper.getFieldText(this, "tradefundin_rengou_jjname");
			word = "认购金额";
			if (jine.equals("")) {
				showDialog(941, appContext.dialogTitle, "请输入" + word, 3);
				return;
			}
			break;
		case 2505: // 场内基金申购
			jine = ViewHelper.getFieldText(this, "tradefundin_shengou_jine");
			daima = ViewHelper.getFieldText(this, "tradefundin_shengou_jjcode");
			name = ViewHelper.getFieldText(this, "tradefundin_shengou_jjname");
			word = "申购金额";
			if (jine.equals("")) {
				showDialog(941, appContext.dialogTitle, "请输入" + word, 3);
				return;
			}
			break;
		case 2506: // 场内基金赎回
			jine = ViewHelper.getFieldText(this, "tradefundin_shuhui_jine");
			daima = ViewHelper.getFieldText(this, "tradefundin_shuhui_jjcode");
			name = ViewHelper.getFieldText(this, "tradefundin_shuhui_jjname");
			word = "赎回份额";
			if (jine.equals("")) {
				showDialog(941, appContext.dialogTitle, "请输入" + word, 3);
				return;
			}
			break;
		// Conversion copies the out and in codes from the fields into fundCode and inFundCode,
		// which buildFundParams sends with 143.
		case 2517:
			daima = ViewHelper.getFieldText(this, "tradefund_zhuanhuan_outcode");
			String inCode = ViewHelper.getFieldText(this, "tradefund_zhuanhuan_incode");
			jine = ViewHelper.getFieldText(this, "tradefund_zhuanhuan_fene");
			fundCode = daima;
			if (AppUtil.isEmpty(fundCode)) {
				showDialog(941, appContext.dialogTitle, "请输入转出基金代码!", 3);
				return;
			}
			inFundCode = inCode;
			if (AppUtil.isEmpty(inFundCode)) {
				showDialog(941, appContext.dialogTitle, "请输入转入基金代码!", 3);
				return;
			}

			if (AppUtil.isEmpty(jine)) {
				showDialog(941, appContext.dialogTitle, "请输入转换份额!", 3);
				return;
			}
			break;
		// The new account is optional; when it is empty, the message parts are cleared, and the
		// 2527 case below shows only the company code and name.
		case 2527:
			daima = ViewHelper.getFieldText(this, "tradefund_kaihu_jjgscode");
			if (AppUtil.isEmpty(daima)) {
				showDialog(941, appContext.dialogTitle, "基金公司信息错误!", 3);
				return;
			}
			newAccount = ViewHelper.getFieldText(this, "tradefund_kaihu_addkaihuaccount");
			if (AppUtil.isEmpty(newAccount)) {
				newAccount = "";
				jine = "";
				name = "";
				word = "";
			}
			break;
		case 4161:
			// Here daima takes the company name field, so an empty name is refused.
			daima = ViewHelper.getFieldText(this, "tradefund_kaihu_jjgsname");
			if (AppUtil.isEmpty(daima)) {
				showDialog(941, appContext.dialogTitle, "基金公司信息错误!", 3);
				return;
			}
			newAccount = ViewHelper.getFieldText(this, "tradefund_kaihu_addkaihuaccount");
			if (AppUtil.isEmpty(newAccount))
				newAccount = "";
			break;
		}

		// Default confirm text: code, name, the labelled amount and a question. For code 000001,
		// name Alpha and amount 100 it holds three labelled lines and then the question.
		String msg = "基金代码：" + daima + "\r\n" + "基金名称：" + name + "\r\n" + word + "：" + jine + "\r\n" + "是否同意发出该笔委托?";
		switch (formInfo.formId) {
		case 4152: // 产品认购
		case 2501: // 基金认购
		case 2502: // 基金申购
		case 2503: // 基金赎回
		case 2504: // 场内基金认购
		case 2505: // 场内基金申购
		case 2506: // 场内基金赎回
		case 4154: // 产品赎回
		case 4153: // 产品申购
			if (jine.equals("")) {
				showDialog(941, appContext.dialogTitle, "请输入" + word, 3);
				return;
			}
			break;
		// Dividend, conversion and opening forms replace the message with their own fields; 2516
		// and 4160 take the label at dividendTypeIndex from dividendTypes.
		case 2516:
			msg = "基金代码: " + fundCode + "\r\n基金名称: " + companyName + "\r\n" + "分红方式: "
					+ (String) dividendTypes.get(dividendTypeIndex) + "\r\n";
			break;
		case 4160:
			daima = fundCode;
			msg = "基金代码: " + fundCode + "\r\n基金名称: " + companyName + "\r\n" + "分红方式: "
					+ (String) dividendTypes.get(dividendTypeIndex) + "\r\n";
			break;
		case 2517:
			msg = "转出代码: " + daima + "\r\n转入代码: " + inFundCode + "\r\n" + "转换份额: " + jine + "\r\n";
			break;
		case 2527:
		case 2537:
			msg = "基金公司代码: " + companyCode + "\r\n";
			msg += "基金公司名称: " + companyName + "\r\n";
			if (!AppUtil.isEmpty(newAccount))
				msg += "新增基金账号：" + newAccount + "\r\n";
			break;
		case 4161:
			msg = "基金公司代码: " + companyCode + "\r\n";
			msg += "基金公司名称: " + companyName + "\r\n";
			if (!AppUtil.isEmpty(newAccount))
				msg += "新增基金账号：" + newAccount + "\r\n";
			if (companyName.equals("")) {
				showDialog(941, appContext.dialogTitle, "基金公司不能为空", 3);
				return;
			}
			break;
		}
		// Wealth product pages other than 4161 also need a code that isValidCode accepts.
		if (AppUtil.isWealthProductPage(formInfo.formId) && formInfo.formId != 4161
				&& !AppUtil.isValidCode(daima, false)) {
			showDialog(941, appContext.dialogTitle, "请输入正确的星辰理财产品代码!", 3);
			return;
		}

		switch (formInfo.formId) {
		case 2504:
		case 2505:
		case 2506:
			// On-exchange trades need a chosen accountGrid row with account and type columns,
			// which buildOrderParams reads.
			if (!(selectedIndex >= 0 && (accountGrid != null && selectedIndex < accountGrid.length)
					&& accountGrid[selectedIndex].length >= 2)) {
				showDialog(941, appContext.dialogTitle, "请选择股东代码!", 3);
				return;
			}
			break;
		}

		// An empty input leaves the earlier amount, which buildOrderParams and buildFundParams
		// send.
		if (!AppUtil.isEmpty(jine)) {
			amount = jine;
		}

		switch (formInfo.formId) {
		case 2501:
		case 2502:
			// In mode 2, except under padding 3400, the risk levels only appear in the confirm
			// text and nothing is blocked.
			if (AppState.config.mode == 2 && !(AppState.config.padding == 3400)) {
				msg = "基金代码：" + daima + "\r\n" + "基金名称：" + name + "\r\n" + "基金风险等级：" + riskLevelName + "\r\n"
						+ "客户基金风险承受能力：" + AppState.accountHost.riskName + "\r\n" + word + "：" + jine + "\r\n"
						+ "是否同意发出该笔委托?";
			} else {
				// In trade mode with no client risk result yet, 189 is sent and the order stops
				// here; checkRiskAssessment raises the buy event again once the result is stored,
				// so submitOrder runs again.
				if (AppState.config.isTradeMode()) {
					// 尚无客户风险测评结果时先查询
					if (AppState.accountHost.riskCode < 0) {
						LinkRequest reqriskfx = new LinkRequest(189, 1, this);
						if (reqriskfx != null) {
							reqriskfx.isLocal = false;
							reqriskfx.onSendDone();
						}
						return;
					} else {
						// Paddings 2100 and 2101 use a fixed table: riskCode 2 allows fund levels
						// 0, 1, 2 and 5, so level 3 shows the warning. An unknown level of -1 is
						// in no list, so here it always warns.
						if (AppState.config.padding == 2100
								|| AppState.config.padding == 2101) {
							// 客户风险承受能力与基金风险等级的允许组合
							if (!(((AppState.accountHost.riskCode == 4)
									&& (riskLevel == 0 || riskLevel == 1 || riskLevel == 2 || riskLevel == 3
											|| riskLevel == 4 || riskLevel == 5))
									|| ((AppState.accountHost.riskCode == 3)
											&& (riskLevel == 0 || riskLevel == 1 || riskLevel == 2 || riskLevel == 3
													|| riskLevel == 5))
									|| ((AppState.accountHost.riskCode == 2)
											&& (riskLevel == 0 || riskLevel == 1 || riskLevel == 2 || riskLevel == 5))
									|| (AppState.accountHost.riskCode == 1 && (riskLevel == 0 || riskLevel == 1
											|| riskLevel == 5))
									|| ((AppState.accountHost.riskCode == 0) && riskLevel == 0))) {

								msg = String.format(AppState.activity.getResources()
										.getString(AppUtil.getStringId(AppState.activity, "tzt_fund_fengxitishi")), riskLevelName,
										AppState.accountHost.riskName);

								// The warning uses the form id as the dialog id, so confirming it
								// submits like the plain confirm.
								showDialog(formInfo.formId, appContext.dialogTitle, msg, 0);

								return;
							}
						} else {
							// 基金风险等级高于客户风险承受能力时提示
							if (AppState.accountHost.riskCode < riskLevel) {
								// Elsewhere the warning shows when the client code is below the
								// fund level, for example 1 < 3; an unknown level of -1 never
								// warns.
								msg = String.format(AppState.activity.getResources()
										.getString(AppUtil.getStringId(AppState.activity, "tzt_fund_fengxitishi")), riskLevelName,
										AppState.accountHost.riskName);
								showDialog(formInfo.formId, appContext.dialogTitle, msg, 0);
								return;
							}
						}

					}
				}
			}
			break;
		}
		showDialog(formInfo.formId, "", msg, 0);
	}

	/**
	 * Parses the 150/151 on-exchange lookup. Title, StockCode and Price fill title, fundCode and
	 * amount, so amount holds the price that updateFromResponse shows and then clears. Grid rows
	 * are split by counting CR characters.
	 */
	private boolean loadFundInfo(final LinkRequest request) {
		title = request.answerData.getString("Title");
		if (title != null) {
		} else {
			title = "";
		}

		String code = request.answerData.getString("StockCode");
		if (code != null) {
			fundCode = code;
		}
		String p = request.answerData.getString("Price");
		if (p != null) {
			amount = p;
		}

		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount > 0) {
			String gridText = request.answerData.getString("Grid");
			if (gridText != null) {
				int lineCount = LinkRequest.countChar(gridText, 13);
				accountGrid = LinkRequest.splitLines(gridText, lineCount);
				// Each account row, row 0 included, adds its column 0 to displayItems, and
				// selectedIndex resets to 0 so it points at the first account.
				if (accountGrid != null && accountGrid.length > 0) {
					displayItems.clear();
					selectedIndex = 0;
					for (int i = 0; i < accountGrid.length; i++) {
						String[] strField = accountGrid[i];
						if (strField == null || strField.length <= 0)
							continue;
						String account = strField[0];
						if (account == null)
							account = "";
						displayItems.add(account);
					}
				}

				String maxMoney = request.answerData.getString("CommBatchEntrustInfo");
				String money = request.answerData.getString("BankMoney");
				String allowStocks = request.answerData.getString("StockKind");
				// The usable amount prefers BankVolume, then Usable, then "--"; it is set only
				// when the answer has a grid.
				availableAmount = request.answerData.getString("BankVolume");
				if (AppUtil.isEmpty(availableAmount)) {
					availableAmount = request.answerData.getString("Usable");
				}
				if (AppUtil.isEmpty(availableAmount))
					availableAmount = "--";

			}
		}
		return true;
	}

	private boolean loadAccounts(final LinkRequest request) {
		// Parses the 149 fund-account answer into accountGrid, replacing any on-exchange accounts.
		// JJzhIndex becomes the column that the order, account and dividend builders read from row
		// 1; it is set only when hasMultipleRows accepts the grid, otherwise the earlier index
		// stays.
		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount > 0) {
			String gridText = request.answerData.getString("Grid");
			if (!AppUtil.isEmpty(gridText)) {
				accountGrid = LinkRequest.splitLines(gridText, maxCount);
				if (accountGrid != null && hasMultipleRows(accountGrid, true)) {
					accountSelIndex = request.answerData.getInt("JJzhIndex", -1);
				}
			}
		}
		return true;
	}

	private boolean loadAvailableFunds(final LinkRequest request) {
		// Builds the subscription and purchase choice list for 353, 354, 664 and 665 as
		// "(code)name" entries. It skips rows without both columns, wealth codes that isValidCode
		// rejects, and status texts; a row with an empty code adds an empty entry. An empty list
		// shows a not-found dialog, and showSelectDialog then does nothing.
		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount > 0) {
			String gridText = request.answerData.getString("Grid");
			if (!AppUtil.isEmpty(gridText)) {
				String[][] grid = LinkRequest.splitLines(gridText, maxCount);
				if (grid != null && grid.length > 0) {
					displayItems.clear();
					selectedIndex = 0;
					int nCodeIndex = request.answerData.getInt("jjdmindex", -1);
					int nNameIndex = request.answerData.getInt("jjmcindex", -1);
					for (int i = 0; i < grid.length; i++) {
						if (grid[i] == null || grid[i].length <= 0)
							continue;
						if (nCodeIndex < 0 || nCodeIndex >= grid[i].length)
							continue;
						if (nNameIndex < 0 || nNameIndex >= grid[i].length)
							continue;
						String fundCode = grid[i][nCodeIndex];
						if (AppUtil.isWealthProductPage(formInfo.formId) && !AppUtil.isValidCode(fundCode, true)) {
							continue;
						}
						String text;
						if (AppUtil.isEmpty(fundCode)) {
							text = "";
						} else {
							text = "(" + fundCode + ")" + grid[i][nNameIndex];
						}
						if (text.indexOf("处理成功") >= 0 || text.indexOf("查无记录") >= 0)
							continue;
						displayItems.add(text);
					}

					if (displayItems == null || displayItems.size() <= 0) {
						String sstr = "查无基金记录!";
						if (formInfo.formId == 2501) {
							sstr = "查无可认购基金";
						} else if (formInfo.formId == 2502) {
							sstr = "查无可申购基金";
						}
						showDialog(941, appContext.dialogTitle, sstr, 3);
						return true;
					}
				}
			}

		}
		return true;

	}

	private boolean loadRedeemFunds(final LinkRequest request) {
		// Parses 137 into displayItems plus, per form, currentSets (2516, 4160) and companyCodes
		// (2517, 2516). selectedIndex indexes all of them, and they stay in step only while every
		// kept row has those columns. Lines are counted by CR, and companyCodeIndex comes from the
		// JJGSDM key here, not from jjgsdm as in loadIndexes.
		int maxCount = request.answerData.getInt("MaxCount");
		String gridText = request.answerData.getString("Grid");
		if (gridText != null) {
			int lineCount = LinkRequest.countChar(gridText, 13);
			String[][] grid = LinkRequest.splitLines(gridText, lineCount);
			if (grid != null && grid.length > 0) {
				int nCodeIndex = request.answerData.getInt("jjdmindex", -1);
				int nSetIndex = request.answerData.getInt("currentset", -1);
				int nNameIndex = request.answerData.getInt("jjmcindex", -1);
				companyCodeIndex = request.answerData.getInt("JJGSDM", -1);

				displayItems.clear();
				currentSets.clear();
				companyCodes.clear();
				// row 0 is the grid's header, as 137's other readers (WealthProductTradePage, FundSubscribePage) take it
				for (int i = 1; i < grid.length; i++) {
					if (grid[i] == null)
						continue;
					if (nCodeIndex < 0 || nCodeIndex >= grid[i].length)
						continue;
					if (nNameIndex < 0 || nNameIndex >= grid[i].length)
						continue;
					String fundCode = grid[i][nCodeIndex];
					if (AppUtil.isWealthProductPage(formInfo.formId) && !AppUtil.isValidCode(fundCode, true)) {
						continue;
					}
					String text;
					if (AppUtil.isEmpty(fundCode)) {
						text = "";
					} else {
						text = "(" + fundCode + ")" + grid[i][nNameIndex];
					}
					// Empty entries and status texts are skipped here, so no blank choice is
					// listed.
					if (AppUtil.isEmpty(text) || text.indexOf("处理成功") >= 0
							|| text.indexOf("查无记录") >= 0) {
						continue;
					}
					displayItems.add(text);
					if ((formInfo.formId == 2516 || formInfo.formId == 4160) && nSetIndex >= 0 && nSetIndex < grid[i].length) {
						currentSets.add(grid[i][nSetIndex]);
					}
					if ((formInfo.formId == 2517 || formInfo.formId == 2516) && companyCodeIndex >= 0
							&& companyCodeIndex < grid[i].length) {
						companyCodes.add(grid[i][companyCodeIndex]);
					}
				}
				// The not-found text names the list the form asked for.
				if (displayItems == null || displayItems.size() <= 0) {
					String sstr = "基金信息";
					if (formInfo.formId == 2516) {
						sstr = "可分红基金";
					} else if (formInfo.formId == 2503) {
						sstr = "可赎回基金";
					} else if (formInfo.formId == 2517) {
						sstr = "可转换基金";
					}
					showDialog(941, appContext.dialogTitle, "查无" + sstr, 3);
					return true;
				}
			}

		}
		return true;
	}

	private boolean loadCurrencyUsable(final LinkRequest request) {
		// Parses the 132 cash rows, split on LF. availableAmount takes the usable column of each
		// row whose currency column is exactly 人民币, so the last such row wins; the usable index is
		// checked against row 0's length.
		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount > 0) {
			String gridText = request.answerData.getString("Grid");
			if (gridText != null) {
				int lineCount = LinkRequest.countChar(gridText, 10);
				String[][] grid = LinkRequest.splitLines(gridText, lineCount);
				int curUsable_index = request.answerData.getInt("usableindex", -1);
				int curency_index = request.answerData.getInt("currencyindex", -1);
				for (int i = 0; i < grid.length; i++) {
					if (!grid[i][curency_index].equals("人民币"))
						continue;
					if (curUsable_index < 0 || curUsable_index >= grid[0].length)
						continue;
					availableAmount = grid[i][curUsable_index];
				}
			}
		}
		return true;
	}

	private boolean checkConfirmDialog(final LinkRequest request) {
		// Handles the 6030 pre-check. With no grid, or fewer than two LF characters, it goes
		// straight to submitOrder. Otherwise the last row gives an error number in column 0 and a
		// message in column 1: 0 proceeds, and any other number sets two dialog buttons (1 to
		// force, 0 to cancel) and shows the message as dialog 6030, whose confirmation in onError
		// calls submitOrder.
		String gridText = request.answerData.getString("Grid");
		if (AppUtil.isEmpty(gridText)) {
			submitOrder();
		} else {
			int lineCount = LinkRequest.countChar(gridText, 10);
			if (lineCount < 2) {
				submitOrder();
			} else {
				String grid[][] = LinkRequest.splitLines(gridText, lineCount);
				int errorNo = AppUtil.parseInt(grid[grid.length - 1][0]);
				String message = grid[grid.length - 1][1];
				if (errorNo == 0) {
					submitOrder();
				} else {
					String strName = "确定";
					switch (formInfo.formId) {
					case 2501:
						strName = "强制认购";
						break;
					case 2502:
						strName = "强制申购";
						break;
					}
					AppUtil.setParam("PARAM_DialogBUTTONS", "1" + "=" + strName + "\r\n" + "0" + "=" + "取消");
					showDialog(request.action, appContext.dialogTitle, message, 0);
				}
			}
		}
		return true;
	}

	private boolean checkRiskAssessment(final LinkRequest request) {
		// Handles 189. valid_date and today are compared as parsed integers, and an earlier date
		// clears the stored risk and shows dialog 189; paddings 2100, 2000 and 3500 skip this
		// expiry check. Otherwise the result goes into AppState.accountHost, and the buy event
		// 1104 is raised again so submitOrder reruns.
		int maxCount = request.answerData.getInt("MaxCount");
		String valid_date = request.answerData.getString("valid_date");
		String today = appContext.getTodayDate();
		if (AppUtil.parseInt(valid_date) < AppUtil.parseInt(today)
				&& AppState.config.padding != 2100
				&& AppState.config.padding != 2000 && AppState.config.padding != 3500) {
			AppState.accountHost.riskCode = -1;
			AppState.accountHost.riskName = "";
			String msg = "您的风险测评已过期，是否重新测评?";
			showDialog(request.action, appContext.dialogTitle, msg, 0);
		} else {
			String gridText = request.answerData.getString("Grid");
			if (AppUtil.isEmpty(gridText)) {
				// With no grid, the answer's error number and message serve as the risk code and
				// name.
				AppState.accountHost.riskCode = request.errorNo;
				AppState.accountHost.riskName = request.errorMessage;
				handleEvent(new TextCell("", "1104", new Bounds(0, 0, 0, 0), 0));
			} else {
				int lineCount = LinkRequest.countChar(gridText, 10);
				if (lineCount <= 0) {
					if (request.errorMessage != null && !request.errorMessage.equals("")) {
						showDialog(941, "", request.errorMessage, 1);
					} else
						showDialog(941, "", request.errorMessage, 1);
				} else {
					String grid[][] = LinkRequest.splitLines(gridText, lineCount);
					// KHFXJB keys are tried first, then the risklevel keys; the name index falls
					// back to the level index, and both values come from the last row.
					int risklevel_index = request.answerData.getInt("KHFXJBIndex", -1);
					int risklevelname_index = request.answerData.getInt("KHFXJBNameIndex", -1);
					if (risklevel_index < 0) {
						risklevel_index = request.answerData.getInt("risklevelIndex", -1);
					}
					if (risklevelname_index < 0) {
						risklevelname_index = request.answerData.getInt("risklevelnameIndex", risklevel_index);
					}

					AppState.accountHost.riskCode = AppUtil.parseInt(grid[grid.length - 1][risklevel_index]);
					AppState.accountHost.riskName = grid[grid.length - 1][risklevelname_index];
					// In mode 2 the query comes from the fund lookup chain, so the result is only
					// stored.
					if (!(AppState.config.mode == 2)) {
						handleEvent(new TextCell("", "1104", new Bounds(0, 0, 0, 0), 0));
					}
				}
			}
		}
		return true;
	}

	private void addAgreementView() {
		// Builds the opening agreement: a checkbox row and a web page for form 4380, made through
		// the host group's dispatcher, stacked in a ScrollView four row heights tall. agreementBox
		// stays set, so submitOrder refuses until it is checked. createView calls this after the
		// fields and before the buttons, which fixes its place on the page.
		LinearLayout agreementLayout = new LinearLayout(getContext());
		agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
		agreementLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		agreementLayout.setGravity(Gravity.CENTER_VERTICAL);
		agreementLayout.setPadding(appContext.dpToPx(10), appContext.dpToPx(4), 0, 0);
		agreementBox = new CheckBox(getContext());
		agreementBox.setLayoutParams(new LinearLayout.LayoutParams(appContext.dpToPx(45), appContext.dpToPx(45)));
		agreementBox.setChecked(false);
		agreementBox.setBackgroundDrawable(null);
		agreementBox.setButtonDrawable(AppUtil.getDrawableId(getContext(), "tzt_hxsc_loginremaccbox"));
		TextView textView = createCellText("我已仔细阅读并同意签署", -1, 16, -2, 0);
		textView.setTextColor(AppUtil.textColor);
		agreementLayout.addView(agreementBox);
		agreementLayout.addView(textView);

		Logger.log("dbg", formInfo.title);

		// 协议正文页
		WebFormView webFormView = (WebFormView) appContext.unwrapGroup(hostView).dispatcher.createPage(AppState.activity,
				appContext.unwrapGroup(hostView), 4380, new Bounds(0, 0, pageRect.width(), -2), false, false);
		webFormView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		webFormView.setBackgroundColor(AppUtil.backgroundColor);

		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				appContext.dpToPx(appContext.rowHeight) * 4));

		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(agreementLayout);
		layout.addView(webFormView);

		scrollView.addView(layout);
		addView(scrollView);

		Logger.log("dbg", formInfo.title);
	}

	public void watchInput(EditText input) {
		// Each call adds another watcher to the box, so a box set up twice would run two.
		FundTradeCodeTextWatcher watcher = new FundTradeCodeTextWatcher(this, input);
		input.addTextChangedListener(watcher);
	}

	/**
	 * 按字段标签处理控件：-1 初始化，1 选择/请求，2 填入内容
	 */
	public void setField(View view, int action, String value) {
		// Views without a tag and unknown tags are ignored. For list fields, action 1 opens the
		// list when displayItems has entries; otherwise it records pendingTag and fetches, and
		// updateFromResponse opens the list after the answer. For code fields, action 1 always
		// fetches the details for fundCode.
		if (view == null) {
			return;
		}
		String tag = (String) view.getTag();
		if (AppUtil.isEmpty(tag)) {
			return;
		}
		if (tag.equals("tradefund_rengou_kerengou")) {
			if (action == -1) {
				if (view instanceof TextView) {
					view.setOnClickListener(clickListener);
				}
				// In landscape kinds the subscription list field also gets a dialog background and
				// a keyboard callback.
				if (AppState.isLandscapeKind() && view instanceof tztEditText) {
					tztEditText text = (tztEditText) view;
					text.setDialogBackground(getResources()
							.getDrawable(AppUtil.getDrawableId(AppState.activity, "tzt_edittext_dlgbg")), true);
					text.setKeyboardCallback(new PurchaseCallback(this, tag));
				}
			} else if (action == 1) {
				if (displayItems != null && displayItems.size() > 0) {
					showSelectDialog("可认购基金");
				} else {
					pendingTag = tag;
					requestNext(false);
				}
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_rengou_jjcode")) {
			if (action == -1) {
				if (view instanceof EditText) {
					watchInput((EditText) view);
					// The initial text is the fundCode field; the value argument is not used with
					// -1.
					setField(view, 2, fundCode);
				}
			} else if (action == 1) {
				pendingTag = tag;
				requestNext(false);
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_rengou_jine")) {
			// 金额输入框无需处理
		} else if (tag.equals("tradefund_rengou_jjname")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_rengou_jjstate")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_rengou_keyongjine")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_rengou_jjjingzhi")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shengou_kerengou")) {
			if (action == -1) {
				if (view instanceof TextView) {
					view.setOnClickListener(clickListener);
				}
			} else if (action == 1) {
				if (displayItems != null && displayItems.size() > 0) {
					showSelectDialog("可申购基金");
				} else {
					pendingTag = tag;
					requestNext(false);
				}
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shengou_jjcode")) {
			if (action == -1) {
				if (view instanceof EditText) {
					watchInput((EditText) view);
					setField(view, 2, fundCode);
				}
			} else if (action == 1) {
				pendingTag = tag;
				requestNext(false);
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shengou_jine")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shengou_jjname")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shengou_jjstate")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shengou_keyongjine")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shengou_jjjingzhi")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shuhui_kerengou")) {
			if (action == -1 && view instanceof TextView) {
				view.setOnClickListener(clickListener);
			}
			if (action == 1) {
				if (displayItems != null && displayItems.size() > 0) {
					showSelectDialog("可赎回基金");
				} else {
					pendingTag = tag;
					requestNext(false);
				}
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shuhui_jjcode")) {
			if (action == -1) {
				if (view instanceof EditText) {
					watchInput((EditText) view);
					setField(view, 2, fundCode);
				}
			} else if (action == 1) {
				pendingTag = tag;
				requestNext(false);
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shuhui_jine")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shuhui_jjname")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shuhui_jjstate")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shuhui_keyongfene")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_shuhui_jjjingzhi")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_kaihu_jjgsname")) {
			if (action == 1) {
				if (displayItems != null && displayItems.size() > 0) {
					showSelectDialog("可开户基金");
				} else {
					pendingTag = tag;
					requestNext(false);
				}
			} else if (action == 2) {
				// Writing the company name also stores it in companyName for the confirm message.
				companyName = value;
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_kaihu_jjgscode")) {
			// The value argument is ignored: the code is read from fundCodes at selectedIndex, and
			// only when fundCodes lines up with displayItems.
			if (action == 2 && displayItems.size() == fundCodes.size()) {
				String code = (String) fundCodes.get(selectedIndex);
				if (code == null) {
					code = "";
				}
				companyCode = code;
				ViewHelper.setFieldText(this, tag, code);
			}
		} else if (tag.equals("tradefund_kaihu_addkaihuaccount")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_fenhong_kefenhong")) {
			if (action == 1) {
				if (displayItems != null && displayItems.size() > 0) {
					showSelectDialog("可分红基金");
				} else {
					pendingTag = tag;
					requestNext(false);
				}
			}
			if (action == 2) {
				// Writing the dividend fund also makes it the fundCode sent with 142.
				fundCode = value;
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_fenhong_jjname")) {
			if (action == 2) {
				companyName = value;
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_fenhong_jjcurrendset")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_fenhong_jjfenhongtype")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_zhuanhuan_kezhuanhuan")) {
			if (action == -1) {
				view.setOnClickListener(clickListener);
			} else if (action == 1) {
				if (displayItems != null && displayItems.size() > 0) {
					showSelectDialog("可转换基金");
				} else {
					pendingTag = tag;
					requestNext(false);
				}
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_zhuanhuan_outcode")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_zhuanhuan_incode")) {
			if (action == -1) {
				if (view instanceof EditText) {
					// The in code takes a digit filter, at most six characters and a code watcher.
					configureEditText(true, (EditText) view);
					((EditText) view).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
					watchInput((EditText) view);
				}
			} else if (action == 1 && view instanceof tztSpinner) {
				if (selectedIndex >= 0 && companyCodes != null && companyCodes.size() > 0
						&& selectedIndex < companyCodes.size()) {
					companyCode = (String) companyCodes.get(selectedIndex);
					if (!AppUtil.isEmpty(companyCode)) {
						pendingTag = tag;
						requestNext(false);
					}
				}
			} else if (action == 2) {
				if (view instanceof tztSpinner) {
					// The spinner lists the code column of each fundGrid row from row 1 on, then
					// selects the first entry.
					if (fundGrid != null && fundGrid.length > 1) {
						ArrayAdapter adapter = new ArrayAdapter(AppState.activity,
								android.R.layout.simple_spinner_item);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						for (int i = 1; i < fundGrid.length; i++) {
							if (fundCodeIndex >= 0 && fundCodeIndex < fundGrid[i].length) {
								adapter.add(fundGrid[i][fundCodeIndex]);
							}
						}
						((tztSpinner) view).setAdapter(adapter);
						((tztSpinner) view).setSelection(0);
						return;
					}
				} else {
					ViewHelper.setFieldText(this, tag, value);
				}
			}
		} else if (tag.equals("tradefund_zhuanhuan_maxcount")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefund_zhuanhuan_fene")) {
			if (action == -1) {
				((EditText) view).setInputType(8194);
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_rengou_jjcode")) {
			if (action == -1) {
				if (view instanceof EditText) {
					watchInput((EditText) view);
					setField(view, 2, fundCode);
				}
			} else if (action == 1) {
				pendingTag = tag;
				requestNext(false);
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_rengou_account")) {
			if (action == -1) {
				view.setOnClickListener(clickListener);
			} else if (action == 1) {
				if (displayItems != null || displayItems.size() > 0) {
					showSelectDialog("股东账号");
				}
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_rengou_jjname")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_rengou_keyongjine")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_rengou_jjjingzhi")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_shengou_jjcode")) {
			if (action == -1) {
				if (view instanceof EditText) {
					watchInput((EditText) view);
					setField(view, 2, fundCode);
				}
			} else if (action == 1) {
				pendingTag = tag;
				requestNext(false);
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_shengou_account")) {
			if (action == -1) {
				view.setOnClickListener(clickListener);
			} else if (action == 1) {
				if (displayItems != null || displayItems.size() > 0) {
					showSelectDialog("股东账号");
				}
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_shengou_jjname")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_shengou_keyongjine")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_shengou_jjjingzhi")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_shuhui_jjcode")) {
			if (action == -1) {
				if (view instanceof EditText) {
					watchInput((EditText) view);
					setField(view, 2, fundCode);
				}
			} else if (action == 1) {
				pendingTag = tag;
				requestNext(false);
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_shuhui_account")) {
			if (action == -1) {
				view.setOnClickListener(clickListener);
			} else if (action == 1) {
				if (displayItems != null || displayItems.size() > 0) {
					showSelectDialog("股东账号");
				}
			} else if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_shuhui_jjname")) {
			if (action == 2) {
				ViewHelper.setFieldText(this, tag, value);
			}
		} else if (tag.equals("tradefundin_shuhui_keyongjine")) {
			if (action == 2) {
				// The redemption usable field prefers column 2 of the chosen account row over the
				// passed value.
				ViewHelper.setFieldText(this, tag,
						selectedIndex >= 0 && accountGrid != null && selectedIndex < accountGrid.length
								&& accountGrid[selectedIndex].length > 2 ? accountGrid[selectedIndex][2] : value);
			}
		} else if (tag.equals("tradefundin_shuhui_jjjingzhi") && action == 2) {
			ViewHelper.setFieldText(this, tag, value);
		}
	}

	/**
	 * 请求返回后刷新界面字段
	 */
	@Override
	public void updateFromResponse(LinkRequest request) {
		// There are three paths by action. List and trade answers open the choice list named by
		// pendingTag. On-exchange lookups (150, 151) fill the account, name, usable and price
		// fields. Fund lookups (145, 666, and 116 in mode 2) fill name, state, usable and net
		// value from fundGrid. Trade actions then clear the inputs, which also happens when
		// showResult calls dispatchRequest.
		int action = request.action;
		if (action != 145 && action != 666 && (AppState.config.mode != 2 || action != 116)) {
			if (action != 150 && action != 151) {
				if (pendingTag.equals("tradefund_rengou_kerengou")) {
					showSelectDialog("可认购基金");
				} else if (pendingTag.equals("tradefund_shengou_kerengou")) {
					showSelectDialog("可申购基金");
				} else if (pendingTag.equals("tradefund_shuhui_kerengou")) {
					showSelectDialog("可赎回基金");
				} else if (pendingTag.equals("tradefund_kaihu_jjgsname")) {
					showSelectDialog("可开户基金");
				} else if (pendingTag.equals("tradefund_fenhong_kefenhong")) {
					// The 149 answer that updateFields sends for a dividend choice must not reopen
					// the list.
					if (action != 149) {
						showSelectDialog("可分红基金");
					}
				} else if (pendingTag.equals("tradefund_zhuanhuan_kezhuanhuan")) {
					showSelectDialog("可转换基金");
				} else if (action == 143) {
					setField(findViewWithTag("tradefund_zhuanhuan_fene"), 2, "");
				}
			} else {
				String usable = "";
				String account = "";
				// Account and usable come from row 0 of accountGrid, columns 0 and 2 when present;
				// the redemption usable field then prefers the chosen row, as setField shows.
				if (accountGrid != null && accountGrid.length > 0 && accountGrid[0].length >= 2) {
					account = accountGrid[0][0];
					usable = accountGrid[0].length > 2 ? accountGrid[0][2] : "";
				}
				switch (formInfo.formId) {
				case 2504:
					setField(findViewWithTag("tradefundin_rengou_account"), 2, account);
					setField(findViewWithTag("tradefundin_rengou_jjname"), 2, title);
					setField(findViewWithTag("tradefundin_rengou_keyongjine"), 2, availableAmount);
					setField(findViewWithTag("tradefundin_rengou_jjjingzhi"), 2, amount);
					break;
				case 2505:
					setField(findViewWithTag("tradefundin_shengou_account"), 2, account);
					setField(findViewWithTag("tradefundin_shengou_jjname"), 2, title);
					setField(findViewWithTag("tradefundin_shengou_keyongjine"), 2, availableAmount);
					setField(findViewWithTag("tradefundin_shengou_jjjingzhi"), 2, amount);
					break;
				case 2506:
					setField(findViewWithTag("tradefundin_shuhui_account"), 2, account);
					setField(findViewWithTag("tradefundin_shuhui_jjname"), 2, title);
					setField(findViewWithTag("tradefundin_shuhui_keyongjine"), 2, usable);
					setField(findViewWithTag("tradefundin_shuhui_jjjingzhi"), 2, amount);
					break;
				default:
					break;
				}
				// amount held the looked-up price; it stays empty until submitOrder copies the
				// entered value.
				amount = "";
			}
		} else if (fundGrid != null && fundGrid.length > 1) {
			String state = "";
			String usable = availableAmount;
			String price = "";
			String name = "";
			// Redemption searches the data rows for fundCode and shows usable only when it is
			// found. With fundCode in row 2 of three data rows, the fields come from row 2 and
			// usable is availableAmount; when no row matches, usable ends as "" and name, state
			// and price stay empty.
			if (formInfo.formId == 2503 || formInfo.formId == 4154) {
				// 赎回时只在持仓中找到当前基金才显示可用份额
				for (int i = 1; i < fundGrid.length; i++) {
					usable = "";
					if (fundCodeIndex >= 0 && fundCodeIndex < fundGrid[i].length
							&& fundGrid[i][fundCodeIndex].equals(fundCode)) {
						name = fundNameIndex >= 0 && fundNameIndex < fundGrid[i].length ? fundGrid[i][fundNameIndex] : "";
						state = fundStateIndex >= 0 && fundStateIndex < fundGrid[i].length ? fundGrid[i][fundStateIndex]
								: "正常";
						price = priceIndex >= 0 && priceIndex < fundGrid[i].length ? fundGrid[i][priceIndex] : "";
						fundCompanyName = companyNameIndex >= 0 && companyNameIndex < fundGrid[i].length
								? fundGrid[i][companyNameIndex] : "";
						companyCode = companyCodeIndex >= 0 && companyCodeIndex < fundGrid[i].length
								? fundGrid[i][companyCodeIndex] : "";
						if (displayItems != null && displayItems.size() > 0) {
							// When the list holds the matching "(code)name" entry, it becomes the
							// choice and updateFields(0) rewrites the list fields.
							int index = displayItems.indexOf("(" + fundCode + ")" + name);
							if (index >= 0) {
								selectedIndex = index;
								updateFields(0);
							}
						}
						usable = availableAmount;
						break;
					}
				}
			} else {
				// Other forms take the first data row.
				name = fundNameIndex >= 0 && fundNameIndex < fundGrid[1].length ? fundGrid[1][fundNameIndex] : "";
				state = fundStateIndex >= 0 && fundStateIndex < fundGrid[1].length ? fundGrid[1][fundStateIndex] : "";
				price = priceIndex >= 0 && priceIndex < fundGrid[1].length ? fundGrid[1][priceIndex] : "";
				fundCompanyName = companyNameIndex >= 0 && companyNameIndex < fundGrid[1].length
						? fundGrid[1][companyNameIndex] : "";
				companyCode = companyCodeIndex >= 0 && companyCodeIndex < fundGrid[1].length
						? fundGrid[1][companyCodeIndex] : "";
				if (displayItems != null && displayItems.size() > 0) {
					int index = displayItems.indexOf("(" + fundCode + ")" + name);
					if (index >= 0) {
						selectedIndex = index;
						updateFields(0);
					}
				}
			}
			switch (formInfo.formId) {
			case 2501:
			case 4152:
				setField(findViewWithTag("tradefund_rengou_jjname"), 2, name);
				setField(findViewWithTag("tradefund_rengou_jjstate"), 2, state);
				setField(findViewWithTag("tradefund_rengou_keyongjine"), 2, usable);
				setField(findViewWithTag("tradefund_rengou_jjjingzhi"), 2, price);
				break;
			case 2502:
			case 4153:
				setField(findViewWithTag("tradefund_shengou_jjname"), 2, name);
				setField(findViewWithTag("tradefund_shengou_jjstate"), 2, state);
				setField(findViewWithTag("tradefund_shengou_keyongjine"), 2, usable);
				setField(findViewWithTag("tradefund_shengou_jjjingzhi"), 2, price);
				break;
			case 2503:
			case 4154:
				setField(findViewWithTag("tradefund_shuhui_jjname"), 2, name);
				setField(findViewWithTag("tradefund_shuhui_jjstate"), 2, state);
				setField(findViewWithTag("tradefund_shuhui_keyongfene"), 2, usable);
				setField(findViewWithTag("tradefund_shuhui_jjjingzhi"), 2, price);
				break;
			case 2517:
				setField(findViewWithTag("tradefund_zhuanhuan_incode"), 2, "");
				break;
			default:
				break;
			}
		}
		// Trade actions empty the input fields once their answer or event arrives.
		switch (action) {
		case 139:
		case 140:
		case 142:
		case 143:
		case 144:
		case 146:
		case 147:
		case 148:
		case 153:
			ViewHelper.clearInputs(this);
			break;
		default:
			break;
		}
	}

	// 根据待处理字段发起请求
	@Override
	public void requestNext(boolean isPrivate) {
		// Picks the lookup for pendingTag. Code fields send only when fundCode is not empty, and
		// 145 lookups clear companyCode first so buildHoldingQuery does not filter by an earlier
		// company; the conversion in-code lookup keeps the company that setField just chose.
		// waitingForResult is set even when nothing is sent.
		waitingForResult = true;
		LinkRequest req = null;

		if (pendingTag.equals("tradefund_rengou_kerengou")) {
			// Form 4152 lists with 353 and other forms with 664; purchase likewise uses 354 for
			// 4153 and 665 otherwise.
			if (formInfo.formId == 4152) {
				req = new LinkRequest(353, 1, this);
			} else
				req = new LinkRequest(664, 1, this);
		} else if (pendingTag.equals("tradefund_rengou_jjcode")) {
			if (!AppUtil.isEmpty(fundCode)) {
				companyCode = "";
				req = new LinkRequest(145, 1, this);
			}
		} else if (pendingTag.equals("tradefund_shengou_kerengou")) {
			if (formInfo.formId == 4153) {
				req = new LinkRequest(354, 1, this);
			} else
				req = new LinkRequest(665, 1, this);
		} else if (pendingTag.equals("tradefund_shengou_jjcode")) {
			if (!AppUtil.isEmpty(fundCode)) {
				companyCode = "";
				req = new LinkRequest(145, 1, this);
			}

		} else if (pendingTag.equals("tradefund_shuhui_kerengou")) {
			req = new LinkRequest(137, 1, this);
		} else if (pendingTag.equals("tradefund_shuhui_jjcode")) {
			if (!AppUtil.isEmpty(fundCode)) {
				companyCode = "";
				req = new LinkRequest(666, 1, this);
			}

		} else if (pendingTag.equals("tradefund_kaihu_jjgsname")) {
			req = new LinkRequest(154, 1, this);
		} else if (pendingTag.equals("tradefund_fenhong_kefenhong")) {
			req = new LinkRequest(137, 1, this);
		} else if (pendingTag.equals("tradefund_zhuanhuan_kezhuanhuan")) {
			req = new LinkRequest(137, 1, this);
		} else if (pendingTag.equals("tradefundin_rengou_jjcode")) {
			if (!AppUtil.isEmpty(fundCode)) {
				req = new LinkRequest(150, 1, this);
			}
		} else if (pendingTag.equals("tradefundin_shengou_jjcode")) {
			if (!AppUtil.isEmpty(fundCode)) {
				req = new LinkRequest(150, 1, this);
			}

		} else if (pendingTag.equals("tradefundin_shuhui_jjcode")) {
			if (!AppUtil.isEmpty(fundCode)) {
				req = new LinkRequest(151, 1, this);
			}

		} else if (pendingTag.equals("tradefund_zhuanhuan_incode")) {
			req = new LinkRequest(145, 1, this);
		}

		if (req != null) {
			req.isLocal = isPrivate;
			req.onSendDone();
		}
	}

	/**
	 * 解析基金风险等级等信息
	 */
	protected boolean loadRiskLevel(final LinkRequest request) {
		// maxCount falls back to the LF count and is raised by one so splitLines also keeps the
		// header row, which the loop skips. The first data row whose trimmed code equals fundCode
		// gives riskLevelName and riskLevel; without a match both keep their earlier values. Flag
		// and FmFlag are stored whenever the grid has a data row.
		int maxCount = request.answerData.getInt("MaxCount");
		String gridText = request.answerData.getString("Grid");
		if (AppUtil.isEmpty(gridText)) {
			return true;
		}
		if (maxCount <= 0) {
			maxCount = LinkRequest.countChar(gridText, 10);
		}
		maxCount++;
		String[][] grid = LinkRequest.splitLines(gridText, maxCount);
		if (grid == null || grid.length <= 1) {
			return true;
		}
		for (int i = 1; i < grid.length; i++) {
			String[] strField = grid[i];
			if (strField == null || strField.length <= 0) {
				continue;
			}
			int codeIndex = request.answerData.getInt("jjdmindex", -1);
			int nameIndex = request.answerData.getInt("fxjbnameindex", -1);
			int levelIndex = request.answerData.getInt("jjfxjbindex", -1);

			if (nameIndex < 0)
				nameIndex = request.answerData.getInt("RiskLevelNameIndex", -1);
			if (levelIndex < 0)
				levelIndex = request.answerData.getInt("RiskLevelIndex", -1);
			if (codeIndex < 0 || nameIndex < 0 || levelIndex < 0) {
				continue;
			}
			if (codeIndex >= strField.length || nameIndex >= strField.length || levelIndex >= strField.length) {
				continue;
			}
			String fcode = strField[codeIndex];
			if (!fundCode.equals(fcode.trim())) {
				continue;
			}
			riskLevelName = strField[nameIndex];
			riskLevel = AppUtil.parseInt(strField[levelIndex]);
			break;
		}

		flag = request.answerData.getText("Flag", "");
		if (AppUtil.isEmpty(flag))
			flag = "";

		fmFlag = request.answerData.getText("FmFlag", "");
		if (AppUtil.isEmpty(fmFlag))
			fmFlag = "";

		return true;

	}

	public void showSelectDialog(String title) {
		if (title == null) {
			title = "";
		}
		// A list with an entry exactly equal to the success text is not shown. The dialog gets id
		// 936, which onError reads as a choice with the row index as scope.
		if (displayItems != null && displayItems.size() > 0
				&& !(displayItems.indexOf("处理成功") >= 0)) {
			String[] fundCodes = new String[displayItems.size()];
			for (int i = 0; i < displayItems.size(); i++) {
				fundCodes[i] = (String) displayItems.get(i);
			}
			new ConfirmDialog(AppState.activity, this, 936, "选择" + title, fundCodes);
			clearResult();
		}
	}

	protected boolean loadFundDetail(final LinkRequest req) {
		// Parses 666. StockNum, or "--", is the usable amount, and maxCount is raised by one for
		// the header row. Indexes come through loadIndexes and payModeIndex from JJSFFSindex; the
		// scan then stops at the first data row whose code matches fundCode, which sets the risk
		// name and level.
		String s = req.answerData.getString("StockNum");
		availableAmount = AppUtil.isEmpty(s) ? "--" : s;
		int maxCount = req.answerData.getInt("MaxCount");
		if (maxCount > 0) {
			String gridText = req.answerData.getString("Grid");
			if (!AppUtil.isEmpty(gridText)) {
				maxCount++;
				fundGrid = LinkRequest.splitLines(gridText, maxCount);
				if (fundGrid != null && hasMultipleRows(fundGrid, true)) {
					loadIndexes(req);
					payModeIndex = req.answerData.getInt("JJSFFSindex", -1);
					for (int i = 1; i < fundGrid.length; i++) {
						String[] strField = fundGrid[i];
						if (strField == null || strField.length <= 0) {
							continue;
						}
						// In mode 2, except under padding 3400, each scanned row overwrites
						// availableAmount from its StockNumIndex column, so the matching row's
						// value is kept, or the last row's when none matches.
						if (AppState.config.mode == 2 && !(AppState.config.padding == 3400)) {
							int quantityIndex = req.answerData.getInt("StockNumIndex", -1);
							availableAmount = strField[quantityIndex];
						}
						int codeIndex = req.answerData.getInt("jjdmindex", -1);
						int nameIndex = req.answerData.getInt("fxjbnameindex", -1);
						int levelIndex = req.answerData.getInt("jjfxjbindex", -1);

						if (nameIndex < 0)
							nameIndex = req.answerData.getInt("RiskLevelNameIndex", -1);
						if (levelIndex < 0)
							levelIndex = req.answerData.getInt("RiskLevelIndex", -1);
						if (codeIndex < 0 || nameIndex < 0 || levelIndex < 0) {
							continue;
						}
						if (codeIndex >= strField.length || nameIndex >= strField.length
								|| levelIndex >= strField.length) {
							continue;
						}
						String fcode = strField[codeIndex];
						if (!fundCode.equals(fcode.trim())) {
							continue;
						}

						riskLevelName = strField[nameIndex];
						riskLevel = AppUtil.parseInt(strField[levelIndex]);
						return true;
					}

				}
			}
		}

		return true;

	}

	/**
	 * 可用资金
	 */
	protected boolean loadUsable(final LinkRequest req) {
		// Parses 116 into MaxCount lines. A UsableIndex of 0 or less gives "--"; otherwise row 0's
		// column is used, so UsableIndex 3 reads grid[0][3].
		int maxCount = req.answerData.getInt("MaxCount");
		String gridText = req.answerData.getString("Grid");
		if (gridText == null || gridText.equals("")) {
			return true;
		}
		String[][] grid = LinkRequest.splitLines(gridText, maxCount);
		int usableIndex = req.answerData.getInt("UsableIndex");

		if (usableIndex <= 0) {
			availableAmount = "--";
		} else {
			if (grid.length >= 1) {
				availableAmount = grid[0][usableIndex];
			}
		}
		return true;
	}

	/**
	 * 基金公司列表解析
	 */
	private boolean loadFundList(final LinkRequest req) {
		// Parses the 154 company list; the columns default to 0 for code and 1 for name when the
		// keys are missing, and row 0 is skipped. displayItems gets the names and fundCodes the
		// codes in step, which setField relies on for the code field. A row missing a code or name
		// gets code "".
		int maxCount = req.answerData.getInt("MaxCount");
		if (maxCount > 0) {
			String gridText = req.answerData.getString("Grid");
			if (!AppUtil.isEmpty(gridText)) {
				int lineCount = LinkRequest.countChar(gridText, 13);
				String[][] grid = LinkRequest.splitLines(gridText, lineCount);
				if (grid != null && grid.length > 0) {
					displayItems.clear();
					fundCodes.clear();
					selectedIndex = 0;
					int nCodeIndex = req.answerData.getInt("jjgsdm", 0);
					int nNameIndex = req.answerData.getInt("jjgsmc", 1);
					for (int i = 1; i < grid.length; i++) {
						String[] strField = grid[i];
						if (strField == null || strField.length <= 0)
							continue;
						if (nCodeIndex < 0 || nCodeIndex >= strField.length)
							continue;
						if (nNameIndex < 0 || nNameIndex >= strField.length)
							continue;
						String code = strField[nCodeIndex];
						String name = strField[nNameIndex];
						if (AppUtil.isEmpty(code) || AppUtil.isEmpty(name)) {
							code = "";
						}
						if (AppUtil.isWealthProductPage(formInfo.formId) && !AppUtil.isValidCode(code, false)) {
							continue;
						}

						if (code.indexOf("处理成功") >= 0 || code.indexOf("查无记录") >= 0) {
							continue;
						}
						if (name.indexOf("处理成功") >= 0 || name.indexOf("查无记录") >= 0) {
							continue;
						}

						if (AppUtil.isWealthProductPage(formInfo.formId)) {
							if (AppUtil.isValidCode(code, false)) {
								displayItems.add(name);
								fundCodes.add(code);
							}
						} else {
							displayItems.add(name);
							fundCodes.add(code);
						}

					}
					if (displayItems == null || displayItems.size() <= 0) {
						String sstr = "查无可开户基金记录!";
						showDialog(941, appContext.dialogTitle, sstr, 3);
						return true;
					}
				}
			}

		}
		return true;
	}

	private byte[] buildHoldingParams(final LinkRequest request) {
		// Builds 150/151 with lowercase paging keys from 1, the fund code and the account; mode 2
		// adds Direction 41, 42 or 43 for the three on-exchange forms.
		try {
			request.sendDefault();
			request.putParam("startpos", "1");
			request.putParam("maxcount", "100");
			request.putParam("StockCode", fundCode);
			request.putParam("NeedCheck", "0");
			request.putParam("Account", AppState.accountHost.accountNo);
			request.putParam("CommBatchEntrustInfo", "1");
			if (AppState.config.mode == 2) {
				String direction = "";
				switch (formInfo.formId) {
				case 2504:
					direction = "41";
					break;
				case 2505:
					direction = "42";
					break;
				case 2506:
					direction = "43";
					break;
				}
				if (!AppUtil.isEmpty(direction)) {
					request.putParam("Direction", direction);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void showResult(final LinkRequest req) {
		// An empty message gets a default success text. dispatchRequest, when the base handles it,
		// runs updateFromResponse, which clears the inputs for trade actions, before dialog 941,
		// which onError ignores, shows the text.
		if (AppUtil.isEmpty(req.errorMessage)) {
			req.errorMessage = "操作成功！";
		}
		dispatchRequest(2, req.errorNo, req.action);
		showDialog(941, appContext.dialogTitle, req.errorMessage, 1);
	}

	/**
	 * 读取基金字段索引
	 */
	private void loadIndexes(final LinkRequest request) {
		// Absent keys give -1.
		fundNameIndex = request.answerData.getInt("jjmcindex", -1);
		fundStateIndex = request.answerData.getInt("jjstateindex", -1);
		priceIndex = request.answerData.getInt("priceindex", -1);
		companyCodeIndex = request.answerData.getInt("jjgsdm", -1);
		fundCodeIndex = request.answerData.getInt("jjdmindex", -1);
		companyNameIndex = request.answerData.getInt("jjgsmc", -1);
	}

	/**
	 * 获取基金信息
	 */
	private boolean loadFundStock(final LinkRequest req) {
		// Parses 145. fundCodeIndex is first read from StockIndex, but loadIndexes then replaces
		// it with jjdmindex. With no rows, only the error message shows.
		fundCodeIndex = req.answerData.getInt("StockIndex", -1);
		accountIndex = req.answerData.getInt("AccountIndex", -1);
		contactIndex = req.answerData.getInt("ContactIndex", -1);
		drawIndex = req.answerData.getInt("DrawIndex", -1);
		payModeIndex = req.answerData.getInt("JJSFFSIndex", -1);

		int maxCount = req.answerData.getInt("MaxCount");
		if (maxCount <= 0) {
			if (!AppUtil.isEmpty(req.errorMessage)) {
				showMessage(req.errorMessage, 0);
			}
		} else {
			String content = req.answerData.getString("Grid");
			if (content != null) {
				int lineCount = LinkRequest.countChar(content, 13);
				fundGrid = LinkRequest.splitLines(content, lineCount);
				if (fundGrid != null && fundGrid.length >= 2) {
					int count = fundGrid[0].length;
				}
				loadIndexes(req);
				// For conversion, rows whose code equals fundCode, the out fund, are dropped: rows
				// [header, 000001, 000002] with fundCode 000001 become [header, 000002], in the
				// same order.
				if (formInfo.formId == 2517) {
					if (fundCodeIndex >= 0 && fundCodeIndex < fundGrid[0].length) {
						LinkedList list = new LinkedList();
						for (int i = 0; i < fundGrid.length; i++) {
							String[] strField = fundGrid[i];
							if (strField == null || strField.length <= 0) {
								continue;
							}
							// 转入列表中排除转出基金本身
							if (strField[fundCodeIndex].equals(fundCode)) {
								continue;
							}
							list.add(strField);
						}
						fundGrid = new String[list.size()][];
						for (int i = 0; i < list.size(); i++) {
							String[] strField = (String[]) list.get(i);
							if (strField == null || strField.length <= 0) {
								continue;
							}
							fundGrid[i] = strField;
						}

					}
				}

				String s1 = req.answerData.getString("Usable");
				availableAmount = AppUtil.isEmpty(s1) ? "--" : s1;

				// 风险等级名称
				int nameIndex = req.answerData.getInt("RiskLevelNameIndex", -1);
				if (nameIndex < 0) {
					nameIndex = req.answerData.getInt("FXJBNameIndex", -1);
				}
				if (nameIndex < 0) {
					nameIndex = req.answerData.getInt("RiskLevelIndex", -1);
				}
				if (nameIndex < 0)
					riskLevelName = "";
				else
					riskLevelName = fundGrid[fundGrid.length - 1][nameIndex];
				int levelIndex = req.answerData.getInt("RiskLevelIndex", -1);
				if (levelIndex < 0) {
					levelIndex = req.answerData.getInt("JJFXJBIndex", -1);
				}

				// This bound checks the column index against the last row's column count. When it
				// fails, riskLevel keeps its previous value.
				if (levelIndex < 0)
					riskLevel = -1;
				else if (levelIndex < fundGrid[fundGrid.length - 1].length)
					riskLevel = AppUtil.parseInt(fundGrid[fundGrid.length - 1][levelIndex]);

			}
		}
		return true;

	}

	@Override
	public void createView() {
		// Rebuilds the page in order: optional title, fields from ViewHelper.buildFields,
		// fillFieldsByCode on those fields, the agreement for form 2527 under padding 1300 or
		// 3300, and buttons last so they sit at the bottom. Under 3300, initTitle runs again after
		// the agreement.
		removeAllViews();
		if (AppState.config.showTitle) {
			titleView24 = createTitleView(formInfo.title);
		}
		if (titleView24 != null) {
			addView(titleView24);
		}
		ViewHelper.buildFields(this, "", formInfo.formId, appContext);
		fillFieldsByCode();
		if (AppState.config.padding == 1300) {
			if (formInfo.formId == 2527) {
				addAgreementView();
			}
		} else if (AppState.config.padding == 3300 && formInfo.formId == 2527) {
			addAgreementView();
			initTitle();
		}
		ViewHelper.addButtons(this, "commonyes", 3);
	}

	// The names this page calls the form's steps by, handed on.

	/** A dialog's chosen button (the end of the base's dialog-result chain) is taken by onError. */
	@Override
	public void onSelectResult(int code, int result, String text) {
		onError(code, result, text);
	}

	/** Hands an answer to the UI thread, where it fills the fields (updateFromResponse). */
	public void afterResponse(final LinkRequest request) {
		uiHandler.post(() -> updateFromResponse(request));
	}

	/** Ends the wait for an answer. */
	public void finishUpdate() {
		cancelWaiting();
	}

	/** Shows or hides the progress of a request. */
	public void reloadWithDelay(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	/** Shows the page title. */
	public void setTitleInfo(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** True when the answer's rows hold a table (see checkTableResult). */
	public boolean hasMultipleRows(String[][] rows, boolean showError) {
		return checkTableResult(rows, showError);
	}

	/** Sets the digit filter of a number field. */
	public void configureEditText(boolean on, EditText edit) {
		setDigitFilter(on, edit);
	}

	/** The name the field listeners use for setField. */
	public void handleFieldAction(View view, int mode, String value) {
		setField(view, mode, value);
	}

	public void applyFieldValue(View view, int mode, String value) {
		// Another name for setField with the same arguments.
		setField(view, mode, value);
	}

	/** Fills the fields from the chosen product (selectedIndex). */
	public void refreshProductView(int fillType) {
		updateFields(fillType);
	}

	/** Redraws the fields after the answer. */
	public void updateViews() {
		// Casting null selects the one-argument overload that takes a LinkRequest.
		updateViews((LinkRequest) null);
	}
}
