/*
 * Drives the video-witness screen for user u1 against a broker on a free local port. Because u0
 * queued first, the status first shows one user ahead. After u0's second request, the screen waits
 * in room tk1001 on port 8906. A confirmed back press then ends it with the start page as its
 * result.
 */
package com.zalravel.cert.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.stub.server.BrokerServer;
import com.zalravel.tzt.android.config.AppConfig;
import com.zalravel.tzt.android.util.resource.ResourceHelper;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TztAnyChatVideoActivityTest {

	/**
	 * Polls up to 600 times with 20 ms sleeps, about 12 seconds, and idles the main looper each
	 * round so that work posted from network threads runs; on timeout it simply returns, and the
	 * next assertEquals reports the text.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void queuesGetsItsRoomAndWaitsThereForTheWitness() throws Exception {
		BrokerServer server = new BrokerServer(0);
		try {
			// another customer queued first, for the one room of the stand-in
			TztNetWork.Response other = new TztNetWork.Response();
			other.put("funcNO", "501570");
			other.put("user_id", "u0");
			server.handle(32060, other);
			AppConfig.setContext(RuntimeEnvironment.getApplication());
			ConfigUtils.getRequestServer().setAddress("127.0.0.1:" + server.port());
			Intent intent = new Intent().putExtra("userid", "u1").putExtra("cardid", "110101199001010011")
					.putExtra("finaltrue", "/kh/done.htm").putExtra("finalfalse", "/kh/fail.htm");
			TztAnyChatVideoActivity video = Robolectric.buildActivity(TztAnyChatVideoActivity.class, intent).setup().get();
			TextView status = video.findViewById(ResourceHelper.getId(video, "tztvideoviewwait_waitstatus_text"));
			await(() -> status.getText().toString().startsWith("您前面有"));
			assertEquals("您前面有1位用户在排队，请耐心等候！如果您现在退出队列，下次登陆后将重新排队。", status.getText().toString());
			// The same Response object is sent again with only funcNO changed.
			other.put("funcNO", "501597");
			server.handle(32060, other);
			await(() -> status.getText().toString().startsWith("等待视频见证人"));
			assertEquals("等待视频见证人开启视频，请稍候......", status.getText().toString());
			assertEquals("tk1001", video.roomId);
			assertEquals(8906, video.serverPort);

			// back asks, and yes leaves the queue with the start page as the answer
			video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// The button is reached by position: the content frame's first child, then its second
			// child, then that child's first view; any change to the dialog's layout moves it.
			ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
					.findViewById(android.R.id.content)).getChildAt(0);
			((ViewGroup) content.getChildAt(1)).getChildAt(0).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
			assertEquals("http://127.0.0.1:8888/kh/index.htm", shadowOf(video).getResultIntent().getStringExtra("url"));
		} finally {
			// In finally, so a failed assertion still stops the broker.
			server.stop();
		}
	}
}
