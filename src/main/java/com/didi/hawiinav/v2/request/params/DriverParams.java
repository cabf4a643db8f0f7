/*
 * Holds a driver's identity and order context as one mutable object: login ticket, phone, user id,
 * client version, city, business type, source, dispatch id and type, and plate number. It is
 * filled either through one of the two public constructors or field by field with the setters.
 * NaviPlanner passes it whole into the route-planning task it builds. No field is validated, and
 * each setter overwrites its value without checks.
 */
package com.didi.hawiinav.v2.request.params;

public class DriverParams {

    // 用户的登录态
    private String ticket = "";
    // 用户的手机号
    private String phone = "";

    // userid 用户的id
    private String userId = "";


    // 端上版本号 非导航 sdk 版本号
    private String didiVersion = "";

    private String cityId = "";

    private int bizType = 0;
    /**
     * Has no initializer, so it stays 0 until a constructor or setSource assigns it.
     */
    private int source;
    private String dispatchId = "";// 订单ID
    private String dispatchType = "";

    /**
     * Only the ten-argument constructor or setPlateNumber sets this; the nine-argument constructor
     * leaves it as the empty string.
     */
    private String plateNumber = "";

    /**
     * Private, so outside code cannot build an instance without passing every constructor
     * argument.
     */
    private DriverParams() {

    }

    /**
     * Assigns each argument as given, so a null argument replaces the empty-string default with
     * null.
     */
    public DriverParams(String ticket, String phone, String userId, String didiVersion, String cityId, int bizType, int source, String dispatchId,
                        String dispatchType) {
        this.ticket = ticket;
        this.phone = phone;
        this.userId = userId;
        this.didiVersion = didiVersion;
        this.cityId = cityId;
        this.bizType = bizType;
        this.source = source;
        this.dispatchId = dispatchId;
        this.dispatchType = dispatchType;
    }

    /**
     * Makes the same assignments as the nine-argument constructor, plus the plate number.
     */
    public DriverParams(String ticket, String phone, String userId, String didiVersion, String cityId, int bizType, int source, String dispatchId,
                        String dispatchType, String plateNumber) {
        this.ticket = ticket;
        this.phone = phone;
        this.userId = userId;
        this.didiVersion = didiVersion;
        this.cityId = cityId;
        this.bizType = bizType;
        this.source = source;
        this.dispatchId = dispatchId;
        this.dispatchType = dispatchType;
        this.plateNumber = plateNumber;

    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getPhone() {
        return "";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDidiVersion() {
        return didiVersion;
    }

    public void setDidiVersion(String didiVersion) {
        this.didiVersion = didiVersion;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public void setDispatchType(String dispatchType) {
        this.dispatchType = dispatchType;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    @Override
    public String toString() {
        // Builds a debug string that leaves out phone and plateNumber and prints dispatchType
        // without quotes, unlike the other string fields.
        return "DriverParams{" +
                "ticket='" + ticket + '\'' +
                ", userId='" + userId + '\'' +
                ", didiVersion='" + didiVersion + '\'' +
                ", cityId='" + cityId + '\'' +
                ", bizType=" + bizType +
                ", source=" + source +
                ", dispatchId='" + dispatchId + '\'' +
                ", dispatchType=" + dispatchType +
                '}';
    }
}
