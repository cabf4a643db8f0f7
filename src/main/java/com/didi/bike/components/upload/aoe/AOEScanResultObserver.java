/*
 * Decides once per scan session, from remote config, whether to run group QR detection on camera
 * frames; if it does, frames are sampled onto a background HandlerThread. onFrame starts the
 * session clock on the first enabled frame, then forwards at most one frame per interval once
 * startCheckTime has passed. On the worker, detectQrcode runs the detector, and saveImage stores
 * flagged frames encrypted on disk, collecting each Uri with its detector output. Once
 * endCheckTime passes, onFrame releases the detector and thread and hands the collected list to
 * AOEImageUploader, while onOperateSuccess and onDestroy instead release and delete the session's
 * images without uploading. The volatile enabled flag is written by both the calling thread and
 * the worker and gates every step.
 */
package com.didi.bike.components.upload.aoe;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.didi.aoe.qrcode.GroupOutputData;
import com.didi.aoe.qrcode.GroupQrcodeClient;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.feature.AOEUploadAppoloFeature;
import com.didi.onecar.base.GlobalContext;
import com.didi.util.ScanResultObserver;
import com.didi.zxing.barcodescanner.SourceData;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.ArrayList;
import java.util.Random;

/**
 * AOE接入方案
 */
@ServiceProvider(value = ScanResultObserver.class)
public class AOEScanResultObserver implements ScanResultObserver {

    public static final String TAG = "AOEScanResultObserver";
    /**
     * saveImage drops calls past this count, so one session keeps at most this many images.
     */
    public static final int MAX_SAVED_IMAGES = 100;     // 最多保存图片数

    /**
     * Sampling denominator: 1 enables every session, 0 none, and N enables about one session in N.
     */
    private int processRatio;                           // 抽取比例
    /**
     * Passed to SourceData.getCompressedData for each saved frame.
     */
    private int compressRatio;
    private long startCheckTime;                        // 扫码开始多少时间开启检测
    private long endCheckTime;                          // 扫码多少时间之后关闭检测
    private long intervalMs;                            // 识别间隔

    private Handler handler;                            // 用于和线程通信
    private HandlerThread handlerThread;                // 在其他线程中做AOE识别
    private long sessionStartTime;
    /**
     * Elapsed time at which the last frame was sent to the worker; starting at 0 lets the first
     * qualifying frame through.
     */
    private long lastProcessTime;
    /**
     * Wall-clock start of the current detect call, used only to log its duration.
     */
    private long lastDetectTime;
    private int savedCount;
    private volatile boolean enabled;                              // 是否开启检测
    private GroupQrcodeClient qrcodeClient;
    /**
     * Created only when the feature is allowed. It is filled on the worker thread and read when
     * uploading.
     */
    private ArrayList<AOEUploadBean> uploadBeans;

    /**
     * Pairs a saved encrypted image with the detector output that caused it to be kept; consumed
     * by AOEImageUploader.uploadAll.
     */
    public class AOEUploadBean {
        public Uri uri;
        public GroupOutputData outputData;

        public AOEUploadBean(Uri uri, GroupOutputData outputData) {
            this.uri = uri;
            this.outputData = outputData;
        }
    }

    public AOEScanResultObserver() {
        // 从配置中读取策略相关信息
        AOEUploadAppoloFeature aoeUploadAppoloFeature = BikeApollo.getFeature(AOEUploadAppoloFeature.class);
        if (aoeUploadAppoloFeature.allow()) {
            // Times are configured in seconds and stored in milliseconds; for example, an interval
            // of 1 becomes 1000 ms.
            intervalMs = aoeUploadAppoloFeature.getParam("interval", 1).intValue() * 1000;
            startCheckTime = aoeUploadAppoloFeature.getParam("start_time", 0).intValue() * 1000;
            endCheckTime = aoeUploadAppoloFeature.getParam("end_time", 0).intValue() * 1000;
            processRatio = aoeUploadAppoloFeature.getParam("process_ratio", 1000);
            compressRatio = aoeUploadAppoloFeature.getParam("compress_ratio", 1000);
            // For a ratio N other than 0 or 1, nextInt(N) hits N/2 with probability 1/N; with the
            // default 1000, detection is enabled only when the draw is 500. A ratio of 1 skips
            // both the draw and the window check.
            if (processRatio == 1) {
                enabled = true;
            } else {
                if (processRatio != 0 && endCheckTime > startCheckTime) {
                    int random = new Random().nextInt(processRatio);
                    if (random == processRatio / 2) {
                        enabled = true;
                    }
                }
            }
            AmmoxTechService.getLogService().info(TAG, "config = " + toString());

            // The detector exists only for enabled sessions, so release, which uses it without a
            // null check, is called only while enabled is true.
            if (enabled && qrcodeClient == null) {
                qrcodeClient = new GroupQrcodeClient(GlobalContext.getContext());
                qrcodeClient.start(true, null);
            }
            uploadBeans = new ArrayList<>();
        }
        lastDetectTime = 0;
    }

    @Override
    public String toString() {
        return "AOEScanResultObserver{" +
                "interval=" + intervalMs +
                ", startCheckTime=" + startCheckTime +
                ", endCheckTime=" + endCheckTime +
                ", uploadRatio=" + processRatio +
                ", compressRatio=" + compressRatio +
                '}';
    }

    @Override
    public void onOperateSuccess(long mShipOwnerId, long orderId, SourceData sourceData) {
        finishSession();
    }

