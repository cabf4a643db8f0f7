/*
 * Keeps the user's real-name certification, deposit, restriction and order state in
 * PreferenceService under fixed keys, and refreshes parts of it from the server through KopClient
 * requests. One shared instance from getInstance serves every caller. Apart from one in-memory
 * field holding the fetched cert config, all state lives in preferences, so the getters return the
 * last saved value and never ask the server. checkCert and syncCertInfo write the cert fields,
 * checkHasOrder writes a per-user order count, and fetchCertConfig fills the config that
 * getCertConfig, isConfigFresh and isAwarded read. Results reach callers only through
 * CertCallback, where onFail also covers being logged out and partial responses.
 */
package com.quavinex.blackhorse.biz.login.cert;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.preference.PreferenceService;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.biz.data.cert.RideUserInfoQueryReq;
import com.didi.ride.biz.data.cert.RideUserInfoResponse;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.R;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.didi.bike.ebike.data.cert.CertConfig;
import com.quavinex.blackhorse.data.login.CertConfigData;
import com.quavinex.blackhorse.data.login.CertConfigReq;
import com.quavinex.blackhorse.data.login.HasOrder;
import com.quavinex.blackhorse.data.login.HasOrderReq;

/**
 * @desc : 实名认证管理器
 */
public class CertManager {

    /**
     * Keys into PreferenceService; the cert and deposit keys hold raw integer codes that
     * toCertState and toDepositState decode on every read.
     */
    private static final String KEY_CERT_SIGN = "key_cert_sign";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_REAL_NAME = "key_real_name";
    private static final String KEY_CARD_ID = "key_card_id";
    private static final String KEY_CERT_State = "key_cert_State";
    private static final String KEY_AGE_LIMIT = "key_age_limit";
    private static final String KEY_LESS_THAN12_TITLE = "key_less_than_12_title";
    private static final String KEY_DATA_SOURCE = "key_data_source";
    private static final String KEY_FREE_DEPOSIT_STATE = "key_free_deposit_state";
    private static final String KEY_RESTRICT_STATUS = "key_restrict_status";
    private static final String KEY_DEPOSIT_STATE = "key_deposit_state";
    /**
     * Used as a prefix: the current uid is appended, so each account keeps its own order count
     * under its own key.
     */
    private static final String KEY_ORDER_NUM = "key_order_num";

    /**
     * Created lazily on the first getInstance call and held in a static field, so configResp lasts
     * as long as the class unless clearCertInfo or a failed fetchCertConfig resets it.
     */
    private static CertManager instance;

    /**
     * Last successful cert config response, held only in memory; null before any fetch, after a
     * failed fetch and after clearCertInfo.
     */
    private CertConfigData configResp;


    public static CertManager getInstance() {
        if (instance == null) {
            instance = new CertManager();
        }
        return instance;
    }

    /**
     * Returns a constant and ignores the context and anything stored.
     */
    public boolean isCertEnabled(Context context) {
        return true;
    }

    /**
     * Never and Fail both need certification, while Doing and Done do not; a missing key reads as
     * 0, maps to Never and so counts as needing it.
     */
    public boolean needCert(Context context) {
        CertState state = getCertState(context);
        return state == CertState.Never || state == CertState.Fail;
    }

    /**
     * Always false, so the second test in fetchCertConfig comes down to needCert alone.
     */
    public boolean canSkipCert(Context context) {
        return false;
    }

    public boolean isAgeLimited(Context context) {
        // Written by saveCertInfo from the server's under-age flag; false before any sync and
        // after clearCertInfo.
        return ServiceManager.getInstance().getService(context, PreferenceService.class).getBoolean(KEY_AGE_LIMIT, false);
    }

    public boolean isDepositRequired(Context context) {
        // 是否必须要交押金
        return false;
    }

    /**
     * The deposit step can be skipped once the stored deposit state says paid (DepositFragment saves it).
     */
    public boolean canSkipDeposit(Context context) {
        // toDepositState yields Paid only for code 1, so this is true only when the stored deposit
        // code is exactly 1.
        return !needDeposit(context);
    }

