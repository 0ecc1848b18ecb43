/*
 * Shows an about and version page made of label and value rows, call and web rows, and optional
 * top and bottom images. The constructor runs initialize, which sets and shows the title, and only
 * afterwards picks the title and value colours from AppState.config.padding, so the rows that
 * refreshView later builds through buildViews pick up those colours. The final switch in
 * buildViews, on the same padding setting, chooses which rows are attached, in what order, and
 * what number the call button dials. The back key releases the page after its views are removed.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.BasePage;
import com.zalravel.android.simple.base.Bounds;

public class VersionInfoPage extends BasePage {

	/**
	 * Each view field is recreated on every buildViews call, and only the rows picked by the final
	 * switch there are attached to the page.
	 */
	private LinearLayout userInfoLayout = null;
	private LinearLayout companyNameLayout = null;
	private TextView mobileLabel = null;
	private TextView emailLabel = null;
	private TextView emailValue = null;
	private TextView msnLabel = null;
	private TextView msnValue = null;
	private TextView qqLabel = null;
	private TextView qqValue = null;
	private TextView addressLabel = null;
	private TextView addressValue = null;
	private TextView copyrightLabel = null;
	private TextView copyrightValue = null;
	private TextView supportLabel = null;
	private TextView supportValue = null;
	private Button phoneButton = null;
	private Button webButton = null;
	private ImageView phoneIcon = null;
	private ImageView netIcon = null;
	private LinearLayout companyNumLayout = null;
	private LinearLayout versionLayout = null;
	private LinearLayout phoneLayout = null;
	private LinearLayout webLayout = null;
	private LinearLayout headerLayout = null;
	private LinearLayout mobileLayout = null;
	private LinearLayout emailLayout = null;
	private LinearLayout msnLayout = null;
	private LinearLayout qqLayout = null;
	private LinearLayout addressLayout = null;
	private LinearLayout copyrightLayout = null;
	private LinearLayout supportLayout = null;
	private ImageView upImage = null;
	private ImageView downImage = null;

	private TextView userTitleView = null;
	private TextView userValueView = null;
	private TextView nameTitleView = null;
	private TextView nameValueView = null;
	private TextView numTitleView = null;
	private TextView numValueView = null;
	private TextView inNumTitleView = null;
	private TextView inNumValueView = null;
	private TextView serviceLabel = null;
	private TextView netLabel = null;
	private TextView thanksText = null;

	private TextView mobileValue = null;

	/**
	 * Number dialled by the call button. It stays empty until buildViews assigns it in the
	 * configurations that attach the call row, and the click listener reads it when tapped, not
	 * when the listener is set.
	 */
	String phoneNumber = "";
	/**
	 * Set in the constructor and used by buildViews only as a flag: -1 leaves the titles in the
	 * TextView default colour, while any other value tints them with AppUtil.highlightColor.
	 */
	private int titleColor = 0;
	/**
	 * Text colour of every value cell, including the contact rows. It is 0 until the constructor's
	 * switch runs, so views built before then would not get the chosen colour.
	 */
	private int valueColor = 0;

	public VersionInfoPage(Activity activity, View parentView, int pageID,
			Bounds rect) {
		// initialize runs here, before the colour switch below, so nothing it triggers can rely on
		// titleColor or valueColor yet.
		super(activity, parentView, rect, pageID, true);
		initialize();
		// Configurations 2500 and 3300 use highlightColor for both colours, which makes the titles
		// tinted. Every other configuration gets the -1 flag for titles, leaving them untinted,
		// and the fixed value colour -27136.
		switch (AppState.config.padding) {
		case 2500:
		case 3300:
			titleColor = AppUtil.highlightColor;
			valueColor = AppUtil.highlightColor;
			break;
		default:
			titleColor = -1;
			valueColor = -27136;
			break;
		}
	}

	public void loadVersionInfo() {
		// Passes the current formInfo.title and two empty strings to showMessage. initialize sets
		// that title immediately before calling this.
		showMessage(formInfo.title, "", "");
	}

	@Override
	public boolean handleKeyEvent(int KeyCode) {
		// Every key is reported as handled because true is returned. Only back does anything,
		// releasing the page.
		switch (KeyCode) {
		default:
			break;
		case KeyEvent.KEYCODE_BACK:
			release();
			break;
		}
		return true;
	}

	@Override
	public void initialize() {
		// Called from the constructor, so the title is set before the page is first shown.
		formInfo.title = "版本信息";
		loadVersionInfo();
	}

	@Override
	public void refreshView(boolean isNewSize) {
		// isNewSize is ignored: every refresh rebuilds all rows from scratch and then calls
		// refreshLayout.
		buildViews();
		refreshLayout();
	}

	@Override
	public boolean isKeyEnabled(int keyCode) {
		// Accepts every key code.
		return true;
	}

	@Override
	public void release() {
		// Removes the rows that buildViews attached before the base class releases the page.
		removeAllViews();
		super.release();
	}

	@Override
	public void buildViews() {
		// Clearing first matters because refreshView calls this on every refresh. Without it, each
		// call would append another full set of rows below the old ones.
		removeAllViews();
		// Each row follows one pattern: a page-wide horizontal LinearLayout with centred content,
		// a grouped-table background (the header, center or footer drawable), and a label of
		// weight 2 beside a right-aligned value of weight 3. Both widths are WRAP_CONTENT, so the
		// weights split only the space left after the text, in the ratio 2:3.
		headerLayout = new LinearLayout(getContext());
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		headerLayout.setGravity(Gravity.CENTER);
		headerLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"));
		// Rows are padded three cells horizontally, two on top and one below, giving an
		// 8-cell-wide inset for a padding of 4, for example.
		headerLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		thanksText = new TextView(getContext());
		// Alone in the header row, this view's weight lets it take all of the leftover width.
		thanksText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		thanksText.setTextSize(UiConstants.textSize);
		thanksText.setText("感谢您使用示例android软件！");
		headerLayout.addView(thanksText);
		mobileLayout = new LinearLayout(getContext());
		mobileLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mobileLayout.setGravity(Gravity.CENTER);
		mobileLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
		// The padding is in pixels: with padding 4, a row gets 12 left and right, 8 on top and 4
		// below.
		mobileLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		mobileLabel = new TextView(getContext());
		mobileLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		mobileLabel.setTextSize(UiConstants.textSize);
		mobileLabel.setText("手机号码");
		mobileValue = new TextView(getContext());
		mobileValue.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		mobileValue.setTextSize(UiConstants.textSize);
		mobileValue.setTextColor(valueColor);
		mobileValue.setGravity(Gravity.RIGHT);
		// The contact rows from here down to supportLayout hold fixed text and are attached only
		// in configuration 1002.
		mobileValue.setText("13800000000");
		mobileLayout.addView(mobileLabel);
		mobileLayout.addView(mobileValue);

		emailLayout = new LinearLayout(getContext());
		emailLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		emailLayout.setGravity(Gravity.CENTER);
		emailLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
		emailLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		emailLabel = new TextView(getContext());
		emailLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		emailLabel.setTextSize(UiConstants.textSize);
		emailLabel.setText("E-mail");
		emailValue = new TextView(getContext());
		emailValue.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		emailValue.setTextSize(UiConstants.textSize);
		emailValue.setTextColor(valueColor);
		emailValue.setGravity(Gravity.RIGHT);
		emailValue.setText("service@company.example");
		emailLayout.addView(emailLabel);
		emailLayout.addView(emailValue);

		msnLayout = new LinearLayout(getContext());
		msnLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		msnLayout.setGravity(Gravity.CENTER);
		msnLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
		msnLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		msnLabel = new TextView(getContext());
		msnLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		msnLabel.setTextSize(UiConstants.textSize);
		msnLabel.setText("MSN");
		msnValue = new TextView(getContext());
		msnValue.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		msnValue.setTextSize(UiConstants.textSize);
		msnValue.setTextColor(valueColor);
		msnValue.setGravity(Gravity.RIGHT);
		msnValue.setText("user@mail.example");
		msnLayout.addView(msnLabel);
		msnLayout.addView(msnValue);

		qqLayout = new LinearLayout(getContext());
		qqLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		qqLayout.setGravity(Gravity.CENTER);
		qqLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
		qqLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		qqLabel = new TextView(getContext());
		qqLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		qqLabel.setTextSize(UiConstants.textSize);
		qqLabel.setText("QQ");
		qqValue = new TextView(getContext());
		qqValue.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		qqValue.setTextSize(UiConstants.textSize);
		qqValue.setTextColor(valueColor);
		qqValue.setGravity(Gravity.RIGHT);
		qqValue.setText("100000000");
		qqLayout.addView(qqLabel);
		qqLayout.addView(qqValue);

		addressLayout = new LinearLayout(getContext());
		addressLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addressLayout.setGravity(Gravity.CENTER);
		addressLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
		addressLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		addressLabel = new TextView(getContext());
		addressLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		addressLabel.setTextSize(UiConstants.textSize);
		addressLabel.setText("地址");
		addressValue = new TextView(getContext());
		addressValue.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		addressValue.setTextSize(UiConstants.textSize);
		addressValue.setTextColor(valueColor);
		addressValue.setGravity(Gravity.RIGHT);
		addressValue.setText("示例市示例区示例路1号 邮编：000000");
		addressLayout.addView(addressLabel);
		addressLayout.addView(addressValue);

		copyrightLayout = new LinearLayout(getContext());
		copyrightLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		copyrightLayout.setGravity(Gravity.CENTER);
		copyrightLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
		copyrightLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		copyrightLabel = new TextView(getContext());
		copyrightLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		copyrightLabel.setTextSize(UiConstants.textSize);
		copyrightLabel.setText("版权所有");
		copyrightValue = new TextView(getContext());
		copyrightValue.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		copyrightValue.setTextSize(UiConstants.textSize);
		copyrightValue.setTextColor(valueColor);
		copyrightValue.setGravity(Gravity.RIGHT);
		copyrightValue.setText("示例科技有限公司");
		copyrightLayout.addView(copyrightLabel);
		copyrightLayout.addView(copyrightValue);

		supportLayout = new LinearLayout(getContext());
		supportLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		supportLayout.setGravity(Gravity.CENTER);
		// The footer background closes the contact group, and this is the last contact row that
		// configuration 1002 adds.
		supportLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellfooter"));
		supportLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		supportLabel = new TextView(getContext());
		supportLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		supportLabel.setTextSize(UiConstants.textSize);
		supportLabel.setText("技术支持");
		supportValue = new TextView(getContext());
		supportValue.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		supportValue.setTextSize(UiConstants.textSize);
		supportValue.setTextColor(valueColor);
		supportValue.setGravity(Gravity.RIGHT);
		supportValue.setText("示例信息技术有限公司 000-00000000");
		supportLayout.addView(supportLabel);
		supportLayout.addView(supportValue);

		// The two images are attached only in configurations 1600 and 1602, where they frame the
		// rest of the page above and below.
		upImage = new ImageView(getContext());
		upImage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		upImage.setImageResource(AppUtil.getDrawableId(getContext(), "tztinfoaboutup"));

		downImage = new ImageView(getContext());
		downImage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		downImage.setImageResource(AppUtil.getDrawableId(getContext(), "tztinfoaboutdown"));

		/**
		 * UserInfo
		 * */
		userInfoLayout = new LinearLayout(getContext());
		// The user, company-name, number and version rows take their text from string resources
		// found by name through AppUtil.getStringId. Every configuration except 1002 attaches all
		// four, and 1002 uses only the number and version rows.
		userInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		userInfoLayout.setGravity(Gravity.CENTER);
		userInfoLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"));
		userInfoLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		userTitleView = new TextView(getContext());
		userTitleView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		userTitleView.setTextSize(UiConstants.textSize);
		// Titles are tinted only when titleColor is not -1, which the constructor arranges for
		// configurations 2500 and 3300.
		if(titleColor != -1)
			userTitleView.setTextColor(AppUtil.highlightColor);
		userTitleView.setText(getResources().getString(
				AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_UserTitle")));
		userValueView = new TextView(getContext());
		userValueView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		userValueView.setTextSize(UiConstants.textSize);
		userValueView.setTextColor(valueColor);
		userValueView.setGravity(Gravity.RIGHT);
		userValueView.setText(getResources().getString(
				AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_User")));
		userInfoLayout.addView(userTitleView);
		userInfoLayout.addView(userValueView);

		companyNameLayout = new LinearLayout(getContext());
		companyNameLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		companyNameLayout.setGravity(Gravity.CENTER);
		companyNameLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
		companyNameLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		nameTitleView = new TextView(getContext());
		nameTitleView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		nameTitleView.setTextSize(UiConstants.textSize);
		if(titleColor != -1)
			nameTitleView.setTextColor(AppUtil.highlightColor);
		nameTitleView.setText(getResources().getString(
				AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_NameTitle")));
		nameValueView = new TextView(getContext());
		nameValueView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		nameValueView.setTextSize(UiConstants.textSize);
		nameValueView.setTextColor(valueColor);
		nameValueView.setGravity(Gravity.RIGHT);
		nameValueView.setText(getResources().getString(
				AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_Name")));
		companyNameLayout.addView(nameTitleView);
		companyNameLayout.addView(nameValueView);

		companyNumLayout = new LinearLayout(getContext());
		companyNumLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		companyNumLayout.setGravity(Gravity.CENTER);
		companyNumLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
		companyNumLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		numTitleView = new TextView(getContext());
		numTitleView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		numTitleView.setTextSize(UiConstants.textSize);
		if(titleColor != -1)
			numTitleView.setTextColor(AppUtil.highlightColor);
		numTitleView.setText(getResources().getString(
				AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_NameNumTitle")));
		numValueView = new TextView(getContext());
		numValueView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		numValueView.setTextSize(UiConstants.textSize);
		numValueView.setTextColor(valueColor);
		numValueView.setGravity(Gravity.RIGHT);
		// For the five listed configurations, the number comes from the tzt_Tztfrom.ini asset
		// under key sysver, with an empty string as the fallback argument. Every other
		// configuration shows UiConstants.softVersion.
		switch (AppState.config.padding) {
		case 2000:
		case 2001:
		case 1500:
		case 1502:
		case 3100:
			String str = AppState.readAssetText("tzt_Tztfrom.ini");
			numValueView.setText(UiConstants.getIniValue(str, "sysver", ""));
			break;
		default:
			numValueView.setText(UiConstants.softVersion);
			break;
		}
		companyNumLayout.addView(numTitleView);
		companyNumLayout.addView(numValueView);

		// IN VERSION
		versionLayout = new LinearLayout(getContext());
		versionLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		versionLayout.setGravity(Gravity.CENTER);
		// The footer background suits the case where this row ends the info group. Configuration
		// 1002 swaps it for the center drawable because contact rows follow it there.
		versionLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellfooter"));
		versionLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
		inNumTitleView = new TextView(getContext());
		inNumTitleView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		inNumTitleView.setTextSize(UiConstants.textSize);
		inNumTitleView.setGravity(Gravity.TOP);
		if(titleColor != -1)
			inNumTitleView.setTextColor(AppUtil.highlightColor);
		inNumTitleView.setText(getResources().getString(
				AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_InNameNumTitle")));
		inNumValueView = new TextView(getContext());
		inNumValueView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		inNumValueView.setTextSize(UiConstants.textSize);
		inNumValueView.setTextColor(valueColor);
		// Top gravity on both the title and the value keeps them aligned on their first line when
		// the value wraps.
		inNumValueView.setGravity(Gravity.RIGHT | Gravity.TOP);
		// version followed by the bracketed build date of the soft info
		String strSoftinfo = UiConstants.version
				+ "[20150418]002"
						.substring(
								0,
								"[20150418]002".indexOf("]") + 1);
		// strSoftinfo keeps the literal's first ten characters, because indexOf finds ']' at index
		// 9 and the +1 makes the bracket inclusive. The trailing 002 is dropped, and the result is
		// appended to UiConstants.version.
		inNumValueView.setText(strSoftinfo);
		versionLayout.addView(inNumTitleView);
		versionLayout.addView(inNumValueView);

		phoneLayout = new LinearLayout(getContext());
		phoneLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		phoneLayout.setGravity(Gravity.CENTER);
		// The call and web rows have no table background and use a fixed 20dp top gap, converted
		// to pixels, to stand apart from the table above.
		phoneLayout.setPadding(padding * 2, UiConstants.dipToPx(20), padding * 2, padding);
		phoneIcon = new ImageView(getContext());
		phoneIcon.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		phoneIcon.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_infoaboutphone"));
		serviceLabel = new TextView(getContext());
		// The fixed widths of 90dp for the label and 150dp for the button, both converted to
		// pixels, line the call and web rows up with each other.
		serviceLabel.setLayoutParams(new LinearLayout.LayoutParams(UiConstants
				.dipToPx(90), LinearLayout.LayoutParams.WRAP_CONTENT));
		serviceLabel.setTextSize(UiConstants.buttonTextSize);
		serviceLabel.setGravity(Gravity.CENTER);
		if(titleColor != -1)
			serviceLabel.setTextColor(AppUtil.highlightColor);
		serviceLabel.setText(getResources().getString(
				AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_KeFu")));

		phoneButton = new Button(getContext());
		phoneButton.setLayoutParams(new LinearLayout.LayoutParams(UiConstants
				.dipToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT));
		phoneButton.setTextSize(UiConstants.buttonTextSize);
		phoneButton.setGravity(Gravity.CENTER);
		// The button label is the tzt_CompanyInfo_Phone string, which the default, 1600 and 1602
		// cases also assign to phoneNumber, so the text shown matches the number dialled. Case
		// 1002 replaces both with one fixed number.
		phoneButton.setText(getResources().getString(
				AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_Phone")));
		// Only configurations 1600 and 1602 restyle the buttons with the tztloginbg drawable, and
		// the others keep the default button look.
		if (AppState.config.padding == 1600
				|| AppState.config.padding == 1602) {
			phoneButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tztloginbg"));
		}

		phoneButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				// ACTION_CALL places the call at once and, on Android, needs the CALL_PHONE
				// permission. Any exception from startActivity is caught and printed instead of
				// propagating out of the click.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber));
				try {
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		phoneLayout.addView(phoneIcon);
		phoneLayout.addView(serviceLabel);
		phoneLayout.addView(phoneButton);
		// WEB
		webLayout = new LinearLayout(getContext());
		webLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		webLayout.setGravity(Gravity.CENTER);
		webLayout.setPadding(padding * 2, UiConstants.dipToPx(20), padding * 2, padding);
		netIcon = new ImageView(getContext());
		netIcon.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		netIcon.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_infoaboutnet"));
		netLabel = new TextView(getContext());
		netLabel.setLayoutParams(new LinearLayout.LayoutParams(UiConstants
				.dipToPx(90), LinearLayout.LayoutParams.WRAP_CONTENT));
		netLabel.setTextSize(UiConstants.buttonTextSize);
		netLabel.setGravity(Gravity.CENTER);
		if(titleColor != -1)
			netLabel.setTextColor(AppUtil.highlightColor);
		netLabel.setText(getResources().getString(
				AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_PhoneNet")));

		webButton = new Button(getContext());
		webButton.setLayoutParams(new LinearLayout.LayoutParams(UiConstants
				.dipToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT));
		webButton.setTextSize(UiConstants.buttonTextSize);
		webButton.setGravity(Gravity.CENTER);
		if (AppState.config.padding == 1600
				|| AppState.config.padding == 1602) {
			webButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tztloginbg"));
		}
		webButton.setText(getResources().getString(
				AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_Href")));
		webButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Intent.ACTION_DEFAULT is the same action as ACTION_VIEW, and the address opened
				// is the same string resource shown as the button's label.
				Intent intent = new Intent(Intent.ACTION_DEFAULT, Uri
						.parse(getResources().getString(
								AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_Href"))));
				try {
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		webLayout.addView(netIcon);
		webLayout.addView(netLabel);
		webLayout.addView(webButton);

		// The configuration value picks which rows are attached and in what order. Rows built
		// above but not added here stay detached until the next rebuild replaces them.
		switch (AppState.config.padding) {
		// 1502 and 3200 attach only the four info rows, so neither button is shown and phoneNumber
		// is never assigned for them.
		case 1502:
			addView(userInfoLayout);
			addView(companyNameLayout);
			addView(companyNumLayout);
			addView(versionLayout);
			break;
		// 1002 shows the thank-you header, the number and version rows, every contact row, and a
		// call row whose label, button text and dialled number are replaced by fixed values. The
		// web row is left out.
		case 1002:
			addView(headerLayout);
			addView(companyNumLayout);
			versionLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
			// setBackgroundResource can replace a view's padding with the drawable's own, so the
			// row padding is set again right after the swap.
			versionLayout.setPadding(padding * 3, padding * 2, padding * 3, padding);
			addView(versionLayout);
			addView(mobileLayout);
			addView(emailLayout);
			addView(msnLayout);
			addView(qqLayout);
			addView(addressLayout);
			addView(copyrightLayout);
			addView(supportLayout);

			phoneButton.setText("000-00000000");
			serviceLabel.setText("电话号码");
			// phoneNumber must match the button text set just above, because the listener dials
			// this field and not the label.
			phoneNumber = "000-00000000";
			addView(phoneLayout);
			break;
		// 1600 and 1602 place the info rows, the call row and the web row between the top and
		// bottom images.
		case 1600:
		case 1602:
			addView(upImage);
			addView(userInfoLayout);
			addView(companyNameLayout);
			addView(companyNumLayout);
			addView(versionLayout);
			phoneNumber = getResources().getString(
					AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_Phone"));
			addView(phoneLayout);
			addView(webLayout);
			addView(downImage);
			break;
		case 3200:
			addView(userInfoLayout);
			addView(companyNameLayout);
			addView(companyNumLayout);
			addView(versionLayout);
			break;
		default:
			// Any other configuration attaches the four info rows, then the call row dialling the
			// tzt_CompanyInfo_Phone string, then the web row.
			addView(userInfoLayout);
			addView(companyNameLayout);
			addView(companyNumLayout);
			addView(versionLayout);
			phoneNumber = getResources().getString(
					AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_Phone"));
			addView(phoneLayout);
			addView(webLayout);
			break;
		}
	}
}
