/*
 * Caches the user's certification, ban, confirmation and no-auth-riding state in the shared
 * key-value storage and answers yes/no questions from it. requestUserInfo fetches the user info
 * reply and routes each present section through setCertInfo, setBanInfo and setUserConfirmation.
 * Those setters write their keys, or clear them for null input, and the getters later read the
 * keys back with defaults. One instance is shared through a holder class that creates it on first
 * use. Most methods accept a Context, but only the insurance text getters use it, for their
 * fallback strings.
 */
package com.didi.bike.htw.data.cert;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.ride.R;

public class BikeCertManager {
    public static final int ERROR_NO_LOCATION = 677003;
    public static final int ERROR_LESS_THAN_12 = 677006;
    /**
     * Kept in memory only, never stored, so it starts false for each new process.
     */
    private boolean needRequest;

    public boolean needRequestServer() {
        return needRequest;
    }

    public void setNeedRequest(boolean need) {
        needRequest = need;
    }

    public boolean noAuthRiding(Context context) {
        return AmmoxTechService.getStorageService().getBoolean("key_no_auth_riding", false);
    }

    public void setNoAuthRiding(Context context, boolean value) {
        AmmoxTechService.getStorageService().putBoolean("key_no_auth_riding", value);
    }

    /**
     * Any nonzero status counts as banned, so a silent account, status 3, is also banned.
     */
    public boolean isAccountBan(Context context) {
        return getBanStatus(context) != 0;
    }

    public boolean isAccountSilent(Context context) {
        return getBanStatus(context) == 3;
    }

    public int getBanStatus(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        // A missing status reads as 0, so a user with no stored ban info is not banned.
        return storage.getInt("key_ban_status", 0);
    }

    public String getBanNotes(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        return storage.getString("key_ban_notes", "");
    }

    public boolean needCert(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        boolean mainland = false, hk = false;
        // A missing status reads as NOT_CERT, so certification is needed by default. Status
        // REAL_NAME_CERT_DONE or HK_CERT_CHECKING gives true and SESAME_CERT_DONE gives false. The
        // stored no-auth-riding flag turns any case to false.
        int cert = storage.getInt("key_cert_status", CertInfo.NOT_CERT);
        if (cert == CertInfo.NOT_CERT || cert == CertInfo.REAL_NAME_CERT_DONE) {
            mainland = true;
        }
        if (cert == CertInfo.HK_CERT_CHECKING || cert == CertInfo.HK_CERT_FAILED) {
            hk = true;
        }
        return !storage.getBoolean("key_no_auth_riding", false) &&(mainland || hk);
   }

    public boolean isCertInfoGot(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        // The default of -1 tells an absent status apart from a stored NOT_CERT, which is 0.
        return storage.getInt("key_cert_status", -1) != -1;
    }

    public boolean isConfirmationGot(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        return storage.getInt("key_user_confirmation_accepted", -1) != -1;
    }

    public boolean needAcceptConfirmation(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        int accepted = storage.getInt("key_user_confirmation_accepted", -1);
        String url = storage.getString("key_user_confirmation_url", "");
        // Only an explicitly stored 0 together with a nonempty URL asks for acceptance; an absent
        // value reads -1 and gives false.
        return accepted == 0 && !TextUtils.isEmpty(url);
    }

    public boolean isInMainlandCert(Context context) {
        // A missing status defaults to 0, which is NOT_CERT, so this returns true until a status
        // is stored.
        int cert = AmmoxTechService.getStorageService().getInt("key_cert_status", 0);
        return cert == CertInfo.NOT_CERT || cert == CertInfo.REAL_NAME_CERT_DONE;
    }

    public String getIdNumber(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        return storage.getString("key_id_num", "");
    }

    public String getIdName(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        return storage.getString("key_id_name", "");
    }

    public String getCertSign(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        return storage.getString("key_id_info_sign", "");
    }

    public void setCertInfo(Context context, CertInfo result) {
        // A null result wipes the cached identity and status instead of leaving stale values.
        if (result == null) {
            clearCertInfo();
            return;
        }
        StorageService storage = AmmoxTechService.getStorageService();
        // Empty identity strings remove their key rather than store an empty value, so the getters
        // fall back to an empty default and hasIdInfo and hasSignedInfo turn false.
        if (!TextUtils.isEmpty(result.cardId)) {
            storage.putString("key_id_num", result.cardId);
        } else {
            storage.remove("key_id_num");
        }
        if (!TextUtils.isEmpty(result.realName)) {
            storage.putString("key_id_name", result.realName);
        } else {
            storage.remove("key_id_name");
        }
        if (!TextUtils.isEmpty(result.certSign)) {
            storage.putString("key_id_info_sign", result.certSign);
        } else {
            storage.remove("key_id_info_sign");
        }
        // Status and method are always overwritten; the fail reason and insurance texts are stored
        // as given, without an empty check.
        storage.putInt("key_cert_status", result.certStatus);
        storage.putInt("key_cert_method", result.certMethod);
        storage.putString("key_cert_FAIL_RAESON", result.certFailReason);
        // 反转数据含义：存的是是否需要展示保险，与是否已同意相反
        storage.putBoolean("key_unlock_show_insurance", !result.agreeInsuranceProtocol);
        storage.putString("key_unlock_insurance_title", result.insuranceProtocolNote);
        storage.putString("key_unlock_insurance_content", result.haveReadInsuranceProtocolNote);
    }

