/*
 * Holds the result of an unlock request. parseBody copies keys from the JSON body into public
 * fields, and any missing key leaves an empty string or zero, as org.json's opt methods return.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoUnlockInfo extends OfoBaseObject {

    public String bicycleNo;
    public String password;
    public int repairTime;
    public long unlockTime;
    public String orderNo;
    public String payment;
    public int isRedPacketArea;
    public String redPacketNotice;
    public boolean isLastFreePledge;
    public int gsmlock;
    /**
     * Stays 1 only when the body has no "lock" object; a "lock" object without "type" sets it to
     * 0.
     */
    public int lockType = 1; //蓝牙锁类型
    public String btAddress; //蓝牙地址
    public String btToken; //蓝牙钥匙

    @Override
    protected void parseBody(JSONObject body) {
        bicycleNo = body.optString("bicycleNo");
        password = body.optString("password");
        repairTime = body.optInt("repairTime");
        unlockTime = body.optLong("unlockTime");
        payment = body.optString("payment");
        orderNo = body.optString("orderNo");
        // The field name differs from its JSON key "isGsmLock".
        gsmlock = body.optInt("isGsmLock");
        isRedPacketArea = body.optInt("isRedPacketArea");
        redPacketNotice = body.optString("redPacketNotice");
        // True only when "isLast" is exactly 1; a missing key defaults to 0 and gives false.
        isLastFreePledge = body.optInt("isLast", 0) == 1;

        // Bluetooth lock data is read only when a nested "lock" object is present, so btAddress
        // and btToken otherwise stay null.
        if (body.optJSONObject("lock") != null) {
            JSONObject lockObj = body.optJSONObject("lock");
            lockType = lockObj.optInt("type");
            btAddress = lockObj.optString("mac");
            btToken = lockObj.optString("token");
        }
    }
}
