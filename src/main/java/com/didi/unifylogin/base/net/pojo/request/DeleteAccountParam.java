/*
 * Holds the fields of an account-closing request on top of the parent's common fields. Each setter
 * stores one value and returns this object, so a caller chains them before sending. Strings left
 * unset stay null and codeType stays 0.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The closing of the logged-in account: the code sent to its cell proves the owner; the ticket is
 * the login's.
 */
public class DeleteAccountParam extends BaseSensitiveParam implements Serializable {

    private String code;
    @SerializedName("code_type")
    private int codeType;
    /**
     * Filled only through setTicket; nothing here takes it from the login, so the caller must pass
     * it.
     */
    private String ticket;
    private String cell;
    /**
     * Set apart from cell by setCellEncrypted, so a caller that sets both sends both.
     */
    @SerializedName("cell_encrypted")
    private String cellEncrypted;

    public DeleteAccountParam(Context context, int scene) {
        super(context, scene);
    }

    public DeleteAccountParam setCode(String code) {
        this.code = code;
        return this;
    }

    public DeleteAccountParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public DeleteAccountParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public DeleteAccountParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public DeleteAccountParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
