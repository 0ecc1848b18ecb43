/*
 * Builds a row of tab items from a settings table, keeps each item's icon, badge, background and
 * text colour in step with the selected tab, and turns taps into page changes. rebuildToolbar,
 * reached through reload, parses the table into nBarButton, derives itemCode, and creates one
 * vertical item per row holding an ImageView at child 0 and a TextView at child 1. The other
 * methods rely on that child order and on item index i matching row i. updateItem redraws one
 * item, and the selection and data methods loop it over all items with one selected flag. Badge
 * counts come from "tabN=value" text, either pushed through onDataUpdate or built by MatchTabPage.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PageStack;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;

import java.util.Vector;

/**
 * 底部工具栏
 */
public class BottomToolbar extends FormPageLayout {
	/**
	 * One layout per row of nBarButton, in row order; it is created only by rebuildToolbar, so
	 * every loop over it needs a build first.
	 */
	public Vector<LinearLayout> items;
	/**
	 * Copy of nBarButton whose function column is replaced by a category code (1130, 1131, 1132 or
	 * 1129) when the function belongs to one; onSelectAction uses it to find a parent tab.
	 */
	public String[][] itemCode;
	/**
	 * Per-item suffix ("_hot" or "") placed into icon resource names; it is null until the first
	 * 1901 update.
	 */
	public String[] nHot;
	/**
	 * Number of width slots; zero or less means the row count is used, and the value then stays
	 * fixed across later rebuilds.
	 */
	public int nBarCount;
	public int normalColor;
	public int selectedColor;
	/**
	 * Last action that highlightAction matched to a tab; in layouts 1602, 1502 and 3100,
	 * handleAction ignores a tap on that same action.
	 */
	public int idAct = 0;
	/**
	 * Index drawn selected at build time; updateItem overwrites it with each index it draws as
	 * selected, so a rebuild keeps the latest choice.
	 */
	public int nBottomMenuDefaultSel = 0;
	public String strBottomMenuConfig = "newcomtoolbar";
	/**
	 * When false, no item is drawn selected during a build.
	 */
	public boolean bCusSelect = true;
	/**
	 * Function code of the last tapped tab, set by ToolbarClickListener; onDataUpdate selects the
	 * tab whose code equals it.
	 */
	public int nAction = -1;

	public BottomToolbar(Activity context,View parent,int hostViewId,com.zalravel.android.simple.base.Bounds pos) {
		super(context,parent,pos,hostViewId,false);
		// rebuildToolbar reads this code to pick the fixed landscape layout for host 2050.
		pageInfo.code = hostViewId;
		initilize();
		resumeStyle();
	}

	public BottomToolbar(Activity context,View parent,int hostViewId,com.zalravel.android.simple.base.Bounds pos,int norMenuDefaultSel) {

		this(context,parent,hostViewId,pos);
		// A negative index keeps the default selection of index 0.
		if (norMenuDefaultSel >= 0){
			nBottomMenuDefaultSel = norMenuDefaultSel;
			bCusSelect = true;
		}
	}

	public BottomToolbar(Activity context,View parent,int hostViewId,com.zalravel.android.simple.base.Bounds pos,String strNorMenuConfig) {

		this(context,parent,hostViewId,pos);
		// rebuildToolbar reads this key, so the chosen table is used from the next build onward.
		this.strBottomMenuConfig = strNorMenuConfig;
		pageInfo.code = hostViewId;
		if(AppState.isLandscapeKind())
			bCusSelect = false;
	}

	@Override
	public void onRefresh2() {
		// Sends the current badge text through the 1902 path so every item's badge is redrawn.
		this.onDataUpdate(1902, MatchTabPage());
	}

	public void resumeStyle() {
		setBackgroundDrawable(getResources().getDrawable(AppUtil.getDrawableId(getContext(), "tzt_toolbarbg")));
	}

	public String MatchTabPage() {
		// Only layout 2102 yields badge text: with noReadMsgCount 3 it returns "tab2=3|", which
		// getTabValue looks up for index 1, leaving every other index empty.
		switch (AppState.config.padding) {
		case 2102:
			return "tab2=" + appContext.noReadMsgCount + "|";
		default:
			break;

		}
		return "";
	}

