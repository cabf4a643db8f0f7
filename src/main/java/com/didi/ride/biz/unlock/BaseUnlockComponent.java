/*
 * Drives the unlock flow that starts from a scanned or typed vehicle code. queryReadyUnlock asks
 * the server for ready-unlock data, and buildInterceptors turns the reply into an ordered list of
 * pending processor steps. processBundle then runs those steps, with interceptBundle as the shared
 * hand-off between them. onEnter starts order creation through startUnlock, which on success fills
 * the HTOrder held by RideOrderManager and opens the vehicle page. Server error codes and
 * certificate state are mapped to messages, ban or confirmation pages, or order recovery.
 * handleResult routes each page's request and result code back into the flow, and the overrides at
 * the end delegate the handler interface to these methods.
 */
package com.didi.ride.biz.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.face.FaceCallback;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ebike.biz.home.VoucherSender;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.unlock.ApplySessionIdReq;
import com.didi.bike.ebike.data.unlock.CheckFaceIdentityReq;
import com.didi.bike.ebike.data.unlock.CheckFaceIdentityResult;
import com.didi.bike.ebike.data.unlock.FaceSessionInfo;
import com.didi.bike.ebike.data.unlock.VehicleBaseInfo;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.cert.CertManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.unlock.LockCommandParams;
import com.didi.bike.readyunlock.data.PlatformUnPayModel;
import com.didi.bike.htw.data.unlock.UnlockOrderInfo;
import com.didi.bike.htw.data.unlock.UnlockRMPReq;
import com.quavinex.blackhorse.data.unlock.htw.UnlockReq;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.utils.AppUpdateHelper;
import com.didi.bike.utils.BroadcastSender;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.OrderIdStore;
import com.didi.bike.utils.ResourceUtils;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.onecar.base.ActivityStack;
import com.didi.onecar.base.ToastHandler;
import com.didi.payment.auth.open.PayAuth;
import com.didi.payment.auth.open.feature.callback.PayResultCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.req.RideRMPReadyUnlockReq;
import com.didi.ride.biz.data.req.RideReadyUnlockReq;
import com.didi.ride.biz.data.resp.RideRMPReadyUnlockResp;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.timing.ElapsedTimer;
import com.didi.ride.biz.unlock.process.AppUpdateProcessor;
import com.didi.ride.biz.unlock.process.BluetoothEnableProcessor;
import com.didi.ride.biz.unlock.process.BluetoothPrelinkProcessor;
import com.didi.ride.biz.unlock.process.CheckBtPermissionProcessor;
import com.didi.ride.biz.unlock.process.InsuranceProcessor;
import com.didi.ride.biz.unlock.process.NewLockIntroduceProcessor;
import com.didi.ride.biz.unlock.process.PlatformUnPayProcessor;
import com.didi.ride.biz.unlock.process.UserAgreementProcessor;
import com.didi.ride.component.interrupt.InterceptType;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.interrupt.helmet.CardTaskProcessor;
import com.didi.ride.component.interrupt.helmet.EducationWindowProcessor;
import com.didi.ride.component.interrupt.helmet.InterceptWindowProcessor;
import com.didi.ride.component.interrupt.helmet.LocalInterceptProcessor;
import com.didi.ride.component.interrupt.helmet.LocationPermissionProcessor;
import com.didi.ride.component.interrupt.helmet.NotifyProcessor;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.interrupt.model.NotifyWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.recovery.EBikeOrderRecovery;
import com.didi.ride.recovery.HTWOrderRecovery;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideUtil;
import com.didi.sdk.appinfo.AppInfo2;
import com.didi.sdk.util.DeviceUtil;
import com.didi.sdk.util.SidConverter;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.HashMap;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 扫码进入，开锁流程
 */
public abstract class BaseUnlockComponent extends RideAbsUnlockHandler {
    /**
     * Remembers the last lock id sent to order creation and when it was sent, so createUnlockOrder
     * can drop a repeat for the same lock within 500 ms. Both stay at their defaults until the
     * first call.
     */
    private String lastLockId;
    private long   lastUnlockTime;

    /**
     * 额外参数
     */
    protected Bundle args = new Bundle();
    /**
     * 可中断的Processor内可以设置此值来传递下一步的参数
     */
    protected Bundle interceptBundle = new Bundle();

    protected VehicleBaseInfo    unlockInfo; // 扫码结果信息，用于后续流程里直接使用数据
    /**
     * Set by onReadyUnlockSuccess and read later for the order callback data and vehicle id, for
     * the test-mode flag, for the lock model and type, and by the helmet result. It stays null
     * until a ready-unlock query succeeds.
     */
    protected RideReadyUnlockResp readyUnlockResp;

    public BaseUnlockComponent() {
        init();
    }

    /**
     * Example: any stored value other than -1, including 0, gives 1. The result is sent as
     * inputForm in both requests and gates the 101200 scan-error branch of handleUnlockError.
     */
    public int getInputForm() {
        // 未传入输入类型时为 0，否则为 1
        return  args.getInt("key_input_bicycle_type", -1) == -1 ? 0 : 1;
    }

    public RideReadyUnlockResp getReadyUnlockResp() {
        return readyUnlockResp;
    }

    private void init() {}

    /**
     * @return 是否已登录，未登录时重置单车业务
     */
    public boolean checkLogin(Context context) {
        // A logged-out user gets the bike business reset, and attachContext relies on this false
        // return to stop before any request.
        if (!BizServices.getShare().isLoggedIn()) {
            HtwHelper.resetBikeBiz(context);
            return false;
        }
        return true;
    }

