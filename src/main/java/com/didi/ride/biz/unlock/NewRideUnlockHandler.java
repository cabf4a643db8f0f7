/*
 * Unlocks a vehicle from a scanned or typed code in three stages. First a ready-unlock query goes
 * to the server. Its response then fills a queue of check processors. When that queue finishes, an
 * order is created and the app opens the waiting page. requestServerParse can first turn the
 * scanned content into vehicle info held in mQrConfigResult, which readyUnlock prefers over the
 * raw number. mProcessorData is the shared bag handed to every processor, and popup buttons come
 * back through onAction, which advances the queue, navigates away, or starts recovery, face or
 * payment verification. Failures at query or order stage become views or toasts in processFail and
 * actionFail.
 */
package com.didi.ride.biz.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.face.FaceCallback;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ebike.biz.home.PradaSendVoucherHelper;
import com.didi.bike.ebike.biz.router.BHRouter;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.unlock.FaceSessionInfo;
import com.didi.bike.ebike.data.unlock.ApplySessionIdReq;
import com.didi.bike.ebike.data.unlock.CheckFaceIdentityResult;
import com.didi.bike.ebike.data.unlock.CheckFaceIdentityReq;
import com.didi.bike.ebike.data.unlock.QrCodeRequest;
import com.didi.bike.ebike.data.unlock.VehicleBaseInfo;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.readyunlock.data.PlatformUnPayModel;
import com.didi.bike.htw.data.unlock.LockCommandParams;
import com.didi.bike.htw.data.unlock.UnlockOrderInfo;
import com.didi.bike.htw.data.unlock.UnlockRMPReq;
import com.quavinex.blackhorse.data.unlock.htw.UnlockReq;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.bike.utils.AppUpdateUtils;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.bike.utils.BroadcastSender;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.OrderRecordUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.base.ToastHandler;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.analysis.UnlockOptimizeFT;
import com.didi.ride.biz.data.req.RideRMPReadyUnlockReq;
import com.didi.ride.biz.data.req.RideReadyUnlockReq;
import com.didi.ride.biz.data.resp.RideRMPReadyUnlockResp;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.unlock.processor.CheckBTPermissionProcessor;
import com.didi.ride.biz.unlock.processor.CheckBTStateProcessor;
import com.didi.ride.biz.unlock.processor.CheckInsuranceProcessor;
import com.didi.ride.biz.unlock.processor.CheckNewLockProcessor;
import com.didi.ride.biz.unlock.processor.CheckPlatformUnpayProcessorRide;
import com.didi.ride.biz.unlock.processor.CheckPreConnectProcessor;
import com.didi.ride.biz.unlock.processor.CheckUpdateProcessor;
import com.didi.ride.biz.unlock.processor.CheckUserProtocolProcessor;
import com.didi.ride.component.interrupt.InterceptType;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.interrupt.model.NotifyWindow;
import com.didi.ride.component.interrupt.processor.CheckLocationPermissionProcessor;
import com.didi.ride.component.interrupt.processor.CheckRideCardsProcessor;
import com.didi.ride.component.interrupt.processor.CommonEducationProcessor;
import com.didi.ride.component.interrupt.processor.CommonInterceptProcessor;
import com.didi.ride.component.interrupt.processor.CommonLocalNotifyProcessor;
import com.didi.ride.component.interrupt.processor.CommonNotifyProcessor;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.spi.recovery.BHRecoverHelper;
import com.didi.ride.spi.recovery.HTWRecoverHelper;
import com.didi.ride.util.AppUtil;
import com.didi.ride.util.LogUtils;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SidConverter;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.HashMap;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Subclasses supply getVehicleType; getNumber, getBikeSupplier, mProcessorQueue, showView and the
 * toast and loading helpers are reached through RideAbsUnlockHandler.
 */
public abstract class NewRideUnlockHandler extends RideAbsUnlockHandler {
    private static final String TAG = "NewRideUnlockHandler";
    private static final String LINK_PREFIX = "https://qr.ride-share.example/htw";
    /**
     * Sent to the server as inputForm and compared in processFail and getManualCode; 0 means the
     * number came from the scanner, 1 that it was typed.
     */
    private static final int CODE_FROM_QRSCAN = 0;
    public static final int CODE_FROM_MANUAL = 1;

    /**
     * Arguments from init; starts as an empty bundle so reads made before init return their
     * defaults, and actionFail writes the unfinished-order message into this same bundle before
     * showing the recover view.
     */
    protected Bundle mBundle = new Bundle();
    /**
     * Data shared with every processor through nextHandler: this class writes key_current_biz,
     * key_unlock_combined_data, key_lock_model and key_lock_type, and reads back
     * key_interrupt_type, key_unpay_order_num and key_other_order in onAction and the recovery
     * methods.
     */
    protected Bundle mProcessorData = new Bundle();
    /**
     * Parsed QR info set by requestServerParse or setQrConfigResult; when present it supplies
     * lockId, bikeSupplier and bizType for readyUnlock instead of the raw number.
     */
    protected VehicleBaseInfo mQrConfigResult;
    /**
     * Last ready-unlock response with its request attached; later read for lock model and type,
     * callBack, vehicleId, shouldQuitTestMode and the helmet exemption flag.
     */
    protected RideReadyUnlockResp mResult;
    public String lockId;

    /**
     * Lock id and time of the last createOrder call that got past the duplicate check.
     */
    private String bikeId;
    private long timestamp;

