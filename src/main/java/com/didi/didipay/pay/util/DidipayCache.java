/*
 * Holds per-payment session state in one process-wide instance: launch parameters, auth models,
 * agreement and discount info, display-status strings, biometric options and extra request
 * headers. Callers reach it through getInstance(), whose instance the nested holder class creates
 * on first use. Values are set as a flow progresses, and resetCache() returns most of them to
 * defaults between flows. Several getters guard against a null left by a setter and return a fresh
 * empty object or a default string instead.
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

public class DidipayCache {

    /**
     * Blank value that resetCache() writes back into the string fields.
     */
    private static final String INVALID = "";
    /**
     * agentToken
     */
    public static String token;

    /**
     * app启动参数
     */
    private AbsParams params;
    /**
     * 虎符授权model{@link DidipayPayAuthModel}
     */
    private DidipayPayAuthModel authModel;
    /**
     * from 人脸识别
     */
    private String faceAppSource = "99";
    /**
     * 是否需要开通生物识别
     */
    private boolean isNeedOpenBiometricPay = false;
    /**
     * required biometric scene
     */
    private String bioScene = "";

    /**
     * 业务请求头参数
     */
    private HashMap<String, String> bizHeaders = new HashMap<>();

    /**
     * 默认展示的借记金额或者信用卡金额
     */
    private String defaultSelectCredit = "";

    /**
     * 换个支付方式入口展示控制
     */
    private String changeViewShowStatus = "";

    /**
     * 协议信息
     */
    private DDPSDKAgreementParams agreementInfo = new DDPSDKAgreementParams();
    /**
     * Discount details for the agreement; getAgreementDiscountType() and getActivityId() read it
     * with null fallbacks.
     */
    private AgreementDiscountInfo agreementDiscountInfo = new AgreementDiscountInfo();

    /**
     * 协议入口展示控制
     */
    private String contractShowStatus = "";

    /**
     * Password-verify page parameters; protected rather than private, and left untouched by
     * resetCache().
     */
    protected DDPSDKVerifyPwdPageParams mPageParams;

    /**
     * The holder class initialises the instance on first access, and class loading runs that
     * initialisation only once.
     */
    public static DidipayCache getInstance() {
        return SingleTon.singleTon;
    }

    public String getDefaultSelectCredit() {
        return defaultSelectCredit;
    }

    public void setDefaultSelectCredit(String defaultSelectCredit) {
        this.defaultSelectCredit = defaultSelectCredit;
    }

    public AbsParams getParams() {
        return params;
    }

    public void setParams(AbsParams params) {
        this.params = params;
    }

    public String getChangeViewShowStatus() {
        return changeViewShowStatus;
    }

    /**
     * Falls back to "0" when no discount info is stored or its display_type is null or empty, so a
     * display_type of "" yields "0".
     */
    public String getAgreementDiscountType() {
        return agreementDiscountInfo == null || TextUtils.isEmpty(agreementDiscountInfo.display_type) ? "0" : agreementDiscountInfo.display_type;
    }

    /**
     * Returns an empty string only when the info object itself is null; a stored object whose
     * activity_id is null returns null.
     */
    public String getActivityId() {
        return agreementDiscountInfo == null ? "" : agreementDiscountInfo.activity_id;
    }

    public void setChangeViewShowStatus(String status) {
        changeViewShowStatus = status;
    }

    public String getContractShowStatus() {
        return contractShowStatus;
    }

    public void setContractShowStatus(String status) {
        contractShowStatus = status;
    }

    public void setAgreementInfo(DDPSDKAgreementParams agreement) {
        agreementInfo = agreement;
    }

    /**
     * Never returns null: when null was stored, a new empty params object is returned but not
     * kept, so changes made to it are not cached.
     */
    public DDPSDKAgreementParams getAgreementInfo() {
        return agreementInfo == null ? new DDPSDKAgreementParams() : agreementInfo;
    }

    public String getFaceAppSource() {
        return faceAppSource;
    }

    public void setFaceAppSource(String faceAppSource) {
        this.faceAppSource = faceAppSource;
    }

    public AgreementDiscountInfo getAgreementDiscountInfo() {
        return agreementDiscountInfo == null ? new AgreementDiscountInfo() : agreementDiscountInfo;
    }

    public void setAgreementDiscountInfo(AgreementDiscountInfo agreementDiscountInfo) {
        this.agreementDiscountInfo = agreementDiscountInfo;
    }

    /**
     * True only when the flag was set and the Omega SDK reports a non-empty id; with an empty id a
     * stored true is ignored.
     */
    public boolean getIsNeedOpenBiometricPay() {
        return isNeedOpenBiometricPay && !TextUtils.isEmpty(Omega.getOmegaId());
    }

    public void setIsNeedOpenBiometricPay(boolean isNeedOpenBiometricPay) {
        this.isNeedOpenBiometricPay = isNeedOpenBiometricPay;
    }

    public DidipayPayAuthModel getAuthModel() {
        return authModel;
    }

    public void setAuthModel(DidipayPayAuthModel authModel) {
        this.authModel = authModel;
    }

    public String getBioScene() {
        return bioScene;
    }

    public void setBioScene(String bioScene) {
        this.bioScene = bioScene;
    }

    /**
     * 是否需要校验业务风控
     */
    private DidipayAuthCtrlModel authCtrlModel;

    public DidipayAuthCtrlModel getAuthCtrlModel() {
        return authCtrlModel;
    }

    public void setAuthCtrlModel(DidipayAuthCtrlModel authCtrlModel) {
        this.authCtrlModel = authCtrlModel;
    }

    public DDPSDKVerifyPwdPageParams getPageParams() {
        return mPageParams;
    }

    public void setPageParams(DDPSDKVerifyPwdPageParams mPageParams) {
        this.mPageParams = mPageParams;
    }

    /**
     * Holder idiom: the instance is built when getInstance() first touches this class.
     */
    private static class SingleTon {

        private static final DidipayCache singleTon = new DidipayCache();
    }

    public void setBizHeaders(HashMap<String, String> bizHeaders) {
        this.bizHeaders = bizHeaders;
    }

    public void addBizHeaders(HashMap<String, String> bizHeaders) {
        this.bizHeaders.putAll(bizHeaders);
    }

    /**
     * Returns the live map, so a caller's changes alter the cached headers directly.
     */
    public HashMap<String, String> getBizHeaders() {
        return bizHeaders;
    }

    /**
     * Replaces the header map with a new one instead of clearing it, so a map handed out earlier
     * by getBizHeaders() keeps its entries. faceAppSource, authCtrlModel, the page params and the
     * static token are left as they are.
     */
    public void resetCache() {
        bizHeaders = new HashMap<>();
        changeViewShowStatus = INVALID;
        contractShowStatus = INVALID;
        agreementInfo = new DDPSDKAgreementParams();
        agreementDiscountInfo = new AgreementDiscountInfo();
        params = null;
        authModel = null;
        isNeedOpenBiometricPay = false;
        bioScene = INVALID;
        defaultSelectCredit = INVALID;
    }
}
