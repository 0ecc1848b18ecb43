/*
 * Builds and immediately shows a modal alert entirely in code. The constructor creates a Dialog
 * with a resource style, then stacks a title bar, a message area and a row of buttons inside a
 * vertical panel. It calls show() before returning. Widths derive from the screen so the panel
 * spans four fifths of it, and the type argument decides which buttons are added and how wide each
 * one is. The context, dialog and id fields set here are inherited from TztDialog, as is
 * createButton, which receives both listeners for every button.
 */
package com.zalravel.cert.android.app;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.tzt.android.util.resource.ResourceHelper;
import com.zalravel.tzt.android.widget.CancelListener;
import com.zalravel.tzt.android.widget.ConfirmListener;
import com.zalravel.tzt.android.widget.TztDialog;

public class TztAlertDialog extends TztDialog {
	
	public TztAlertDialog(Context context, int style, String title,
			String text, int type, int selMode, ConfirmListener ok,
			CancelListener cancel) {
		
		this.context = context;
		dialog = new Dialog(context,
				ResourceHelper.getStyleId(context, "edit_AlertDialog_style"));
		// Touching outside the panel cancels the dialog.
		dialog.setCanceledOnTouchOutside(true);
		// The heading shown comes from this resource string, not from the title argument; style is
		// only stored in the inherited id field.
		title = ResourceHelper.getString(context, "tztkh_alertinfo");
		dialog.setTitle(title);
		
		this.id = style;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a 1080 px wide screen with density 3 gives totalWidth 864 and margin 30.
		int totalWidth = dm.widthPixels * 4 / 5;
		int margin = ( int ) ( 10 * dm.density );
		// 类型0显示两个按钮，其余类型一个
		int buttonCount = type == 0 ? 2 : 1;
		
		// Each button gets its share of totalWidth minus buttonCount * 2 margins. With the numbers
		// above, type 0 gives 864 / 2 - 2 * 30 * 2 = 312 px per button and other types give 864 -
		// 60 = 804 px. One params object is shared by every button in the row.
		LinearLayout.LayoutParams btnlayoutParams = new LinearLayout.LayoutParams(totalWidth / buttonCount - buttonCount * margin * 2 , LinearLayout.LayoutParams.WRAP_CONTENT);
		btnlayoutParams.bottomMargin = margin;
		btnlayoutParams.topMargin = margin;
		btnlayoutParams.leftMargin = margin;
		btnlayoutParams.rightMargin = margin;
		
		LinearLayout alert = new LinearLayout(context);
		alert.setLayoutParams(new ViewGroup.LayoutParams( totalWidth,
				LinearLayout.LayoutParams.FILL_PARENT));
		alert.setGravity(Gravity.CENTER);
		alert.setPadding(margin, 0, margin, 0);
		alert.setBackgroundColor(0xffd4d4d4);
		
		LinearLayout poptop = new LinearLayout(context);
		poptop.setLayoutParams(new ViewGroup.LayoutParams(totalWidth,
				LinearLayout.LayoutParams.FILL_PARENT));
		poptop.setGravity(Gravity.CENTER);
		poptop.setOrientation(LinearLayout.VERTICAL);
		poptop.setBackgroundColor(0xffcdcdcd);
		
		//      3.定义标题
		if (title != null && title.length() > 0) {
			LinearLayout titleLayout = new LinearLayout(context);
			LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(
					totalWidth,
					ResourceHelper.dipToPx(context, 50));
			// The one-dp bottom margin leaves a strip of the darker poptop background visible
			// between title and message.
			titleLP.bottomMargin = ( int )(1 * dm.density);
			titleLayout.setLayoutParams(titleLP);
			titleLayout.setPadding(margin, margin, margin, margin);
			titleLayout.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
			titleLayout.setBackgroundColor(0xffd4d4d4);
			TextView tv = new TextView(context);
			tv.setText(title);
			tv.setTextColor(0xFF000000);
			tv.setTextSize(22);
			tv.setSingleLine();
			titleLayout.addView(tv);
			poptop.addView(titleLayout);
		}

		// 4.设置文本框内容
		LinearLayout c = new LinearLayout(context);
		LinearLayout.LayoutParams textLayParams = new LinearLayout.LayoutParams(
				totalWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textLayParams.bottomMargin = ( int )(1 * dm.density);
		c.setLayoutParams(textLayParams);
		// The message area stays at least 50 dp tall for short text and grows with wrap_content
		// for longer text.
		c.setMinimumHeight(ResourceHelper.dipToPx(context, 50));
		c.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		c.setPadding(margin, margin , margin, margin);
		c.setBackgroundColor(0xffd4d4d4);
		TextView t = new TextView(context);
		t.setText(text);
		t.setTextColor(0xFF000000);
		t.setTextSize(18);
		c.addView(t);
		poptop.addView(c);

		// 5.设置按钮
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(totalWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setBackgroundColor(0xffd4d4d4);
		Button btn = null;

		// Type 0 adds a positive and a cancel button, 1 only a positive, 2 only a cancel, and 3
		// only a close button; any other type leaves the row empty. The two boolean flags are true
		// only for the positive button.
		switch (type) {
		case 0:
			// selMode picks the label of the positive button for type 0.
			if (selMode == 0) {
				btn = createButton(btnlayoutParams, ok, cancel, "\u786e\u5b9a",
						true, true);
			} else if (1 == selMode) {
				btn = createButton(btnlayoutParams, ok, cancel, "\u7ee7\u7eed\u5f00\u6237",
						true, true);
			}
			buttonLayout.addView(btn);
			buttonLayout.addView(createButton(btnlayoutParams, ok, cancel, "\u53d6\u6d88",
					false, false));
			break;
		case 1:
			buttonLayout.addView(createButton(btnlayoutParams, ok, cancel,
					"\u786e\u5b9a", true, true));
			break;
		case 2:
			buttonLayout.addView(createButton(btnlayoutParams, ok, cancel, "\u53d6\u6d88",
					false, false));
			break;
		case 3:
			buttonLayout.addView(createButton(btnlayoutParams, ok, cancel, "\u5173\u95ed",
					false, false));
			break;
		default:
			break;
		}

		poptop.addView(buttonLayout);

		alert.addView(poptop);
		
		// 7.显示对话框
		dialog.setContentView(alert);
		// Because show() runs inside the constructor, creating the object is enough to display the
		// dialog.
		dialog.show();
	}

}