    /**
     * Server error codes that processFail and actionFail branch on; any other code falls through
     * to a toast.
     */
    public static final int ERROR_UNFINISH_ORDER = 800007;
    public static final int ERROR_INPUT_CODE_ERROR = 101200;
    private static final int ERROR_NO_CERT = 800008;
    private static final int ERROR_NO_LOCATION = 800009;
    private static final int ERROR_ACCOUNT_BAN_CHECKING = 8000081;
    private static final int ERROR_ACCOUNT_BLOCKING = 8000082;

    public NewRideUnlockHandler() {
        initProcessor();
    }

    @Override
    public int getObtainNumberForm() {
        // A missing key yields -1 and counts as a scan; any stored value, even 0, counts as manual
        // entry, so key_input_bicycle_type = 0 gives CODE_FROM_MANUAL.
        int from = mBundle.getInt("key_input_bicycle_type", -1);
        if (from == -1) {
            return CODE_FROM_QRSCAN;
        } else {
            return CODE_FROM_MANUAL;
        }
    }

    /**
     * Null until the first successful ready-unlock response.
     */
    public RideReadyUnlockResp getServerResponse() {
        return mResult;
    }

    @Override
    public boolean checkLogin(Context context) {
        // On an invalid login the login page is opened and false tells the caller to stop the
        // unlock flow.
        if (!AmmoxBizService.getUserInfoService().isLoginValid()) {
            HTWBizUtil.gotoLogin(context);
            return false;
        }
        return true;
    }

    @Override
    public void init(final Context context, Bundle bundle) {
        // Replaces the bundle outright, so values from an earlier init are lost; getSubChannel
        // tolerates a null bundle by returning 99.
        mBundle = bundle;
    }

    private void initProcessor() {
    }

    @Override
    public void tryUnlock(Context context) {
        if (!checkLogin(context)) {
            return;
        }
        // Goes straight to readyUnlock with the raw number; mQrConfigResult is used only if it was
        // already set.
        String bikeId = getNumber();
        if (TextUtils.isEmpty(bikeId)) {
            // An empty number shows the scan error and reopens the scanner so the user can try
            // again without any request.
            showErrorToast(R.string.ride_form_scanner_result_error);
            resumeScan();
            return;
        }
        readyUnlock();
    }

    @Override
    public int getType() {
        // Sent as scanCodeType in the ready-unlock request and copied onto the response.
        return 0;
    }

    /**
     * Resolves the scanned content into VehicleBaseInfo, then continues with readyUnlock; on
     * failure the user sees the same error and scanner as for an empty number, and any earlier
     * mQrConfigResult is left unchanged.
     */
    protected void requestServerParse() {
        AmmoxBizService.getKopService().performRequest(new QrCodeRequest(getQrCodeResult()), new HttpCallback<VehicleBaseInfo>() {
            @Override
            public void onSuccess(VehicleBaseInfo result) {
                mQrConfigResult = result;
                readyUnlock();
            }

            @Override
            public void onFail(int code, String message) {
                showErrorToast(R.string.ride_form_scanner_result_error);
                resumeScan();
            }
        });
    }

    /**
     * Advances the processor queue with the shared data bag.
     */
    public void nextHandler() {
        super.nextHandler(mProcessorData);
    }

    /**
     * Uses the parsed bizType only when it is positive, else 1; e.g. bizType 0 or no parse gives
     * 1, bizType 2 gives 2. A value of 1 also gates some processors in addProcessorChain.
     */
    protected int getBizId() {
        if (mQrConfigResult != null && mQrConfigResult.bizType > 0) {
            return mQrConfigResult.bizType;
        }
        return 1;
    }

    protected void readyUnlock() {
        final RideReadyUnlockReq req = new RideReadyUnlockReq();
        // City comes from the cached POI, not a fresh location fix.
        req.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        // The server-resolved vehicle id wins over the raw typed or scanned number.
        if (mQrConfigResult != null) {
            req.lockId = mQrConfigResult.vehicleId;
        } else {
            req.lockId = getNumber();
        }
        req.bizType = getBizId();
        // The voucher is sent before the query with the biz type and "SCAN", whatever the input
        // form.
        PradaSendVoucherHelper voucherSender = new PradaSendVoucherHelper();
        voucherSender.sendVoucher(req.bizType, "SCAN");
        req.inputForm = getObtainNumberForm();
        if (mQrConfigResult != null) {
            req.bikeSupplier = mQrConfigResult.bikeSupplier;
        } else {
            req.bikeSupplier = getBikeSupplier();
        }
        req.scanCodeType = getType();
        // The stack trace of a new, never-thrown exception records which call path started this
        // query.
        RideTrace.newBuilder("qj_didi_readyunlockquery_start_bt")
                .addParams("lockid", req.lockId)
                .addParams("usermp", true)
                .addParams("biztype", req.bizType)
                .addParams("inputform", req.inputForm)
                .addParams("datetime", FormatUtils.formatNow())
                .addParams("st", ExceptionUtils.getStackTrace(new Exception("readyUnlockQuery_start")))
                .send();

        // The wrapped request is sent, and a success is converted with toReadyUnlockResp so both
        // paths share handleResponseSuccess.
        AmmoxBizService
                .getKopService()
                .performRequest(new RideRMPReadyUnlockReq(req),
                        new HttpCallback<RideRMPReadyUnlockResp>() {
                            @Override
                            public void onSuccess(RideRMPReadyUnlockResp result) {
                                handleResponseSuccess(result.toReadyUnlockResp(), req);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                handleFailResponse(code, msg, req);
                            }
                        });
    }

