/*
 * Forwards a button click to the owning ArticleLayout's showNext, which steps to the next cached
 * article.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class NextClickListener
	implements View.OnClickListener
{

	NextClickListener(ArticleLayout articlelayout)
	{
		owner = articlelayout;
	}

	@Override
	public void onClick(View view)
	{
		owner.showNext();
	}

	final ArticleLayout owner;
}
