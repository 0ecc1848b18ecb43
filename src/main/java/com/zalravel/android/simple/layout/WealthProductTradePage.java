/*
 * Drives a query-then-confirm cycle over shared page state. A query starts from applyFieldValue
 * mode 1 or a pull refresh, which records pendingTag and calls requestQuery. buildRequest then
 * fills the outgoing request by action. handleResponse parses the answer into listNames,
 * productRows or formInfo.gridRows and the column index fields. refreshFields, posted to the UI
 * thread, then fills the labels or opens list dialog 936. A chosen entry returns through
 * onMessageResult to refreshProductView, which sets stockCode. submitTrade checks the form, may
 * first fetch the client's risk grade with action 189, and shows a confirmation whose result 23
 * makes requestProductData send the trade.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Wealth product (理财产品) trade form that serves four page types: 4121, 4122, 4123 and 4128. The page type picks the
 * layout, the view tags, the request action sent and the title. Server grids come back as rows of
 * strings, and column positions arrive as separate index fields in the same answer.
 */
public class WealthProductTradePage extends FormPageLayout implements ActionListener {

	/**
	 * The product code sent by the queries and trades. It is set from PARAM_STOCKCODE, the 150
	 * answer or the chosen list entry, and emptied by resetState. requestQuery sends a 145 lookup
	 * only when it is non-empty.
	 */
	String stockCode = "";
	private String productCode = "";
	private String productTitle = "";
	/**
	 * Holds the 150 answer's Price until submitTrade replaces it with a typed amount. It is sent
	 * as MONEY or Price and emptied by resetState.
	 */
	private String price = "";
	public String pageKey = "";
	protected String countText;
	protected int riskLevel = -1;
	protected String riskLevelName = "";
	private String pendingTag = "";
	private String usableMoney = "";
	/**
	 * Rows of the 150 answer. They are replaced only when a grid arrives and set to null by
	 * resetState.
	 */
	private String[][] queryRows = null;
	private TextView titleView25 = null;
	/**
	 * Rows of the 145 or 666 answer, with row 0 treated as a header. refreshFields and
	 * buildTradeRequest read row 1, while handleHoldingResponse reads the last row.
	 */
	private String[][] productRows = null;

	/**
	 * Column positions taken from answer fields, where -1 means the answer did not name that
	 * column. Several answers write the same fields, so the latest answer decides which grid an
	 * index fits.
	 */
	public int fundCodeIndex = -1;
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int drawIndex = -1;
	public int fundNameIndex = -1;
	public int fundStateIndex = -1;
	public int priceIndex = -1;
	public int fundCompanyIndex = -1;
	public int riskNameIndex = -1;
	public int currentSetIndex = -1;
	public int fundAvailIndex = -1;

	/**
	 * Position in listNames chosen in dialog 936. It is set to 0 whenever a list is rebuilt and by
	 * resetState.
	 */
	int selectedIndex = -1;
	/**
	 * The entries offered by the selection dialog. While the list is non-empty, a selector tap
	 * opens the dialog at once instead of querying again.
	 */
	LinkedList listNames = new LinkedList();
	private LinkedList nameKeyList = new LinkedList();
	/**
	 * Available amounts parsed from the 355 answer. On the redemption page they are read at
	 * selectedIndex when padding is 2000.
	 */
	private LinkedList availableList = new LinkedList();

	/**
	 * Position in redeemOptions. It stays -1 until a 4123 layout with the option spinner is bound.
	 */
	int continueIndex = -1;
	ArrayList redeemOptions = new ArrayList();

	/**
	 * Position in dividendOptions. It stays -1 until a 4128 layout with the dividend spinner is
	 * bound.
	 */
	int dividendTypeIndex = -1;
	ArrayList dividendOptions = new ArrayList();

	/**
	 * One listener shared by the selector label of whichever page type is built.
	 */
	private View.OnClickListener clickListener = new ProductListClickListener(this);