    private void handleResponseSuccess(RideReadyUnlockResp result,
                                       RideReadyUnlockReq req) {
        dismissLoading();
        RideTrace.newBuilder("qj_didi_readyunlockquery_done_bt")
                .addParams("code", 0)
                .addParams("lockid", req.lockId)
                .addParams("time", UnlockOptimizeFT.getInstance().getRedirectPageShowTime())
                .send();
        RideTrace.EventBuilder.setVehicleId(result.vehicleId);
        mResult = result;
        // Attaching the request lets later processors read the original query parameters from the
        // response.
        mResult.req = req;
        mProcessorData.putInt("key_current_biz",
                req.bizType);
        if (result != null) {
            // Request fields are copied onto the response so processors see one combined object
            // under key_unlock_combined_data.
            result.bizType = req.bizType;
            result.bikeSupplier = req.bikeSupplier;
            result.scanCodeType = req.scanCodeType;
            result.deviceId = req.lockId;
            // bikeId defaults to the lock id and is replaced by a non-empty server vehicleId; e.g.
            // lockId "123" with vehicleId "V9" gives deviceId "123" and bikeId "V9".
            result.bikeId = req.lockId;
            if (!TextUtils.isEmpty(result.vehicleId)) {
                result.bikeId = result.vehicleId;
            }
            mProcessorData.putSerializable("key_unlock_combined_data", result);
            // The queue must be rebuilt before nextHandler runs, since nextHandler starts taking
            // processors from it.
            addProcessorChain(result, req);
        }
        nextHandler(mProcessorData);
    }

    /**
     * Dismisses loading, records the failure trace, then leaves the choice of view to processFail.
     */
    private void handleFailResponse(int code, String msg,
                                    RideReadyUnlockReq req) {
        dismissLoading();
        RideTrace.newBuilder("qj_didi_readyunlockquery_done_bt")
                .addParams("code", code)
                .addParams("msg", msg)
                .addParams("lockid", req.lockId)
                .send();
        processFail(code, msg);
    }

    protected void addProcessorChain(RideReadyUnlockResp result, RideReadyUnlockReq req) {
        // Clearing keeps processors from an earlier query from running again after a new response.
        mProcessorQueue.clear();
        // With an intercept window only intercept-related checks are queued, ending with
        // CommonInterceptProcessor; the Bluetooth, insurance, notify and card checks of the other
        // branch are not added.
        if (result.interceptWindow != null) {
            // Relies on the numeric order of InterceptType values: any type at or above
            // UNFINISH_ORDER_INTERCEPT except UNPAY_ORDER_INTERCEPT, for biz 1 and the matching
            // app environment, first checks for unpaid orders on other products.
            if ((result.interceptWindow.type >= InterceptType.UNFINISH_ORDER_INTERCEPT.getType() && result.interceptWindow.type != InterceptType.UNPAY_ORDER_INTERCEPT.getType())
                    && result.bizType == 1 && AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.DIDI_TAB) {
                mProcessorQueue.add(new CheckPlatformUnpayProcessorRide(this));
            }
            // Same ordering rule with the CITY_OPEN_INTERCEPT threshold; for biz 1 the location
            // permission check runs before the intercept window, in any app environment.
            if ((result.interceptWindow.type >= InterceptType.CITY_OPEN_INTERCEPT.getType() && result.interceptWindow.type != InterceptType.UNPAY_ORDER_INTERCEPT.getType()
                    ) && result.bizType == 1) {
                mProcessorQueue.add(new CheckLocationPermissionProcessor(this));
            }
            // Added last so the checks above get their turn before the intercept window is shown.
            mProcessorQueue.add(new CommonInterceptProcessor(this));
        } else {
            // Without an intercept the order is fixed: pre-connect, app update, unpaid check for
            // the matching environment, location permission, then notify windows with the custom
            // group, local intercepts, and finally cards and education.
            mProcessorQueue.add(new CheckPreConnectProcessor(this, mResult.lockModel, req.lockId));

            //app 升级
            mProcessorQueue.add(new CheckUpdateProcessor(this));

            if (AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.DIDI_TAB) {
                mProcessorQueue.add(new CheckPlatformUnpayProcessorRide(this));
            }

            mProcessorQueue.add(new CheckLocationPermissionProcessor(this));
            // Stored so later processors can read the lock model and type from the shared bundle.
            mProcessorData.putInt("key_lock_model", mResult.lockModel);
            mProcessorData.putInt("key_lock_type", mResult.lockType);
            // notifyWindowHasBle makes sure the custom group is queued exactly once; noNeedCard
            // drops the card and education steps.
            boolean notifyWindowHasBle = false;
            boolean noNeedCard = false;
            if (!CollectionUtil.isEmpty(result.notifyWindows)) {
                for (NotifyWindow window : result.notifyWindows) {
                    // The first window with a type at or above BIKE_ESTIMATE_NOTIFY gets the
                    // custom group queued just before its own notify processor; e.g. windows of
                    // types [lower, estimate, higher] give notify(lower), custom group,
                    // notify(estimate), notify(higher).
                    if (window.type >= NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType() && !notifyWindowHasBle) {
                        addCustomNotifyProcessor(mResult, req.lockId);
                        notifyWindowHasBle = true;
                    }
                    // A fence or split-lock H5 window anywhere in the list skips the ride card and
                    // education processors.
                    if (window.type == NotifyTypeEnum.BIKE_HZ_FENCE_NOTIFY.getType() || window.type == NotifyTypeEnum.SPLIT_LOCK_H5.getType()) {
                        noNeedCard = true;
                    }
                    mProcessorQueue.add(new CommonNotifyProcessor(this, window));
                }
            }
            // If no window reached the threshold, or the list was empty, the custom group goes
            // after all notify windows.
            if (!notifyWindowHasBle) {
                addCustomNotifyProcessor(mResult, req.lockId);
            }

            //本地限制弹窗
            if (!CollectionUtil.isEmpty(result.localIntercepts)) {
                for (LocalInterceptWindow interceptWindow : result.localIntercepts) {
                    // Null entries in the local intercept list are skipped.
                    if (interceptWindow != null) {
                        mProcessorQueue.add(new CommonLocalNotifyProcessor(this, interceptWindow));
                    }
                }
            }

            if (!noNeedCard) {
                mProcessorQueue.add(new CheckRideCardsProcessor(this));

                //学习弹窗
                if (!CollectionUtil.isEmpty(result.educationWindows)) {
                    for (EducationWindow window : result.educationWindows) {
                        mProcessorQueue.add(new CommonEducationProcessor(this, window));
                    }
                }
            }
        }
    }