    /**
     * Replaces the default empty Bundle with the caller's. Values read later, and the recovery
     * content written on error 800007, therefore live in the caller's Bundle.
     */
    @Override
    public void prepare(Context context, Bundle args) {
        // 获取出场景中的参数
        this.args = args;
    }

    @Override
    public void attachContext(Context context) {
        // Login is checked before the code, so a logged-out user is not shown a scan-result error.
        if (!checkLogin(context)) {
            return;
        }

        // The flow ends here with no manual code, even if setUnlockInfo supplied scan data.
        if (TextUtils.isEmpty(getManualCode())) {
            showMessageRes(R.string.ride_form_scanner_result_error);
            finishFlow();
            return;
        }
        queryReadyUnlock(); // 首先查询预开锁信息
    }

    /**
     * Processors that interrupt the flow write their results into interceptBundle and call this to
     * resume the pending steps with it.
     */
    public void proceed() {
        super.processBundle(interceptBundle);
    }

    /**
     * 获取产品线业务类型
     */
    protected int getBizType() {
        // Scan data with a positive bizType wins. Missing scan data or a bizType of 0 or less
        // falls back to 1, which is the value buildInterceptors tests for the platform-unpay and
        // location steps.
        if (unlockInfo != null && unlockInfo.bizType > 0) {
            return unlockInfo.bizType;
        }
        return 1;
    }

    /**
     * 预开锁查询
     */
    protected void queryReadyUnlock() {
        // The request is built once and captured by both callbacks, so either outcome can copy or
        // trace its lockId, bizType, supplier and scan type.
        final RideReadyUnlockReq readyUnlockReq = new RideReadyUnlockReq();
        readyUnlockReq.cityId = BizServices.getLocation().getCityInfo().cityId;
        // Scan data, when set through setUnlockInfo, takes precedence over the typed code for both
        // the lock id and the supplier.
        if (unlockInfo != null) {
            readyUnlockReq.lockId = unlockInfo.vehicleId;
        } else {
            readyUnlockReq.lockId = getManualCode(); // 手动输入的车辆编号
        }
        readyUnlockReq.bizType = getBizType();
        // The voucher is sent with the chosen biz type before the query, whatever its result.
        VoucherSender voucherSender = new VoucherSender();
        voucherSender.sendVoucher(readyUnlockReq.bizType, "SCAN");

        readyUnlockReq.inputForm = getInputForm();
        if (unlockInfo != null) {
            readyUnlockReq.bikeSupplier = unlockInfo.bikeSupplier;
        } else {
            readyUnlockReq.bikeSupplier = getBikeSupplier();
        }
        readyUnlockReq.scanCodeType = getType();

        // The stack trace of a freshly made exception only records the call path in the trace;
        // nothing is thrown.
        RideTrace.createEvent("qj_didi_readyunlockquery_start_bt")
                .putString("lockid", readyUnlockReq.lockId)
                .putBoolean("usermp", true)
                .putInt("biztype", readyUnlockReq.bizType)
                .putInt("inputform", readyUnlockReq.inputForm)
                .putString("datetime", FormatUtils.formatNow())
                .putString("st", ExceptionUtils.getStackTrace(new Exception("readyUnlockQuery_start")))
                .send();

        // The request goes out wrapped, and the wrapped reply is turned back into
        // RideReadyUnlockResp before the shared success handling.
        RideRMPReadyUnlockReq RMPReadyUnlockReq = new RideRMPReadyUnlockReq(readyUnlockReq);
        BizServices.getKop().request(RMPReadyUnlockReq, new KopCallback<RideRMPReadyUnlockResp>() {
            @Override
            public void onSuccess(RideRMPReadyUnlockResp response) {
                RideReadyUnlockResp readyUnlockResp = response.toReadyUnlockResp();
                onReadyUnlockSuccess(readyUnlockResp, readyUnlockReq);
            }

            @Override
            public void onFailure(int code, String message) {
                onReadyUnlockFailure(code, message, readyUnlockReq);
            }
        });
    }

    private void onReadyUnlockSuccess(RideReadyUnlockResp readyUnlockResp, RideReadyUnlockReq readyUnlockReq) {
        // notifyFinished runs first on both outcomes, before the reply is examined.
        notifyFinished();
        // 预开锁接口返回后，跳转处理处理流程
        RideTrace.createEvent("qj_didi_readyunlockquery_done_bt")
                .putInt("code", 0)
                .putString("lockid", readyUnlockReq.lockId)
                .putLong("time", ElapsedTimer.getInstance().getFirstMark())
                .send();

        RideTrace.EventBuilder.setVehicleId(readyUnlockResp.vehicleId);
        // From here on the field and the parameter are the same object, so buildInterceptors and
        // addUnlockInterceptors may read either.
        this.readyUnlockResp = readyUnlockResp;
        readyUnlockResp.req = readyUnlockReq;
        interceptBundle.putInt("key_current_biz", readyUnlockReq.bizType);
        if (readyUnlockResp != null) {
            readyUnlockResp.bizType = readyUnlockReq.bizType;
            readyUnlockResp.bikeSupplier = readyUnlockReq.bikeSupplier;
            readyUnlockResp.scanCodeType = readyUnlockReq.scanCodeType;
            // Request values are copied back so that processors read one object. bikeId starts as
            // the lock id and is replaced by vehicleId when that is non-empty. For example, lockId
            // 123 with an empty vehicleId keeps bikeId 123, while vehicleId 987 makes bikeId 987
            // and deviceId stays 123.
            readyUnlockResp.deviceId = readyUnlockReq.lockId;
            readyUnlockResp.bikeId = readyUnlockReq.lockId;
            if (!TextUtils.isEmpty(readyUnlockResp.vehicleId)) {
                readyUnlockResp.bikeId = readyUnlockResp.vehicleId;
            }
            // 记下中断处理所需的上下文
            interceptBundle.putSerializable("key_unlock_combined_data", readyUnlockResp);

            // Steps must be built before processBundle below, which runs them.
            buildInterceptors(readyUnlockResp, readyUnlockReq);
        }

        // 进入解锁中断流程
        processBundle(interceptBundle);
    }

