/*
 * Keeps the rider's certification, ban and user-agreement state in the app's key-value storage and
 * answers status questions from it. requestUserInfo fetches all three sections for the cached
 * city. Each non-null section goes through its setter, which first forwards a converted copy to
 * BikeCertManager and then overwrites or clears the ride_ keys. The getters read storage on every
 * call without using their Context, so they reflect the last setter or clear call. A missing cert
 * or ban status reads as 0, while isCertInfoGot and isConfirmationGot read a missing value as -1
 * to tell the never-stored state apart.
 */
package com.didi.ride.biz.manager;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.htw.data.cert.UserBanResult;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cert.CertInfo;
import com.didi.bike.htw.data.cert.UserConfirmationResult;
import com.didi.ride.biz.data.cert.RideBanInfo;
import com.didi.ride.biz.data.cert.RideCallback;
import com.didi.ride.biz.data.cert.RideCertInfo;
import com.didi.ride.biz.data.cert.RideUserConfirmationResult;
import com.didi.ride.biz.data.cert.RideUserInfoQueryReq;
import com.didi.ride.biz.data.cert.RideUserInfoResponse;

public class RideCertManager {
    /**
     * A plain flag with no effect inside this class; it holds whatever setNeedRequest last set,
     * and is false until then.
     */
    private boolean needRequest;

    public boolean needRequestServer() {
        return this.needRequest;
    }

    public void setNeedRequest(boolean need) {
        this.needRequest = need;
    }

    /**
     * 封禁、非封禁、静默
     */
    private static final String BAN_STATUS = "ride_key_ban_status";
    /**
     * 认证状态
     */
    private static final String CERT_STATUS = "ride_key_cert_status";
    /**
     * 封禁文案
     */
    private static final String BAN_NOTES = "ride_key_ban_notes";
    /**
     * 身份证号
     */
    private static final String ID_NUM = "ride_key_id_num";
    /**
     * 身份名字
     */
    private static final String ID_NAME = "ride_key_id_name";
    /**
     * 身份信息签名
     */
    private static final String CERT_SIGN = "ride_key_id_info_sign";
    /**
     * 认证失败原因
     */
    private static final String CERT_FAIL_REASON = "ride_key_cert_FAIL_RAESON";

    /**
     * 是否境外用户，1为境外用户，0为境内用户
     */
    private static final String OVERSEA_USER = "ride_over_sea_user";
    /**
     * 是否已同意用户协议
     */
    private static final String USER_CONFIRMATION_ACCEPTED = "ride_key_user_confirmation_accepted";
    /**
     * 用户协议地址
     */
    private static final String USER_CONFIRMATION_URL = "ride_key_user_confirmation_url";
    /**
     * 未满12岁用户用车
     */
    public static final int ERROR_LESS_THAN_12 = 677006;
    //用户无定位，用户定位结果为空的时候，给此反馈
    public static final int ERROR_NO_LOCATION = 677003;

    /**
     * Any stored ban status other than 0 counts as banned, so status 3, which isAccountSilent
     * reports, also makes this true. With nothing stored the result is false.
     */
    public boolean isAccountBan(Context context) {
        int banStatus = getBanStatus(context);
        return banStatus != 0;
    }

    /**
     * A missing key reads as 0, so this is false until setBanInfo stores status 3.
     */
    public boolean isAccountSilent(Context context) {
        int banStatus = getBanStatus(context);
        return banStatus == 3;
    }

    public int getBanStatus(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        return storageService.getInt(BAN_STATUS, 0);
    }

    public String getBanNotes(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        return storageService.getString(BAN_NOTES, "");
    }

    /**
     * True for a stored status of 0, 1, 3 or 4 and false for any other value, such as 2. Because a
     * missing status reads as 0, it is also true before cert info is saved and after
     * clearCertInfo.
     */
    public boolean needCert(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        int status = storageService.getInt(CERT_STATUS, 0);
        boolean ret = false;
        boolean isMainLandCert = status == 0 || status == 1;
        boolean isHKMOTWCert = status == 3 || status == 4;
        ret = ret || isMainLandCert;
        ret = ret || isHKMOTWCert;
        return ret;
    }

    /**
     * 是否为境外海外用户
     */

    public boolean isOverSeaUser(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        int status = storageService.getInt(OVERSEA_USER, 0);
        return status == 1;
    }

    /**
     * 认证状态是否已经拉取成功
     */
    public boolean isCertInfoGot(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        // Only a stored value other than -1 makes this true. clearCertInfo removes the key, which
        // turns it back to false.
        int status = storageService.getInt(CERT_STATUS, -1);
        return status != -1;
    }

    /**
     * 用户协议是否已经拉取成功
     */
    public boolean isConfirmationGot(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        int accepted = storageService.getInt(USER_CONFIRMATION_ACCEPTED, -1);
        return accepted != -1;
    }

