/*
 * Builds the dialog's views in code: an optional title, an 18 sp message and a centred row of
 * equal-width buttons. All the work happens in the constructor, so making an instance shows it;
 * the protected no-argument constructor leaves every field null for subclasses.
 */
package com.zalravel.tzt.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with a yes and a no button (type 0), a yes button only (type 1) or a no button
 * only (type 2); it shows itself in its constructor. Each button closes the dialog and tells its
 * listener.
 */
public class TztDialog {
	protected Context context;
	protected Dialog dialog;
	protected int id;

	protected TztDialog() {
	}

	public TztDialog(Context context, int id, String title, String text, int type, ConfirmListener ok,
			CancelListener cancel) {
		this.context = context;
		this.id = id;
		dialog = new Dialog(context);
		// A touch outside closes the dialog without calling either listener.
		dialog.setCanceledOnTouchOutside(true);
		if (title != null && title.length() > 0)
			dialog.setTitle(title);
		// 10 dp in pixels: at density 2.0 the margin is 20 px.
		int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(margin, margin, margin, margin);
		TextView message = new TextView(context);
		message.setText(text);
		message.setTextSize(18);
		content.addView(message);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 makes the buttons share the row equally; both buttons use the same
		// params object.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(margin, margin, margin, 0);
		// Type 0 shows both buttons, type 1 the yes button, type 2 the no button; any other type
		// shows no buttons at all.
		if (type == 0 || type == 1)
			buttons.addView(createButton(params, ok, cancel, "\u786e\u5b9a", true, true));
		if (type == 0 || type == 2)
			buttons.addView(createButton(params, ok, cancel, "\u53d6\u6d88", false, false));
		content.addView(buttons);
		dialog.setContentView(content);
		dialog.show();
	}

	/**
	 * A button that closes the dialog and calls ok (yes) or cancel; a highlighted one has bold
	 * text.
	 */
	protected Button createButton(LinearLayout.LayoutParams params, final ConfirmListener ok,
			final CancelListener cancel, String text, final boolean yes, boolean highlight) {
		Button button = new Button(context);
		button.setLayoutParams(params);
		button.setText(text);
		if (highlight)
			button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes first and then the listener runs; a null listener just closes
				// the dialog.
				dialog.dismiss();
				if (yes && ok != null)
					ok.onClickYes();
				else if (!yes && cancel != null)
					cancel.onClickNo();
			}
		});
		return button;
	}

}
