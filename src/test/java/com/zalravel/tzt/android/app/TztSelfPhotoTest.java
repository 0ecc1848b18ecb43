/*
 * Feeds the self-photo activity a generated JPEG through its camera callback. It then checks that
 * the image is written to the savepath file and that the activity finishes with RESULT_OK.
 */
package com.zalravel.tzt.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TztSelfPhotoTest {

	@Test
	public void thePictureTakenIsSavedToTheGivenFile() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers a back-facing camera 0 in ShadowCamera so the activity has a camera to open.
		ShadowCamera.addCameraInfo(0, back);
		File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo/id.jpg");
		TztSelfPhoto photo = Robolectric.buildActivity(TztSelfPhoto.class,
				new Intent().putExtra("savepath", target.getPath())).setup().get();
		// The surface callbacks are called by hand with a null holder and a 640 by 480 size to
		// start the preview that previewing reports.
		photo.surfaceCreated(null);
		photo.surfaceChanged(null, 0, 640, 480);
		assertTrue(photo.previewing);

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 64 by 48 bitmap compressed to JPEG stands as the picture; decoding the saved file back
		// to width 64 shows that a readable image was written.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		photo.jpegCallback.onPictureTaken(jpeg.toByteArray(), photo.camera);

		byte[] saved = Files.readAllBytes(target.toPath());
		assertEquals(64, BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth());
		assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
		assertTrue(photo.isFinishing());
	}
}
