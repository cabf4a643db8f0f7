/*
 * Drives the ofo unlock flow. It takes the bicycle number from a scan or from typed input and
 * checks, in order, a forbid switch, login, real-name status and a stored user-agreement flag
 * before posting an unlock request. A good reply becomes an OfoOrder and either starts a Bluetooth
 * unlock through OfoBTLockController or routes to the "ofo_wait_rsp" page, while each error code
 * leads to a toast, a message, an interrupt dialog or quitting. Interrupt replies come back
 * through onInterruptResult, keyed by request code, and resume the flow. The arguments bundle, the
 * current Bluetooth controller and any order number awaiting recovery are shared between calls.
 */
package com.didi.ofo.business.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.BikeOfoForbidOrderFeature;
import com.didi.bike.htw.biz.apollo.BikeOfoInterceptApolloFeature;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ofo.business.controller.OfoOrderRecoveryController;
import com.didi.ofo.business.controller.unlock.OfoBTLockController;
import com.didi.ofo.business.controller.unlock.ble.OfoBleLock;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.model.OfoUnlockTime;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoIdAuthRequest;
import com.didi.ofo.business.net.request.OfoUnlockRequest;
import com.didi.ofo.business.net.request.OfoUnlockTimeRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.utils.LogUtil;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.RideUnlockHandler;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@ServiceProvider(value = RideUnlockHandler.class, alias = "ofo")
public class OfoUnlockHandler extends RideAbsUnlockHandler {

    /**
     * Request code for the agreement web page opened by openAgreementPage; 0x6f is 111.
     */
    public static final int REQUEST_CODE_H5 = 0x6f;
    /**
     * Request code for the web page opened when the forbid-order switch is on; 0xde is 222.
     */
    public static final int REQUEST_CODE_FORBID_H5 = 0xde;

    /**
     * Prefix removed from a scanned code by getBicycleNo. Only its first occurrence is removed,
     * and replaceFirst reads it as a regular expression, so each dot matches any character.
     */
    private static final String BASE_PLATE_URL = "http://bikeshare.example/plate/";
    private static final String TAG = "OfoUnlockHandler";

    /**
     * Server codes read by handleUnlockFailure. The balance code has no case of its own: it
     * reaches the default branch, where it can swap in the standard balance text.
     */
    private static final int ERROR_CODE_RECOVER_ORDER = 30005;
    private static final int ERROR_CODE_NOT_EXIST = 30004;
    private static final int ERROR_CODE_LOGIN_EXPIRED = 10004;
    private static final int ERROR_CODE_ORDER_BUSY = 91001;
    private static final int ERROR_CODE_BALANCE_NOT_ENOUGH = 30003;

    /**
     * Starts empty and is replaced outright by setArguments. It holds the typed bicycle number and
     * type used when no scan result is present.
     */
    protected Bundle arguments = new Bundle();

    /**
     * Holds at most one live controller. startBtUnlock replaces it, and releaseBtLock releases and
     * nulls it.
     */
    private OfoBTLockController btLockController;

    /**
     * Order number from a recover-order error, kept until the recovery interrupt replies and
     * cleared once recovery starts.
     */
    private String recoverOrderNo;

    @Override
    public String getBicycleNo() {
        // A scan of prefix + "ABC123" yields "ABC123", and a scan without the prefix is kept
        // whole. A null scan yields "", which falls back to the typed number.
        String bicycleNo = getScanResult() == null ? "" : getScanResult().replaceFirst(BASE_PLATE_URL, "");
        if (TextUtils.isEmpty(bicycleNo)) {
            // This can still be null when the bundle has no such key.
            bicycleNo = arguments.getString("key_input_bicycle_no");
        }
        return bicycleNo;
    }

    @Override
    public int getBicycleType() {
        // Collapses the stored type into a flag. A missing key or -1 gives 0, and any other stored
        // value, such as 0 or 2, gives 1.
        int bicycleType = arguments.getInt("key_input_bicycle_type", -1) == -1 ? 0 : 1;
        return bicycleType;
    }

    @Override
    public boolean shouldInterrupt(int windowId) {
        // Only window id 3 interrupts; every other id lets the flow go on.
        if (windowId == 3) {
            return true;
        }
        return false;
    }

