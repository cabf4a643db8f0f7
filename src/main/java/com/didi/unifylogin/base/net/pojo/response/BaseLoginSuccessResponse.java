package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * The answer to a successful login: the ticket and user, and what the pages show next.
 */
public class BaseLoginSuccessResponse extends BaseResponse implements Serializable {

    @SerializedName("ticket")
    public String ticket;
    @SerializedName("uid")
    public long uid;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("role")
    public int role;
    @SerializedName("usertype")
    public int usertype;
    @SerializedName("cell")
    public String cell;
    @SerializedName("email")
    public String email;
    @SerializedName("credential")
    public String credential;
    @SerializedName("signup_text")
    public String signupText;
    /** The session of the identity check that errno 41071 (several identities) asks for. */
    @SerializedName("verify_session_id")
    public String verifySessionId;
    /** Each business's status of the user, as the login answer brings it; null when it brings none. */
    @SerializedName("status_data")
    public Map<String, Integer> statusData;

    public Map<String, Integer> getStatusData() {
        return statusData;
    }

    /** The login info that LoginStore keeps: the answer holds its fields itself. */
    public BaseLoginSuccessResponse toLoginInfo() {
        return this;
    }

    /** The same as toLoginInfo. */
    public BaseLoginSuccessResponse getLoginInfo() {
        return this;
    }
}
