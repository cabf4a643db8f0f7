/*
 * Holds the state of one payment flow in a single process-wide instance, so the pages of a flow
 * read and write the same order, channel, agreement, discount, auth and verify data instead of
 * passing it along. Several accessor pairs are aliases over one field, so a write through either
 * name is seen through both. The agreement params and discount info getters never return null,
 * because they fall back to fresh empty objects. reset puts the order, channel, trace, agreement,
 * discount, extras and related flags back to their start values, so a new flow does not read the
 * previous order's data.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.DDPSDKAgreementParams;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.DidipayPayAuthModel;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class AbsParamsHolder {

    private AbsParams absParams;
    private String channel = "";//渠道号
    private String orderId = "";//订单Id
    /**
     * Starts as an empty object rather than null; setAgreementParams can still store null, which
     * getAgreementParams then hides from callers.
     */
    private DDPSDKAgreementParams agreementParams = new DDPSDKAgreementParams();
    private String payType = "99";
    /**
     * Same non-null start as agreementParams; getDisplayType and getActivityId read this field
     * directly and guard against null themselves.
     */
    private AgreementDiscountInfo discountInfo = new AgreementDiscountInfo();
    private DidipayPayAuthModel payAuthModel;
    private boolean omegaEnabled = false;
    private String sourceTag="";

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    private String traceId="";

    private DidipayAuthCtrlModel authCtrlModel;

    public DDPSDKVerifyPwdPageParams getVerifyPwdPageParams() {
        return verifyPwdPageParams;
    }

    public void setVerifyPwdPageParams(DDPSDKVerifyPwdPageParams verifyPwdPageParams) {
        this.verifyPwdPageParams = verifyPwdPageParams;
    }

    /**
     * Alias of getVerifyPwdPageParams; this pair, getPageParams and the verifyPwdPageParams field
     * all read and write the same object.
     */
    public DDPSDKVerifyPwdPageParams getVerifyParams() {
        return getVerifyPwdPageParams();
    }

    public void setVerifyParams(DDPSDKVerifyPwdPageParams verifyParams) {
        setVerifyPwdPageParams(verifyParams);
    }

    protected DDPSDKVerifyPwdPageParams verifyPwdPageParams;    //密码页支付接口返参

    public AbsParams getAbsParams() {
        return absParams;
    }

    public void setAbsParams(AbsParams absParams) {
        this.absParams = absParams;
    }

    /**
     * Alias of getAbsParams over the same field, so getScene sees whatever either setter stored.
     */
    public AbsParams getParams() {
        return getAbsParams();
    }

    public void setParams(AbsParams params) {
        setAbsParams(params);
    }

    public String getChannel() {
        return channel;
    }

    public String getDisplayType() {
        // Falls back to "0" when no discount info is set or its display_type is null or empty,
        // e.g. display_type "" yields "0".
        return discountInfo != null && !TextUtils.isEmpty(discountInfo.display_type) ? discountInfo.display_type : "0";
    }

    public String getActivityId() {
        // Only a missing discount info object maps to ""; a present object whose activity_id is
        // null returns null.
        return discountInfo == null ? "" : discountInfo.activity_id;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAgreementParams(DDPSDKAgreementParams agreementParams) {
        this.agreementParams = agreementParams;
    }

    public DDPSDKAgreementParams getAgreementParams() {
        // A null field yields a new empty object on each call without storing it, so changes made
        // to that returned object are lost until setAgreementParams stores one.
        return agreementParams == null ? new DDPSDKAgreementParams() : agreementParams;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public AgreementDiscountInfo getDiscountInfo() {
        // Same fallback as getAgreementParams: a null field gives a throwaway empty object that is
        // not kept.
        return discountInfo == null ? new AgreementDiscountInfo() : discountInfo;
    }

    public void setDiscountInfo(AgreementDiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public boolean isOmegaEnabled() {
        // Both conditions must hold: the flag set through setOmegaEnabled and a non-empty Omega
        // id, so enabling before an Omega id exists still reports false.
        return omegaEnabled && !TextUtils.isEmpty(Omega.getOmegaId());
    }

    public void setOmegaEnabled(boolean enabled) {
        this.omegaEnabled = enabled;
    }

    public DidipayPayAuthModel getPayAuthModel() {
        return payAuthModel;
    }

    public void setPayAuthModel(DidipayPayAuthModel payAuthModel) {
        this.payAuthModel = payAuthModel;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public DidipayAuthCtrlModel getAuthCtrlModel() {
        return authCtrlModel;
    }

    public void setAuthCtrlModel(DidipayAuthCtrlModel authCtrlModel) {
        this.authCtrlModel = authCtrlModel;
    }

    /** The biometric scene of the current face check, sent with the verify request. */
    private String biometricPayScene;
    /** The server's default_select_credit, which the bind-card page reads. */
    private String defaultSelectCredit;

    /** The verify-password page's params under the name the hummer verify page uses. */
    public DDPSDKVerifyPwdPageParams getPageParams() {
        return getVerifyPwdPageParams();
    }

    public void setPageParams(DDPSDKVerifyPwdPageParams pageParams) {
        setVerifyPwdPageParams(pageParams);
    }

    public String getBiometricPayScene() {
        return biometricPayScene;
    }

    public void setBiometricPayScene(String biometricPayScene) {
        this.biometricPayScene = biometricPayScene;
    }

    public void setDefaultSelectCredit(String defaultSelectCredit) {
        this.defaultSelectCredit = defaultSelectCredit;
    }

    public String getCreditDefaultChecked() {
        // Returns the value stored by setDefaultSelectCredit under a different name.
        return defaultSelectCredit;
    }

    /** The no-password agreement row: "0" not shown, "1" shown and off, "2" shown and on. */
    private String agreementStatus = "";
    /** Set when the ctrl info's guiding strategy asks to open biometric pay after this payment. */
    private boolean openingBiometric = false;

    public void setAgreementStatus(String agreementStatus) {
        this.agreementStatus = agreementStatus;
    }

    public String getSecretFreePay() {
        // Reads agreementStatus, written by setAgreementStatus.
        return agreementStatus;
    }

    /** The balance row's display state, one of DDPayConstant.Balance ("0" hidden, "1" unchecked, "2" checked). */
    private String balanceStatus = "";

    public void setBalance(String balanceStatus) {
        this.balanceStatus = balanceStatus;
    }

    public String getBalance() {
        return balanceStatus;
    }

    public void setGuidingFlag(boolean openingBiometric) {
        this.openingBiometric = openingBiometric;
    }

    public boolean isOpeningBiometric() {
        return openingBiometric;
    }

    /** The scene of the flow's utm info, or "" when the params carry none. */
    public String getScene() {
        // Checks each link of the chain in turn, so a missing params object, utm info or scene all
        // end here instead of throwing NullPointerException further down.
        if (absParams == null || absParams.getUtmInfo() == null || absParams.getUtmInfo().getScene() == null) {
            return "";
        }
        return absParams.getUtmInfo().getScene();
    }

    /**
     * Starts as an empty map; setExtras can replace it with any map, including null, which
     * getExtras then returns unchanged.
     */
    private HashMap<String, String> extras = new HashMap<>();

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * 单例实现持有者
     */
    public static AbsParamsHolder getInstance() {
        // The holder class is initialised only on the first call, and JVM class initialisation
        // guarantees a single instance even when first calls race. The constructor stays public,
        // so instances made with new exist separately and do not share this state.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 使用内部类单例实现
     */
    private static class SingletonHolder {
        private static final AbsParamsHolder INSTANCE = new AbsParamsHolder();
    }

    public void reset() {
        // A new map rather than clear(), so maps handed out earlier by getExtras keep their old
        // entries.
        extras = new HashMap<>();
        channel = "";
        orderId = "";
        // Fresh empty objects restore the non-null start state that the agreement and discount
        // getters rely on.
        agreementParams = new DDPSDKAgreementParams();
        discountInfo = new AgreementDiscountInfo();
        // With absParams null, getScene returns "" until setAbsParams or setParams runs again.
        absParams = null;
        payAuthModel = null;
        omegaEnabled = false;
        sourceTag = "";
        traceId = "";
        agreementStatus = "";
        openingBiometric = false;
    }
}
