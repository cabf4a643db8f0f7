/*
 * Bridges remote feature toggles and the OCR pipeline's experiment checks. getExperiments reads
 * the image-upload and expiry-date toggles into a map of strings. setExperiments stores a map
 * whose values are read back under the same parameter keys by expiryDateDetectEnable and
 * needUploadImage. Those checks read only the stored map, never the toggles, and return false
 * until a map is set.
 */
package com.didi.aoe.bankocr;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;

public class BankcardOcrExperiments {

    public static final String KEY_IMAGE_UPLOAD       = "aoe_biz_bank_card_china_image_upload";
    private static final String KEY_DATE_EXPIRE_ENABLE = "aoe_biz_bank_card_date_expire_swich";

    private static final String PARAM_UPLOAD_IMAGE_ENABLE = "param_upload_image_enable";
    private static final String PARAM_UPLOAD_IMAGE_LEVEL      = "param_upload_image_level";
    private static final String PARAM_PROCESS_RESULT_CODE = "process_result_code";

    private static final String PARAM_DATE_EXPIRE_ENABLE = "param_date_expire_enable";

    private final Logger mLogger = LoggerFactory.getLogger("BankcardOcrExperiments");
    private Map<String, Object> experiments;

    private boolean toggleAllow(String key) {
        IToggle toggle = Apollo.getToggle(key);
        if (toggle != null && toggle.allow()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the experiment parameter only when the toggle exists, is allowed and has an
     * experiment; otherwise it returns defaultValue. With default 0, a disabled upload toggle
     * reports the level as "0".
     */
    @SuppressWarnings(value = "unchecked")
    private <T> T toggleParam(String key, String param, T defaultValue) {
        IToggle toggle = Apollo.getToggle(key);
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                T value = experiment.getParam(param, defaultValue);
                return value;
            }
        }

        return defaultValue;
    }

    public Map<String, String> getExperiments() {
        Map<String, String> experiments = new HashMap<>();

        experiments.put(PARAM_UPLOAD_IMAGE_ENABLE, String.valueOf(toggleAllow(KEY_IMAGE_UPLOAD)));
        experiments.put(PARAM_UPLOAD_IMAGE_LEVEL, String.valueOf(toggleParam(KEY_IMAGE_UPLOAD, PARAM_PROCESS_RESULT_CODE, 0)));

        experiments.put(PARAM_DATE_EXPIRE_ENABLE, String.valueOf(toggleAllow(KEY_DATE_EXPIRE_ENABLE)));

        return experiments;
    }

    public void setExperiments(Map<String, Object> experiments) {
        this.experiments = experiments;
    }

    /**
     * Only a String value is parsed, so "true" enables date reading, while a Boolean object or a
     * missing key gives false.
     */
    public boolean expiryDateDetectEnable() {
        if (experiments == null) {
            return false;
        }
        Object obj = experiments.get(PARAM_DATE_EXPIRE_ENABLE);
        if (obj instanceof String) {
            return Boolean.parseBoolean((String) obj);
        }
        return false;
    }

    /**
     * Requires the enable value "true" and a String level. It returns true only when resultCode is
     * strictly greater than that level: with level "2", code 3 uploads and code 2 does not. A
     * non-numeric level string makes Integer.parseInt throw NumberFormatException.
     */
    public boolean needUploadImage(int resultCode) {
        if (experiments == null) {
            return false;
        }
        Object obj = experiments.get(PARAM_UPLOAD_IMAGE_ENABLE);
        if (obj instanceof String) {
            boolean enable = Boolean.parseBoolean((String) obj);
            if (enable) {
                Object levelObj = experiments.get(PARAM_UPLOAD_IMAGE_LEVEL);
                if (levelObj instanceof String) {
                    mLogger.debug("needUploadImage level : " + levelObj+", resultCode: " + resultCode);
                    return resultCode > Integer.parseInt((String) levelObj);
                }
            }
        }

        return false;
    }
}
