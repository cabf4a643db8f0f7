/*
 * Request body for checking the logged-in user's password, filled field by field through chained
 * setters on BaseParam. The ticket names the login, the cell goes plain or in cellEncrypted, and
 * the password's form is flagged by passwordEncrypt. Nothing here keeps these fields consistent
 * with each other.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Checks the logged-in user's password; cell and password go plain or RSA-encrypted.
 */
public class VerifyPasswordParam extends BaseParam implements Serializable {

    private String ticket;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String password;
    /**
     * Left at 0 unless setPasswordEncrypt is called, so a caller sending an encrypted password
     * must set this flag as well.
     */
    @SerializedName("password_encrypt")
    private int passwordEncrypt;

    public VerifyPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public VerifyPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public VerifyPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public VerifyPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public VerifyPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    /** 1 when the password is RSA-encrypted. */
    public VerifyPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }
}
