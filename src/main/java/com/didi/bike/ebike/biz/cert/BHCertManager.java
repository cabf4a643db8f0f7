/*
 * Keeps the rider's certification, deposit and identity details in key-value storage and turns the
 * stored integers into CertState and DepositState values. queryUserCertInfo fetches the server
 * record and writes each field through the save methods. The need and is checks then read only
 * that stored copy and never call the server themselves. clear and the clear methods remove keys,
 * so later reads fall back to the defaults passed in the getters.
 */
package com.didi.bike.ebike.biz.cert;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.ebike.data.cert.Callback;
import com.quavinex.blackhorse.biz.login.cert.CertState;
import com.quavinex.blackhorse.biz.login.cert.DepositState;
import com.didi.bike.ebike.data.cert.CertInfo;
import com.didi.bike.ebike.data.cert.UserCertInfo;
import com.didi.bike.ebike.data.cert.UserCertInfoReq;

public class BHCertManager {

    /**
     * Paid flags stored under bh_key_deposit_state; 0 and 1 share values with the free-deposit
     * kinds below, but those are stored under a different key.
     */
    public static final int DEPOSIT_NOT_PAID = 0;
    public static final int DEPOSIT_PAID = 1;
    /**
     * Free-deposit kinds stored under bh_key_free_deposit_state; cash (0) is the value read when
     * nothing is stored.
     */
    public static final int DEPOSIT_CASH = 0;
    public static final int DEPOSIT_SESAME = 1;
    public static final int DEPOSIT_DIDI = 2;

    /**
     * Server cert status codes are stored unchanged; getCertState(int) maps 2 to Doing and any
     * unknown code to Never.
     */
    public static final int CERT_STATE_NEVER = 0;
    public static final int CERT_STATE_DONE = 1;
    public static final int CERT_STATE_PENDING = 2;
    public static final int CERT_STATE_FAIL = 3;

    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static BHCertManager instance;
    private int lastCityId;

    public static BHCertManager getInstance() {
        if (instance == null) {
            instance = new BHCertManager();
        }
        return instance;
    }

    /**
     * True when certification was never done or failed, or when the deposit is unpaid; e.g. Doing
     * with deposit Paid gives false, while Done with deposit NotPaid gives true.
     */
    public boolean needCert(Context context) {
        CertState certState = getCertState(context);
        return certState == CertState.Never || certState == CertState.Fail || needDeposit(context);
    }

    /**
     * Any state other than Done counts as needing identification, Doing included.
     */
    public boolean needIdentification(Context context) {
        CertState certState = getCertState(context);
        return certState != CertState.Done;
    }

    /**
     * Same test as needIdentification.
     */
    public boolean needQueryUserCertInfo(Context context) {
        // 如果已经实名认证，直接通过。否则通过服务端返回为准
        CertState certState = getCertState(context);
        return certState != CertState.Done;
    }

    /**
     * The signature is written only by saveCertSign, which queryUserCertInfo calls on each
     * successful response.
     */
    public boolean isServerCertSuccess(Context context) {
        //判断 signature 是否为空
        return !TextUtils.isEmpty(getCertSign(context));
    }


    public boolean isDoingCert(Context context) {
        CertState certState = getCertState(context);
        return certState == CertState.Doing;
    }

    /**
     * The storage key is the current user's phone number itself, so the flag is kept per phone and
     * reads false until it is set.
     */
    public boolean needShowDidiDepositConfirmPage(Context context) {
        return AmmoxTechService.getStorageService().getBoolean(
                AmmoxBizService.getUserInfoService().getPhone(), false);
    }

    /**
     * Only ever writes true; nothing in this class sets it back, and clear does not remove it.
     */
    public void setNeedShowDidiDepositConfirmPage(Context context) {
        AmmoxTechService.getStorageService().putBoolean(
                AmmoxBizService.getUserInfoService().getPhone(), true);
    }

