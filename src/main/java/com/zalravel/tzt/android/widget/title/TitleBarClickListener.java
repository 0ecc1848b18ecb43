/*
 * Routes clicks on the title bar's left and right buttons to the listener registered for that
 * side, picking the callback from that side's TitleBarViewParams type: 10 calls onViewBackPage, 11
 * calls onViewReturnBack, and any other value calls onViewClick, each getting the clicked view and
 * the type.
 */
package com.zalravel.tzt.android.widget.title;

import android.view.View;

class TitleBarClickListener implements View.OnClickListener 
{
	final TztTitleBarLayoutView layout;

	TitleBarClickListener(TztTitleBarLayoutView tzt) 
	{
		layout = tzt;
	}

	@Override
	public void onClick(View v) 
	{
		if (null == v) return;
		/**判断是否是左点击事件*/
		if (v == layout.m_vTitleLeftView)
		{
			// A click is dropped when its side has no params or no listener. The reference check
			// only matches buttons that onInitView has created, so clicks reach here only after
			// show().
			if (layout.getLeftViewParams() == null) 
			{
				return;
			}
			if (null == layout.getTztTitleBarLeftViewClickListener()) 
			{
				return;
			}
			/**返回事件*/
			if (10 == layout.getLeftViewParams().getType()) 
			{
				layout.getTztTitleBarLeftViewClickListener().onViewBackPage(v, layout.getLeftViewParams().getType());
			} 
			/**退出事件*/
			else if (11 == layout.getLeftViewParams().getType())
			{
				layout.getTztTitleBarLeftViewClickListener().onViewReturnBack(v, layout.getLeftViewParams().getType());
			} 
			/**其他事件*/
			else
			{
				layout.getTztTitleBarLeftViewClickListener().onViewClick(v, layout.getLeftViewParams().getType());
			}
		} 
		/**判断是否是右按钮点击事件*/
		else if (v == layout.m_vTitleRightView)
		{
			if (layout.getRightViewParams() == null)
			{
				return;
			}
			if (null == layout.getTztTitleBarRightViewClickListener()) 
			{
				return;
			}
			/**返回事件*/
			if (10 == layout.getRightViewParams().getType())
			{
				layout.getTztTitleBarRightViewClickListener().onViewBackPage(v, layout.getRightViewParams().getType());
			} 
			/**退出*/
			else if (11 == layout.getRightViewParams().getType())
			{
				layout.getTztTitleBarRightViewClickListener().onViewReturnBack(v, layout.getRightViewParams().getType());
			} 
			/**其他事件*/
			else 
			{
				layout.getTztTitleBarRightViewClickListener().onViewClick(v, layout.getRightViewParams().getType());
			}
		}      
	}
}
