/*
 * Handles the answer to a push request. It clears tztActivityMsg.isPushHandling and prints every
 * request and response field. With ErrorNo of 0 or more, it routes the app. When oper is 4 and
 * modify maps to a form, that form opens. Otherwise form 1636 opens with the server stored in
 * PARAM_HTTPServer. With a live view group the current page switches; without one,
 * MainActivity.launchForm is set and MainActivity is started.
 */
package com.zalravel.android.simple.app;

import android.content.Intent;
import android.view.View;

import com.zalravel.android.simple.app.TztNetWork.Field;
import com.zalravel.android.simple.app.TztNetWork.Response;
import com.zalravel.android.simple.app.TztNetWork.ResponseCallback;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.Logger;

import java.util.Iterator;
import java.util.Map;

/**
 * 处理回调
 */
class PushCallback implements ResponseCallback {

	final tztActivityMsg owner;

	/**
	 * The server address stored in PARAM_HTTPServer before form 1636 is opened.
	 */
	private final String server;

	PushCallback(tztActivityMsg owner, String server) {
		this.owner = owner;
		this.server = server;
	}

	@Override
	public void onResponse(Object userData, Response request, Response response) {
		// Cleared before any parsing, so the flag is reset whatever the response holds.
		tztActivityMsg.isPushHandling = false;

		Logger.info("ISDEALPUSHReq", "ISDEALPUSHReq:" + tztActivityMsg.isPushHandling);

		// 打印请求信息
		Iterator iterator = request.items.entrySet().iterator();
		Map.Entry item;
		Field field;

		while (iterator.hasNext()) {
			item = (Map.Entry) iterator.next();
			field = (Field) item.getValue();
			// Field bytes are turned into text with the platform default charset, for console
			// output only.
			System.out.println("SendData : " + field.name + "=" + new String(field.bytes));
		}

		// 打印响应信息
		iterator = response.items.entrySet().iterator();
		while (iterator.hasNext()) {
			item = (Map.Entry) iterator.next();
			field = (Field) item.getValue();
			System.out.println("DealData : " + field.name + "=" + new String(field.bytes));
		}

		// A missing ErrorNo reads as -1 and is handled as an error, with ErrorMessage defaulting
		// to " Error !".
		int errorNo = response.getInt("ErrorNo", -1); // 错误号
		String errorMessage = "";
		if (errorNo < 0) {
			errorMessage = response.getString("ErrorMessage", " Error !");
			System.out.println("TztPushMsg Action : 41048 " + errorMessage);
		} else {
			String title = response.getString("title", "");
			String code = response.getString("StockCode", "");
			int modify = response.getInt("modify", -1); // 操作码
			int oper = response.getInt("oper", -1); // 跳转操作类型

			// Only oper 4 looks at modify. Modify 24 opens form 1600 and sets FormBase.stockCode.
			// Modify 22 opens 2108 in landscape or 2109 otherwise, and 23 opens 2132.
			if (oper == 4) {
				// 从modify换算跳转界面
				switch (modify) {
					case 24:
						owner.pendingForm = 1600;
						FormBase.stockCode = code;
						break;
					case 22:
						if (AppState.isLandscapeKind()) {
							owner.pendingForm = 2108;
						} else {
							owner.pendingForm = 2109;
						}
						break;
					case 23:
						owner.pendingForm = 2132;
						break;
					// Case 26 leaves pendingForm unchanged and the default sets it to -1. In both
					// cases, unless pendingForm already holds a positive form, control falls
					// through to the 1636 path below.
					case 26:
						break;
					default:
						owner.pendingForm = -1;
						break;
				}// end switch (modify)

				// 跳转到modify对应的界面
				if (owner.pendingForm > 0) {
					if (owner.viewGroup != null) {
						// 判断阶段
						if (AppState.getInstance().toastShowing) {
							Intent mainf = new Intent(owner, MainActivity.class);
							owner.startActivity(mainf);
						}

						View pageView = owner.viewGroup.currentView;

						PageView pageview1;
						// The current view is either a MyScrollView wrapping the page or the page
						// itself; anything else fails the PageView cast.
						if (pageView instanceof MyScrollView) {
							pageview1 = (PageView) ((MyScrollView) pageView).contentView;
						} else {
							pageview1 = (PageView) pageView;
						}

						// PARAM_PUSH_TITLE is replaced with the pushed title plus "默认" only while
						// its current value reads as true.
						if (AppUtil.isTrue(AppUtil.getParam("PARAM_PUSH_TITLE", false))) {
							AppUtil.setParam("PARAM_PUSH_TITLE", title + "默认");
						}

						pageview1.handleCode(owner.pendingForm, true);
					} else {
						// 后台启动
						MainActivity.launchForm = owner.pendingForm;

						Intent mainf = new Intent(owner, MainActivity.class);
						owner.startActivity(mainf);
					}

					// Reset after use so a later response cannot reuse the form; the return skips
					// the 1636 path.
					owner.pendingForm = -1;

					return;
				} // end if (pendingForm > 0)
			}// end if (oper == 4)

			// 其余情况的跳转
			// 响应成功则更新界面
			if (owner.viewGroup != null) {
				// 判断阶段
				if (AppState.getInstance().toastShowing) {
					Intent mainf = new Intent(owner, MainActivity.class);
					owner.startActivity(mainf);
				}

				View pageView = owner.viewGroup.currentView;

				PageView pageview1;
				if (pageView instanceof MyScrollView) {
					pageview1 = (PageView) ((MyScrollView) pageView).contentView;
				} else {
					pageview1 = (PageView) pageView;
				}

				if (AppUtil.isTrue(AppUtil.getParam("PARAM_PUSH_TITLE", false))) {
					AppUtil.setParam("PARAM_PUSH_TITLE", title + "默认");
				}

				AppUtil.setParam("PARAM_HTTPServer", server);
				// The phone layout switches through the page's handleCode; the pad group shows the
				// code directly.
				if (AppState.config.enabled) {
					pageview1.handleCode(1636, true);
				} else {
					((PadViewGroup) owner.viewGroup).showCode(1636);
				}
			} else {
				// 后台启动
				AppUtil.setParam("PARAM_HTTPServer", server);
				// Without the UI config, MainActivity starts on 2049 and 1636 is left in
				// AppUtil.savedPage.
				if (AppState.config.enabled) {
					// Background start: MainActivity reads launchForm when it starts.
					MainActivity.launchForm = 1636;
				} else {
					MainActivity.launchForm = 2049;
					AppUtil.savedPage = 1636;
				}

				Intent mainf = new Intent(owner, MainActivity.class);
				owner.startActivity(mainf);
			}
		} // end if (errorNo < 0)
	}// end onResponse(Object userData, Response request, Response
		// response)

	@Override
	public void onRawResponse(Object userData, Response request, String response) {
		tztActivityMsg.isPushHandling = false;

		Logger.info("ISDEALPUSHReq", "ISDEALPUSHReq:" + tztActivityMsg.isPushHandling);

		System.out.println("SendData : " + response);
	}
}
