/*
 * Runs a single file download off the calling thread by passing its stored URL, title, target
 * file, referer and cookie to WebContainer.downloadFile. If that throws, the container shows error
 * 941 with a "file missing or download failed" message and ends its loading state.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.base.PageView;

import java.io.File;

 	class DownloadTask implements Runnable {
		final WebContainer container;
		
		private final PageView callback;
		
		private final String cookie;
		private final File nownamefile;
		private final String referer;
		private final String title;
		private final String url;
		
		DownloadTask(WebContainer container, final PageView callback, final String url, final String title, final File nownamefile, final String referer, final String cookie) {
			this.container = container;		
			this.callback = callback;
			this.url = url;
			this.title = title;
			this.nownamefile = nownamefile;
			this.referer = referer;
			this.cookie = cookie;
		}

		public void run()
		{
			try {
				WebContainer.downloadFile(container, callback, 
						   url, title, nownamefile, referer, cookie);	
			} catch (Exception e) {
				container.showMessage(941, "", "文件不存在或下载失败！", 1);
				container.finishLoading();	
			}
		}

	}