    /**
     * Queues insurance, user protocol, Bluetooth permission, Bluetooth state and new-lock checks
     * in that order; the lock model is read from mResult.
     */
    protected void addCustomNotifyProcessor(RideReadyUnlockResp result, String lockId) {
        //保险
        mProcessorQueue.add(new CheckInsuranceProcessor(this));
        mProcessorQueue.add(new CheckUserProtocolProcessor(this));
        // The Bluetooth permission step is only queued on Android 12 (API S) and above, where
        // Bluetooth needs runtime permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mProcessorQueue.add(new CheckBTPermissionProcessor(this, mResult.lockModel));
        }
        mProcessorQueue.add(new CheckBTStateProcessor(this, mResult.lockModel, lockId));
        mProcessorQueue.add(new CheckNewLockProcessor(this));
    }

    public void processFail(int code, String msg) {
        // The cert manager's state is checked before the error code, so a pending confirmation,
        // and then an account ban, override whatever code the server returned.
        if (BikeCertManager.getInstance().isConfirmationGot(appContext)
                && BikeCertManager.getInstance().needAcceptConfirmation(appContext)) {
            showConfirmationView(BikeCertManager.getInstance().getConfirmationUrl(appContext));
            return;
        }

        if (BikeCertManager.getInstance().isAccountBan(appContext)) {
            // A silent ban only shows the ban notes as a toast and reopens the scanner; otherwise
            // the ban view is shown with a title chosen from the ban status.
            if (BikeCertManager.getInstance().isAccountSilent(appContext)) {
                showErrorToast(BikeCertManager.getInstance().getBanNotes(appContext));
                resumeScan();
            } else {
                int status = BikeCertManager.getInstance().getBanStatus(appContext);
                String msgNotes = BikeCertManager.getInstance().getBanNotes(appContext);
                showAccountBanView(getBanTitleByStatus(appContext, status), msgNotes);
            }
        } else if (ERROR_NO_CERT == code) {
            // Flags the cert manager to request again before showing the qualification view.
            BikeCertManager.getInstance().setNeedRequest(true);
            showView("qualify");
        } else if (ERROR_UNFINISH_ORDER == code) {
            showView("platform_order_recover");
        } else if (ERROR_INPUT_CODE_ERROR == code && getObtainNumberForm() == CODE_FROM_MANUAL) {
            showErrorToast(msg);
            showView("code_error");
        } else {
            showErrorToast(msg);
            resumeScan();
        }
    }

    private void showConfirmationView(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("interrupt_content_1", url);
        showView("user_confirmation", bundle);
    }

    /**
     * Status 1 maps to the checking title and 2 to the blocking title; any other status gives an
     * empty title.
     */
    private String getBanTitleByStatus(Context context, int status) {
        if (status == 1) {
            return BikeResourceUtil.getString(context, R.string.ride_account_ban_checking_title);
        } else if (status == 2) {
            return BikeResourceUtil.getString(context, R.string.ride_account_blocking_title);
        }
        return "";
    }

    /**
     * Delegates to createOrder, which does all the work.
     */
    protected void requestUnlock(Context context, boolean showLoading, boolean backWhenFail) {
        createOrder(context, showLoading, backWhenFail);
    }

    public void createOrder(final Context context, final boolean showLoading, final boolean
            backWhenFail) {
        if (showLoading) {
            showLoading(R.string.ride_loading_txt);
        }
        final UnlockReq req = new UnlockReq();
        req.cityId = AmmoxBizService.getLocService()
                .getCachePOIInfo().cityId;
        req.startName = AmmoxBizService.getLocService()
                .getCachePOIInfo().displayName;
        req.lockId = getNumber();
        long nowTimestamp = System.currentTimeMillis();
        // Duplicate guard: the same lock id within 500 ms of the last accepted call returns with
        // no request. E.g. accepted at t=1000, same id at t=1300 is dropped and the stored time
        // stays 1000, so a call at t=1600 passes. A different id always passes and replaces
        // bikeId.
        if (TextUtils.isEmpty(bikeId)) {
            bikeId = req.lockId;
        } else {
            if (bikeId.equals(req.lockId)) {
                long deltaMs = nowTimestamp - timestamp;
                if (deltaMs <= 500) {
                    return;
                }
            } else {
                bikeId = req.lockId;
            }
        }
        // Stored only for calls that passed the guard, so dropped calls do not extend the window.
        timestamp = nowTimestamp;

        req.subChannel = getSubChannel();
        req.bikeSupplier = getBikeSupplier();
        req.inputForm = getObtainNumberForm();
        req.suuid = SecurityUtil.getSUUID();
        req.androidSuuid = SUUIDHelper.getDiDiSUUID();
        req.pid = 366;
        // Carries the callBack value from the ready-unlock response when one exists.
        if (mResult != null) {
            req.cb = mResult.callBack;
        }
        // 订单状态上报
        RideTrace.trace("qj_didi_create_order_start_bt");
        // The vehicle id from the ready-unlock response, or null without one, is sent along with
        // the request.
        AmmoxBizService
                .getKopService()
                .performRequest(new UnlockRMPReq(req, (mResult != null) ? mResult.vehicleId : null),
                        new HttpCallback<UnlockOrderInfo>() {
                            @Override
                            public void onSuccess(UnlockOrderInfo result) {
                                actionSuccess(showLoading, req, result.toLockCommandParams());
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                actionFail(context, backWhenFail, showLoading, req, code, msg);
                            }
                        });
    }

    /**
     * Builds the local order from the returned command params, registers its extras, switches to
     * the bike business, marks it current, opens the waiting page and saves it to the order
     * history.
     */
    private void actionSuccess(boolean showLoading, UnlockReq req, LockCommandParams result) {
        // 如果成功了，上报订单执行成功状态
        RideTrace.newBuilder("qj_didi_create_order_end_bt").addParams("result", 0).send();

        BikeTrace.Unlock.traceWithLockId("bike_unlock_succ", req.lockId);

        if (showLoading) {
            dismissLoading();
        }
        // Start coordinates come from the cached location; startTime is the device clock at
        // success, not a server time.
        LocationInfo info = AmmoxBizService
                .getLocService()
                .getCacheLocationInfo();
        HTOrder order = RideOrderManager.getInstance().newHTOrder(result.orderId);
        if (mResult != null) {
            order.shouldQuitTestMode = mResult.shouldQuitTestMode;
        }
        order.remainTime = result.waitTime;
        order.serial = result.serial;
        // The vehicle id as a string is used both as the order's bikeId and as the waiting page's
        // key_vehicle_id.
        String vid = String.valueOf(result.vehicleId);
        order.bikeId = vid;
        // Per-order extras are fetched by orderId and filled with the lock id, supplier and
        // requireLevel.
        BikeOrderManager.getInstance().getExtra(result.orderId)
                .lockId = req.lockId;
        order.startLat = info.lat;
        order.startLng = info.lng;
        order.bluetooth = result.blueTooth;
        order.startTime = System.currentTimeMillis();
        order.lockType = result.lockType;
        order.tag = result.tag;
        order.unlockType = result.unlockType;
        order.timestamp = result.timestamp;
        order.closeLockWay = result.closeLockWay;
        order.deviceSpecific = result.deviceSpecific;
        // The business switch and last-order type are set before the order becomes current and the
        // waiting page opens.
        RideBizUtil.switchToBikeBiz(appContext);
        BikeOrderManager.getInstance().getExtra(result.orderId)
                .bikeSupplier = req.bikeSupplier;
        BikeOrderManager.getInstance().getExtra(result.orderId)
                .requireLevel = 2600;
        RideBizUtil.saveLastOrderType(1);
        traceLatLng();
        RideOrderManager.getInstance().setCurrentOid(order.orderId, 1);
        gotoWaitRspPage(vid);

        // 将历史订单保存下来
        OrderRecordUtil.saveOrder(appContext,
                String.valueOf(order.orderId));
    }

    private void actionFail(Context context, boolean backWhenFail, boolean showLoading,
                            UnlockReq req, int code, String msg) {
        RideTrace.newBuilder("qj_didi_create_order_end_bt").addParams("result", 1)
                .addParams("error_code", code)
                .addParams("error_msg", msg)
                .send();
        BikeTrace.Unlock.traceWithLockId("bike_unlock_fail", req.lockId);
        if (showLoading) {
            dismissLoading();
        }
        if (ERROR_NO_CERT == code) {
            BikeCertManager.getInstance().setNeedRequest(true);
            showView("qualify");
        } else if (ERROR_UNFINISH_ORDER == code) {
            // The server message is placed in the init bundle itself and shown in the recover view
            // under interrupt_content_1.
            mBundle.putString("interrupt_content_1", msg);
            showView("platform_order_recover", mBundle);
        } else if (ERROR_ACCOUNT_BAN_CHECKING == code) {
            // Both ban codes use interrupt window 21, whose confirm action in onAction returns to
            // home or history.
            showInterruptView(21,
                    BikeResourceUtil.getString(context, R.string.ride_account_ban_checking_title),
                    msg);
        } else if (ERROR_ACCOUNT_BLOCKING == code) {
            // 账户被冻结
            showInterruptView(21,
                    BikeResourceUtil.getString(context, R.string.ride_account_blocking_title),
                    msg);
        } else {
            showErrorToast(msg);
            // A missing location still shows the toast; it only adds an extra trace.
            if (ERROR_NO_LOCATION == code) {
                BikeTrace.trace("bike_no_position_error");
            }
            // Whether the scanner reopens depends on the caller; onProcessorFinish passes true.
            if (backWhenFail) {
                resumeScan();
            }
        }
    }

    /**
     * Opens the intercept view; onAction later receives this interruptId as its windowId.
     */
    protected void showInterruptView(int interruptId, String title, String msg) {
        Bundle dataBundle = new Bundle();
        dataBundle.putString("interrupt_title", title);
        dataBundle.putString("interrupt_content", msg);
        dataBundle.putInt("interrupt_window_id", interruptId);
        showView("intercept", dataBundle);
    }

    /**
     * Records location provider states and the last known fix after an order is created.
     */
    private void traceLatLng() {
        try {
            BikeTrace.Builder builder = BikeTrace.buildOrderInfo("bike_order_latlng_state");
            Context ctx = GlobalContext.getContext();
            builder.addParams("cellStatus", DIDILocationManager.getInstance(ctx).getCellStatus());
            builder.addParams("gpsStatus", DIDILocationManager.getInstance(ctx).getGpsStatus());
            builder.addParams("wifiStatus", DIDILocationManager.getInstance(ctx).getWifiStatus());
            DIDILocation location = DIDILocationManager.getInstance(ctx).getLastKnownLocation();
            if (location == null) {
                builder.addParams("location_prop", "null");
            } else if (location.getLongitude() == 0 || location.getLatitude() == 0) {
                builder.addParams("location_prop", "0");
            } else {
                builder.addParams("location_prop", location.getProvider());

                builder.addParams("accuracy", String.valueOf(location.getAccuracy()));
                builder.addParams("isCache", String.valueOf(location.isCacheLocation()));
            }
            builder.addParams("error", BikeTrace.location_error_code);
            builder.send();
        } catch (Exception e) {
            // ignore
        }
    }

    public int getSubChannel() {
        // Falls back to 99 when the bundle is null or has no key_sub_channel.
        return mBundle == null ? 99 : mBundle.getInt("key_sub_channel", 99);
    }

    /**
     * Opens the unlock waiting page with the vehicle id under key_vehicle_id.
     */
    protected void gotoWaitRspPage(String vid) {
        Bundle b = new Bundle();
        b.putString("key_vehicle_id", vid);
        RideRouter.gotoUnlockPage(getPageSwitcher(), b, 5);
    }

    protected void gotoCertPage() {
        RideRouter.goToCertPage(getPageSwitcher());
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 reopens the scanner only on RESULT_OK; requests 2 and 3 reopen it on any
        // result; other request codes are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            resumeScan();
        } else if (requestCode == 2) {
            resumeScan();
        } else if (requestCode == 3) {
            resumeScan();
        }
    }

    @Override
    public void onAction(int windowId, int action) {
        // Explicit window and action pairs are tested first in this order; any window id not
        // matched below falls to the generic branch at the end. E.g. window 48 with action 0
        // advances the queue, but window 48 with action 2 reaches the generic branch, where action
        // 2 does nothing.
        if (windowId == 6 && action == 3) {
            nextHandler(mProcessorData);
        } else if (windowId == 54 && action == 3) {
            nextHandler(mProcessorData);
        } else if (windowId == 1 && action == 1) {
            gotoCertPage();
        } else if (windowId == 5 && action == 1) {
            doRecovery2();
        } else if (windowId == 48 && action == 1) {
            AppUpdateUtils.gotoAppMarket(appContext);
            RideRouter.goBack(getPageSwitcher());
        } else if (windowId == 48 && action == 0) {
            nextHandler(mProcessorData);
        } else if (windowId == 9 && action == 3) {
            nextHandler(mProcessorData);
        } else if (windowId == 17 && action == 1) {
            gotoCertPage();
        } else if (windowId == 17 && action == 0) {
            RideRouter.goBackRoot(getPageSwitcher());
        } else if ((windowId == 18 || windowId == 25) && action == 1) {
            nextHandler(mProcessorData);
        } else if (windowId == 21 && action == 1) {
            HTWBizUtil.goBackHomeOrHistory(getPageSwitcher(), null);
        } else if (windowId == 22 && action == 1) {
            // The loading view is shown before the queue advances.
            showView("loading", null);
            nextHandler(mProcessorData);
        } else if (windowId == 49 && action == 1) {
            startDiFace();
        } else if (windowId == 51 && action == 1) {
            startRealbodySdk();
        } else if (windowId == 41 && action == 0) {
            doRecovery();
        } else if (windowId == 24) {
            RideRouter.goBackRoot(getPageSwitcher());
        } else if (windowId == 36) {
            RideRouter.goBackRoot(getPageSwitcher());
        } else if (windowId == 52) {
            if (action == 3) {
                traceHelmetFailEduClick(1);
                RideRouter.getInstance().showPage(getPageSwitcher(), "qrscan");
            } else if (action == 0) {
                traceHelmetFailEduClick(2);
                if (mResult != null) {
                    mResult.isHelmetExceptionExemption = true;
                }
                nextHandler(mProcessorData);
            }
        } else {
            if (action == 0) {
                RideRouter.goBack(getPageSwitcher());
            } else if (action == 1) {
                // Defaults to 0 when no interrupt type was stored. The listed vehicle-side
                // intercepts reopen the scanner with key_clear_top set, and any other type goes
                // home.
                int interTypeStatus = mProcessorData.getInt("key_interrupt_type", 0);
                if (interTypeStatus == InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType() ||
                        interTypeStatus == InterceptType.VEHICLE_DISABLE_INTERCEPT.getType() ||
                        interTypeStatus == InterceptType.VEHICLE_HAS_BOOK_ORDER_INTERCEPT.getType() ||
                        interTypeStatus == InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType() ||
                        interTypeStatus == InterceptType.POWER_SHORTAGE_INTERCEPT.getType() ||
                        interTypeStatus == InterceptType.VEHICLE_HAS_NEW_ORDER_INTERCEPT.getType() ||
                        interTypeStatus == InterceptType.SCENIC_INTERCEPT.getType() ||
                        interTypeStatus == InterceptType.VEHICLE_DISABLE_BY_REPORT.getType() ||
                        interTypeStatus == InterceptType.VEHICLE_HAS_RIDDING_ORDER_INTERCEPT.getType() ||
                        interTypeStatus == InterceptType.HELMET_ABSENT_INTERCEPT.getType()
                ) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_clear_top", true);
                    RideRouter.getInstance().showPage(getPageSwitcher(), "qrscan", bundle);
                } else {
                    RideRouter.getInstance().goHome(businessContext, null);
                }
            } else if (action == 3) {
                nextHandler(mProcessorData);
            } else if (action == 4) {
                nextHandler(mProcessorData);
            }
        }
    }

    /**
     * More than one unpaid order goes home and opens the order list; e.g. a count of 2 opens the
     * list, while 0 or 1 falls through to doRecovery.
     */
    private void doRecovery2() {
        // 多于一个未支付订单时进入订单列表
        int num = mProcessorData.getInt("key_unpay_order_num", 0);
        LogUtils.d("doRecover2 called, num===" + num);
        if (num > 1) {
            goBackHome();
            AppUtil.gotoOrderList(appContext);
            return;
        }
        doRecovery();
    }

    private void doRecovery() {
        // Loading is shown first; in the other-order branch nothing here dismisses it.
        showLoading(R.string.ride_get_order_detail_recovery);
        // An unpaid order from another product is resumed by a broadcast carrying its product sid,
        // encoded order id, type 3 and an extra map; otherwise the local order is recovered.
        if (mProcessorData.containsKey("key_other_order")) {
            PlatformUnPayModel model = (PlatformUnPayModel) mProcessorData.getSerializable("key_other_order");
            if (model != null) {
                BHRouter.goHome(HTWBizUtil.getBizContext("ofo"));

                String sid = SidConverter.bizInt2String(model.productId);
                String orderId = model.encodeOrderId;
                BroadcastSender sender = BroadcastSender.getInstance(appContext);
                Intent intent = new Intent();
                intent.setAction("com.garmetro.action.ORDER_RECOVER");
                intent.setData(Uri.parse("OneReceiver://" + sid + "/recover"));
                intent.putExtra("oid", orderId);
                intent.putExtra("type", 3);

                // role is put before putAll, so a "role" key in the model's extras replaces the 1.
                HashMap m = new HashMap<>();
                m.put("role", 1);
                if (!CollectionUtil.isEmpty(model.extra)) {
                    m.putAll(model.extra);
                }
                intent.putExtra("extra", m);
                intent.putExtra("is_recorver", 1);
                sender.sendBroadcast(intent);
            }
        } else {
            // Biz 1 orders go to the HTW recovery page and biz 2 to the BH payment recovery; any
            // other bizId only dismisses loading.
            RideOrderManager.getInstance().recoverOrder(new RideOrderManager.RecoveryListener() {
                @Override
                public void onRecoveredOrder(int bizId, RideBaseOrder order) {
                    dismissLoading();
                    if (bizId == 1) {
                        HTWRecoverHelper recoverHelper = new HTWRecoverHelper();
                        recoverHelper.goPageWithOrder((HTOrder) order,
                                businessContext,
                                4);
                    } else if (bizId == 2) {
                        BHRecoverHelper recoverHelper = new BHRecoverHelper();
                        recoverHelper.doRecoverForPay(businessContext, (BHOrder) order,
                                4);
                    }
                }


                @Override
                public void onRecoverFailed(int code, String msg) {
                    // On failure the loading is dismissed and the scanner reopens.
                    dismissLoading();
                    resumeScan();
                }
            });
        }
    }

    @Override
    public String getSid() {
        // Fixed service id, also returned by getSubtitle.
        return "ofo";
    }

    @Override
    public void handleMsg(Bundle bundle) {
        // key_msg_type names the view to show and key_msg_data is its data; restoreState also
        // routes saved state through here.
        String msgType = bundle.getString("key_msg_type");
        Bundle data = bundle.getBundle("key_msg_data");
        showView(msgType, data);
    }

    @Override
    public void onProcessorFinish() {
        // Once the parent has finished the queue, the order is requested with loading shown and
        // the scanner reopened on failure.
        super.onProcessorFinish();
        requestUnlock(appContext, true, true);
    }

    /**
     * The ban notes go under interrupt_content_1, the same key the confirmation view uses for its
     * url.
     */
    public void showAccountBanView(String title, String msg) {
        Bundle dataBundle = new Bundle();
        dataBundle.putString("interrupt_title", title);
        dataBundle.putString("interrupt_content_1", msg);
        showView("user_ban", dataBundle);
    }

    /**
     * Three steps: apply for a face session, run the face SDK with it, then ask the server to
     * check the identity. A failure at any step shows the unlock error toast and goes back. When
     * the session id comes back empty, none of the later steps run.
     */
    public void startDiFace() {
        final ApplySessionIdReq req = new ApplySessionIdReq();
        LogUtils.d("start diface called===");
        AmmoxBizService.getKopService().performRequest(req,
                new HttpCallback<FaceSessionInfo>() {
                    @Override
                    public void onSuccess(FaceSessionInfo result) {
                        // Kept final so the nested identity check can send the same session id.
                        final String faceSessionId = result.faceSessionId;
                        LogUtils.d("diface applySessionId ok");
                        if (!TextUtils.isEmpty(faceSessionId)) {
                            RideTrace.newBuilder("qj_bike_third_service_start_bt")
                                    .addParams("scene", "faceDetect")
                                    .send();
                            AmmoxBizService.getFaceService().start(result.faceSessionId,
                                    new FaceCallback() {
                                        @Override
                                        public void onSuccess() {
                                            RideTrace.newBuilder("qj_bike_third_service_success_bt")
                                                    .addParams("scene", "faceDetect")
                                                    .send();
                                            LogUtils.d("diface sdk callback ok===");
                                            CheckFaceIdentityReq req = new CheckFaceIdentityReq();
                                            req.faceSessionId = faceSessionId;
                                            AmmoxBizService.getKopService().performRequest(req,
                                                    new HttpCallback<CheckFaceIdentityResult>() {
                                                        @Override
                                                        public void onSuccess(
                                                                CheckFaceIdentityResult result) {
                                                            LogUtils.d("diface check ok===" + result.success + ", msg=" + result.message);
                                                            // success only picks the toast; both outcomes go
                                                            // back.
                                                            if (result.success) {
                                                                showToast(R.string.ride_diface_identity_success, ToastHandler.ToastType.COMPLETE);
                                                            } else {
                                                                showErrorToast(R.string.ride_unlock_error_toast);
                                                            }
                                                            goBack();
                                                        }

                                                        @Override
                                                        public void onFail(int code, String msg) {
                                                            LogUtils.d("diface check fail, code===" + code + ", msg=" + msg);
                                                            showErrorToast(R.string.ride_unlock_error_toast);
                                                            goBack();
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailure() {
                                            RideTrace.newBuilder("qj_bike_third_service_fail_bt")
                                                    .addParams("scene", "faceDetect")
                                                    .send();
                                            LogUtils.d("diface sdk callback fail===");
                                            showErrorToast(R.string.ride_unlock_error_toast);
                                            goBack();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.d("diface applySessionId fail, code===" + code + ", msg=" + msg);
                        showErrorToast(R.string.ride_unlock_error_toast);
                        goBack();
                    }
                });
    }

    /**
     * Shows the payment verification dialog on the current fragment; success goes back and failure
     * goes home, each with start, success or fail traces under scene payAuth.
     */
    private void startRealbodySdk() {
        LogUtils.d("startRealbodySdk called===");
        final VerifyParam param = new VerifyParam();
        param.productLine = 366;
        RideTrace.newBuilder("qj_bike_third_service_start_bt")
                .addParams("scene", "payAuth")
                .send();
        DidiAuthFactory.createVerifyFeature().showVerifyDialog(getFragment(), param, new VerifyCallback() {
            @Override
            public void onSuccess(int verifyChannel, String verifyCode) {
                RideTrace.newBuilder("qj_bike_third_service_success_bt")
                        .addParams("scene", "payAuth")
                        .send();
                LogUtils.d("startRealbody onSuccess, channelId===" + verifyChannel);
                goBack();
                // 绑卡成功埋点
                RideTrace.newBuilder("tech_qj_didipay_auth_bind_success").send();
            }

            @Override
            public void onFailure(int verifyChannel, int errCode) {
                RideTrace.newBuilder("qj_bike_third_service_fail_bt")
                        .addParams("scene", "payAuth")
                        .send();
                LogUtils.d("startRealbody onFail, channelId===" + verifyChannel + ", errCode=" + errCode);
                goBackHome();
                // 绑卡失败埋点
                RideTrace.newBuilder("tech_qj_didipay_auth_bind_fail").send();
            }
        });
    }

    /**
     * Lets a caller provide parsed vehicle info, so readyUnlock uses its vehicleId, supplier and
     * bizType without calling requestServerParse.
     */
    public void setQrConfigResult(VehicleBaseInfo result) {
        mQrConfigResult = result;
    }

    /**
     * status 1 is the rescan button (action 3) and 2 the exemption button (action 0) of window 52.
     */
    private void traceHelmetFailEduClick(int status) {
        RideTrace.newBuilder("qj_didi_unlock_helmetfailedu_ck")
                .addParams("button", status)
                .send();
    }

    @Override
    public String genResult(String lockId) {
        // The decimal lock id is re-encoded in hex and appended to LINK_PREFIX as the id
        // parameter; e.g. "255" becomes "ff". Non-numeric input, null, or a value out of int range
        // throws NumberFormatException, which is caught, so null is returned.
        try {
            int lId = Integer.parseInt(lockId);
            lockId = Integer.toHexString(lId);
            String url = LINK_PREFIX;
            url += "?id=" + lockId;
            return url;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The vehicle type this handler unlocks.
     */
    public abstract int getVehicleType();

    @Override
    public boolean supportsType(int scene) {
        // Delegates to receiveType.
        return receiveType(scene);
    }

    @Override
    public void prepare(Context context, Bundle args) {
        // The context is ignored; only the bundle is kept through init.
        init(context, args);
    }

    /**
     * The typed-in number, or null when the number came from a scan.
     */
    @Override
    public String getManualCode() {
        // Returns the number only for manual entry, decided by getObtainNumberForm.
        return getObtainNumberForm() == CODE_FROM_MANUAL ? getNumber() : null;
    }

    @Override
    public void attachContext(Context context) {
        // Attaching a context starts the whole unlock flow at once, including the login check.
        tryUnlock(context);
    }

    @Override
    public void handleResult(int requestCode, int resultCode) {
        // The request code is used as onAction's window id and the result code as its action, so
        // these results go through the popup table rather than onActivityResult.
        onAction(requestCode, resultCode);
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Saved state is treated as a view message, so it must hold key_msg_type and key_msg_data.
        handleMsg(savedState);
    }

    @Override
    public String getSubtitle() {
        return getSid();
    }

    @Override
    public int getPriority() {
        // The priority is the bike supplier value.
        return getBikeSupplier();
    }
}
