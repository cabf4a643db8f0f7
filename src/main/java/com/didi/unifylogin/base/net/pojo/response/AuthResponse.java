package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a login with another party's token: a login, or what is needed first (binding a
 * phone, a role to pick, code login with the cell it names).
 */
public class AuthResponse extends BaseLoginSuccessResponse implements Serializable {

    /** The other party's account, for the bind pages. */
    @SerializedName("third_info")
    private String thirdInfo;
    /** Whether the short one-key bind page may be used. */
    @SerializedName("mini_bind")
    public boolean mini_bind;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("roles")
    public List<GateKeeperResponse.Role> roles;

    public String getThirdInfo() {
        return thirdInfo;
    }
}