    /**
     * A failed query builds no steps and passes the code to handleUnlockError, which may end the
     * flow or open a page.
     */
    private void onReadyUnlockFailure(int code, String message, RideReadyUnlockReq readyUnlockReq) {
        notifyFinished();

        RideTrace.createEvent("qj_didi_readyunlockquery_done_bt")
                .putInt("code", code)
                .putString("msg", message)
                .putString("lockid", readyUnlockReq.lockId)
                .send();

        handleUnlockError(code, message);
    }

    /**
     * 根据约束规则来插入所需中断，对新车需要提示新用车方法
     *
     * @param readyUnlockResp 预开锁信息
     */
    protected void buildInterceptors(RideReadyUnlockResp readyUnlockResp, RideReadyUnlockReq readyUnlockReq) {
        // Clearing first means a repeat query replaces the step list instead of appending to the
        // previous one.
        pendingSteps.clear(); // 清空已有的步骤
        // When the server sends an interception, the only steps are the optional platform-unpay
        // and location checks, followed by the intercept window itself, which is always last. Only
        // bizType 1 gets the checks, and the platform-unpay check also needs the DIDI_TAB
        // environment.
        if (readyUnlockResp.interceptWindow != null) { //有中断
            // Types are compared by numeric order, so every window type at or above
            // UNFINISH_ORDER_INTERCEPT qualifies except the unpaid-order one.
            if (readyUnlockResp.interceptWindow.type >= InterceptType.UNFINISH_ORDER_INTERCEPT.getType() && readyUnlockResp.interceptWindow.type != InterceptType.UNPAY_ORDER_INTERCEPT.getType()) {
                if (readyUnlockResp.bizType == 1 && BizServices.getAppEnv().getCurrentEnv() == AppEnvService.AppEnv.DIDI_TAB) {
                    pendingSteps.add(new PlatformUnPayProcessor(this));
                }
            }

            if (readyUnlockResp.interceptWindow.type >= InterceptType.CITY_OPEN_INTERCEPT.getType() && readyUnlockResp.interceptWindow.type != InterceptType.UNPAY_ORDER_INTERCEPT.getType() && readyUnlockResp.bizType == 1) {
                pendingSteps.add(new LocationPermissionProcessor(this));
            }

            pendingSteps.add(new InterceptWindowProcessor(this));
        } else { //无中断
            //预连接
            pendingSteps.add(new BluetoothPrelinkProcessor(this, this.readyUnlockResp.lockModel, readyUnlockReq.lockId));
            //app强制升级
            pendingSteps.add(new AppUpdateProcessor(this));
            //授权码未付款
            if (BizServices.getAppEnv().getCurrentEnv() == AppEnvService.AppEnv.DIDI_TAB) {
                // In the no-interruption branch, prelink, app update, this check and location
                // permission are added first and in that order, ahead of any notify window.
                pendingSteps.add(new PlatformUnPayProcessor(this));
            }
            //权限
            pendingSteps.add(new LocationPermissionProcessor(this));
            // Lock model and type are passed through interceptBundle for the processors that run
            // after this point.
            interceptBundle.putInt("key_lock_model", this.readyUnlockResp.lockModel);
            interceptBundle.putInt("key_lock_type", this.readyUnlockResp.lockType);
            //约束规则
            boolean hasLocationInfo = false;
            boolean hasFenceNotify = false;
            if (!CollectionUtil.isEmpty(readyUnlockResp.notifyWindows)) {
                for (NotifyWindow notifyWindow : readyUnlockResp.notifyWindows) {
                    // The insurance, agreement and Bluetooth group is inserted once, just before
                    // the first notify whose type is at or above BIKE_ESTIMATE_NOTIFY. For
                    // example, notifies [low, estimate, high] give notify(low), then the unlock
                    // group, then notify(estimate) and notify(high).
                    if (notifyWindow.type >= NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType() && !hasLocationInfo) {
                        addUnlockInterceptors(this.readyUnlockResp, readyUnlockReq.lockId);
                        hasLocationInfo = true;
                    }
                    // A fence or split-lock notify only sets the flag; its notify step is still
                    // added below.
                    if (notifyWindow.type == NotifyTypeEnum.BIKE_HZ_FENCE_NOTIFY.getType() || notifyWindow.type == NotifyTypeEnum.SPLIT_LOCK_H5.getType()) {
                        hasFenceNotify = true;
                    }
                    pendingSteps.add(new NotifyProcessor(this, notifyWindow));
                }
            }
            // If no notify qualifies, or there are no notifies at all, the unlock group goes after
            // every notify step instead.
            if (!hasLocationInfo) {
                addUnlockInterceptors(this.readyUnlockResp, readyUnlockReq.lockId);
            }

            if (!CollectionUtil.isEmpty(readyUnlockResp.localIntercepts)) {
                for (LocalInterceptWindow localIntercept : readyUnlockResp.localIntercepts) {
                    // Null local intercept entries are skipped; education windows below get no
                    // such check.
                    if (localIntercept != null) {
                        pendingSteps.add(new LocalInterceptProcessor(this, localIntercept));
                    }
                }
            }
            // Any fence or split-lock notify suppresses the card task and all education windows.
            if (!hasFenceNotify) {
                pendingSteps.add(new CardTaskProcessor(this));
                if (!CollectionUtil.isEmpty(readyUnlockResp.educationWindows)) {
                    for (EducationWindow educationWindow : readyUnlockResp.educationWindows) {
                        pendingSteps.add(new EducationWindowProcessor(this, educationWindow));
                    }
                }
            }
        }
    }