    @Override
    public int getUnlockMode() {
        // Mode 0 also forms part of the agreement flag key built in needUserAgreement.
        return 0;
    }

    /**
     * @return     true for running next time.
     */
    @Override
    public boolean checkLogin(final Context context) {
        // Returns true at once when the user is already logged in. Otherwise it registers a
        // listener, starts login and returns false so the caller stops; the listener then resumes
        // the flow.
        if (OfoLoginFacade.getInstance().isLoginNow(context)) {
            AmmoxTechService.getLogService().info(TAG, "ofo logined");
            return true;
        }
        // The listener removes itself on both success and failure, so it reacts to a single login
        // result.
        OfoLoginFacade.getInstance().addLoginListener(new LoginListeners.LoginListener() {
            @Override
            public void onSuccess(Activity activity, String info) {
                AmmoxTechService.getLogService().info(TAG, "ofo login success");
                OfoLoginFacade.getInstance().removeLoginListener(this);
                // After login, the auth-intercept switch picks the path. With the switch off, a
                // user without real-name auth who has stored cert info is verified through
                // checkIdAuth, and everyone else goes on to unlock. With it on, a user without
                // auth gets the non-auth dialog instead.
                BikeOfoInterceptApolloFeature interceptFeature = BikeApollo
                        .getFeature(BikeOfoInterceptApolloFeature.class);
                // 没开拦截
                if (!interceptFeature.isAuthInterceptEnabled()) {
                    // 没实名认证，并且有认证信息，则请求实名认证
                    if (!OfoLoginFacade.getInstance().isIdAuthed(hostContext)
                            && BikeCertManager.getInstance().hasCertInfo(context)) {
                        checkIdAuth(context);
                    } else {
                        startUnlock(context);
                    }
                    // 开了拦截
                } else {
                    // 没实名认证
                    if (!OfoLoginFacade.getInstance().isIdAuthed(hostContext)) {
                        showNonAuthDialog(interceptFeature);
                        // 已实名认证
                    } else {
                        startUnlock(context);
                    }
                }
            }

            @Override
            public void onFail() {
                AmmoxTechService.getLogService().info(TAG, "ofo login fail");
                hideLoading();
                ToastHelper.showShort(hostContext, getString(R.string.ride_param_illegal));
                OfoLoginFacade.getInstance().removeLoginListener(this);
                quit();
            }
        });
        // The listener is registered before login is started, so it is in place for the result.
        OfoLoginFacade.getInstance().loginIfNeed(context);
        return false;
    }

    private void checkIdAuth(final Context context) {
        // Cert info must decode to exactly two parts, the ID number and then the real name.
        // Anything else, including empty info, ends in the "qualify" interrupt.
        String certInfo = BikeCertManager.getInstance().getCertInfo(context);
        String[] decodeCertInfo = OfoUnlockHandler.decodeCertInfo(certInfo);

        if (decodeCertInfo == null || decodeCertInfo.length != 2) {
            AmmoxTechService.getLogService().info(TAG, "ofo cert : cert info not valid");
            OfoUnlockHandler.this.showInterrupt("qualify");
            return;
        }

        OfoIdAuthRequest request = new OfoIdAuthRequest();
        request.idCard = decodeCertInfo[0];
        request.realName = decodeCertInfo[1];
        request.appVersion = HTWBizUtil.getAppVersion(context);
        Map<String, String> map = new HashMap<String, String>();
        // Headers carry the ofo bearer token and the home page as Referer for the auth call.
        map.put("Authorization", "Bearer " + OfoLoginFacade.getInstance().getToken(hostContext));
        map.put("Referer", OfoH5Url.getHomeUrl());
        map.put("X-Requested-With", "com.sdu.didi.psnger");
        OfoRequestService.doHttpRequest(context, request, new RpcService.Callback() {
            @Override
            public void onSuccess(Object o) {
                // Any successful reply continues to startUnlock. Its content is only logged and is
                // not checked.
                String info = (String) o;
                AmmoxTechService.getLogService().info(TAG, "ofo cert : " + info);
                startUnlock(context);
            }

            @Override
            public void onFailure(IOException arg0) {
                AmmoxTechService.getLogService().info(TAG, "ofo cert fail : " + arg0.getMessage());
                OfoUnlockHandler.this.showInterrupt("qualify");
            }
        }, map);
    }

