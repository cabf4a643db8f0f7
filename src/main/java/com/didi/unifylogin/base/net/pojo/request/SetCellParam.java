/*
 * Holds every field a phone-change request may carry, on top of the parent's common fields, each
 * set by a chaining setter that stores the value and returns this object. A step fills only its
 * own fields; strings left unset stay null, booleans false and ints 0. Four pairs of setters write
 * one field under two names, so the value sent is whichever of the pair was called last. Cell,
 * cert_no, new cell and phone each have a plain and an encrypted field.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request of /passport/setCell: the new cell and the proofs for it (codes, tickets, the face
 * session), plain or encrypted as the login's setting asks.
 */
public class SetCellParam extends BaseSensitiveParam implements Serializable {

    /**
     * cell, phone and old_phone are three separate fields; setting one does not fill the others.
     */
    @SerializedName("cell")
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("cell_ticket")
    private String cellTicket;
    @SerializedName("cert_no")
    private String certNo;
    @SerializedName("cert_no_encrypted")
    private String certNoEncrypted;
    /**
     * needCheck, checkChangeable and checkSnatchable are primitives, so each goes as false unless
     * its setter runs.
     */
    @SerializedName("need_check")
    private boolean needCheck;
    @SerializedName("check_changeable")
    private boolean checkChangeable;
    @SerializedName("check_snatchable")
    private boolean checkSnatchable;
    @SerializedName("code")
    private String code;
    @SerializedName("country_code")
    private String countryCode;
    /**
     * countryId and oldCountryId are ints, so an unset one goes as 0 rather than being left out.
     */
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("new_cell")
    private String newCell;
    @SerializedName("new_cell_encrypted")
    private String newCellEncrypted;
    @SerializedName("phone_encrypted")
    private String phoneEncrypted;
    @SerializedName("phone")
    private String phone;
    @SerializedName("force_send")
    private boolean forceSend;
    @SerializedName("login_type")
    private int loginType;
    @SerializedName("new_code")
    private String newCode;
    @SerializedName("new_code_type")
    private int newCodeType;
    @SerializedName("old_country_id")
    private int oldCountryId;
    @SerializedName("old_phone")
    private String oldPhone;
    @SerializedName("pre_check")
    private boolean preCheck;
    @SerializedName("retrieve_mode")
    private int retrieveMode;
    @SerializedName("retrieve_type")
    private int retrieveType;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("skip_check")
    private boolean skipCheck;
    /**
     * ticketData is a string apart from ticket and cellTicket; the three have three separate
     * setters.
     */
    @SerializedName("ticket_data")
    private String ticketData;
    /** The user's login ticket. */
    @SerializedName("ticket")
    private String ticket;
    @SerializedName("verify_type")
    private int verifyType;
    @SerializedName("version")
    private int version;
    @SerializedName("user_id")
    private String userId;

    /**
     * Passes context and scene up unchanged; nothing in this class reads them again.
     */
    public SetCellParam(Context context, int scene) {
        super(context, scene);
    }

    public SetCellParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    /**
     * Writes the same cellEncrypted field as setEncryptedCell; whichever of the two runs last
     * decides what goes as cell_encrypted.
     */
    public SetCellParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    /**
     * Another name for setCellEncrypted: setCellEncrypted("a") then setEncryptedCell("b") sends
     * "b".
     */
    public SetCellParam setEncryptedCell(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SetCellParam setCellTicket(String cellTicket) {
        this.cellTicket = cellTicket;
        return this;
    }

    public SetCellParam setCertNo(String certNo) {
        this.certNo = certNo;
        return this;
    }

    public SetCellParam setEncryptedCertNo(String certNoEncrypted) {
        this.certNoEncrypted = certNoEncrypted;
        return this;
    }

    /**
     * Same field as setNeedCheck; setCheck(true) followed by setNeedCheck(false) sends need_check
     * as false.
     */
    public SetCellParam setCheck(boolean needCheck) {
        this.needCheck = needCheck;
        return this;
    }

    public SetCellParam setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
        return this;
    }

    public SetCellParam setCheckChangeable(boolean checkChangeable) {
        this.checkChangeable = checkChangeable;
        return this;
    }

    public SetCellParam setCheckSnatchable(boolean checkSnatchable) {
        this.checkSnatchable = checkSnatchable;
        return this;
    }

    public SetCellParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SetCellParam setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public SetCellParam setCountryId(int countryId) {
        this.countryId = countryId;
        return this;
    }

    public SetCellParam setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    /**
     * Shares newCellEncrypted with setEncryptedNewCell, so only the later of the two calls is
     * kept.
     */
    public SetCellParam setNewCellEncrypted(String newCellEncrypted) {
        this.newCellEncrypted = newCellEncrypted;
        return this;
    }

    public SetCellParam setEncryptedNewCell(String newCellEncrypted) {
        this.newCellEncrypted = newCellEncrypted;
        return this;
    }

    /**
     * Fills phone_encrypted, which is separate from cell_encrypted; setting the encrypted cell
     * leaves this null.
     */
    public SetCellParam setEncryptedPhone(String phoneEncrypted) {
        this.phoneEncrypted = phoneEncrypted;
        return this;
    }

    public SetCellParam setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SetCellParam setForceSend(boolean forceSend) {
        this.forceSend = forceSend;
        return this;
    }

    public SetCellParam setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public SetCellParam setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    public SetCellParam setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
        return this;
    }

    public SetCellParam setOldCountryId(int oldCountryId) {
        this.oldCountryId = oldCountryId;
        return this;
    }

    public SetCellParam setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
        return this;
    }

    public SetCellParam setPreCheck(boolean preCheck) {
        this.preCheck = preCheck;
        return this;
    }

    public SetCellParam setRetrieveMode(int retrieveMode) {
        this.retrieveMode = retrieveMode;
        return this;
    }

    public SetCellParam setRetrieveType(int retrieveType) {
        this.retrieveType = retrieveType;
        return this;
    }

    /**
     * The one setter for session_id, which holds the face session as a string.
     */
    public SetCellParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SetCellParam setSkipCheck(boolean skipCheck) {
        this.skipCheck = skipCheck;
        return this;
    }

    /**
     * The one setter for the ticket field; cellTicket and ticketData have their own.
     */
    public SetCellParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SetCellParam setTicketData(String ticketData) {
        this.ticketData = ticketData;
        return this;
    }

    /**
     * Same field as setVerifyType, sent as verify_type; the last of the two calls wins.
     */
    public SetCellParam setType(int verifyType) {
        this.verifyType = verifyType;
        return this;
    }

    public SetCellParam setVerifyType(int verifyType) {
        this.verifyType = verifyType;
        return this;
    }

    public SetCellParam setVersion(int version) {
        this.version = version;
        return this;
    }

    /**
     * userId goes as user_id, a string; nothing here ties it to the ticket.
     */
    public SetCellParam setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
