/*
 * Request with no fields beyond those of the driver request base.
 */
package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.config.RequestConfig;

public class OBDCodeRequest extends DriverRequest {
    public OBDCodeRequest(RequestConfig config) {
        super(config);
    }
}
