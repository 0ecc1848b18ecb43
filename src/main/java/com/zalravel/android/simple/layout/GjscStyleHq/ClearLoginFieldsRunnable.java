package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.app.LinkRequest;

class ClearLoginFieldsRunnable implements Runnable
{
	final TradeLoginView owner;
	private final LinkRequest request;

	ClearLoginFieldsRunnable(TradeLoginView loginView, LinkRequest linkRequest) {
		owner = loginView;
		request = linkRequest;
	}

	/**
	 * When the safety type is 0 (captcha), a new captcha is made and its entry cleared. Otherwise a negative error
	 * number clears the password and captcha fields.
	 */
	public void run()
	{
		if (owner.safeType == 0)
		{
			owner.verifyCode = owner.validateImage.generateCode();
			owner.verifyCodeEdit.setText("");
		}
		else if (request.errorNo < 0)
		{
			owner.passwordEdit.setText("");
			owner.verifyCodeEdit.setText("");
		}
	}
}