	/**
	 * 初始化标签文字颜色（普通与选中）
	 */
	public void initilize() {
		// Landscape wins over any layout for the normal colour, while the selected colour checks
		// layouts 1602, 2302 and 3600 before landscape.
		if (AppState.isLandscapeKind()) {
			normalColor = Color.rgb(0x90, 0x90, 0x90);
		} else if (AppState.config.padding == 2701) {
			normalColor = Color.rgb(0xFF, 0xFF, 0xFF);
		} else if (AppState.config.padding == 2400) {
			normalColor = Color.rgb(206, 114, 117);
		} else if (AppState.config.padding == 3400) {
			normalColor = Color.rgb(0x36, 0x36, 0x36);
		} else if (AppState.config.padding == 1202) {
			normalColor = Color.rgb(0xb8, 0xb3, 0xad);
		} else {
			normalColor = Color.rgb(0xb3, 0xb3, 0xb3);
		}
		if (AppState.config.padding == 1602
				|| AppState.config.padding == 2302) {
			selectedColor = Color.rgb(221, 60, 66);
		} else if (AppState.config.padding == 3600) {
			selectedColor = com.zalravel.android.simple.base.AppSettings.getThemeMode() == 0 ? Color.rgb(0x3d,
					0x9e, 0xeb) : Color.rgb(0x00, 0xc1, 0xff);
		} else if (AppState.isLandscapeKind()) {
			selectedColor = com.zalravel.android.simple.base.AppSettings.getThemeMode() == 0 ? Color.rgb(0x3d,
					0x9e, 0xeb) : Color.rgb(0x2a, 0x8e, 0xe3);
		} else if (AppState.config.padding == 2701) {
			selectedColor = Color.rgb(0x6b, 0xc5, 0xfc);
		} else if (AppState.config.padding == 3400) {
			selectedColor = Color.rgb(255, 111, 0);
		} else if (AppState.config.padding == 2103) {
			selectedColor = Color.rgb(0xb3, 0xb3, 0xb3);
		} else if (AppState.config.padding == 1202) {
			selectedColor = Color.rgb(0xb8, 0xb3, 0xad);
		}else if(AppState.config.padding == 3500){
			selectedColor = 0xFFCF1D1D;
		}  else {
			selectedColor = Color.rgb(255, 255, 255);
		}

	}

	/**
	 * 处理标签点击对应的功能
	 * 
	 * @param view
	 *            被点击的视图
	 * @param l
	 *            标签布局
	 * @param action
	 *            对应功能号
	 */
	public void handleAction(View view, LinearLayout l, int action) {
		if (AppState.isSpecialCode4(action)) {
			AppUtil.getParam("PARAM_HTTPServer", true);
		}

		// Both lookups go through the host group, so the current page and its page stack are read
		// before any branch changes them.
		PageView mg = appContext.unwrapGroup(hostView).getCurrentPage((View) null);
		PageStack ms = appContext.unwrapGroup(hostView).autoReload;
		// In these layouts every tab opens page 1035, with the action passed in
		// PARAM_ACTIONPAGETYPE_PARAM; the stack is popped back to 1035 first so repeated taps do
		// not pile pages up.
		if(AppState.config.padding == 1602 || AppState.config.padding == 1502 || AppState.config.padding==3100){
			if(idAct !=action){
				highlightAction(action);
				AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", "" + action);
				ms.popPagesUntil(ms.getPageStack(), 1035 + "", false);
				gotoPage(1035, false);
			}
			return;
		}
		switch (action) {
		case 1130:
		case 1131:
		case 1132:
			boolean bIs = false;
			// If the current page's function already belongs to the tapped category, the page is
			// reset and the stack handles the event; otherwise control falls through to the second
			// switch and opens the action.
			if (action == 1130)
				bIs = AppState.isFunctionAvailable(mg.getFunctionId(),
						1);
			else if (action == 1131)
				bIs = AppState.isVisibleMenu(mg.getFunctionId());
			else
				bIs = AppState.isSpecialCode2(mg.getFunctionId());

			if (bIs) {
				appContext.unwrapGroup(hostView).resetCurrentPage();
				ms.onPageEvent(action);
				return;
			}
			break;
		}

		switch (action) {
		case 1514:
			appContext.onViewAction(hostView, -1);
			break;
		default:
			appContext.resetOnCode(action);
			mg.openFunction(action, true);
			break;
		}
	}

