/*
 * Camera screen that shows a live preview on a SurfaceView and saves a bitmap to the path given in
 * the savepath intent extra. This activity is the holder's callback, so surface events drive the
 * camera: surfaceCreated opens it, surfaceChanged configures and starts the preview, and
 * surfaceDestroyed stops and releases it. switchCamera flips cameraType and replays that same
 * sequence. Capture goes through takePicture with the shutter and JPEG callback objects, and
 * saveJpeg writes the bitmap to disk. A daemon timer runs a refresh task every five seconds until
 * back or destroy cancels it.
 */
package com.zalravel.tzt.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.tzt.android.util.resource.ResourceHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TztSelfPhoto extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * True once startPreview has started the preview. startPreview checks it to stop the old
     * preview first, and surfaceDestroyed clears it.
     */
    boolean previewing = false;
    private SurfaceView previewView = null;
    private SurfaceHolder previewHolder = null;
    private ImageButton captureButton = null;
    Camera camera = null;
    String savePath;
    Bitmap bitmap = null;
    private Camera.AutoFocusCallback autoFocusCallback = null;
    //0 后置，1 前置
    private int cameraType = 0;
    /**
     * While true, startPreview leaves the camera alone. startPreview sets it back to false after a
     * successful start.
     */
    boolean busy = false;
    /**
     * Passing true makes the timer thread a daemon, so it cannot keep the process alive by itself.
     */
    Timer timer = new Timer(true);
    private ImageView switchView;

    Camera.ShutterCallback shutterCallback = new SelfPhotoShutterCallback(this);
    Camera.PictureCallback pictureCallback = new SelfPhotoRawCallback(this);
    Camera.PictureCallback jpegCallback = new SelfPhotoJpegCallback(this);

    TimerTask refreshTask;

    LinearLayout loadingLayout;

    /**
     * Computes the display rotation from the sensor's mount angle and the screen rotation, using
     * cameraType to choose the formula. For a back camera with sensor 90 and screen rotation 0 the
     * result is (90-0+360)%360 = 90. For a front camera with sensor 270 and rotation 0 it is
     * (270+0)%360 = 270, then (360-270)%360 = 90 to undo the mirroring.
     */
    private void setCameraOrientation(int cameraId) {
        int rotation = 0;
        int cameraNumber = Camera.getNumberOfCameras();
        // With one camera or none, the info is always read from id 0, whatever id was passed in.
        if (cameraNumber <= 1) {
            cameraId = 0;
        }
        Display display = getWindowManager().getDefaultDisplay();
        switch (display.getRotation()) {
        case Surface.ROTATION_0:
            rotation = 0;
            break;
        case Surface.ROTATION_90:
            rotation = 90;
            break;
        case Surface.ROTATION_180:
            rotation = 180;
            break;
        case Surface.ROTATION_270:
            rotation = 270;
            break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (cameraType == 1) {
            result = (info.orientation + rotation) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - rotation + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    final long getAvailableMemory() {
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);

        // Bytes of memory the system reports as available right now.
        return memoryInfo.availMem;
    }

    /**
     * Returns the index of the first camera that reports facing front, or -1 when there is none.
     */
    private int findFrontCameraId() {
        CameraInfo info = new CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1; // No front-facing camera found
    }

    /**
     * 返回cameraId
     */
    private int findBackCameraId() {
        CameraInfo info = new CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }

        // When no camera reports facing back but cameras exist, index 0 is used. The method
        // returns -1 only when the device has no camera at all.
        if (Camera.getNumberOfCameras() > 0) {
            return 0;
        }
        return -1;
    }

    public void triggerAutoFocus() {
        // Exceptions thrown by autoFocus are caught and logged, so a failed focus request does not
        // propagate to the caller.
        try {
            if (camera != null) {
                camera.autoFocus(autoFocusCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("1", "AutoFocus失败----------");
        }
    }

    @Override
    public void onItemAction(int orderId, ListItemData item) {
        // The order id and item are ignored. The raw callback is passed as null, so only the
        // shutter and JPEG callbacks fire.
        camera.takePicture(shutterCallback, null, jpegCallback);
    }

    public void saveJpeg(Bitmap bitmap) {
        // Walks every '/' to find the position just past the last one. For "/sdcard/a/b.jpg" the
        // index ends at 10, giving the directory "/sdcard/a/".
        int index = 0;
        while (true) {
            if (savePath.indexOf("/", index) >= 0) {
                index = savePath.indexOf("/", index) + 1;
            } else {
                break;
            }
        }

        String saveDir = savePath.substring(0, index);
        File sDir = new File(saveDir);
        if (!sDir.exists()) {
            // mkdir creates only the last directory level, so its parent must already exist.
            sDir.mkdir();
        }

        try {
            FileOutputStream outStream = new FileOutputStream(savePath);
            BufferedOutputStream bufferedStream = new BufferedOutputStream(outStream);
            // The suffix check is case-insensitive: "jpg" or "jpeg" gives JPEG at quality 100, and
            // any other suffix gives PNG.
            if (savePath.toLowerCase().endsWith("jpg") || savePath.toLowerCase().endsWith("jpeg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedStream);
            }
            bufferedStream.flush();
            bufferedStream.close();
            Log.i("SelfPhoto", "saveJpeg：存储完毕！");
        } catch (IOException e) {
            Log.i("SelfPhoto", "saveJpeg:存储失败！");
            e.printStackTrace();
        }
    }

    public void startPreview() {
        // A running preview is stopped first, so it restarts under the parameters set below.
        if (previewing) {
            camera.stopPreview();
        }
        if (camera != null && !busy) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG); // 设定相片格式为JPEG

            // The first supported picture size is the default, replaced by 640x480 when that size
            // is listed. The list [2592x1944, 640x480] gives 640x480, while a list without it
            // keeps 2592x1944.
            List<Camera.Size> s = parameters.getSupportedPictureSizes();
            if (s.size() > 0) {
                parameters.setPictureSize(s.get(0).width, s.get(0).height);
                for (int i = 0; i < s.size(); i++) {
                    Size size = s.get(i);
                    if (size.height == 480 && size.width == 640) {
                        parameters.setPictureSize(640, 480);
                    }
                }
            }

            // This fixed 90 is overwritten by the value setCameraOrientation computes on the next
            // line.
            camera.setDisplayOrientation(90); // portrait
            // cameraType, 0 or 1, is passed as the camera id whose info is read.
            setCameraOrientation(cameraType);

            camera.setParameters(parameters);

            camera.startPreview();

            // Focus is requested after every preview start, and the flags are updated only after
            // that.
            camera.autoFocus(autoFocusCallback); // 每次开启预览都调用一次自动对焦
            previewing = true;
            busy = false;
        }
    }

    @Override
    public void onMessage(String strResult, int orderId) {
        // The result text and order id are ignored. Message code -1 is posted to messageHandler,
        // so handling happens on the handler's thread.
        messageHandler.sendMessage(Message.obtain(messageHandler, -1));
    }

    public void switchCamera() {
        // Toggles 0 and 1. Calling surfaceDestroyed with null releases the current camera, because
        // that method does not use its holder argument. The preview is then reopened on the same
        // holder.
        cameraType = (cameraType + 1) % 2;
        surfaceDestroyed(null);
        openCamera();
        startPreview();
    }

    public void openCamera() {
        // 查找指定的摄像头并打开
        int CammeraIndex = -1;
        // A front camera is searched only for cameraType 1. If none is found, the search falls
        // through to the back-camera lookup.
        if (cameraType == 1) { // get front-facing Camera
            CammeraIndex = findFrontCameraId();
        }
        if (CammeraIndex == -1) { // back-facing
            CammeraIndex = findBackCameraId();
        }

        if (CammeraIndex != -1) {
            try {
                camera = Camera.open(CammeraIndex);
                // 预览画面通过通过SurfaceView呈现
                camera.setPreviewDisplay(previewHolder);
                Log.i("SelfPhoto", "SurfaceHolder.Callback: surfaceCreated!");
            } catch (Exception e) {
                // If opening fails, camera becomes null, and setCameraOrientation below is then
                // skipped.
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                e.printStackTrace();
                Log.e("CammeraIndex", CammeraIndex + "");
            }

            // Orientation is set only when the camera actually opened.
            if (camera != null) {
                setCameraOrientation(CammeraIndex);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The timer is cancelled so the refresh task stops. Nulling the fields makes the same
        // check in onDestroy skip a second cancel.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        refreshTask = null;
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceHelper.getLayoutId(this, "tztselfphoto"));

        savePath = getIntent().getStringExtra("savepath");

        // The cameratype extra defaults to the current value, 0, which is the back camera.
        cameraType = getIntent().getIntExtra("cameratype", cameraType);

        previewView = (SurfaceView) findViewById(ResourceHelper.getId(this, "tztpreviewSV"));

        if (cameraType == 1) {
            // For the front camera the preview view's background resource is removed.
            previewView.setBackgroundResource(0);
        }

        previewView.setOnClickListener(new SelfPhotoClickListener(this));
        previewHolder = previewView.getHolder();
        previewHolder.setFormat(PixelFormat.TRANSPARENT);
        // Registering this activity as the callback is what connects surface events to openCamera,
        // startPreview and camera release.
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // 自动对焦
        autoFocusCallback = new SelfPhotoAutoFocusCallback(this);

        // 每5秒执行一次定时任务
        refreshTask = new SelfPhotoTimerTask(this);
        // A delay of 0 runs the task once at once, then every 5000 ms.
        timer.schedule(refreshTask, 0, 5000);

        captureButton = (ImageButton) findViewById(ResourceHelper.getId(this, "tztphotoImgBtn"));
        loadingLayout = (LinearLayout) findViewById(ResourceHelper.getId(this, "tztonLoadingImage"));
        switchView = (ImageView) findViewById(ResourceHelper.getId(this, "tztswitchvideo"));
        switchView.setOnClickListener(new SelfPhotoTakeListener(this));

        captureButton.setOnClickListener(new SelfPhotoOverlayClickListener(this));
        captureButton.setOnTouchListener(new SelfPhotoTouchListener(this));
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        refreshTask = null;
        // Releases the camera when surfaceDestroyed has not already nulled it.
        if (camera != null) {
            camera.release(); // 释放照相机
        }
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("SelfPhoto", "SurfaceHolder.Callback:surfaceChanged!");
        // Every surface format or size change reconfigures the camera and restarts the preview.
        startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera opens only once the surface exists, so setPreviewDisplay gets a holder with a
        // live surface.
        openCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("SelfPhoto", "SurfaceHolder.Callback：Surface Destroyed");
        if (camera != null) {
            // Exceptions from these calls are swallowed. Camera and bitmap are nulled regardless,
            // and System.gc only asks the runtime to collect.
            try {
                camera.stopPreview();
                previewing = false;
                camera.release();
                camera.setPreviewCallback(null);
            } catch (Exception e) {
            }
            camera = null;
            bitmap = null;
            System.gc();
        }
    }
}
