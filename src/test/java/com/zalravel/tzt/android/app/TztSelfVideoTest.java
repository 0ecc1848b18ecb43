/*
 * Runs the self-video screen against a broker on a free port. It records for about five looper
 * seconds into tmp.3gp and uploads the file for u1 under 40802. A generated preview frame then
 * goes through the camera shadow, and an upload under 40893 follows before the screen finishes
 * with the urltrue page. The second test pauses the screen right after setup and expects it to
 * finish.
 */
package com.zalravel.tzt.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalravel.cert.android.app.ConfigUtils;
import com.zalravel.stub.server.BrokerServer;
import com.zalravel.tzt.android.config.AppConfig;
import com.zalravel.tzt.android.util.resource.ResourceHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TztSelfVideoTest {

	/**
	 * Up to 400 rounds of 20 ms, about 8 seconds, idling the main looper each round; it returns
	 * silently on timeout.
	 */
	private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void recordsTheVideoThenTheFaceInViewIsChecked() throws Exception {
		BrokerServer server = new BrokerServer(0);
		try {
			AppConfig.setContext(RuntimeEnvironment.getApplication());
			ConfigUtils.getRequestServer().setAddress("127.0.0.1:" + server.port());
			Camera.CameraInfo front = new Camera.CameraInfo();
			front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
			ShadowCamera.addCameraInfo(0, front);
			TztSelfVideo video = Robolectric.buildActivity(TztSelfVideo.class,
					new Intent().putExtra("userid", "u1").putExtra("urltrue", "/kh/face.htm")).setup().get();

			// five seconds of recording, kept as tmp.3gp, then sent for the face check
			ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
			File recorded = new File(Environment.getExternalStorageDirectory(), "zztztkh/video/tmp.3gp");
			assertTrue(recorded.exists());
			await(() -> video.faceChecked);
			// The upload's size must equal the file's, so the whole recording was sent.
			assertEquals(recorded.length(), server.accountOpening.upload("u1", 40802).length);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

			// the live preview: a frame that shows something goes to the check
			SurfaceView view = video.findViewById(ResourceHelper.getId(video, "tzt_arc_hf_video_view"));
			// Robolectric's fake holder does not create a surface by itself, so each registered
			// callback is told by hand.
			SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
				callback.surfaceCreated(holder);
			int width = video.previewSize.a, height = video.previewSize.b;
			// A YUV 4:2:0 frame holds width*height luma bytes plus half as many for chroma; a 4 by
			// 2 size gives 8 + 4 = 12 bytes.
			byte[] frame = new byte[width * height * 3 / 2];
			// Only the luma part is filled, with a ramp in each row where column x gets
			// x*255/width, from 0 to just under 255, so the frame is not blank; chroma stays 0.
			for (int i = 0; i < width * height; i++)
				frame[i] = (byte) ((i % width) * 255 / width);
			shadowOf(video.camera).invokePreviewCallback(frame);
			await(video::isFinishing);
			// A non-empty upload under 40893 is the frame sent for the check.
			assertTrue(server.accountOpening.upload("u1", 40893).length > 0);
			assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
			assertEquals("/kh/face.htm", shadowOf(video).getResultIntent().getStringExtra("url"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aScreenLeftBeforeItsRecordingStartsCloses() throws Exception {
		AppConfig.setContext(RuntimeEnvironment.getApplication());
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		org.robolectric.android.controller.ActivityController<TztSelfVideo> screen = Robolectric.buildActivity(TztSelfVideo.class,
				new Intent().putExtra("userid", "u1").putExtra("urltrue", "/kh/face.htm")).setup();
		// left (a call, the home key) within the second before the recording starts: nothing was
		// recorded, and the screen ends as a back press ends it
		screen.pause();
		assertTrue(screen.get().isFinishing());
	}
}
