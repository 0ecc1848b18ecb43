/*
 * Records a front-camera clip and sends it, base64 encoded, to the request server, then returns a
 * CHECKSTATUS result to the caller. The camera and MediaRecorder are shared fields: startRecording
 * opens the preview through startPreview, unlocks the camera and records 3GP into a temp file.
 * stopRecording ends the recording and moves that file to tmp.3gp, which readVideoBytes reads for
 * uploadFaceCheck. onCreate reads the user fields from the intent, and initViews schedules
 * delayedStartTask one second later. Leaving the screen ends recording unless keepPreview is set,
 * and onStop reports status 1 when no result has been sent.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;
import com.zalravel.cert.android.app.ConfigUtils;
import com.zalravel.tzt.android.util.resource.ResourceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TztSelfVideo extends BaseActivity {

    protected SurfaceView videoView;
    protected SurfaceHolder videoHolder;
    protected Camera camera;
    protected MediaRecorder recorder;
    protected boolean isRecording;
    protected TextView timerText;
    Toast toast;
    protected int elapsedSeconds;
    protected int retryCount;
    /**
     * Holds tmp.3gp. readVideoBytes appends the file name directly to this string, so the trailing
     * slash is needed.
     */
    private final String videoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zztztkh/video/";

    protected int stepIndex;
    protected boolean cameraReady;
    protected boolean previewing;
    protected File videoFile;
    protected File tempDir;
    /**
     * Set by onFaceCheckPassed. Once true, onPause only releases the camera instead of ending the
     * screen.
     */
    protected boolean keepPreview;
    protected final String logTag = "TztSelfVideo";
    private final int sourceType = MediaRecorder.AudioSource.CAMCORDER;
    int requestCode = 32009;
    private String userId;
    private String cardId;
    private String mobileNo;
    private String urlTrue;
    private String urlFalse;
    String sessionToken = "<SECRET_TOKEN>";
    FaceGrabber faceGrabber = new FaceGrabber();
    ImageBuffer imageBuffer = new ImageBuffer();
    /**
     * Set by startPreview and reused by startRecording as the recorder's video size, so
     * startPreview must run first.
     */
    com.hotvision.utility.a_2 previewSize = null;
    boolean firstFrame = true;
    /** The recorded video passed the server's face check. */
    boolean faceChecked;
    private Bitmap frameBitmap = null;
    private View containerView;
    private SurfaceHolder.Callback surfaceCallback = new SelfVideoSurfaceCallback(this);
    private Camera.PreviewCallback previewCallback = new SelfVideoPreviewCallback(this);

    /**
     * Wraps each supported preview size, in camera order, using its width and height. The method
     * returns null only when params is null.
     */
    private ArrayList buildSizeList(Camera.Parameters params) {
        ArrayList result = null;
        if (params != null) {
            result = new ArrayList();
            List<Camera.Size> cameraSizeList = params.getSupportedPreviewSizes();
            for (Camera.Size size : cameraSizeList) {
                result.add(new com.hotvision.utility.a_2(size.width, size.height));
            }
            return result;
        }
        return result;
    }

    void startPreview(boolean recordVideo, boolean previewCallback) {
        // findFrontCameraIndex falls back to 0, so without a front camera the first camera is
        // opened.
        int index = findFrontCameraIndex();
        // If open throws, camera keeps its previous value. The block below runs only when camera
        // is non-null.
        try {
            camera = Camera.open(index);
            camera.setPreviewDisplay(videoView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            ArrayList sizeList = buildSizeList(params);
            Log.w("TztSelfVideo", "sizeList:" + sizeList);
            if (sizeList != null && !sizeList.isEmpty()) {
                // The last listed size is used. An empty list falls back to 300 and 400.
                this.previewSize = (com.hotvision.utility.a_2) sizeList.get(sizeList.size() - 1);
            } else {
                this.previewSize = new com.hotvision.utility.a_2(300, 400);
            }
            Log.w("TztSelfVideo", "videoSize:" + this.previewSize);
            params.setPreviewSize(this.previewSize.a, this.previewSize.b);
            params.setPreviewFormat(ImageFormat.NV21);
            List fpsList = params.getSupportedPreviewFpsRange();
            if (fpsList != null) {
                // Each supported entry is an int[] holding a minimum and maximum in frames per
                // second times 1000; the first entry is applied.
                int[] rangeArr = (int[]) fpsList.get(0);
                params.setPreviewFpsRange(rangeArr[0], rangeArr[1]);
            }
            camera.setParameters(params);
            camera.setDisplayOrientation(90);
            // Frames reach previewCallback only when asked. startRecording passes false, so
            // recording runs without it.
            if (previewCallback) {
                camera.setPreviewCallback(this.previewCallback);
            }
            camera.startPreview();
        }
    }

    private int findFrontCameraIndex() {
        int result = 0;
        CameraInfo info = new CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                result = i;
                break;
            }
        }
        return result;
    }

    final void releaseCamera() {
        if (this.camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered to a
            // released camera.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * Pads single-character results: 5 becomes "05", 12 stays "12", and -5 stays "-5" because it
     * already has two characters.
     */
    public String formatTwoDigits(int input) {
        String result = new StringBuilder(String.valueOf(input)).toString();
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    public void initViews() {
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        setContentView(ResourceHelper.getLayoutId(this, "tztselfvideo"));
        this.timerText = ((TextView) findViewById(ResourceHelper.getId(this, "tzt_arc_hf_video_timer")));
        this.videoView = ((SurfaceView) findViewById(ResourceHelper.getId(this, "tzt_arc_hf_video_view")));
        this.timerText.setVisibility(View.GONE);
        // isRecording is set before recording starts. delayedStartTask runs 1000 ms later on the
        // main thread.
        this.isRecording = true;
        this.handler.postDelayed(this.delayedStartTask, 1000L);
        this.tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zztztkh/video/temp/");
        if (!this.tempDir.exists()) {
            // mkdirs also creates any missing parent directories.
            this.tempDir.mkdirs();
        }
    }

    public void showToast(String message) {
        // Posts to the UI thread, so callers on other threads may show toasts.
        runOnUiThread(new SelfVideoToastRunnable(this, message));
    }

    Handler handler = new Handler();
    private Runnable delayedStartTask = new SelfVideoTimerRunnable(this);
    Runnable frameTask = new SelfVideoStartRunnable(this);

    protected boolean uploading;
    protected boolean resultSent;

    protected void uploadVideo(byte[] data, boolean sayAlive) {
        // uploading is set before the request starts. The callback receives sayAlive and the raw
        // data along with the reply.
        this.uploading = true;
        TztNetWork.Request request = new TztNetWork.Request(ConfigUtils.getRequestServer(), 40893,
                new SelfVideoRecognizeCallback(this, sayAlive, data));
        request.addParam("userid", this.userId);
        request.addParam("mobileno", this.mobileNo);
        String videoByte = encodeBase64(data);
        request.addParam("ycdate", videoByte);
        addRequest(request);
        request.execute();
    }

    protected String encodeBase64(byte[] byteArr) {
        String result = Base64.encodeToString(byteArr, Base64.DEFAULT);
        // Base64.DEFAULT wraps lines, so line breaks and spaces are stripped to send one
        // continuous string.
        result = result.replace("\r\n", "").replace("\n", "").replace(" ", "");
        return result;
    }

    public void bindSurface() {
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        setContentView(ResourceHelper.getLayoutId(this, "tztselfvideo"));
        this.timerText = (TextView) findViewById(ResourceHelper.getId(this, "tzt_arc_hf_video_timer"));
        this.videoView = (SurfaceView) findViewById(ResourceHelper.getId(this, "tzt_arc_hf_video_view"));
        this.containerView = findViewById(ResourceHelper.getId(this, "tzt_face_video_container"));
        this.timerText.setVisibility(View.GONE);
        // Same layout as initViews, but it registers surfaceCallback instead of scheduling the
        // start task.
        this.videoView.getHolder().addCallback(this.surfaceCallback);
    }

    protected void uploadFaceCheck(boolean alreadyHandled) {
        TztNetWork.Request request = new TztNetWork.Request(ConfigUtils.getRequestServer(), 40802,
                new SelfVideoDataCallback(this, alreadyHandled));
        request.addParam("userid", this.userId);
        request.addParam("CardId", this.cardId);
        request.addParam("mobileno", this.mobileNo);
        request.addParam("type", "7");
        request.addParam("ocr", "1");
        byte[] videoBytes = readVideoBytes();
        // The request is already built at this point. A missing tmp.3gp returns before it is
        // registered or executed.
        if (videoBytes == null) {
            Log.w(logTag, "tmp.3gp unavailable");
            return;
        }
        String videoByte = encodeBase64(videoBytes);
        request.addParam("ycdate", videoByte);
        addRequest(request);
        request.execute();
    }

    public void startRecording() {
        this.stepIndex = 0;
        // Counters reset for a new recording.
        this.retryCount = 0;
        this.elapsedSeconds = 0;
        this.videoHolder = this.videoView.getHolder();
        startPreview(true, false);
        if (this.camera == null) {
            Log.w(logTag, "camera unavailable");
            return;
        }
        // The camera must be unlocked before MediaRecorder.setCamera can use it.
        this.camera.unlock();
        // An existing recorder is reset and reused instead of being recreated.
        if (this.recorder == null)
            this.recorder = new MediaRecorder();
        else {
            this.recorder.reset();
        }

        this.recorder.setCamera(this.camera);
        // MediaRecorder requires this order: sources, then output format, then encoders and sizes,
        // then output file, prepare and start. Another order throws IllegalStateException.
        this.recorder.setAudioSource(sourceType);

        this.recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        this.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        this.recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        this.recorder.setPreviewDisplay(this.videoHolder.getSurface());
        this.recorder.setVideoSize(this.previewSize.a, this.previewSize.b);
        this.recorder.setVideoFrameRate(20);

        try {
            // If the temp file cannot be made, recording is not started.
            this.videoFile = File.createTempFile("Vedio", ".3gp", this.tempDir);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        this.recorder.setOutputFile(this.videoFile.getAbsolutePath());
        try {
            this.timerText.setVisibility(View.VISIBLE);
            // 准备录制
            this.recorder.prepare();
            // 开始录制
            this.recorder.start();
            showToast("开始录制");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecording() {

        try {
            // isRecording is cleared first. The finally block moves the temp file even when stop
            // or release throws.
            this.isRecording = false;
            this.recorder.stop();
            this.timerText.setVisibility(View.GONE);
            this.recorder.release();
            this.recorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            saveTempVideo();
        }
        // Shown whether or not stopping succeeded.
        showToast("录制完成，已保存");
    }

    public void releaseResources() {
        this.videoView = null;
        this.videoHolder = null;
        this.elapsedSeconds = 0;
        this.retryCount = 0;
        this.stepIndex = 0;
        this.isRecording = false;
        this.previewing = false;
        // Resets counters and flags to a fresh state, with cameraReady true, then releases any
        // camera and recorder.
        this.cameraReady = true;
        this.resultSent = false;

        if (this.camera != null) {
            if (this.previewing) {
                this.camera.stopPreview();
                this.previewing = false;
            }
            this.camera.release();
            this.camera = null;
        }
        if (this.recorder != null) {
            try {
                this.isRecording = false;
                this.recorder.stop();
                this.recorder.release();
                this.recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void finishWithSuccess() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Reports status "1" with RESULT_OK. finishWithFailure also uses RESULT_OK, so the caller
        // tells them apart by CHECKSTATUS.
        bundle.putString("CHECKSTATUS", "1");
        bundle.putString("url", this.urlFalse);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void finishWithFailure() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("CHECKSTATUS", "0");
        bundle.putString("url", this.urlTrue);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** After the check the live preview follows, so a pause no longer ends the screen. */
    void onFaceCheckPassed() {
        this.keepPreview = true;
        showToast("\u68c0\u6d4b\u901a\u8fc7");
    }

    protected void saveTempVideo() {
        // Moves the latest temp recording to the fixed name tmp.3gp inside videoDir, creating the
        // directory if needed.
        File recordDir = new File(this.videoDir);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        File targetFile = new File(this.videoDir, "tmp.3gp");
        if (this.videoFile != null && this.videoFile.exists()) {
            this.videoFile.renameTo(targetFile);
        }
    }

    @Override
    public void onBackPressed() {
        // stopRecording normally nulls the recorder, so the block below runs only if it threw
        // first. The second saveTempVideo finds nothing to move once the rename has succeeded.
        stopRecording();
        try {

            if (this.recorder != null) {
                this.recorder.stop();
                this.recorder.release();
                this.recorder = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            saveTempVideo();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before initViews calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        this.userId = intent.getStringExtra("userid");
        this.cardId = intent.getStringExtra("CardId");
        this.mobileNo = intent.getStringExtra("MobileNo");
        this.urlTrue = intent.getStringExtra("urltrue");
        this.urlFalse = intent.getStringExtra("urlfalse");
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With keepPreview only the camera is released. Otherwise onBackPressed stops recording
        // and finishes.
        if (this.keepPreview) {
            releaseCamera();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen without a sent result reports status "1" and finishes.
        if (!this.resultSent)
            finishWithSuccess();
    }

    public byte[] readVideoBytes() {
        byte[] buffer = null;
        // A missing file gives null, which uploadFaceCheck checks before encoding.
        if (new File(new StringBuilder(String.valueOf(this.videoDir)).append("tmp.3gp").toString()).exists()) {
            InputStream inputStream = null;
            try {
                try {
                    inputStream = new FileInputStream(this.videoDir + "tmp.3gp");
                    // The buffer is sized from available(), which for a just-opened file stream is
                    // the file length, and is filled by one read call.
                    buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close();

                } catch (FileNotFoundException e1) {

                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
            }
        }
        return buffer;
    }
}
