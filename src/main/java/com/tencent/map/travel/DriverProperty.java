/*
 * Holds a driver's phone number, traverId, numeric id and authentication ticket.
 */
package com.tencent.map.travel;

public class DriverProperty {
    public String driverPhoneNumber;//司机的手机号
    public String traverId;           //司机traverId
    public long driverId;           //司机id
    public String driverTicket;       //司机鉴权票据
}
