/*
 * Click handler shared by the popup's backdrop and close icon; it dismisses the popup window only
 * when one is set and showing.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

	class PopupDismissListener  implements View.OnClickListener{
		final WebPopupView popupView;
		
		PopupDismissListener(WebPopupView popupView) {
			this.popupView = popupView;		
		}

		public void onClick(View v) {

			if(popupView.popupWindow != null && v != null){
				if (popupView.popupWindow.isShowing()) {
					popupView.popupWindow.dismiss();
				}
			}
		}
		
	}
