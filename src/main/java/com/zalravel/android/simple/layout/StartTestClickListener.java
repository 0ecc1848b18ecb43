/*
 * Starts a new speed test on click when the last one has finished; otherwise it shows a wait
 * message.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class StartTestClickListener implements View.OnClickListener {
	final SpeedTestView owner;
	StartTestClickListener(SpeedTestView p) {
		this.owner = p;
	}
	@Override
	public void onClick(View v) {
		if (this.owner.testFinished) {
			this.owner.restartTest();
		} else {
			this.owner.showMessage(this.owner.formInfo.columnIndex, "", "尚未测试完成，请稍后!", 2);
		}
	}
}
