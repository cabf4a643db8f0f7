package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The steps an account still owes after its login, in the order they are to be shown.
 */
public class ActionResponse extends BaseResponse implements Serializable {

    @SerializedName("actions")
    public List<Action> actions;

    /** One step, by the server's name for it (see ActionUtil). */
    public static class Action implements Serializable {
        @SerializedName("action")
        public String action;
    }
}
