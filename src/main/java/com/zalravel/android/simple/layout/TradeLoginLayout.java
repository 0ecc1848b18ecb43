/*
 * Builds and drives a trade login form in steps chosen by loginStep. refresh first lets
 * appContext.tryOpenForm take over the page. Otherwise it marks the page as waiting; step 0 then
 * builds the form and calls safeReset, while step 1 sends a LinkRequest addressed to this page.
 * buildLayout stacks an account row, a trade password row, an optional communication password row
 * and the login/back buttons. It also adds a hidden progress row when titles are hidden.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.tool.tztSpinner;

public class TradeLoginLayout extends TradeLoginView 
{
	protected int selectedIndex = -1;
	public TradeLoginLayout(Activity activity, View hostView, int pageCode, Bounds pageRect) 
	{
		super(activity, hostView, pageCode, pageRect);
		// Creates the listener that buildLayout attaches to the login button.
		loginClickListener = new LoginClickListener(this);
	}
	
	@Override
	public void updateTitle()
	{
		// The fixed login title is set and shown only when titles are shown.
		if (AppState.config.showTitle){
			formInfo.title = "交易登录";
			showLoginTitle();
		}
	}
	
	/** The page's request, as the base login view sends its own: this form's steps. */
	@Override
	public void sendRequest(boolean isLocal)
	{
		refresh(isLocal);
	}

	@Override
	public void refresh(boolean isLocal)
	{
		
		// If tryOpenForm handles the page, nothing else runs and waitingForResult is left
		// unchanged.
		if (appContext.tryOpenForm(formInfo.pageCode, isLocal, appContext.unwrapGroup(hostView))){
			return;
		}
		
		// waitingForResult is set before the step switch, so it is also true after step 0 and for
		// any loginStep other than 0 or 1, none of which sends a request.
		waitingForResult = true;
		
		LinkRequest request = null;
		switch (loginStep){
		case 0:
			buildLayout();
			safeReset();
			break;
		case 1:
			request = new LinkRequest(100, 1, this, 0);
			break;
		}
		if (request==null){
			return;
		}
		
		// The request is marked local or not from the caller's flag before onSendDone.
		request.isLocal = isLocal;
		request.onSendDone();
	}
	@Override
	public void buildLayout()
	{
		// Clears earlier scroll and content containers before the rows are rebuilt.
		scrollView = null;	
		contentLayout = null;

		useScroll = true;
		
		// With titles hidden, a divider becomes the footer and a hidden progress row is added at
		// the end.
		if(AppState.config.showTitle == false){
			footerBar = createDivider(); 
		}
		
		// Account Name section
		accountLayout = createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), LinearLayout.VERTICAL);
		{
			// The account row shows the name of the last trade address.
			accountText = createCellText(AppState.lastJyAddress.name, -1, appContext.pageIndex, -1, 8);
			accountText.setTextColor(AppUtil.textColor);
			accountText.setGravity(Gravity.CENTER_VERTICAL);
			accountLayout.addView(this.accountText);
		}
		passwordLayout = createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		{
			tradePwdInput = createEditText("请输入交易密码", -1, -2);
			tradePwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.passwordLayout.addView(this.tradePwdInput);
		}
		topBar = createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellfooter"), 2);
		{
			// Paddings 2700 and 2702 use a different login label; the button is 80dp wide.
			leftButton = createButton((AppState.config.padding == 2700 || AppState.config.padding == 2702)?"立即登录":"登录", appContext.dpToPx(80), 0);
			leftButton.setTextColor(AppUtil.highlightColor);
			leftButton.setOnClickListener(this.loginClickListener);

			// Only paddings 2100 and 2101 add a row in which a spinner chooses between
			// communication password and dynamic code, beside a password field passed through
			// setDigitFilter(true, ...); styleType 2 gives that row a transparent background.
			if (AppState.config.padding == 2100 || AppState.config.padding == 2101)
			{
				commPwdLayout = createRowLayout(AppState.config.styleType == 2 ? Color.TRANSPARENT : AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
				{	
					tztSpinner spinModel = createSpinner("");
					{
						spinModel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						adapter.add("通讯密码");
						adapter.add("动态口令");
						spinModel.setAdapter(adapter);
						spinModel.setSelection(0);
						spinModel.setOnItemSelectedListener(new LoginModeSelectListener(this));
					}
					commPwdInput = createEditText("请输入通讯密码", -1, -2);
					{
						commPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						setDigitFilter(true, this.commPwdInput);
					}
					
					this.commPwdLayout.addView(spinModel);
					this.commPwdLayout.addView(this.commPwdInput);
				}
				
			}
			
			rightButton = createButton("返回", appContext.dpToPx(80), appContext.dpToPx(40));
			rightButton.setTextColor(AppUtil.highlightColor);
			
			rightButton.setOnClickListener(closeClickListener);

			topBar.addView(leftButton);
			topBar.addView(rightButton);
			
		}
		
		addView(accountLayout);
		addView(passwordLayout);
		// The extra row is added when it exists; rows go top to bottom as account, password,
		// communication password, then buttons.
		if(this.commPwdLayout != null )
		{
			addView(this.commPwdLayout);
		}
		addView(topBar);
		if(AppState.config.showTitle == false)
		{
			bottomBar = createRowLayout(-1, LinearLayout.HORIZONTAL);
			{
				ProgressBar pgBar1 = new ProgressBar(getContext());
				pgBar1.setMinimumWidth(appContext.unwrapGroup(hostView).itemSize);
				pgBar1.setMinimumHeight(appContext.unwrapGroup(hostView).itemSize);
				bottomBar.addView(pgBar1);
				addView(bottomBar);
				
				// The progress row starts hidden; its spinner is sized to the host group's
				// itemSize.
				bottomBar.setVisibility(View.GONE);
			}
		}
	}
}
