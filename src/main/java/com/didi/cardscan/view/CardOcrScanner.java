/*
 * Runs the Camera preview for card scanning and feeds frames to a BankcardScanner. prepareScanner
 * creates the scanner once and opens the camera at the activity's preview size; resumeScanning
 * queues the buffer and callbacks, and the preview starts at once or in surfaceCreated when the
 * surface appears. Each frame is cropped, rotated, shrunk, read by the scanner and its buffer
 * returned, then a focus request is posted 500 ms later. The first frame and recognized cards
 * reach the activity through a weak reference; pauseScanning releases the camera so resumeScanning
 * must reopen it.
 */
package com.didi.cardscan.view;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.didi.aoe.ocr.BankcardInfo;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.aoe.ocr.ScanPolicy;
import com.didi.aoe.vision.AoeVision;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class CardOcrScanner implements Camera.PreviewCallback, Camera.AutoFocusCallback, SurfaceHolder.Callback, BankcardScanner.Callback {


    /**
     * Set while a frame is cropped and read; a frame arriving meanwhile is dropped and its buffer
     * returned.
     */
    private boolean processingInProgress = false; // 是否正在进行识别
    private Camera mCamera;
    /**
     * The single callback buffer; since the camera delivers frames only into queued buffers, at
     * most one frame is in flight at a time.
     */
    private byte[] mPreviewBuffer; // 预览Buffer
    /**
     * Cleared after the first frame so onFirstFrame fires once per preview start; showPreview and
     * prepareScanner set it again.
     */
    private boolean mFirstPreviewFrame = true;
    private BankcardScanner mScanner; // 识别器
    private boolean isSurfaceValid; // Surface有效性

    /**
     * Together with mAutoFocusCompletedAt, marks a focus as running while the start time is later
     * than the completion time.
     */
    private long mAutoFocusStartedAt; //自动对焦开始时间，单位毫秒
    private long mAutoFocusCompletedAt;// 自动对焦完成时间,单位毫秒
    private WeakReference<CardOcrScanActivity> mScanActivityRef;// Activity弱引用保存，防止销毁时内存泄漏

    /**
     * 构造函数，保存Activity对象，防止内存泄漏
     * @param scanActivity 扫描Activity
     */
    public CardOcrScanner(CardOcrScanActivity scanActivity) {
        mScanActivityRef = new WeakReference<>(scanActivity);
    }

    /**
     * 准备识别器，包括识别、相机
     */
    public void prepareScanner() {
        // Resetting both times makes isAutoFocusing false, so a focus request left without a
        // callback on a released camera cannot block triggerAutoFocus.
        mAutoFocusStartedAt = 0;
        mAutoFocusCompletedAt = 0;
        mFirstPreviewFrame = true;
        if (mScanner == null) {
            mScanner = new BankcardScanner(mScanActivityRef.get());
            mScanner.setCallback(this);
            mScanner.setPolicy(new ScanPolicy.Builder().build());
        }
        if (mCamera != null) {
            return;
        }
        // Camera.open() opens the first back-facing camera and returns null when there is none,
        // leaving the scanner without a camera.
        mCamera = Camera.open();
        if (mCamera == null) {
            return;
        }
        setCameraDisplayOrientation(mCamera); // 竖屏显示
        // 设置预览尺寸
        Camera.Parameters params = mCamera.getParameters();
        params.setPreviewSize(CardOcrScanActivity.sDesiredPreviewWidth, CardOcrScanActivity.sDesiredPreviewHeight);
        mCamera.setParameters(params);
    }

    private void setCameraDisplayOrientation(Camera camera) {
        // Below API 21 the display is rotated by a fixed 90 degrees; from 21 on, camera 0's sensor
        // orientation is used, e.g. 90 stays 90 after (90 + 360) % 360.
        int result = 90;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            result = (info.orientation + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * 恢复扫描
     *
     * @param surfaceHolder
     */
    public boolean resumeScanning(SurfaceHolder surfaceHolder) {
        if (mCamera == null) { // 重新打开Activity会导致Camera销毁，要重新准备
            prepareScanner();
        }
        if (mCamera == null || mScanner == null) {
            return false;
        }
        mScanner.start();
        if (surfaceHolder == null) {
            throw new AssertionError();
        }
        if (mPreviewBuffer == null) {
            Camera.Parameters parameters = mCamera.getParameters();
            int format = parameters.getPreviewFormat();
            // Integer division: NV21, the default preview format, has 12 bits per pixel, which
            // gives 1; a 640x480 preview then gets 640 * 480 * 1 * 3 = 921600 bytes, above the
            // 460800 one NV21 frame needs.
            int bitsPerPixel = ImageFormat.getBitsPerPixel(format) / 8;
            int bufSize = CardOcrScanActivity.sDesiredPreviewWidth * CardOcrScanActivity.sDesiredPreviewHeight * bitsPerPixel * 3;
            mPreviewBuffer = new byte[bufSize];
            // Allocated once per opened camera; pauseScanning clears it so the next resume queues
            // a buffer on the new camera.
            mCamera.addCallbackBuffer(mPreviewBuffer);
        }
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mCamera.setPreviewCallbackWithBuffer(this);
        // When the surface already exists, as after a pause that kept the view, surfaceCreated
        // will not fire again, so the preview starts here.
        if (isSurfaceValid) {
            showPreview(surfaceHolder);
        }
        return true;
    }

    /**
     * 停止Camera显示
     */
    public void pauseScanning() {
        if (mCamera != null) {
            try {
                // Frames stop and the surface is detached before release; clearing the buffer and
                // camera fields makes resumeScanning go through prepareScanner.
                mCamera.stopPreview();
                mCamera.setPreviewDisplay(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mPreviewBuffer = null;
            mCamera = null;
        }
    }

    /**
     * 结束识别，若Camera还没释放，则释放Camera
     */
    public void endScanning() {
        // Stop Scanning
        if (mCamera != null) {
            pauseScanning();
        }
        if (mScanner != null) {
            mScanner.destory();
        }
        mPreviewBuffer = null;
    }

    /**
     * 自动对焦回调，当完成自动对焦时调用
     * @param success 对焦成功的标志
     * @param camera 对焦的相机
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Recorded whether or not focusing succeeded, which ends the running state checked by
        // isAutoFocusing.
        mAutoFocusCompletedAt = System.currentTimeMillis();
    }

    /**
     * 触发自动对焦
     */
    public void triggerAutoFocus() {
        // Skips the request while a focus is running; the start time is stored before autoFocus so
        // the completion time written by the callback comes after it.
        if (!isAutoFocusing()) {
            mAutoFocusStartedAt = System.currentTimeMillis();
            try {
                mCamera.autoFocus(this);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否在自动对焦
     * @return 正在对焦返回 true，否则 false
     */
    private boolean isAutoFocusing() {
        // Example: started at 1000 and completed at 0 means focusing; a callback at 1300 ends it.
        // Both zero, as after prepareScanner, means not focusing.
        return this.mAutoFocusCompletedAt < this.mAutoFocusStartedAt;
    }

    /**
     * 预览帧回调处理
     * @param bytes
     * @param camera
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        if (bytes == null) {
            return;
        }
        if (this.processingInProgress) {
            if (camera != null) {
                camera.addCallbackBuffer(bytes);
            }
            return;
        }
        this.processingInProgress = true;
        if (mFirstPreviewFrame && mScanActivityRef.get() != null) {
            mFirstPreviewFrame = false;
            mScanActivityRef.get().onFirstFrame();
        }
        // The crop is computed on the unrotated preview and the resize gets height and width
        // swapped because of the 90 degree turn: a 640x480 preview crops 360x480 at x 140, is
        // resized from 480x360 to 466x350, and is read at that size.
        CropOption option = cropOption(CardOcrScanActivity.sDesiredPreviewWidth, CardOcrScanActivity.sDesiredPreviewHeight);
        ResizeOption resizeOption = resizeOption(option.height, option.width, 350);
        byte[] cropped = AoeVision
                .cropAndRotateThenResize(bytes, CardOcrScanActivity.sDesiredPreviewWidth,
                        CardOcrScanActivity.sDesiredPreviewHeight, 90, option.x, option.y, option.width,
                        option.height, resizeOption.width, resizeOption.height);
        mScanner.read(cropped, resizeOption.width, resizeOption.height, 0);
        if (camera != null) {
            // The buffer goes back only after read returns, so the next frame cannot overwrite
            // data still being processed.
            camera.addCallbackBuffer(bytes);
        }
        this.processingInProgress = false;
        if (mScanActivityRef.get() != null) {
            // Every processed frame posts another focus attempt; attempts made while one is
            // running are skipped by triggerAutoFocus.
            mScanActivityRef.get().postRunnable(new Runnable() {
                @Override
                public void run() {
                    triggerAutoFocus();
                }
            }, 500);
        }
    }

    /**
     * 预览界面SurfaceView回调
     * @param surfaceHolder surfaceView的holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Without an open camera the surface is not marked valid, so resumeScanning waits for the
        // next surfaceCreated.
        if (mCamera != null) {
            isSurfaceValid = true;
            showPreview(surfaceHolder);
        }
    }

    /**
     * 预览界面SurfaceView回调
     *
     * @param surfaceHolder surfaceView的holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    /**
     * 预览界面SurfaceView回调,停止预览
     * @param surfaceHolder surfaceView的holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isSurfaceValid = false;
    }

    /**
     * 显示预览界面
     *
     * @param holder
     */
    private void showPreview(SurfaceHolder holder) {
        if (holder == null) {
            throw new AssertionError();
        }
        if (holder.getSurface() == null) {
            throw new AssertionError();
        }
        mFirstPreviewFrame = true;

        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the surface cannot be attached, the preview is not started and nothing is
            // reported.
            return;
        }
        try {
            mCamera.startPreview();
            // This focus does not record mAutoFocusStartedAt, so isAutoFocusing does not see it,
            // though its callback still updates the completion time.
            mCamera.autoFocus(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCardInfoRecognized(BankcardInfo bankcardInfo) {
        if (mScanActivityRef.get() != null) {
            mScanActivityRef.get().onCardDetected(bankcardInfo);
        }
    }

    /**
     * 裁剪选项
     */
    private class CropOption {
        @Override
        public String toString() {
            return "CropOption{" +
                    "width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }

        int width;
        int height;
        int x;
        int y;
    }

    /**
     * 缩放选项
     */
    private class ResizeOption {
        @Override
        public String toString() {
            return "ResizeOption{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }

        int width;
        int height;
    }

    /**
     * 获取裁剪区域
     * @param w
     * @param h
     * @return
     */
    private CropOption cropOption(int w, int h) {
        CropOption option = new CropOption();
        if (w > h) { // 处理横屏的情况
            option.height = h;
            // Landscape keeps the full height and a centred 3:4 width, e.g. 640x480 gives width
            // 360 and x (640 - 360) / 2 = 140; otherwise the whole frame is used.
            option.width = 3 * option.height / 4; // 3:4的区域
            option.x = (w - option.width) / 2;
            option.y = 0;
        } else { // 竖屏情况
            option.height = h;
            option.width = w;
            option.x = 0;
            option.y = 0;
        }
        return option;
    }

    /**
     * 获取缩放尺寸
     * @param w
     * @param h
     * @param longSide
     * @return
     */
    private ResizeOption resizeOption(int w, int h, int longSide) {
        ResizeOption option = new ResizeOption();
        option.width = w;
        option.height = h;
        // Scales only when both sides exceed longSide. For 480x640 the ratio is 480/350 ≈ 1.371,
        // giving 350x466.
        if (w > longSide && h > longSide) {
            // The shorter side becomes longSide and the other keeps the ratio, truncated: 480x360
            // gives ratio 360 / 350 and width 466.
            if (w > h) {
                float ratio = h * 1.0f / longSide;
                option.width = (int) (w / ratio);
                option.height = longSide;
            } else {
                float ratio = w * 1.0f / longSide;
                option.width = longSide;
                option.height = (int) (h / ratio);
            }
        }
        return option;
    }

}
