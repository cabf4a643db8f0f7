/*
 * Registered as a ScanResultObserver, it decides once per instance whether to sample frames, using
 * ratios and time windows from a remote feature config. While sampled, onFrame saves frames
 * through QrImgSaveUtil into a folder named by the first frame's time. Once the end time passes,
 * it zips and uploads that folder with QrImageUploader and traces the returned url. The volatile
 * sampled flag is the shared state: onResult, onFinish, onClose and a failed save clear it and
 * delete the folder, after which nothing more is saved or uploaded.
 */
package com.didi.bike.components.upload.qr;

import android.net.Uri;
import android.os.SystemClock;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.user.UserInfoService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.feature.DqrUploadAppoloFeature;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.util.ScanResultObserver;
import com.didi.zxing.barcodescanner.SourceData;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Random;

@ServiceProvider(value = ScanResultObserver.class)
public class QrScanResultObserver implements ScanResultObserver {

    public final static String logTag = QrImageUploader.logTag;
    /**
     * Zero until the first sampled frame, then the session folder name. It is never reset and
     * sampled is never set again, so an instance samples at most one session.
     */
    private long firstScanTime;
    private long lastSaveTime;
    private long intervalMs;
    private long startCheckTime;
    private long endCheckTime;
    private int uploadRatio;
    private int compressRatio;
    private int savedCount;
    private volatile boolean sampled;
    public static final int MAX_SAVE_COUNT = 100;

    public QrScanResultObserver() {
        DqrUploadAppoloFeature appoloFeature = BikeApollo.getFeature(DqrUploadAppoloFeature.class);
        // Times are configured in seconds and multiplied into milliseconds to compare with
        // elapsedRealtime.
        intervalMs = appoloFeature.getParam("interval", 1) * 1000;
        startCheckTime = appoloFeature.getParam("startTime", 0) * 1000;
        endCheckTime = appoloFeature.getParam("endTime", 0) * 1000;
        uploadRatio = appoloFeature.getParam("upload_ratio", 1000);
        compressRatio = appoloFeature.getParam("compress_ratio", 1000);
        AmmoxTechService.getLogService().debug(logTag, "config = " + this.toString());
        // A ratio of 1 always samples, while 0 or an empty window never does. Otherwise
        // nextInt(uploadRatio) must equal uploadRatio / 2; with the default 1000 that means
        // hitting 500 out of 0..999, a 1-in-1000 chance.
        if (uploadRatio == 1) {
            sampled = true;
        } else if (uploadRatio == 0 || endCheckTime <= startCheckTime) {
            sampled = false;
        } else {
            Random r = new Random();
            sampled = r.nextInt(uploadRatio) == (uploadRatio / 2);
        }
    }

    @Override
    public String toString() {
        return "QrScanResultObserver{" +
                "innterval=" + intervalMs +
                ", startCheckTime=" + startCheckTime +
                ", endCheckTime=" + endCheckTime +
                ", uploadRatio=" + uploadRatio +
                ", compressRatio=" + compressRatio +
                '}';
    }

    @Override
    public void onResult(long l, long l1, SourceData sourceData) {
        resetSession();
    }

    public void onFinish(long l) {
        resetSession();
    }

    @Override
    public void onFrame(long l, long l1, SourceData sourceData) {
        if (!sampled) {
            return;
        }
        // The first sampled frame only starts the session clock and is not saved.
        if (firstScanTime == 0) {
            firstScanTime = SystemClock.elapsedRealtime();
            return;
        }

        // Frames are saved after startCheckTime and at least intervalMs apart; lastSaveTime starts
        // at 0, so the first check passes. With start 2 s, end 10 s and interval 1 s, at most
        // about one frame per second is kept between 2 s and 10 s.
        if (SystemClock.elapsedRealtime() - firstScanTime > startCheckTime) {
            if (SystemClock.elapsedRealtime() - lastSaveTime > intervalMs) {
                saveImage(sourceData);
            }
        }

        if (SystemClock.elapsedRealtime() - firstScanTime > endCheckTime) {
            // saveImage above may have cleared sampled and deleted the folder after a failed
            // write, so no upload starts then.
            if (!sampled) { // double check
                return;
            }
            // Cleared before uploading, so later frames return early and the session is uploaded
            // only once.
            sampled = false;
            QrImageUploader uploader = new QrImageUploader();
            Uri uri = Uri.parse(QrImgSaveUtil.resolvePath("" + firstScanTime));
            uploader.upload(uri, new HttpCallback<String>() {
                @Override
                public void onSuccess(String detailUrl) {

                    UserInfoService userInfoService = AmmoxBizService.getUserInfoService();
                    String sessionId = "Android" + logTag;
                    if (userInfoService.isLoginValid()) {
                        sessionId = userInfoService.getUid() + logTag;
                    }
                    BikeTrace.Builder("bike_dqr_scan_qr_upload")
                            .addParams("failUrl", detailUrl)
                            .addParams("sessionID", sessionId)
                            .send();
                    // Local frames are deleted whether the upload succeeds or fails.
                    QrImgSaveUtil.clearSession("" + firstScanTime);
                }

                @Override
                public void onFail(int code, String msg) {
                    QrImgSaveUtil.clearSession("" + firstScanTime);
                }
            });
        }
    }

    private void saveImage(SourceData sd) {
        lastSaveTime = SystemClock.elapsedRealtime();
        ++savedCount;
        // The counters advance before the cap, so frames beyond MAX_SAVE_COUNT are skipped while
        // the interval timing continues.
        if (savedCount > MAX_SAVE_COUNT) {
            return;
        }
        try {
            QrImgSaveUtil.saveImage(sd, compressRatio, "" + firstScanTime);
            AmmoxTechService.getLogService().info(logTag, "save img");
        } catch (Exception e) {
            e.printStackTrace();
            AmmoxTechService.getLogService().info(logTag, e.toString());
            // A failed write ends sampling and deletes the partial session, so no upload follows.
            sampled = false;
            QrImgSaveUtil.clearSession("" + firstScanTime);
        }
    }

    /**
     * Called by onResult and onFinish; it discards saved frames without uploading. onClose repeats
     * the same steps.
     */
    private void resetSession() {
        if (!sampled) {
            return;
        }
        sampled = false;
        QrImgSaveUtil.clearSession("" + firstScanTime);
    }

    @Override
    public void onClose() {
        if (!sampled) {
            return;
        }
        sampled = false;
        QrImgSaveUtil.clearSession("" + firstScanTime);
    }
}
