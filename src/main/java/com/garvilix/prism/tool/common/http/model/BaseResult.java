/*
 * Shared base of the response wrappers, carrying the error number and messages next to each
 * subclass's own data field.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResult implements Serializable , Cloneable {

    @SerializedName("err_no")
    public int errNo;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("msg")
    public String msg;
}