    @Override
    public void startUnlock(Context context) {
        // The checks run in a fixed order: forbid switch, login, user agreement, then the request.
        // Each stop returns early and relies on a later callback to re-enter the flow.
        BikeOfoForbidOrderFeature feature = BikeApollo.getFeature(BikeOfoForbidOrderFeature.class);
        // With the switch on, the configured page opens for result under REQUEST_CODE_FORBID_H5
        // and no order is sent.
        if (feature.isForbidEnabled()) {
            hideLoading();
            WebViewService.Config webConfig = new WebViewService.Config();
            webConfig.url = feature.getForbidUrl();
            webConfig.title = "";
            webConfig.showTitleBar = true;
            Intent intent = AmmoxBizService.getWebViewService().createIntent(hostContext, webConfig);
            hideLoading();
            getPageContext().startActivityForResult(intent, REQUEST_CODE_FORBID_H5, null);
            return;
        }

        // After login, checkLogin's listener calls startUnlock again, directly or through
        // checkIdAuth, so returning here does not end the flow.
        if (!checkLogin(hostContext)) {
            return;
        }

        if (needUserAgreement()) {
            // 展示用户协议
            showInterrupt("ofo_user_agreement");
            return;
        }

        // No loading indicator is shown on this path.
        sendUnlockRequest(context, false);
    }

    private boolean needUserAgreement() {
        // A stored per-user acceptance wins. Otherwise a per-user, per-mode flag decides, and it
        // defaults to true. For example, user 42 with no stored keys reads
        // key_htw_show_user_agreement_new_42_0 and gets true.
        StorageService storageService = AmmoxTechService.getStorageService();
        String userId = AmmoxBizService.getAccountService().getUserId();
        if (storageService.getBoolean(
                "key_user_agreement_accepted_" + userId, false)) {
            return false;
        }
        return storageService.getBoolean(
                "key_htw_show_user_agreement_new_" + userId + "_"
                        + getUnlockMode(), true);
    }

    @Override
    public void setArguments(Context context, Bundle args) {
        // The bundle replaces the default empty one; the context is not used.
        this.arguments = args;
    }

