/*
 * Binds an activity's container, view group and keyboard view and drives the first layout of a
 * form. start launches LayoutThread, which waits for the container to be measured, sets bounds and
 * posts to the handler. LayoutHandler then lays out the view group for formId and clears
 * layoutThread. The constructor maps launch codes to form ids first, and activity results and
 * release are passed on to the view group.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.LinearLayout;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.tool.TztKeyBoardView;

public class MainLayoutController
{
  /**
   * Null until LayoutThread measures the container; once it is set, start does nothing.
   */
  Bounds bounds;
  AppState appState = AppState.getInstance();
  LayoutThread layoutThread;
  LinearLayout container;
  public int formId;
  public Handler handler = new LayoutHandler(this);
  /**
   * Cleared by LayoutHandler when it starts InitTask after the first layout.
   */
  public boolean firstRun = true;
  private String title;
  public ViewGroupBase viewGroup;
  /** The view group under the name the landscape activity uses. */
  public ViewGroupBase rootView;

	private int pendingCount = 0;

	private void saveFormState()
	{
		// Outside the restricted kind, and for every form except 2049, the config's default page
		// becomes the saved page.
		if ((!AppState.isRestrictedKind()) && (this.formId != 2049))
			AppUtil.savedPage = AppState.config.defaultPage;
		if (this.appState.debugMode)
		{
		}
	}

  private MainLayoutController(Activity activity, int launchFormId)
  {
    this.formId = launchFormId;
    AppState.activity = activity;
    // legacy 3000x launch codes are mapped to their form ids
    switch (this.formId)
    {
    default:
      return;
    case 30001:
      this.formId = 1002;
      return;
    case 30002:
      this.formId = 1003;
      return;
    case 30003:
      this.formId = 1004;
      return;
    case 30004:
      this.formId = 1604;
      return;
    case 30005:
      this.formId = 1605;
      return;
    case 30007:
    }
    // Reached only for 30007, the one case without its own return.
    this.formId = 1607;
  }

  public MainLayoutController(Activity activity, int containerId, int viewGroupId, int keyboardViewId, int launchFormId)
  {
    this(activity, launchFormId);
    // findViewById returns null for an id it does not find, and a view of the wrong type fails the
    // cast. The view group must exist, because the next lines set its fields.
    this.container = ((LinearLayout)activity.findViewById(containerId));
    this.viewGroup = ((ViewGroupBase)activity.findViewById(viewGroupId));
    this.rootView = this.viewGroup;
    this.viewGroup.keyboardView = ((TztKeyBoardView)activity.findViewById(keyboardViewId));
    // Without a keyboard view, AppState's popups are turned off.
    if (this.viewGroup.keyboardView == null)
      AppState.getInstance().popupEnabled = false;
  }

  public void forwardActivityResult(int requestCode, int resultCode, Intent data)
  {
    this.viewGroup.onActivityResultCode(requestCode, resultCode, data);
  }

  public void release()
  {
    this.viewGroup.onClear();
  }

  public void start()
  {
    // Does nothing when either view is missing or bounds are already set, so calls after a
    // completed layout are ignored.
    if ((this.container == null) || (this.viewGroup == null) || (this.bounds != null))
      return;
    if (this.title != null)
      FormBase.stockCode = this.title;
    saveFormState();
    // A new polling thread is created for each start; LayoutHandler nulls the field once layout is
    // done.
    this.layoutThread = new LayoutThread(this);
    this.layoutThread.start();
  }
}
