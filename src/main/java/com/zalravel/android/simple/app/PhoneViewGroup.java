/*
 * Hosts one page at a time below a title header. onPageItemClick asks the dispatcher for the page,
 * keeps the page being left on the back history when asked, wraps tall forms and grid panels in a
 * MyScrollView, and hands the result to onViewAdded. onMeasure and onLayout size every child
 * through areaOf, so the header fills topRect and the current page fills its own pageRect, or else
 * contentRect. layoutRects sets those areas and then opens the start page.
 */
package com.zalravel.android.simple.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.ui.CapitalFlowView;
import com.zalravel.android.simple.ui.GridPanelView;
import com.zalravel.android.simple.ui.HeaderView;

/**
 * The phone's root view group: one page at a time, laid out in the content area. Pages come from
 * the dispatcher (PageStack), which keeps the history for going back.
 */
public class PhoneViewGroup extends ViewGroupBase {

	public PhoneViewGroup(Context context) {
		super(context);
		addHeader(context);
	}

	public PhoneViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeader(context);
	}

	// The title line in the top area, where the forms set their titles (FormBase.setTitleText).
	private void addHeader(Context context) {
		header = headerView = new HeaderView(context);
		header.setTag("-1"); // every child carries a tag (findChildByTag); the title line is no form
		addView(header);
	}

	// The page's title (AppState.updateTitleBar) in the title line.
	@Override
	public void onTitleChanged(String title) {
		((HeaderView) headerView).setTitle(title);
	}

	// A page shown (opened, or gone back to) starts with its own title, none if it has none (the title bar's reset on a page change, StockTitleBar.onEnabled); a title it sends then replaces it.
	@Override
	public void onViewAdded(View view, String key) {
		super.onViewAdded(view, key);
		SessionState info = getPageInfo(view);
		// A page without session info clears the title rather than keeping the previous page's
		// title.
		onTitleChanged(info == null ? "" : info.title);
	}

	/**
	 * Lays out the areas, then opens the form given as action.
	 */
	@Override
	public void layoutRects(Bounds rect, int action) {
		super.layoutRects(rect, action);
		// the pages take the bottom bar's height below the content area (FormPageLayout.applyToolbarOffset)
		if (AppState.config.compact && !AppState.getInstance().debugMode)
			contentRect.bottom = bottomRect.top;
		// The start form opens only after the areas exist, so it is created for the final content
		// area and not the fallback one.
		onPageItemClick(null, null, action, "", false, false);
	}

	/**
	 * Opens page command: the current page is pushed on the history (when it is to be returned to) and the new one shown.
	 */
	@Override
	public void onPageItemClick(SessionState info, View view, int command, String actionUrl, boolean returnBack,
			boolean animate) {
		// Before layoutRects has set contentRect, the page is created for the group's whole
		// current size.
		Bounds area = contentRect != null ? contentRect : new Bounds(0, 0, getWidth(), getHeight());
		View page = dispatcher.createPage(AppState.activity, this, command, area, false, true);
		// No page, or the page already shown, changes nothing: no history entry and no second
		// onViewAdded.
		if (page == null || page == currentView) {
			return;
		}
		// returnBack false: the page left is not kept for the back key (1194's menu hands over to its list so)
		if (returnBack && currentView != null && currentView.getTag() != null) {
			// The history entry is keyed by the leaving page's tag text.
			dispatcher.addPage(currentView, page, currentView.getTag().toString(), false, true);
		}
		// a form taller than its area, that leaves the scrolling to its host (useScroll), is shown in a MyScrollView (PageStack.closePage shows it again)
		if (page instanceof FormPageLayout && ((FormPageLayout) page).useScroll && tallerThanPage((FormPageLayout) page)) {
			page = new MyScrollView(getContext(), this, page);
		} else if (page instanceof GridPanelView && !(page instanceof CapitalFlowView)) {
			// the ten-level quote (not the capital flow pages 1996-1999, drawn to their area) sizes its content (StockQuoteForm.initModels) to scroll in a MyScrollView host (getScrollOffsetY)
			page = ((GridPanelView) page).hostView = new MyScrollView(getContext(), this, page);
		}
		onViewAdded(page, String.valueOf(command));
	}

	// A form shown whole that has grown taller than its area (reloadPage after its rows were rebuilt, 1283's indicator with three parameters) moves into a MyScrollView, as one opened taller.
	public void onPageResized(FormPageLayout page) {
		// Only the current, unwrapped form moves. It is removed and currentView is cleared first,
		// so that onViewAdded adds the host as a new current view; the form is made visible again
		// before it goes into the host.
		if (page == currentView && page.useScroll && tallerThanPage(page)) {
			removeView(page);
			page.setVisibility(VISIBLE);
			currentView = null;
			onViewAdded(new MyScrollView(getContext(), this, page), String.valueOf(page.getTag()));
		}
	}

	// Whether the form's rows (a page of rows, as FormPageLayout lays them), at their own heights, need more than the form's area (one laid out already).
	private static boolean tallerThanPage(FormPageLayout page) {
		// A form with no page height yet, or one laid out horizontally, is never wrapped.
		if (page.getPageHeight() <= 0 || page.getOrientation() != FormPageLayout.VERTICAL)
			return false;
		// The form is measured at its page width exactly and with unbounded height, so the
		// measured height is what all its rows need; e.g. rows needing 900 px in a 700 px page
		// give true.
		page.measure(MeasureSpec.makeMeasureSpec(page.pageRect.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return page.getMeasuredHeight() > page.getPageHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The group takes exactly the size it is offered, and each child is measured exactly to
		// its area, so no child can ask for another size.
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Bounds area = areaOf(child, width, height);
			child.measure(MeasureSpec.makeMeasureSpec(area.getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(area.getHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Gone children are skipped here but are still measured in onMeasure.
			if (child.getVisibility() == GONE) {
				continue;
			}
			Bounds area = areaOf(child, right - left, bottom - top);
			child.layout(area.left, area.top, area.left + area.getWidth(), area.top + area.getHeight());
		}
	}

	// The current page fills its own area (else the content area), the title line the top area; any other child the whole group.
	private Bounds areaOf(View child, int width, int height) {
		if (child == header) {
			// Before topRect is set, the header gets an empty area.
			return topRect != null ? topRect : new Bounds(0, 0, 0, 0);
		}
		// A page given as a form uses its own pageRect, which may differ from contentRect.
		if (child == currentView && child instanceof FormPageLayout && ((FormPageLayout) child).pageRect != null) {
			return ((FormPageLayout) child).pageRect; // the area the page took (its title and toolbar rows)
		}
		if (child == currentView && contentRect != null) {
			return contentRect;
		}
		return new Bounds(0, 0, width, height);
	}
}