	/**
	 * Shared by the redemption and dividend spinners; a given page has only one of them.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new FundTradeOptionSpinnerListener(
			this);

	public WealthProductTradePage(Activity context, View contentView, int key,
			Bounds bounds) {
		super(context, contentView, bounds, key, true);

		setGravity(Gravity.LEFT);
		// Must be set before initPageConfig and rebuildView, which both branch on it. For example,
		// key 4123 picks a redemption title and the layout tzt_form_4123.
		formInfo.pageType = key;

		initPageConfig();
		rebuildView();
	}

	private void bindCaseViews() {

		View tempView;
		// Runs right after the body is inflated, so the tag lookups only see views of this build.
		// A tag missing from the layout, or belonging to another view class, simply skips its
		// setup.
		switch (formInfo.pageType) {
		// Each page type wires its selector label to open the product list. The code field is
		// limited to 6 digits, and its watcher reacts to typed codes. The amount field accepts
		// digits only.
		case 4121:

			// Only 4121 reads PARAM_STOCKCODE into stockCode while binding. initParams later
			// copies the same parameter into the code field.
			stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
			tempView = findViewWithTag("gl_rengou_kerengou");
			if (tempView instanceof TextView) {
				((TextView) tempView).setOnClickListener(clickListener);
			}

			tempView = findViewWithTag("gl_rengou_jjcode");
			if (tempView instanceof EditText) {
				((EditText) tempView)
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) });
				addInputWatcher((EditText) tempView);
				setDigitFilter(true, tempView);

				// Mode 2 with "" writes an empty text through ViewHelper.setTagText.
				applyFieldValue((EditText) tempView, 2, "");
			}
			tempView = findViewWithTag("gl_rengou_jine");
			if (tempView instanceof EditText) {
				setDigitFilter(true, tempView);
				applyFieldValue((EditText) tempView, 2, "");
			}
			break;
		case 4122:

			tempView = findViewWithTag("gl_sengou_kerengou");
			if (tempView instanceof TextView) {
				((TextView) tempView).setOnClickListener(clickListener);
			}

			tempView = findViewWithTag("gl_sengou_jjcode");
			if (tempView instanceof EditText) {

				((EditText) tempView)
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) });
				addInputWatcher((EditText) tempView);
				setDigitFilter(true, tempView);
				applyFieldValue((EditText) tempView, 2, "");

			}
			tempView = findViewWithTag("gl_sengou_jine");
			if (tempView instanceof EditText) {
				setDigitFilter(true, tempView);
				applyFieldValue((EditText) tempView, 2, "");

			}
			break;
		case 4123:

			// The options come from the trade setting tzttrade_gl_licai_tuichu_juetype, split on
			// "|" into redeemOptions. continueIndex counts positions in this list.
			AppUtil.split(
					ViewHelper
							.getString("tzttrade_gl_licai_tuichu_juetype"),
					"|", redeemOptions);
			tempView = findViewWithTag("gl_tuichu_jue_juetype");
			if (tempView instanceof Spinner) {
				ArrayAdapter adapter = new ArrayAdapter(
						com.zalravel.android.simple.app.AppState.activity,
						android.R.layout.simple_spinner_item, redeemOptions);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The first redemption option is the default. Its position is sent as Continue in
				// the 140 request.
				continueIndex = 0;
				((Spinner) tempView).setSelection(continueIndex);
				((Spinner) tempView)
						.setOnItemSelectedListener(itemSelectedListener);
				((Spinner) tempView).setAdapter(adapter);
			}

			tempView = findViewWithTag("gl_tuichu_kerengou");
			if (tempView instanceof TextView) {
				((TextView) tempView).setOnClickListener(clickListener);
			}

			tempView = findViewWithTag("gl_tuichu_jjcode");
			if (tempView instanceof EditText) {
				((EditText) tempView)
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) });
				addInputWatcher((EditText) tempView);
				setDigitFilter(true, tempView);
				applyFieldValue((EditText) tempView, 2, "");
			}
			tempView = findViewWithTag("gl_tuichu_jine");
			if (tempView instanceof EditText) {
				setDigitFilter(true, tempView);
				applyFieldValue((EditText) tempView, 2, "");
			}
			break;
		case 4128:

			tempView = findViewWithTag("tzttradefundlichaichanping_fenhong_kefenhong");

			if (tempView instanceof TextView) {
				((TextView) tempView).setOnClickListener(clickListener);
			}

			// Dividend options come from a "|"-separated resource string. The selected position is
			// sent as FHTYPE.
			AppUtil.split(
					ViewHelper
							.getString("tzttradefundlichaichanping_fenhong_type"),
					"|", dividendOptions);
			tempView = findViewWithTag("tzttradefundlichaichanping_fenhong_jjfenhongtype");
			if (tempView instanceof Spinner) {
				ArrayAdapter adapter = new ArrayAdapter(
						com.zalravel.android.simple.app.AppState.activity,
						android.R.layout.simple_spinner_item, dividendOptions);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The first dividend option is the default.
				dividendTypeIndex = 0;
				((Spinner) tempView).setSelection(dividendTypeIndex);
				((Spinner) tempView)
						.setOnItemSelectedListener(itemSelectedListener);
				((Spinner) tempView).setAdapter(adapter);
			}
			break;

		default:
			break;
		}
	}

	// displayMode 1 starts a query for the field, displayMode 2 shows the value
	void applyFieldValue(View targetView, int displayMode, String value) {
		String tag;

		if (targetView == null) {
			return;
		}
		// The view's String tag alone picks the branch, so one method serves all four page types.
		// A view without a tag is ignored.
		tag = (String) targetView.getTag();

		if (AppUtil.isEmpty(tag)) {
			return;
		}
		// Selector tags (…_kerengou, …_kefenhong) open the cached list in mode 1, or query when
		// the list is empty. Code tags always query in mode 1. All other tags react only to mode
		// 2.
		if (tag.equals("gl_rengou_kerengou")) {
			if (displayMode == 1) {
				if (listNames != null && listNames.size() > 0) {
					showSelectionDialog("可认购产品");
				} else {
					// pendingTag records which control started the query. refreshFields and
					// requestQuery use it to pick the follow-up.
					pendingTag = tag;
					requestQuery(false);
				}
			} else if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_rengou_jjcode")) {
			if (displayMode == 1) {
				// A code tag queries every time, but requestQuery sends 145 only if stockCode is
				// already set.
				pendingTag = tag;
				requestQuery(false);
			} else if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_rengou_jine")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_rengou_jjname")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_rengou_keyongjine")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_rengou_jjjingzhi")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_rengou_fengxian")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_sengou_kerengou")) {
			if (displayMode == 1) {
				if (listNames != null && listNames.size() > 0) {
					showSelectionDialog("可申购产品");
				} else {
					pendingTag = tag;
					requestQuery(false);
				}
			} else if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_sengou_jjcode")) {
			if (displayMode == 1) {
				pendingTag = tag;
				requestQuery(false);
			} else if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_sengou_jine")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_sengou_jjname")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_sengou_keyongjine")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_sengou_jjjingzhi")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_sengou_fengxian")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_tuichu_kerengou")) {
			if (displayMode == 1) {
				if (listNames != null && listNames.size() > 0) {
					showSelectionDialog("可退出产品");
				} else {
					pendingTag = tag;
					requestQuery(false);
				}
			} else if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_tuichu_jjcode")) {
			if (displayMode == 1) {
				pendingTag = tag;
				requestQuery(false);
			} else if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_tuichu_jine")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_tuichu_jjname")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_tuichu_keyongjine")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_tuichu_ketuijine")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_tuichu_jjjingzhi")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("gl_tuichu_fengxian")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("tzttradefundlichaichanping_fenhong_kefenhong")) {
			if (displayMode == 1) {
				if (listNames != null && listNames.size() > 0) {
					showSelectionDialog("可退出产品");
				} else {
					pendingTag = tag;
					requestQuery(false);
				}
			} else if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("tzttradefundlichaichanping_fenhong_jjname")) {
			if (displayMode == 2) {
				// The dividend product name is also kept in productTitle, which is sent as
				// JJDJGSDM in the 4128 request and shown in the confirmation.
				productTitle = value;
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("tzttradefundlichaichanping_fenhong_jjcurrendset")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("tzttradefundlichaichanping_fenhong_jjfenhongtype")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		} else if (tag.equals("tzttradefundlichaichanping_fenhong_jjzhangtai")) {
			if (displayMode == 2) {
				ViewHelper.setTagText(this, tag, value);
			}
		}
	}

	private void addInputWatcher(EditText amountInput) {

		// Every code field gets its own AmountTextWatcher, bound to that field.
		amountInput.addTextChangedListener(new AmountTextWatcher(this,
				amountInput));
	}

	/**
	 * Opens a list dialog with id 936. onMessageResult receives the chosen position as
	 * selectedIndex. An empty list shows nothing.
	 */
	private void showSelectionDialog(String title) {

		// A null title still gives a dialog titled just "选择".
		if (title == null) {
			title = "";
		}
		if (listNames == null || listNames.size() <= 0) {
			return;
		}

		// The entries are copied in order, so dialog position i is listNames index i.
		// onMessageResult stores that position as selectedIndex, and refreshProductView reads it.
		String[] options = new String[listNames.size()];
		for (int i = 0; i < listNames.size(); i++) {
			options[i] = (String) listNames.get(i);
		}
		new ConfirmDialog(
				com.zalravel.android.simple.app.AppState.activity, this, 936, "选择" + title, options);
		// Results are cleared right after the dialog opens.
		clearResult();
	}

	/**
	 * Handles action 189 and stores the client's risk grade in accountHost.focusIndex and the
	 * grade name in itemsF. In every branch it then raises event 1104 to resume submitTrade,
	 * except when the assessment has expired for brokers other than 2100 and 2000.
	 */
	private boolean handleRiskCheck(LinkRequest request) {
		request.answerData.getInt("MaxCount");
		// valid_date is compared with the app's current date to decide whether the assessment
		// still holds.
		String validDate = request.answerData.getString("valid_date");
		String currentDate = appContext.currentDate();

		// Dates are compared as integers, so both strings must share one all-digit layout for
		// "earlier" to mean a smaller number.
		if (AppUtil.parseInt(validDate) < AppUtil
				.parseInt(currentDate)) {
			// Padding 2100 and 2000 go on with the stored grade even after expiry. Every other
			// value clears the grade and asks for a new assessment.
			if (com.zalravel.android.simple.app.AppState.config.padding == 2100
					|| com.zalravel.android.simple.app.AppState.config.padding == 2000) {
				String gridText = request.answerData.getString("Grid");

				// With no grid, the error number and message take the place of the grade, and the
				// submit resumes with those values.
				if (AppUtil.isEmpty(gridText)) {
					com.zalravel.android.simple.app.AppState.accountHost.focusIndex = request.errorNo;
					com.zalravel.android.simple.app.AppState.accountHost.itemsF = request.errorMessage;
					onPageEvent(new TextCell("", "1104", new Bounds(0, 0,
							0, 0), 0));
					return true;
				}

				// Rows are counted by line feeds (char 10).
				int rowCount = LinkRequest
						.countChar(gridText, 10);
				if (rowCount <= 0) {
					if (request.errorMessage != null
							&& !request.errorMessage.equals("")) {
						// onMessageResult ignores dialog 941, so with no rows the submit ends
						// here.
						showMessage(941, "", request.errorMessage, 1);
					} else {
						showMessage(941, "", request.errorMessage, 1);
					}
					return true;
				}
				String[][] cells = LinkRequest
						.splitLines(gridText, rowCount);
				// The KHFXJB index names are tried first, and the risklevel names are the
				// fallback. The grade is read from the last grid row.
				int gradeNoIndex = request.answerData.getInt("KHFXJBIndex", -1);
				int gradeNameIndex = request.answerData.getInt("KHFXJBNameIndex", -1);
				if (gradeNoIndex < 0) {
					gradeNoIndex = request.answerData
							.getInt("risklevelIndex", -1);
				}
				if (gradeNameIndex < 0) {
					gradeNameIndex = request.answerData
							.getInt("risklevelnameIndex", -1);
				}
				// Example: with KHFXJBIndex 2, KHFXJBNameIndex 3 and a last row whose third cell
				// is "3", focusIndex becomes 3 and itemsF takes the fourth cell.
				com.zalravel.android.simple.app.AppState.accountHost.focusIndex = AppUtil.parseInt(cells[cells.length - 1][gradeNoIndex]);
				com.zalravel.android.simple.app.AppState.accountHost.itemsF = cells[cells.length - 1][gradeNameIndex];
				onPageEvent(new TextCell("", "1104", new Bounds(0, 0, 0,
						0), 0));
				return true;
			} else {
				// The expiry prompt uses dialog id 189. A result of 23 there opens page 2150 in
				// onMessageResult. The -1 reset makes the next submit query the level again.
				com.zalravel.android.simple.app.AppState.accountHost.focusIndex = -1;
				com.zalravel.android.simple.app.AppState.accountHost.itemsF = "";
				// request.action is 189 here, so the prompt's result arrives in onMessageResult
				// under id 189.
				showMessage(request.action, appContext.appName,
						"您的风险测评已过期，是否重新测评?", 0);
				return true;
			}
		}
		// The unexpired path repeats the same steps. No grid forwards the error fields, no rows
		// shows the message, and otherwise the last row gives the grade.
		String gridText = request.answerData.getString("Grid");
		if (AppUtil.isEmpty(gridText)) {
			com.zalravel.android.simple.app.AppState.accountHost.focusIndex = request.errorNo;
			com.zalravel.android.simple.app.AppState.accountHost.itemsF = request.errorMessage;
			onPageEvent(new TextCell("", "1104", new Bounds(0, 0, 0, 0),
					0));
			return true;
		}

		int rowCount = LinkRequest.countChar(gridText,
				10);
		if (rowCount <= 0) {
			if (request.errorMessage != null
					&& !request.errorMessage.equals("")) {
				showMessage(941, "", request.errorMessage, 1);
			} else {
				showMessage(941, "", request.errorMessage, 1);
			}
			return true;
		}
		String[][] cells = LinkRequest
				.splitLines(gridText, rowCount);
		int gradeNoIndex = request.answerData.getInt("KHFXJBIndex", -1);
		int gradeNameIndex = request.answerData.getInt("KHFXJBNameIndex", -1);
		if (gradeNoIndex < 0) {
			gradeNoIndex = request.answerData.getInt("risklevelIndex", -1);
		}
		if (gradeNameIndex < 0) {
			gradeNameIndex = request.answerData.getInt("risklevelnameIndex", -1);
		}
		com.zalravel.android.simple.app.AppState.accountHost.focusIndex = AppUtil.parseInt(cells[cells.length - 1][gradeNoIndex]);
		com.zalravel.android.simple.app.AppState.accountHost.itemsF = cells[cells.length - 1][gradeNameIndex];
		onPageEvent(new TextCell("", "1104", new Bounds(0, 0, 0, 0),
				0));
		return true;
	}

