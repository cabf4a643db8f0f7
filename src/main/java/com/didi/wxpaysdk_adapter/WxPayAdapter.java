/*
 * Adapts the payment module's WeChat interface to the WeChat open SDK by building SDK request
 * objects and sending them through one shared IWXAPI handle. registeApp must succeed before any
 * other call does real work, because it creates that handle and unregistApp clears it. The
 * capability checks are false while the handle is null or the app is not installed, and otherwise
 * compare the installed app's supported API level with fixed minimums. Each request sender catches
 * any exception and reports it to RavenSdk under error code 1190, with the failing method's name
 * and its input.
 */
package com.didi.wxpaysdk_adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.didi.paysdk_business_base.wxpay.WxPayInter;
import com.didi.raven.RavenSdk;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class WxPayAdapter implements WxPayInter {

    /**
     * Set only by registeApp and cleared by unregistApp; each sender and check reads it.
     */
    private IWXAPI mWXApi;

    @Override
    public void registeApp(Context context, String appId) {
        // A null context or an empty appId leaves any earlier handle in place.
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        mWXApi = WXAPIFactory.createWXAPI(context, appId);
        mWXApi.registerApp(appId);
    }

    @Override
    public void unregistApp() {
        // The handle is nulled after unregistering, so a second call does nothing and later checks
        // report false.
        if (mWXApi != null) {
            mWXApi.unregisterApp();
            mWXApi = null;
        }
    }

    @Override
    public void pay(HashMap<String, Object> paramMap) {
        try {
            PayReq payReq = new PayReq();
            // String.valueOf turns a missing key into the text "null" instead of throwing, so
            // absent fields are still sent.
            payReq.appId = String.valueOf(paramMap.get("appid"));
            payReq.partnerId = String.valueOf(paramMap.get("partnerid"));
            payReq.prepayId = String.valueOf(paramMap.get("prepayid"));
            payReq.nonceStr = String.valueOf(paramMap.get("noncestr"));
            payReq.timeStamp = String.valueOf(paramMap.get("timestamp"));
            payReq.packageValue = String.valueOf(paramMap.get("package"));
            payReq.sign = String.valueOf(paramMap.get("sign"));
            //通过微信sdk接口发起支付
            mWXApi.sendReq(payReq);

        } catch (Exception e) {
            // The whole parameter map is serialized to JSON so the report shows what was received.
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: pay]",new JSONObject(paramMap).toString());
        }

    }

    @Override
    public void payHK(HashMap<String, Object> paramMap) {
        try {
            HashMap<String, String> infoMap = new HashMap<>();
            // The prepay id is passed to the SDK as a "token" query entry.
            infoMap.put("token", String.valueOf(paramMap.get("prepayid")));

            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // A missing or non-numeric businessType makes parseInt throw, which the catch reports.
            req.businessType = Integer.parseInt(String.valueOf(paramMap.get("businessType")));
            req.queryInfo = infoMap;

            mWXApi.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: payHK]",new JSONObject(paramMap).toString());
        }

    }

    @Override
    public boolean isSupportPay() {
        if (mWXApi == null) {
            return false;
        }

        if (!isInstall()) {
            return false;
        }
        int wxSdkVersion = mWXApi.getWXAppSupportAPI();

        // Support requires the app's reported API level to be at least this fixed minimum; the
        // same minimum is used by isSupportFreePay.
        return wxSdkVersion >= 0x22000001;
    }

    @Override
    public boolean isSupportPayHK() {
        if (mWXApi == null) {
            return false;
        }
        if (!isInstall()) {
            return false;
        }
        int wxSdkVersion = mWXApi.getWXAppSupportAPI();

        // Uses a higher fixed minimum than isSupportPay.
        return wxSdkVersion >= 0x25010600;
    }

    @Override
    public boolean isSupportFreePay() {
        if (mWXApi == null) {
            return false;
        }
        if (!isInstall()) {
            return false;
        }
        return mWXApi.getWXAppSupportAPI() >= 0x22000001;
    }

    @Override
    public boolean isSupportZZFFreePay() {
        if (mWXApi == null) {
            return false;
        }
        if (!isInstall()) {
            return false;
        }
        // Uses its own fixed minimum, distinct from the pay checks.
        return mWXApi.getWXAppSupportAPI() >= 0x25020500;
    }

    @Override
    public void sign(String url) {
        try {
            OpenWebview.Req req = new OpenWebview.Req();

            req.url = url;

            mWXApi.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: sign]",url);
        }
    }

    @Override
    public void signNew(String preentrustweb) {
        try {
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // The business type is fixed here, and the caller supplies only the pre-entrust id.
            req.businessType = 12;
            HashMap<String, String> infoMap = new HashMap<>();
            infoMap.put("pre_entrustweb_id", preentrustweb);
            req.queryInfo = infoMap;
            mWXApi.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: signNew]",preentrustweb);
        }
    }

    @Override
    public void zffSign(String businessType, String query) {
        try {

            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            // Unlike payHK, the business type is passed through as a string and is not parsed.
            req.businessType = businessType;
            req.query = query;
            mWXApi.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: zffSign]","businessType = " + businessType + ", query = " + query);
        }
    }

    @Override
    public void verifyWithMiniApp(String miniProgId, int miniProgType, String path) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgId; // 小程序原始id;
            req.path = path;
            req.miniprogramType = miniProgType;//正式版:0，测试版:1，体验版:2
            mWXApi.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: verifyWithMiniApp]","miniProgId = " + miniProgId + ", miniProgType = " + miniProgType  + ", path = " + path);
        }
    }

    @Override
    public String getVersion(Context context) {
        // Returned when the context is null, when the package is not found, or when no package
        // info comes back.
        String defaultVersion = "0";

        if (context == null) {
            return defaultVersion;
        }

        try {
            // Reads the version name of the com.tencent.mm package from the package manager,
            // independently of whether the SDK handle exists.
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SERVICES);
            if (info != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultVersion;
    }

    @Override
    public boolean isInstall() {
        if (mWXApi == null) {
            return false;
        }
        // Without a handle, this reports false even if the app is installed.
        return mWXApi.isWXAppInstalled();
    }
}
