/*
 * Builds the tracking parameter map for one processed frame. It records the result code, the
 * confidence and box of each detected region present, and the recognized number and expiry date in
 * masked form. A null CardInfo and an empty URL yield an empty map.
 */
package com.didi.aoe.ocr;

import android.text.TextUtils;

import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;

import java.util.HashMap;
import java.util.Map;

public class TrackHelper {
    public static Map<String, Object> wrapProcessTrackResult(final CardInfo cardInfo, String imageUrl) {
        Map<String, Object> params = new HashMap<>();
        if (cardInfo != null) {
            // The result code is recorded whenever cardInfo is non-null, even if no region was
            // detected.
            params.put(OcrTrackDefine.KEY_CARD_CODE, cardInfo.getResultCode());

            DetectInfo cardDetecInfo = cardInfo.getDetectCard();
            if (cardDetecInfo != null) {
                params.put(OcrTrackDefine.KEY_CARD_CONFIDENCE, cardDetecInfo.getConf());
                params.put(OcrTrackDefine.KEY_CARD_X_MIN, cardDetecInfo.getXmin());
                params.put(OcrTrackDefine.KEY_CARD_Y_MIN, cardDetecInfo.getYmin());
                params.put(OcrTrackDefine.KEY_CARD_X_MAX, cardDetecInfo.getXmax());
                params.put(OcrTrackDefine.KEY_CARD_Y_MAX, cardDetecInfo.getYmax());
            }
            DetectInfo cardNumDetectInfo = cardInfo.getDetectCardNum();
            if (cardNumDetectInfo != null) {
                params.put(OcrTrackDefine.KEY_CARD_NUM_CONFIDENCE, cardNumDetectInfo.getConf());
                params.put(OcrTrackDefine.KEY_CARD_NUM_X_MIN, cardNumDetectInfo.getXmin());
                params.put(OcrTrackDefine.KEY_CARD_NUM_Y_MIN, cardNumDetectInfo.getYmin());
                params.put(OcrTrackDefine.KEY_CARD_NUM_X_MAX, cardNumDetectInfo.getXmax());
                params.put(OcrTrackDefine.KEY_CARD_NUM_Y_MAX, cardNumDetectInfo.getYmax());
            }
            DetectInfo cardDateDetectInfo = cardInfo.getDetectValidDate();
            if (cardDateDetectInfo != null) {
                params.put(OcrTrackDefine.KEY_CARD_VALID_DATE_CONFIDENCE, cardDateDetectInfo.getConf());
                params.put(OcrTrackDefine.KEY_CARD_VALID_DATE_X_MIN, cardDateDetectInfo.getXmin());
                params.put(OcrTrackDefine.KEY_CARD_VALID_DATE_Y_MIN, cardDateDetectInfo.getYmin());
                params.put(OcrTrackDefine.KEY_CARD_VALID_DATE_X_MAX, cardDateDetectInfo.getXmax());
                params.put(OcrTrackDefine.KEY_CARD_VALID_DATE_Y_MAX, cardDateDetectInfo.getYmax());
            }

            RecongnitionInfo recongnitionInfo = cardInfo.getRecongnitionInfo();
            if (recongnitionInfo != null) {
                // Only the last 4 characters stay visible, e.g. "6222021234567890" becomes
                // "************7890".
                params.put(OcrTrackDefine.KEY_CARD_NUM, mask(recongnitionInfo.getCardNumber(), 4));
                Object expiryDate = recongnitionInfo.getExpiryDate();
                params.put(OcrTrackDefine.KEY_CARD_VALID_DATE,
                        expiryDate == null ? null : mask(String.valueOf(expiryDate), 0));
            }
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put(OcrTrackDefine.KEY_IMAGE_UPLOAD_URL, imageUrl);
        }
        return params;
    }

    /**
     * Replaces each digit outside the last visibleTail characters with '*'; non-digit characters
     * are always kept, and null returns null.
     */
    private static String mask(final String value, final int visibleTail) {
        if (value == null) {
            return null;
        }
        int len = value.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);
            sb.append(i >= len - visibleTail || !Character.isDigit(c) ? c : '*');
        }
        return sb.toString();
    }
}