    /**
     * 是否需要接受用户协议
     */
    public boolean needAcceptConfirmation(Context context) {
        // Requires both an explicit 0 and a non-empty URL. A missing flag reads as -1, and that, 1
        // or any other number gives false.
        StorageService storageService = AmmoxTechService.getStorageService();
        int accepted = storageService.getInt(USER_CONFIRMATION_ACCEPTED, -1);
        String url = storageService.getString(USER_CONFIRMATION_URL, "");
        return accepted == 0 && !TextUtils.isEmpty(url);
    }

    /**
     * 是否为内地认证
     */
    public boolean isInMainlandCert(Context context) {
        // Uses the same 0-or-1 test as the first part of needCert, so it is also true when no
        // status is stored.
        StorageService storageService = AmmoxTechService.getStorageService();
        int status = storageService.getInt(CERT_STATUS, 0);
        return status == 0 || status == 1;
    }

    public String getIdNumber(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        return storageService.getString(ID_NUM, "");
    }

    public String getIdName(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        return storageService.getString(ID_NAME, "");
    }

    public String getCertSign(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        return storageService.getString(CERT_SIGN, "");
    }

    /**
     * 保存认证信息
     */
    public void setCertInfo(Context context, RideCertInfo certInfo) {
        BikeCertManager.getInstance().setCertInfo(context, transferCertInfo(certInfo));
        if (certInfo == null) {
            // clearCertInfo leaves the fail reason, the overseas flag and the insurance key
            // untouched, so getCertReason and isOverSeaUser keep their previous answers.
            clearCertInfo(context);
            return;
        }
        StorageService storageService = AmmoxTechService.getStorageService();
        if (!TextUtils.isEmpty(certInfo.cardId)) {
            storageService.putString(ID_NUM, certInfo.cardId);
        } else {
            storageService.remove(ID_NUM);
        }
        if (!TextUtils.isEmpty(certInfo.realName)) {
            storageService.putString(ID_NAME, certInfo.realName);
        } else {
            storageService.remove(ID_NAME);
        }
        if (!TextUtils.isEmpty(certInfo.certSign)) {
            storageService.putString(CERT_SIGN, certInfo.certSign);
        } else {
            storageService.remove(CERT_SIGN);
        }
        // Stores true when the insurance protocol has not been agreed, which makes this key the
        // inverse of agreeInsuranceProtocol.
        storageService.putBoolean("key_unlock_show_insurance", !certInfo.agreeInsuranceProtocol);
        // Status, fail reason and overseas flag are written as given, with no emptiness check.
        storageService.putInt(CERT_STATUS, certInfo.certStatus);
        storageService.putString(CERT_FAIL_REASON, certInfo.certFailReason);
        storageService.putInt(OVERSEA_USER, certInfo.overSeaUser);
    }

    public String getCertReason(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        return storageService.getString(CERT_FAIL_REASON, "");
    }

    /**
     * 保存用户协议信息
     */
    public void setUserConfirmation(Context context, RideUserConfirmationResult confirmationResult) {
        // Mirrors the result into BikeCertManager first. A null result then removes both keys,
        // which turns isConfirmationGot back to false.
        BikeCertManager.getInstance().setUserConfirmation(context, transferUserConfirmationResult(confirmationResult));
        if (confirmationResult == null) {
            clearUserConfirmationInfo(context);
            return;
        }
        StorageService storageService = AmmoxTechService.getStorageService();
        storageService.putInt(USER_CONFIRMATION_ACCEPTED, confirmationResult.accepted);
        storageService.putString(USER_CONFIRMATION_URL, confirmationResult.confirmationUrl);
    }

    public void setBanInfo(Context context, RideBanInfo banInfo) {
        // Follows the same order as the other setters. A null banInfo removes both keys, so the
        // ban checks then read status 0.
        BikeCertManager.getInstance().setBanInfo(context, transferBanInfo(banInfo));
        if (banInfo == null) {
            clearBanInfo(context);
            return;
        }
        StorageService storageService = AmmoxTechService.getStorageService();
        if (!TextUtils.isEmpty(banInfo.banNotes)) {
            storageService.putString(BAN_NOTES, banInfo.banNotes);
        } else {
            storageService.remove(BAN_NOTES);
        }
        // banStatus is written even when banNotes is empty and its key was removed.
        storageService.putInt(BAN_STATUS, banInfo.banStatus);
    }

    /**
     * Returns the raw status that needCert and isInMainlandCert test, with 0 when the key is
     * missing.
     */
    public int getStatus(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        return storageService.getInt(CERT_STATUS, 0);
    }

    public String getConfirmationUrl(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        return storageService.getString(USER_CONFIRMATION_URL, "");
    }

    private RideCertManager() {
    }

