/*
 * Builds the request body for setting an account's password through chained setters on top of what
 * BaseSensitiveParam fills from the context and scene. Each setter returns the same object.
 * Several setters are aliases that write one shared field, so within each alias group the last
 * call wins. Nothing here checks the values: an unset string stays null and passwordEncryptType
 * stays 0.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Setting the account's password: the login's ticket (or token), the cell plain or encrypted,
 * and the new password plain or encrypted (encrypt type 1).
 */
public class SetPasswordParam extends BaseSensitiveParam implements Serializable {

    private String ticket;
    private String cell;
    /**
     * Sent beside cell. Setting one of the two does not clear the other, so if a caller fills
     * both, both go out.
     */
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String password;
    /** 1 when the password goes encrypted. */
    @SerializedName("password_encrypt_type")
    private int passwordEncryptType;

    public SetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public SetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    /** The same as setTicket: the login's token is its ticket. */
    public SetPasswordParam setToken(String token) {
        // Writes the same ticket field, so setToken and setTicket overwrite each other and the
        // later call decides the ticket sent.
        return setTicket(token);
    }

    public SetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SetPasswordParam setPhone(String phone) {
        return setCell(phone);
    }

    public SetPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    /**
     * setEncryptedCell and setEncryptedPhone both route into setCellEncrypted, so of these three
     * setters the last one called wins.
     */
    public SetPasswordParam setEncryptedCell(String encryptedCell) {
        return setCellEncrypted(encryptedCell);
    }

    public SetPasswordParam setEncryptedPhone(String encryptedPhone) {
        return setCellEncrypted(encryptedPhone);
    }

    public SetPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public SetPasswordParam setNewPassword(String newPassword) {
        return setPassword(newPassword);
    }

    public SetPasswordParam setEncryptType(int encryptType) {
        this.passwordEncryptType = encryptType;
        return this;
    }

    public SetPasswordParam setPasswordType(int passwordType) {
        return setEncryptType(passwordType);
    }

    /**
     * setEncryptType, setPasswordType and setPasswordEncrypt all end in passwordEncryptType. If
     * none is called, the field keeps the int default 0.
     */
    public SetPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        return setEncryptType(passwordEncrypt);
    }
}