	/**
	 * 动态更新Item的图片、文字颜色与背景
	 * 
	 * @param buttonLayout
	 *            标签布局
	 * @param image
	 *            图片（选中非选中）
	 * @param nTitle
	 *            数字（角标）
	 * @param textTitle
	 *            Text文本
	 * @param nIndex
	 *            第几个标签
	 * @param bSel
	 *            是否选中
	 */
	@SuppressWarnings("deprecation")
	public void updateItem(LinearLayout buttonLayout, ImageView image,
			int nTitle, TextView textTitle, int nIndex, boolean bSel) {
		// 标签角标为空时不显示
		String tabPage = getTabValue(MatchTabPage(), nIndex);
		// The count comes from MatchTabPage, not from the caller: outside layout 2102 that text is
		// empty, so every caller's count becomes -1.
		if (AppUtil.isEmpty(tabPage))
			nTitle = -1;
		String hStr = "";
		if (nHot != null && nHot[nIndex] != null)
			hStr = nHot[nIndex];
		// Rows whose function column parses to zero or less are left as they are.
		if (AppUtil.parseInt(nBarButton[nIndex][1]) > 0) {
			if (bSel) {
				nBottomMenuDefaultSel = nIndex;
				if (AppState.config.padding ==  1202) {
					buttonLayout.setBackgroundColor(Color.rgb(11,11,10));
				} else if (AppState.isLandscapeKind() || AppState.config.padding == 2701) {
				} else {
					buttonLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzt_footbarselectbg"));
				}

				// The icon name joins the prefix, hot suffix and function code, e.g. suffix "_hot"
				// and code 1000 give "tzt_toolbar_on_hot_1000", drawn with the count as a badge.
				if (AppState.config.padding !=  2800) {
					image.setImageBitmap(AppUtil.createBadgeBitmap(
                            image,
                            "tzt_toolbar_on"
                                    + hStr
                                    + "_"
                                    + nBarButton[nIndex][1],nTitle));
					textTitle.setTextColor(selectedColor);
				} else if (AppState.config.padding !=  2103) {
					buttonLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzt_footbarselectbg"));
					image.setImageBitmap(AppUtil.createBadgeBitmap(
                            image,
                            "tzt_toolbar_on"
                                    + hStr
                                    + "_"
                                    + nBarButton[nIndex][1],nTitle));
				} else {
					initiateLightImage(AppUtil.parseInt(nBarButton[nIndex][0]),
							image, textTitle);
				}
			} else {
				// An unselected item loses any selected background before its normal icon is
				// drawn.
				buttonLayout.setBackgroundDrawable(null);
				if (AppState.config.padding !=  2800) {
					image.setImageBitmap(AppUtil.createBadgeBitmap(image, "tzt_toolbar"
							+ hStr + "_" + nBarButton[nIndex][1], nTitle));
					textTitle.setTextColor(normalColor);
				} else if (AppState.config.padding ==  1202) {
					image.setImageBitmap(AppUtil.createBadgeBitmap(image, "tzt_toolbar"
							+ hStr + "_" + nBarButton[nIndex][1], nTitle));
					textTitle.setTextColor(normalColor);
					buttonLayout.setBackgroundColor(Color.rgb(42,
							42, 42));
				} else if (AppState.config.padding == 2800) {
					initiateImage(AppUtil.parseInt(nBarButton[nIndex][0]),
							image, textTitle);
				}
			}
		}
	}

	@Override
	public byte[] buildRequest(LinkRequest bin) {
		byte[] vcByNewMsg = null;
		// Only action 0x37 builds a request, from "code|type," of FormBase's static stock fields;
		// bInitial picks 0 for the first request and 1 after it, and other actions return null.
		switch (bin.action) {
		case 0x37:
			String p = FormBase.stockCode + "|" + FormBase.stockType + ",";
			vcByNewMsg = appContext.buildQueryRequest(bin, p,
					bInitial ? 0 : 1, 0);
			break;
		}// end switch
		return vcByNewMsg;
	}

	public String getTabValue(String strData, int nIndex) {
		String strValue = appContext.extractParam(strData, "tab" + (nIndex + 1));
		// Keeps only the text before the first "|", e.g. "3|" becomes "3".
		if (strValue.indexOf("|") >= 0) {
			strValue = strValue.substring(0, strValue.indexOf("|"));
		}
		return strValue;
	}

	public void initiateImage(int img, ImageView img1, TextView text) {
		// Only codes 1000 and 1287 change the icon; other codes keep the current image.
		if (img == 1000) {
			img1.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_toolbar_1000"));
		} else if (img == 1287) {
			img1.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_toolbar_1280"));
		}
	}