    /**
     * InstanceHolder creates the instance when getInstance is first called.
     */
    public static RideCertManager getInstance() {
        return InstanceHolder.certManager;
    }

    private static class InstanceHolder {
        private static RideCertManager certManager = new RideCertManager();
    }

    /**
     * 请求用户认证信息
     */
    public void requestUserInfo(final Context context, final RideCallback callback) {
        // Sections missing from the response leave their stored values as they were, because a
        // setter runs only for a non-null section; their clear-on-null branches are therefore
        // never reached from here. Storage is updated before the callback sees the response.
        RideUserInfoQueryReq req = new RideUserInfoQueryReq();

        // 当前的城市信息
        req.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;

        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<RideUserInfoResponse>() {
            @Override
            public void onSuccess(RideUserInfoResponse bikeUserInfoResponse) {
                if (bikeUserInfoResponse.userAuthResult != null) {
                    setCertInfo(context, bikeUserInfoResponse.userAuthResult);
                }
                if (bikeUserInfoResponse.userBanResult != null) {
                    setBanInfo(context, bikeUserInfoResponse.userBanResult);
                }
                if (bikeUserInfoResponse.userConfirmationResult != null) {
                    setUserConfirmation(context, bikeUserInfoResponse.userConfirmationResult);
                }
                if (callback != null) {
                    callback.onSuccess(bikeUserInfoResponse);
                }
            }

            @Override
            public void onFail(int errno, String msg) {
                if (callback != null) {
                    callback.onFail(errno, msg);
                }
            }
        });
    }

    /**
     * 清认证信息
     */
    public void clearCertInfo(Context context) {
        // After this, isCertInfoGot is false and needCert reads the missing status as 0, which
        // gives true.
        StorageService kvStorage = AmmoxTechService.getStorageService();
        kvStorage.remove(ID_NUM);
        kvStorage.remove(ID_NAME);
        kvStorage.remove(CERT_SIGN);
        kvStorage.remove(CERT_STATUS);
    }

    public void clearBanInfo(Context context) {
        StorageService kvStorage = AmmoxTechService.getStorageService();
        kvStorage.remove(BAN_NOTES);
        kvStorage.remove(BAN_STATUS);
    }

    public void clearUserConfirmationInfo(Context context) {
        StorageService kvStorage = AmmoxTechService.getStorageService();
        kvStorage.remove(USER_CONFIRMATION_ACCEPTED);
        kvStorage.remove(USER_CONFIRMATION_URL);
    }

    /**
     * 判断用户是否有签名信息
     */
    public boolean hasSignedInfo(Context context) {
        // Reads the same key that setCertInfo removes when certSign is empty.
        StorageService storageService = AmmoxTechService.getStorageService();
        String signInfo = storageService.getString(CERT_SIGN, "");
        return !TextUtils.isEmpty(signInfo);
    }

    /**
     * 用户是否有身份信息
     */
    public boolean hasIdInfo(Context context) {
        // Needs both the number and the name; either one missing or empty gives false.
        StorageService storageService = AmmoxTechService.getStorageService();
        String idNum = storageService.getString(ID_NUM, "");
        String idName = storageService.getString(ID_NAME, "");
        return !TextUtils.isEmpty(idNum) && !TextUtils.isEmpty(idName);
    }

    @Deprecated
    private CertInfo transferCertInfo(RideCertInfo certInfo) {
        // null in gives null out, and BikeCertManager.setCertInfo then receives that null.
        // takeoverUser is copied here only, because local storage does not keep it.
        if (certInfo != null) {
            CertInfo cert = new CertInfo();
            cert.cardId = certInfo.cardId;
            cert.certFailReason = certInfo.certFailReason;
            cert.certStatus = certInfo.certStatus;
            cert.realName = certInfo.realName;
            cert.takeoverUser = certInfo.takeoverUser;
            cert.certSign = certInfo.certSign;
            return cert;
        }
        return null;
    }

    @Deprecated
    private UserConfirmationResult transferUserConfirmationResult(RideUserConfirmationResult userConfirmationResult) {
        // Builds a new UserConfirmationResult for BikeCertManager, or null when the input is null.
        if (userConfirmationResult != null) {
            UserConfirmationResult result = new UserConfirmationResult();
            result.accepted = userConfirmationResult.accepted;
            result.confirmationUrl = userConfirmationResult.confirmationUrl;
            return result;
        }
        return null;
    }

    @Deprecated
    private UserBanResult transferBanInfo(RideBanInfo banInfo) {
        // Builds a new UserBanResult for BikeCertManager, or null when the input is null.
        if (banInfo != null) {
            UserBanResult info = new UserBanResult();
            info.banNotes = banInfo.banNotes;
            info.banStatus = banInfo.banStatus;
            return info;
        }
        return null;
    }
}
