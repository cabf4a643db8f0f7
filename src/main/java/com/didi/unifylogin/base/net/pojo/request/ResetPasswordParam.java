package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A change of the logged-in account's password: the login's ticket, the cell plain or encrypted,
 * and the old and new passwords, plain or encrypted (encrypt type 1).
 */
public class ResetPasswordParam extends BaseSensitiveParam implements Serializable {

    private String ticket;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("old_password")
    private String oldPassword;
    @SerializedName("new_password")
    private String newPassword;
    @SerializedName("password_encrypt_type")
    private int passwordEncryptType;

    public ResetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    /** The login's ticket, that the pages name its token. */
    public ResetPasswordParam setToken(String token) {
        this.ticket = token;
        return this;
    }

    public ResetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ResetPasswordParam setEncryptedCell(String encryptedCell) {
        this.cellEncrypted = encryptedCell;
        return this;
    }

    public ResetPasswordParam setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }

    public ResetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public ResetPasswordParam setEncryptType(int encryptType) {
        this.passwordEncryptType = encryptType;
        return this;
    }
}
