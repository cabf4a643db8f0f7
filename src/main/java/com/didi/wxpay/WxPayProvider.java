/*
 * Adapts the payment service interface to the WeChat Open SDK through one IWXAPI handle held in a
 * field. registerApp creates and registers that handle and has to run before any other call, and
 * unregisterApp releases it. Each request method builds one SDK request and sends it through the
 * handle, reporting any exception to RavenSdk under code 1190 together with its inputs. Each
 * support check needs a handle, an installed app and a minimum API level reported by that app.
 */
package com.didi.wxpay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.paysdk_business_base.wxpay.WxPayService;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class WxPayProvider implements WxPayService {

    /**
     * Null until registerApp succeeds and again after unregisterApp; the send methods then fail
     * inside their try blocks and land in the error report.
     */
    private IWXAPI api;

    @Override
    public void registerApp(Context context, String appId){
        // A null context or empty appId returns early and leaves any earlier handle in place.
        if(context == null || TextUtils.isEmpty(appId)){
            return;
        }
        api = WXAPIFactory.createWXAPI(context,appId);
        api.registerApp(appId);
    }

    @Override
    public void unregisterApp(){
        if(api != null) {
            api.unregisterApp();
            // Clearing the handle makes every support check and isInstall return false afterwards.
            api = null;
        }
    }

    @Override
    public void pay(HashMap<String, Object> payInfoMap) {
        try {
            PayReq request = new PayReq();
            // String.valueOf turns a missing key into the text "null" rather than failing, so an
            // incomplete map is still sent.
            request.appId = String.valueOf(payInfoMap.get("appid"));
            request.partnerId = String.valueOf(payInfoMap.get("partnerid"));
            request.prepayId = String.valueOf(payInfoMap.get("prepayid"));
            request.nonceStr = String.valueOf(payInfoMap.get("noncestr"));
            request.timeStamp = String.valueOf(payInfoMap.get("timestamp"));
            request.packageValue = String.valueOf(payInfoMap.get("package"));
            request.sign = String.valueOf(payInfoMap.get("sign"));
            // If registerApp has not succeeded, api is null; the NullPointerException is caught
            // below and reported under code 1190 with the parameter map.
            api.sendReq(request);
        }catch (Exception e){
            RavenSdk.getInstance().trackError("1190",
                    "解析参数报错: [微信: pay]", new JSONObject(payInfoMap).toString());
        }
    }

    @Override
    public boolean isSupportPay() {
        //(不支持微信)
        if(api == null){
            return false;
        }
        //(不支持已安装微信)
        if(!isInstall()){
            return false;
        }
        //(针对低版本微信而言,判断API版本是否支持)
        return api.getWXAppSupportAPI() >= 0x22000001;
    }

    @Override
    public boolean isSupportPayHK() {
        //(不支持微信)
        if(api == null){
            return false;
        }
        //(不支持已安装微信)
        if(!isInstall()){
            return false;
        }
        //(针对低版本微信而言,判断API版本是否支持)
        return api.getWXAppSupportAPI() >= 620824064;
    }

    @Override
    public boolean isSupportFreePay(){
        //(不支持微信)
        if(api == null){
            return false;
        }
        //(不支持已安装微信)
        if(!isInstall()){
            return false;
        }
        //(针对低版本微信而言,判断API版本是否支持)
        return api.getWXAppSupportAPI() >= 0x22000001;
    }

    @Override
    public boolean isSupportZZFFreePay() {
        //(不支持微信)
        if(api == null){
            return false;
        }
        //(不支持已安装微信)
        if(!isInstall()){
            return false;
        }
        //(针对低版本微信而言,判断API版本是否支持)
        return api.getWXAppSupportAPI() >= 620889344;
    }

    @Override
    public void sign(String url){
        try {
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = url;
            api.sendReq(req);
        }catch(Exception e){
            RavenSdk.getInstance().trackError("1190",
                    "解析参数报错: [微信: sign]", url);
        }
    }

    @Override
    public void signNew(String pre_entrustweb_id) {
        try {
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = 12;
            // 组装跳转WebView页面的参数
            HashMap<String, String> queryInfo = new HashMap<>();
            queryInfo.put("pre_entrustweb_id", pre_entrustweb_id);
            req.queryInfo = queryInfo;
            api.sendReq(req);
        }catch (Exception e){
            RavenSdk.getInstance().trackError("1190",
                    "解析参数报错: [微信: signNew]", pre_entrustweb_id);
        }
    }

    @Override
    public void signForBusiness(String bizType, String query) {
        try {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            // The business type string is passed through unchanged, unlike signNew, which fixes
            // the type at 12.
            req.businessType = bizType;
            req.query = query;
            api.sendReq(req);
        }catch(Exception e){
            RavenSdk.getInstance().trackError("1190",
                    "解析参数报错: [微信: zffSign]", "businessType = " + bizType + ", query = " + query);
        }
    }

    @Override
    public void signMiniProgram(String miniProgId, int miniProgType, String path) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgId; // 填微信小程序原始ID
            req.path = path;        //拉起小程序页面路径
            req.miniprogramType = miniProgType;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }catch(Exception e){
            RavenSdk.getInstance().trackError("1190",
                    "解析参数报错: [微信: verifyWithMiniApp]", "miniProgId = " + miniProgId + ", miniProgType = " + miniProgType + ", path = " + path);
        }
    }

    @Override
    public boolean isInstall(){
        // Returns false rather than throwing when no handle is registered.
        return api == null ? false : api.isWXAppInstalled();
    }
}
