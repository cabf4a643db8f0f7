/*
 * Request for reporting a distraction event, adding the token, event and subEvent ids, st and et,
 * position and maxSpeed to the driver request.
 */
package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.config.RequestConfig;

public class DistractionRequest extends DriverRequest {

    public DistractionRequest(RequestConfig config) {
        super(config);
    }

    /**
     * 鉴权 token
     */
    public String token;

    /**
     * 事件id
     */
    public int event;

    public int subEvent;

    public long st;

    public long et;

    public double lat;

    public double lng;

    public float maxSpeed;

}
