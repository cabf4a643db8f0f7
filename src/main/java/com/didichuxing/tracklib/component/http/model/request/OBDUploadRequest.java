/*
 * Request for uploading OBD data, adding tree version, trigger and risk types, and the obd and
 * sensor strings to the driver request.
 */
package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.config.RequestConfig;

public class OBDUploadRequest extends DriverRequest {

    public OBDUploadRequest(RequestConfig config) {
        super(config);
    }

    public int treeVersion;

    public int triggerType;

    public int riskType;

    public String obd;

    public String sensor;

}
