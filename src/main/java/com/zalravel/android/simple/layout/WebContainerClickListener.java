/*
 * Hands every non-null click on the container's bar views to WebContainer.onViewClick, which acts
 * on the view's tag.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

	class WebContainerClickListener  implements View.OnClickListener{
		final WebContainer container;
		
		WebContainerClickListener(WebContainer container) {
			this.container = container;		
		}

		/**
		 * Null views are ignored. Every other click goes to the container.
		 */
		public void onClick(View v) {

			if(v != null){
				container.onViewClick(v);
			}
		}
		
	}
