/*
 * Adapts a list of ListItem objects to Android list rows, choosing one of many row builders in
 * getView from the listType given to the constructor and, for some types, from AppState.config
 * fields or RequestHandler.mode. Most builders inflate a layout only when no recycled view is
 * passed, keep the child views in a holder stored as the view's tag, and on later calls read that
 * holder back before copying the item's texts, sizes, colours and widths into it.
 * createGreenSoftView and createInfoMenuView inflate a new row on every call and hand icon loading
 * to an AsyncImageLoader, reading per-position drawables from drawableCache, which the constructor
 * and setItems size to the list. insertStock and removeStock change both this adapter's list and
 * AppState.defaultSelfStocks, then refresh the list and send the shared list on through AppState.
 * fillTreeRows builds nested, collapsible child rows for grid items by calling itself for each
 * level.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.AsyncImageLoader;

import core.request.RequestHandler;
import com.zalravel.android.simple.base.AppSettings;

import java.util.LinkedList;
import java.util.List;

/**
 * The builder is picked by listType, set only in the constructor, plus a few AppState flags; most
 * builders cast convertView's tag straight to their own holder type, so a recycled view has to
 * come from the same builder.
 */
public class StockListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements the builders cast to ListItem; any other element type fails with
	 * ClassCastException when its row is drawn. getCount reports its size, and a null list gives
	 * zero rows.
	 */
	List items = null;
	/**
	 * Replaced by a fresh AsyncImageLoader on each cache miss in createGreenSoftView and
	 * createInfoMenuView; only the most recent one is kept here.
	 */
	private AsyncImageLoader imageLoader;
	private int listType;
	/**
	 * One slot per list position, created all null by the constructor and by setItems. The icon
	 * builders show a slot's drawable when it is set and otherwise ask the loader, passing the
	 * position to the load listener.
	 */
	Drawable[] drawableCache;
	/**
	 * Singleton captured once; used here for dp-to-pixel conversion, row heights and text sizes.
	 */
	private AppState config = AppState.getInstance();
	DragListView listView;

	/**
	 * items must not be null, since its size is read here to size drawableCache; a list of 5 items
	 * gives 5 empty drawable slots.
	 */
	public StockListAdapter(Context context, DragListView listView, List items,
			int type) {
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		listType = type;
		drawableCache = new Drawable[this.items.size()];
	}

	/**
	 * Builds a quote row with name, code, price and a change column for listTypes 1505, 1953,
	 * 1954, 1956, 1957 and 1959. Which item field fills the price and change columns depends on
	 * listType, and the change colour depends on the sign of fifthText.
	 */
	private View createStockView(int position, View convertView, ViewGroup parent) {
		StockRowHolder holder;

		if (convertView == null) {
			holder = new StockRowHolder();
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_gjsc_listitem"), null);
			// Inflating with a null parent drops the layout parameters of the XML root, so the row
			// gets explicit AbsListView parameters: full width, and config.lineHeight converted
			// from dp to pixels as its height.
			AbsListView.LayoutParams itemLayout = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					config.dpToPx(config.lineHeight));
			convertView.setLayoutParams(itemLayout);
			holder.nameText = (TextView) convertView.findViewById(AppUtil.getViewId(
					inflater.getContext(), "tztStockCodeName"));
			holder.codeText = (TextView) convertView.findViewById(AppUtil.getViewId(
					inflater.getContext(), "tztSotckCode"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil.getViewId(
					inflater.getContext(), "tztCodePrice"));
			holder.changeText = (TextView) convertView.findViewById(AppUtil.getViewId(
					inflater.getContext(), "tztTextWillchange"));
			// Storing the holder as the tag lets the reuse branch skip all four findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (StockRowHolder) convertView.getTag();
		}
		// Positions at or beyond the list size return the view without binding, so a recycled row
		// keeps whatever it showed before.
		if (position < items.size()) {
			ListItem item = (ListItem) items.get(position);
			holder.nameText.setText(item.firstText);
			holder.codeText.setText(item.secondText);
			holder.priceText.setText(item.thirdText);
			// thirdText has just filled the price; listType now decides the last two columns. For
			// 1957 the price is overwritten with fourthText and the change column shows "--"; for
			// 1953, 1956, 1505 and 1959 the change column shows fourthText; for 1954 it shows
			// sixthText.
			if (listType == 1957) {
				holder.priceText.setText(item.fourthText);
				holder.changeText.setText("--");
			} else if ((listType == 1953 || listType == 1956
					|| listType == 1505 || listType == 1959)) {
				holder.changeText.setText(item.fourthText);
			} else if (listType == 1954) {
				holder.changeText.setText(item.sixthText);
			}

			// The change colour follows fifthText, not the text shown: "-0.5" parses below zero
			// and picks AppUtil.downColor, "0" or "1.2" pick AppUtil.upColor, and text that is not
			// a number, such as "--" or an empty string, throws NumberFormatException and falls
			// back to a fixed grey.
			try {
				holder.changeText.setTextColor(Double.parseDouble(item.fifthText) < 0.0 ? AppUtil.downColor
						: AppUtil.upColor);
			} catch (NumberFormatException e) {
				if (AppSettings.getMode() == 1) {
					holder.changeText.setTextColor(Color.parseColor("#ffb4b4b4"));
				} else {
					holder.changeText.setTextColor(Color.parseColor("#ffb4b4b4"));
				}// end if
			}// end try

			// Alternating backgrounds by position parity: rows 0, 2 and 4 are white, rows 1, 3 and
			// 5 a light grey. The colour is set on every bind so a recycled row takes the stripe
			// of its new position.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				convertView.setBackgroundColor(0xFFF4F4F4);
			}// end if
			convertView.setPadding(config.dpToPx(10), 0, 0, 0);

			// A new listener is created on each bind so it holds the item now at this position,
			// not the one the recycled view first showed.
			convertView
					.setOnClickListener(new StockDetailClickListener(this, item));
		}// end if
		return convertView;
	}// end method createStockView

	/**
	 * Builds the three-column row for listType 1965. Each column takes its text, colour and width
	 * from the matching item field, all three share item.textSize, and all are centred.
	 */
	private View createPeriodValidityView(int position, View convertView,
			ViewGroup parent) {
		CodeRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_queryperiodvalidity_items"),
					null);
			holder = new CodeRowHolder();
			// The ids here and in most builders below are resolved through AppState.activity
			// rather than through the inflater's context.
			holder.codeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querytext"));
			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querytext2"));
			holder.valueText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querytext3"));
			convertView.setTag(holder);
		} else {
			holder = (CodeRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			holder.codeText.setText(item.firstText);
			holder.codeText.setTextSize(item.textSize);
			holder.codeText.setTextColor(item.firstColor);
			holder.codeText.setWidth(item.firstWidth);
			holder.codeText.setGravity(Gravity.CENTER);

			holder.nameText.setText(item.secondText);
			holder.nameText.setTextSize(item.textSize);
			holder.nameText.setTextColor(item.secondColor);
			holder.nameText.setWidth(item.secondWidth);
			holder.nameText.setGravity(Gravity.CENTER);

			holder.valueText.setText(item.thirdText);
			holder.valueText.setTextSize(item.textSize);
			holder.valueText.setTextColor(item.thirdColor);
			holder.valueText.setWidth(item.thirdWidth);
			holder.valueText.setGravity(Gravity.CENTER);
		}
		return convertView;
	}// end method createPeriodValidityView

	/**
	 * Rebuilds linearLayout as a tree of rows, one per ListItem, calling itself for each item's
	 * children so every level is nested one container deeper. A null layout, a null list or an
	 * empty list returns at once without touching the layout, so existing child views stay;
	 * otherwise all children are removed first, which makes repeated calls from getView rebuild
	 * the tree rather than append to it.
	 */
	private void fillTreeRows(LinearLayout linearLayout, LinkedList items) {
		if (linearLayout != null && items != null && items.size() > 0) {
			linearLayout.removeAllViews();
			LinearLayout.LayoutParams layoutParams;

			// Each item becomes a vertical group holding a fixed-height title row and a child
			// container that starts hidden; a 1-pixel separator is added to linearLayout before
			// each group.
			for (int i = 0; i < items.size(); i++) {
				ListItem item = (ListItem) (items.get(i));
				LinearLayout groupLinearLayout = new LinearLayout(
						linearLayout.getContext());
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				groupLinearLayout.setLayoutParams(layoutParams);
				// The 32dp left padding is applied at every level, so the indent builds up with
				// depth: top-level titles sit 32dp from the left edge of linearLayout, their
				// children 64dp and grandchildren 96dp, each before the icon's own 10dp margin.
				groupLinearLayout.setPadding(config.dpToPx(32), 0, 0, 0);
				groupLinearLayout.setOrientation(LinearLayout.VERTICAL);
				// When AppState.config.padding equals 2800 the group, title row and child
				// container get no background colour here, and the separator below takes its own
				// fixed colour; for every other value they take AppUtil.rowBackgroundColor.
				if (AppState.config.padding != 2800) {
					groupLinearLayout
							.setBackgroundColor(AppUtil.rowBackgroundColor);
				}// end if

				LinearLayout linearLayouttitle = new LinearLayout(
						groupLinearLayout.getContext());
				// The title row height is fixed at 50dp, so a long title does not make the row
				// taller.
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						config.dpToPx(50));
				linearLayouttitle.setLayoutParams(layoutParams);
				linearLayouttitle.setOrientation(LinearLayout.HORIZONTAL);
				if (AppState.config.padding != 2800) {
					linearLayouttitle
							.setBackgroundColor(AppUtil.rowBackgroundColor);
				}// end if

				// The item is kept as the title row's tag. ItemCheckClickListener is built with
				// only the adapter, so the clicked view's tag is what ties a tap to its item.
				linearLayouttitle.setTag(item);
				linearLayouttitle.setOnClickListener(new ItemCheckClickListener(
						this));

				ImageView imageView = new ImageView(
						groupLinearLayout.getContext());
				layoutParams = new LinearLayout.LayoutParams(
						config.dpToPx(32), config.dpToPx(32));
				layoutParams.leftMargin = config.dpToPx(10);
				layoutParams.topMargin = config.dpToPx(10);
				layoutParams.bottomMargin = config.dpToPx(10);
				layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
				imageView.setLayoutParams(layoutParams);
				// Icon choice: the item's own iconId when positive; no icon when padding is 1500,
				// 1501, 1502 or 3100; otherwise the tzt_logo drawable.
				if (item.iconId > 0) {
					imageView.setImageResource(item.iconId);
					imageView.setVisibility(View.VISIBLE);
				} else if (AppState.config.padding == 1500
						|| AppState.config.padding == 1501
						|| AppState.config.padding == 1502
						|| AppState.config.padding == 3100) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setImageResource(AppUtil.getDrawableId(
							AppState.activity, "tzt_logo"));
					imageView.setVisibility(View.VISIBLE);
				}// end if

				TextView textView = new TextView(linearLayout.getContext());
				// Weight 1 lets the title take all width left over after the icon and the arrow,
				// which pushes the arrow to the right end of the row.
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				layoutParams.leftMargin = config.dpToPx(15);
				layoutParams.weight = 1;
				textView.setLayoutParams(layoutParams);
				textView.setTextColor(AppUtil.textColor);
				// Child titles use config.pageIndex as their text size, the same value
				// createGridItemView applies to top-level titles.
				textView.setTextSize(config.pageIndex);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setText(item.title);

				ImageView imageView2 = new ImageView(
						groupLinearLayout.getContext());
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = config.dpToPx(20);
				layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER;
				imageView2.setLayoutParams(layoutParams);
				imageView2.setImageResource(AppUtil.getDrawableId(
						AppState.activity, "tzt_gridlistitem_arrow"));

				// 第2层
				LinearLayout groupLinearLayout2 = new LinearLayout(
						linearLayout.getContext());
				// This container holds the item's children; it is tagged with item.childGridKey
				// and stays GONE unless the item has children and is expanded.
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				groupLinearLayout2.setLayoutParams(layoutParams);
				groupLinearLayout2.setOrientation(LinearLayout.VERTICAL);
				if (AppState.config.padding != 2800) {
					groupLinearLayout2
							.setBackgroundColor(AppUtil.rowBackgroundColor);
				}// end if

				groupLinearLayout2.setTag(item.childGridKey);
				groupLinearLayout2.removeAllViews();
				groupLinearLayout2.setVisibility(View.GONE);
				// Children are built only when hasChildren is true and the list is non-null.
				// Children of a collapsed item are still built but hidden, so a visibility change
				// alone is enough to show them.
				if (item.hasChildren && item.children != null) {
					fillTreeRows(groupLinearLayout2, item.children);
					if (item.expanded) // 展开
					{
						groupLinearLayout2.setVisibility(View.VISIBLE);
					} else {
						groupLinearLayout2.setVisibility(View.GONE);
					}
				}// end if

				// The add order sets the left-to-right order of icon, title and arrow; the title's
				// weight decides how the width is split.
				linearLayouttitle.addView(imageView);
				linearLayouttitle.addView(textView);
				linearLayouttitle.addView(imageView2);

				// Title row first, then the child container, so expanded children appear directly
				// under their own title.
				groupLinearLayout.addView(linearLayouttitle);
				groupLinearLayout.addView(groupLinearLayout2); // 子菜单内容

				ImageView imagesplit = new ImageView(
						groupLinearLayout.getContext());
				// Separator height is 1 pixel, not 1dp. Its colour is #474747 when padding is
				// 2800; otherwise #cccccc when config.isDarkMode(0) returns true and #333333 when
				// it returns false.
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				imagesplit.setLayoutParams(layoutParams);
				if (AppState.config.padding != 2800) {
					if (AppState.config.isDarkMode(0)) {
						imagesplit.setBackgroundColor(Color
								.parseColor("#cccccc"));
					} else {
						imagesplit.setBackgroundColor(Color
								.parseColor("#333333"));
					}// end if
				} else {
					imagesplit.setBackgroundColor(Color.parseColor("#474747"));
				}// end if
				// Added before the group, so the first entry also has a line above it.
				linearLayout.addView(imagesplit);

				linearLayout.addView(groupLinearLayout);
			}// end for
		}// end if
	}// end method fillTreeRows

	/**
	 * Builds the row for listType 1516 with a mark, name, code, price, price change and change
	 * column. The row height is AppState.getY() in pixels, and iconRes only decides whether the
	 * mark is shown; its value is not used as an image.
	 */
	private View createSelfStockView(int position, View convertView, ViewGroup parent) {
		StockRowHolder holder;
		if (convertView == null) {
			holder = new StockRowHolder();
			LayoutInflater l = LayoutInflater.from(inflater.getContext());

			convertView = l.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_htscstyle_listitem_selfstock"), null);

			AbsListView.LayoutParams itemLayout = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AppState.getY());
			convertView.setLayoutParams(itemLayout);
			holder.markText = (TextView) convertView.findViewById(AppUtil.getViewId(
					inflater.getContext(), "tztStockCodeNameImage"));
			holder.nameText = (TextView) convertView.findViewById(AppUtil.getViewId(
					inflater.getContext(), "tztStockCodeName"));
			holder.codeText = (TextView) convertView.findViewById(AppUtil.getViewId(
					inflater.getContext(), "tztSotckCode"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil.getViewId(
					inflater.getContext(), "tztCodePrice"));
			holder.upPriceText = (TextView) convertView.findViewById(AppUtil.getViewId(
					inflater.getContext(), "tztCodeUpPrice"));
			holder.changeText = (TextView) convertView.findViewById(AppUtil.getViewId(
					inflater.getContext(), "tztTextWillchange"));
			convertView.setTag(holder);
		} else {
			holder = (StockRowHolder) convertView.getTag();
		}
		// position must be a valid index into items: each line below reads the item straight from
		// the list.
		int drawableID = ((ListItem) this.items.get(position)).iconRes;

		if (drawableID > 0) {
			holder.markText.setVisibility(View.VISIBLE);
		} else {
			holder.markText.setVisibility(View.GONE);
		}
		holder.nameText.setText(((ListItem) this.items.get(position)).firstText);
		holder.codeText.setText(((ListItem) this.items.get(position)).secondText);
		holder.priceText.setText(((ListItem) this.items.get(position)).thirdText);
		holder.upPriceText.setText(((ListItem) this.items.get(position)).fourthText);
		holder.changeText.setText(((ListItem) this.items.get(position)).fifthText);
		// Only the price, price change and change columns take colours from the item; name and
		// code keep the colours from the layout.
		holder.priceText.setTextColor(((ListItem) this.items.get(position)).thirdColor);
		holder.upPriceText.setTextColor(((ListItem) this.items.get(position)).fourthColor);
		holder.changeText.setTextColor(((ListItem) this.items.get(position)).fifthColor);

		return convertView;
	}// end method createSelfStockView

	/**
	 * Prepares a title for display when it contains the ■ marker. With AppState.config.padding
	 * 1602 the first character is cut off, so "■News" becomes "News"; for any other value the
	 * first character is drawn as the tzt_infolist_point image if that drawable exists, else the
	 * text is returned unchanged. Both cases act on index 0 even when the marker sits further in:
	 * under 1602 "A■B" becomes "■B". title must not be null.
	 */
	public SpannableString formatTitle(String title) {
		SpannableString str;

		str = new SpannableString(title);
		if (AppState.config.padding == 1602) {
			if (title.indexOf("■") >= 0) {
				str = new SpannableString(title.substring(1, title.length()));
			}// end if
		} else {
			if (title.indexOf("■") >= 0) {
				int imageId = AppUtil.getDrawableId(AppState.activity,
						"tzt_infolist_point");
				if (imageId > 0) {
					ImageSpan imageSpan = new ImageSpan(AppState.activity,
							imageId);
					str = new SpannableString(title);
					// SPAN_INCLUSIVE_EXCLUSIVE over [0, 1) replaces just the first character with
					// the image; the rest of the text stays as plain characters.
					str.setSpan(imageSpan, 0, 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}// end if
			}// end if
		}// end if

		return str;
	}// end method

	/**
	 * Builds the three-column row for listType 1068 from thirdText, fourthText and fifthText, each
	 * trimmed, so those fields must not be null. The whole row opens the item through
	 * ItemDetailClickListener, renewed on every bind.
	 */
	public View createDgscView(int position, View convertView, ViewGroup parent) {
		CodeRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_dgscyyb_listview_items"), null);
			holder = new CodeRowHolder();

			holder.codeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querytext"));
			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querytext2"));
			holder.valueText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querytext3"));

			convertView.setTag(holder);
		} else {
			holder = (CodeRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			holder.codeText.setText(item.thirdText.trim());
			holder.codeText.setTextSize(item.textSize);

			holder.nameText.setText(item.fourthText.trim());
			holder.nameText.setTextSize(item.textSize);

			holder.valueText.setText(item.fifthText.trim());
			holder.valueText.setTextSize(item.textSize);

			convertView.setOnClickListener(new ItemDetailClickListener(this,
					item));
		}
		return convertView;
	}// end method createDgscView

	/**
	 * Returns the adapter's own list rather than a copy; changes made through it reach the screen
	 * only after notifyDataSetChanged.
	 */
	public List getItems() {
		return items;
	}// end method

	/**
	 * Removes item from both the adapter list and AppState.defaultSelfStocks, matched there by a
	 * MatchKey of name, code and marketType once config.isRecordValid accepts that key. The shared
	 * list is updated first so the list sent at the end already lacks the stock. Synchronized on
	 * the adapter, like insertStock, so the two do not interleave on the same adapter.
	 */
	public synchronized void removeStock(ListItem item, int pos) {
		if (items != null) {
			MatchKey key = new MatchKey(
					item.name,
					item.code,
					item.marketType);
			if (config.isRecordValid(key)) {
				key.removeFrom(AppState.defaultSelfStocks);
			}// end if
			// Removal uses the list's own equality test, so only an element equal to item is
			// removed; if none matches, the list is unchanged but the refresh and send still
			// happen.
			items.remove(item);
			this.notifyDataSetChanged();
			// Sends the updated shared list with the fixed arguments 25 and false, whose meaning
			// is defined by AppState.
			AppState.getInstance().sendRecordList(AppState.defaultSelfStocks,
					25, false);
		}// end if
	}// end method

	/**
	 * Replaces the list and creates a new all-null drawableCache of the new size, so every cached
	 * icon is dropped. items must not be null. No refresh is triggered here; callers call
	 * notifyDataSetChanged themselves.
	 */
	public void setItems(List items) {
		this.items = items;
		this.drawableCache = new Drawable[this.items.size()];
	}// end method

	/**
	 * Same as setItems.
	 */
	public void setData(List items) {
		setItems(items);
	}

	/**
	 * Builds the row used for listTypes 1518 and 2118 when AppState.config.padding is 3600: a
	 * toggle icon showing whether item.selected is set, two trimmed texts, and a second icon wired
	 * to PrevPageClickListener.
	 */
	public View createMultiUserStockView(int position, View convertView,
			ViewGroup parent) {
		IconRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(),
					"tzt_userstock_listview_items_containszhiding"), null);
			AbsListView.LayoutParams itemLayout = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					config.dpToPx(config.lineHeight));
			convertView.setLayoutParams(itemLayout);
			convertView.setBackgroundResource(AppUtil.getDrawableId(
					AppState.activity, "mylistview_selector"));
			holder = new IconRowHolder();
			holder.iconView = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_multi_userstock_icon"));
			// The toggle listener is attached only when the row is inflated, so it holds the
			// position this view was first created for, not the positions of later binds.
			holder.iconView
					.setOnClickListener(new MultiStockToggleListener(this,
							position));
			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_userstock_text"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_userstock_text2"));
			holder.changeIcon = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_zhiding_userstock_icon"));
			holder.changeIcon.setOnClickListener(new PrevPageClickListener(
					this));

			convertView.setTag(holder);
		} else {
			holder = (IconRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			// rowHeight acts as a minimum, and only when positive; zero keeps the layout's own
			// height.
			if (item.rowHeight > 0) {
				convertView.setMinimumHeight(item.rowHeight);
			}// end if

			boolean isOn = ((ListItem) items.get(position)).selected;
			
			// item.selected picks between the on and off drawables, both looked up by name on
			// every bind.
			int drawd = AppUtil.getDrawableId(AppState.activity,
					isOn ? "tzt_gjsc_querymultistock_on"
							: "tzt_gjsc_querymultistock");
			holder.iconView.setImageResource(drawd);
			holder.nameText.setText(item.firstText.trim());
			holder.priceText.setText(item.secondText.trim());

			// The item's colour replaces the mylistview_selector background set at inflation, so
			// after the first bind the selector no longer applies to this view.
			convertView.setBackgroundColor(item.backgroundColor);
		}
		return convertView;
	}// end method createMultiUserStockView

	/**
	 * Inserts item at nPos in the adapter list and adds a MatchKey for it to
	 * AppState.defaultSelfStocks, then refreshes and sends the shared list, mirroring removeStock.
	 * Any exception inside is caught and dropped, so the caller gets no sign of failure.
	 */
	public synchronized void insertStock(ListItem item, int nPos) {
		if (items != null) {
			try {
				String stockname = item.name;
				// Only the part of the name before the first "\r\n" goes into the key:
				// "Name\r\nX1" gives "Name". A break at index 0 is not cut, since the test needs
				// an index above zero, and the item's own name is left untouched.
				if (item.name.indexOf("\r\n") > 0) {
					stockname = item.name.substring(
						0,
						item.name.indexOf("\r\n"));
				}// end if
				MatchKey key = new MatchKey(
					stockname,
					item.code,
					item.marketType);
				// An nPos at or past the end of the shared list appends; a smaller one inserts
				// there. items.add has no such clamp, so nPos must lie between 0 and items.size().
				if (nPos >= AppState.defaultSelfStocks.size()) {
					AppState.defaultSelfStocks.add(key);
				} else {
					AppState.defaultSelfStocks.insertElementAt(key, nPos);
				}// end if
				items.add(nPos, item);
				this.notifyDataSetChanged();
				AppState.getInstance().sendRecordList(AppState.defaultSelfStocks,
					25,
					false);
			} catch (Exception e) {
			}
		}// end if
	}// end method

	/**
	 * Builds the row used for listTypes 1518 and 2118 when padding is 1300, 3300, 2500 or 1202. It
	 * uses the same layout as createMultiUserStockView, but the left icon gets
	 * NextPageClickListener and the second icon PrevButtonClickListener, both built from the
	 * adapter alone, and no per-item icon state is bound.
	 */
	public View createDelUserStockView(int position, View convertView,
			ViewGroup parent) {
		IconRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(),
					"tzt_userstock_listview_items_containszhiding"), null);
			AbsListView.LayoutParams itemLayout = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					config.dpToPx(config.lineHeight));
			convertView.setLayoutParams(itemLayout);
			convertView.setBackgroundResource(AppUtil.getDrawableId(
					AppState.activity, "mylistview_selector"));
			holder = new IconRowHolder();
			holder.iconView = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_del_userstock_icon"));
			holder.iconView.setOnClickListener(new NextPageClickListener(this));
			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_userstock_text"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_userstock_text2"));
			holder.changeIcon = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_zhiding_userstock_icon"));
			holder.changeIcon.setOnClickListener(new PrevButtonClickListener(
					this));

			convertView.setTag(holder);
		} else {
			holder = (IconRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			if (item.rowHeight > 0) {
				convertView.setMinimumHeight(item.rowHeight);
			}// end if
			holder.nameText.setText(item.firstText.trim());
			holder.priceText.setText(item.secondText.trim());

			convertView.setBackgroundColor(item.backgroundColor);
		}
		return convertView;
	}// end method createDelUserStockView

	/**
	 * Builds the row used for 1518 and 2118 when padding is 2000, 2400, 3400, 3500 or 2103. Row
	 * height comes from config.getTextSize() in pixels; the two texts show item.name and item.code
	 * trimmed, so both must be non-null.
	 */
	public View createMoveUserStockView(int position, View convertView,
			ViewGroup parent) {
		IconRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_userstock_listview_items_htsccft"),
					null);
			AbsListView.LayoutParams itemLayout = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					config.getTextSize());
			convertView.setLayoutParams(itemLayout);

			holder = new IconRowHolder();
			holder.iconView = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_del_userstock_icon"));
			holder.iconView.setOnClickListener(new NextButtonClickListener(
					this));

			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_userstock_text"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_userstock_text2"));
			holder.statusIcon = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_move_userstock_icon"));

			convertView.setTag(holder);
		} else {
			holder = (IconRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			// Equal minimum and maximum widths pin each icon at exactly sideWidth pixels; the two
			// texts share nameWidth.
			holder.iconView.setMinimumWidth(item.sideWidth);
			holder.iconView.setMaxWidth(item.sideWidth);

			holder.nameText.setText(item.name.trim());
			holder.nameText.setWidth(item.nameWidth);

			holder.priceText.setText(item.code.trim());
			holder.priceText.setWidth(item.nameWidth);

			holder.statusIcon.setMinimumWidth(item.sideWidth);
			holder.statusIcon.setMaxWidth(item.sideWidth);
		}
		return convertView;
	}// end method createMoveUserStockView

	/**
	 * Builds the fallback row for listTypes 1518 and 2118 when padding matches none of the lists
	 * in getView. Both texts share textSize, thirdWidth and firstColor, and both icons are pinned
	 * to fifthWidth.
	 */
	public View createUserStockView(int position, View convertView,
			ViewGroup parent) {
		IconRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_userstock_listview_items"),
					null);

			holder = new IconRowHolder();
			holder.iconView = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_del_userstock_icon"));
			holder.iconView.setOnClickListener(new RefreshClickListener(this));

			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_userstock_text"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_userstock_text2"));
			holder.statusIcon = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_move_userstock_icon"));

			convertView.setTag(holder);
		} else {
			holder = (IconRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			if (item.rowHeight > 0) {
				convertView.setMinimumHeight(item.rowHeight);
			}// end if

			holder.iconView.setMinimumWidth(item.fifthWidth);
			holder.iconView.setMaxWidth(item.fifthWidth);

			holder.nameText.setText(item.firstText.trim());
			holder.nameText.setTextSize(item.textSize);
			holder.nameText.setWidth(item.thirdWidth);
			holder.nameText.setTextColor(item.firstColor);

			holder.priceText.setText(item.secondText.trim());
			holder.priceText.setTextSize(item.textSize);
			holder.priceText.setWidth(item.thirdWidth);
			holder.priceText.setTextColor(item.firstColor);

			holder.statusIcon.setMinimumWidth(item.fifthWidth);
			holder.statusIcon.setMaxWidth(item.fifthWidth);

			// Colours are ARGB ints, so any colour with alpha 0x80 or more is negative: opaque
			// white, 0xFFFFFFFF, is -1 and is skipped, while fully transparent 0x00000000 passes.
			// Only colours with alpha below 0x80 reach setBackgroundColor here.
			if (item.backgroundColor >= 0) {
				convertView.setBackgroundColor(item.backgroundColor);
			}// end if
		}
		return convertView;
	}// end method createUserStockView

	/**
	 * Builds the row for listType 50524. The left icon is hidden, the title is two units larger
	 * and the subtitle two units smaller than config.pageIndex, and the status icon is centred
	 * with a 10dp right margin.
	 */
	public View createHtsccftView(int position, View convertView,
			ViewGroup parent) {
		IconRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_userstock_listview_items_htsccft"),
					null);
			holder = new IconRowHolder();

			holder.iconView = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_del_userstock_icon"));
			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_userstock_text"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_userstock_text2"));
			holder.statusIcon = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_move_userstock_icon"));

			convertView.setTag(holder);
		} else {
			holder = (IconRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			if (item.rowHeight > 0) {
				convertView.setMinimumHeight(item.rowHeight);
			}// end if

			holder.iconView.setVisibility(View.GONE);

			String title = item.firstText;

			holder.nameText.setText(title);
			holder.nameText.setTextSize(config.pageIndex + 2);

			holder.priceText.setText(item.secondText);
			holder.priceText.setTextSize(config.pageIndex - 2);

			// The cast requires the status icon's parent in the layout to be a LinearLayout; the
			// same params object is changed in place and set back on every bind.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.statusIcon
					.getLayoutParams();
			layoutParams.rightMargin = config.dpToPx(10);
			layoutParams.gravity = Gravity.CENTER;
			holder.statusIcon.setLayoutParams(layoutParams);
		}// end if
		return convertView;
	}// end method createHtsccftView

	/**
	 * Builds the three-column row for listType 1284 from the same layout as
	 * createPeriodValidityView; here only the middle column is centred, and the outer two keep the
	 * gravity from the layout.
	 */
	public View createQueryView(int position, View convertView,
			ViewGroup parent) {
		CodeRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_queryperiodvalidity_items"), null);

			holder = new CodeRowHolder();
			holder.codeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querytext"));
			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querytext2"));
			holder.valueText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querytext3"));

			convertView.setTag(holder);
		} else {
			holder = (CodeRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			holder.codeText.setText(item.firstText);
			holder.codeText.setTextSize(item.textSize);
			holder.codeText.setTextColor(item.firstColor);
			holder.codeText.setWidth(item.firstWidth);

			holder.nameText.setText(item.secondText);
			holder.nameText.setTextSize(item.textSize);
			holder.nameText.setTextColor(item.secondColor);
			holder.nameText.setWidth(item.secondWidth);
			holder.nameText.setGravity(Gravity.CENTER);

			holder.valueText.setText(item.thirdText);
			holder.valueText.setTextSize(item.textSize);
			holder.valueText.setTextColor(item.thirdColor);
			holder.valueText.setWidth(item.thirdWidth);
		}
		return convertView;
	}// end method createQueryView

	/**
	 * Builds the row for listTypes 1285 and 1286. It ignores convertView and inflates a fresh row
	 * with a new holder on each call, so nothing carries over between binds. The icon comes from
	 * drawableCache when that slot is set; otherwise a new AsyncImageLoader is asked to load
	 * item.extra into the icon view, with a listener told the position.
	 */
	public View createGreenSoftView(int position, View convertView,
			ViewGroup parent) {
		Drawable loadDrawable = null;
		convertView = inflater.inflate(AppUtil.getLayoutId(
				inflater.getContext(), "tzt_greensoftware_listitem"), null);
		StockItemHolderB holder = new StockItemHolderB(this);

		holder.iconView = (ImageView) convertView.findViewById(AppUtil
				.getViewId(AppState.activity, "tzt_greensoft_icon"));
		holder.nameText = (TextView) convertView.findViewById(AppUtil
				.getViewId(AppState.activity, "tzt_greensoft_name"));
		holder.priceText = (TextView) convertView.findViewById(AppUtil
				.getViewId(AppState.activity, "tzt_greensoft_intro"));

		convertView.setTag(holder);

		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			// On a cache miss the loader's return value is shown at once when non-null; a null
			// return leaves the icon as the layout defines it.
			if (this.drawableCache[position] == null) {
				this.imageLoader = new AsyncImageLoader();

				loadDrawable = this.imageLoader.loadDrawable(item.extra,
						holder.iconView, new ImageLoadedListenerB(this,
								position));
			}// end if

			if (this.drawableCache[position] != null) {
				holder.iconView.setImageDrawable(this.drawableCache[position]);
			} else if (loadDrawable != null) {
				holder.iconView.setImageDrawable(loadDrawable);
			}// end if

			holder.nameText.setText(item.title);
			holder.priceText.setText(item.detail);
		}// end if
		return convertView;
	}// end method createGreenSoftView

	/**
	 * Builds the row for listType 1016: a first column from thirdText and two value columns from
	 * fourthText and fifthText. Rows where both values are empty show only the first column, and
	 * the row at index items.size() / 2 is drawn as a divider of coloured blank cells.
	 */
	public View createDetailView(int position, View convertView, ViewGroup parent) {
		QuoteRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_detail_listview_items"), null);
			holder = new QuoteRowHolder();

			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_time_text"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_price_text2"));
			holder.rateText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text3"));
			holder.iconImage = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_updowmarrow_image"));

			convertView.setTag(holder);
		} else {
			holder = (QuoteRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			holder.nameText.setText(item.thirdText);
			holder.nameText.setTextSize(item.textSize);

			holder.nameText.setTextColor(item.thirdColor);
			holder.nameText.setWidth(item.thirdWidth);

			if (AppUtil.isEmpty(item.fourthText) && AppUtil.isEmpty(item.fifthText)) {
				holder.priceText.setVisibility(View.GONE);
				holder.rateText.setVisibility(View.GONE);
			} else {
				// Integer division picks the divider row: 11 items put it at index 5, and 10 items
				// also at index 5, the first row of the second half.
				if (position == items.size() / 2) { // 当前项为分隔符
					holder.nameText.setBackgroundColor(item.thirdColor);

					holder.priceText.setText("");
					holder.priceText.setTextSize(item.textSize);
					holder.priceText.setBackgroundColor(item.fourthColor);
					holder.priceText.setGravity(Gravity.LEFT);
					holder.priceText.setVisibility(View.VISIBLE);
					holder.priceText.setWidth(item.fourthWidth);

					holder.rateText.setVisibility(View.VISIBLE);
					holder.rateText.setText("");
					holder.rateText.setTextSize(item.textSize);
					holder.rateText.setBackgroundColor(item.fifthColor);
					holder.rateText.setGravity(Gravity.RIGHT);
					holder.rateText.setWidth(item.fifthWidth);
				} else {
					holder.nameText.setBackgroundColor(item.firstColor);

					holder.priceText.setText(item.fourthText);
					holder.priceText.setTextSize(item.textSize);
					holder.priceText.setTextColor(item.fourthColor);

					holder.rateText.setBackgroundColor(item.firstColor);

					holder.priceText.setGravity(Gravity.LEFT);
					holder.priceText.setVisibility(View.VISIBLE);
					holder.priceText.setWidth(item.fourthWidth);
					// Only non-divider rows get a ColumnClickListener on the price column, renewed
					// on each bind with the current position.
					holder.priceText.setOnClickListener(new ColumnClickListener(
							this, position));

					holder.rateText.setVisibility(View.VISIBLE);
					holder.rateText.setText(item.fifthText);
					holder.rateText.setTextSize(item.textSize);
					holder.rateText.setTextColor(item.fifthColor);
					holder.rateText.setBackgroundColor(item.firstColor);
					holder.rateText.setGravity(Gravity.RIGHT);
					holder.rateText.setWidth(item.fifthWidth);
				}// end if

				// The arrow image is hidden on any row that has at least one value; rows with
				// neither value skip this branch.
				holder.iconImage.setVisibility(View.GONE);
			}// end if

			// A positive rowHeight replaces the whole row's layout parameters with full width and
			// that height; zero or less keeps whatever parameters the view already has.
			if (item.rowHeight > 0) {
				AbsListView.LayoutParams layout = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT, item.rowHeight);
				convertView.setLayoutParams(layout);
			}// end if
			convertView.setBackgroundColor(item.firstColor);
		}
		return convertView;
	}// end method createDetailView

	/**
	 * Builds the row for listTypes 1020 and 1249 from the same layout as createDetailView but
	 * without a divider row: the value columns are hidden when both fourthText and fifthText are
	 * empty, otherwise both are shown with their own colour and width and the price is centred.
	 */
	public View createDetailSimpleView(int position, View convertView,
			ViewGroup parent) {
		QuoteRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_detail_listview_items"), null);
			holder = new QuoteRowHolder();

			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_time_text"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_price_text2"));
			holder.rateText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text3"));
			holder.iconImage = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_updowmarrow_image"));

			convertView.setTag(holder);
		} else {
			holder = (QuoteRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			holder.nameText.setText(item.thirdText);
			holder.nameText.setTextSize(item.textSize);
			holder.nameText.setTextColor(item.thirdColor);
			holder.nameText.setWidth(item.thirdWidth);

			if (AppUtil.isEmpty(item.fourthText) && AppUtil.isEmpty(item.fifthText)) {
				holder.priceText.setVisibility(View.GONE);
				holder.rateText.setVisibility(View.GONE);
			} else {
				holder.priceText.setText(item.fourthText);
				holder.priceText.setTextSize(item.textSize);
				holder.priceText.setTextColor(item.fourthColor);
				holder.priceText.setGravity(Gravity.CENTER);
				holder.priceText.setVisibility(View.VISIBLE);
				holder.priceText.setWidth(item.fourthWidth);

				holder.rateText.setVisibility(View.VISIBLE);
				holder.rateText.setText(item.fifthText);
				holder.rateText.setTextSize(item.textSize);
				holder.rateText.setTextColor(item.fifthColor);
				holder.rateText.setWidth(item.fifthWidth);

				// A positive iconRes sets the arrow image; this builder does not change the
				// arrow's visibility, so the layout's setting holds.
				if (item.iconRes > 0) {
					holder.iconImage.setImageResource(item.iconRes);
				}// end if
			}// end if

			// The height goes on the first column only, and the row grows to it through the
			// layout.
			if (item.rowHeight > 0) {
				holder.nameText.setHeight(item.rowHeight);
			}// end if
		}
		return convertView;
	}// end method createDetailSimpleView

	/**
	 * Builds the row for listType 1024 from the same layout, with the first column taking weight 1
	 * and the value column aligned right with 10dp right padding. Only fifthText decides whether
	 * the value columns show.
	 */
	public View createDetailWeightedView(int position, View convertView,
			ViewGroup parent) {
		LinearLayout.LayoutParams params;
		// One params object is built per call and given to the first column; weight 1 lets that
		// column fill the space the other columns leave.
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;

		QuoteRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_detail_listview_items"), null);
			holder = new QuoteRowHolder();

			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_time_text"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_price_text2"));
			holder.rateText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text3"));
			holder.iconImage = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_updowmarrow_image"));

			convertView.setTag(holder);
		} else {
			holder = (QuoteRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			holder.nameText.setText(item.thirdText);
			holder.nameText.setTextSize(item.textSize);
			holder.nameText.setTextColor(item.thirdColor);
			holder.nameText.setGravity(Gravity.LEFT | Gravity.CENTER);
			holder.nameText.setLayoutParams(params);
			holder.nameText.setPadding(config.dpToPx(10), 0, 0, 0);

			if (AppUtil.isEmpty(item.fifthText)) {
				holder.priceText.setVisibility(View.GONE);
				holder.rateText.setVisibility(View.GONE);
			} else {
				holder.priceText.setVisibility(View.VISIBLE);

				holder.rateText.setText(item.fifthText);
				holder.rateText.setTextSize(item.textSize);
				holder.rateText.setTextColor(item.fifthColor);
				holder.rateText.setGravity(Gravity.RIGHT | Gravity.CENTER);
				holder.nameText.setLayoutParams(params);
				holder.rateText.setPadding(0, 0, config.dpToPx(10), 0);
				holder.rateText.setVisibility(View.VISIBLE);
			}// end if

			if (item.rowHeight > 0) {
				holder.nameText.setHeight(item.rowHeight);
			}// end if

			// The arrow image is hidden on every bound row.
			holder.iconImage.setVisibility(View.GONE);
		}
		return convertView;
	}// end method createDetailWeightedView

	/**
	 * Builds the five-column row used for listTypes 1002 and 1251 when
	 * AppState.config.useAltLayout is true. Each column takes the text, colour and width of the
	 * matching item field, all at item.textSize.
	 */
	public View createPhoneQuoteView(int position, View convertView,
			ViewGroup parent) {
		FiveColumnHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_phonequote_listview_items"),
					null);
			holder = new FiveColumnHolder();

			holder.codeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_time_text"));
			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_price_text2"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text3"));
			holder.rateText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text4"));
			holder.volumeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text5"));

			convertView.setTag(holder);
		} else {
			holder = (FiveColumnHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			holder.codeText.setText(item.firstText);
			holder.codeText.setTextSize(item.textSize);
			holder.codeText.setTextColor(item.firstColor);
			holder.codeText.setWidth(item.firstWidth);

			holder.nameText.setText(item.secondText);
			holder.nameText.setTextSize(item.textSize);
			holder.nameText.setTextColor(item.secondColor);
			holder.nameText.setWidth(item.secondWidth);

			holder.priceText.setText(item.thirdText);
			holder.priceText.setTextSize(item.textSize);
			holder.priceText.setTextColor(item.thirdColor);
			holder.priceText.setWidth(item.thirdWidth);

			holder.rateText.setText(item.fourthText);
			holder.rateText.setTextSize(item.textSize);
			holder.rateText.setTextColor(item.fourthColor);
			holder.rateText.setWidth(item.fourthWidth);

			holder.volumeText.setText(item.fifthText);
			holder.volumeText.setTextSize(item.textSize);
			holder.volumeText.setTextColor(item.fifthColor);
			holder.volumeText.setWidth(item.fifthWidth);

			// Only the first row is realigned, and only when the list has at least as many rows as
			// AppUtil.tableColumns[0] has entries: its second column goes left and its fourth
			// right.
			if (position == 0) {
				if (items.size() >= AppUtil.tableColumns[0].length) {
					holder.nameText.setGravity(Gravity.LEFT);
					holder.rateText.setGravity(Gravity.RIGHT);
				}// end if
			}// end if
		}
		return convertView;
	}// end method createPhoneQuoteView

	/**
	 * Builds the row for listTypes 1002 and 1251 when useAltLayout is false. Only three fields of
	 * the five-column holder are looked up, showing the first, third and fifth item fields.
	 * item.rowKind "0" fills all three; "1" blanks the middle column; any other value binds
	 * nothing beyond the padding.
	 */
	public View createPadQuoteView(int position, View convertView,
			ViewGroup parent) {
		FiveColumnHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_padquote_listview_items"), null);
			holder = new FiveColumnHolder();

			holder.codeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_time_text"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text3"));
			holder.volumeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text5"));

			convertView.setTag(holder);
		} else {
			holder = (FiveColumnHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			// Padding is cleared only when the list reaches the length of AppUtil.tableColumns[0].
			if (items.size() >= AppUtil.tableColumns[0].length) {
				convertView.setPadding(0, 0, 0, 0);
			}// end if

			if (item.rowKind == "0") {
				holder.codeText.setText(item.firstText);
				holder.codeText.setTextSize(item.textSize);
				holder.codeText.setTextColor(item.firstColor);
				holder.codeText.setWidth(item.firstWidth);
				
				holder.priceText.setText(item.thirdText);
				holder.priceText.setTextSize(item.textSize);
				holder.priceText.setTextColor(item.thirdColor);
				holder.priceText.setWidth(item.thirdWidth);
				holder.priceText.setGravity(Gravity.LEFT);

				holder.volumeText.setText(item.fifthText);
				holder.volumeText.setTextSize(item.textSize);
				holder.volumeText.setTextColor(item.fifthColor);
				holder.volumeText.setWidth(item.fifthWidth);

				// The split background is placed by list length: when items.size() equals the
				// length of AppUtil.tableColumns[0], rows whose first text matches either of two
				// fixed labels get tzt_quotesplit; when it equals the length of
				// AppUtil.tableColumns[4], a pair with a different second label is used. Other
				// lengths add no split.
				if (items.size() == AppUtil.tableColumns[0].length
						&& item.firstText != null) {
					if (item.firstText.equals("卖一") || item.firstText.equals("买五")) {
						convertView.setBackgroundResource(AppUtil
								.getDrawableId(convertView.getContext(),
										"tzt_quotesplit"));
					}// end if
				} else if (items.size() == AppUtil.tableColumns[4].length
						&& item.firstText != null) {
					if (item.firstText.equals("卖一") || item.firstText.equals("买十")) {
						convertView.setBackgroundResource(AppUtil
								.getDrawableId(convertView.getContext(),
										"tzt_quotesplit"));
					}// end if
				}// end if
			} else if (item.rowKind == "1") {
				holder.codeText.setText(item.firstText);
				holder.codeText.setTextSize(item.textSize);
				holder.codeText.setTextColor(item.firstColor);
				holder.codeText.setWidth(item.firstWidth);
				
				// Rows of kind "1" keep the middle column's width but show no text, and its colour
				// is left unchanged.
				holder.priceText.setText("");
				holder.priceText.setTextSize(item.textSize);
				holder.priceText.setWidth(item.thirdWidth);

				holder.volumeText.setText(item.fifthText);
				holder.volumeText.setTextSize(item.textSize);
				holder.volumeText.setTextColor(item.fifthColor);
				holder.volumeText.setWidth(item.fifthWidth);
			}// end if
		}
		return convertView;
	}// end method createPadQuoteView

	/**
	 * Builds the two-column row for listType 1025; a positive rowHeight sets the first column's
	 * height, which the row follows.
	 */
	public View createFinanceView(int position, View convertView,
			ViewGroup parent) {
		TitleHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_finance_listview_items"), null);
			holder = new TitleHolder();

			holder.titleText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_text"));
			holder.subtitleText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_text2"));

			convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			if (item.rowHeight > 0) {
				holder.titleText.setHeight(item.rowHeight);
			}// end if

			holder.titleText.setText(item.firstText);
			holder.titleText.setTextSize(item.textSize);
			holder.titleText.setTextColor(item.firstColor);
			holder.titleText.setWidth(item.firstWidth);

			holder.subtitleText.setText(item.secondText);
			holder.subtitleText.setTextSize(item.textSize);
			holder.subtitleText.setTextColor(item.secondColor);
			holder.subtitleText.setWidth(item.secondWidth);
		}
		return convertView;
	}// end method createFinanceView

	/**
	 * Builds the five-column row for listType 1014. Only the first column's height follows
	 * rowHeight; the last three columns all use item.firstColor, while the first two keep the
	 * layout's colours and sizes.
	 */
	public View createKeyIndexView(int position, View convertView,
			ViewGroup parent) {
		FiveColumnHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_keyindex_listview_items"), null);
			holder = new FiveColumnHolder();

			holder.codeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_stockname_text"));
			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_stockcode_text"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_nowprice_text"));
			holder.rateText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_upprice_text"));
			holder.volumeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_upranger_text"));

			convertView.setTag(holder);
		} else {
			holder = (FiveColumnHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			if (item.rowHeight > 0) {
				holder.codeText.setHeight(item.rowHeight);
			}// end if

			holder.codeText.setText(item.firstText);

			holder.nameText.setText(item.secondText);

			holder.priceText.setText(item.thirdText);
			holder.priceText.setTextColor(item.firstColor);

			holder.rateText.setText(item.fourthText);
			holder.rateText.setTextColor(item.firstColor);

			holder.volumeText.setText(item.fifthText);
			holder.volumeText.setTextColor(item.firstColor);
		}
		return convertView;
	}// end method createKeyIndexView

	/**
	 * Builds the row for listType 2008 from the five-column phone layout, using four centred
	 * columns and hiding the fifth.
	 */
	public View createPhoneQuoteCompactView(int position, View convertView,
			ViewGroup parent) {
		FiveColumnHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_phonequote_listview_items"),
					null);
			holder = new FiveColumnHolder();

			holder.codeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_time_text"));
			holder.nameText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_price_text2"));
			holder.priceText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text3"));
			holder.rateText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text4"));
			holder.volumeText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_volume_text5"));

			convertView.setTag(holder);
		} else {
			holder = (FiveColumnHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			if (item.rowHeight > 0) {
				holder.codeText.setHeight(item.rowHeight);
			}// end if

			holder.codeText.setText(item.firstText);
			holder.codeText.setTextSize(item.textSize);
			holder.codeText.setTextColor(item.firstColor);
			holder.codeText.setWidth(item.firstWidth);
			holder.codeText.setGravity(Gravity.CENTER);

			holder.nameText.setText(item.secondText);
			holder.nameText.setTextSize(item.textSize);
			holder.nameText.setTextColor(item.secondColor);
			holder.nameText.setWidth(item.secondWidth);
			holder.nameText.setGravity(Gravity.CENTER);

			holder.priceText.setText(item.thirdText);
			holder.priceText.setTextSize(item.textSize);
			holder.priceText.setTextColor(item.thirdColor);
			holder.priceText.setWidth(item.thirdWidth);
			holder.priceText.setGravity(Gravity.CENTER);

			holder.rateText.setText(item.fourthText);
			holder.rateText.setTextSize(item.textSize);
			holder.rateText.setTextColor(item.fourthColor);
			holder.rateText.setWidth(item.fourthWidth);
			holder.rateText.setGravity(Gravity.CENTER);

			holder.volumeText.setVisibility(View.GONE);

			// Same sign rule as in createUserStockView: opaque colours are negative ints and are
			// not applied.
			if (item.backgroundColor >= 0) {
				convertView.setBackgroundColor(item.backgroundColor);
			}// end if
		}
		return convertView;
	}// end method createPhoneQuoteCompactView

	/**
	 * Builds the two-column row for listTypes 2115, 4024 and 4042. With AppState.config.padding
	 * 1602 the two cells get fixed dark backgrounds and fixed text colours; otherwise the item's
	 * first and second colours are used.
	 */
	public View createFinanceCompactView(int position, View convertView,
			ViewGroup parent) {
		TitleHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_finance_listview_items"), null);
			holder = new TitleHolder();

			holder.titleText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_text"));
			holder.subtitleText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_text2"));

			convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			if (item.rowHeight > 0) {
				holder.titleText.setHeight(item.rowHeight);
			}// end if

			holder.titleText.setText(item.firstText);
			holder.titleText.setTextSize(item.textSize);
			holder.titleText.setTextColor(item.firstColor);
			holder.titleText.setWidth(item.firstWidth);

			holder.subtitleText.setText(item.secondText);
			holder.subtitleText.setTextSize(item.textSize);
			holder.subtitleText.setTextColor(item.secondColor);
			holder.subtitleText.setWidth(item.secondWidth);
			holder.subtitleText.setGravity(Gravity.LEFT);

			// color1 and color2 start as the item's colours and are applied after the layout
			// changes below, replacing the colours set a few lines above.
			int color1 = item.firstColor;
			int color2 = item.secondColor;
			if (AppState.config.padding == 1602) {
				holder.titleText.setBackgroundColor(Color.rgb(0x2a, 0x2a, 0x2a));
				holder.subtitleText.setBackgroundColor(Color
						.rgb(0x30, 0x30, 0x30));

				color1 = Color.rgb(0x7b, 0x7b, 0x7b);
				color2 = Color.rgb(0xff, 0xff, 0xff);
			}// end if

			// One params instance is shared by both columns, each with weight 1 and centred.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.gravity = Gravity.CENTER;
			holder.titleText.setLayoutParams(params);
			holder.subtitleText.setLayoutParams(params);

			holder.subtitleText.setMinHeight(config.dpToPx(40));
			holder.titleText.setGravity(Gravity.CENTER_VERTICAL);
			holder.subtitleText
					.setGravity(Gravity.CENTER_VERTICAL);
			convertView.setPadding(0, 0, 0, 0);

			holder.titleText.setTextColor(color1);
			holder.subtitleText.setTextColor(color2);
			holder.titleText.setPadding(config.dpToPx(10), 0, 0, 0);
			holder.subtitleText.setPadding(config.dpToPx(10), 0, 0, 0);

			convertView.setBackgroundColor(item.backgroundColor);
		}
		return convertView;
	}// end method createFinanceCompactView

	/**
	 * Builds the default row for any listType not listed in getView: an optional icon, a text and
	 * an optional arrow. After binding, the root is cast to LinearLayout and set to
	 * FOCUS_BLOCK_DESCENDANTS and unfocusable, so its children cannot take focus from the list's
	 * own row clicks; the cast requires the layout's root to be a LinearLayout.
	 */
	public View createCommonMenuView(int position, View convertView,
			ViewGroup parent) {
		StockItemHolderB holder;
		View view;

		if (convertView == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_commonhqmenu_listview_items"), null);
			holder = new StockItemHolderB(this);
			holder.iconView = (ImageView) view.findViewById(AppUtil.getViewId(
					AppState.activity, "tzt_icon"));
			holder.nameText = (TextView) view.findViewById(AppUtil.getViewId(
					AppState.activity, "tzt_text"));
			ImageView img = (ImageView) view.findViewById(AppUtil.getViewId(
					AppState.activity, "tzt_arrow"));
			// The arrow view is optional in the layout; when it is absent the holder's changeIcon
			// stays null and the arrow step below is skipped.
			if (img != null) {
				holder.changeIcon = img;
			}
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (StockItemHolderB) convertView.getTag();
		}

		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			// rowHeight and indent are applied even when they are zero, unlike the builders
			// that check for a positive value.
			view.setMinimumHeight(item.rowHeight);
			view.setPadding(item.indent, 0, 0, 0);
			// A positive backgroundId takes precedence over backgroundColor.
			if (item.backgroundId > 0) {
				view.setBackgroundResource(item.backgroundId);
			} else {
				view.setBackgroundColor(item.backgroundColor);
			}// end if

			// The icon is shown or hidden on every bind, so a recycled row does not keep the
			// previous item's icon.
			if (item.iconId > 0) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(item.iconId);
			} else {
				holder.iconView.setVisibility(View.GONE);
			}// end if

			holder.nameText.setText(item.text);
			holder.nameText.setTextSize(item.textSize);
			holder.nameText.setTextColor(item.textColor);
			holder.nameText.setWidth(item.width);

			// A zero arrowId keeps whatever arrow image the view already shows.
			if (holder.changeIcon != null && item.arrowId > 0) {
				holder.changeIcon.setImageResource(item.arrowId);
			}
		}

		((LinearLayout) view)
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		((LinearLayout) view).setFocusable(false);
		((LinearLayout) view).setFocusableInTouchMode(false);

		return view;
	}// end method createCommonMenuView

	/**
	 * Builds a single-text row, used directly by several listTypes and as the fallback of
	 * flag-based choices for others. The text goes through formatTitle, so a ■ marker is handled,
	 * and it may wrap across lines.
	 */
	public View createTechSettingView(int position, View convertView,
			ViewGroup parent) {
		SingleTextHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_techsetting_listview_items"),
					null);
			holder = new SingleTextHolder();
			holder.textView = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_text"));
			convertView.setTag(holder);
		} else {
			holder = (SingleTextHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			// Height rule: a positive rowHeight becomes the text view's exact layout height;
			// otherwise its minimum height is set to AppState's getTextSize() in pixels. When the
			// view has no layout params, neither is applied.
			ViewGroup.LayoutParams layout = holder.textView.getLayoutParams();
			if (layout != null) {				
				if (item.rowHeight > 0) {
					layout.height = item.rowHeight;
					holder.textView.setLayoutParams(layout);
				} else {
					holder.textView.setMinHeight(AppState
							.getInstance().getTextSize());
				}//end if
			}// end if
			holder.textView.setText(formatTitle(item.text));
			holder.textView.setTextSize(item.textSize);
			holder.textView.setTextColor(item.textColor);
			holder.textView.setSingleLine(false);
			
			convertView.setBackgroundColor(item.backgroundColor);
			holder.textView.setGravity(Gravity.LEFT | Gravity.CENTER);
		}
		return convertView;
	}// end method createTechSettingView

	/**
	 * Builds the row for listType 1150 with an icon, a name, an intro and a select icon. Like
	 * createGreenSoftView it inflates a fresh row on each call and fills the icon from
	 * drawableCache or from a new loader, here loading from item.text.
	 */
	public View createInfoMenuView(int position, View convertView,
			ViewGroup parent) {
		Drawable loadDrawable = null;
		convertView = inflater.inflate(AppUtil.getLayoutId(
				inflater.getContext(), "tzt_infocentermenu_listitem_items"),
				null);
		StockItemHolderA holder = new StockItemHolderA(this);
		holder.iconView = (ImageView) convertView.findViewById(AppUtil
				.getViewId(AppState.activity, "tzt_infocentermenu_icon"));
		holder.nameText = (TextView) convertView.findViewById(AppUtil
				.getViewId(AppState.activity, "tzt_infocentermenu_name"));
		holder.priceText = (TextView) convertView.findViewById(AppUtil
				.getViewId(AppState.activity, "tzt_infocentermenu_intro"));
		holder.changeIcon = (ImageView) convertView.findViewById(AppUtil
				.getViewId(AppState.activity, "tzt_infocentermenu_select"));
		convertView.setTag(holder);

		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));
			if (this.drawableCache[position] == null) {
				this.imageLoader = new AsyncImageLoader();

				loadDrawable = this.imageLoader.loadDrawable(item.text,
						holder.iconView, new ImageLoadedListenerA(this,
								position));
			}// end if
			if (this.drawableCache[position] != null) {
				holder.iconView.setImageDrawable(this.drawableCache[position]);
			} else if (loadDrawable != null) {
				holder.iconView.setImageDrawable(loadDrawable);
			}// end if
			holder.iconView.setVisibility(View.VISIBLE);

			holder.nameText.setText(item.subText);
			holder.nameText.setTextSize(item.textSize);
			holder.nameText.setTextColor(item.textColor);
			holder.nameText.setWidth(item.subTextWidth);

			holder.priceText.setText(item.extraText);
			holder.priceText.setTextSize(item.subTextSize);
			holder.priceText.setWidth(item.subTextWidth);

			// Only a positive iconResId gets its own background and an ItemMoreClickListener
			// holding the item and position; otherwise tzt_blank is used. Since the row is fresh
			// on each call, a row without the listener cannot inherit one.
			if (item.iconResId > 0) {
				holder.changeIcon.setBackgroundResource(item.iconResId);
				holder.changeIcon
						.setOnClickListener(new ItemMoreClickListener(this,
								item, position));
			} else {
				holder.changeIcon.setBackgroundResource(AppUtil.getDrawableId(
						convertView.getContext(), "tzt_blank"));
			}// end if
			convertView.setBackgroundColor(item.backgroundColor);
		}// end if
		return convertView;
	}// end method createInfoMenuView

	/**
	 * Builds the headline row used by 1151, 1154, 1155 and, depending on flags, several other
	 * listTypes: an optional icon, a title shortened to fit, and an optional second line from
	 * subText.
	 */
	public View createInfoInfoView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_infocenterinfo_listview_items"),
					null);
			holder = new ViewHolder();
			holder.primaryText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_infocenterinfo_title"));
			holder.secondaryText = (TextView) convertView
					.findViewById(AppUtil.getViewId(AppState.activity,
							"tzt_infocenterinfo_time"));
			holder.icon = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_infocentermenu_download"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			// A positive iconResId shows that image; only when it equals the tzt_delbox_up
			// drawable is an ItemTradeClickListener attached.
			if (item.iconResId > 0) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(item.iconResId);
				if (item.iconResId == AppUtil.getDrawableId(convertView.getContext(),
						"tzt_delbox_up")) {
					holder.icon
							.setOnClickListener(new ItemTradeClickListener(
									this, item, position));
				}//end if
			} else {
				holder.icon.setVisibility(View.GONE);
			}// end if

			String title = item.text;
			// 显示省略字符
			CanvasPainter cp = new CanvasPainter();
			cp.swapTextSize(AppState.getInstance().dpToPx(item.textSize));
			// The title is cut one character at a time until its measured width fits max, which is
			// twice item.textWidth less 170dp, measured at item.textSize converted to pixels; then
			// "..." is added. Example: textWidth 300 with 170dp at 2x density gives 600 - 340 =
			// 260 pixels. The dots are added after the fit, so the final text can be wider than
			// max.
			int max = item.textWidth*2 - AppState.getInstance().dpToPx(170);
			boolean bj = false;
			while (cp.getTextWidth(title) > max) {
				title = title.substring(0, title.length() - 1);
				bj = true;
			}
			if(bj) {
				title += "...";
			}//end if
			holder.primaryText.setText(formatTitle(title));
			holder.primaryText.setTextSize(item.textSize);
			holder.primaryText.setWidth(item.textWidth);
			holder.primaryText.setTextColor(item.textColor);

			// An empty subText hides the second line; otherwise it is shown with that text.
			if (AppUtil.isEmpty(item.subText)) {
				holder.secondaryText.setVisibility(View.GONE);
			} else {
				holder.secondaryText.setText(item.subText);
				holder.secondaryText.setVisibility(View.VISIBLE);
			}// end if

			convertView.setBackgroundColor(item.backgroundColor);
		}// end if
		return convertView;
	}// end method createInfoInfoView

	/**
	 * Builds the centred single-text row for listTypes 1538 and 1539. rowHeight is applied to both
	 * the view height and its layout params even when zero, and a positive iconRes becomes the
	 * text view's background.
	 */
	public View createTechSettingCompactView(int position, View convertView,
			ViewGroup parent) {
		SingleTextHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_techsetting_listview_items"),
					null);
			holder = new SingleTextHolder();
			holder.textView = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_text"));
			convertView.setTag(holder);
		} else {
			holder = (SingleTextHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			// Only positive colours are applied, so opaque colours, which are negative as ints,
			// and zero are both skipped.
			if (item.backgroundColor > 0) {
				convertView.setBackgroundColor(item.backgroundColor);
			}// end if
			holder.textView.setHeight(item.rowHeight);
			ViewGroup.LayoutParams x = holder.textView.getLayoutParams();
			if (x != null) {
				x.height = item.rowHeight;
				holder.textView.setLayoutParams(x);
			}// end if

			if (item.iconRes > 0) {
				holder.textView.setBackgroundResource(item.iconRes);
			}//end if

			holder.textView.setText(item.firstText);
			holder.textView.setTextSize(item.textSize);
			holder.textView.setTextColor(item.firstColor);
			holder.textView.setGravity(Gravity.CENTER);
		}
		return convertView;
	}// end method createTechSettingCompactView

	/**
	 * Builds the expandable top-level row for the listTypes in getView's first group. Items with a
	 * children list get their tree rebuilt by fillTreeRows on every bind, and item.expanded
	 * decides the arrow image and whether the child container shows.
	 */
	public View createGridItemView(int position, View convertView,
			ViewGroup parent) {
		LinearRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_gridlistitem"), null);
			holder = new LinearRowHolder();
			holder.iconView = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_gridlistitem_img"));
			holder.titleText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_gridlistitem_name"));
			holder.arrowIcon = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_gridlistitem_jiantou"));
			holder.container = (LinearLayout) convertView.findViewById(AppUtil
					.getViewId(AppState.activity,
							"tzt_gridlistitem_childlayout"));
			convertView.setTag(holder);
		} else {
			holder = (LinearRowHolder) convertView.getTag();
		}
		if (position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			// Icon choice: a positive iconId wins; otherwise the icon is hidden when
			// AppState.isGridFunction(listType) is true or padding is 1500, 1501, 1502 or 3100,
			// and the tzt_icon drawable is used in all other cases.
			if (item.iconId > 0) {
				holder.iconView.setImageResource(item.iconId);
				holder.iconView.setVisibility(View.VISIBLE);
			} else if (AppState.isGridFunction(listType)) {
				holder.iconView.setVisibility(View.GONE);
			} else if (AppState.config.padding == 1500
					|| AppState.config.padding == 1501
					|| AppState.config.padding == 1502
					|| AppState.config.padding == 3100) {
				holder.iconView.setVisibility(View.GONE);
			} else {
				holder.iconView.setImageResource(AppUtil.getDrawableId(
						AppState.activity, "tzt_icon"));
				holder.iconView.setVisibility(View.VISIBLE);
			}// end if

			String title = item.title;
			
			holder.titleText.setText(title);
			holder.titleText.setTextSize(config.pageIndex);

			// A non-empty children list replaces the container's rows; an empty one leaves them as
			// they were, since fillTreeRows returns early on empty lists.
			if (item.children != null) {
				fillTreeRows(holder.container, item.children);
				if (item.expanded) // 展开
				{
					holder.arrowIcon.setImageResource(AppUtil.getDrawableId(
							AppState.activity, "tzt_gridlistitem_arrow_down"));
					holder.container.setVisibility(View.VISIBLE);
				} else {
					holder.arrowIcon.setImageResource(AppUtil.getDrawableId(
							AppState.activity, "tzt_gridlistitem_arrow"));
					holder.container.setVisibility(View.GONE);
				}// end if

			} else {
				// Without a children list the item is forced collapsed and the container emptied,
				// so a recycled row drops the child rows of its previous item.
				item.expanded = false;
				holder.arrowIcon.setImageResource(AppUtil.getDrawableId(
						AppState.activity, "tzt_gridlistitem_arrow"));
				holder.container.removeAllViews();
				holder.container.setVisibility(View.GONE);
			}// end if

			int brandCode = AppState.config.padding;
		}
		return convertView;
	}// end method createGridItemView

	/**
	 * Builds the landscape row for listTypes 1107 and 10063. primaryText may be absent from the
	 * layout and is null-checked, while the other two views are expected to be present. Both the
	 * icon and the whole row get click listeners carrying the item and position.
	 */
	public View createQueryStockView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_phone_querystock_list_items"),
					null);
			holder = new ViewHolder();

			holder.primaryText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querystock_list_col1"));
			holder.secondaryText = (TextView) convertView
					.findViewById(AppUtil.getViewId(AppState.activity,
							"tzt_querystock_list_col2"));
			holder.icon = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querystock_list_col3"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position >= 0 && position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			if (item.rowHeight > 0) {
				convertView.setMinimumHeight(item.rowHeight);
			}// end if

			if (holder.primaryText != null) {
				holder.primaryText.setText(item.fourthText);
				holder.primaryText.setTextColor(AppUtil.rowBackgroundColor);
				holder.primaryText.setTextSize(
					config.hqFont - 2);
			}// end if
			// This "code name" text is replaced further down when iconRes is 0.
			holder.secondaryText.setText(item.code + " " + item.name);
			holder.secondaryText.setTextSize(config.pageIndex);
			holder.secondaryText.setTextColor(AppUtil.textColor);
			// The position is stored as the icon's tag and rewritten on each bind.
			holder.icon.setTag(Integer.valueOf(position));

			// iconRes picks one of three cases: positive shows the icon and first column, with
			// "code name" left-aligned; zero hides both and shows only the name, centred, at
			// item.textSize; negative hides both but keeps "code name" left-aligned.
			if (item.iconRes > 0) {
				if (holder.primaryText != null) {
					holder.primaryText.setVisibility(View.VISIBLE);
				}//end if
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(item.iconRes);
			} else {
				holder.icon.setVisibility(View.GONE);
				if (holder.primaryText != null) {
					holder.primaryText.setVisibility(View.GONE);
				}// end if
			}// end if
			
			if (item.iconRes == 0) {
				holder.secondaryText.setTextSize(item.textSize);
				holder.secondaryText.setText(item.name);
				holder.secondaryText.setGravity(Gravity.CENTER);
			} else {
				holder.secondaryText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}// end if

			holder.icon.setOnClickListener(new ItemAction1ClickListener(this,
					item, position));

			convertView.setBackgroundColor(item.backgroundColor);

			convertView.setOnClickListener(new ItemAction2ClickListener(this,
					item, position));
		}
		return convertView;
	}// end method createQueryStockView

	/**
	 * Builds the portrait row for listTypes 1107 and 10063: code and name columns plus an optional
	 * icon. The background depends on AppState.config.padding, the landscape state and the row's
	 * place in the list.
	 */
	public View createQueryStockPlainView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppUtil.getLayoutId(
					inflater.getContext(), "tzt_phone_querystock_list_items"),
					null);
			holder = new ViewHolder();

			holder.primaryText = (TextView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querystock_list_col1"));
			holder.secondaryText = (TextView) convertView
					.findViewById(AppUtil.getViewId(AppState.activity,
							"tzt_querystock_list_col2"));
			holder.icon = (ImageView) convertView.findViewById(AppUtil
					.getViewId(AppState.activity, "tzt_querystock_list_col3"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position >= 0 && position < items.size()) {
			ListItem item = (ListItem) (items.get(position));

			if (item.rowHeight > 0) {
				convertView.setMinimumHeight(item.rowHeight);
			}// end if

			holder.primaryText.setText(item.code);
			holder.primaryText.setTextSize(config.pageIndex);
			holder.primaryText.setTextColor(AppUtil.textColor);

			holder.secondaryText.setText(item.name);
			holder.secondaryText.setTextSize(config.pageIndex);
			holder.secondaryText.setTextColor(AppUtil.textColor);

			holder.icon.setTag(Integer.valueOf(position));
			
			if (item.iconRes > 0) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(item.iconRes);
			} else {
				holder.icon.setVisibility(View.GONE);
			}// end if

			holder.icon.setOnClickListener(new ItemAction3ClickListener(this,
					item, position));

			// For padding 1602, 1502, 3100, 3400 or 3500 the code column is hidden and appended to
			// the name in brackets: name "Name" with code "X1" reads "Name(X1)". This reads the
			// texts set above, so it must stay after those setText calls. For listType 10063 the
			// icon is made INVISIBLE, which keeps its space.
			if (AppState.config.padding == 1602
					|| AppState.config.padding == 1502
					|| AppState.config.padding == 3100
					|| AppState.config.padding == 3400
					|| AppState.config.padding == 3500) {
				convertView
						.setBackgroundResource(AppUtil.getDrawableId(
								AppState.activity, "tzt_searchstocktablegroupcellheader"));			
				holder.primaryText.setVisibility(View.GONE);
				holder.secondaryText.setText(holder.secondaryText.getText() + "("
						+ holder.primaryText.getText() + ")");
				holder.secondaryText.setTextColor(item.firstColor);
				
				if (listType == 10063) {
					holder.icon.setVisibility(View.INVISIBLE);
				}//end if
			} else if (AppState.isLandscapeKind()) {
				convertView.setBackgroundColor(item.backgroundColor);
			} else {
				// Grouped-cell backgrounds by position: a single row gets the one-line cell;
				// otherwise the first row gets the header, the last the footer and the rest the
				// centre. With 3 items: 0 header, 1 centre, 2 footer.
				if (this.items.size() == 1) {
					convertView.setBackgroundResource(AppUtil.getDrawableId(
							AppState.activity, "tzt_tablegroupcelloneline"));
				} else if (position == 0) {
					convertView.setBackgroundResource(AppUtil.getDrawableId(
							AppState.activity, "tzt_tablegroupcellheader"));
				} else if (position == (items.size() - 1)) {
					convertView.setBackgroundResource(AppUtil.getDrawableId(
							AppState.activity, "tzt_tablegroupcellfooter"));
				} else {
					convertView.setBackgroundResource(AppUtil.getDrawableId(
							AppState.activity, "tzt_tablegroupcellcenter"));
				}// end if
			}// end if

			convertView.setOnClickListener(new ItemAction4ClickListener(this,
					item, position));
		}
		return convertView;
	}// end method createQueryStockPlainView

	/**
	 * Zero rows when the list is null.
	 */
	@Override
	public int getCount() {
		return (this.items != null) ? this.items.size() : 0;
	}// end method getCount

	/**
	 * With a null list this returns Integer 0 rather than null; with a list, an out-of-range
	 * position throws as the list itself does.
	 */
	@Override
	public Object getItem(int position) {
		return (this.items != null) ? this.items.get(position) : Integer
				.valueOf(0);
	}// end method getItem

	/**
	 * The position doubles as the id, so ids shift whenever insertStock or removeStock moves rows.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}// end method getItemId

	/**
	 * Picks the row builder by listType; a few types also consult AppState.config or
	 * RequestHandler.mode. Types not listed fall through to createCommonMenuView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		switch (listType) {
		case 1000:
		case 1006:
		case 1061:
		case 1062:
		case 1115:
		case 1287:
		case 1288:
		case 1289:
		case 1290:
		case 1291:
		case 1292:
		case 1293:
		case 1900:
		case 1905:
		case 1906:
		case 1907:
		case 2101:
		case 2102:
		case 2129:
		case 2134:
		case 2500:
		case 2536:
		case 2600:
		case 2601:
		case 2620:
		case 2650:
		case 2672:
		case 3011:
		case 3515:
		case 4000:
		case 4019:
		case 4045:
		case 4046:
		case 4047:
		case 4048:
		case 4072:
		case 4073:
		case 4089:
		case 4101:
		case 4120:
		case 4133:
		case 4140:
		case 4151:
		case 4251:
		case 4263:
		case 4354:
		case 4379:
		case 4451:
		case 4611:
		case 4631:
		case 4651:
		case 4671:
		case 4692:
		case 4700:
		case 4791:
		case 4811:
		case 4812:
		case 20001:
			// These types all go to createGridItemView and its expandable children.
			view = this.createGridItemView(position, convertView, parent);
			break;
		case 1002:
		case 1251:
			// useAltLayout picks the five-column phone row over the three-column pad row.
			if (AppState.config.useAltLayout) {
				view = this
						.createPhoneQuoteView(position, convertView, parent);
			} else {
				view = this.createPadQuoteView(position, convertView, parent);
			}// end if
			break;
		case 1012:
		case 1218:
			// RequestHandler.mode 0 picks the headline row; any other value picks the single-text
			// row.
			if (RequestHandler.mode == 0) {
				view = this.createInfoInfoView(position, convertView, parent);
			} else {
				view = this.createTechSettingView(position, convertView,
						parent);
			}// end if
			break;
		case 1013:
		case 1021:
		case 1210:
		case 1214:
		case 1215:
		case 1216:
		case 1217:
		case 1219:
		case 1528:
		case 1903:
			view = this.createTechSettingView(position, convertView, parent);
			break;
		case 1014:
			view = this.createKeyIndexView(position, convertView, parent);
			break;
		case 1016:
			view = this.createDetailView(position, convertView, parent);
			break;
		case 1020:
		case 1249:
			view = this.createDetailSimpleView(position, convertView, parent);
			break;
		case 1022:
		case 1511:
		case 1529:
		case 1530:
		case 1537:
		case 1542:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1554:
		case 1555:
		case 1556:
		case 1557:
		case 1558:
		case 1559:
		case 1560:
		case 1561:
		case 1562:
		case 1563:
		case 1944:
			// useGridLayout picks the headline row; otherwise the single-text row.
			if (AppState.config.useGridLayout) {
				view = this.createInfoInfoView(position, convertView, parent);
			} else {
				view = this.createTechSettingView(position, convertView,
						parent);
			}// end if
			break;
		case 1024:
			view = this
					.createDetailWeightedView(position, convertView, parent);
			break;
		case 1025:
			view = this.createFinanceView(position, convertView, parent);
			break;
		case 1068:
			view = this.createDgscView(position, convertView, parent);
			break;
		case 1107:
		case 10063:
			// Landscape gets the row with the combined code-and-name text; otherwise the
			// grouped-cell row.
			if (AppState.isLandscapeKind()) {
				view = this.createQueryStockView(position, convertView, parent);
			} else {
				view = this.createQueryStockPlainView(position, convertView,
						parent);
			}// end if
			break;
		case 1150:
			view = this.createInfoMenuView(position, convertView, parent);
			break;
		case 1151:
		case 1154:
		case 1155:
			view = this.createInfoInfoView(position, convertView, parent);
			break;
		case 1284:
			view = this.createQueryView(position, convertView, parent);
			break;
		case 1285:
		case 1286:
			view = this.createGreenSoftView(position, convertView, parent);
			break;
		case 1505:
		case 1953:
		case 1954:
		case 1956:
		case 1957:
		case 1959:
			view = this.createStockView(position, convertView, parent);
			break;
		case 1516:
			view = this.createSelfStockView(position, convertView, parent);
			break;
		case 1518:
		case 2118:
			// For these two types AppState.config.padding chooses among four self-stock row
			// styles; values in none of the lists get createUserStockView.
			if (AppState.config.padding == 3600) {
				view = this.createMultiUserStockView(position, convertView,
						parent);
			} else if (AppState.config.padding == 1300
					|| AppState.config.padding == 3300
					|| AppState.config.padding == 2500
					|| AppState.config.padding == 1202) {
				view = this.createDelUserStockView(position, convertView,
						parent);
			} else if (AppState.config.padding == 2000
					|| AppState.config.padding == 2400
					|| AppState.config.padding == 3400
					|| AppState.config.padding == 3500
					|| AppState.config.padding == 2103) {
				view = this.createMoveUserStockView(position, convertView,
						parent);
			} else {
				view = this.createUserStockView(position, convertView, parent);
			}
			break;
		case 1538:
		case 1539:
			view = this
					.createTechSettingCompactView(position, convertView, parent);
			break;
		case 1965:
			view = this
					.createPeriodValidityView(position, convertView, parent);
			break;
		case 2008:
			view = this.createPhoneQuoteCompactView(position, convertView,
					parent);
			break;
		case 2115:
		case 4024:
		case 4042:
			view = this.createFinanceCompactView(position, convertView, parent);
			break;
		case 50524:
			view = this.createHtsccftView(position, convertView, parent);
			break;
		default:
			view = this.createCommonMenuView(position, convertView, parent);
			break;
		}// end switch
		return view;
	}// end method getView

}// end class
