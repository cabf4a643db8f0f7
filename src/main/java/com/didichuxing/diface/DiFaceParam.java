/*
 * A mutable bean with the inputs of one face check; every field is a String or an int, so
 * serializing the whole object needs nothing else. FaceSdkServiceImpl fills the token, a business
 * code parsed from text and a JSON data string, then hands the bean to
 * DiFace.startFaceRecognition. DiFaceFacade keeps it as the running check and reads the session id
 * and the token from it until notifyCallback drops it. No setter checks its value, so unset
 * strings stay null and unset ints stay 0.
 */
package com.didichuxing.diface;

import java.io.Serializable;

/**
 * One face check asked for by a business line: its session and token, the business code and
 * what the guide page shows.
 */
public class DiFaceParam implements Serializable {

    /**
     * DiFaceFacade.getDocId returns this token as the check's document id.
     */
    private String token;
    /**
     * Read by DiFaceFacade.getSessionId; notifyCallback copies it onto a result that carries no
     * session id of its own.
     */
    private String sessionId;
    /**
     * FaceSdkServiceImpl stores 0 here when the caller's code is null or not a number: " 12 "
     * becomes 12, "abc" becomes 0.
     */
    private int bizCode;
    /**
     * FaceSdkServiceImpl writes the caller's map here as one JSON object, for example {"k":"v"},
     * and leaves it null when the map is null or empty.
     */
    private String data;
    private String userInfo;
    private String a3;
    private String lat;
    private String lng;
    private String phone;
    private String url;
    private String deviceInfo;
    private int style;
    private String note1;
    private String note2;
    private String cameraPermissionInstructions;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getBizCode() {
        return bizCode;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getA3() {
        return a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** The colour style of the pages. */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /** The two lines of hint on the guide page. */
    public void setGuideNotes(String note1, String note2) {
        // Writes the same two fields as setNote1 and setNote2 in one call, so a null argument
        // clears that line.
        this.note1 = note1;
        this.note2 = note2;
    }

    public String getNote1() {
        return note1;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }

    public String getNote2() {
        return note2;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    public String getCameraPermissionInstructions() {
        return cameraPermissionInstructions;
    }

    public void setCameraPermissionInstructions(String cameraPermissionInstructions) {
        this.cameraPermissionInstructions = cameraPermissionInstructions;
    }
}