	public void initiateLightImage(int img, ImageView img1, TextView text) {
		if (img == 1000) {
			img1.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_toolbar_1000_light"));
		} else if (img == 1287) {
			img1.setImageResource(AppUtil.getDrawableId(getContext(),
					"tzt_toolbar_1280_light"));
		}
	}

	@Override
	public void onDataUpdate(int id, String stream) {
		// Lowercases the data and turns "&" separators into line breaks before lookup; an item is
		// hot when its "tabN" value is exactly "1".
		if (id == 1901) { // 1901 标记带提示图标的标签
			if (!AppUtil.isEmpty(stream)) {
				String data = stream.toLowerCase()
						.replace("&", "\r\n");
				nHot = new String[items.size()];
				for (int i = 0; i < nHot.length; i++) {
					if ("1".equals(appContext.extractParam(
                            data, "tab" + (i + 1))))
						nHot[i] = "_hot";
					else
						nHot[i] = "";
					// The count passed is noReadMsgCount, but updateItem still drops it for tabs
					// missing from MatchTabPage.
					updateItem(
							items.elementAt(i),
							(ImageView) items
									.elementAt(i).getChildAt(0),
							appContext.noReadMsgCount,
							(TextView) items
									.elementAt(i).getChildAt(1),
							i,
							(nBarButton[i][1].equals(""
									+ nAction)));
				}
			}
		} else if (id == 1902) { // 1902 内容带角标数字
			if (!AppUtil.isEmpty(stream)) {
				String data = stream.toLowerCase()
						.replace("&", "\r\n");
				// A fresh array of nulls clears every hot suffix, because updateItem treats null
				// as no suffix.
				nHot = new String[items.size()];
				for (int i = 0; i < nHot.length; i++) {
					String tabPage = getTabValue(data, i);
					updateItem(
							items.elementAt(i),
							(ImageView) items
									.elementAt(i).getChildAt(0),
							AppUtil.parseInt(tabPage),
							(TextView) items
									.elementAt(i).getChildAt(1),
							i,
							(nBarButton[i][1].equals(""
									+ nAction)));
				}
			}
		}
	}

	@Override
	public void reload(boolean refresh) {
		// Resets state first, then removes and recreates all items from the current table.
		safeReset();
		rebuildToolbar();
	}

	public void refreshSelection(int funId) {

		for (int i = 0; i < items.size(); i++) {
			int vaule = 0;
			String tabPage = getTabValue(MatchTabPage(), i);
			// Every tab except the one whose function equals funId is redrawn unselected.
			if (AppUtil.parseInt(nBarButton[i][1]) != funId) {
				updateItem(items.elementAt(i),
						(ImageView) items.elementAt(i)
								.getChildAt(0),
						AppUtil.parseInt(tabPage),
						(TextView) items.elementAt(i)
								.getChildAt(1), i, false);
			} else {
				// Location updates run only while tab 50521 is active; choosing it starts them again.
				if (nAction!= 50521)	appContext.stopLocation();				
				else appContext.startLocation(null);
				vaule = AppUtil.parseInt(tabPage);
				// A positive badge on the selected tab clears the shared unread count, so later
				// redraws that use noReadMsgCount show no badge.
				if (vaule > 0)
					appContext.noReadMsgCount = 0;
				updateItem(items.elementAt(i),
						(ImageView) items.elementAt(i)
								.getChildAt(0),
						AppUtil.parseInt(tabPage),
						(TextView) items.elementAt(i)
								.getChildAt(1), i,
						true);
			}

		}
	}

