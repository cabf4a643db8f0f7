/*
 * Gathers the fields of a password retrieval and reset on top of the sign-in parent's fields. Each
 * setter stores one value and returns this object, so a page chains only the setters its step
 * needs. The cell and the id number each have a plain and an encrypted field, filled by separate
 * setters, and nothing here checks that only one of each pair is set. Strings left unset stay null
 * and ints stay 0.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A password retrieval (and reset): the code that proves the cell or email, the identity fields
 * where the page asks for them, and the new password, plain or encrypted.
 */
public class ForgetPasswordParam extends SignInBaseParam implements Serializable {

    private String code;
    @SerializedName("code_type")
    private int codeType;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String email;
    @SerializedName("id_name")
    private String idName;
    @SerializedName("id_type")
    private int idType;
    @SerializedName("id_number")
    private String idNumber;
    @SerializedName("id_number_encrypted")
    private String idNumberEncrypted;
    /**
     * token is its own field, apart from code, and both can go in one request.
     */
    private String token;
    private String password;
    /** 1 when the password goes encrypted. */
    @SerializedName("password_encrypt_type")
    private int passwordEncryptType;
    private String extra;

    public ForgetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public ForgetPasswordParam setCode(String code) {
        this.code = code;
        return this;
    }

    public ForgetPasswordParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public ForgetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    /**
     * Fills cell_encrypted, not cell, despite its name's word order; the plain field keeps
     * whatever setCell gave it.
     */
    public ForgetPasswordParam setEncryptedCell(String encryptedCell) {
        this.cellEncrypted = encryptedCell;
        return this;
    }

    public ForgetPasswordParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public ForgetPasswordParam setIdName(String idName) {
        this.idName = idName;
        return this;
    }

    /**
     * idType is a primitive int, so on pages that ask for no identity fields it still goes as 0.
     */
    public ForgetPasswordParam setIdType(int idType) {
        this.idType = idType;
        return this;
    }

    public ForgetPasswordParam setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    /**
     * Fills id_number_encrypted; the plain id_number stays as setIdNumber left it, or null.
     */
    public ForgetPasswordParam setEncryptedIdNumber(String encryptedIdNumber) {
        this.idNumberEncrypted = encryptedIdNumber;
        return this;
    }

    public ForgetPasswordParam setToken(String token) {
        this.token = token;
        return this;
    }

    public ForgetPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Left uncalled, the field stays 0, which is not the encrypted value 1.
     */
    public ForgetPasswordParam setPasswordEncryptType(int passwordEncryptType) {
        this.passwordEncryptType = passwordEncryptType;
        return this;
    }

    public ForgetPasswordParam setExtra(String extra) {
        this.extra = extra;
        return this;
    }
}
