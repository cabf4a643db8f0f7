/*
 * Acts as a facade over the DiDi Pay module: each method resolves the DiDiPayInter registered in
 * DRouter under ALIAS_DIDIPAY, and all but isSupportDidipay forward their arguments unchanged. The
 * lookup is repeated on each call rather than cached. When it yields null, a method reports an
 * error through RavenSdk whose message names the call in brackets, then falls back. Callback-based
 * methods return without invoking the callback, transPageParams returns "{}", and getRiskParams
 * returns an empty map.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayInter;
import com.didi.raven.RavenSdk;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * DiDi支付工具类提供DiDi支付接口路由
 */
public class DiDiPayUtil {
    /**
     * 检测支持DiDi支付
     * @return
     */
    public static boolean isSupportDidipay() {
        // Support means only that DRouter returned a non-null DiDiPayInter for the alias; nothing
        // else is probed.
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            return true;
        }
        return false;
    }

    /**
     * 调起DiDi支付
     * @param activity
     * @param prepayInfo
     * @param callBack
     */
    public static void startPay(Context activity, String prepayInfo, DiDiPayCallBack callBack) {
        // The parameter is typed Context even though it is named activity, and the service
        // receives it unchanged.
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            // The pay outcome comes back only through callBack; when no service is routed,
            // callBack is never called, so a caller waiting on it gets no signal from this class.
            diDiPayInter.startPay(activity, prepayInfo, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [startPay]", prepayInfo);
        }
    }

    /**
     * 进入对应DiDi支付的流程
     * @param activity
     * @param prepayInfo
     * @param callBack
     */
    public static void openCommonPage(Context activity, String prepayInfo, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            // openCommonPage and the page methods below take a DiDiPayCompleteCallBack, unlike
            // startPay, which takes a DiDiPayCallBack.
            diDiPayInter.openCommonPage(activity, prepayInfo, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openCommonPage]", prepayInfo);
        }
    }

    /**
     * 进入对应路由地址的页面
     * @param activity
     * @param url
     * @param token
     * @param paramMap
     */
    public static void openPageByUrl(Context activity, String url, String token, Map<String, String> paramMap, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            // url, token and paramMap go to the service untouched; token is left out of the error
            // report on the null path.
            diDiPayInter.openPageByUrl(activity, url, token, paramMap, callBack);
        }else{
            // The error detail joins url with paramMap rendered as JSON, e.g. url "page" with a
            // map of k to v reports url = page, extInfo = {"k":"v"}.
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openPageByUrl]",
                    "url = " + url + ", extInfo = " + new JSONObject(paramMap).toString());
        }
    }

    /**
     * 进入DiDi支付绑卡页面
     * @param activity
     * @param prepayInfo
     * @param callBack
     */
    public static void openBindCardPage(Context activity, String prepayInfo, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            diDiPayInter.openBindCardPage(activity, prepayInfo, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openBindCardPage]", prepayInfo);
        }
    }

    /**
     * 签约
     * @param activity
     * @param signInfo
     * @param callBack
     */
    public static void openSignPage(Context activity, String signInfo, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            diDiPayInter.openSignPage(activity, signInfo, callBack);
        }else{
            // As in the other page methods, signInfo is both the service argument and the error
            // detail.
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openSignPage]", signInfo);
        }
    }

    /**
     * 密码校验
     * @param activity
     * @param verifyInfo
     * @param callBack
     */
    public static void verifyPassword(Context activity, String verifyInfo, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            diDiPayInter.verifyPassword(activity, verifyInfo, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [verifyPassword]", verifyInfo);
        }
    }

    /**
     * 人脸校验
     * @param activity
     * @param verifyInfo
     * @param callBack
     */
    public static void startFaceAuth(Context activity, String verifyInfo, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            diDiPayInter.startFaceAuth(activity, verifyInfo, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [startFaceAuth]", verifyInfo);
        }
    }

    /**
     * 转换页面参数
     * @param pageParams
     */
    public static String transPageParams(JSONObject pageParams) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            // Returns whatever string the service builds from pageParams; this class does not
            // inspect it.
            return diDiPayInter.transPageParams(pageParams);
        }else{
            // pageParams is converted with toString only to fill the error detail on this path.
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [transPageParams]", pageParams.toString());
        }
        // "{}" keeps the fallback parseable as an empty JSON object, rather than null or an empty
        // string.
        return "{}";
    }

    /**
     * 获取设备风险信息
     * @param activity
     * @return
     */
    public static Map<String,String> getRiskParams(Context activity) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            return diDiPayInter.getRiskParams(activity);
        }else{
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [getRiskParams]", "");
        }
        // Fallback is a new empty HashMap, so callers can iterate over it or merge it without a
        // null check.
        return new HashMap<String, String>();
    }

    /**
     * 生物识别支付
     * @param activity
     * @param verifyInfo
     * @param callBack
     */
    public static void handleBiometricPay(Context activity, String verifyInfo, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            // Same contract as verifyPassword and startFaceAuth: one info string goes in, and the
            // result comes back through the complete callback.
            diDiPayInter.handleBiometricPay(activity, verifyInfo, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [handleBiometricPay]", verifyInfo);
        }
    }

    /**
     * 签约支付渠道
     * @param activity
     */
    public static void signPayChannel(Context activity,String url,
                                      HashMap<String, Object> extra,HashMap<String,String>authParams,
                                      DiDiPayCompleteCallBack callBack) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            // This overload forwards url; on the null path the url alone is the error detail, so
            // extra and authParams are not reported.
            diDiPayInter.signPayChannel(activity, url, extra, authParams, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [signPayChannel]", url);
        }
    }

    /**
     * 签约支付渠道
     * @param activity
     */
    public static void signPayChannel(Context activity,HashMap<String, Object> extra,HashMap<String,String>authParams,
                                      DiDiPayCompleteCallBack callBack) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            // Overload without url: the error detail is extra serialized by Gson, e.g. a map from
            // "a" to 1 reports {"a":1}; authParams is not reported.
            diDiPayInter.signPayChannel(activity, extra, authParams, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [signPayChannel]", new Gson().toJson(extra));
        }
    }

    /**
     * 按参数打开结果页
     * @param activity
     * @param verifyInfo
     * @param callBack
     */
    public static void openResultPageWithParams(Context activity, String verifyInfo, DiDiPayCompleteCallBack callBack) {
        DiDiPayInter diDiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if(diDiPayInter != null){
            // Any new forwarder needs the same lookup, null check and trackError call to keep the
            // fallback behaviour consistent with the methods above.
            diDiPayInter.openResultPageWithParams(activity, verifyInfo, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openResultPageWithParams]", verifyInfo);
        }
    }
}
