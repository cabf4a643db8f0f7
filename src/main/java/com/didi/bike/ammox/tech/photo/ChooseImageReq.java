/*
 * Holds the options for an image-picking request (source, maximum size, how many images, capture
 * mode), built either with defaults or from a JSON object whose absent keys fall back to those
 * same defaults.
 */
package com.didi.bike.ammox.tech.photo;

import android.app.Activity;

import org.json.JSONObject;

public class ChooseImageReq {

    /**
     * 图片来源
     */
    public static final String SOURCE_TYPE_ALL = "all";
    public static final String SOURCE_TYPE_CAMERA = "camera";
    public static final String SOURCE_TYPE_ALBUM = "album";

    /**
     * capture type
     */
    public static final int CAPTURE_TYPE_DEFAULT = 0;
    public static final int CAPTURE_TYPE_HOLD_IDCARD = 1;
    public static final int CAPTURE_TYPE_IDCARD_FRONT = 2;

    /**
     * 图片最大尺寸默认值：500
     */
    public static final int MAX_SIZE_DEFAULT = 500;
    /**
     * 默认选择图片张数：1张
     */
    private static final int COUNT_DEFAULT = 1;
    /**
     * 一次最多选择图片张数：9张
     */
    public static final int MAX_ALLOWED_COUNT = 9;



    public final Activity activity;
    public String sourceType;
    public int maxSize;
    public int count;
    public int captureType;


    public ChooseImageReq(Activity activity) {
        this.activity = activity;
        this.sourceType = SOURCE_TYPE_ALL;
        this.captureType = CAPTURE_TYPE_DEFAULT;
        this.maxSize = MAX_SIZE_DEFAULT;
        this.count = COUNT_DEFAULT;
    }

    /**
     * The json argument must not be null; each key is read with optString or optInt, so a missing
     * or unparsable value gets its default instead of throwing.
     */
    public static ChooseImageReq from(JSONObject json, Activity activity) {
        ChooseImageReq req = new ChooseImageReq(activity);
        req.sourceType = json.optString("sourceType", SOURCE_TYPE_ALL);
        req.maxSize = json.optInt("maxSize", MAX_SIZE_DEFAULT);
        req.count = json.optInt("count", COUNT_DEFAULT);
        // Clamps the count into 1..9 whatever the JSON asked for, e.g. 0 becomes 1 and 12 becomes
        // 9.
        req.count = Math.max(1, Math.min(req.count, 9));//最少一个，最多九个
        req.captureType = json.optInt("captureType", CAPTURE_TYPE_DEFAULT);
        return req;
    }
}