	/**
	 * Handles action 154. It rebuilds listNames and nameKeyList in step, so one index selects both
	 * a name and its key. Rows whose code or name contains a status text are skipped.
	 */
	private boolean handleFundListResponse(LinkRequest request) {

		// A MaxCount of 0 or less, an empty grid or no parsed rows all return before the lists are
		// cleared, so the previous entries stay.
		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount <= 0) {
			return true;
		}

		String gridText = request.answerData.getString("Grid");

		if (AppUtil.isEmpty(gridText)) {
			return true;
		}

		String[][] cells = LinkRequest.splitLines(
				gridText, maxCount);
		if (cells == null || cells.length <= 0) {
			return true;
		}

		if (listNames != null) {
			listNames.clear();
		}
		if (nameKeyList != null) {
			nameKeyList.clear();
		}

		// Reset to 0 so a new list starts with its first entry selected.
		selectedIndex = 0;
		String fundNo;
		String fundName;
		int fundNoIndex = request.answerData.getInt("jjgsdm", -1);
		int fundNameIndex = request.answerData.getInt("jjgsmc", -1);
		for (int i = 0; i < cells.length; ++i) {
			String[] row = cells[i];
			// A row too short for either named column is skipped. When the answer lacks jjgsdm or
			// jjgsmc, every row is skipped.
			if (row == null || row.length <= 0 || fundNoIndex < 0
					|| fundNoIndex >= row.length || fundNameIndex < 0
					|| fundNameIndex >= row.length) {
				continue;
			}

			fundNo = row[fundNoIndex];
			fundName = row[fundNameIndex];

			// An empty code or name blanks the key but keeps the row, which preserves the pairing
			// between the two lists.
			if (AppUtil.isEmpty(fundNo)
					|| AppUtil.isEmpty(fundName)) {
				fundNo = "";
			}

			if (fundNo.indexOf("处理成功") >= 0
					|| fundNo.indexOf("查无记录") >= 0) {
				continue;
			}

			if (fundName.indexOf("处理成功") >= 0
					|| fundName.indexOf("查无记录") >= 0) {
				continue;
			}

			listNames.add(fundName);
			nameKeyList.add(fundNo);
		}