	@Override
	public void onSelectAction(int action) { // 设置页面跳转功能和底部标签对应关系
		int defaultAction = nBottomMenuDefaultSel;
		int funcId;
		// Maps the opened page to a tab code: 1608 to 1609, 1612 to 1614; in layout 2800 other
		// codes except 1287 become 0, which skips selection.
		switch (action) {
		case 1000:
		case 1200:
		case 1221:
		case 1609:
		case 1614:
		case 1615:
		case 1616:
		case 1617:
		case 1619:
			funcId = action;
			break;
		case 1608:
			funcId = 1609;
			break;
		case 1612:
			funcId = 1614;
			break;
		default:
			if (AppState.config.padding ==  2800) {
				switch (action) {
				case 1000:
					funcId = 1000;
					break;
				case 1287:
					funcId = 1287;
					break;
				default:
					funcId = 0;
					break;
				}
				break;
			}
			funcId = action;
			break;
		}
		if (AppState.config.padding ==  1602){
			highlightAction(funcId);
		} else {
			if (funcId > 0) {
				// Action 1518 is searched as tab 1516.
				if (action == 1518) {
					funcId = 1516;
				}

				boolean bFind = false;

				int i = 0;
				int iIndex = defaultAction;
				for (i = 0; i < items.size(); i++) {
					if (funcId == AppUtil.parseInt(nBarButton[i][1])) {
						bFind = true;
						iIndex = i;
						break;
					}
				}

				// With no direct tab and no matching option, actions outside 2000 to 2049 are
				// classed into a category and the tab whose itemCode holds it is chosen; otherwise
				// the default index stays.
				if (!bFind&& !AppState.config.checkOption(action)) {

					if (action >= 2000&& action < 2050) {
					} else { // 非页面切换，需要查找父亲功能
						int nCode = 0;
						if (AppState.isFunctionAvailable(action, 1))
							nCode = 1130;
						else if (AppState.isVisibleMenu(action))
							nCode = 1131;
						else if (AppState.isSpecialCode2(action))
							nCode = 1132;
						else if (AppState.isGridFunction(action))
							nCode = 1129;		
						for (int j = 0; j < items.size(); j++)
							if (nCode == AppUtil.parseInt(itemCode[j][1])) {
								iIndex = j;
								break;
							}							
					}
				}

				// Redraws all items so only the chosen index is selected.
				for (i = 0; i < items.size(); i++) {
					updateItem(
							items
									.elementAt(i),
							(ImageView) items.elementAt(i)
									.getChildAt(0),
							appContext.noReadMsgCount,
							(TextView) items
									.elementAt(i).getChildAt(1),
							i, (i == iIndex));
				}
			}
		}
	}

	public void highlightAction(int action) {// 明确选中标签入口
		if (action > 0) {
			for (int i = 0; i < items.size(); i++) {
				int nID = AppUtil
						.parseInt(nBarButton[i][1]);
				// Since && binds before ||, this reads as (category-1 action other than 50501 and
				// 50521, on tab 1287) or (tab code equals action) or (action is a visible menu,
				// which matches every tab).
				if (AppState.isFunctionAvailable(action, 1) && nID == 1287
						&& (action != 50501 && action != 50521)
						|| action == nID || AppState.isVisibleMenu(action)) {
					idAct = action;
					updateItem(
							items.elementAt(i),
							(ImageView) items
									.elementAt(i).getChildAt(0),
							appContext.noReadMsgCount,
							(TextView) items
									.elementAt(i).getChildAt(1), i,
							true);
				} else {
					updateItem(
							items.elementAt(i),
							(ImageView) items
									.elementAt(i).getChildAt(0),
							appContext.noReadMsgCount,
							(TextView) items
									.elementAt(i).getChildAt(1), i,
							false);
				}

			}
		}
	}

