package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginScene;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A check of a verification code sent to a phone (a new cell, or a voice code): the code and the
 * phone, plain or encrypted. The answer brings an access token for the next step.
 */
public class VerifyCodeParam extends BaseSensitiveParam implements Serializable {

    private String code;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("country_code")
    private String countryCode;
    /** The token of the business that asked for the check, when a business page asks. */
    @SerializedName("biz_token")
    private String bizToken;

    public VerifyCodeParam(Context context, int scene) {
        super(context, scene);
    }

    /** A check that a business asked for: it goes under the business's token, in the code-login scene. */
    public VerifyCodeParam(Context context, String bizToken) {
        super(context, LoginScene.SCENE_CODE_LOGIN.getSceneNum());
        this.bizToken = bizToken;
    }

    public VerifyCodeParam setCode(String code) {
        this.code = code;
        return this;
    }

    public VerifyCodeParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    /** The same as setCell. */
    public VerifyCodeParam setPhone(String phone) {
        return setCell(phone);
    }

    public VerifyCodeParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public VerifyCodeParam setEncryptedPhone(String encryptedPhone) {
        return setCellEncrypted(encryptedPhone);
    }

    public VerifyCodeParam setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }
}