		// Both lists stay cleared when no row qualifies, so the next tap on the selector queries
		// again.
		if (listNames == null || listNames.size() <= 0) {
			// onMessageResult ignores id 941, so this message needs no follow-up.
			showMessage(941, appContext.appName, "查无可开户基金记录!",
					3);
		}
		return true;
	}

	private void handleOperationResult(LinkRequest request) {

		// Every trade answer comes here. An empty message becomes the success text, resetState
		// runs before the message is shown, and the message uses the ignored id 941.
		if (AppUtil.isEmpty(request.errorMessage)) {
			request.errorMessage = "操作成功！";
		}
		resetState(2, request.errorNo, request.action);

		showMessage(941, appContext.appName, request.errorMessage, 1);
	}

	/**
	 * Handles action 666 and keeps StockNum as the usable amount, or "0.000" when it is absent.
	 * maxCount+1 rows are parsed because row 0 is a header. refreshFields reads data from
	 * productRows[1].
	 */
	private boolean handleStockNumResponse(LinkRequest request) {

		String stockNumText = request.answerData.getString("StockNum");
		// StockNum is stored as usableMoney even when the answer has no rows.
		if (stockNumText == null) {
			stockNumText = "0.000";
		}
		usableMoney = stockNumText;

		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount <= 0) {
			return true;
		}

		String gridText = request.answerData.getString("Grid");
		if (!AppUtil.isEmpty(gridText)) {

			// Example: MaxCount 1 parses two rows, the header and one product, so productRows[1]
			// exists.
			productRows = LinkRequest.splitLines(gridText,
					maxCount + 1);

			if (productRows != null && productRows.length > 0) {
				// Column indexes are read only when rows were parsed; otherwise the indexes of an
				// earlier answer stay.
				readGridIndexes(request);
			}

		}
		return true;
	}

	/**
	 * Handles actions 353 and 354. Each list entry is "code  name", joined by two spaces, and
	 * refreshProductView later copies the code part of the entry into the code field.
	 */
	private boolean handleProductListResponse(LinkRequest request) {

		int maxCount = request.answerData.getInt("MaxCount");
		// An empty answer shows the not-found text and keeps the old listNames. Only on 4123 does
		// the label name redeemable products.
		if (maxCount <= 0) {
			String productLabel = "理财产品信息";
			if (formInfo.pageType == 4123) {
				productLabel = "可退出理财产品";
			}
			showMessage(941, appContext.appName,
					"查无" + productLabel, 3);
			return true;
		}

		String gridText = request.answerData.getString("Grid");
		if (AppUtil.isEmpty(gridText)) {
			return true;
		}

		String[][] cells = LinkRequest.splitLines(
				gridText, maxCount);
		if (cells == null || cells.length <= 0) {
			return true;
		}

		if (listNames != null) {
			listNames.clear();
		}

		selectedIndex = 0;
		String fundCode;
		String fundName;
		// These locals shadow the page's index fields, so this answer leaves fundCodeIndex and
		// fundNameIndex as they were.
		int fundCodeIndex = request.answerData.getInt("jjdmindex", -1);
		int fundNameIndex = request.answerData.getInt("JJMCIndex", -1);

		for (int i = 0; i < cells.length; ++i) {
			String[] row = cells[i];
			if (row == null || row.length <= 0 || fundCodeIndex < 0
					|| fundCodeIndex >= row.length) {
				continue;
			}

			fundCode = row[fundCodeIndex];
			fundName = row[fundNameIndex];

			if (AppUtil.isEmpty(fundCode)) {
				fundCode = "";
			}
			if (AppUtil.isEmpty(fundName)) {
				fundName = "";
			}

			if (fundCode.indexOf("处理成功") >= 0
					|| fundCode.indexOf("查无记录") >= 0) {
				continue;
			}

			if (listNames != null) {
				// Example: code "000001" and name "Alpha" give "000001  Alpha". refreshProductView
				// cuts at the two spaces to get the code back.
				listNames.add(fundCode + "  " + fundName);
			}

		}

		// The label is picked by page type, and 4122 falls to the general text.
		if (listNames == null || listNames.size() <= 0) {
			String productLabel = "理财产品记录!";
			if (formInfo.pageType == 4121) {
				productLabel = "可认购理财产品";
			} else if (formInfo.pageType == 2502) {
				productLabel = "可申购理财产品";
			}
			showMessage(941, appContext.appName,
					"查无" + productLabel, 3);
			return true;
		}

		return true;
	}

	/**
	 * Handles action 355. The grid is kept in formInfo.gridRows with a header at row 0. listNames
	 * holds codes from row 1 on, and availableList holds the matching available amounts. List
	 * index i therefore maps to grid row i+1, and refreshProductView relies on that offset.
	 */
	private boolean handleAvailableListResponse(LinkRequest request) {

		String fundKey;
		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount <= 0) {
			String productLabel = "理财产品信息";
			if (formInfo.pageType == 4123) {
				productLabel = "可退出理财产品";
			}
			showMessage(941, appContext.appName,
					"查无" + productLabel, 3);
			return true;
		}

		String gridText = request.answerData.getString("Grid");
		if (gridText == null) {
			return true;
		}

		// Stored in formInfo.gridRows, where refreshProductView reads the 4128 details. MaxCount n
		// parses n + 1 rows.
		formInfo.gridRows = LinkRequest.splitLines(
				gridText, maxCount + 1);

		// A header with no data rows leaves listNames and availableList unchanged.
		if (formInfo.gridRows == null || formInfo.gridRows.length <= 1) {
			return true;
		}
		int fundKeyIndex = request.answerData.getInt("jjdmindex", -1);
		fundAvailIndex = request.answerData.getInt("JJKYIndex", -1);

		if (listNames != null) {
			listNames.clear();
		}
		if (availableList != null) {
			availableList.clear();
		}

		// Starts at 1 to skip the header row.
		for (int i = 1; i < formInfo.gridRows.length; ++i) {
			String[] row = formInfo.gridRows[i];
			if (row == null) {
				continue;
			}
			// Column bounds are checked against row 1 only. Rows shorter than row 1 are assumed
			// not to occur.
			if (fundKeyIndex >= 0
					&& fundKeyIndex < formInfo.gridRows[1].length) {
				fundKey = row[fundKeyIndex];

				// Empty codes and status texts are left out of listNames.
				if (!AppUtil.isEmpty(fundKey)
						&& fundKey.indexOf("处理成功") < 0
						&& fundKey.indexOf("查无记录") < 0) {
					listNames.add(fundKey);
				}
			}
			if (fundAvailIndex >= 0
					&& fundAvailIndex < formInfo.gridRows[1].length) {
				availableList.add(row[fundAvailIndex]);
			}
		}

		if (listNames == null || listNames.size() <= 0) {
			String productLabel = "理财产品信息";
			if (formInfo.pageType == 4123) {
				productLabel = "可退出理财产品";
			}
			showMessage(941, appContext.appName,
					"查无" + productLabel, 3);
		}

		// Column indexes are read even when no entry qualified, so a later selection uses this
		// answer's columns.
		readGridIndexes(request);
		return true;
	}

	/**
	 * Handles action 137. It follows the same header-row layout as 355 but fills only listNames.
	 */
	private boolean handleDividendListResponse(LinkRequest request) {

		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount <= 0) {
			return true;
		}

		String gridText = request.answerData.getString("Grid");
		if (gridText == null) {
			return true;
		}

		String[][] cells = LinkRequest.splitLines(
				gridText, maxCount + 1);

		// As with 355, row 0 is a header and MaxCount n parses n + 1 rows, but only codes are
		// collected here.
		if (cells == null || cells.length <= 1) {
			return true;
		}
		String fundCode;
		int fundCodeIndex = request.answerData.getInt("jjdmindex", -1);

		if (listNames != null) {
			listNames.clear();
		}

		for (int i = 1; i < cells.length; ++i) {
			String[] row = cells[i];
			if (row == null) {
				continue;
			}
			if (fundCodeIndex >= 0
					&& fundCodeIndex < cells[1].length) {

				fundCode = row[fundCodeIndex];
				if (!AppUtil.isEmpty(fundCode)
						&& fundCode.indexOf("处理成功") < 0
						&& fundCode.indexOf("查无记录") < 0) {
					listNames.add(fundCode);
				}
			}
		}

		if (listNames == null || listNames.size() <= 0) {
			String productLabel = "理财产品信息";
			if (formInfo.pageType == 2516) {
				productLabel = "可分红理财产品";
			} else if (formInfo.pageType == 2503) {
				productLabel = "可赎回理财产品";
			}
			showMessage(941, appContext.appName,
					"查无" + productLabel, 3);
			return true;
		}
		return true;
	}

	/**
	 * Handles action 132. Only rows whose currency column equals 人民币 are used, and if several
	 * match, the last one wins.
	 */
	private boolean handleCurrencyResponse(LinkRequest request) {

		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount <= 0) {
			return true;
		}

		String gridText = request.answerData.getString("Grid");
		if (gridText == null) {
			return true;
		}

		// Here the row count comes from counting line feeds rather than from MaxCount.
		int rowCount = LinkRequest.countChar(gridText,
				10);
		String[][] cells = LinkRequest
				.splitLines(gridText, rowCount);
		int moneyIndex = -1;
		int currencyIndex = -1;
		// Both indexes are -1 when the answer leaves them out.
		moneyIndex = request.answerData.getInt("usableindex", -1);
		currencyIndex = request.answerData.getInt("currencyindex", -1);

		for (int i = 0; i < cells.length; ++i) {
			if (!cells[i][currencyIndex].equals("人民币")) {
				continue;
			}
			// The money column is checked against the width of row 0.
			if (moneyIndex < 0 || moneyIndex >= cells[0].length) {
				continue;
			}
			usableMoney = cells[i][moneyIndex];
		}
		return true;
	}

	/**
	 * Handles action 150 and caches the title, code, price and raw rows. Title falls back to ""
	 * when absent, while the code and price keep their previous values.
	 */
	private boolean handleProductInfoResponse(LinkRequest request) {

		String productTitleText = request.answerData.getString("Title");
		if (productTitleText != null) {
			productTitle = productTitleText;
		} else {
			productTitle = "";
		}

		String stockCodeText = request.answerData.getString("StockCode");
		if (stockCodeText != null) {
			stockCode = stockCodeText;
		}

		String priceText = request.answerData.getString("Price");
		if (priceText != null) {
			price = priceText;
		}

		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount > 0) {
			// countText keeps MaxCount as text; for example, 3 becomes "3".
			countText = maxCount + "";
			String gridText = request.answerData.getString("Grid");
			if (gridText != null) {
				// Replaced only when a grid arrives; otherwise queryRows keeps its earlier rows.
				queryRows = LinkRequest.splitLines(
						gridText, maxCount);
				if (queryRows != null) {
					int rowCount = queryRows.length;
				}
			}
		}
		return true;
	}

	/**
	 * Handles action 145, the lookup of a single product by code. Column indexes are stored first
	 * so they survive an empty answer. Rows are counted by carriage returns (char 13).
	 */
	private boolean handleHoldingResponse(LinkRequest request) {

		fundCodeIndex = request.answerData.getInt("StockIndex", -1);
		accountIndex = request.answerData.getInt("AccountIndex", -1);
		contactIndex = request.answerData.getInt("ContactIndex", -1);
		drawIndex = request.answerData.getInt("DrawIndex", -1);
		riskNameIndex = request.answerData.getInt("risklevelnameindex", -1);

		int maxCount = request.answerData.getInt("MaxCount");
		if (maxCount <= 0) {
			// No product found: countText is emptied, while productRows and the risk fields keep
			// their earlier values.
			countText = "";
			return true;
		}

		String gridText = request.answerData.getString("Grid");
		if (gridText != null) {

			int colCount = LinkRequest
					.countChar(gridText, 13);
			productRows = LinkRequest.splitLines(
					gridText, colCount);

			if (productRows != null) {
				int nCol = 0;
				if (productRows.length >= 2) {
					nCol = productRows[0].length;
				}

			}
			// This overwrites fundCodeIndex, just read from StockIndex, with the jjdmindex column.
			readGridIndexes(request);

			String usableText = request.answerData.getString("Usable");
			if (usableText == null) {
				usableText = "0.000";
			}
			// Usable replaces any amount from 666 or 132, and falls back to "0.000" when it is
			// absent.
			usableMoney = usableText;

			{
				// The product risk level and name come from the last grid row. The fxjb index
				// names are tried first, then the RiskLevel ones. riskLevel -1 means unknown, and
				// the comparison in submitTrade then never warns.
				int riskNameIdx = request.answerData.getInt(
						"fxjbnameindex", -1);
				int riskLevelIdx = request.answerData.getInt(
						"jjfxjbindex", -1);
				if (riskNameIdx < 0) {
					riskNameIdx = request.answerData.getInt(
							"RiskLevelNameIndex", -1);
				}
				if (riskLevelIdx < 0) {
					riskLevelIdx = request.answerData.getInt(
							"RiskLevelIndex", -1);
				}
				if (riskNameIdx >= 0) {
					// The last row is read here, while refreshFields uses row 1. With one data row
					// after the header, they are the same row.
					riskLevelName = productRows[productRows.length - 1][riskNameIdx];
				} else {
					riskLevelName = "";
				}
				if (riskLevelIdx >= 0) {
					riskLevel = AppUtil.parseInt(productRows[productRows.length - 1][riskLevelIdx]);
				} else {
					riskLevel = -1;
				}
			}

		}
		return true;
	}

	/**
	 * Column indexes shared by refreshFields and refreshProductView. A value of -1 means the
	 * answer did not name that column.
	 */
	private void readGridIndexes(LinkRequest request) {

		fundNameIndex = request.answerData.getInt("jjmcindex", -1);
		fundStateIndex = request.answerData.getInt("jjstateindex", -1);
		priceIndex = request.answerData.getInt("priceindex", -1);
		// fundCompanyIndex comes from the jjgsdm field. buildTradeRequest reads that column of
		// productRows[1] as JJDJGSDM.
		fundCompanyIndex = request.answerData.getInt("jjgsdm", -1);
		fundCodeIndex = request.answerData.getInt("jjdmindex", -1);
		currentSetIndex = request.answerData.getInt("currentset", -1);
	}

	/**
	 * Each build method adds parameters to the request and returns null, so buildRequest always
	 * returns null. The request object carries the payload.
	 */
	private byte[] buildDividendRequest(LinkRequest request) {

		try {
			// sendDefault adds the common fields first. Any exception is printed, and the
			// parameters after it are not added.
			request.sendDefault();
			request.addParam("JJDJGSDM", productTitle);
			request.addParam("FUNDCODE", stockCode);
			// Example: the second dividend option, dividendTypeIndex 1, is sent as "1".
			request.addParam("FHTYPE", dividendTypeIndex + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For actions 139 and 144 the direction is B. When protocol2013 is off, the same fields go in
	 * one Hsstring parameter as CRLF-separated key=value lines, for example
	 * "\r\nFUNDCODE=<code>\r\nJJDJGSDM=<company>\r\nMONEY=<amount>\r\n". The company is read from
	 * productRows[1], the first data row of the 145 or 666 answer.
	 */
	private byte[] buildTradeRequest(LinkRequest request) {

		try {
			request.sendDefault();
			switch (request.action) {
			case 139:
			case 144:
				request.addParam("Direction", "B");
				if (com.zalravel.android.simple.app.AppState.protocol2013) {
					request.addParam("FUNDCODE", stockCode);
					// productRows[1] needs a data row and fundCompanyIndex a valid column, so a
					// 145 or 666 lookup must have filled them. Otherwise the exception is caught
					// and the later parameters are skipped.
					request.addParam("JJDJGSDM", productRows[1][fundCompanyIndex]);
					request.addParam("MONEY", price);
				} else {
					String hsText = ("\r\nFUNDCODE=" + stockCode + "\r\nJJDJGSDM="
							+ productRows[1][fundCompanyIndex] + "\r\nMONEY="
							+ price + "\r\n");
					request.addParam("Hsstring", hsText);
				}
				break;
			case 140:
				if (com.zalravel.android.simple.app.AppState.protocol2013) {
					request.addParam("FUNDCODE", stockCode);
					request.addParam("JJDJGSDM", productRows[1][fundCompanyIndex]);
					request.addParam("Price", price);
					// Brokers 2200 and 2201 do not receive the Continue flag in the protocol2013
					// form. The legacy string always includes it.
					if (com.zalravel.android.simple.app.AppState.config.padding != 2200
							&& com.zalravel.android.simple.app.AppState.config.padding != 2201) {
						request.addParam("Continue", continueIndex + "");
					}
				} else {
					// Continue carries the redemption option position, for example 0 for the first
					// option.
					String hsText = ("\r\nFUNDCODE=" + stockCode + "\r\nJJDJGSDM="
							+ productRows[1][fundCompanyIndex] + "\r\nPrice="
							+ price + "\r\nContinue=" + continueIndex + "\r\n");
					request.addParam("Hsstring", hsText);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This query starts at position 1, while the 145 query starts at 0.
	 */
	private byte[] buildStockQueryRequest(LinkRequest request) {
		try {
			request.sendDefault();
			// Sent for 150: up to 100 rows for stockCode, with NeedCheck set to 0.
			request.addParam("StartPos", "1");
			request.addParam("MaxCount", "100");
			request.addParam("StockCode", stockCode);
			request.addParam("NeedCheck", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Actions 666 and 355 send the company and code as separate fields. Actions other than 666 and
	 * 355 start at position 0 and use Hsstring when protocol2013 is off.
	 */
	private byte[] buildFundQueryRequest(LinkRequest request) {
		try {
			request.sendDefault();
			// 145 takes this branch: paged from 0, up to 100 rows, with the code sent as FUNDCODE
			// or wrapped in Hsstring.
			if (request.action != 666 && request.action != 355) {
				request.addParam("startpos", "0");
				request.addParam("maxcount", "100");
				if (com.zalravel.android.simple.app.AppState.protocol2013) {
					request.addParam("FUNDCODE", stockCode);
				} else {
					String hsText = ("\r\nFUNDCODE=" + stockCode + "\r\n");
					request.addParam("Hsstring", hsText);
				}
			} else {
				// 666 and 355 always send an empty JJDJGSDM and the code as FUNDCODE, whatever
				// protocol2013 says.
				request.addParam("JJDJGSDM", "");
				request.addParam("FUNDCODE", stockCode);
				request.addParam("startpos", "0");
				request.addParam("maxcount", "100");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the trade for the current page type after the user confirms. 4121 maps to action 144,
	 * 4122 to 139, 4123 to 140 and 4128 to 142. Any other page type sends nothing, but
	 * waitingForResult is still set.
	 */
	public void requestProductData() {

		// Set first, so onDataLoaded hides the progress indicator when the answer comes.
		waitingForResult = true;
		LinkRequest request = null;
		switch (formInfo.pageType) {
		case 4121:
			request = new LinkRequest(144, 1, this);
			break;
		case 4122:
			request = new LinkRequest(139, 1, this);
			break;
		case 4123:
			request = new LinkRequest(140, 1, this);
			break;
		case 4128:
			request = new LinkRequest(142, 1, this);
			break;
		default:
			break;
		}

		if (request != null) {
			// isLocal is false here, whereas requestQuery passes its refresh flag.
			request.isLocal = false;
			request.onSendDone();
		}

	}

	/**
	 * Validates the form, builds the confirmation text and shows it with dialog id pageType. The
	 * trade itself is sent only when onMessageResult receives result 23 for that id. For 4121 and
	 * 4122 the risk check can cut in before the confirmation.
	 */
	public void submitTrade() {

		// stockCode, not the typed code field, gates the whole submit.
		if (AppUtil.isEmpty(stockCode)) {
			showMessage(941, appContext.appName, "请输入理财产品代码!",
					3);
		} else {

			String amount = "";
			String code = "";
			String name = "";
			String label = "";

			// 4128 has no case here, so its code, name and amount stay "".
			switch (formInfo.pageType) {
			case 4121:
				amount = ViewHelper.getTagText(this, "gl_rengou_jine");
				code = ViewHelper.getTagText(this, "gl_rengou_jjcode");
				name = ViewHelper.getTagText(this, "gl_rengou_jjname");

				if (AppUtil.isEmpty(code)) {
					showMessage(941, appContext.appName,
							"请输入" + "产品代码", 3);
					return;
				}

				label = "认购金额";
				if (!AppUtil.isValidAmount(amount, true)) {
					showMessage(941, appContext.appName,
							"请输入" + "认购金额", 3);
					return;
				}
				break;
			case 4122:
				amount = ViewHelper.getTagText(this, "gl_sengou_jine");
				code = ViewHelper.getTagText(this, "gl_sengou_jjcode");
				name = ViewHelper.getTagText(this, "gl_sengou_jjname");

				if (AppUtil.isEmpty(code)) {
					showMessage(941, appContext.appName,
							"请输入" + "产品代码", 3);
					return;
				}

				label = "参与金额";
				if (!AppUtil.isValidAmount(amount, true)) {
					showMessage(941, appContext.appName,
							"请输入" + "参与金额", 3);
					return;
				}
				break;
			case 4123:
				amount = ViewHelper.getTagText(this, "gl_tuichu_jine");
				code = ViewHelper.getTagText(this, "gl_tuichu_jjcode");
				name = ViewHelper.getTagText(this, "gl_tuichu_jjname");

				if (AppUtil.isEmpty(code)) {
					showMessage(941, appContext.appName,
							"请输入" + "产品代码", 3);
					return;
				}

				label = "退出金额";
				if (!AppUtil.isValidAmount(amount, true)) {
					showMessage(941, appContext.appName,
							"请输入" + "退出金额", 3);
					return;
				}
				break;
			default:
				break;
			}
			String confirmText;
			// Example: code "000001", name "Alpha", label 认购金额 and amount "100" give three
			// CRLF-ended lines followed by the question.
			confirmText = "理财产品代码：" + code + "\r\n理财产品名称：" + name + "\r\n" + label
					+ "：" + amount + "\r\n是否同意发出该笔委托?";

			// Some cases here name page types this class never builds views for. For 4128 the
			// confirmation text replaces the generic one and lists the chosen dividend option,
			// indexed by dividendTypeIndex.
			switch (formInfo.pageType) {
			case 2502:
			case 2503:
			case 4121:
			case 4152:
			case 4153:
			case 4154:
				if (amount.equals("")) {
					showMessage(941, appContext.appName, "请输入" + label,
							3);
					return;
				}
				break;

			case 2527:
				confirmText = ("理财产品代码: " + productCode + "\r\n理财产品名称: " + productTitle + "\r\n");
				if (productCode.equals("")) {
					showMessage(941, appContext.appName, "理财产品代码不能为空",
							3);
					return;
				}
				break;
			case 4128:
				confirmText = ("产品代码: " + stockCode + "\r\n产品名称: " + productTitle
						+ "\r\n分红方式: " + dividendOptions.get(dividendTypeIndex)
						+ "\r\n");
				break;
			case 4160:
				confirmText = ("理财产品代码: " + stockCode + "\r\n理财产品名称: " + productTitle
						+ "\r\n分红方式: " + redeemOptions.get(continueIndex) + "\r\n");
				break;
			}

			if (AppUtil
					.isWealthProductPage(formInfo.pageType)) {
				if (!AppUtil.isValidCode(code,
						false)) {
					showMessage(941, appContext.appName,
							"请输入正确的青松理财产品代码!", 3);
					return;
				}
			}
			// The entered amount replaces the price taken from the product query.
			// buildTradeRequest sends this field as MONEY or Price, so the amount typed is what
			// gets sent.
			if (!AppUtil.isEmpty(amount)) {
				price = amount;
			}

			switch (formInfo.pageType) {
			case 4121:
			case 4122:

				// A negative focusIndex means the client's risk level is still unknown. Action 189
				// fetches it, and handleRiskCheck then raises event 1104, which calls submitTrade
				// again with the level filled in.
				if (com.zalravel.android.simple.app.AppState.config.needRiskCheck()) {
					// the client's risk level is not known yet: query it first
					if (com.zalravel.android.simple.app.AppState.accountHost.focusIndex < 0) {
						LinkRequest riskRequest = new LinkRequest(
								189, 1, this);
						if (riskRequest != null) {
							riskRequest.isLocal = false;
							riskRequest.onSendDone();
						}
						return;
					}

					// The client level is below the product's riskLevel, so a risk warning is
					// shown instead of the confirmation. It uses the same dialog id, so accepting
					// it still sends the trade.
					if (com.zalravel.android.simple.app.AppState.accountHost.focusIndex < riskLevel) {
						// The warning text is the string resource tzt_fund_fengxitishi, looked up
						// through getDrawableId and formatted with the product's risk name and the
						// client's grade name.
						showMessage(
								formInfo.pageType,
								appContext.appName,
								(String.format(com.zalravel.android.simple.app.AppState.activity
										.getResources()
										.getString(
												AppUtil
														.getDrawableId(
																com.zalravel.android.simple.app.AppState.activity,
																"tzt_fund_fengxitishi")),
										riskLevelName,
										com.zalravel.android.simple.app.AppState.accountHost.itemsF)),
								0);
						return;
					}

				}
				break;
			}

			// The page type doubles as the dialog id, which onMessageResult maps to
			// requestProductData on result 23.
			showMessage(formInfo.pageType, "", confirmText, 0);
		}
	}

	public void showPageTitle() {

		setTitleText(formInfo.title, "", "");
	}

	/**
	 * Prefills the code field from PARAM_STOCKCODE. For 4123 the available amount comes from
	 * PARAM_JIJIN_COUNT. For 4128 the selector shows the passed code and immediately starts its
	 * lookup through mode 1.
	 */
	@Override
	public void initParams() {

		EditText codeView = null;
		View view;
		switch (formInfo.pageType) {
		case 4121:
			// The cast assumes these tags name EditTexts. A missing view gives null, and the
			// prefill below is skipped.
			codeView = (EditText) findViewWithTag("gl_rengou_jjcode");
			break;
		case 4122:
			codeView = (EditText) findViewWithTag("gl_sengou_jjcode");
			break;
		case 4123:
			codeView = (EditText) findViewWithTag("gl_tuichu_jjcode");
			view = findViewWithTag("gl_tuichu_ketuijine");
			String initialCount = AppUtil.getParam("PARAM_JIJIN_COUNT",
					true);
			applyFieldValue(view, 2, initialCount);
			break;
		case 4128:
			stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
			view = findViewWithTag("tzttradefundlichaichanping_fenhong_kefenhong");
			applyFieldValue(view, 2, stockCode);
			// Trace: mode 2 shows the code, then mode 1 with listNames empty records the selector
			// as pendingTag. requestQuery then sends 145 when stockCode is set, or asks for the
			// 355 list when it is empty.
			applyFieldValue(view, 1, "");

			String fundState = AppUtil.getParam("PARAM_TRADE_FUND_STATE",
					true);
			view = findViewWithTag("tzttradefundlichaichanping_fenhong_jjzhangtai");
			applyFieldValue(view, 2, fundState);

			break;
		default:
			break;
		}

		if (codeView != null) {
			// Runs after the switch, so 4121 to 4123 get the passed code. setText also triggers
			// the field's AmountTextWatcher.
			codeView.setText(AppUtil.getParam("PARAM_STOCKCODE",
					true));
		}
	}

	/**
	 * Handles dialog results. Dialog 941 is informational and ignored. Dialog 936 returns a list
	 * position. Result 23 on a trade confirmation sends the trade, and on dialog 189 it opens the
	 * assessment page 2150.
	 */
	@Override
	public void onMessageResult(int dialogId, int result, String text) {

		if (dialogId != 941) {
			if (dialogId == 936) {
				// For dialog 936 the result is the list position. refreshProductView(1) shows the
				// entry and copies its code into stockCode and the code field.
				selectedIndex = result;
				refreshProductView(1);
			} else if (result == 23) {
				switch (dialogId) {
				case 189:
					// Only handleRiskCheck's expiry prompt uses id 189.
					openPage(2150, true);
					break;
				case 4121:
				case 4122:
				case 4123:
				case 4128:
					requestProductData();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Event 1104 is raised internally by handleRiskCheck to resume the submission. The button
	 * bar's confirm reaches the superclass.
	 */
	@Override
	public void onPageEvent(TextCell event) {

		if (event.actionId == 1104) {
			// submitTrade re-reads the form and now finds the risk grade that handleRiskCheck
			// stored.
			submitTrade();
		} else {
			super.onPageEvent(event);
		}
	}

	/**
	 * A non-empty text ends the wait. A negative errorNo resets the form and shows the text with
	 * dialog id 938.
	 */
	@Override
	public void onDataLoaded(String text, int mode, LinkRequest request) {

		if (waitingForResult) {
			// The progress indicator is hidden only when this page started a wait.
			showProgress(false, true, 100);
		}

		if (!AppUtil.isEmpty(text)) {
			if (request.errorNo < 0) {
				resetState(2, request.errorNo, request.action);
				showMessage(938, "", text, 3);
			} else {
				// A non-empty text with a non-negative errorNo goes to showResultText. An empty
				// text changes nothing.
				showResultText(text, mode);
			}
			return;
		}
	}

	@Override
	public void onRefresh(boolean isRefresh) {
	}

	@Override
	public byte[] buildRequest(LinkRequest request) {
		byte[] result = null;

		// Actions without a case here, such as 154 or 153, get no parameters from this page.
		switch (request.action) {
		case 132:
		case 137:
			result = buildListQueryRequest(request);
			break;
		case 666:
			result = buildFundQueryRequest(request);
			break;
		case 139:
		case 144:
			result = buildTradeRequest(request);
			break;
		case 140:
			result = buildTradeRequest(request);
			break;
		case 142:
			result = buildDividendRequest(request);
			break;
		case 355:
			result = buildFundQueryRequest(request);
			break;
		case 189:
			result = buildRiskQueryRequest(request);
			break;
		case 353:
		case 354:
			result = buildProductListRequest(request);
			break;
		case 150:
			result = buildStockQueryRequest(request);
			break;
		case 145:
			result = buildFundQueryRequest(request);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Synchronized on the page, so two answers never write the shared lists and indexes at the
	 * same time.
	 */
	@Override
	public synchronized void handleResponse(LinkRequest request) {
		switch (request.action) {
		case 132:
			handleCurrencyResponse(request);
			break;
		case 139:
		case 140:
		case 142:
		case 143:
		case 144:
		case 146:
		case 147:
		case 148:
			handleOperationResult(request);
			break;
		case 145:
			handleHoldingResponse(request);
			break;
		case 666:
			handleStockNumResponse(request);
			break;
		case 354:
		case 353:
			handleProductListResponse(request);
			break;
		case 355:
			handleAvailableListResponse(request);
			break;
		case 150:
			handleProductInfoResponse(request);
			break;
		case 154:
			handleFundListResponse(request);
			break;
		case 137:
			handleDividendListResponse(request);
			break;
		case 153:
			handleOperationResult(request);
			break;
		case 189:
			handleRiskCheck(request);
			// 189 returns before the refresh steps, because handleRiskCheck continues through
			// event 1104 or a dialog.
			return;
		default:
			return;
		}

		// updateFromResponse only posts refreshFields, so initData and refreshLayout run before
		// the fields are filled on the UI thread.
		updateFromResponse(request);
		try {
			initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
		refreshLayout();
	}

	@Override
	public boolean resetState(int errorNo, int action, int cmd) {

		// The superclass decides whether a reset happens; only then is this page's own state
		// cleared.
		boolean isRetrying = super.resetState(errorNo, action, cmd);
		if (isRetrying) {
			listNames.clear();
			availableList.clear();
			pendingTag = "";
			selectedIndex = 0;
			offsetE = 0;
			stockCode = "";
			price = "";
			queryRows = null;
			try {
				// An empty action-0 request reaches refreshFields with pendingTag "". That path
				// blanks the fields and puts the query prompt back on the selector.
				updateFromResponse(new LinkRequest(0, 0, null));
			} catch (Exception ignored) {
			}
		}

		return isRetrying;
	}

	/**
	 * A pull refresh repeats the query for the current pendingTag, marked local.
	 */
	@Override
	public void onRefresh3(boolean isRefresh) {
		super.onRefresh3(isRefresh);
		// requestQuery passes isRefresh on as the request's isLocal flag.
		requestQuery(isRefresh);
	}

	@Override
	public void initPageConfig() {
		// The title depends on page type and config.padding. For example, 4123 gets one title for
		// padding 1500 or 1502, another for 2200 or 2201, and a third otherwise.
		switch (formInfo.pageType) {
		case 4121:
			formInfo.title = "理财认购";
			if (com.zalravel.android.simple.app.AppState.config.padding == 2200
					|| com.zalravel.android.simple.app.AppState.config.padding == 2201) {
				formInfo.title = "集合认购";
			}
			break;
		case 4122:
			formInfo.title = "理财申购";
			if (com.zalravel.android.simple.app.AppState.config.padding == 2200
					|| com.zalravel.android.simple.app.AppState.config.padding == 2201) {
				formInfo.title = "集合申购";
			}
			break;
		case 4123:
			if (com.zalravel.android.simple.app.AppState.config.padding == 1500
					|| com.zalravel.android.simple.app.AppState.config.padding == 1502) {
				formInfo.title = "理财退出";
			} else if (com.zalravel.android.simple.app.AppState.config.padding == 2200
					|| com.zalravel.android.simple.app.AppState.config.padding == 2201) {
				formInfo.title = "集合赎回";
			} else {
				formInfo.title = "理财赎回";
			}
			break;
		case 4128:
			formInfo.title = "理财产品分红设置";
			break;
		default:
			break;
		}
		// showPageTitle passes the title to setTitleText, which forwards it to showMessage.
		showPageTitle();
	}

	/** An answer (or the reset of an empty one) reaches refreshFields on the UI thread. */
	@Override
	public void updateFromResponse(final LinkRequest request) {
		uiHandler.post(() -> refreshFields(request));
	}

	/**
	 * After 145 or 666 answers, it fills name, price, risk and available amount from the first
	 * data row, productRows[1]. After list answers, it opens the selector for the control that
	 * asked. With no pending tag, it resets the form.
	 */
	@Override
	public void refreshFields(LinkRequest request) {

		int action = request.action;
		if (action == 145 || action == 666) {
			// A header plus at least one data row is needed; with fewer rows the fields stay
			// unchanged.
			if (productRows != null && productRows.length > 1) {
				String usableMoney = this.usableMoney;
				String displayName = "";
				String statusName = "";
				String nav = "";
				String riskName = "";
				// Each index is checked against the width of row 1, so an unnamed column leaves
				// its field blank.
				if (fundNameIndex >= 0
						&& fundNameIndex < productRows[1].length) {
					displayName = productRows[1][fundNameIndex];
				}

				if (fundStateIndex >= 0
						&& fundStateIndex < productRows[1].length) {
					statusName = productRows[1][fundStateIndex];
				}
				AppUtil.isEmpty(statusName);

				if (priceIndex >= 0 && priceIndex < productRows[1].length) {
					nav = productRows[1][priceIndex];
				}
				if (riskNameIndex >= 0
						&& riskNameIndex < productRows[1].length) {
					riskName = productRows[1][riskNameIndex];
				}
				String tag = null;
				switch (formInfo.pageType) {
				case 4121:
					tag = "gl_rengou_jjname";
					applyFieldValue(findViewWithTag(tag), 2, displayName);

					tag = "gl_rengou_keyongjine";
					applyFieldValue(findViewWithTag(tag), 2, usableMoney);

					tag = "gl_rengou_jjjingzhi";
					applyFieldValue(findViewWithTag(tag), 2, nav);
					tag = "gl_rengou_fengxian";
					applyFieldValue(findViewWithTag(tag), 2, riskName);
					break;
				case 4122:
					tag = "gl_sengou_jjname";
					applyFieldValue(findViewWithTag(tag), 2, displayName);

					tag = "gl_sengou_keyongjine";
					applyFieldValue(findViewWithTag(tag), 2, usableMoney);

					tag = "gl_sengou_jjjingzhi";
					applyFieldValue(findViewWithTag(tag), 2, nav);
					tag = "gl_sengou_fengxian";
					applyFieldValue(findViewWithTag(tag), 2, riskName);
					break;
				case 4123:
					tag = "gl_tuichu_jjname";
					applyFieldValue(findViewWithTag(tag), 2, displayName);

					tag = "gl_tuichu_jjjingzhi";
					applyFieldValue(findViewWithTag(tag), 2, nav);
					// Broker 2000 shows the available amount of the chosen list entry from action
					// 355. Other brokers show the usable amount.
					if (com.zalravel.android.simple.app.AppState.config.padding == 2000) {
						// An empty availableList leaves the redeemable field as it was.
						if (selectedIndex > -1 && availableList.size() > 0) {
							String value = (String) availableList
									.get(selectedIndex);
							applyFieldValue(findViewWithTag("gl_tuichu_ketuijine"),
									2, value);
						}
					} else {
						tag = "gl_tuichu_ketuijine";
						applyFieldValue(findViewWithTag(tag), 2, usableMoney);
					}
					tag = "gl_tuichu_fengxian";
					applyFieldValue(findViewWithTag(tag), 2, riskName);
					break;
				case 4128:
					tag = "tzttradefundlichaichanping_fenhong_jjname";
					applyFieldValue(findViewWithTag(tag), 2, displayName);
					break;
				}

			}

		} else if (pendingTag.equals("gl_rengou_kerengou")) {
			// Any other action, such as a list answer, opens the dialog for the selector that
			// asked.
			showSelectionDialog("可认购理财产品");
		} else if (pendingTag.equals("gl_sengou_kerengou")) {
			showSelectionDialog("可申购理财产品");
		} else if (pendingTag.equals("gl_tuichu_kerengou")) {
			showSelectionDialog("可退出理财产品");
		} else if (pendingTag
				.equals("tzttradefundlichaichanping_fenhong_kefenhong")) {
			showSelectionDialog("可分红基金");
		} else if (pendingTag.equals("")) {
			// An empty pendingTag is the reset path: the selector shows its query prompt and the
			// other fields are blanked.
			String tag;
			switch (formInfo.pageType) {
			case 4121:
				tag = "gl_rengou_kerengou";
				applyFieldValue(findViewWithTag(tag), 2, "查询可认购基金");

				tag = "gl_rengou_jjname";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_rengou_keyongjine";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_rengou_jjjingzhi";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_rengou_jjcode";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_rengou_jine";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_rengou_fengxian";
				applyFieldValue(findViewWithTag(tag), 2, "");
				break;
			case 4122:

				tag = "gl_sengou_kerengou";
				applyFieldValue(findViewWithTag(tag), 2, "查询可申购基金");

				tag = "gl_sengou_jjname";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_sengou_keyongjine";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_sengou_jjjingzhi";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_sengou_jjcode";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_sengou_jine";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_sengou_fengxian";
				applyFieldValue(findViewWithTag(tag), 2, "");

				break;
			case 4123:
				tag = "gl_tuichu_kerengou";
				applyFieldValue(findViewWithTag(tag), 2, "查询可赎回基金");

				tag = "gl_tuichu_jjname";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_tuichu_jjjingzhi";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_tuichu_ketuijine";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_tuichu_jjcode";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_tuichu_jine";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "gl_tuichu_fengxian";
				applyFieldValue(findViewWithTag(tag), 2, "");
				break;
			case 4128:
				tag = "tzttradefundlichaichanping_fenhong_kefenhong";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "tzttradefundlichaichanping_fenhong_jjname";
				applyFieldValue(findViewWithTag(tag), 2, "");

				tag = "tzttradefundlichaichanping_fenhong_jjzhangtai";
				applyFieldValue(findViewWithTag(tag), 2, "");

			}
		}
	}

	/**
	 * Maps the pending control to an action. A selector asks for a list with 353, 354 or 355. A
	 * code field asks for 145, but only once a code is set. For 4128 the selector uses 355 without
	 * a code and 145 with one.
	 */
	@Override
	public void requestQuery(boolean isRefresh) {

		// Set before the tag is matched, so the flag is raised even when no request follows.
		waitingForResult = true;
		LinkRequest request = null;
		if (pendingTag.equals("gl_rengou_kerengou")) {
			request = new LinkRequest(353, 1, this);
		} else if (pendingTag.equals("gl_rengou_jjcode")) {
			// The code field's own text is not read; stockCode decides whether 145 is sent.
			if (!AppUtil.isEmpty(stockCode)) {
				request = new LinkRequest(145, 1, this);
			}
		} else if (pendingTag.equals("gl_sengou_kerengou")) {
			request = new LinkRequest(354, 1, this);
		} else if (pendingTag.equals("gl_sengou_jjcode")) {
			if (!AppUtil.isEmpty(stockCode)) {
				request = new LinkRequest(145, 1, this);
			}
		} else if (pendingTag.equals("gl_tuichu_kerengou")) {
			request = new LinkRequest(355, 1, this);
		} else if (pendingTag.equals("gl_tuichu_jjcode")) {
			if (!AppUtil.isEmpty(stockCode)) {
				request = new LinkRequest(145, 1, this);
			}
		} else if (pendingTag.equals("tzttradefundlichaichanping_fenhong_kefenhong")) {
			if (AppUtil.isEmpty(stockCode)) {
				request = new LinkRequest(355, 1, this);
			} else {
				request = new LinkRequest(145, 1, this);
			}
		}

		if (request != null) {
			// true for a pull refresh, false for a tap.
			request.isLocal = isRefresh;
			request.onSendDone();
		}

	}

	public byte[] buildRiskQueryRequest(LinkRequest request) {
		try {
			// 189 carries only the default fields, and a failure is logged under "error".
			request.sendDefault();
		} catch (Exception e) {
			Logger.write("error",
					Logger.describe(e));
		}
		return null;
	}

	public byte[] buildListQueryRequest(LinkRequest request) {
		try {
			request.sendDefault();
			// Used for 132 and 137: up to 1000 rows from position 0.
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "1000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte[] buildProductListRequest(LinkRequest request) {
		try {
			request.sendDefault();
			// 353 and 354 ask for every product: empty company and code, from position 1, up to
			// 1000 rows.
			request.addParam("JJDJGSDM", "");
			request.addParam("FUNDCODE", "");
			request.addParam("StartPos", "1");
			request.addParam("MaxCount", "1000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Shows the entry at selectedIndex. With mode 1, the code field and stockCode also take the
	 * entry's code part. For 4128 the details come from gridRows[selectedIndex + 1], because row 0 is the
	 * header.
	 */
	public void refreshProductView(int mode) {

		View jjdmTagView = null;
		View jjmcTagView = null;

		switch (formInfo.pageType) {
		case 4121:
			jjmcTagView = findViewWithTag("gl_rengou_kerengou");
			jjdmTagView = findViewWithTag("gl_rengou_jjcode");
			break;
		case 4122:
			jjmcTagView = findViewWithTag("gl_sengou_kerengou");
			jjdmTagView = findViewWithTag("gl_sengou_jjcode");
			break;
		case 4123:
			jjmcTagView = findViewWithTag("gl_tuichu_kerengou");
			jjdmTagView = findViewWithTag("gl_tuichu_jjcode");
			break;
		case 4128:
			if (listNames != null && listNames.size() > 0) {
				View view = null;
				// selectedIndex comes from dialog 936, so it lies within listNames.
				String name = (String) listNames.get(selectedIndex);
				name = name == null ? "" : name;

				view = findViewWithTag("tzttradefundlichaichanping_fenhong_kefenhong");
				applyFieldValue(view, 2, name);

			}

			if (formInfo.gridRows == null || formInfo.gridRows.length <= 1) {
				return;
			}
			View view = null;

			if (priceIndex > -1) {
				view = findViewWithTag("tzttradefundlichaichanping_fenhong_jjcurrendset");
				// Example: selectedIndex 0 reads gridRows[1], the first row after the header.
				applyFieldValue(view, 2,
						formInfo.gridRows[selectedIndex + 1][priceIndex]);
			}

			if (fundNameIndex > -1) {
				view = findViewWithTag("tzttradefundlichaichanping_fenhong_jjname");
				applyFieldValue(view, 2,
						formInfo.gridRows[selectedIndex + 1][fundNameIndex]);
			}

			if (fundStateIndex > -1) {
				view = findViewWithTag("tzttradefundlichaichanping_fenhong_jjzhangtai");
				applyFieldValue(view, 2,
						formInfo.gridRows[selectedIndex + 1][fundStateIndex]);
			}

			// A code index of 0 is not used here.
			if (fundCodeIndex > 0) {
				// This stockCode is what the 4128 dividend request sends as FUNDCODE.
				stockCode = formInfo.gridRows[selectedIndex + 1][fundCodeIndex];
			}
			return;
		}

		if (jjmcTagView != null && jjmcTagView instanceof TextView) {
			if (listNames != null && listNames.size() > 0) {
				String name = (String) listNames.get(selectedIndex);
				name = name == null ? "" : name;
				applyFieldValue(jjmcTagView, 2, name);
				if (mode == 1) {
					// Example: "000001  Alpha" gives "000001". A code-only entry from 355 or 137
					// has no double space and is used whole.
					int codeEnd = name.indexOf("  ");
					String code = codeEnd >= 0 ? name.substring(0, codeEnd) : name;
					stockCode = code;
					applyFieldValue(jjdmTagView, 2, code);
				}
			} else {
				// With no entries the selector label is emptied, and stockCode is left alone.
				applyFieldValue(jjmcTagView, 2, "");
			}
		}
	}

	/**
	 * Rebuilds the views, because tags, listeners and spinners are bound to the freshly built
	 * layout. The title view is created only when title bars are enabled.
	 */
	@Override
	public void rebuildView() {
		// Everything is removed first, so the views, listeners and adapters of an earlier build
		// are dropped.
		removeAllViews();
		if (com.zalravel.android.simple.app.AppState.config.showTitle) {
			titleView25 = createTitleView(formInfo.title);
		}
		if (titleView25 != null) {
			addView(titleView25);
		}

		// The body comes from layout tzt_form_<pageType>. bindCaseViews must come after it, since
		// it looks up that body's tags.
		ViewHelper.buildLayout(
				this,
				"",
				formInfo.pageType,
				appContext);
		bindCaseViews();
		// The button row from settings entry commonyes, section 3, is added last so it sits below
		// the body.
		ViewHelper.addButtonBar(this,
				"commonyes", 3);
	}

	// The names this page calls the form's steps by, handed on.

	/** Shows the page title. */
	public void setTitleText(String title, String text2, String text3) {
		// Forwards all three texts to showMessage.
		showMessage(title, text2, text3);
	}

	/** Shows a short message. */
	public void showResultText(String message, int code) {
		showMessage(message, code);
	}
}
