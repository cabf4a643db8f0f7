/*
 * Holds the fields of a face-check sign-in, set through chained setters on top of SignInBaseParam.
 * sessionId, faceTicket and ticket are separate fields with their own setters, so the caller fills
 * whichever ones its flow has. The phone goes in cell or cellEncrypted, and the extra map can be
 * set under two setter names.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * A sign-in with a face check: the session (or face ticket) of the check and the phone it was
 * made for, plain or encrypted.
 */
public class SignInByFaceParam extends SignInBaseParam implements Serializable {

    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("face_ticket")
    private String faceTicket;
    private String ticket;
    @SerializedName("country_code")
    private String countryCode;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    /** The extra parameters of LoginParamUtils. */
    @SerializedName("extra_params")
    private Map<String, Object> extraParams;

    public SignInByFaceParam(Context context, int scene) {
        super(context, scene);
    }

    public SignInByFaceParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SignInByFaceParam setFaceTicket(String faceTicket) {
        this.faceTicket = faceTicket;
        return this;
    }

    public SignInByFaceParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SignInByFaceParam setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public SignInByFaceParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    /** The same as setCell. */
    public SignInByFaceParam setPhone(String phone) {
        return setCell(phone);
    }

    public SignInByFaceParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    /**
     * Writes cellEncrypted, so it and setCellEncrypted overwrite each other.
     */
    public SignInByFaceParam setEncryptedPhone(String encryptedPhone) {
        return setCellEncrypted(encryptedPhone);
    }

    public SignInByFaceParam setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    /** The same as setExtraParams. */
    public SignInByFaceParam setCommonParams(Map<String, Object> commonParams) {
        // Stores this map itself as extraParams, so whichever of the two setters runs last decides
        // the map that is sent.
        return setExtraParams(commonParams);
    }
}
