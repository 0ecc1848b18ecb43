/*
 * Forwards a button click to the owning ArticleLayout's showPrevious, which steps to the previous
 * cached article.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class PrevClickListener
	implements View.OnClickListener
{

	PrevClickListener(ArticleLayout articlelayout)
	{
		owner = articlelayout;
	}

	@Override
	public void onClick(View view)
	{
		owner.showPrevious();
	}

	final ArticleLayout owner;
}
