/*
 * Request for rule configuration, adding a city id and a config string to the driver request.
 */
package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.config.RequestConfig;

public class RuleInfoRequest extends DriverRequest {
    public RuleInfoRequest(RequestConfig config) {
        super(config);
    }

    public int cityId;

    public String config;
}
