/*
 * Static helpers keyed by view tags and settings names, where most public methods are aliases of
 * five workers. setFieldText and getFieldText handle text, getConfig reads trade settings,
 * buildLayout adds the body and addButtons adds the button row. Every lookup uses findViewWithTag,
 * which returns the first match in the tree, so tags must be unique within a page. A null page or
 * tag and a missing view all end quietly as a no-op or an empty result.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormPageLayout;

/**
 * The trade forms' fields, found by their tags: text in and out, the selected row of a spinner,
 * the form's body from the layout named by its code ("tzt_form_" + code), its button row from a
 * settings entry (the way FormPageLayout.loadButtons reads "commonyes"), and the trade settings
 * (section 9 of the system settings).
 */
public class ViewHelper {

	/** The settings section that holds the trade forms' option lists. */
	static final int TRADE_SECTION = 9;

	public ViewHelper() {
	}

	// ---- field text, by tag ----

	public static void setFieldText(View page, String tag, String text) {
		// A null page or tag, a missing view, or a view that isn't a TextView is skipped. Null
		// text is written as "". EditText and Button are TextViews, so they are set too.
		View view = page == null || tag == null ? null : page.findViewWithTag(tag);
		if (view instanceof TextView)
			((TextView) view).setText(text == null ? "" : text);
	}

	public static String getFieldText(View page, String tag) {
		// The order of the checks matters. A TextView, including an EditText, gives its text. A
		// spinner gives its selected item's toString(), or "" when nothing is selected. Anything
		// else gives "".
		View view = page == null || tag == null ? null : page.findViewWithTag(tag);
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		if (view instanceof AdapterView) {
			Object item = ((AdapterView<?>) view).getSelectedItem();
			return item == null ? "" : item.toString();
		}
		return "";
	}

	/** The selected position of the spinner with this tag, -1 when there is none. */
	public static int getSelectedIndex(View page, String tag) {
		View view = page == null ? null : page.findViewWithTag(tag);
		// AdapterView reports INVALID_POSITION, which is -1, when nothing is selected, so callers
		// see "no view" and "no selection" the same way.
		return view instanceof AdapterView ? ((AdapterView<?>) view).getSelectedItemPosition() : -1;
	}

	/**
	 * This setter and the seven below only forward to setFieldText, so they all behave the same.
	 */
	public static void setText(View page, String tag, String text) {
		setFieldText(page, tag, text);
	}

	public static void setTagText(View page, String tag, String text) {
		setFieldText(page, tag, text);
	}

	public static void setViewText(View page, String tag, String text) {
		setFieldText(page, tag, text);
	}

	public static void setTextByTag(View page, String tag, String text) {
		setFieldText(page, tag, text);
	}

	public static void setValue(View page, String tag, String text) {
		setFieldText(page, tag, text);
	}

	public static void setTagValue(View page, String tag, String text) {
		setFieldText(page, tag, text);
	}

	public static void setFieldValue(View page, String tag, String text) {
		setFieldText(page, tag, text);
	}

	public static void bindView(View page, String tag, String text) {
		setFieldText(page, tag, text);
	}

	/**
	 * This getter and the six below only forward to getFieldText.
	 */
	public static String getText(View page, String tag) {
		return getFieldText(page, tag);
	}

	public static String getTagText(View page, String tag) {
		return getFieldText(page, tag);
	}

	public static String getTextByTag(View page, String tag) {
		return getFieldText(page, tag);
	}

	public static String getValue(View page, String tag) {
		return getFieldText(page, tag);
	}

	public static String getTagValue(View page, String tag) {
		return getFieldText(page, tag);
	}

	public static String getFieldValue(View page, String tag) {
		return getFieldText(page, tag);
	}

	public static String readTag(View page, String tag) {
		return getFieldText(page, tag);
	}

