package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * 标签点击监听器
 * 处理行情页面顶部标签的点击事件
 */
class TabClickListener implements View.OnClickListener {

	/** 所属的顶部标签栏对象 */
	final HqTopTabBar owner;

	/**
	 * 构造函数
	 * 创建标签点击监听器
	 * 
	 * @param owner 所属的顶部标签栏对象
	 */
	TabClickListener(HqTopTabBar owner) {
		this.owner = owner;
	}

	/**
	 * 标签点击事件处理
	 * 调用所属对象的onTabClicked方法处理点击事件
	 * 
	 * @param view 被点击的视图
	 */
	@Override
	public void onClick(View view) {
		// All handling, including the permission checks and tab highlighting, is delegated to the
		// owner.
		this.owner.onTabClicked(view);
	}
}
