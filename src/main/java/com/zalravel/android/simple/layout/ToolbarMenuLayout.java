/*
 * Builds a popup toolbar menu as a grid of icon-and-label cells. The constructor maps a page id to
 * a settings key; for some ids the configuration padding value, the trade login flag or a stored
 * quote page type also counts. It reads that setting's table and lays it out with buildMenuGrid.
 * Each cell carries its action id as view id and its label as tag, and all cells share one click
 * listener. dispatchFormAction hides the host's menu when the host is a MenuHostView, then
 * forwards an action to the page form in the host view, unwrapping a MyScrollView first.
 */
package com.zalravel.android.simple.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.ui.MenuHostView;

public class ToolbarMenuLayout extends LinearLayout
{
	PopupWindow popupWindow;
	/**
	 * Holds the settings value last built into the grid, not the key name; it stays empty until a
	 * non-empty setting is found.
	 */
	String lastMenuKey;
	private View hostView;
	public OnClickListener itemClickListener;

	public ToolbarMenuLayout(Context context, ViewGroupBase viewGroupBase,
			int pageId)
	{
		super(context);
		lastMenuKey = "";
		itemClickListener = new ToolbarMenuItemClickListener(this);
		// The host view is captured once here, so later dispatches go to the view that was current
		// at construction.
		hostView = viewGroupBase.currentView;
		buildMenuItems(pageId);
	}

	private void buildMenuItems(int pageId)
	{
		String menuKey = "";
		// Most ids map straight to a key; the padding value 2800 picks other keys for several of
		// them.
		switch (pageId)
		{
		case 1000:
			menuKey = "tzttoobarmenu2ninecell";
			break;

		case 1001:
		case 1516:
			menuKey = "tzttoolbarmenu2userstock";
			break;

		case 1009:
			if (AppState.config.padding == 2800)
			{
				menuKey = "tzttoolbarmenu2recentvisit";
			}
			else
			{
				menuKey = "tzttoolbarmenu2userstock";
			}
			break;

		case 1012:
		case 1188:
		case 1189:
		case 1190:
		case 1191:
		case 1193:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1209:
		case 1513:
			menuKey = "tzttoolbarmenu2paiming";
			break;

		case 1150:
		case 1151:
		case 1152:
		case 1153:
		case 1154:
		case 1155:
		case 1634:
		case 1635:
		case 1636:
			menuKey = "tzttoolbarmenu2kuaidi";
			break;

		case 1194:
			if (AppState.config.padding == 2800)
			{
				menuKey = "tzttoolbarmenu2dapan";
			}
			else
			{
				menuKey = "tzttoolbarmenu2paiming";
			}
			break;

		case 1205:
		case 1206:
			if (AppState.config.padding == 2800)
			{
				menuKey = "tzttoolbarmenu2hotfocus";
			}
			else
			{
				menuKey = "tzttoolbarmenu2paiming";
			}
			break;

		case 1207:
			if (AppState.config.padding == 2800)
			{
				menuKey = "tzttoolbarmenu2global";
			}
			else
			{
				menuKey = "tzttoolbarmenu2paiming";
			}
			break;

		case 1208:
		case 1505:
			// The menu follows the quote page type stored in the parameters
			switch (AppUtil
					.parseInt(AppUtil.getParam("PARAM_HQMENU_PAGETYPE",
							false)))
			{
			case 1205:
			case 1206:
				if (AppState.config.padding == 2800)
				{
					menuKey = "tzttoolbarmenu2hotfocus";
				}
				break;

			case 1207:
				if (AppState.config.padding == 2800)
				{
					menuKey = "tzttoolbarmenu2global";
				}
				break;

			case 1194:
				if (AppState.config.padding == 2800)
				{
					menuKey = "tzttoolbarmenu2dapan";
				}
				break;
			default:
				break;
			}
			// Fallback: hotfocus under 2800, otherwise paiming.
			if (AppUtil.isEmpty(menuKey))
			{
				if (AppState.config.padding == 2800)
				{
					menuKey = "tzttoolbarmenu2hotfocus";
				}
				else
				{
					menuKey = "tzttoolbarmenu2paiming";
				}
			}
			break;

		case 1287:
			// Under 2800 without a trade login, menuKey stays empty and that empty key is passed
			// to getValue.
			if (AppState.config.padding == 2800)
			{
				if (AppState.tradeLoggedIn)
				{
					menuKey = "tzttoolbarmenu2klinetradelogined";
				}
			}
			else
			{
				menuKey = "tzttoolbarmenu2paiming";
			}
			break;

		case 1599:
			menuKey = "tzttoolbarmenu2kline";
			break;

		case 1979:
			menuKey = "tzttoolbarmenu2infomation";
			break;

		default:
			// Paiming is the default, except that K-line pages under 2800 get the kline menu.
			menuKey = "tzttoolbarmenu2paiming";
			if (AppState.config.padding == 2800
					&& AppState.config.isKLinePage(pageId))
			{
				menuKey = "tzttoolbarmenu2kline";
			}
			break;
		}
		String menuConfig = AppState.getSystemSettings().getValue(
				menuKey, 7);
		// An empty setting leaves the layout without children and lastMenuKey unchanged.
		if (!AppUtil.isEmpty(menuConfig))
		{
			buildMenuGrid(AppUtil.parseTable(menuConfig));
			lastMenuKey = menuConfig;
		}
	}