    /**
     * 追加开锁前的保险、协议、蓝牙等处理步骤
     *
     * @param readyUnlockResp
     * @param lockId
     */
    protected void addUnlockInterceptors(RideReadyUnlockResp readyUnlockResp, String lockId) {
        // Order matters: insurance, then agreement, then the Bluetooth permission (only on API
        // level S and above), Bluetooth enabling, and the new-lock intro. lockModel is read from
        // the field, which onReadyUnlockSuccess set to this same reply.
        pendingSteps.add(new InsuranceProcessor(this));
        pendingSteps.add(new UserAgreementProcessor(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingSteps.add(new CheckBtPermissionProcessor(this, this.readyUnlockResp.lockModel));
        }
        pendingSteps.add(new BluetoothEnableProcessor(this, this.readyUnlockResp.lockModel, lockId));
        pendingSteps.add(new NewLockIntroduceProcessor(this));
    }

    /**
     * Certificate state is checked before the error code, so a pending confirmation or a ban
     * overrides whatever errno the server sent. A permanent ban shows its notes as the title and
     * ends the flow; a temporary ban opens the ban page titled by its status.
     */
    public void handleUnlockError(int errno, String errmsg) {

        if (CertManager.getInstance().hasConfirmationResult(appContext) && CertManager.getInstance().isConfirmationPending(appContext)) {
            showUserConfirmation(CertManager.getInstance().getUserConfirmationUrl(appContext));
        } else if (CertManager.getInstance().isBanned(appContext)) {
            boolean perBan = CertManager.getInstance().isPermanentlyBanned(appContext);
            if (perBan) {
                updateTitle(CertManager.getInstance().getBanNotes(appContext));
                finishFlow();
            } else {
                int bStatus = CertManager.getInstance().getBanStatus(appContext);
                String bNotes = CertManager.getInstance().getBanNotes(appContext);
                showUserBan(getAccountStatusTitle(appContext, bStatus), bNotes);
            }
        } else if (800008 == errno) { // 未通过用户信息无权骑行
            CertManager.getInstance().setNoAuthRide(true);
            postMessage("qualify");
        } else if (800007 == errno) {
            args.putString("interrupt_content_1", errmsg);
            sendBundle("platform_order_recover", args);
        } else if (101200 == errno && getInputForm() == 1) { //扫码开锁错误
            updateTitle(errmsg);
            postMessage("code_error");
        } else {
            updateTitle(errmsg);
            finishFlow();
        }
    }

    private void showUserConfirmation(String notice) {
        Bundle bundle = new Bundle();
        bundle.putString("interrupt_content_1", notice);
        sendBundle("user_confirmation", bundle);
    }

    /**
     * Status 1 maps to the checking title and 2 to the blocking title; any other status gives an
     * empty title.
     */
    private String getAccountStatusTitle(Context context, int bStatus) {
        if (bStatus == 1) {
            return ResourceUtils.getString(context, R.string.ride_account_ban_checking_title);
        } else if (bStatus == 2) {
            return ResourceUtils.getString(context, R.string.ride_account_blocking_title);
        } else {
            return "";
        }
    }


    /**
     * 解锁接口
     *
     * @param showLoading  是否显示loading层
     * @param finishOnFail 是否在解锁失败时直接结束流程
     */
    protected void startUnlock(final Context context, boolean showLoading, final boolean finishOnFail) {
        // finishOnFail only matters for error codes that reach the generic branch of
        // onUnlockFailure.
        createUnlockOrder(context, showLoading, finishOnFail);
    }

    public void createUnlockOrder(final Context context, final boolean showLoading, final boolean finishOnFail) {
        if (showLoading) {
            // Called only when showLoading is set. The notifyFinished calls in both outcomes are
            // guarded by the same flag.
            requestPermission(R.string.ride_loading_txt);
        }

        final UnlockReq unlockReq = new UnlockReq();
        unlockReq.cityId = BizServices.getLocation().getCityInfo().cityId;
        unlockReq.startName = BizServices.getLocation().getCityInfo().cityName; // 开始名称
        // Unlike the ready-unlock query, the lock id here is always the typed code, never the scan
        // data.
        unlockReq.lockId = getManualCode();

        // Example: lock 123 at t=1000 goes through. Lock 123 again at t=1400 is dropped (400 ≤
        // 500) without updating lastUnlockTime. Lock 123 at t=1600 goes through. Lock 456 at any
        // time goes through and becomes the last lock.
        long time = System.currentTimeMillis();
        // 同一车辆 500ms 内的重复请求直接忽略
        if (TextUtils.isEmpty(lastLockId)) {
            lastLockId = unlockReq.lockId;
        } else {
            if (lastLockId.equals(unlockReq.lockId)) {
                if ((time - lastUnlockTime) <= 500) {
                    return;
                }
            } else {
                lastLockId = unlockReq.lockId;
            }
        }
        // Only requests that are not dropped reach here, so the window is measured from the last
        // request actually sent.
        lastUnlockTime = time;

        unlockReq.subChannel = getSubChannel();
        unlockReq.bikeSupplier = getBikeSupplier();
        unlockReq.inputForm = getInputForm();
        unlockReq.suuid = AppInfo2.getSystemInfo();
        unlockReq.androidSuuid = DeviceUtil.getAndroidSuuid();
        unlockReq.pid = 366;
        // When no ready-unlock reply is stored, no callback data or vehicle id is sent.
        if (readyUnlockResp != null) {
            unlockReq.cb = readyUnlockResp.callBack;
        }

        RideTrace.track("qj_didi_create_order_start_bt");

        UnlockRMPReq rmpUnlockReq = new UnlockRMPReq(unlockReq, readyUnlockResp != null ? readyUnlockResp.vehicleId : null);
        BizServices.getKop().request(rmpUnlockReq, new KopCallback<UnlockOrderInfo>() {
            @Override
            public void onSuccess(UnlockOrderInfo unlockOrderInfo) {
                LockCommandParams lockParams = unlockOrderInfo.toLockCommandParams();
                onUnlockSuccess(showLoading, unlockReq, lockParams);
            }

            @Override
            public void onFailure(int code, String msg) {
                onUnlockFailure(context, finishOnFail, showLoading, unlockReq, code, msg);
            }
        });
    }

    /**
     * Fills the order for the new order id from the lock parameters and the last known location,
     * then switches to the bike business. It marks the current order as type 1, opens the vehicle
     * page with the bike id, and saves the order id last.
     */
    private void onUnlockSuccess(boolean showLoading, UnlockReq unlockReq, LockCommandParams lockParams) {
        RideTrace.createEvent("qj_didi_create_order_end_bt").putInt("result", 0).send();
        Trace.LockTrace.sendWithLockId("bike_unlock_succ", unlockReq.lockId);

        if (showLoading) {
            notifyFinished();
        }

        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        HTOrder unlockOrder = RideOrderManager.getInstance().fetchHtOrder(lockParams.orderId);
        if (readyUnlockResp != null) {
            unlockOrder.shouldQuitTestMode = readyUnlockResp.shouldQuitTestMode;
        }
        unlockOrder.remainTime = lockParams.waitTime;
        unlockOrder.serial = lockParams.serial;
        unlockOrder.bikeId = String.valueOf(lockParams.vehicleId);

        // Fee info is keyed by order id too; lockId, bikeSupplier and bizId are written to it in
        // separate calls.
        OrderManager.getInstance().getFeeInfo(lockParams.orderId).lockId = unlockReq.lockId;

        unlockOrder.startLat = locationInfo.latitude;
        unlockOrder.startLng = locationInfo.longitude;

        unlockOrder.bluetooth = lockParams.blueTooth;
        // startTime is the local clock when the success reply is handled, not a server value.
        unlockOrder.startTime = System.currentTimeMillis();
        unlockOrder.lockType = lockParams.lockType;

        unlockOrder.tag = lockParams.tag;
        unlockOrder.unlockType = lockParams.unlockType;
        unlockOrder.timestamp = lockParams.timestamp;
        unlockOrder.closeLockWay = lockParams.closeLockWay;
        unlockOrder.deviceSpecific = lockParams.deviceSpecific;

        RideBizUtil.switchToBikeBiz(appContext);

        OrderManager.getInstance().getFeeInfo(lockParams.orderId).bikeSupplier = unlockReq.bikeSupplier;
        OrderManager.getInstance().getFeeInfo(lockParams.orderId).bizId = 2600;

        RideBizUtil.saveLastOrderType(1);
        reportLocationState();
        RideOrderManager.getInstance().setCurrentOrder(unlockOrder.orderId, 1);
        final String bikeID = unlockOrder.bikeId;
        openVehicleDetail(bikeID);

        OrderIdStore.saveOrderId(appContext, String.valueOf(unlockOrder.orderId));
    }

    /**
     * Unlike handleUnlockError, this mapping checks no certificate state. It adds two ban codes,
     * each shown as intercept window 21 with the checking or blocking title.
     */
    private void onUnlockFailure(Context context, boolean finishOnFail, boolean showLoading, UnlockReq unlockReq, int code, String msg) {
        RideTrace.createEvent("qj_didi_create_order_end_bt")
                .putInt("result", 1)
                .putInt("error_code", code)
                .putString("error_msg", msg)
                .send();

        Trace.LockTrace.sendWithLockId("bike_unlock_fail", unlockReq.lockId);

        if (showLoading) {
            notifyFinished();
        }

        // 800008 returns early, and the 800007 and ban branches also end here because nothing
        // follows the chain. None of them call finishFlow.
        if (800008 == code) { // 未通过用户信息无权骑行
            CertManager.getInstance().setNoAuthRide(true);
            postMessage("qualify");
            return;
        } else if (800007 == code) {
            args.putString("interrupt_content_1", msg);
            sendBundle("platform_order_recover", args);
        } else if (8000081 == code) {
            showInterceptWindow(21, ResourceUtils.getString(context, R.string.ride_account_ban_checking_title), msg);
        } else if (8000082 == code) {
            showInterceptWindow(21, ResourceUtils.getString(context, R.string.ride_account_blocking_title), msg);
        } else {
            updateTitle(msg);
            // 800009 still shows its message through updateTitle, with an extra position-error
            // trace.
            if (800009 == code) {
                Trace.send("bike_no_position_error");
            }
            if (finishOnFail) {
                finishFlow();
            }
        }
    }

    /**
     * 显示中断窗口
     */
    protected void showInterceptWindow(int type, String title, String content) {
        // The window id, title and content go to the intercept page under fixed keys.
        Bundle bundle = new Bundle();
        bundle.putString("interrupt_title", title);
        bundle.putString("interrupt_content", content);
        bundle.putInt("interrupt_window_id", type);
        sendBundle("intercept", bundle);
    }

    /**
     * 开锁上报所有位置类型（wifi, gps, base）
     */
    private void reportLocationState() {
        // Every exception is swallowed, so a reporting failure cannot stop the unlock success path
        // that calls this.
        try {
            Trace.TraceBuilder builder = Trace.startWithOrder("bike_order_latlng_state");
            Context context = ActivityStack.getContext();
            builder.put("cellStatus", DIDILocationManager.getInstance(context).getCellStatus());
            builder.put("gpsStatus", DIDILocationManager.getInstance(context).getGpsStatus());
            builder.put("wifiStatus", DIDILocationManager.getInstance(context).getWifiStatus());

            DIDILocation loc = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (loc == null) {
                builder.put("location_prop", "null");
            } else {
                // A fix with either coordinate exactly 0 is reported as 0, without provider or
                // accuracy. No fix at all is reported as null.
                if (loc.getLatitude() == 0 || loc.getLongitude() == 0) {
                    builder.put("location_prop", "0");
                } else {
                    builder.put("location_prop", loc.getProvider());
                    builder.put("accuracy", String.valueOf(loc.getAccuracy()));
                    builder.put("isCache", String.valueOf(loc.isCache()));
                }
            }

            builder.put("error", Trace.lastCode);
            builder.report();
        } catch (Exception e) {
            // 上报失败不影响开锁
        }
    }

    /**
     * 获取解锁的子渠道
     */
    public int getSubChannel() {
        // 99 is the result both when args is null and when it lacks key_sub_channel.
        if (args == null) {
            return 99;
        }
        return args.getInt("key_sub_channel", 99);
    }

    protected void openVehicleDetail(String vehicleId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_vehicle_id", vehicleId);
        RideRouter.openUnlock(getBaseView(), bundle, 5);
    }

    protected void closePage() {
        RideRouter.openH5Root(getBaseView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 2 and 3 end the flow whatever the result; any other request code is ignored.
        switch (requestCode) {
            case 1: {
                // For request 1, the flow finishes only when resultCode is RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    finishFlow();
                }
                break;
            }
            case 2:
            case 3: {
                finishFlow();
                break;
            }
        }
    }

    @Override
    public void handleResult(int requestCode, int resultCode) {
        // Each pair of request and result code picks one action, and resuming means processBundle
        // with interceptBundle, which continues the pending steps. Unmatched pairs fall to the
        // final branch. For example, request 48 with result 3 resumes there, and request 6 with
        // result 0 goes back.
        if (requestCode == 6 && resultCode == 3) {
            processBundle(interceptBundle);
        } else if (requestCode == 54 && resultCode == 3) {
            processBundle(interceptBundle);
        } else if (requestCode == 1 && resultCode == 1) {
            // Request 1 with result 1 leaves to the H5 root page, and request 17 with result 1
            // does the same; request 17 with result 0 goes back to root instead.
            closePage();
        } else if (requestCode == 5 && resultCode == 1) {
            recoverUnpayOrder();
        } else if (requestCode == 48 && resultCode == 1) {
            // Result 1 on request 48 opens the app market and leaves; result 0 skips the update
            // and resumes.
            AppUpdateHelper.openMarket(appContext);
            RideRouter.goBack(getBaseView());
        } else if (requestCode == 48 && resultCode == 0) {
            processBundle(interceptBundle);
        } else if (requestCode == 9 && resultCode == 3) {
            processBundle(interceptBundle);
        } else if (requestCode == 17 && resultCode == 1) {
            closePage();
        } else if (requestCode == 17 && resultCode == 0) {
            RideRouter.goBackRoot(getBaseView());
        } else if (requestCode == 18 && resultCode == 1 ||
                requestCode == 25 && resultCode == 1) {
            processBundle(interceptBundle);
        } else if (requestCode == 21 && resultCode == 1) {
            HtwHelper.openOrderByHistory(getBaseView(), null);
        } else if (requestCode == 22 && resultCode == 1) {
            // Request 22 sends the loading message before resuming.
            sendBundle("loading", null);
            processBundle(interceptBundle);
        } else if (requestCode == 49 && resultCode == 1) {
            startFaceVerify(); //人脸
        } else if (requestCode == 51 && resultCode == 1) {
            startPayAuth();
        } else if (requestCode == 41 && resultCode == 0) {
            recoverOrderDetail();
        } else if (requestCode == 24) {
            // Requests 24 and 36 go back to root for any result code.
            RideRouter.goBackRoot(getBaseView());
        } else if (requestCode == 36) {
            RideRouter.goBackRoot(getBaseView());
        } else if (requestCode == 52) {  //头盔未取下
            // Helmet request: result 3 traces button 1 and reopens the scanner. Result 0 traces
            // button 2, marks the reply as exempt from the helmet check and resumes. Any other
            // result does nothing.
            if (resultCode == 3) {
                traceHelmetFailed(1);
                RideRouter.getInstance().startPage(getBaseView(), "qrscan");
            } else if (resultCode == 0) {
                traceHelmetFailed(2);
                if (readyUnlockResp != null) {
                    readyUnlockResp.isHelmetExceptionExemption = true;
                }
                processBundle(interceptBundle);
            }
        } else {
            // Generic handling: result 0 goes back, and 3 and 4 resume. Result 1 leaves to the
            // scanner or to the host depending on the interrupt type a processor stored, which
            // defaults to 0 when none was stored. Other results do nothing.
            if (resultCode == 0) {
                RideRouter.goBack(getBaseView());
            } else if (resultCode == 1) {
                int type = interceptBundle.getInt("key_interrupt_type", 0);
                if (type == InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType() ||
                        type == InterceptType.VEHICLE_DISABLE_INTERCEPT.getType() ||
                        type == InterceptType.VEHICLE_HAS_BOOK_ORDER_INTERCEPT.getType() ||
                        type == InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType() ||
                        type == InterceptType.POWER_SHORTAGE_INTERCEPT.getType() ||
                        type == InterceptType.VEHICLE_HAS_NEW_ORDER_INTERCEPT.getType() ||
                        type == InterceptType.SCENIC_INTERCEPT.getType() ||
                        type == InterceptType.VEHICLE_DISABLE_BY_REPORT.getType() ||
                        type == InterceptType.VEHICLE_HAS_RIDDING_ORDER_INTERCEPT.getType() ||
                        type == InterceptType.HELMET_ABSENT_INTERCEPT.getType()) { // 车辆相关的中断返回扫码页面
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_clear_top", true);
                    RideRouter.getInstance().startPage(getBaseView(), "qrscan", bundle);
                } else {
                    RideRouter.getInstance().exitToHost(businessContext, null);
                }
            } else if (resultCode == 3) {
                processBundle(interceptBundle);
            } else if (resultCode == 4) {
                processBundle(interceptBundle);
            }
        }
    }

    /**
     * 未支付订单多于一个时交由 RideUtil 打开，否则恢复订单详情
     */
    private void recoverUnpayOrder() {
        // The count defaults to 0 when no processor stored it, so both 0 and 1 take the
        // order-detail path; only 2 or more opens the unpaid order list.
        int num = interceptBundle.getInt("key_unpay_order_num", 0);
        RideLog.log("doRecover2 called, num===" + num);
        if (num > 1) {
            hideLoading();
            RideUtil.openUnpaidOrders(appContext);
        } else {
            recoverOrderDetail();
        }
    }

    /**
     * An order from another product line stored under key_other_order is recovered by broadcast.
     * Otherwise RideOrderManager recovers the current order and hands it to the recovery matching
     * its type.
     */
    private void recoverOrderDetail() {
        requestPermission(R.string.ride_get_order_detail_recovery);

        // If the key exists but holds null, nothing follows the requestPermission call and no
        // broadcast is sent.
        if (interceptBundle.containsKey("key_other_order")) {
            PlatformUnPayModel order = (PlatformUnPayModel) interceptBundle.getSerializable("key_other_order");
            if (order != null) {
                ActivityStack.setBusinessContext(HtwHelper.findBusinessContext("ofo"));

                // The product id is converted to its string sid, which becomes the host of the
                // receiver URI.
                String oneId = SidConverter.bizInt2String(order.productId);
                Intent oneIntent = new Intent();
                oneIntent.setAction("com.garmetro.action.ORDER_RECOVER");
                oneIntent.setData(Uri.parse("OneReceiver://" + oneId + "/recover"));
                oneIntent.putExtra("oid", order.encodeOrderId);
                oneIntent.putExtra("type", 3);
                HashMap<String, Object> prt = new HashMap<>();
                prt.put("role", 1);
                if (!CollectionUtil.isEmpty(order.extra)) {
                    // order.extra is merged after role, so an entry keyed role there replaces the
                    // value 1.
                    prt.putAll(order.extra);
                }
                oneIntent.putExtra("extra", prt);
                oneIntent.putExtra("is_recorver", 1);

                BroadcastSender.getInstance(appContext).send(oneIntent);
            }
        } else {
            RideOrderManager.getInstance().recoverOrder(new RideOrderManager.RecoveryListener() {
                @Override
                public void onRecoveredOrder(int orderType, RideBaseOrder order) {
                    notifyFinished();
                    // Only order types 1 and 2 have a recovery; any other type just calls
                    // notifyFinished without finishing the flow.
                    if (orderType == 1) {
                        new HTWOrderRecovery().recover((HTOrder) order, businessContext, 4);
                    } else if (orderType == 2) {
                        new EBikeOrderRecovery().recover(businessContext, (BHOrder) order, 4);
                    }
                }

                @Override
                public void onRecoverFailed(int reason, String msg) {
                    // A failed recovery ends the flow.
                    notifyFinished();
                    finishFlow();
                }
            });
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        // The saved Bundle is expected to carry key_msg_type and key_msg_data, and the stored
        // message is sent again as it is.
        sendBundle(bundle.getString("key_msg_type"), bundle.getBundle("key_msg_data"));
    }

    @Override
    public String getBrandName() {
        return "ofo";
    }

    /**
     * getSubtitle and getSid both return this brand name.
     */
    @Override
    public String getSubtitle() {
        return getBrandName();
    }

    @Override
    public int getType() {
        // Sent as scanCodeType in the ready-unlock request.
        return 0;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Order creation here requests the loading text and ends the flow on a generic failure.
        startUnlock(appContext, true, true);
    }

    public void showUserBan(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("interrupt_title", title);
        bundle.putString("interrupt_content_1", content);
        sendBundle("user_ban", bundle);
    }

    /**
     * Three steps run in sequence, each only after the previous one succeeds: a server face
     * session, the face SDK with that session, then a server identity check. Every failure shows
     * the unlock error message, and every ending except an empty session id calls showLoading.
     */
    public void startFaceVerify() {
        ApplySessionIdReq applySessionParam = new ApplySessionIdReq();

        RideLog.log("start diface called===");
        BizServices.getKop().request(applySessionParam, new KopCallback<FaceSessionInfo>() {
            @Override
            public void onSuccess(FaceSessionInfo faceSessionInfo) {
                final String sessionId = faceSessionInfo.faceSessionId;

                RideLog.log("diface applySessionId ok, sessionId===" + sessionId);
                // An empty session id stops silently, with no message and no showLoading.
                if (TextUtils.isEmpty(sessionId)) {
                    return;
                }
                RideTrace.createEvent("qj_bike_third_service_start_bt")
                        .putString("scene", "faceDetect")
                        .send();

                BizServices.getFace().start(faceSessionInfo.faceSessionId, new FaceCallback() {
                    @Override
                    public void onSuccess() {
                        RideTrace.createEvent("qj_bike_third_service_success_bt")
                                .putString("scene", "faceDetect")
                                .send();

                        RideLog.log("diface sdk callback ok===");
                        CheckFaceIdentityReq faceIdentityParam = new CheckFaceIdentityReq();
                        faceIdentityParam.faceSessionId = sessionId;
                        BizServices.getKop().request(faceIdentityParam, new KopCallback<CheckFaceIdentityResult>() {
                            @Override
                            public void onSuccess(CheckFaceIdentityResult data) {
                                RideLog.log("diface check ok===" + data.success + ", msg=" + data.message);
                                // The check reply only decides which message is shown; showLoading
                                // runs either way.
                                if (data.success) {
                                    showToast(R.string.ride_diface_identity_success, ToastHandler.ToastType.COMPLETE);
                                } else {
                                    showMessageRes(R.string.ride_unlock_error_toast);
                                }

                                showLoading();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                RideLog.log("diface check fail, code===" + code + ", msg=" + message);
                                showMessageRes(R.string.ride_unlock_error_toast);
                                showLoading();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        RideTrace.createEvent("qj_bike_third_service_fail_bt")
                                .putString("scene", "faceDetect")
                                .send();

                        RideLog.log("diface sdk callback fail===");
                        showMessageRes(R.string.ride_unlock_error_toast);
                        showLoading();
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                RideLog.log("diface applySessionId fail, code===" + code + ", msg=" + message);
                showMessageRes(R.string.ride_unlock_error_toast);
                showLoading();
            }
        });
    }

    private void startPayAuth() {
        RideLog.log("startRealbodySdk called===");
        VerifyParam verifyParam = new VerifyParam();
        verifyParam.productLine = 366;

        RideTrace.createEvent("qj_bike_third_service_start_bt")
                .putString("scene", "payAuth")
                .send();

        PayAuth.getInstance().startVerify(getFragment(), verifyParam, new PayResultCallback() {
            @Override
            public void onSuccess(int channelId, String authorizationCode) {
                RideTrace.createEvent("qj_bike_third_service_success_bt")
                        .putString("scene", "payAuth")
                        .send();
                RideLog.log("startRealbody onSuccess, channelId===" + channelId + ", authCode=" + authorizationCode);
                //签约成功后重新loading
                showLoading();
                RideTrace.createEvent("tech_qj_didipay_auth_bind_success").send();
            }

            @Override
            public void onFail(int channelId, int code) {
                RideTrace.createEvent("qj_bike_third_service_fail_bt")
                        .putString("scene", "payAuth")
                        .send();
                RideLog.log("startRealbody onFail, channelId===" + channelId + ", errCode=" + code);
                hideLoading();
                RideTrace.createEvent("tech_qj_didipay_auth_bind_fail").send();
            }
        });
    }

    /**
     * 设置扫码结果
     */
    public void setUnlockInfo(VehicleBaseInfo vehicleInfo) {
        // Only queryReadyUnlock and getBizType read this value, so it takes effect from the next
        // ready-unlock query.
        unlockInfo = vehicleInfo;
    }

    /**
     * Button 1 is the rescan choice and 2 the exemption choice from the helmet result in
     * handleResult.
     */
    private void traceHelmetFailed(int button) {
        RideTrace.createEvent("qj_didi_unlock_helmetfailedu_ck")
                .putInt("button", button).send();
    }

    @Override
    public String resolveString(String code) {
        // Example: code 255 is parsed as decimal and becomes id ff in the returned link.
        // Non-numeric or out-of-int-range input returns null, and a negative number gives its
        // 32-bit two's-complement hex, so -1 gives ffffffff.
        try {
            String value = Integer.toHexString(Integer.parseInt(code));
            return "https://qr.bike.example/htw?id=" + value;
        } catch (Exception e) {
            // 解析id格式错误
        }
        return null;
    }

    /**
     * Every registered handler of this kind is enabled: RideUnlockHandlerManager picks among them
     * by supportsType.
     */
    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public void init(Context context, Bundle data) {
        // This entry point only stores args; the flow itself starts from tryUnlock.
        prepare(context, data);
    }

    @Override
    public boolean receiveType(int type) {
        return supportsType(type);
    }

    @Override
    public void handleMsg(Bundle data) {
        // Messages are replayed through restoreState.
        restoreState(data);
    }

    @Override
    public String getSid() {
        return getSubtitle();
    }

    @Override
    public String genResult(String result) {
        return resolveString(result);
    }

    @Override
    public int getBikeSupplier() {
        // The supplier sent in both requests when no scan data is set is this handler's priority
        // value.
        return getPriority();
    }

    @Override
    public int getObtainNumberForm() {
        return getInputForm();
    }

    @Override
    public void tryUnlock(Context context) {
        // An unlock attempt runs the login and code checks, then the ready-unlock query.
        attachContext(context);
    }

    @Override
    public String getNumber() {
        return getManualCode();
    }

    /**
     * Each handler of this kind turns a typed-in code into its link with resolveString.
     */
    @Override
    public boolean isManualInputEnable() {
        return true;
    }

    @Override
    public void onAction(int action, int value) {
        // Actions share the request and result routing of handleResult.
        handleResult(action, value);
    }
}
