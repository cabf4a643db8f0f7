package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The ids of the business lines the user's navigation shows.
 */
public class NavIdListResponse extends BaseResponse implements Serializable {

    @SerializedName("app_data")
    public List<Integer> mAppData;
}
