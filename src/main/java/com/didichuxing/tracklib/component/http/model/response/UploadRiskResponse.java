/*
 * Response giving a risk type and its confidence value.
 */
package com.didichuxing.tracklib.component.http.model.response;

public class UploadRiskResponse {

    /**
     * 风险类型
     */
    public int type;

    /**
     * 置信度
     */
    public float confidence;
}