	public PageView getHostForm()
	{
		if (hostView != null)
		{
			View view = hostView;
			// A scroll view wrapper holds the page in its contentView.
			if (hostView instanceof MyScrollView)
			{
				view = ((MyScrollView) hostView).contentView;
			}
			if (view != null)
			{
				// The cast assumes the resolved view is a PageView.
				return (PageView) view;
			}
		}
		return null;
	}

	public void dispatchFormAction(int onId, boolean flag)
	{
		PageView form = getHostForm();
		if (form != null)
		{
			// The menu is hidden before the action runs.
			if (hostView instanceof MenuHostView)
			{
				((MenuHostView) hostView).hideMenu();
			}
			form.onAction(onId, flag);
		}
	}

	public void setPopupWindow(PopupWindow popupWindow)
	{
		if (popupWindow != null)
		{
			this.popupWindow = popupWindow;
		}
		else
		{
			this.popupWindow = null;
		}
	}

	public void buildMenuGrid(String menuItems[][])
	{
		setOrientation(LinearLayout.VERTICAL);
		// A null or empty table leaves only the orientation set, with no grid.
		if (menuItems == null || menuItems.length <= 0)
		{
			return;
		}
		// Three columns, except that exactly four items fit in one row of four.
		int colCount = 3;
		if (menuItems.length == 4)
		{
			colCount = 4;
		}
		// Worked case: 7 items with 3 columns gives 2 full rows and remainder 1, so rowCount
		// becomes 3.
		int rowCount = menuItems.length / colCount;
		int remainder = menuItems.length % colCount;
		if (remainder != 0)
		{
			rowCount++;
		}
		// One padding unit of 5 dp; the grid gets four units above and below.
		int padding = AppState.getInstance().dpToPx(5);
		setPadding(padding, 0, padding, 1);
		LinearLayout gridLayout = new LinearLayout(getContext());
		gridLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		gridLayout.setPadding(0, padding * 4, 0, padding * 4);
		gridLayout.setGravity(Gravity.CENTER);
		gridLayout.setOrientation(LinearLayout.VERTICAL);
		int itemIndex = 0;
		for (int rowIdx = 0; rowIdx < rowCount; rowIdx++)
		{
			LinearLayout rowLayout = new LinearLayout(getContext());
			rowLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			rowLayout.setGravity(Gravity.CENTER);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			// itemIndex counts the slots of the row, colIdx only advances on a valid item
			int colIdx = itemIndex;
			// The bound ends each row after colCount slots. Items with fewer than three fields
			// are skipped, and colIdx does not advance for them.
			for (; itemIndex < menuItems.length
					&& itemIndex < (rowIdx + 1) * colCount; itemIndex++)
			{
				String menuItem[] = menuItems[itemIndex];
				if (menuItem.length >= 3)
				{
					LinearLayout itemLayout = new LinearLayout(getContext());
					// Each cell starts at a colCount share of the screen width, and weight 1
					// shares out any space left over.
					android.widget.LinearLayout.LayoutParams itemParams = new android.widget.LinearLayout.LayoutParams(
							AppState.getInstance().getScreenWidth() / colCount,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					itemParams.weight = 1.0F;
					itemLayout.setLayoutParams(itemParams);
					itemLayout.setOrientation(LinearLayout.VERTICAL);
					itemLayout.setGravity(Gravity.CENTER);
					// Columns are label, icon drawable name and action id; the action id becomes
					// the view id.
					itemLayout.setId(AppUtil.parseInt(menuItem[2]));
					itemLayout.setTag(menuItem[0]);
					itemLayout.setOnClickListener(itemClickListener);
					ImageView iconView = new ImageView(itemLayout.getContext());
					iconView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					iconView.setBackgroundResource(AppUtil.getDrawableId(getContext(),
							menuItem[1]));
					itemLayout.addView(iconView);
					TextView nameView = new TextView(getContext());
					nameView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					nameView.setSingleLine();
					nameView.setTextSize(AppState.getInstance().hqFont);
					nameView.setText(menuItem[0]);
					nameView.setTextColor(AppUtil.getColor(getContext(),
							"tzt_black"));
					itemLayout.addView(nameView);
					rowLayout.addView(itemLayout);
					colIdx++;
				}
			}

			// The last row gets remainder weighted empty placeholders, so with 7 items it holds
			// one cell and one placeholder.
			if (rowIdx == rowCount - 1)
			{
				for (int lastRowIdx = 0; lastRowIdx < remainder; lastRowIdx++)
				{
					LinearLayout placeholderLayout = new LinearLayout(getContext());
					android.widget.LinearLayout.LayoutParams placeholderParams = new android.widget.LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					placeholderParams.weight = 1.0F;
					placeholderLayout.setLayoutParams(placeholderParams);
					placeholderLayout.setOrientation(LinearLayout.VERTICAL);
					placeholderLayout.setGravity(Gravity.CENTER);
					rowLayout.addView(placeholderLayout);
				}
			}

			gridLayout.addView(rowLayout);
		}
		addView(gridLayout);
		// The bottom background is set on the grid after it is attached.
		gridLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzt_menu_bottom"));
	}

	public String getLastMenuKey()
	{
		return lastMenuKey;
	}
}
