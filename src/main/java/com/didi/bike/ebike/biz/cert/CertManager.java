/*
 * Keeps the user's certification and deposit status in the trace service's key-value store and
 * turns the stored ints back into CertState and DepositState values. fetchCertInfo refreshes every
 * stored field from the server in one pass. The get and needs methods then read only the cached
 * ints, so they reflect the last successful fetch, or the defaults if nothing was saved. The
 * Context parameters are passed along but never read.
 */
package com.didi.bike.ebike.biz.cert;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ebike.data.cert.CertCallback;
import com.quavinex.blackhorse.biz.login.cert.CertState;
import com.quavinex.blackhorse.biz.login.cert.DepositState;
import com.didi.bike.ebike.data.cert.UserCertInfoReq;
import com.didi.bike.ebike.data.cert.CertInfo;

public class CertManager {
    private static CertManager instance;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static CertManager getInstance() {
        if (instance == null) {
            instance = new CertManager();
        }
        return instance;
    }


    /**
     * 是否需要实名认证 && 需要交押金 *
     */
    public boolean needsCertification(Context context) {
        CertState state = getCertState(context);
        // True for Never or Fail, or when the deposit is unpaid. For example, a stored cert state
        // of 2 (Doing) with deposit 1 gives false, while state 1 (Done) with deposit 0 gives true.
        return state == CertState.Never || state == CertState.Fail || isDepositUnpaid(context);
    }

    public boolean isDepositUnpaid(Context context) {
        return getDepositState(context) == DepositState.NotPaid;
    }

    /**
     * 获取认证信息或缓存 *
     */
    public CertState getCertState(Context context) {
        // Defaults to 0 when the key is absent, so a fresh install reads as Never.
        int state = TechServices.getTraceService().getInt("bh_key_cert_State", 0);
        return certStateOf(state);
    }

    public DepositState getDepositState(Context context) {
        int state = TechServices.getTraceService().getInt("bh_key_deposit_state", 0);
        return depositStateOf(state);
    }

    public CertState saveCertState(Context context, int state) {
        // Stores the raw int unmapped and returns its enum, so an unknown value such as 9 is saved
        // as 9 but returned as Never.
        TechServices.getTraceService().putInt("bh_key_cert_State", state);
        return certStateOf(state);
    }

    public DepositState saveDepositState(Context context, int state) {
        TechServices.getTraceService().putInt("bh_key_deposit_state", state);
        return depositStateOf(state);
    }

    public void saveFreeDepositState(Context context, int state) {
        TechServices.getTraceService().putInt("bh_key_free_deposit_state", state);
    }

    private DepositState depositStateOf(int state) {
        DepositState depositState;
        // Only 1 means Paid. Every other value, including negatives and 2, falls to NotPaid.
        switch (state) {
        case 0:
            depositState = DepositState.NotPaid;
            break;
        case 1:
            depositState = DepositState.Paid;
            break;
        default:
            depositState = DepositState.NotPaid;
        }
        return depositState;
    }

    private CertState certStateOf(int state) {
        CertState certState;
        // The mapping is 0 Never, 1 Done, 2 Doing, 3 Fail. Any other value, for example 5 or -1,
        // also gives Never.
        switch (state) {
        case 0:
            certState = CertState.Never;
            break;
        case 1:
            certState = CertState.Done;
            break;
        case 2:
            certState = CertState.Doing;
            break;
        case 3:
            certState = CertState.Fail;
            break;
        default:
            certState = CertState.Never;
        }
        return certState;
    }

    public void saveCertSign(Context context, String sign) {
        // A null or empty sign is stored as "" so the key always holds a non-null string.
        TechServices.getTraceService().putString("bh_key_cert_sign", TextUtils.isEmpty(sign) ? "" : sign);
    }

    public void saveAgeLimit(Context context, boolean ageLimit) {
        TechServices.getTraceService().putBoolean("bh_key_age_limit", ageLimit);
    }

    public void saveDataSource(Context context, int dataSource) {
        TechServices.getTraceService().putInt("key_data_source", dataSource);
    }

    public void fetchCertInfo(final Context context, final CertCallback callback) {
        UserCertInfoReq userCertInfoReq = new UserCertInfoReq();
        // On success, every field is persisted before the callback runs, so code in onCertInfo
        // already reads the fresh state through the getters.
        BizServices.getKop().request(userCertInfoReq, new KopCallback<CertInfo>() {
            @Override
            public void onSuccess(CertInfo result) {
                saveCertSign(context, result.certSign);
                // The server status is stored as is, so Doing and Fail are kept
                // from here. For example, a status of 3 is saved as 3.
                saveCertState(context, result.certStatus);
                // Normalised to 0 or 1. Any non-zero count, for example 2, is stored as 1 and
                // reads back as Paid.
                saveDepositState(context, result.hasDeposit == 0 ? 0 : 1);
                saveFreeDepositState(context, result.freeDeposit);
                // Any non-zero checkStatus stores true.
                saveAgeLimit(context, result.checkStatus != 0);
                saveDataSource(context, result.source);
                if (callback != null) {
                    callback.onCertInfo(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