    /**
     * Any stored value other than 1 maps to NotPaid, so a missing key also means a deposit is
     * needed.
     */
    public boolean needDeposit(Context context) {
        DepositState depositState = getDepositState(context);
        return  depositState== DepositState.NotPaid;
    }

    public CertState getCertState(Context context) {
        // A missing key reads as CERT_STATE_NEVER.
        int state = AmmoxTechService.getStorageService().getInt("bh_key_cert_State", CERT_STATE_NEVER);
        return getCertState(state);
    }

    public DepositState getDepositState(Context context) {
        int state = AmmoxTechService.getStorageService().getInt("bh_key_deposit_state", DEPOSIT_NOT_PAID);
        return getDepositState(state);
    }

    /**
     * Returns the enum for the code passed in rather than reading storage again; e.g. 2 is stored
     * as 2 and returns Doing.
     */
    public CertState saveCertState(Context context, int state) {
        AmmoxTechService.getStorageService().putInt("bh_key_cert_State",state);
        return getCertState(state);
    }

    /**
     * e.g. 7 is stored as 7 but returns NotPaid, and later getDepositState calls also read
     * NotPaid.
     */
    public DepositState saveDepositState(Context context, int state) {
        AmmoxTechService.getStorageService().putInt("bh_key_deposit_state",state);
        return getDepositState(state);
    }

    /**
     * Stores the raw kind, which the three isDepositState checks compare with DEPOSIT_CASH,
     * DEPOSIT_SESAME and DEPOSIT_DIDI.
     */
    public void saveFreeDepositState(Context context, int state) {
        AmmoxTechService.getStorageService().putInt("bh_key_free_deposit_state",state);
    }

    public int getFreeDepositState(Context context) {
        return AmmoxTechService.getStorageService().getInt("bh_key_free_deposit_state",DEPOSIT_CASH);
    }

    /**
     * Also true when nothing was stored, because cash is the fallback on read.
     */
    public boolean isDepositStateCash(Context context) {
        return getFreeDepositState(context) == DEPOSIT_CASH;
    }

    public boolean isDepositStateSESAME(Context context) {
        return getFreeDepositState(context) == DEPOSIT_SESAME;
    }

    public boolean isDepositStateDIDI(Context context) {
        return getFreeDepositState(context) == DEPOSIT_DIDI;
    }

    private DepositState getDepositState(int state) {

        switch (state) {
            case DEPOSIT_NOT_PAID:
                return DepositState.NotPaid;
            case DEPOSIT_PAID:
                return DepositState.Paid;
            default:
                return DepositState.NotPaid;
        }
    }

    private CertState getCertState(int state) {

        switch (state) {
            case CERT_STATE_NEVER:
                return CertState.Never;
            case CERT_STATE_DONE:
                return CertState.Done;
            case CERT_STATE_PENDING:
                return CertState.Doing;
            case CERT_STATE_FAIL:
                return CertState.Fail;
            // Unrecognised codes fall back to Never, which makes needCert true.
            default:
                return CertState.Never;
        }
    }

    public String getName(Context context) {
        return AmmoxTechService.getStorageService().getString("bh_key_name", "");
    }

    public void saveName(Context context,String name){
        // Null or empty is stored as an empty string, which matches the getter's fallback, so both
        // cases read back as empty.
        AmmoxTechService.getStorageService().putString("bh_key_name", TextUtils.isEmpty(name) ? "" : name);
    }

    public void saveRealName(Context context,String name){
        AmmoxTechService.getStorageService().putString("bh_key_real_name", TextUtils.isEmpty(name) ? "" : name);
    }

    public void saveCertSign(Context context,String sign){
        AmmoxTechService.getStorageService().putString("bh_key_cert_sign", TextUtils.isEmpty(sign) ? "" : sign);
    }

    public void saveAgeLimit(Context context,boolean ageLimit){
        // Set from the server's checkStatus in queryUserCertInfo; clear leaves this key in place.
        AmmoxTechService.getStorageService().putBoolean("bh_key_age_limit", ageLimit);
    }

