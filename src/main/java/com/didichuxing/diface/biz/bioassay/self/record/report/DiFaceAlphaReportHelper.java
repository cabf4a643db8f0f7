/*
 * Static helpers that send recording events to DiFaceFacade.report under fixed event ids, most of
 * them tagged with bio type "2" through DiFaceLogger.setBioType. Each method picks the event id
 * and parameter keys from its arguments. None keeps state, so they can be called in any order.
 */
package com.didichuxing.diface.biz.bioassay.self.record.report;

import android.content.Context;

import com.didichuxing.diface.biz.bioassay.self.record.strategy.RecordAction;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.logger.DiFaceLogger;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

/**
 * 录制相关的上报.
 */
public class DiFaceAlphaReportHelper {
    /**
     * 录制视频超时未检测到人脸.
     */
    public static void timeoutReport() {
        DiFaceFacade.getInstance().report("69", DiFaceLogger.setBioType(null, "2"));
    }

    /**
     * 录制触发
     * @param hasFaceRecord 是否时有人脸录制
     * @param captureInfo   接口触发的开关.
     */

    public static void videoSwitch(boolean hasFaceRecord, GuideResult.Result.CaptureInfo captureInfo) {
        String bossKey;
        if (hasFaceRecord) {
            bossKey = "video_collect_on_withFaces";
        } else {
            bossKey = "video_collect_on_withoutFaces";
        }
        String evenId;
        if (hasFaceRecord) {
            evenId = "71";
        } else {
            evenId = "70";
        }
        // With no capture info the switch is reported as off ("0"). Otherwise a face recording
        // reads captureAttackEnable and a no-face recording reads captureDetectEnable. Example:
        // hasFaceRecord true with captureAttackEnable true sends event "71" with
        // video_collect_on_withFaces set to "1".
        boolean isOpen = false;
        if (null != captureInfo) {
            isOpen = hasFaceRecord ? captureInfo.captureAttackEnable : captureInfo.captureDetectEnable;
        }
        HashMap<String, Object> params = new HashMap<>(2);
        params.put(bossKey, isOpen ? "1" : "0");
        DiFaceLogger.setBioType(params, "2");
        DiFaceFacade.getInstance().report(evenId, params);
    }

    /**
     * 10秒内没有人脸或者没有完整的人脸录制.
     */
    public static void detectTenSeconds() {
        DiFaceFacade.getInstance().report("72", DiFaceLogger.setBioType(null, "2"));
    }

    /**
     * 是否上传有人脸采集或者无人脸采集
     * @param action 有人脸或者无人脸.
     */
    public static void hasVideo(RecordAction action) {
        String eventId;
        if (action == RecordAction.HAVE_FACE_RECORD) {
            //有人脸采集
            eventId = "73";
        } else {
            eventId = "74";
        }
        // Unlike the other events, this one is sent with no bio type tag and no parameters.
        DiFaceFacade.getInstance().report(eventId);
    }

    /**
     * 上报录制错误.
     * @param msg     错误信息.
     */
    public static void recordError(String msg, RecordAction current) {
        HashMap<String, Object> params = new HashMap<>(3);
        DiFaceLogger.setBioType(params, "2");
        params.put("error", msg);
        // A null action is reported as "unkown", HAVE_FACE_RECORD as "attack", and any other
        // action as "detect".
        params.put("recordType", current == null ? "unkown" : current == RecordAction.HAVE_FACE_RECORD ? "attack" : "detect");
        DiFaceFacade.getInstance().report("79", params);
    }

    /**
     * 上传是否成功.
     * @param action  有人采集还是无人采集.
     * @param success 是否成功.
     */
    public static void uploadReport(Context context, RecordAction action, boolean success) {
        HashMap<String, Object> params = new HashMap<>(2);
        DiFaceLogger.setBioType(params, "2");

        HashMap<String, Object> record = new HashMap<>(3);
        record.put("code", success ? "success" : "fail");
        // The network type is best-effort: if WsgSecInfo throws, the report is still sent without
        // netCondition.
        try {
            //获取网络状态
            record.put("netCondition", WsgSecInfo.networkType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // errorMsg is added only on failure, and its message is fixed.
        if (!success) {
            record.put("errorMsg", "文件太大或者无网络");
        }

        // The outcome map is nested under a key chosen by action. HAVE_FACE_RECORD uses
        // uploadCollectVideo; any other action, including null, uses uploadDetectVideo.
        params.put(action == RecordAction.HAVE_FACE_RECORD ? "uploadCollectVideo" : "uploadDetectVideo", record);

        DiFaceFacade.getInstance().report("75", params);

    }
}
