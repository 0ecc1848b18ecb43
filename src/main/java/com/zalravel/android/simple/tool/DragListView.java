/*
 * Turns a ListView into a list whose rows can be reordered by dragging on page types 1518, 2118
 * and 50524; on most other pages a tap toggles a row's selection or passes the row to the host
 * page. On a drag page, a press to the right of a row's move icon is caught in
 * onInterceptTouchEvent. That press snapshots the row as a bitmap, and startDrag floats the image
 * in its own window. onTouchEvent then moves the image with moveDragView, and on release calls
 * stopDrag and finishDrag, which moves the adapter item from pressPosition to hoverPosition.
 * setHandler must be called before any drag, because moveDragView and finishDrag post message
 * codes 1 or 2 to that handler. On other pages onTouchEvent only updates the downY, isMoving and
 * hasMovedFar flags.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.SelfStockView;

public class DragListView extends ListView implements AdapterView.OnItemClickListener {
	/**
	 * Twice the app text size. onTouchEvent compares a vertical pull against it to set isMoving.
	 */
	public final int moveThreshold = AppState.getInstance().getTextSize() * 2;
	protected boolean isAtBottom = false;
	private Handler handler = null;
	/**
	 * Cached from getBottom() on the first intercepted event of a drag page; 0 means not cached
	 * yet. A pointer below it sends handler message 1 instead of 2.
	 */
	private int listBottom = 0;
	private int pressPosition;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	private ImageView dragImage;
	/**
	 * Distance from the touched row's top to the finger, so the floating image keeps the same grip
	 * point while it moves.
	 */
	private int touchOffsetY;
	/**
	 * Screen-to-list vertical offset, taken from rawY minus y at press time.
	 */
	private int rawOffsetY;
	/**
	 * Autoscroll zones: above upperBound or below lowerBound, moveDragView nudges the list by 8
	 * px.
	 */
	private int upperBound;
	private int lowerBound;
	private int touchSlop;
	public FormPageLayout host;
	public boolean autoScrollToEnd;

	public int downY = 0;
	public int initialY = 0;
	public int iconLeft = 0;
	public boolean isMoving;
	public int hoverPosition;
	public boolean hasMovedFar;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initListeners();
		setOnItemClickListener(this);
	}

	public DragListView(Context context, FormPageLayout pageView) {
		super(context);
		host = pageView;
		setLayoutParams(new LinearLayout.LayoutParams(host.getPageWidth(), host.getPageHeight()));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// custom divider
		setDividerHeight(1);
		
		initListeners();
		setOnItemClickListener(this);
	}

	public DragListView(Context context, FormPageLayout pageView, boolean useDarkBackground) {
		super(context);
		host = pageView;
		// custom divider
		if (useDarkBackground) {
			setDivider(getContext().getResources()
					.getDrawable(AppUtil.getDrawableId(getContext(), "tzt_listview_divider")));
			setDividerHeight(1);
		}else{
			setDivider(getContext().getResources()
					.getDrawable(AppUtil.getDrawableId(getContext(), "tzt_listview_divider_white")));
			setDividerHeight(1);
		}
		
		
		setLayoutParams(new LinearLayout.LayoutParams(host.getPageWidth(), host.getPageHeight()));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initListeners();
		setOnItemClickListener(this);
	}

	/**
	 * y is in list coordinates. Example: with the row top at 100, a press at y=130 and rawY=330
	 * gives touchOffsetY=30 and rawOffsetY=200; moving to y=180 then places the window at
	 * 180-30+200=350.
	 */
	private void moveDragView(int y) {
		if (dragImage != null) {
			dragParams.alpha = 0.8f;
			dragParams.y = y - touchOffsetY + rawOffsetY;
			windowManager.updateViewLayout(dragImage, dragParams);
		}

		// x=0 is enough because rows span the full width. When the pointer is over a divider or
		// past the rows, the last valid hoverPosition is kept.
		int position = pointToPosition(0, y);
		if (position != INVALID_POSITION) {
			hoverPosition = position;
		}

		int offsetY = 0;
		if (y < upperBound) {
			offsetY = 8;
		} else if (y > lowerBound) {
			offsetY = -8;
		}

		if (y > listBottom) {
			Message msg = handler.obtainMessage(1);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(2);
			handler.sendMessage(msg);
		}

		// A positive offset shifts the hovered row down by 8 px, revealing earlier rows; a
		// negative one reveals later rows. The hovered row must be on screen for getChildAt to
		// find it.
		if (offsetY != 0) {
			setSelectionFromTop(hoverPosition, offsetY + getChildAt(hoverPosition - getFirstVisiblePosition()).getTop());
		}
	}

	public void initListeners() {
		setOnScrollListener(new DragScrollListener(this));
		setOnItemSelectedListener(new DragSelectionListener(this));
	}

	/**
	 * Above the first visible row the target becomes 0, and below the last visible row it becomes
	 * the last index. The item is removed before it is inserted, so with A B C D E, pressPosition
	 * 1 and hoverPosition 3, the list becomes A C D B E. Message 2 is posted whatever the outcome.
	 */
	public void finishDrag(int y) {
		int position = pointToPosition(0, y);
		if (position != INVALID_POSITION) {
			hoverPosition = position;
		}

		int top = getChildAt(0).getTop();
		int bottom = getChildAt(getChildCount() - 1).getBottom();
		if (y < top) {
			hoverPosition = 0;
		} else if (y > bottom) {
			hoverPosition = getAdapter().getCount() - 1;
			if (y > listBottom) {
				isAtBottom = true;
			}
		}

		if (hoverPosition >= 0 && hoverPosition < getAdapter().getCount()) {
			StockListAdapter adapter = (StockListAdapter) getAdapter();
			ListItem item = (ListItem) adapter.getItem(pressPosition);
			adapter.removeStock(item, pressPosition);
			adapter.insertStock(item, hoverPosition);
			isAtBottom = false;
		}

		Message msg = handler.obtainMessage(2);
		handler.sendMessage(msg);
	}

	/**
	 * Stores the decimal string of state in both value and command, then hands the item to the
	 * host.
	 */
	public void updateItemValue(int offset, int state) {
		StockListAdapter adapter = (StockListAdapter) getAdapter();
		ListItem item = (ListItem) adapter.getItem(offset);
		item.value = item.command = state + "";
		host.onItemAction(item);
	}

	/**
	 * Calls stopDrag first, so at most one floating image exists at a time.
	 */
	public void startDrag(Bitmap bitmap, int y) {
		stopDrag();

		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP;
		dragParams.x = 0;
		dragParams.y = y - touchOffsetY + rawOffsetY;
		dragParams.width = host.getPageWidth();
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window is not focusable and not touchable, so touches keep reaching the list
		// underneath.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;

		try {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageBitmap(bitmap);

			imageView.setBackgroundColor(Color.GRAY);
			if (AppState.config.padding == 1602) {
				imageView.setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
			}

			windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(imageView, dragParams);
			dragImage = imageView;
		} catch (Exception e) {
			Logger.log("error", Logger.formatException(e));
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void stopDrag() {
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
			// Resetting iconLeft also turns off the left-of-icon cancel check until the next
			// press.
			iconLeft = 0;
		}
	}

	public void callItemAction() {
		StockListAdapter adapter = (StockListAdapter) getAdapter();
		ListItem item = (ListItem) adapter.getItem(pressPosition);
		host.onItemAction(item);
	}

	/**
	 * host must be a SelfStockView, or the cast fails.
	 */
	public void callItemPrimary() {
		StockListAdapter adapter = (StockListAdapter) getAdapter();
		ListItem item = (ListItem) adapter.getItem(pressPosition);
		((SelfStockView) host).moveItemToTop(item, pressPosition);
	}

	public void callItemSecondary() {
		StockListAdapter adapter = (StockListAdapter) getAdapter();
		ListItem item = (ListItem) adapter.getItem(pressPosition);
		((SelfStockView) host).toggleItemSelected(item, pressPosition);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean value = false;

		// only these pages allow reordering rows by dragging
		if (host.formInfo.pageType == 1518 || host.formInfo.pageType == 2118 || host.formInfo.pageType == 50524) {
			// Cached once; later layout changes do not update it.
			if (listBottom == 0) {
				listBottom = getBottom();
			}

			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				int x = (int) ev.getX();
				int y = (int) ev.getY();

				pressPosition = hoverPosition = pointToPosition(x, y);
				if (hoverPosition == INVALID_POSITION) {
					value = super.onInterceptTouchEvent(ev);
				} else {
					ViewGroup view = (ViewGroup) getChildAt(hoverPosition - getFirstVisiblePosition());
					if (view == null) {
						value = super.onInterceptTouchEvent(ev);
					} else {
						// When a drag starts, super is not called here and false is returned.
						touchOffsetY = y - view.getTop();
						rawOffsetY = (int) (ev.getRawY() - y);

						View iconView = view.findViewById(AppUtil.getViewId(AppState.activity, "tzt_move_userstock_icon"));
						// The grab zone starts 20 px left of the move icon.
						iconLeft = iconView.getLeft() - 20;
						if (iconView != null && x > iconLeft) {
							// Example: height 900, press y=500, touchSlop 16 gives
							// upperBound=min(484,300)=300 and lowerBound=max(516,600)=600.
							// Autoscroll happens only in the outer thirds and never right at the
							// press point.
							upperBound = Math.min(y - touchSlop, getHeight() / 3);
							lowerBound = Math.max(y + touchSlop, getHeight() * 2 / 3);

							// The background is set before the drawing cache is copied, so the
							// floating copy shows this color.
							view.setDrawingCacheEnabled(true);

							view.setBackgroundColor(Color.GRAY);
							if (AppState.config.padding == 1602) {
								view.setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
							} else if (host != null && AppState.config.isOverrideCode(host.formInfo.pageType)) {
							} else {
								view.setBackgroundColor(Color.GRAY);
							}

							Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
							int bkColor = AppState.config.useDarkBackground ? AppUtil.selectedColor : 0xFF040E32;

							// The row keeps bkColor only when isOverrideCode is true. In the other
							// branches it is overwritten at once.
							view.setBackgroundColor(bkColor);
							if (AppState.config.padding == 1602) {
								view.setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
							} else if (host != null && AppState.config.isOverrideCode(host.formInfo.pageType)) {
							} else {
								view.setBackgroundColor(0xFF303030);
							}

							startDrag(bitmap, y);
						}
					}
				}
			} else {
				value = super.onInterceptTouchEvent(ev);
			}
		} else {
			value = super.onInterceptTouchEvent(ev);
		}

		return value;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Page type 1965 is excluded here even though it is not a drag page.
		if (host != null && host.formInfo.pageType != 1518 && host.formInfo.pageType != 2118 && host.formInfo.pageType != 1965 && host.formInfo.pageType != 50524) {
			if (getAdapter() instanceof StockListAdapter) {
				StockListAdapter adapter = (StockListAdapter) getAdapter();
				hoverPosition = position;
				if (hoverPosition >= 0 && hoverPosition < getAdapter().getCount()) {
					ListItem item = (ListItem) adapter.getItem(hoverPosition);
					// Selectable rows only toggle and return. Only non-selectable rows with a
					// non-empty code reach host.onItemAction.
					if (item != null && item.selectable) {
						item.selected = !item.selected;
						adapter.notifyDataSetChanged();
						if (item.selected) {
							int[] location = new int[2];
							view.getLocationInWindow(location);
							// Scrolls when the row sits within one average row height of the
							// bottom. Example: height 800 and 10 items give 80, so a row at window
							// y=730 (70 ≤ 80) scrolls by three row heights.
							if (getHeight() - location[1] <= getHeight() / getCount()) {
								smoothScrollBy(view.getHeight() * 3, 0);
								if (autoScrollToEnd) {
									setSelection(getCount());
								}
							}
						}
						return;
					}
				}

				adapter.notifyDataSetChanged();
				if (hoverPosition >= 0 && hoverPosition < getAdapter().getCount()) {
					ListItem item = (ListItem) adapter.getItem(hoverPosition);
					if (!AppUtil.isEmpty(item.code)) {
						if (host != null && host.hostView != null) {
							host.onItemAction(item);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;

		if (host.formInfo.pageType == 1518 || host.formInfo.pageType == 2118 || host.formInfo.pageType == 50524) {
			// Once stopDrag has run, dragImage is null and the remaining events of the gesture
			// pass straight to super.
			if (dragImage != null && hoverPosition != INVALID_POSITION) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int dragX = (int) ev.getX();
					int dragY = (int) ev.getY();

					// Moving left of the grab zone drops the drag without reordering anything.
					if (dragX < iconLeft) {
						stopDrag();
					} else {
						moveDragView(dragY);
					}
					break;

				case MotionEvent.ACTION_UP:
					dragY = (int) ev.getY();
					stopDrag();
					finishDrag(dragY);
					break;

				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					break;
				}
			}
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				int y = (int) ev.getY();
				downY = y;
				initialY = downY;
				isMoving = false;
				hasMovedFar = false;
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				int y = (int) ev.getY();
				// While the list can still scroll in the finger's direction, downY re-anchors on
				// every move. An offset can therefore only build up past moveThreshold when the
				// list is already at that end.
				int offsetY = y - downY;
				if (offsetY > 0) {
					int firstPos = getFirstVisiblePosition();
					if (firstPos > 0) {
						downY = y;
					}
				} else if (offsetY < 0) {
					int lastPos = getLastVisiblePosition();
					if (lastPos < getCount() - 1) {
						downY = y;
					}
				}
				isMoving = Math.abs(offsetY) > moveThreshold;
				// Total travel from the initial press, unaffected by re-anchoring.
				hasMovedFar = Math.abs(y - initialY) > 10;
			}
		}
		// Runs on every touch event, on every page, before delegating to ListView.
		setFocusable(true);
		setPressed(true);
		setItemsCanFocus(true);
		result = super.onTouchEvent(ev);
		return result;
	}
}
