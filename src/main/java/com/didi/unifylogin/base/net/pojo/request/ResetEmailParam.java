package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request of /passport/resetEmail: the account's new email, with the user's ticket and cell (plain
 * or encrypted as the login's setting asks); the second step adds the code sent to the address.
 */
public class ResetEmailParam extends BaseSensitiveParam implements Serializable {

    @SerializedName("new_email")
    private String newEmail;
    @SerializedName("ticket")
    private String ticket;
    @SerializedName("cell")
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("code")
    private String code;
    @SerializedName("code_type")
    private int codeType;

    public ResetEmailParam(Context context, int scene) {
        super(context, scene);
    }

    public ResetEmailParam setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    public ResetEmailParam setToken(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public ResetEmailParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ResetEmailParam setEncryptedCell(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public ResetEmailParam setCode(String code) {
        this.code = code;
        return this;
    }

    public ResetEmailParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }
}