    /**
     * Clears enabled first so onFrame stops sending frames, then quits the worker looper and drops
     * frames still queued.
     */
    private void release() {
        AmmoxTechService.getLogService().info(TAG, "destroy = " + enabled);
        enabled = false;
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        qrcodeClient.release();
    }

    /**
     * 业务逻辑：开启扫码并且根据策略开启检测AOE
     */
    @Override
    public void onFrame(long mShipOwnerId, long orderId, final SourceData sourceData) {
        // Sessions that were never enabled, or that were already released, ignore every frame.
        if (!enabled) {
            return;
        }
        // The first enabled frame only starts the session clock and is not examined.
        if (sessionStartTime == 0) {
            sessionStartTime = SystemClock.elapsedRealtime();
            return;
        }
        // 异步线程
        if (handlerThread == null) {
            // The worker thread and its handler are created lazily on the second enabled frame and
            // discarded again in release.
            handlerThread = new HandlerThread("HandlerThread");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.obj != null && msg.obj instanceof SourceData) {
                        detectQrcode((SourceData) msg.obj);
                    }

                    return false;
                }
            });
        }

        // 开始检测并且把检测状态转换到异线程
        if (SystemClock.elapsedRealtime() - sessionStartTime > startCheckTime &&
                (SystemClock.elapsedRealtime() - lastProcessTime >= intervalMs)) {
            // Example with startCheckTime 2000 and intervalMs 1000: a frame 2500 ms into the
            // session is sent, and the next one no earlier than 3500 ms. The frame object itself
            // is queued, so the worker reads it later.
            lastProcessTime = SystemClock.elapsedRealtime();
            AmmoxTechService.getLogService().info(TAG, "start aoe");
            Message msg = Message.obtain();
            msg.obj = sourceData;
            handler.sendMessage(msg);
        }
        // 关闭检测并且上传图片
        if (SystemClock.elapsedRealtime() - sessionStartTime > endCheckTime) {
            // Re-read because the worker may have cleared enabled after a failed save since the
            // check at the top; in that case the session's images were already deleted and nothing
            // is uploaded.
            if (!enabled) {
                return;
            }
            // Release comes before the upload so no new frames are queued. sessionStartTime also
            // serves as the session time in the upload trace.
            release();
            AmmoxTechService.getLogService().info(TAG, "total size is =" + uploadBeans.size());
            AOEImageUploader imageUploader = new AOEImageUploader();
            imageUploader.uploadAll(uploadBeans, sessionStartTime);
        }
    }

    /**
     * 开启检测并且保存二维码
     */
    private void detectQrcode(SourceData sourceData) {
        // Frames that arrive before the detector has finished initializing are dropped without
        // detection.
        if (qrcodeClient.isAllInitialized()) {
            AmmoxTechService.getLogService().info(TAG, "isReady is =" + qrcodeClient.isReady());
            Bitmap myBitmap = sourceData.getBitmap();
            if (null != myBitmap) {
                AmmoxTechService.getLogService().info(TAG, "bitmap width is =" + myBitmap.getWidth() + "&& height is =" + myBitmap.getHeight());
            } else {
                AmmoxTechService.getLogService().info(TAG, "bitmap is null");
            }
            lastDetectTime = System.currentTimeMillis();
            GroupOutputData groupOutputData = qrcodeClient.detect(myBitmap);
            AmmoxTechService.getLogService().info(TAG, "duration is =" + (System.currentTimeMillis() - lastDetectTime));

            if (null != groupOutputData) {
                final int pointNum = groupOutputData.getUploadPic();
                AmmoxTechService.getLogService().info(TAG, "result is =" + groupOutputData.toString());
                // Only a result whose getUploadPic() equals 1 is stored.
                if (pointNum == 1) {
                    saveImage(sourceData, groupOutputData);
                }
            }
        }
    }

    /**
     * 存储图片到本地
     */
    private void saveImage(final SourceData data, GroupOutputData outputData) {
        // The counter is raised before the check, so the 101st call and every later one return at
        // once.
        savedCount++;
        if (savedCount > MAX_SAVED_IMAGES) {
            return;
        }
        try {
            // Images go into the folder named by sessionStartTime, the same key clearSubDir uses.
            Uri uri = AOEImgSaveUtil.saveEncryptedImage(data, compressRatio, "" + sessionStartTime);
            if (uri != null) {
                uploadBeans.add(new AOEUploadBean(uri, outputData));
                AmmoxTechService.getLogService().info(TAG, "save img");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AmmoxTechService.getLogService().error(TAG, e.toString());
            // A failed save stops detection for the rest of the session and deletes the files
            // saved so far.
            enabled = false;
            // 出错清除sd卡缓存文件夹，避免无效存储空间
            AOEImgSaveUtil.clearSubDir("" + sessionStartTime);
        }
    }

    @Override
    public void onDestroy() {
        // Returns at once when enabled is already false, which covers sessions never enabled and
        // sessions already uploaded.
        if (!enabled) {
            return;
        }
        release();
        AOEImgSaveUtil.clearSubDir("" + sessionStartTime);
    }


    /**
     * 操作成功后结束检测并清理缓存
     */
    private void finishSession() {
        // Reached from onOperateSuccess. Like onDestroy, it discards the session's images instead
        // of uploading them.
        AmmoxTechService.getLogService().info("morning", "operateSuccess");
        if (!enabled) {
            return;
        }
        release();
        AOEImgSaveUtil.clearSubDir("" + sessionStartTime);
    }

}
