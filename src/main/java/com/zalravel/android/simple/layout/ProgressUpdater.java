/*
 * Runnable that, when run, sets the container's progress bar to the value fixed at construction.
 */
package com.zalravel.android.simple.layout;

	 class ProgressUpdater implements Runnable {
		 final WebContainer container;
		 private final int percent10;
	
		ProgressUpdater(WebContainer container, final int p) {
			this.container = container;	
			this.percent10 = p;
		}
		public void run(){
			container.progressBar.setProgress(percent10);
		}	

	}
