/*
 * Gates picture collection on a remote toggle, read once at construction, and reports each
 * processing run as a tracking event. shouldCollect combines the toggle with location and state
 * codes. reportTrack flattens a GroupOutputData and an optional LocationInfo into a map keyed by
 * the QrCodeConstants names, then sends it through TrackUtils.
 */
package com.didi.aoe.qrcode;

import com.didi.aoe.stat.TrackUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class QrCodeExperiments {

    public static final String PIC_COLLECT_TOGGLE = "aoe_biz_qrcode_pic_collect";

    private String modelName;

    /**
     * Read only in the constructor, so a toggle change is seen only by instances created
     * afterwards.
     */
    private boolean enabled;

    private static boolean isToggleEnabled(String toggleName) {
        IToggle toggle = Apollo.getToggle(toggleName);
        // A missing toggle counts as disabled.
        return toggle != null && toggle.isEnabled();
    }

    QrCodeExperiments() {
        enabled = isToggleEnabled(PIC_COLLECT_TOGGLE);
    }

    static String generateId() {
        // A 36-character UUID string without its four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    int shouldCollect(boolean filterRet, int lc, int qc) {
        // Returns 1 only when collection is on, filterRet is true, and either a code was located
        // (lc 1) or qc is not idle; for example, lc 0 with qc 3 gives 1, and lc 0 with qc 0 gives
        // 0.
        if (enabled && filterRet) {
            if (lc == QrCodeConstants.LOC_PRESENT) {
                return 1;
            } else if (qc != QrCodeConstants.STATE_IDLE) {
                return 1;
            }
        }
        return 0;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }

    void reportTrack(GroupOutputData out, LocationInfo info, long time) {
        // A null output sends no event.
        if (out == null) {
            return;
        }
        Map<String, Object> infos = new HashMap<>();
        infos.put(QrCodeConstants.TRACK_KEY, out.getAoeTrackKey());
        infos.put(QrCodeConstants.TIME_MS_KEY, time);
        if (modelName != null) {
            infos.put(QrCodeConstants.MODEL_KEY, modelName != null ? modelName : "");
        }

        // Without a LocationInfo only ret_loc 0 is sent; the id result, the classifier result and
        // the box are added only when a location exists.
        if (info == null) {
            infos.put(QrCodeConstants.RET_LOC_KEY, QrCodeConstants.LOC_ABSENT);
        } else {
            infos.put(QrCodeConstants.RET_LOC_KEY, QrCodeConstants.LOC_PRESENT);
            infos.put(QrCodeConstants.RET_ID_KEY, out.getQridRet());
            infos.put(QrCodeConstants.RET_FC_KEY, out.getQr4cRet());
            // Box edges are scaled back to source pixels with the ratios set by locate; for
            // example, xmin 100 at ratio 2.0 reports 200.
            infos.put(QrCodeConstants.QR_XMIN_KEY, info.getXmin() * info.getRatiox());
            infos.put(QrCodeConstants.QR_YMIN_KEY, info.getYmin() * info.getRatioy());
            infos.put(QrCodeConstants.QR_XMAX_KEY, info.getXmax() * info.getRatiox());
            infos.put(QrCodeConstants.QR_YMAX_KEY, info.getYmax() * info.getRatioy());
            infos.put(QrCodeConstants.QR_CONF_KEY, info.getConf());
        }
        TrackUtils.trackEvent(QrCodeConstants.TRACK_EVENT_PROCESS, infos);
    }
}