    public String getCertReason(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        return storage.getString("key_cert_FAIL_RAESON", "");
    }

    public void setUserConfirmation(Context context, UserConfirmationResult confirmationResult) {
        // Null clears both confirmation keys, so needAcceptConfirmation then reads -1 and returns
        // false.
        if (confirmationResult == null) {
            clearUserConfirmationInfo();
            return;
        }
        StorageService storage = AmmoxTechService.getStorageService();
        storage.putInt("key_user_confirmation_accepted", confirmationResult.accepted);
        storage.putString("key_user_confirmation_url", confirmationResult.confirmationUrl);
    }

    public void setBanInfo(Context context, UserBanResult result) {
        // A null ban result clears the ban keys, so the status afterwards reads as 0, not banned.
        if (result == null) {
            clearBanInfo();
            return;
        }
        StorageService storage = AmmoxTechService.getStorageService();
        if (!TextUtils.isEmpty(result.banNotes)) {
            storage.putString("key_ban_notes", result.banNotes);
        } else {
            storage.remove("key_ban_notes");
        }
        storage.putInt("key_ban_status", result.banStatus);
    }

    public int getStatus(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        return storage.getInt("key_cert_status", CertInfo.NOT_CERT);
    }

    public int getMethod(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        // A missing method reads as DidiCertifyResponse.AUTH_NOT_PASS.
        return storage.getInt("key_cert_method", DidiCertifyResponse.AUTH_NOT_PASS);
    }

    public String getConfirmationUrl(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        return storage.getString("key_user_confirmation_url", "");
    }

    private BikeCertManager() {};
    /**
     * The holder class defers creating the single instance until getInstance is first called.
     */
    private static class InstanceHolder {
        private static BikeCertManager certManager = new BikeCertManager();
    }

    public static BikeCertManager getInstance() {
        return InstanceHolder.certManager;
    }

    public void requestUserInfo(final Context context, final Callback callback) {
        UserInfoQueryReq req = new UserInfoQueryReq();
        // The city comes from the cached POI info, not from a fresh location.
        req.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse result) {
                // Each section is written only when the reply contains it, so a missing section
                // keeps the earlier cached values instead of clearing them; the no-auth flag is
                // always written.
                if (result.userAuthResult != null) {
                    setCertInfo(context, CertInfo.from(result.userAuthResult));
                }
                if (result.userBanResult != null) {
                    setBanInfo(context, result.userBanResult);
                }
                if (result.userConfirmationResult != null) {
                    setUserConfirmation(context, result.userConfirmationResult);
                }
                setNoAuthRiding(context, result.nonAuthRide);
                // The callback may be null; storage is updated before the callback is notified,
                // whether or not one is given.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure leaves all cached values untouched and only forwards the code and
                // message.
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    public void clearCertInfo() {
        StorageService storage = AmmoxTechService.getStorageService();
        // Removes only the identity and status keys; the fail reason and insurance entries written
        // by setCertInfo stay in storage.
        storage.remove("key_id_num");
        storage.remove("key_id_name");
        storage.remove("key_id_info_sign");
        storage.remove("key_cert_status");
        storage.remove("key_cert_method");
    }

    public void clearBanInfo() {
        StorageService storage = AmmoxTechService.getStorageService();
        storage.remove("key_ban_notes");
        storage.remove("key_ban_status");
    }

    public void clearUserConfirmationInfo() {
        StorageService storage = AmmoxTechService.getStorageService();
        storage.remove("key_user_confirmation_accepted");
        storage.remove("key_user_confirmation_url");
    }

    public boolean hasSignedInfo(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        return !TextUtils.isEmpty(storage.getString("key_id_info_sign", ""));
    }

    public boolean hasIdInfo(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        String idNumber = storage.getString("key_id_num", "");
        String idName = storage.getString("key_id_name", "");
        // Both the number and the name must be nonempty.
        return !TextUtils.isEmpty(idNumber) && !TextUtils.isEmpty(idName);
    }

    public boolean showInsurance(Context context) {
        return AmmoxTechService.getStorageService().getBoolean("key_unlock_show_insurance", false);
    }

    /**
     * This only turns the insurance prompt off.
     */
    public void clearShowInsurance(Context context) {
        AmmoxTechService.getStorageService().putBoolean("key_unlock_show_insurance", false);
    }

    public String getInsuranceTitle(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        final String ret = storage.getString("key_unlock_insurance_title", "");
        // An empty or missing stored text falls back to a bundled string resource; the content
        // getter below works the same way.
        return TextUtils.isEmpty(ret) ? context.getString(R.string.ride_unlock_insurance_content) : ret;
    }

    public String getInsuranceContent(Context context) {
        StorageService storage = AmmoxTechService.getStorageService();
        final String ret = storage.getString("key_unlock_insurance_content", "");
        return TextUtils.isEmpty(ret) ? context.getString(R.string.ride_unlock_insurance_agreement_explain) : ret;
    }

}
