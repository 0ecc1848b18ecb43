/*
 * Drives a form in three steps: the outcode field is picked from a list fetched with action 137,
 * the incode spinner is filled from a grid fetched with action 145, and confirming sends action
 * 143 with both codes, a company code and a volume. currentTag decides which request requestData
 * sends and what afterRequest does with the answer. updateField is the hub that binds values to
 * tagged views and starts the next request. handleResponse parses each answer into the list and
 * grid fields, then posts it on with onPacketDone, and refreshAfterData runs afterRequest.
 * waitingForResult stops requestData while a request is out.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.ActionListener;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.LinkedList;

public class FundConversionPanel extends FormPageLayout implements ActionListener {
	/**
	 * Grid from the latest action 145 answer. Row 0 is the header and data rows start at 1, minus
	 * any row whose code cell matched lastInput.
	 */
	public String[][] gridRows;
	/**
	 * Column positions read from answers. -1 means the answer gave no such column, and reads check
	 * the index against the row length first.
	 */
	public int stockIndex = -1;
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int drawIndex = -1;
	public int fundNameIndex = -1;
	public int fundStateIndex = -1;
	public int priceIndex = -1;
	public int fundCompanyCodeIndex = -1;
	public int fundCompanyNameIndex = -1;
	/**
	 * Routing tag read by requestData and afterRequest. It is set by updateField and reset by
	 * requestFundList.
	 */
	public String currentTag = "";
	protected LinkedList pendingItems = new LinkedList();
	/**
	 * Company code for each entry of fundNames. updateField reads it at selectedIndex when the
	 * outcode field is set.
	 */
	private LinkedList companyCodes = new LinkedList();
	/**
	 * Filled together by loadRedeemableFunds, so index i in fundNames and fundRows is the same
	 * fund. Each fundRows entry is {code, name, price, available, company code}, and
	 * fundRows[i][0] equals fundNames[i].
	 */
	public LinkedList fundNames = new LinkedList();
	public LinkedList fundRows = new LinkedList();
	/**
	 * Position in fundNames and fundRows chosen through the 936 dialog; it stays -1 until a choice
	 * is made.
	 */
	public int selectedIndex = -1;
	/**
	 * Last value bound to the outcode field. loadGridResponse drops grid rows whose code equals
	 * it.
	 */
	public String lastInput = "";
	/**
	 * Code taken from PARAM_STOCKCODE in onRefresh and sent as FUNDCODE with action 145. It is
	 * cleared once the outcode field gets a non-empty value.
	 */
	public String fundCode = "";
	/**
	 * Taken from companyCodes at selectedIndex. It is sent as JJDJGSDM with action 143, and with
	 * action 145 under protocol2013.
	 */
	public String companyCode = "";
	/**
	 * Attached to the outcode view while it has no value, so a tap fetches the fund list.
	 */
	private View.OnClickListener outCodeClickListener = new FundClickListener(this);
    AdapterView.OnItemSelectedListener inCodeSelectListener = new FundSpinnerSelectListener(this);

	public FundConversionPanel(final Activity activity, final View owner,
			final int pageCode, final Bounds bounds) {
		super(activity, owner, bounds, pageCode, true);
		setGravity(Gravity.LEFT);
		formInfo.code = pageCode;

		if (AppState.config.padding == 1602) {
			pageRect = setDigitFilter(true, pageRect);
		}

		// rebuildView ends with focusOutCode, which wires the outcode view, so it must run after
		// the layout is loaded.
		resolveTitle();
		rebuildView();
	}

	/**
	 * Fills the action 143 request from the outcode, incode and fene views plus companyCode, using
	 * put, and returns null. An exception is printed, and the return value is the same.
	 */
	private byte[] buildConvertRequest(final LinkRequest request) {
		try {
			request.sendDefault();
			request.put("OFUNDCODE",
					ViewHelper.readTag(this, "tradefund_zhuanhuan_outcode"));
			request.put("IFUNDCODE",
					ViewHelper.readTag(this, "tradefund_zhuanhuan_incode"));
			request.put("JJDJGSDM", companyCode);
			request.put("Volume",
					ViewHelper.readTag(this, "tradefund_zhuanhuan_fene"));
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Parses an action 145 answer. loadColumnIndexes overwrites the StockIndex value with
	 * jjdmindex, so the filter uses that column. When the code column fits the header row, the
	 * grid is rebuilt without null rows, rows too short for that column and rows whose code equals
	 * lastInput. Example: codes header, A, B, C with lastInput B leave header, A, C. Returns true
	 * in every case.
	 */
	private boolean loadGridResponse(final LinkRequest request) {
		String[] row = null;

		stockIndex = request.answerData.getInt("StockIndex", -1);
		accountIndex = request.answerData.getInt("AccountIndex", -1);
		contactIndex = request.answerData.getInt("ContactIndex", -1);
		drawIndex = request.answerData.getInt("DrawIndex", -1);

		// Nothing is parsed unless MaxCount is above zero and Grid is present. Otherwise gridRows
		// keeps its previous value.
		if (request.answerData.getIntValue("MaxCount") > 0) {
			final String grid = request.answerData.getString("Grid");
			if (grid != null) {
				// The text is split with the count of carriage returns (char 13) it contains.
				gridRows = LinkRequest.splitLines(grid,
						LinkRequest.countChar(grid, 13));

				if (gridRows != null && gridRows.length >= 2) {
					row = gridRows[0];
					final int columnCount = row.length;
				}

				loadColumnIndexes(request);

				if (stockIndex >= 0 && stockIndex < gridRows[0].length) {
					final LinkedList filteredRows = new LinkedList();
					for (int i = 0; i < gridRows.length; ++i) {
						row = gridRows[i];
						if (row != null && row.length > stockIndex
								&& !row[stockIndex].equals(lastInput)) {
							filteredRows.add(row);
						}
					}

					// The array is rebuilt at the filtered size, so gridRows.length drops by the
					// number of rows removed.
					gridRows = new String[filteredRows.size()][];
					for (int i = 0; i < filteredRows.size(); ++i) {
						final String[] filteredRow = (String[]) filteredRows.get(i);
						if (filteredRow != null && filteredRow.length > 0) {
							gridRows[i] = filteredRow;
						}
					}
				}

				if (request.answerData.getString("Usable") == null) {
				}
			}
		}

		return true;
	}

	/**
	 * Reads the 145 grid's column positions, including the code column that replaces StockIndex.
	 */
	private void loadColumnIndexes(final LinkRequest request) {
		fundNameIndex = request.answerData.getInt("jjmcindex", -1);
		fundStateIndex = request.answerData.getInt("jjstateindex", -1);
		priceIndex = request.answerData.getInt("priceindex", -1);
		fundCompanyCodeIndex = request.answerData.getInt("jjgsdm", -1);
		stockIndex = request.answerData.getInt("jjdmindex", -1);
		fundCompanyNameIndex = request.answerData.getInt("jjgsmc", -1);
	}

	/**
	 * Reports an action 143 answer. It ends progress using the error number, writes a default text
	 * into request.errorMessage when that is empty (so later readers of the request see it too),
	 * and shows the text in a 941 notice.
	 */
	private void showResult(final LinkRequest request) {
		showStatus(2, request.errorNo, request.action);
		if (AppUtil.isEmpty(request.errorMessage)) {
			request.errorMessage = "操作成功！";
		}

		showNotice(941, appContext.dialogTitle, request.errorMessage, 1);
	}

	/**
	 * Parses an action 137 answer into fundNames, fundRows and companyCodes. PriceIndex falls back
	 * to JJPriceIndex when it is below zero. A row is used only when its code, name, price and
	 * available columns all fit. When Grid is absent or splits into no rows, the lists are not
	 * cleared and keep their old entries. Always returns true.
	 */
	private boolean loadRedeemableFunds(final LinkRequest request) {
		boolean success = true;
		request.answerData.getIntValue("MaxCount");
		final String grid = request.answerData.getString("Grid");
		if (grid != null) {
			final String[][] rows = LinkRequest.splitLines(grid,
					LinkRequest.countChar(grid, 13));
			String name;
			if (rows != null && rows.length > 0) {
				final int nameIndex = request.answerData.getInt("jjdmindex", -1);
				final int fullNameIndex = request.answerData.getInt("jjmcindex", -1);
				final int companyCodeIndex = request.answerData.getInt("JJGSDM", -1);
				int priceColumnIndex = request.answerData.getInt("PriceIndex", -1);
				if (priceColumnIndex < 0) {
					priceColumnIndex = request.answerData.getInt("JJPriceIndex", -1);
				}

				final int availableColumnIndex = request.answerData.getInt("JJKYIndex", -1);
				fundNames.clear();
				companyCodes.clear();
				fundRows.clear();

				// row 0 is the grid's header (as MoneyFundTradeView reads 137's grid)
				for (int i = 1; i < rows.length; ++i) {
					final String[] row = rows[i];
					if (row != null
							&& nameIndex >= 0
							&& nameIndex < rows[i].length
							&& fullNameIndex >= 0
							&& fullNameIndex < rows[i].length
							&& priceColumnIndex >= 0
							&& priceColumnIndex < rows[i].length
							&& availableColumnIndex >= 0
							&& availableColumnIndex < rows[i].length) {
						name = row[nameIndex];
						// On pages where AppUtil.isWealthProductPage is true, codes that fail the
						// validity check are skipped.
						if (AppUtil.isWealthProductPage(formInfo.code) && !AppUtil.isValidCode(name, true)) {
							continue;
						}

						if (AppUtil.isEmpty(name)) {
							name = "";
						}

						// Empty codes and codes containing either of the two marker texts are left
						// out.
						if (!AppUtil.isEmpty(name) && name.indexOf("处理成功") < 0
								&& name.indexOf("查无记录") < 0) {
							fundNames.add(name);
							// The company code column is optional; when it is out of range, the
							// fifth cell is empty.
							final String[] fundRow = new String[] { row[nameIndex],
									row[fullNameIndex], row[priceColumnIndex],
									row[availableColumnIndex],
									companyCodeIndex >= 0 && companyCodeIndex < row.length
											? row[companyCodeIndex] : "" };
							fundRows.add(fundRow);

							// companyCodes is only filled on page 2517. There it lines up by
							// index with fundNames.
							if (formInfo.code == 2517
									&& companyCodeIndex >= 0) {
								companyCodes.add(fundRow[4]);
							}
						}
					}
				}

				if (fundNames != null && fundNames.size() > 0) {
					return success;
				}

				// Reached only when rows existed but none qualified. Page 2517 gets its own label
				// in the notice.
				name = "基金信息";
				if (formInfo.code == 2517) {
					name = "可转出基金";
				}

				showNotice(941, appContext.dialogTitle, "查无" + name, 3);
			}
		}

		return success;
	}

	/**
	 * Sends action 143, the request that buildConvertRequest fills. Unlike requestData, it does
	 * not check waitingForResult before sending.
	 */
	public void requestFundList() {
		currentTag = "";
		final LinkRequest request = new LinkRequest(143, 1, this);

		if (request != null) {
			waitingForResult = true;
			request.isLocal = false;
			request.onSendDone();
		}
	}

	/**
	 * With mode -1 and an empty value, updateField only attaches outCodeClickListener to the
	 * outcode view.
	 */
	public void focusOutCode() {
		updateField(findViewWithTag("tradefund_zhuanhuan_outcode"), -1, "");
	}

	public void showTitle() {
		setTitleText(formInfo.title, "", "");
	}

	/**
	 * Validates in order: empty out code, empty in code, then an empty or non-positive volume.
	 * Each failure stops with its own 941 notice. The volume parses with -1.0 as the fallback, so
	 * "abc" becomes -1.0 and fails like "0", while "100" passes. Only then is the summary shown
	 * under the page code, and onResult turns the answer into the send.
	 */
	public void confirmConvert() {
		final String outCode = ViewHelper.readTag(this,
				"tradefund_zhuanhuan_outcode");
		final String inCode = ViewHelper.readTag(this,
				"tradefund_zhuanhuan_incode");
		final String outName = ViewHelper.readTag(this,
				"tradefund_zhuanhuan_outname");
		final String inName = ViewHelper.readTag(this,
				"tradefund_zhuanhuan_inname");
		final String volume = ViewHelper.readTag(this,
				"tradefund_zhuanhuan_fene");

		if (AppUtil.isEmpty(outCode)) {
			showNotice(941, "", "请选择转出基金", 3);
		} else {
			String message = "基金转换:\r\n" + "转出基金：" + outCode + "\r\n";

			final String outNameText = AppUtil.isEmpty(outName) ? "" : outName;
			message += "转出名称：" + outNameText + "\r\n";

			if (AppUtil.isEmpty(inCode)) {
				showNotice(941, "", "请选择转入基金", 3);
			} else {
				message += "转入基金：" + inCode + "\r\n";

				if (AppUtil.isEmpty(inName)) {
				}

				message += "转入名称：" + inName + "\r\n";

				if (AppUtil.isEmpty(volume)) {
					showNotice(941, "", "请输入转换份额", 3);
				} else if (AppUtil.parseDouble(volume, -1.0D) <= 0.0D) {
					showNotice(941, "", "输入的转换份额有误", 3);
				} else {
					message += "转换份额：" + volume + "\r\n";
					showNotice(formInfo.code, "", message, 0);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
        // Only page 2517 reacts. It shows the PARAM_STOCKCODE value in the outcode field and
        // passes it to updateField mode -1. A non-empty code fetches the list under the
        // incode_nodialog tag so afterRequest can pick the matching fund without a dialog; an
        // empty code only wires the click listener.
        switch (formInfo.code) {
        default:
            return;

        case 2517:
            fundCode = AppUtil.getParam("PARAM_STOCKCODE", true);
            ((TextView) findViewWithTag("tradefund_zhuanhuan_outcode")).setText(fundCode);
            updateField(findViewWithTag("tradefund_zhuanhuan_outcode"), -1, fundCode);
            return;
		}
	}

	@Override
	public void onResult(int code, final int buttonIndex, final String resultText) {
		// 941 answers are ignored. 936 is the fund dialog, whose button index is taken as a
		// position in fundNames. Any other code sends the conversion only when the button index is
		// 23 and the code is 2517.
		if (code == 941) {
		}
		else {
			if (code == 936) {
				selectedIndex = buttonIndex;
				fillSelectedFund(1);
			}
			else {
				if (buttonIndex == 23) {
					switch (code) {
						default:
							break;
						case 2517:
							requestFundList();
							break;
					}
				}
			}
		}
	}

	/**
	 * Dispatches on the view's tag and the mode. Mode 2 binds the value into the view. Mode 1 on
	 * the outcode or incode view records the tag and requests data. Mode -1 on the outcode view
	 * wires the click listener for an empty value, or starts the no-dialog fetch otherwise. Null
	 * views, untagged views and unlisted tags are ignored.
	 */
	public void updateField(final View view, final int mode,
			final String value) {
		if (view != null) {
			final String tag = (String) view.getTag();
			if (AppUtil.isEmpty(tag)) {
			} else {
				if (tag.equals("tradefund_zhuanhuan_outcode")) {
					if (mode == -1) {
						if (AppUtil.isEmpty(value)) {
							view.setOnClickListener(outCodeClickListener);
						} else {
							currentTag = "tradefund_zhuanhuan_incode_nodialog";
							requestData(false);
						}
					} else {
						if (mode == 1) {
							currentTag = tag;
							requestData(false);
						}
					}

					// Mode 2 on the outcode view also chains the next step. A non-empty value
					// clears fundCode, and when selectedIndex has a company code, that code is
					// stored and the incode grid is requested through mode 1.
					if (mode == 2) {
						lastInput = value;
						ViewHelper.bindView(this, tag, value);
						if (!AppUtil.isEmpty(value)) {
							fundCode = "";

							if (selectedIndex >= 0 && companyCodes != null
									&& companyCodes.size() > 0
									&& selectedIndex < companyCodes.size()) {
								companyCode = (String) companyCodes
										.get(selectedIndex);
								updateField(
										findViewWithTag("tradefund_zhuanhuan_incode"),
										1, "");
							}
						}
					}
				} else {
					if (tag.equals("tradefund_zhuanhuan_outname")) {
						if (mode == 2) {
							ViewHelper.bindView(this, tag, value);
						}
					} else {
						if (tag.equals("tradefund_zhuanhuan_outjingzhi")) {
							if (mode == 2) {
								ViewHelper.bindView(this, tag, value);
							}
						} else {
							if (tag.equals("tradefund_zhuanhuan_outfene")) {
								if (mode == 2) {
									ViewHelper.bindView(this, tag, value);
								}
							} else {
								if (tag.equals("tradefund_zhuanhuan_incode")) {
									if (mode == 1) {
										currentTag = tag;
										requestData(false);
									}

									// Only a tztSpinner with at least one data row is filled. Its
									// entries are the code cells of rows 1 onward. The name and
									// price fields are preset from row 1 to match selection 0.
									if (mode == 2
											&& view instanceof tztSpinner
											&& gridRows != null
											&& gridRows.length > 1) {
										final ArrayAdapter adapter = new ArrayAdapter(
												AppState.activity,
												android.R.layout.simple_spinner_item);
										adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

										for (int i = 1; i < gridRows.length; ++i) {
											if (stockIndex >= 0
													&& stockIndex < gridRows[i].length) {
												adapter.add(gridRows[i][stockIndex]);
											}
										}

										((tztSpinner) view).setAdapter(adapter);
										((tztSpinner) view).setSelection(0);
										((tztSpinner) view)
												.setOnItemSelectedListener(inCodeSelectListener);
										updateField(
												findViewWithTag("tradefund_zhuanhuan_inname"),
												2, fundNameIndex >= 0 && fundNameIndex < gridRows[1].length
														? gridRows[1][fundNameIndex] : "");
										updateField(
												findViewWithTag("tradefund_zhuanhuan_injingzhi"),
												2, priceIndex >= 0 && priceIndex < gridRows[1].length
														? gridRows[1][priceIndex] : "");
									}
								} else {
									if (tag.equals("tradefund_zhuanhuan_inname")) {
										if (mode == 2) {
											ViewHelper.bindView(this, tag, value);
										}
									} else {
										if (tag.equals("tradefund_zhuanhuan_injingzhi")) {
											if (mode == 2) {
												ViewHelper.bindView(this, tag, value);
											}
										} else {
											if (tag.equals("tradefund_zhuanhuan_fene")
													&& mode == 2) {
												ViewHelper.bindView(this, tag, value);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void handleAction(final TextCell textCell) {
		// Here the cell's textSize carries the action code. 1104 opens the confirmation, and
		// anything else goes to the base class.
		switch (textCell.textSize) {
		case 1104:
			confirmConvert();
			break;
		default:
			super.handleAction(textCell);
		}
	}

	@Override
	public void onStateChanged(final boolean arg0) {
	}

	@Override
	public byte[] buildRequest(final LinkRequest request) {
		byte[] reqBuf = null;

		switch (request.action) {
		case 137:
			reqBuf = buildFundListRequest(request);
			break;
		case 143:
			reqBuf = buildConvertRequest(request);
			break;
		case 145:
			reqBuf = buildDetailRequest(request);
			break;
		default:
		}

		return reqBuf;
	}

	@Override
	public synchronized void handleResponse(final LinkRequest response) {
        int requestAction = response.action;
        switch (requestAction) {
        case 137:
            loadRedeemableFunds(response);
            break;
        case 143:
            showResult(response);
            break;
        case 145:
            loadGridResponse(response);
            break;
        default:
            return;
        }
        onPacketDone(response);

        try {
            refreshSafely();
        } catch (Exception e) {
            System.out.println("initData Error");
            e.printStackTrace();
        }

        finishLoad();
	}

	@Override
	public void resolveTitle() {
		// Every page code gets the same title.
		formInfo.title = "基金转换";
		showTitle();
	}

	@Override
	public void afterRequest(final LinkRequest request) {
		switch (request.action) {
		default:
			if (currentTag.equals("tradefund_zhuanhuan_outcode")) {
				showFundChooser("可转出基金");
			} else {
				if (currentTag.equals("tradefund_zhuanhuan_incode_nodialog")
						&& fundRows != null
						&& !AppUtil.isEmpty(fundCode)) {
					for (int i = 0; i < fundRows.size(); ++i) {
						if (fundCode.equals(((String[]) fundRows.get(i))[0])) {
							// When the outcode view is a TextView, this binds the code and clears
							// fundCode, so later rows no longer match.
							onResult(936, i, "");
						}
					}
				}
			}
			break;
		case 143:
			// After a conversion answer, the fene field is cleared through mode 2.
			updateField(findViewWithTag("tradefund_zhuanhuan_fene"), 2, "");
			break;
		case 145:
			// The incode spinner is refilled only when the filtered grid still has a data row.
			if (gridRows != null && gridRows.length > 1) {
				updateField(findViewWithTag("tradefund_zhuanhuan_incode"), 2, "");
			}
			break;
		}
	}

	@Override
	public void requestData(final boolean local) {
		// While waitingForResult is set, nothing is sent. The outcode and incode_nodialog tags
		// send 137 and the incode tag sends 145. Any other tag sends nothing and leaves
		// waitingForResult unchanged.
		if (!waitingForResult) {
			LinkRequest request = null;

			if (!currentTag.equals("tradefund_zhuanhuan_outcode")
					&& !currentTag
							.equals("tradefund_zhuanhuan_incode_nodialog")) {
				if (currentTag.equals("tradefund_zhuanhuan_incode")) {
					request = new LinkRequest(145, 1, this);
				}
			} else {
				request = new LinkRequest(137, 1, this);
			}

			if (request != null) {
				waitingForResult = true;
				request.isLocal = local;
				request.onSendDone();
			}
		}
	}

	/**
	 * Asks for up to 100 rows from position 0. Under protocol2013, the fund and company codes go
	 * as separate fields. Otherwise FUNDCODE is wrapped in Hsstring between CR LF pairs and
	 * companyCode is not sent.
	 */
	protected byte[] buildDetailRequest(final LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", "0");
			request.put("MaxCount", "100");
			if (AppState.protocol2013) {
				request.put("FUNDCODE", fundCode);
				request.put("JJDJGSDM", companyCode);
			} else {
				request.put("Hsstring", "\r\nFUNDCODE=" + fundCode + "\r\n");
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Opens a ConfirmDialog with code 936 that lists fundNames in order, and onResult reads its
	 * button index as a position in these lists. A null title becomes empty, and an empty list
	 * opens nothing.
	 */
	public void showFundChooser(String title) {
		if (title == null) {
			title = "";
		}

		if (fundNames != null && fundNames.size() > 0) {
			final String[] fundNameArray = new String[fundNames.size()];
			for (int i = 0; i < fundNames.size(); ++i) {
				fundNameArray[i] = (String) fundNames.get(i);
			}

			new ConfirmDialog(AppState.activity, this, 936, "选择" + title,
					fundNameArray);
			clearResult();
		}
	}

	/**
	 * Asks for up to 1000 rows starting at position 1. A failure is logged, and the method returns
	 * null either way.
	 */
	public byte[] buildFundListRequest(final LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", "1");
			request.put("MaxCount", "1000");
		} catch (final Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}

		return null;
	}

	/**
	 * Expects selectedIndex to be a position in fundNames, as onResult sets it. It binds the
	 * chosen code to the outcode field, which may start the incode request, then fills outname,
	 * outjingzhi and outfene from fundRows columns 1, 2 and 3.
	 */
	public void fillSelectedFund(final int mode) {
		final View view = findViewWithTag("tradefund_zhuanhuan_outcode");
		if (view != null && view instanceof TextView) {
			if (fundNames != null && fundNames.size() > 0) {
				final String fundName = (String) fundNames
						.get(selectedIndex);
				updateField(view, 2, fundName == null ? "" : fundName);
			} else {
				updateField(view, 2, "");
			}

			if (fundRows != null && fundRows.size() > 0 && selectedIndex >= 0
					&& selectedIndex < fundRows.size()) {
				updateField(findViewWithTag("tradefund_zhuanhuan_outname"), 2,
						((String[]) fundRows.get(selectedIndex))[1]);
				updateField(findViewWithTag("tradefund_zhuanhuan_outjingzhi"),
						2, ((String[]) fundRows.get(selectedIndex))[2]);
				updateField(findViewWithTag("tradefund_zhuanhuan_outfene"), 2,
						((String[]) fundRows.get(selectedIndex))[3]);
			}
		}
	}

	@Override
	public void rebuildView() {
		// focusOutCode must follow loadLayout, because it looks the outcode view up by tag.
		removeAllViews();
		ViewHelper.loadLayout(this, "", formInfo.code, appContext);
		ViewHelper.addButtonBar(this, "commonyes", 3);
		focusOutCode();
	}

	// The names this page calls the form's steps by, handed on.

	/** Ends the wait for an answer. */
	public void finishLoad() {
		cancelWaiting();
	}

	/** Hands an answer to the UI thread (onLinkResult). */
	public void onPacketDone(LinkRequest request) {
		postLinkRequest(request);
	}

	/** Takes the answer on the UI thread (onLinkResult). */
	@Override
	public void refreshAfterData(LinkRequest request) {
		afterRequest(request);
	}

	/** Shows the page title. */
	public void setTitleText(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/** Shows a message dialog. */
	public void showNotice(int code, String title, String message, int style) {
		showDialog(code, title, message, style);
	}

	/** Redraws the form after its data changed. */
	public void refreshSafely() {
		postInvalidate();
	}

	/** Ends the progress of a request (state, error number, action). */
	public void showStatus(int state, int errorNo, int action) {
		// Only errorNo is read, and onProgress gets false, errorNo < 0 and 100. So errorNo -1
		// passes true and 0 passes false.
		onProgress(false, errorNo < 0, 100);
	}
}