    public boolean getAgeLimit(Context context) {
        return AmmoxTechService.getStorageService().getBoolean("bh_key_age_limit", false);
    }

    public void saveCardId(Context context,String cardId){
        AmmoxTechService.getStorageService().putString("bh_key_card_id", TextUtils.isEmpty(cardId) ? "" : cardId);
    }

    public String getRealName(Context context) {
        return AmmoxTechService.getStorageService().getString("bh_key_real_name", "");
    }

    public String getCertSign(Context context) {
        return AmmoxTechService.getStorageService().getString("bh_key_cert_sign", "");
    }

    public String getCardId(Context context) {
        return  AmmoxTechService.getStorageService().getString("bh_key_card_id", "");
    }

    /**
     * Removes the seven cert and deposit keys and resets lastCityId; the age limit, data source
     * and phone-keyed confirm flag are kept.
     */
    public void clear() {
        StorageService service = AmmoxTechService.getStorageService();
        service.remove("bh_key_deposit_state");
        service.remove("bh_key_free_deposit_state");
        service.remove("bh_key_cert_State");
        service.remove("bh_key_name");
        service.remove("bh_key_real_name");
        service.remove("bh_key_card_id");
        service.remove("bh_key_cert_sign");
        lastCityId = 0;
    }

    private static final String KEY_DATA_SOURCE = "key_data_source";

    public void saveDataSource(Context context,int dataSource){
        // Set from the server's source field; reads 0 when never stored, and clear does not remove
        // it.
        AmmoxTechService.getStorageService().putInt(KEY_DATA_SOURCE, dataSource);
    }

    public int getDataSource(Context context) {
        return AmmoxTechService.getStorageService().getInt(KEY_DATA_SOURCE, 0);
    }

    /**
     * After this, isServerCertSuccess returns false until the next successful query.
     */
    public void clearCertSign(Context context) {
        AmmoxTechService.getStorageService().remove("bh_key_cert_sign");
    }

    /**
     * With the key gone, needDeposit and needCert return true on the next read.
     */
    public void clearDeposit(Context context) {
        AmmoxTechService.getStorageService().remove("bh_key_deposit_state");
    }

    /**
     * With the key gone, the cert state reads as Never.
     */
    public void clearCert(Context context) {
        AmmoxTechService.getStorageService().remove("bh_key_cert_State");
    }

    public void clearName(Context context) {
        AmmoxTechService.getStorageService().remove("bh_key_name");
    }

    /**
     * Sends a UserCertInfoReq through the Kop service; on success every field is written to
     * storage before callback.success runs, so the callback already sees the new state.
     */
    public void queryUserCertInfo(final Context context, final Callback callback) {
        UserCertInfoReq infoReq = new UserCertInfoReq();
        AmmoxBizService.getKopService().performRequest(infoReq, new HttpCallback<CertInfo>() {
            @Override
            public void onSuccess(CertInfo info) {
                UserCertInfo result = UserCertInfo.from(info);
                saveCertSign(context, result.certSign);
                // The server status is stored as is, so Pending and Fail are kept. For example,
                // status 3 is saved as 3.
                saveCertState(context, result.certStatus);
                // Any nonzero hasDeposit is stored as 1, meaning Paid; e.g. 2 becomes 1 and 0
                // stays 0.
                saveDepositState(context, result.hasDeposit == 0 ? 0 : 1);
                // Stored raw, so a kind other than 0, 1 or 2 makes all three isDepositState checks
                // false.
                saveFreeDepositState(context, result.freeDeposit);
                // Any nonzero checkStatus turns the age limit on.
                saveAgeLimit(context, result.checkStatus != 0);
                saveDataSource(context,result.source);
                if (callback != null) {
                    callback.success(result);
                }
            }

            @Override
            public void onFail(int bizCode, String errMsg) {
                if (callback != null) {
                    callback.fail();
                }
            }
        });
    }

}
