/*
 * Touch handler for tztEditText that passes release events to the host's keyboard view and treats
 * taps on the right or left compound drawable as actions. Every path returns false, so the edit
 * text's own touch handling still runs afterwards.
 */
package com.zalravel.android.simple.base;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class EditTextDrawableTouchListener implements View.OnTouchListener{
	final tztEditText editText;

	EditTextDrawableTouchListener(tztEditText editText) {
		this.editText=editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Focus is restored on every touch because the icon branches below turn it off before
		// calling the callback.
		editText.setFocusableInTouchMode(true);
		editText.setFocusable(true);
		
		if(editText.editHelper!=null) {
			// suppress the soft keyboard while the touch is handled
			int inputType = editText.partner.getInputType();
			editText.partner.setInputType(InputType.TYPE_NULL);
			
			// On release, while the host view is not free, the keyboard view takes the touch and
			// the helper's listener switches to editTouchHandler. The saved input type is restored
			// afterwards either way.
			if(event.getAction()==MotionEvent.ACTION_UP && !editText.editHelper.appContext.isViewFree(editText.editHelper.hostView)) {
				editText.editHelper.appContext.unwrapGroup(editText.editHelper.hostView).keyboardView.handleTouch(editText.partner, editText.editHelper);
				editText.editHelper.setOnTouchListener(editText.editTouchHandler);
	        }
			
			editText.partner.setInputType(inputType);
		}
		
		if(event.getAction()==MotionEvent.ACTION_UP && editText.rightIconShown && editText.getCompoundDrawables()[2] != null) {
           int right=editText.getPaddingRight();
		   int width = editText.getCompoundDrawables()[2].getIntrinsicWidth();
		   // The hit zone is widened to 1.5 icon widths. For example, a 40px icon in a 300px view
		   // with 10px right padding gives 300-10-60=230, so releases right of x=230 count.
		   width = width+(width/2);
		   int iconRightPos=editText.getWidth()-right-width;
		   if(event.getAction()==MotionEvent.ACTION_UP && event.getX()>iconRightPos) {
			   if(editText.actionCallback!=null) {
				   editText.setFocusableInTouchMode(false);
				   editText.setFocusable(false);
                   editText.actionCallback.reconnect();
			   }
			   if(editText.editHelper!=null && !editText.editHelper.appContext.isViewFree(editText.editHelper.hostView))
				    editText.editHelper.appContext.unwrapGroup(editText.editHelper.hostView).keyboardView.reconnect();

               // Returns false even on an icon hit, so the event is not consumed.
               return false;
		   }
		}
		
		// The left icon is checked only while touchSuppressed is set. Its zone is exactly the left
		// padding plus the icon width, measured from the left edge.
		if(event.getAction()==MotionEvent.ACTION_UP && editText.touchSuppressed && editText.getCompoundDrawables()[0] != null) {
        	int left=editText.getPaddingLeft();
		    int width = editText.getCompoundDrawables()[0].getIntrinsicWidth();
		    int iconRightPos=left+width;
            if(event.getAction()==MotionEvent.ACTION_UP && event.getX()<iconRightPos) {
            	if(editText.actionCallback!=null) {
            		editText.setFocusableInTouchMode(false);
    				editText.setFocusable(false);
            		editText.actionCallback.isConnected();
            	}
            	
            	if(editText.editHelper!=null && !editText.editHelper.appContext.isViewFree(editText.editHelper.hostView))
        		   editText.editHelper.appContext.unwrapGroup(editText.editHelper.hostView).keyboardView.reconnect();
            	
            }
		}
		
		return false;
	}
}