    public boolean isFreeDepositEnabled(Context context) {
        return false;
    }


    public boolean isCertifying(Context context) {
        return getCertState(context) == CertState.Doing;
    }

    /**
     * Broader than needCert: also true while certification is Doing, so it is true for every state
     * except Done.
     */
    public boolean isNotCertified(Context context) {
        return getCertState(context) != CertState.Done;
    }


    /**
     * True once saveCertInfo has stored a non-empty sign; clearCert, clearCertSign and
     * clearCertInfo make it false again.
     */
    public boolean hasCertSign(Context context) {
        return !TextUtils.isEmpty(getCertSign(context));
    }

    public CertState getCertState(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        // A missing key reads as 0, which toCertState maps to Never.
        int state = service.getInt(KEY_CERT_State, 0);
        return toCertState(state);
    }

    /**
     * Stores the raw server code unchanged and returns its decoded state, e.g. 2 is saved as 2 and
     * returned as Done.
     */
    public CertState saveCertState(Context context, int certStatus) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        service.putInt(KEY_CERT_State, certStatus);
        return toCertState(certStatus);
    }

    /**
     * True until the stored deposit state says paid; a missing value reads as 0, not paid.
     */
    public boolean needDeposit(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        // For example, a stored 2 also decodes to NotPaid, so only 1 ends the need.
        return toDepositState(service.getInt(KEY_DEPOSIT_STATE, 0)) == DepositState.NotPaid;
    }

    /**
     * Forgets the stored cert state and sign, so needCert is true again.
     */
    public void clearCert(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        service.remove(KEY_CERT_State);
        service.remove(KEY_CERT_SIGN);
    }

    /**
     * Forgets the stored deposit state, so needDeposit is true again.
     */
    public void clearDeposit(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        service.remove(KEY_DEPOSIT_STATE);
    }

    /**
     * Any code is saved as given, but every code other than 1 is returned as NotPaid.
     */
    public DepositState saveDepositState(Context context, int depositStatus) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        service.putInt(KEY_DEPOSIT_STATE, depositStatus);
        return toDepositState(depositStatus);
    }

    /**
     * Only 1 means Paid; every other code, including 0 for a missing key, is NotPaid, so this
     * method never returns UnKnow.
     */
    private DepositState toDepositState(int depositStatus) {
        if (depositStatus != 1) {
            return DepositState.NotPaid;
        }
        return DepositState.Paid;
    }

    /**
     * Maps server cert codes: 1 and 2 are both Done, 3 is Doing and 4 is Fail; 0, negatives and
     * any other code fall through to Never.
     */
    private CertState toCertState(int certStatus) {
        CertState certState;
        switch (certStatus) {
            case 1:
            case 2:
                certState = CertState.Done;
                break;
            case 3:
                certState = CertState.Doing;
                break;
            case 4:
                certState = CertState.Fail;
                break;
            default:
                certState = CertState.Never;
                break;
        }
        return certState;
    }

    public String getName(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        String name = service.getString(KEY_NAME, "");
        return name;
    }

    /**
     * Null is turned into the empty string before storing, the same default getName uses for a
     * missing key.
     */
    public void setName(Context context, String name) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        service.putString(KEY_NAME, name);
    }

    public void setRealName(Context context, String realName) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        if (TextUtils.isEmpty(realName)) {
            realName = "";
        }
        service.putString(KEY_REAL_NAME, realName);
    }

    /**
     * Stores the sign, with null turned into empty, plus the under-age flag read by isAgeLimited
     * and the under-12 title exactly as given; when that title is empty, getLessThan12Title swaps
     * in a resource string.
     */
    public void saveCertInfo(Context context, String certSign,
                             boolean isUnderAgeUnverified, String less12Title) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        if (TextUtils.isEmpty(certSign)) {
            certSign = "";
        }
        service.putString(KEY_CERT_SIGN, certSign);
        service.putBoolean(KEY_AGE_LIMIT, isUnderAgeUnverified);
        service.putString(KEY_LESS_THAN12_TITLE, less12Title);
    }

    public void setCardId(Context context, String cardId) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        if (TextUtils.isEmpty(cardId)) {
            cardId = "";
        }
        service.putString(KEY_CARD_ID, cardId);
    }

    public String getCertSign(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        return service.getString(KEY_CERT_SIGN, "");
    }

    /**
     * Resets the stored cert and deposit data and drops the in-memory config, so needCert and
     * needDeposit are true afterwards. The restrict status and the per-uid order counts are not
     * among the removed keys, so isRestricted and hasOrder keep their answers.
     */
    public void clearCertInfo(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        service.remove(KEY_DEPOSIT_STATE);
        service.remove(KEY_CERT_State);
        service.remove(KEY_NAME);
        service.remove(KEY_REAL_NAME);
        service.remove(KEY_CARD_ID);
        service.remove(KEY_CERT_SIGN);
        service.remove(KEY_AGE_LIMIT);
        service.remove(KEY_LESS_THAN12_TITLE);
        service.remove(KEY_DATA_SOURCE);
        service.remove(KEY_FREE_DEPOSIT_STATE);
        configResp = null;
    }


    public void clearCertSign(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        service.remove(KEY_CERT_SIGN);
    }

    /**
     * Only ban status 2 counts as restricted; a missing key reads as 0 and is not restricted.
     */
    public boolean isRestricted(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        return service.getInt(KEY_RESTRICT_STATUS, 0) == 2;
    }

    /**
     * Stores the server's ban status code as is; isRestricted decides what it means.
     */
    public void setRestrictStatus(Context context, int restrictStatus) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        service.putInt(KEY_RESTRICT_STATUS, restrictStatus);
    }

    /**
     * Calls onSuccess only when the user is logged in and has no order, checked first in the
     * cached per-uid count and then on the server. Being logged out, a cached or fetched positive
     * count and a request failure all end in onFail, so onFail alone does not signal an error.
     */
    public void checkHasOrder(final Context context, final CertCallback callback) {
        final LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        if (!loginService.checkAccount(null)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        //先去检查是否有订单
        if (hasOrder(context)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        HasOrderReq hasOrderReq = new HasOrderReq();
        KopClient.getInstance().send(hasOrderReq, new KopCallback<HasOrder>() {
            @Override
            public void onSuccess(HasOrder order) {
                // A null response or a count of 0 or less counts as no order. Only a positive
                // count is cached, under the current uid's key; e.g. orderNum 1 makes hasOrder
                // true for that uid from then on.
                if (order != null && order.orderNum > 0) {
                    PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
                    service.putInt(KEY_ORDER_NUM + loginService.getUid(), order.orderNum);

                    if (callback != null) {
                        callback.onFail();
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }



    /**
     * Lets syncCertInfo run only for a logged-in account; without one the callback fails and no
     * request is sent.
     */
    public void checkCert(final Context context, final CertCallback callback) {
        LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        if (!loginService.checkAccount(null)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        syncCertInfo(context, callback);
    }

    /**
     * Refreshes cert data for the city at the map camera's current position and, unlike checkCert,
     * checks no login. Data is written only when the response carries both the auth and the ban
     * result; a null or partial response changes nothing and reports onFail.
     */
    public void syncCertInfo(final Context context, final CertCallback callback) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        RideUserInfoQueryReq req = new RideUserInfoQueryReq();
        req.cityId = mapService.getCameraPosition().cityId;
        KopClient.getInstance().send(req, new KopCallback<RideUserInfoResponse>() {

            @Override
            public void onFailure(int errNo, String errMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onSuccess(RideUserInfoResponse userInfoResponse) {
                if (userInfoResponse != null && userInfoResponse.userAuthResult != null && userInfoResponse.userBanResult != null) {
                    // The response's realName is stored through setName under KEY_NAME, which
                    // getName reads; KEY_REAL_NAME is not written here.
                    saveCertInfo(context, userInfoResponse.userAuthResult.certSign,
                            userInfoResponse.isUnderAgeUnverified(), userInfoResponse.userAuthResult.ageLessThan12Toast);
                    // certStatus is saved raw and decoded on read, e.g. 4 becomes Fail, which
                    // makes needCert true.
                    saveCertState(context, userInfoResponse.userAuthResult.certStatus);
                    setName(context, userInfoResponse.userAuthResult.realName);
                    setRestrictStatus(context, userInfoResponse.userBanResult.banStatus);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }
        });
    }

    /**
     * Reads the exit_title entry of the hm_pay_deposit_type group from StorageService; a null or
     * empty value falls back to defaultTitle.
     */
    public String getDepositTitle(Context context, String defaultTitle) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        String title = storageService.getString("hm_pay_deposit_type", "exit_title");
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return defaultTitle;
    }

    /**
     * Same lookup as getDepositTitle for the exit_content entry, with the same fallback.
     */
    public String getDepositContent(Context context, String defaultContent) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        String title = storageService.getString("hm_pay_deposit_type", "exit_content");
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return defaultContent;
    }

    /**
     * True only when the stored value is exactly 1.
     */
    public boolean isAlertUserExit(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        int state = storageService.getInt("hm_pay_deposit_type", "alert_user_exit");
        return state == 1;
    }

    /**
     * Both FAQ getters return the stored text as is, with no fallback, unlike the title and
     * content getters.
     */
    public String getFaq1(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return storageService.getString("hm_pay_deposit_type", "faq1");
    }

    public String getFaq2(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return storageService.getString("hm_pay_deposit_type", "faq2");
    }

    /**
     * Fetches the config only for a logged-in user who still needs certification; since
     * canSkipCert is always false, the second check fails unless needCert is true. The outcome
     * replaces configResp either way, the response as delivered or null on failure, before the
     * callback is told.
     */
    public void fetchCertConfig(Context context, CertCallback callback) {
        LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        if (!loginService.checkAccount(null)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        if (!getInstance().needCert(context) && !getInstance().canSkipCert(context)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        CertConfigReq certConfigReq = new CertConfigReq();
        certConfigReq.cityId = mapService.getCameraPosition().cityId;
        KopClient.getInstance().send(certConfigReq, new KopCallback<CertConfigData>() {
            @Override
            public void onSuccess(CertConfigData resp) {
                configResp = resp;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                configResp = null;
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Linear search of the cached configs by id. Returns null when nothing was fetched, the last
     * fetch failed, the list is null or no id matches. TextUtils.equals lets a null configId match
     * an entry whose id is also null.
     */
    public CertConfig getCertConfig(String configId) {
        if (configResp == null || configResp.configs == null) {
            return null;
        }
        for (CertConfig config : configResp.configs) {
            if (TextUtils.equals(configId, config.id)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Reads false until fetchCertConfig succeeds, and again after clearCertInfo or a failed fetch.
     */
    public boolean isConfigFresh() {
        if (configResp == null) {
            return false;
        }
        return configResp.fresh;
    }

    /**
     * Reads the count checkHasOrder stored for the current uid; other accounts' counts sit under
     * other keys, and a missing key gives 0, meaning no order.
     */
    public boolean hasOrder(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        int num = service.getInt(KEY_ORDER_NUM + loginService.getUid(), 0);
        return num > 0;
    }

    /**
     * Like isConfigFresh, reflects only the in-memory response.
     */
    public boolean isAwarded() {
        if (configResp == null) {
            return false;
        }
        return configResp.awarded;
    }

    /**
     * Exact inverse of needCert, so Doing counts as passed here even though isNotCertified is also
     * true for it.
     */
    public boolean isCertPassed(Context context) {
        return !needCert(context);
    }

    /**
     * An empty or unset stored title falls back to the ride_cert_less_than12 string resource.
     */
    public String getLessThan12Title(Context context) {
        PreferenceService service = ServiceManager.getInstance().getService(context, PreferenceService.class);
        String title = service.getString(KEY_LESS_THAN12_TITLE, "");
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.ride_cert_less_than12);
        }
        return title;
    }

}
