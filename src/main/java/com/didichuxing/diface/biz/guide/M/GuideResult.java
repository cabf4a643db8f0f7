package com.didichuxing.diface.biz.guide.M;

import java.io.Serializable;
import java.util.List;

/**
 * The face service's guide answer (parsed by Gson): data.code (100000 go on to the check, 100006
 * appeal, ...), data.message and data.result with what the guide, appeal and video-capture steps read.
 */
public class GuideResult implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        /** Whether the guide page comes before the check. */
        public boolean show_guide_page;
        public String user_name;
        /** The words of the appeal message shown highlighted. */
        public List<String> highlightKeys;
        /** The camera facings the check may flip to. */
        public List<String> flipCameraType;
        public AppealInfo appealInfo;
        public CaptureInfo captureInfo;

        /** The appeal info; an empty one when the answer had none. */
        public AppealInfo getAppealInfo() {
            if (appealInfo == null) {
                appealInfo = new AppealInfo();
            }
            return appealInfo;
        }

        public CaptureInfo getCaptureInfo() {
            return captureInfo;
        }

        public static class AppealInfo implements Serializable {
            public String name;
            public String offlineLink;
        }

        /** Whether and how the check's video is recorded and uploaded. */
        public static class CaptureInfo implements Serializable {
            public boolean captureAttackEnable;
            public boolean captureDetectEnable;
            public String captureAttackType;
            public String captureDetectType;
            /** Largest video (MB) uploaded over wifi / 4G. */
            public int thresholdWifi;
            public int threshold4G;
        }
    }
}
