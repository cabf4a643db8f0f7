package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The gatekeeper's answer to an entered phone: the roles the phone holds and how each logs in,
 * the face hint and the backup entry the password page offers.
 */
public class GateKeeperResponse extends BaseLoginSuccessResponse implements Serializable {

    /** Password login. */
    public static final int LOGIN_TYPE_PASSWORD = 2;
    /** Face login, two kinds. */
    public static final int LOGIN_TYPE_FACE = 4;
    public static final int LOGIN_TYPE_FACE_2 = 8;
    /** One-key login. */
    public static final int LOGIN_TYPE_ONE_KEY = 16;

    @SerializedName("roles")
    public List<Role> roles;
    @SerializedName("face_des")
    public Role faceDes;
    @SerializedName("back_up_entry")
    public Role backUpEntry;
    @SerializedName("session_id")
    public String sessionId;

    /**
     * Whether the login type is one the pages know how to route.
     */
    public static boolean isValidLoginType(int loginType) {
        return loginType == LOGIN_TYPE_PASSWORD || loginType == LOGIN_TYPE_FACE
                || loginType == LOGIN_TYPE_FACE_2 || loginType == LOGIN_TYPE_ONE_KEY;
    }

    /**
     * One identity of the phone, or one entry the page links to: its id, how it logs in and the
     * text shown for it.
     */
    public static class Role implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("login_type")
        public int login_type;
        @SerializedName("text")
        public String text;
    }
}
