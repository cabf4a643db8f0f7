/*
 * Gathers the fields of the identity check for an account with several identities through chained
 * setters on BaseParam. It holds two separate phone pairs, phone with encryptedPhone and cell with
 * cellEncrypted, each under its own JSON names. It also holds both the name with id card and the
 * verify session with its data. The caller fills the set its page uses; the rest stay null or 0.
 * setAppId is the only setter that writes an inherited field.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The identity check of an account with several identities (errno 41071): the code typed on the
 * check page, with the stored name and id number or the verify session, and the phone plain or
 * encrypted.
 */
public class VerifyPersonInfoParam extends BaseParam implements Serializable {

    private String name;
    @SerializedName("id_card")
    private String idCard;
    private int type;
    private String token;
    @SerializedName("verify_code")
    private String verifyCode;
    /**
     * Separate from cell: setting phone leaves cell untouched, and the reverse holds too, so each
     * pair goes out under its own names.
     */
    private String phone;
    @SerializedName("encrypted_phone")
    private String encryptedPhone;
    private String uid;
    @SerializedName("verify_session_id")
    private String verifySessionId;
    /**
     * Set apart from verifyData; neither setter derives one from the other, so the caller must
     * keep the length and the data in step.
     */
    @SerializedName("data_len")
    private int dataLen;
    @SerializedName("verify_data")
    private String verifyData;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;

    public VerifyPersonInfoParam(Context context, int scene) {
        super(context, scene);
    }

    public VerifyPersonInfoParam setName(String name) {
        this.name = name;
        return this;
    }

    public VerifyPersonInfoParam setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public VerifyPersonInfoParam setType(int type) {
        this.type = type;
        return this;
    }

    public VerifyPersonInfoParam setToken(String token) {
        this.token = token;
        return this;
    }

    public VerifyPersonInfoParam setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }

    public VerifyPersonInfoParam setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public VerifyPersonInfoParam setEncryptedPhone(String encryptedPhone) {
        this.encryptedPhone = encryptedPhone;
        return this;
    }

    public VerifyPersonInfoParam setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public VerifyPersonInfoParam setVerifySessionId(String verifySessionId) {
        this.verifySessionId = verifySessionId;
        return this;
    }

    public VerifyPersonInfoParam setDataLen(int dataLen) {
        this.dataLen = dataLen;
        return this;
    }

    /** The app of the request; BaseParam fills it from LoginManager, a caller may set another. */
    public VerifyPersonInfoParam setAppId(int appId) {
        // Runs after the constructor has filled appid, so the caller's value replaces that one.
        this.appid = appId;
        return this;
    }

    public VerifyPersonInfoParam setVerifyData(String verifyData) {
        this.verifyData = verifyData;
        return this;
    }

    public VerifyPersonInfoParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public VerifyPersonInfoParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
