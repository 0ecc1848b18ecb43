/*
 * Consumes touches on a tztEditText while its host's keyboard view is connected, calling reconnect
 * on that view when the finger lifts. Otherwise it returns false and leaves the touch to the edit
 * text.
 */
package com.zalravel.android.simple.base;

import android.view.MotionEvent;
import android.view.View;

class EditTextTouchGuard implements View.OnTouchListener {
	final tztEditText editText;

	EditTextTouchGuard(tztEditText editText) {
		this.editText=editText;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(editText.editHelper!=null && !editText.editHelper.appContext.isViewFree(editText.editHelper.hostView)
		   && editText.editHelper.appContext.unwrapGroup(editText.editHelper.hostView).keyboardView.isConnected()) {
			if(event.getAction()==MotionEvent.ACTION_UP)
			    editText.editHelper.appContext.unwrapGroup(editText.editHelper.hostView).keyboardView.reconnect();

			return true;
		}
		
		return false;
	}
}
