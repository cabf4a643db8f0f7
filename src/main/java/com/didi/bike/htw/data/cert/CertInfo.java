/*
 * Holds a user's certification result as parsed by Gson and decides from its codes whether
 * certification or voucher handling is needed. The status constants form one code set for
 * certStatus and the take-over constants another for takeoverUser, so equal values such as
 * NOT_CERT and NOT_TAKE_OVER_USER, both 0, do not clash. from copies a UserAuthResult field by
 * field so that BikeCertManager can cache it.
 */
package com.didi.bike.htw.data.cert;

import com.google.gson.annotations.SerializedName;

public class CertInfo {
    public static final int TAKE_OVER_USER_NOT_RECEIVED = 1;
    public static final int TAKE_OVER_USER_RECEIVED = 2;
    public static final int NOT_TAKE_OVER_USER = 0;
    public static final int HK_CERT_FAILED = 4;
    public static final int NOT_CERT = 0;
    public static final int REAL_NAME_CERT_DONE = 1;
    public static final int SESAME_CERT_DONE = 2;
    public static final int HK_CERT_CHECKING = 3;

    @SerializedName("certStatus")
    public int certStatus;

    @SerializedName("certMethod")
    public int certMethod;

    @SerializedName("cardId")
    public String cardId;

    @SerializedName("realName")
    public String realName;

    @SerializedName("certFailReason")
    public String certFailReason;

    @SerializedName("certSign")
    public String certSign;

    @SerializedName("insuranceProtocolNote")
    public String insuranceProtocolNote;

    @SerializedName("haveReadInsuranceProtocolNote")
    public String haveReadInsuranceProtocolNote;

    @SerializedName("agreeInsuranceProtocol")
    public boolean agreeInsuranceProtocol;

    /**
     * 标记是否收到代领券:
     * 0-不需要处理
     * 1-未收到代领券
     * 2-收到代领券
     */
    @SerializedName("takeoverUser")
    public int takeoverUser;

    /**
     * Only TAKE_OVER_USER_NOT_RECEIVED needs vouchers, whereas isTakeOverUser is true for any
     * nonzero code.
     */
    public boolean needReceiveVouchers() {
        return takeoverUser == TAKE_OVER_USER_NOT_RECEIVED;
    }

    public boolean isTakeOverUser() {
        return takeoverUser != NOT_TAKE_OVER_USER;
    }

    public boolean needCert() {
        // Among the listed statuses, only SESAME_CERT_DONE fails both checks and yields false; any
        // unlisted code also yields false.
        return needHKCert() || needMainlandCert();
    }

    public boolean needHKCert() {
        return certStatus == CertInfo.HK_CERT_CHECKING || certStatus == CertInfo.HK_CERT_FAILED;
    }

    public boolean needMainlandCert() {
        return certStatus == CertInfo.NOT_CERT || certStatus == CertInfo.REAL_NAME_CERT_DONE;
    }

    /**
     * The userAuthResult of the user-info reply (htw.fa.anonRideXTime), the same fields read as
     * {@link UserAuthResult}, under this class's names.
     */
    public static CertInfo from(UserAuthResult result) {
        // A null source gives null, which BikeCertManager.setCertInfo treats as a request to clear
        // its cache.
        if (result == null) {
            return null;
        }
        CertInfo info = new CertInfo();
        info.certStatus = result.certStatus;
        info.certMethod = result.certMethod;
        info.cardId = result.cardId;
        info.realName = result.realName;
        info.certFailReason = result.certFailReason;
        info.certSign = result.certSign;
        info.insuranceProtocolNote = result.insuranceProtocolNote;
        info.haveReadInsuranceProtocolNote = result.haveReadInsuranceProtocolNote;
        info.agreeInsuranceProtocol = result.agreeInsuranceProtocol;
        info.takeoverUser = result.takeoverUser;
        return info;
    }
}
