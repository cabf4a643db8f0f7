/*
 * Authorizes the liveness SDK before routing the guide result, then opens its bioassay activity.
 * init reuses a cached license if it stays valid long enough. Otherwise it reports the miss and
 * asks the server for a license through requestLicense. requestLicense stores the license or turns
 * failures into result codes, and retries a failed request once. Only after authorization does
 * onSdkAuthOk pick the guide, bioassay or appeal screen.
 */
package com.didichuxing.diface.biz.preguide;

import android.content.Intent;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.R;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.fpp.DiFaceFppBioassayActivity;
import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.preguide.m.FppAuthModel;
import com.didichuxing.diface.biz.preguide.m.FppAuthResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Face++活体检测——初始化（联网）
 */
public class FppPreGuideInit implements IPreGuideInit {

    private final DFPreGuideAct context;
    private final GuideHelper guideHelper;

    /**
     * True while the single retry is in flight. It is set before re-requesting and cleared when
     * the retry fails too.
     */
    private boolean mRetry;

    public FppPreGuideInit(DFPreGuideAct context, GuideHelper guideHelper) {
        this.context = context;
        this.guideHelper = guideHelper;
    }

    @Override
    public void init(final GuideResult result) {
        LogUtils.d("plan face++, start authorize");
        Manager manager = new Manager(context);
        LivenessLicenseManager licenseManager = new LivenessLicenseManager(context);
        manager.registerLicenseManager(licenseManager);
        // Expiry of the cached license, compared below against the current time in seconds.
        long expireTime = licenseManager.checkCachedLicense();

        long currentTimeSecond = System.currentTimeMillis() / 1000;

        LogUtils.d("jordan  checkCachedLicense ：" + expireTime);
        LogUtils.d("jordan  currentTimeSeconds ：" + currentTimeSecond);

        // cached license must stay valid for more than 3 hours to be reused
        long diff = TimeUnit.HOURS.toSeconds(3);
        LogUtils.d("jordan  diff ：" + diff);
        // diff is 10800 seconds. A license expiring 20000 seconds from now is reused. One expiring
        // 7200 seconds from now, or an expiry of zero, is not.
        if (expireTime - currentTimeSecond > diff) {
            LogUtils.d("cache hit...");
            onSdkAuthOk(result);
        } else {
            LogUtils.d("cache miss, request from network...");
            // The same params map is reused for the retry, so a second request sends identical
            // session data and cached expiry.
            Map<String, Object> params = new HashMap<>();
            params.put("sessionId", DiFaceFacade.getInstance().getSessionId());
            params.put("data", manager.getContext(DiFaceFacade.getInstance().getSessionId()));
            params.put("checkCachedLicense", expireTime);
            // Reports event 86 with the cache-miss details before the request is sent.
            DiFaceFacade.getInstance().report("86", params);
            requestLicense(params, licenseManager, result);
        }
    }

    private void requestLicense(final Map<String, Object> params, final LivenessLicenseManager licenseManager,
                                final GuideResult result) {
        final FppAuthModel model = new FppAuthModel(context);
        model.requestAuth(params, new AbsHttpCallback<FppAuthResult>() {
            @Override
            public void onSuccess(FppAuthResult authResult) {
                // Once the activity is finishing, the response is dropped: no progress change,
                // routing or report.
                if (context.isFinishing()) {
                    return;
                }
                context.hideProgress();
                int code = authResult.data.code;
                int subCode = authResult.data.subCode;
                String msg = authResult.data.message;
                LogUtils.d("request license code=" + code + ", subCode=" + subCode + ", msg=" + msg);
                Map<String, Object> info = new HashMap<>();
                info.put("code", code);
                info.put("subCode", subCode);
                if (code == 100000) {
                    // setLicense returns the new expiry. A value above zero counts as authorized;
                    // anything else ends with FAILED_SDK_AUTHORIZE.
                    long expireTimeInSecond = licenseManager.setLicense(authResult.data.result.license);
                    long expireTimeCache = licenseManager.checkCachedLicense();
                    info.put("expiredTimeInSecond", expireTimeInSecond);
                    info.put("cachedLicense", expireTimeCache);
                    LogUtils.d("fpp license expired time in second=" + expireTimeInSecond + " , cachedLicense : " + expireTimeCache);
                    if (expireTimeInSecond > 0) {
                        onSdkAuthOk(result);
                    } else {
                        context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                    }
                } else if (code == 100001) {
                    // Sub-code 1000 is treated as a server error; any other sub-code of 100001 is
                    // treated as an authorization failure.
                    if (subCode == 1000) {
                        context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
                    } else {
                        context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                    }
                } else if (code == 100002 || code == 100003) {
                    // This calls the callback's own onFailed, so codes 100002 and 100003 take the
                    // retry path below. That path makes its own event 87 report besides the one
                    // that follows.
                    onFailed(code, msg);
                } else {
                    context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                }
                // Runs after every branch, with the code, the sub-code and, for code 100000, both
                // expiry values.
                DiFaceFacade.getInstance().report("87", info);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (context.isFinishing()) {
                    return;
                }
                context.hideProgress();
                LogUtils.d("request license failed, code=" + code + ", msg=" + msg);
                Map<String, Object> info = new HashMap<>();
                info.put("code", code);
                info.put("retry", mRetry);
                DiFaceFacade.getInstance().report("87", info);

                // A first failure with a connection retries once with the same params. With no
                // connection it shows a toast and ends with FAILED_IO_EXCEPTION.
                if (!mRetry) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        mRetry = true;
                        context.showProgress();
                        requestLicense(params, licenseManager, result);
                    } else {
                        ToastHelper.showShortInfo(context, R.string.df_no_net_connected_toast);
                        context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_IO_EXCEPTION));
                    }
                } else {
                    // Cleared so a later requestLicense on this object starts with a retry
                    // available again.
                    mRetry = false;
                    context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
                }
            }
        });
    }

    /**
     * Same routing as AlphaPreGuideInit.requestGuideInfo. The guide page flag comes first, then
     * code 100000 leads to bioassay, and any other code leads to the appeal result screen.
     */
    private void onSdkAuthOk(GuideResult result) {
        int code = result.data.code;
        GuideResult.Result innerResult = result.data.result;
        String msg = result.data.message;
        if (innerResult.show_guide_page) {
            context.toGuideAct(result);
        } else if (code == 100000) {
            context.toBioassayAct(result);
        } else {
            context.toAppealResultAct(3, msg,
                    innerResult.getAppealInfo().offlineLink, innerResult.highlightKeys);
        }
    }

    @Override
    public void toBioassayAct(DFBaseAct context, GuideResult result) {
        // The guide result travels as the guide_result extra, and request code 1 tags the result
        // returned by the started activity.
        Intent intent = new Intent(context, DiFaceFppBioassayActivity.class);
        intent.putExtra("guide_result", result);
        context.startActivityForResult(intent, 1);
    }

}
