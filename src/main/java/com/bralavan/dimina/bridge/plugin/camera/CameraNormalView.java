/*
 * Wraps a camera preview view to take still photos and record video into a "camera" folder under
 * the mini-program sandbox's temporary directory, reporting results as sandbox URLs. takePhoto
 * registers a one-shot picture callback that rotates, downscales and recompresses the JPEG before
 * writing it. startRecord and stopRecord drive a MediaRecorder on the underlying camera, which is
 * pulled out of the view by reflection, unlocked for recording and locked again afterwards. The
 * isRecording flag is shared by both paths: a photo in progress blocks recording and a second
 * photo, and a running recording blocks photos.
 */
package com.bralavan.dimina.bridge.plugin.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.View;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.mina.DMSandboxHelper;
import com.didi.dimina.container.util.FileUtil;
import com.didi.dimina.container.util.LogUtil;
import com.google.android.cameraview.CameraView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class CameraNormalView extends CameraView implements CameraInterface {
    private DMConfig mConfig;
    private DMSandboxHelper sandboxHelper;
    private String cameraPath;
    /**
     * Set by takePhoto until its picture callback finishes, and by a successful startRecord until
     * stopRecord; takePhoto and startRecord both refuse to start while it is true.
     */
    private boolean isRecording;

    private String mCompId;

    public CameraNormalView(Context context, DMConfig config) {
        super(context);
        mConfig = config;
        sandboxHelper = new DMSandboxHelper(mConfig);
        // Every photo and video file is named by the current millisecond time inside this folder,
        // which is created here if absent.
        cameraPath = sandboxHelper.getSandboxTmpDir() + "/camera/";
        if (!FileUtil.isFileExists(cameraPath)) {
            FileUtil.mkdirs(cameraPath);
        }
    }

    @Override
    public void startPreView() {
        start();
    }

    @Override
    public View getView() {
        return this;
    }

    public void setFlash(int flash) {
        super.setFlash(flash);
    }

    public void setComponentId(String componentId) {
        mCompId = componentId;
    }

    /**
     * 按最大宽高等比缩放图片
     */
    private Bitmap resize(Bitmap image, int maxImageSize, int maxHeightSize) {
        // Fits the image inside maxImageSize by maxHeightSize while keeping its aspect ratio,
        // scaling up as well as down. With the 960 by 1280 limits used here, a 4000x3000 image has
        // ratio 1.33, above 0.75, so width stays 960 and height becomes 960 / 1.33 = 720. A
        // 1000x2000 image has ratio 0.5, below 0.75, so height stays 1280 and width becomes 1280 *
        // 0.5 = 640. A zero or negative limit returns the image unchanged.
        if (maxHeightSize > 0 && maxImageSize > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxImageSize / (float) maxHeightSize;
            int finalWidth = maxImageSize;
            int finalHeight = maxHeightSize;
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float) maxHeightSize * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxImageSize / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        }
        return image;
    }

    /**
     * @param quality original、high、normal、low
     */
    private byte[] bitmapToBytes(String quality, byte[] data) throws IOException {
        int qualityLevel;
        int jpgQuality = 100;

        // Maps the quality name to a JPEG quality through a level: original 100, high 75, normal
        // 60, low 45; any other name leaves jpgQuality at 100.
        switch (quality) {
            case "original":
                qualityLevel = 0;
                break;
            case "high":
                qualityLevel = 1;
                break;
            case "normal":
                qualityLevel = 2;
                break;
            case "low":
                qualityLevel = 3;
                break;
            default:
                qualityLevel = -1;
        }

        switch (qualityLevel) {
            case 0:
                jpgQuality = 100;
                break;
            case 1:
                jpgQuality = 75;
                break;
            case 2:
                jpgQuality = 60;
                break;
            case 3:
                jpgQuality = 45;
                break;
        }
        // The bytes are decoded, fitted into 960 by 1280 by resize and re-encoded as JPEG at the
        // chosen quality, so even "original" output is fitted to these limits.
        int maxImageSize = 960;
        int maxHeightSize = 1280;
        Bitmap originImg = BitmapFactory.decodeByteArray(data, 0, data.length);
        originImg = resize(originImg, maxImageSize, maxHeightSize);

        try (ByteArrayOutputStream bao = new ByteArrayOutputStream()) {
            originImg.compress(Bitmap.CompressFormat.JPEG, jpgQuality, bao);
            return bao.toByteArray();
        }
    }

    public void takePhoto(String quality, final CameraComponent.TakePhotoResultCallback callback) {
        // While a photo or a recording is in progress, the request is answered at once with an
        // empty URL.
        if (isRecording) {
            callback.onResult("");
            return;
        }

        isRecording = true;

        this.addCallback(new Callback() {
            @Override
            public void onPictureTaken(final CameraView cameraView, byte[] data) {
                String filePath = cameraPath + System.currentTimeMillis() + ".jpg";

                // A nonzero degree from the picture data means the bitmap is rotated first and
                // re-encoded at JPEG quality 100 before the quality and size pass; otherwise the
                // captured bytes go straight to that pass. If either pass throws, the capture
                // bytes as they stood are written instead.
                final int degree = CameraComponent.readPictureDegree(data);

                if (degree != 0) {
                    final Bitmap bitmap1 = CameraComponent.rotateBitmapByDegree(CameraComponent.Bytes2Bimap(data), degree);
                    byte[] imgBytes;
                    try {
                        try (ByteArrayOutputStream bao = new ByteArrayOutputStream()) {
                            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                            imgBytes = bao.toByteArray();
                        }
                        data = bitmapToBytes(quality, imgBytes);
                    } catch (IOException e) {
                    }
                    FileUtil.byte2File(data, filePath);
                } else {
                    try {
                        data = bitmapToBytes(quality, data);
                    } catch (IOException e) {
                    }
                    FileUtil.byte2File(data, filePath);
                }

                // The URL is reported only when the write left a file at the path; otherwise the
                // callback gets an empty string.
                if (FileUtil.isFileExists(filePath)) {
                    callback.onResult(sandboxHelper.filepath2url(filePath));
                } else {
                    callback.onResult("");
                }

                // Removing the callback makes it one-shot, so a later takePicture does not run
                // this photo's handler again; the busy flag is cleared afterwards to allow the
                // next photo or recording.
                cameraView.removeCallback(this);
                isRecording = false;
            }
        });

        this.takePicture();
    }

    /**
     * Non-null from createMediaRecorder until a failed prepare or stopRecord releases it.
     */
    MediaRecorder mediaRecorder;
    /**
     * Obtained through getCamera on the first recording and reused for later ones.
     */
    private Camera mCamera;

    /**
     * 录制文件路径
     */
    String tempThumbPath;
    String tempVideoPath;

    public boolean startRecord() {
        if(isRecording){
            return false;
        }
        // The output path is kept in tempVideoPath so stopRecord can turn it into a URL.
        String savePath = CameraNormalView.this.cameraPath + System.currentTimeMillis() + ".mp4";
        tempVideoPath = savePath;
        mediaRecorder = createMediaRecorder(savePath);
        // If prepare fails, the recorder is released and the camera unlocked in
        // createMediaRecorder is locked back, so the Camera object takes the camera back from the
        // recorder.
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            mCamera.lock();
            return false;
        }

        // start() runs only after prepare() succeeded.
        mediaRecorder.start();
        isRecording = true;
        return true;
    }

    /**
     * Does nothing while no recorder exists, and then the callback is not called. An empty video URL
     * is reported if stop() throws.
     */
    public void stopRecord(final CameraComponent.RecordResultCallback callback) {
        // The flag is cleared even when no recorder exists. Release and relock sit in finally, so
        // the camera is returned whether or not stop succeeded, and the temporary paths are reset
        // only after the callback has received them.
        isRecording = false;
        if (mediaRecorder != null) {
            String videoUrl = "";
            try {
                mediaRecorder.stop();
                videoUrl = sandboxHelper.filepath2url(tempVideoPath);
            } catch (RuntimeException e) {
                LogUtil.e("stopRecord e:" + e.getMessage());
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
                mCamera.lock(); // lock camera for later use
            }
            callback.onResult(tempThumbPath, videoUrl);
            tempThumbPath = "";
            tempVideoPath = "";
        }
    }

    private MediaRecorder createMediaRecorder(String path) {
        // The camera must be unlocked before setCamera so MediaRecorder can use it. Settings come
        // from the QCIF camcorder profile and follow the order MediaRecorder requires: sources
        // before the output format, and encoders after it.
        mediaRecorder = new MediaRecorder();
        if (mCamera == null) {
            mCamera = getCamera(CameraNormalView.this); // get a camera
        }
        mCamera.unlock();
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_QCIF);

        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);//设置录制音源
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(profile.fileFormat);  //设置输出文件格式
        mediaRecorder.setVideoEncoder(profile.videoCodec);//设置视频编码
        mediaRecorder.setAudioEncoder(profile.audioCodec);//设置音频编码
        mediaRecorder.setOutputFile(path); //设置视频存放的路径
        mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);//设置录音编码比特率
        mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate); //设置录像编码比特率
        return mediaRecorder;
    }

    /**
     * 获取当前相机
     */
    private Camera getCamera(CameraView cameraView) {
        Camera camera = null;
        try {
            // Reads the view's private mImpl field and then the mCamera field declared on the
            // Camera1 class to reach the open android.hardware.Camera; any of the three caught
            // reflection failures returns null.
            Field field = CameraView.class.getDeclaredField("mImpl");
            field.setAccessible(true);
            Object mCameraImplObj = field.get(cameraView);

            //classType 是当前 mImpl 参数的类型名
            Class classType = Class.forName("com.google.android.cameraview.Camera1");
            Field mCameraField = classType.getDeclaredField("mCamera");
            mCameraField.setAccessible(true);
            camera = (Camera) mCameraField.get(mCameraImplObj);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return camera;
    }
}