    private void sendUnlockRequest(Context context, final boolean showLoading) {
        // Only the paths that confirm the agreement pass true. The success callback hides loading
        // only when it was shown here, while the failure callback always hides it.
        if (showLoading) {
            showLoading(R.string.ride_loading_txt);
        }

        OfoUnlockRequest request = new OfoUnlockRequest();
        request.bicycleNo = getBicycleNo();

        Map<String, Object> params = new HashMap<String, Object>();
        // The city id is tracked with the send event before the request goes out.
        params.put("cityid", AmmoxBizService.getLocService().getCityInfo().cityId);
        OmegaSDK.trackEvent("ofo_send_order", params);

        OfoRequestService.doHttpRequest(context, request, new OfoRpcCallback(
                new OfoUnlockInfo()) {
            @Override
            public void onRequestFail(OfoBaseObject object) {
                OfoUnlockInfo result = (OfoUnlockInfo) object;
                onUnlockFailure(result);
            }

            @Override
            public void onRequestSuccess(OfoBaseObject object) {
                OfoUnlockInfo result = (OfoUnlockInfo) object;
                onUnlockSuccess(result);
            }

            // handleUnlockSuccess runs before loading is hidden, so the indicator stays up while
            // the order is built and Bluetooth or navigation starts.
            public void onUnlockSuccess(OfoUnlockInfo info) {
                AmmoxTechService.getLogService().info(TAG, "unlock req success");
                HTWBizUtil.recordBrand(getBrandName(), hostContext);
                // 创建好订单之后开门
                handleUnlockSuccess(info);
                if (showLoading) {
                    hideLoading();
                }
            }

            // Tracks the failure and, when a reply exists, its code and message. It then hands off
            // to handleUnlockFailure and always hides loading.
            public void onUnlockFailure(OfoUnlockInfo info) {
                AmmoxTechService.getLogService().info(TAG, "unlock req fail");
                trackUnlockAbFail(info);
                if (info != null) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("code", info.getErrno());
                    params.put("errmsg", info.getErrmsg());
                    OmegaSDK.trackEvent("ofo_send_order_error", params);
                }
                handleUnlockFailure(info);
                hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the controller returns false for a result, the callback's onBtDisabled runs and
        // routes to the wait page. With no controller, results are ignored.
        if (btLockController != null && !btLockController.handleActivityResult(requestCode, resultCode, data)) {
            btLockController.getCallback().onBtDisabled();
        }
    }

    @Override
    public void onDestroy() {
        // Bluetooth is released before the host context is dropped.
        releaseBtLock();
        hostContext = null;
    }

    private void releaseBtLock() {
        if (btLockController != null) {
            btLockController.release();
            // Nulling the field means a second release does nothing, and onActivityResult skips
            // Bluetooth handling.
            btLockController = null;
        }
    }

    private void handleUnlockSuccess(final OfoUnlockInfo unlockInfo) {
        // A reply that reaches the success path with a body that is not ok is tracked as
        // "ofo_unlock_ab_fail" and handled as a failure.
        if (!unlockInfo.isOk()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("code", unlockInfo.getErrno());
            params.put("errmsg", unlockInfo.getErrmsg());
            OmegaSDK.trackEvent("ofo_unlock_ab_fail", params);
            handleUnlockFailure(unlockInfo);
            return;
        }

        if (unlockInfo != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("code", unlockInfo.getErrno());
            params.put("errmsg", unlockInfo.getErrmsg());
            OmegaSDK.trackEvent("ofo_send_order_response", params);
        }

        AmmoxTechService.getLogService().info(TAG, "create ofo order");
        // The order takes the reply, the order and bicycle numbers, the current location as its
        // start point and the pending bus data.
        final OfoOrder order = new OfoOrder();
        order.unlockInfo = unlockInfo;
        order.setOidText(unlockInfo.orderNo);
        order.setBicycleNo(unlockInfo.bicycleNo);
        order.setStartLat(AmmoxBizService.getLocService().getLocation().latitude);
        order.setStartLng(AmmoxBizService.getLocService().getLocation().longitude);
        order.setBusData(BikeBusProtocolData.instance);
        // Bus data goes to this order only once. Clearing the shared instance keeps it off any
        // later order.
        BikeBusProtocolData.instance = null;

        // Bluetooth unlock needs a GSM lock, lock type 5, and both an address and a token. For
        // example, lock type 5 with an empty token goes straight to the wait page.
        if (order.isGsmLock() && order.getLockType() == 5
                && !isBtInfoMissing(unlockInfo.btAddress, unlockInfo.btToken)) {
            startBtUnlock(unlockInfo.btAddress, unlockInfo.btToken);
        } else {
            RideRouter.getInstance().navigate(getPageContext(), "ofo_wait_rsp");
        }
    }

    private boolean isBtInfoMissing(String btAddress, String btToken) {
        return TextUtils.isEmpty(btAddress) || TextUtils.isEmpty(btToken);
    }

    private void handleUnlockFailure(OfoUnlockInfo info) {
        // Reads info directly, so callers must pass a non-null reply.
        final int errno = info.getErrno();
        final String errmsg = info.getErrmsg();

        final BikeOfoInterceptApolloFeature interceptFeature = BikeApollo
                .getFeature(BikeOfoInterceptApolloFeature.class);
        AmmoxTechService.getLogService().info(TAG, "onCreateOrderFailed : " + errno + " , " + errmsg);

        // 余额不足
        if (interceptFeature.isBalanceInterceptEnabled() && interceptFeature.getBalanceErrorCode() == errno) {
            // 余额不足开启之后，展示弹窗
            OmegaSDK.trackEvent("bike_ofo_balance_not_enough");

            // The balance intercept is checked before the switch against a configured code, so it
            // wins even when that code equals a switch case. Window id 20 tags this dialog.
            Bundle interruptData = new Bundle();
            interruptData.putString("interrupt_title", getString(R.string.ride_balance_title));
            interruptData.putString("interrupt_content_1",
                    interceptFeature.getBalanceText(BikeResourceUtil.getString(hostContext, R.string.ride_balance_text_default)));
            interruptData.putString("interrupt_confirm", getString(R.string.ride_bike_i_know));
            interruptData.putInt("interrupt_window_id", 20);
            showInterruptWithData("common_error", interruptData);
            return;
        }

        // Codes 10003 and 401 start a new login and show a toast but do not quit, unlike the
        // not-exist and default cases.
        switch (errno) {
        case 10003:
        case 401:
            OfoLoginFacade.getInstance().loginIfNeed(hostContext);
            showToast(R.string.ride_param_illegal);
            break;
        case ERROR_CODE_NOT_EXIST:
            if (TextUtils.isEmpty(errmsg)) {
                showToast(R.string.ride_unlock_error_nonexist);
            } else {
                showMessage(errmsg);
            }
            quit();
            break;
        case ERROR_CODE_RECOVER_ORDER:
            // The number is kept for onInterruptResult, which starts recovery when the interrupt
            // reports confirmation.
            recoverOrderNo = info.orderNo;
            showInterrupt("ofo_order_recover");
            break;
        case ERROR_CODE_LOGIN_EXPIRED:
        case ERROR_CODE_ORDER_BUSY:

            // An expired login and a busy order both end in an auth prompt. The configured
            // non-auth dialog appears when the intercept is on and its text is not empty;
            // otherwise the "qualify" interrupt appears.
            if (interceptFeature.isAuthInterceptEnabled()
                    && !TextUtils.isEmpty(interceptFeature.getAuthText(BikeResourceUtil.getString(hostContext,
                            R.string.ride_auth_text_default)))) {
                showNonAuthDialog(interceptFeature);
            } else {
                showInterrupt("qualify");
            }
            break;
        default:
            String userErrMsg;

            // An empty message shows only a generic toast. For example, code 30003 with a message
            // containing the balance word shows the standard not-enough text instead.
            if (TextUtils.isEmpty(errmsg)) {
                showToast(R.string.ride_param_illegal);
                userErrMsg = null;
            } else {
                userErrMsg = errmsg;
            }

            if (errno == ERROR_CODE_BALANCE_NOT_ENOUGH && userErrMsg != null
                    && errmsg.contains(getString(R.string.ride_balance))) {
                userErrMsg = getString(R.string.ride_balance_not_enough);
            }

            if (userErrMsg != null) {
                showMessage(userErrMsg);
            }

            // Every default outcome ends the flow, whether or not a message was shown.
            quit();
            break;
        }
    }

    private void showNonAuthDialog(BikeOfoInterceptApolloFeature interceptFeature) {
        OmegaSDK.trackEvent("bike_ofo_non_auth_new_user");

        // Uses the same common error interrupt as the balance dialog, told apart by window id 19
        // instead of 20.
        Bundle interruptData = new Bundle();
        interruptData.putString("interrupt_title", getString(R.string.ride_auth_title));
        interruptData.putString("interrupt_content_1",
                interceptFeature.getAuthText(BikeResourceUtil.getString(hostContext, R.string.ride_auth_text_default)));
        interruptData.putString("interrupt_confirm", getString(R.string.ride_bike_i_know));
        interruptData.putInt("interrupt_window_id", 19);
        showInterruptWithData("common_error", interruptData);
    }

    private void startBtUnlock(final String btAddress, final String btToken) {
        final BTCallback btCallback = new BTCallback();
        // The MAC is normalised by OfoBleLock.formatMac and kept with the token for onBtReady.
        btCallback.bleMac = OfoBleLock.formatMac(btAddress);
        btCallback.btToken = btToken;
        // Any earlier controller is released first, so only one runs at a time.
        if (btLockController != null) {
            btLockController.release();
        }

        try {
            // hostContext must be an Activity. Any exception here, including a failed cast, is
            // caught, and the flow falls back to the wait page without Bluetooth.
            btLockController = new OfoBTLockController((Activity) hostContext, btCallback);
            btLockController.start();
        } catch (Exception e) {
            e.printStackTrace();
            AmmoxTechService.getLogService().info(TAG, "bt init fail");
            RideRouter.getInstance().navigate(getPageContext(), "ofo_wait_rsp");
        }
    }

    private void trackUnlockAbFail(OfoUnlockInfo info) {
        if (!info.isOk()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("code", info.getErrno());
            OmegaSDK.trackEvent("ofo_unlock_ab_fail", params);
            params.put("errmsg", info.getErrmsg());
        }
    }

    private void requestUnlockTime(final boolean btUnlock) {
        // Without a current order there is nothing to query, and no navigation happens.
        if (OfoOrderHelper.getCurrentOrder() == null) {
            return;
        }
        OfoUnlockTimeRequest request = new OfoUnlockTimeRequest();
        request.bicycleNo = OfoOrderHelper.getCurrentOrder().getBicycleNo();
        request.orderNo = OfoOrderHelper.getCurrentOrder().getOid();

        // Success and failure both call handleUnlockTime, so the wait page opens either way; only
        // the repair time may differ.
        OfoRequestService.doHttpRequest(hostContext, request, new OfoRpcCallback(
                new OfoUnlockTime()) {
            @Override
            public void onRequestFail(OfoBaseObject object) {
                OfoUnlockTime result = (OfoUnlockTime) object;
                onTimeFailure(result);
            }

            @Override
            public void onRequestSuccess(OfoBaseObject object) {
                OfoUnlockTime result = (OfoUnlockTime) object;
                onTimeSuccess(result);
            }

            public void onTimeSuccess(OfoUnlockTime unlockTime) {
                handleUnlockTime(unlockTime, btUnlock);
            }

            public void onTimeFailure(OfoUnlockTime unlockTime) {
                handleUnlockTime(unlockTime, btUnlock);
            }
        });
    }

    private void handleUnlockTime(OfoUnlockTime unlockTime, final boolean btUnlock) {
        if (OfoOrderHelper.getCurrentOrder() == null) {
            return;
        }

        if (unlockTime.isOk()) {
            // Repair time is copied only from an ok reply; otherwise the order keeps its current
            // value.
            OfoOrderHelper.getCurrentOrder().unlockInfo.repairTime = unlockTime.repairTime;
        }

        Bundle bundle = new Bundle();
        // The flag tells the wait page whether Bluetooth opened the lock: true after onBtUnlocked
        // and false after a timeout.
        bundle.putBoolean("bike_bt_unlock_key", btUnlock);
        RideRouter.getInstance().navigateWithArgs(getPageContext(), "ofo_wait_rsp", bundle);
    }

    // bt code bridge
    private class BTCallback implements OfoBTLockController.Callback {
        /**
         * startBtUnlock sets the MAC and token before the controller starts, and onBtReady reads
         * them.
         */
        String bleMac;
        String btToken;

        @Override
        public void onBtNotSupported() {
            AmmoxTechService.getLogService().info(TAG, "bt not support");
            // When Bluetooth is unsupported or disabled, the flow falls back to the wait page
            // without the Bluetooth flag.
            RideRouter.getInstance().navigate(getPageContext(), "ofo_wait_rsp");
        }

        @Override
        public void onBtDisabled() {
            AmmoxTechService.getLogService().info(TAG, "bt disabled");
            RideRouter.getInstance().navigate(getPageContext(), "ofo_wait_rsp");
        }

        @Override
        public void onLocationDisabled() {
            // This event is only logged; no navigation follows.
            LogUtil.info("onLocationDisabled");
        }

        @Override
        public void onBtReady() {
            AmmoxTechService.getLogService().info(TAG, "onBTReady");
            // The unlock command is sent only after the controller reports that it is ready.
            btLockController.unlock(bleMac, btToken);
        }

        @Override
        public void onBtUnlocked() {
            AmmoxTechService.getLogService().info(TAG, "onBTUnlocked");
            // The unlock time is requested before the controller is released. The request uses the
            // current order, not the controller.
            requestUnlockTime(true);
            releaseBtLock();
        }

        @Override
        public void onBtUnlockTimeout() {
            LogUtil.info("onBTUnlockTimeOut");
            OmegaSDK.trackEvent("ofo_bluetooth_fail_sw");
            requestUnlockTime(false);
            releaseBtLock();
        }
    }

    @Override
    public void onInterruptResult(int requestCode, int resultCode) {
        // The request code identifies which interrupt replied, and the result code carries the
        // user's choice. Any pair not listed here is ignored.
        if (requestCode == 5) {
            // Recovery runs only while the recover-order number is set. The number is cleared
            // right after the request starts, so a repeated result does nothing.
            if (resultCode == 1 && !TextUtils.isEmpty(recoverOrderNo)) {
                showLoading(R.string.ride_get_order_detail_recovery);

                final OfoOrderRecoveryController recoveryController = new OfoOrderRecoveryController();
                recoveryController.recover(hostContext, recoverOrderNo,
                        new OfoOrderRecoveryController.Callback() {
                            @Override
                            public void onSuccess(OfoOrder order) {
                                hideLoading();
                                // Resumes the recovered order using the global application
                                // context.
                                recoveryController.resumeOrder(GlobalContext.getContext(), order);
                            }

                            @Override
                            public void onFail() {
                                hideLoading();
                                showToast(R.string.ride_get_order_detail_recovery_fail);
                            }
                        });
                recoverOrderNo = null;
            }
        } else if (requestCode == 6) {
            if (resultCode == 3) {
                OmegaSDK.trackEvent("ofo_bluetooth_open_ck");
                // 去打开蓝牙
                Intent btIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                startActivityForResult(btIntent, 8);
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                // 打开用户协议页面
                openAgreementPage();
            } else if (resultCode == 3) {
                // This confirmation sends the request with a loading indicator but does not record
                // agreement acceptance.
                sendUnlockRequest(hostContext, true);
            }
        } else if (requestCode == 1) {
            if (resultCode == 1) {
                openAgreementPage();
            } else {
                quit();
            }
        } else if (requestCode == 9) {
            // Confirming stores acceptance per user, so needUserAgreement then returns false for
            // this user and the request is sent.
            if (resultCode == 3) {
                // 用户协议确定
                AmmoxTechService.getStorageService().putBoolean(
                        "key_user_agreement_accepted_"
                                + AmmoxBizService.getAccountService().getUserId(), true);
                sendUnlockRequest(hostContext, true);
            } else {
                quit();
            }
        } else if (requestCode == 19) {
            quit();
        }
    }

    private void openAgreementPage() {
        WebViewService.Config webConfig = new WebViewService.Config();
        // Opens the home page as the agreement page; its result returns under REQUEST_CODE_H5.
        webConfig.url = OfoH5Url.buildUrl(hostContext, OfoH5Url.getHomeUrl(), null);
        webConfig.title = "";
        webConfig.showTitleBar = true;
        webConfig.canShare = false;

        Intent intent = AmmoxBizService.getWebViewService().createIntent(hostContext, webConfig);
        startActivityForResult(intent, REQUEST_CODE_H5);
    }

    public static String[] decodeCertInfo(String certInfo) {
        // Returns null for empty input, or when the decoded text does not split into exactly two
        // parts. For example, "x:" gives one part, because split drops trailing empty strings.
        if (TextUtils.isEmpty(certInfo)) {
            return null;
        }
        // 只取偶数位字符，再做 Base64 解码，结果形如 "x:y"
        StringBuilder sb = new StringBuilder();
        // With an 8-character input, indices 0, 2, 4 and 6 are kept, which gives a 4-character
        // Base64 string.
        int len = certInfo.length();
        for (int i = 0; i < len; i++) {
            if (i % 2 != 1) {
                sb.append(certInfo.charAt(i));
            }
        }
        // If the filtered text is not valid Base64, Base64.decode throws IllegalArgumentException,
        // which this method does not catch.
        byte[] decode = Base64.decode(sb.toString(), Base64.DEFAULT);
        // The bytes are turned into text with the platform default charset.
        String infos = new String(decode);
        String[] infoArray = infos.split(":");
        if (infoArray.length != 2) {
            return null;
        }
        return infoArray;
    }

    @Override
    public void onMessageReceived(Bundle msg) {
        super.onMessageReceived(msg);
        // The message type names the interrupt, and the nested bundle becomes its data.
        showInterruptWithData(msg.getString("key_msg_type"), msg.getBundle("key_msg_data"));
    }

    @Override
    public String getBrandName() {
        // This brand name is also recorded through HTWBizUtil.recordBrand after a successful
        // unlock request.
        return "ofo";
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Override
    public int getWindowId() {
        return 0;
    }

    @Override
    public boolean needsPhoneAuth() {
        return true;
    }

}
