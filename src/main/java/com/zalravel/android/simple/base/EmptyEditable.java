/*
 * Editable that always reads as empty and ignores every change: length is 0, subSequence is '',
 * and the span queries return 0. Each mutator does nothing and returns null rather than an
 * Editable, so a caller cannot chain on the result.
 */
package com.zalravel.android.simple.base;

import android.text.Editable;
import android.text.InputFilter;

class EmptyEditable implements Editable {
	final tztEditText editText;

	EmptyEditable(tztEditText editText) {
		this.editText=editText;
	}

	@Override
	public Editable append(char text) {
		return null;
	}

	@Override
	public Editable append(CharSequence text) {
		return null;
	}

	@Override
	public Editable append(CharSequence text, int start, int end) {
		return null;
	}

	@Override
	public char charAt(int index) {
		// Returns the zero char for any index, with no bounds check, since the content is always
		// empty.
		return 0;
	}

	@Override
	public void clear() {
	}

	@Override
	public void clearSpans() {
	}

	@Override
	public Editable delete(int st, int en) {
		return null;
	}

	@Override
	public void getChars(int start, int end, char[] dest, int destoff) {
	}

	@Override
	public InputFilter[] getFilters() {
		// Returns null, not an empty array, so callers must check before iterating.
		return null;
	}

	@Override
	public int getSpanEnd(Object tag) {
		return 0;
	}

	@Override
	public int getSpanFlags(Object tag) {
		return 0;
	}

	@Override
	public int getSpanStart(Object tag) {
		return 0;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object[] getSpans(int start, int end, Class type) {
		// Also null rather than an empty array, whatever range or type is asked for.
		return null;
	}

	@Override
	public Editable insert(int where, CharSequence tb) {
		return null;
	}

	@Override
	public Editable insert(int where, CharSequence tb, int start, int end) {
		return null;
	}

	@Override
	public int length() {
		return 0;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public int nextSpanTransition(int start, int limit, Class type) {
		return 0;
	}

	@Override
	public void removeSpan(Object what) {
	}

	@Override
	public Editable replace(int st, int en, CharSequence source) {
		return null;
	}

	@Override
	public Editable replace(int st, int en, CharSequence tb, int start, int end) {
		return null;
	}

	@Override
	public void setFilters(InputFilter[] filters) {
	}

	@Override
	public void setSpan(Object what, int start, int end, int flags) {
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return "";
	}
}