	@Override
	public void rebuildToolbar() {
		// Old views and item references are dropped so indices restart at 0.
		removeAllViews();
		items = new Vector<LinearLayout>();
		nBarButton = AppUtil.parseTable(AppState
				.getSystemSettings()
				.getConfigValue(strBottomMenuConfig, 3));

		// nBarCount is filled only when unset, so a count set earlier wins over a longer table.
		if (nBarCount <= 0)
			nBarCount = nBarButton.length;

		if (nBarButton != null && nBarButton.length > 0) {
			itemCode = new String[nBarButton.length][nBarButton[0].length];
			for (int i = 0; i < nBarButton.length; i++) {
				// Each row is cloned so rewriting the category column leaves nBarButton unchanged.
				itemCode[i] = nBarButton[i].clone();
				int nCode = AppUtil.parseInt(nBarButton[i][1]);
				if(AppState.isFunctionAvailable(nCode, 1))
					itemCode[i][1] = "1130";
				else if(AppState.isVisibleMenu(nCode))
					itemCode[i][1] = "1131";
				else if(AppState.isSpecialCode2(nCode))
					itemCode[i][1] = "1132";
				else if (AppState.isGridFunction(nCode))
					itemCode[i][1] = "1129";				
			}

			// Each slot gets an equal share of the width, e.g. width 1080, padding 0 and 5 slots
			// give 216 pixels.
			int itemWidth = (this.getPageWidth() - 2 * padding) / nBarCount;
			// Subtracts the larger of pageIndex and its dp-to-pixel value plus padding from getZ,
			// e.g. 150 - 42 - 8 = 100.
			int imgHeight = AppState.getZ() - Math.max(appContext.dpToPx(appContext.pageIndex), appContext.pageIndex) -  padding; // 图片高度

			final LinearLayout subItem2 = new LinearLayout(getContext());
			subItem2.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
					LinearLayout.LayoutParams.FILL_PARENT));
			subItem2.setOrientation(LinearLayout.HORIZONTAL);
			// 全部铺满
			if(nBarCount == nBarButton.length)
				subItem2.setGravity(Gravity.CENTER);
			else// 只显示部分居右显示
				subItem2.setGravity(Gravity.RIGHT);
			subItem2.setPadding(0, 0, 0, 0);
			// Landscape host 2050 uses its own background and a fixed 100 dp height.
			if (AppState.isLandscapeKind() 
					&& pageInfo.code == 2050) {
				subItem2.setBackgroundResource(AppUtil.getDrawableId(getContext(), "toolbarbg"));//横向模式固定尺寸
				subItem2.setLayoutParams(new LinearLayout.LayoutParams(
						getPageWidth(), appContext.dpToPx(100)));
			}
			// 图片宽度，按第一个图标的宽高比计算
			int imgWidth = imgHeight;
			for (int i = 0; i < nBarButton.length; i++) {
				final LinearLayout v = new LinearLayout(getContext());
				LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
										itemWidth, AppState.getZ());
				Params.gravity = Gravity.CENTER;
				v.setLayoutParams(Params);
				v.setOrientation(LinearLayout.VERTICAL);
				v.setGravity(Gravity.CENTER);
				v.setTag(i);
	            String hStr = "";
	            if (nHot != null && nHot[i] != null)
	                hStr = nHot[i];

				// Only the first icon sets imgWidth, which every item then shares, e.g. 60×48
				// scaled to height 100 gives 60*100/48 = 125 by integer division.
				if (i == 0) {
					int imgID = AppUtil.getDrawableId(getContext(), "tzt_toolbar"
							+ hStr + "_" + nBarButton[i][1]);
					if (imgID > 0) {
						Drawable drawable = getResources().getDrawable(imgID);
						if (drawable != null) {
							int height = drawable.getIntrinsicHeight();
							imgWidth = drawable.getIntrinsicWidth() * imgHeight / height;
						}
					}
				}
				ImageView img = new ImageView(getContext());
				LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams(
						imgWidth, imgHeight);
				img.setLayoutParams(Params1);
				img.setPadding(3, 3, 3, 0);

				// A missing icon hides the image, which also keeps the label at its default text
				// size below.
				if (AppUtil.getDrawableId(getContext(), "tzt_toolbar" + hStr + "_"
						+ nBarButton[i][1]) > 0)
					img.setImageResource(AppUtil.getDrawableId(getContext(),
							"tzt_toolbar" + hStr + "_" + nBarButton[i][1]));
				else
					img.setVisibility(View.GONE);
				img.setId(i);

				TextView txt = createCellText(nBarButton[i][0],
						-1, appContext.pageIndex, -2, 0);

				if (AppUtil.isEmpty(nBarButton[i][0])) {
					txt.setVisibility(View.GONE);
				}

				txt.setGravity(Gravity.TOP);

				if (img.getVisibility() != View.GONE) {
					txt.setTextSize(12);
				}

				txt.setTextColor(normalColor);

				// Draws the initial state before the views are added; an item is selected only
				// when it is the default index and bCusSelect holds.
				updateItem(v, img, appContext.noReadMsgCount, txt, i,
						(i == nBottomMenuDefaultSel
								&& bCusSelect));
				v.addView(img);
				v.addView(txt);
				// The tag set above is the index the listener uses to find its own item.
				v.setOnClickListener(new ToolbarClickListener(this, v));

				subItem2.addView(v);
				items.addElement(v);
			}
			addView(subItem2);
		}

	}

	/** The toolbar's items as the settings give them: {title, function} rows. */
	public String[][] nBarButton;
	/** True until the first answer has filled the toolbar. */
	public boolean bInitial = true;

	/** Selects the tab that belongs to the opened page. */
	public void setSelectedPage(int action) {
		onSelectAction(action);
	}

	public void gotoPage(int action, boolean flag) {
		// Delegates straight to openPage with the same arguments.
		openPage(action, flag);
	}
}
