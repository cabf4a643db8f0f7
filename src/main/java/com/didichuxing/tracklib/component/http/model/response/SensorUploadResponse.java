/*
 * Response to a sensor upload with a data type and confidence; toString prints both, e.g. "Type: 1
 * confidence: 0.5".
 */
package com.didichuxing.tracklib.component.http.model.response;

/**
 * 上传sensor响应实体 model
 */
public class SensorUploadResponse {

    /**
     * 数据类型
     */
    public int type;

    /**
     * 置信度
     */
    public float confidence;

    @Override
    public String toString() {
        return "Type: " + type + " confidence: " + confidence;
    }
}
