/*
 * Holds the result of a resource load and turns it into a JSON object with code, version, mimeType
 * and data keys; fill it through the setters before calling toJSON.
 */
package com.didi.onehybrid.internalmodules;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadResResponse {
    private int code;

    private String version;

    private String mimeType;

    private String data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMimeType(String dataType) {
        this.mimeType = dataType;
    }

    public void setData(String data) {
        this.data = data;
    }

    public JSONObject toJSON(){
        JSONObject responseJson = new JSONObject();

        try {
            // Unset string fields are null, and JSONObject.put with a null value leaves that key
            // out; code defaults to 0.
            responseJson.put("code",code);
            responseJson.put("version",version);
            responseJson.put("mimeType",mimeType);
            responseJson.put("data",data);

        } catch (JSONException e) {
            // A failed put is only printed, so the returned object may lack the keys after it.
            e.printStackTrace();
        }

        return responseJson;
    }
}