	/** Empties every input field of the page. */
	public static void clearInputs(View page) {
		// Recurses depth first through every ViewGroup. Only EditText fields are emptied, so
		// spinners and plain labels keep their content.
		if (page instanceof EditText) {
			((EditText) page).setText("");
		} else if (page instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) page;
			for (int i = 0; i < group.getChildCount(); i++)
				clearInputs(group.getChildAt(i));
		}
	}

	// ---- trade settings ----

	public static String getConfig(String key) {
		// The section is fixed at TRADE_SECTION here, whereas addButtons takes its section from
		// the caller.
		return AppState.getSystemSettings().getValue(key, TRADE_SECTION);
	}

	/**
	 * This and the three below only forward to getConfig.
	 */
	public static String getConfigText(String key) {
		return getConfig(key);
	}

	public static String getConfigValue(String key) {
		return getConfig(key);
	}

	public static String getStoredValue(String key) {
		return getConfig(key);
	}

	public static String getString(String key) {
		return getConfig(key);
	}

	// ---- the form's body ----

	/**
	 * Adds the form's body: the layout named prefix + "tzt_form_" + code, when the app has one.
	 */
	public static View buildLayout(ViewGroup page, String prefix, int code, Object context) {
		// Example: prefix null and code 4121 give "tzt_form_4121", and prefix "x_" gives
		// "x_tzt_form_4121".
		String name = (prefix == null ? "" : prefix) + "tzt_form_" + code;
		// A layout id of 0 means no such layout, so the page gets no body and null is returned;
		// callers must accept null. context is never used.
		if (page == null || AppUtil.getLayoutId(page.getContext(), name) == 0)
			return null;
		// inflated in the page, so the body keeps its layout's size (a scrolled body its weight)
		View body = android.view.LayoutInflater.from(page.getContext()).inflate(AppUtil.getLayoutId(page.getContext(), name), page, false);
		if (body != null) {
			// Ids are assigned before addView, so findViewById on the page works as soon as the
			// body is added.
			numberIds(body);
			page.addView(body);
		}
		return body;
	}

	/**
	 * A row the pages find by a numeric id (findViewById(4000)) carries that number as its tag in
	 * the layout, since a layout file can't give a numeric id: it becomes the row's id.
	 */
	private static void numberIds(View view) {
		// Only an all-digit String tag counts: "4000" becomes id 4000, while "a4000", "" or a
		// non-String tag leave the id unchanged. The tag itself is kept.
		if (view.getTag() instanceof String && ((String) view.getTag()).matches("\\d+"))
			view.setId(Integer.parseInt((String) view.getTag()));
		// Walks the whole subtree, so a numbered row at any depth gets its id.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			numberIds(((ViewGroup) view).getChildAt(i));
	}

	/**
	 * This and the five below are aliases of buildLayout with the same arguments.
	 */
	public static View buildForm(ViewGroup page, String prefix, int code, Object context) {
		return buildLayout(page, prefix, code, context);
	}

	public static View buildFields(ViewGroup page, String prefix, int code, Object context) {
		return buildLayout(page, prefix, code, context);
	}

	public static View loadLayout(ViewGroup page, String prefix, int code, Object context) {
		return buildLayout(page, prefix, code, context);
	}

	public static View inflateByCode(ViewGroup page, String prefix, int code, Object context) {
		return buildLayout(page, prefix, code, context);
	}

	public static View initFields(ViewGroup page, String prefix, int code, Object context) {
		return buildLayout(page, prefix, code, context);
	}

	public static View initView(ViewGroup page, String prefix, int code, Object context) {
		return buildLayout(page, prefix, code, context);
	}

	// ---- the button row ----

	/** The button row of settings entry name (section): rows of {title, function}. */
	public static void addButtons(View page, String name, int section) {
		// Only a FormPageLayout can take a button row. An empty name skips the settings lookup
		// altogether.
		if (!(page instanceof FormPageLayout) || AppUtil.isEmpty(name))
			return;
		FormPageLayout form = (FormPageLayout) page;
		// The parsed rows are stored in form.buttonData before addButtonRow runs, so the form
		// keeps the table it shows.
		form.buttonData = AppUtil.parseTable(AppState.getSystemSettings().getValue(name, section));
		form.addButtonRow(form.buttonData);
	}

	/**
	 * This and the seven below only forward to addButtons, so each of them adds a button row,
	 * whatever its name says.
	 */
	public static void addButtonBar(View page, String name, int section) {
		addButtons(page, name, section);
	}

	public static void addToolbar(View page, String name, int section) {
		addButtons(page, name, section);
	}

	public static void buildToolbar(View page, String name, int section) {
		addButtons(page, name, section);
	}

	public static void configureView(View page, String name, int section) {
		addButtons(page, name, section);
	}

	public static void setVisibleFlag(View page, String name, int section) {
		addButtons(page, name, section);
	}

	public static void showButtons(View page, String name, int section) {
		addButtons(page, name, section);
	}

	public static void setCommonButton(View page, String name, int section) {
		addButtons(page, name, section);
	}

	public static void applyStyle(View page, String name, int section) {
		addButtons(page, name, section);
	}
}
