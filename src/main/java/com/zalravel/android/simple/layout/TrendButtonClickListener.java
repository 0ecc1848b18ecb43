/*
 * Turns a tap on a trend panel button into a day step on its chart: the button's tag selects its
 * row in the owner's buttonData, and that row's code 1113 calls prevDate while 1114 calls
 * nextDate.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.Button;

import com.zalravel.android.simple.app.AppUtil;

/**
 * 走势按钮点击监听器
 * 处理走势面板中底部按钮的点击事件，如前一日、后一日等
 */
class TrendButtonClickListener implements View.OnClickListener {

	/** 所属的历史走势面板 */
	final HistoryTrendPanel owner;
	
	/** 被点击的按钮 */
	private final Button button;

	/**
	 * 构造函数
	 * 创建按钮点击监听器
	 * 
	 * @param owner  所属的历史走势面板
	 * @param button 被点击的按钮
	 */
	TrendButtonClickListener(HistoryTrendPanel owner, Button button) {
		this.owner = owner;
		this.button = button;
	}

	/**
	 * 按钮点击事件处理
	 * 根据按钮对应的功能代码执行相应操作
	 */
	@Override
	public void onClick(View view) {
		int selectedIndex = 0;
		// 查找当前点击按钮的索引
		for (int i = 0; i < owner.trendButtons.size(); i++) {
			// The tag holds the row index set in buildLayout; if it matches none of 0 to size-1,
			// row 0 is used.
			if (button.getTag().toString().equals(i + "")) {
				selectedIndex = i;
			}
		}

		// 从按钮数据中获取功能代码
		int funcId = AppUtil.parseInt(owner.buttonData[selectedIndex][1]);
		// Codes that are not positive, or are neither 1113 nor 1114, do nothing.
		if (funcId > 0) {
			// 前一日按钮
			if (funcId == 1113) {
				owner.trendView.prevDate();
			}
			// 后一日按钮
			else if (funcId == 1114) {
				owner.trendView.nextDate();
			}
		}
	}
}
