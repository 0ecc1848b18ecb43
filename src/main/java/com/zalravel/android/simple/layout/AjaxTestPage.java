/*
 * Shows a one-field form for entering an Ajax URL and sends it as a request. The input is
 * prefilled with the local web server base URL plus the path kept in app.inputAjaxUrl. On confirm
 * (action 1104) the full URL is saved as the PARAM_HTTPServer parameter. The part after the prefix
 * goes back into app state so the next build prefills it, and request 1608 is sent. The
 * constructor runs initPage, which only sets and shows the title; refresh rebuilds every view from
 * scratch.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.base.tztEditText;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.web.LocalWebServer;

public class AjaxTestPage extends FormPageLayout {
  EditText urlInput;
  /**
   * Computed once per page; its length decides how much of a confirmed URL is kept as the path.
   */
  String urlPrefix =  LocalWebServer.getBaseUrl() + "/";

  public AjaxTestPage(Activity activity, View parentView, int formId, Bounds bounds) {
    super(activity, parentView, bounds, formId, false);
    pageConfig.pageType = formId;
    this.initPage();
  }

  public void loadTestTitle() {
    setTitleText(pageConfig.title, "", "");
  }

  public void onUrlConfirm() {
    pageConfig.url = this.urlInput.getText().toString();
    AppUtil.setParam("PARAM_HTTPServer", pageConfig.url);
    // Cuts off as many leading characters as the prefix has, without checking that they match it.
    // With prefix "base/" (5 characters) and input "base/t.htm", inputAjaxUrl becomes "t.htm". A
    // URL no longer than the prefix leaves the stored path as it was.
    if (pageConfig.url.length() > this.urlPrefix.length()) {
      app.inputAjaxUrl = pageConfig.url
              .substring(
                      this.urlPrefix.length(), pageConfig.url.length());
    }
    sendRequest(1608, pageConfig.url, true);
  }

  @Override
  public void handleAction(TextCell cell) {
    // Here the cell's textSize carries the action code; 1105 cancels and any other code goes to
    // the base form.
    switch (cell.textSize) {
      default:
        super.handleAction(cell);
        break;
      case 1104:
        onUrlConfirm();
        break;
      case 1105:
        onCancel();
    }
  }

  @Override
  public void initPage() {
    pageConfig.title = "测试Ajax";
    loadTestTitle();
  }

  @Override
  public void refresh(boolean force) {
    buildLayout();
    safeReset();
  }

  @Override
  public void buildLayout() {
    // Clearing first keeps repeated refreshes from stacking copies of the form.
    this.removeAllViews();

    TextView titleView = createTitleView("测试Ajax");

    LinearLayout formLayout = createGroupLayout(
            AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1
    );

    formLayout.setOrientation(LinearLayout.VERTICAL);

    TextView ajaxLabel = createLabel("Ajax网址", -1, app.rowHeight, -1, 0);

    urlInput = createInput("请输入网址", -1, -2);
    urlInput.setText(urlPrefix + app.inputAjaxUrl);

    formLayout.addView(ajaxLabel);
    formLayout.addView(urlInput);

    // The title view is created either way but added only when the app config shows titles.
    if (AppState.config.showTitle) {
      this.addView(titleView);
    }

    this.addView(formLayout);
    this.loadButtons();
  }

	// The names this page calls the form's steps by, handed on.

	/** A row of the form. */
	public LinearLayout createGroupLayout(int background, int orientation) {
		return createRowLayout(background, orientation);
	}

	/** An input field. */
	public tztEditText createInput(String hint, int width, int height) {
		return createEditText(hint, width, height);
	}

	/** The page's type, title and the URL it tests; and the app state, under the name this page uses. */
	final PageConfig pageConfig = new PageConfig();
	AppState app = appContext;

	static class PageConfig {
		int pageType;
		String title = "";
		String url = "";
	}

	/**
	 * The three strings go to showMessage unchanged; loadTestTitle passes the page title with two
	 * empty strings.
	 */
	public void setTitleText(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}
}
