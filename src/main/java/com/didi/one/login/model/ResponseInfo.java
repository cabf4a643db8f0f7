/*
 * Holds one login-server answer as Gson reads it: fields marked with SerializedName take the
 * snake_case keys of the JSON, and the others use their own field names as keys. Callers check
 * errno, which is a string, and read error or errmsg for the message. The other getters return
 * whatever a given request filled, and a field the answer left out stays null. Only errno, error
 * and errmsg have setters, so code that builds an answer locally can set just the outcome.
 */
package com.didi.one.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The login server's answer: errno "0" for success, otherwise the error text, and the fields
 * each request fills (tickets, keys, the SMS to send for an upstream code).
 */
public class ResponseInfo implements Serializable {

    private String errno;
    private String error;
    private String errmsg;
    private String uid;
    private String ticket;
    private String tticket;
    private String pid;
    private String token;
    private String pop;
    private String skip;
    private String pubkey;
    private String rsakey;
    private String gkflag;
    private String usertype;
    private String cell;
    private String code;
    /**
     * Read from the JSON key server_code; each annotated field below maps to its snake_case key
     * the same way.
     */
    @SerializedName("server_code")
    private String serverCode;
    private String target_number;
    private String content;
    @SerializedName("sms_number")
    private String smsNumber;
    @SerializedName("sms_content")
    private String smsContent;
    @SerializedName("sms_to")
    private String smsTo;
    @SerializedName("sms_text")
    private String smsText;

    public String getErrno() {
        return errno;
    }

    /**
     * The error number is kept as text, so setErrno(0) stores "0", the same form a parsed answer
     * carries and getErrno returns.
     */
    public void setErrno(int errno) {
        this.errno = String.valueOf(errno);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getUid() {
        return uid;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTticket() {
        return tticket;
    }

    public String getPid() {
        return pid;
    }

    public String getToken() {
        return token;
    }

    public String getPop() {
        return pop;
    }

    public String getSkip() {
        return skip;
    }

    public String getPubkey() {
        return pubkey;
    }

    public String getRsakey() {
        return rsakey;
    }

    public String getGkflag() {
        return gkflag;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getCell() {
        return cell;
    }

    public String getCode() {
        return code;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getTarget_number() {
        return target_number;
    }

    public String getContent() {
        return content;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public String getSmsTo() {
        return smsTo;
    }

    public String getSmsText() {
        return smsText;
    }

    /** errno, error and the ticket's presence, for logs that must not carry the ticket. */
    public String toBriefString() {
        return "ResponseInfo{errno=" + errno + ", error=" + error + ", ticket=" + (ticket == null ? "none" : "set") + "}";
    }

    /**
     * Prints only the brief form, so logging this object writes whether a ticket is present but
     * not the ticket itself or any other field; a null error shows as "null".
     */
    @Override
    public String toString() {
        return toBriefString();
    }
}
