/*
 * Carries the fields of a code sign-in, built by chained setters on top of SignInBaseParam's
 * common fields. Each setter stores one value and returns this; the phone setters are aliases into
 * cell or cellEncrypted. Nothing here checks which of code or emailCode, cell or email, or plain
 * or encrypted values are filled, so the caller decides what goes out. Unset strings stay null,
 * and codeType and idType stay 0.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * A sign-in with a verification code: the code (SMS, voice or email) and the phone, email or
 * identity it was sent for. The phone and the id number go either plain or encrypted.
 */
public class SignInByCodeParam extends SignInBaseParam implements Serializable {

    private String code;
    /**
     * Being an int, it keeps 0 unless setCodeType is called.
     */
    @SerializedName("code_type")
    private int codeType;
    /**
     * Kept apart from code: setting one leaves the other as it was, so both can be filled at once.
     */
    @SerializedName("email_code")
    private String emailCode;
    private String ticket;
    @SerializedName("country_code")
    private String countryCode;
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
    /**
     * Filled only by setEncryptedIdNumber. As with cell and cellEncrypted, the plain and encrypted
     * id numbers are independent fields and can both be set.
     */
    @SerializedName("id_number_encrypted")
    private String idNumberEncrypted;
    /** The extra parameters (LoginParamUtils), as a map or as one JSON text. */
    @SerializedName("extra_params")
    private Map<String, Object> extraParams;
    /**
     * setExtra and setExtraParams fill two separate fields, and neither clears the other.
     */
    private String extra;

    public SignInByCodeParam(Context context, int scene) {
        super(context, scene);
    }

    public SignInByCodeParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SignInByCodeParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public SignInByCodeParam setEmailCode(String emailCode) {
        this.emailCode = emailCode;
        return this;
    }

    public SignInByCodeParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SignInByCodeParam setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public SignInByCodeParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    /** The same as setCell: the pages name the cell a phone too. */
    public SignInByCodeParam setPhone(String phone) {
        return setCell(phone);
    }

    public SignInByCodeParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SignInByCodeParam setEncryptedCell(String encryptedCell) {
        return setCellEncrypted(encryptedCell);
    }

    /**
     * Writes cellEncrypted just as setCellEncrypted and setEncryptedCell do, so of the three the
     * last call wins.
     */
    public SignInByCodeParam setEncryptedPhone(String encryptedPhone) {
        return setCellEncrypted(encryptedPhone);
    }

    public SignInByCodeParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public SignInByCodeParam setIdName(String idName) {
        this.idName = idName;
        return this;
    }

    public SignInByCodeParam setIdType(int idType) {
        this.idType = idType;
        return this;
    }

    public SignInByCodeParam setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    public SignInByCodeParam setEncryptedIdNumber(String encryptedIdNumber) {
        this.idNumberEncrypted = encryptedIdNumber;
        return this;
    }

    /**
     * Stores the caller's map reference as given, so later changes to that map show up in this
     * param.
     */
    public SignInByCodeParam setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public SignInByCodeParam setExtra(String extra) {
        this.extra = extra;
        return this;
    }
}
