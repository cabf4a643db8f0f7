/*
 * Reads a notice's content and action, a free pledge count from hasTimes and a label from blueBar.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

/**
 * "content": ...,
 * "action": ...,
 * "hasTimes": 1,
 * "blueBar": "20分钟免费押金名额"
 */
public class OfoNoticeInfo extends OfoBaseObject {

    public String content;
    public String action;
    public int freePledgeTimes;
    public String formLabel;

    @Override
    protected void parseBody(JSONObject body) {
        // Body is null only when parseBody is called directly; parseResponse always passes an
        // object.
        if (body != null) {
            content = body.optString("content");
            action = body.optString("action");
            freePledgeTimes = body.optInt("hasTimes");
            formLabel = body.optString("blueBar");
        }
    }

}
