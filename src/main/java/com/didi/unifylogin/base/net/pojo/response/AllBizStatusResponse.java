package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * The user's status in each business line, by the line's name.
 */
public class AllBizStatusResponse extends BaseResponse implements Serializable {

    @SerializedName("status_data")
    private Map<String, Integer> statusData;

    public Map<String, Integer> getStatusData() {
        return statusData;
    }
}
