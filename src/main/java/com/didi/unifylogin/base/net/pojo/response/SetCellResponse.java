package com.didi.unifylogin.base.net.pojo.response;

import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of /passport/setCell: on success the new ticket's access token; when more proof is
 * needed, the prompt page to show and the session it goes on in.
 */
public class SetCellResponse extends BaseResponse implements Serializable {

    @SerializedName("prompt")
    public PromptPageData prompt;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("text")
    public String text;
}
