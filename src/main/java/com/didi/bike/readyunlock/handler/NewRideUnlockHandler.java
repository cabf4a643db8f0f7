/*
 * Drives a bike unlock through two server requests, with subclasses supplying the lock id, the
 * supplier type and their URL settings. release checks the key and the login, then
 * requestReadyUnlock asks whether the bike may be unlocked and turns the reply into a queue of
 * check, notify, education or intercept processors before dispatching outputBundle. A later unlock
 * request, started through unlockBike or onReset, creates the local order from the server reply
 * and routes home. Page results come back through onResult and onActivityResult. Depending on the
 * result, they dispatch outputBundle again, go back, finish, recover an order or exit.
 * readyUnlockResp and outputBundle carry state between these stages.
 */
package com.didi.bike.readyunlock.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.face.FaceCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.unlock.ApplySessionIdReq;
import com.didi.bike.ebike.data.unlock.CheckFaceIdentityReq;
import com.didi.bike.ebike.data.unlock.CheckFaceIdentityResult;
import com.didi.bike.ebike.data.unlock.FaceSessionInfo;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.readyunlock.BikeResourceUtil;
import com.didi.bike.readyunlock.InterceptType;
import com.didi.bike.readyunlock.NotifyTypeEnum;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.data.RideReadyUnlockReq;
import com.didi.bike.readyunlock.data.RideReadyUnlockResp;
import com.didi.bike.readyunlock.model.EducationWindow;
import com.didi.bike.readyunlock.model.NotifyWindow;
import com.didi.bike.readyunlock.processor.CheckBTStateProcessor;
import com.didi.bike.readyunlock.processor.CheckInsuranceProcessor;
import com.didi.bike.readyunlock.processor.CheckLocationPermissionProcessor;
import com.didi.bike.readyunlock.processor.CheckNewLockProcessor;
import com.didi.bike.readyunlock.processor.CheckOldEducationProcessor;
import com.didi.bike.readyunlock.processor.CheckUserProtocolProcessor;
import com.didi.bike.readyunlock.processor.CommonEducationProcessor;
import com.didi.bike.readyunlock.processor.CommonInterceptProcessor;
import com.didi.bike.readyunlock.processor.CommonNotifyProcessor;
import com.didi.bike.services.ServiceManager;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.spi.recovery.BHRecoverHelper;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SUUIDHelper;
import com.quavinex.blackhorse.baseservice.diface.DiFaceCallback;
import com.quavinex.blackhorse.baseservice.diface.DiFaceService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.biz.order.OrderRecoveryManager;
import com.quavinex.blackhorse.biz.recovery.BikeRecoveryManager;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.router.RideRouter;
import com.quavinex.blackhorse.biz.utils.HTWBizUtil;
import com.quavinex.blackhorse.data.unlock.htw.Unlock;
import com.quavinex.blackhorse.data.unlock.htw.UnlockReq;

public abstract class NewRideUnlockHandler extends RideAbsUnlockHandler {

    private static final String TAG = "NewRideUnlockHandler";

    public static final int ERROR_CODE_BAD_INPUT = 101200; // 输入内容错误

    public static final int ERROR_UNFINISHED_ORDER = 800007; // 有待处理订单

    /**
     * Both failure callbacks answer this code the same way: they flag BikeCertManager to request
     * again and show the qualify page.
     */
    private static final int ERROR_QUALIFY = 800008;

    private static final int ERROR_NO_POSITION = 800009; // 未获取到定位信息

    /**
     * Only the failure path of requestUnlock checks these two codes. The ready-unlock failure path
     * decides bans through BikeCertManager instead.
     */
    private static final int ERROR_ACCOUNT_BAN_CHECKING = 8000081; // 账号封禁审核

    private static final int ERROR_ACCOUNT_BLOCKING = 8000082; // 账号封禁

    public static final int BIZ_TYPE_NORMAL = 1;

    /**
     * getBizType returns this value when the input bundle has no bike type. It is sent as
     * inputForm in both requests.
     */
    private static final int INPUT_FORM_SCAN = 0;

    /**
     * Replaced by init(Context, Bundle). Until then it is an empty bundle, so every input getter
     * falls back to its default.
     */
    protected Bundle inputBundle = new Bundle();

    /**
     * Collects results across the flow: the current biz, the combined response, and the lock model
     * and type. Several onResult branches dispatch it again, so keys written earlier stay visible
     * later.
     */
    protected Bundle outputBundle = new Bundle();

    public String bikeInput;

    /**
     * Set when the ready-unlock call succeeds, possibly to null. buildProcessors,
     * addCheckProcessors and requestUnlock read it; requestUnlock reads it only when it is
     * non-null.
     */
    private RideReadyUnlockResp readyUnlockResp;

    public NewRideUnlockHandler() {
        init();
    }

    private void init() {
    }

    @Override
    public void reset() {

    }

    public String getBrand() {
        return "ofo";
    }

    public RideReadyUnlockResp getReadyUnlockResp() {
        return readyUnlockResp;
    }

    @Override
    public void init(Context context, Bundle bundle) {
        inputBundle = bundle;
    }

    @Override
    public int getBizType() {
        // A missing bike-type key gives the default -1 and so 0, meaning scanned input. Any stored
        // value other than -1, for example 3, gives 1. The result is sent as inputForm and decides
        // whether a bad-input failure shows the code_error page.
        return inputBundle.getInt("key_input_bicycle_type", -1) == -1 ? INPUT_FORM_SCAN : BIZ_TYPE_NORMAL;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Logged-out users are sent home, and release stops on this false return.
        if (!AmmoxBizService.getUserInfoService().isLoginValid()) {
            HTWBizUtil.returnToHome(context);
            return false;
        }
        return true;
    }

    @Override
    public void release(Context context) {
        // The key is checked first, so an empty key ends the flow with the scan error before the
        // login is checked.
        if (TextUtils.isEmpty(getManualKey())) {
            showMessageRes(R.string.bike_form_scanner_result_error);
            finish();
            return;
        }
        if (!isAvailable(context)) {
            return;
        }
        requestReadyUnlock();
    }

    public void finishWithOutput() {
        // Calls the parent's dispatchBundle directly with the collected output.
        super.dispatchBundle(outputBundle);
    }

    /**
     * Sent as bizType in the ready-unlock request and copied onto the response. buildProcessors
     * tests it against 1 when choosing the location and education steps. The base class returns 1.
     */
    protected int getBizType2() {
        return 1;
    }

    protected void requestReadyUnlock() {
        final RideReadyUnlockReq req = new RideReadyUnlockReq();
        // City comes from the map service's current location. The lock id comes from getManualKey
        // and the supplier from getLockType.
        req.cityId = ServiceManager.getInstance().getService(context, MapService.class).getLocation().cityId;
        req.lockId = getManualKey();
        req.bizType = getBizType2();
        req.inputForm = getBizType();
        req.bikeSupplier = getLockType();
        HttpManager.getInstance().request(req, new HttpCallback<RideReadyUnlockResp>() {
            @Override
            public void onSuccess(RideReadyUnlockResp ret) {
                // The loading state ends on both outcomes before anything else is handled.
                notifyReady();
                // Stored before buildProcessors runs, because buildProcessors and
                // addCheckProcessors read lockModel and lockType from this field.
                readyUnlockResp = ret;
                outputBundle.putInt("key_current_biz", req.bizType);
                // A null reply skips the processors but still dispatches outputBundle, with only
                // the current biz set.
                if (ret != null) {
                    // Lock type 11 is rejected with a not-supported message, and the flow finishes
                    // without dispatching.
                    if (ret.lockType == 11) {
                        showMessageRes(R.string.htw_not_support);
                        finish();
                        return;
                    }
                    // The response carries the request's biz type and lock id onward. Later steps
                    // that read key_unlock_combined_data see both.
                    ret.bizType = req.bizType;
                    ret.bikeId = req.lockId;
                    outputBundle.putSerializable("key_unlock_combined_data", ret);
                    // 构建提示流程的处理器
                    buildProcessors(ret, req);
                }
                // The processors are queued before the bundle is dispatched.
                dispatchBundle(outputBundle);
            }

            @Override
            public void onFail(int errno, String msg) {
                notifyReady();
                onReadyUnlockFailed(errno, msg);
            }
        });
    }

    /**
     * 依次加入各种控制处理器
    * */
    protected void buildProcessors(RideReadyUnlockResp ret, RideReadyUnlockReq req) {
        // An intercept window replaces the whole normal flow. At most a location-permission check
        // is queued, then the intercept processor, with no notify, check or education steps.
        if (ret.interceptWindow != null) {
            // The location check is added only for intercept types at or above the city-open type,
            // excluding the unpaid-order type, and only for biz type 1.
            if (ret.interceptWindow.type >= InterceptType.CITY_OPEN_INTERCEPT.getType()
                    && ret.interceptWindow.type != InterceptType.UNPAY_ORDER_INTERCEPT.getType()) {
                if (ret.bizType == 1) {
                    processorQueue.add(new CheckLocationPermissionProcessor(this));
                }
            }
            processorQueue.add(new CommonInterceptProcessor(this));
        } else {
            // Without an intercept, location permission is the first processor.
            processorQueue.add(new CheckLocationPermissionProcessor(this));

            // lockModel and lockType are published for later steps. When called from
            // requestReadyUnlock, readyUnlockResp is the same object as ret.
            outputBundle.putInt("key_lock_model", readyUnlockResp.lockModel);
            outputBundle.putInt("key_lock_type", readyUnlockResp.lockType);

            // 记录是否已添加 checkProcessor
            boolean alreadyAddCheckProcessor = false;
            // 有这类 notify 时不再添加教育处理器
            boolean h5Notify = false;
            if (!CollectionUtil.isEmpty(ret.notifyWindows)) {
                for (NotifyWindow window : ret.notifyWindows) {
                    // The check processors are inserted once, just before the first window whose
                    // type is at or above the estimate type. Example: windows with types below,
                    // above and above the estimate type give this order: location, notify 1,
                    // checks, notify 2, notify 3.
                    if (window.type >= NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType() && !alreadyAddCheckProcessor) {
                        alreadyAddCheckProcessor = true;
                        addCheckProcessors(readyUnlockResp, req.lockId);
                    }
                    // A fence or split-lock H5 notify window suppresses every education step
                    // below.
                    if (window.type == NotifyTypeEnum.BIKE_HZ_FENCE_NOTIFY.getType()
                            || window.type == NotifyTypeEnum.SPLIT_LOCK_H5.getType()) {
                        h5Notify = true;
                    }
                    processorQueue.add(new CommonNotifyProcessor(this, window));
                }
            }
            // When no window reached the estimate type, or there were no windows, the checks go
            // after all notify processors.
            if (!alreadyAddCheckProcessor) {
                addCheckProcessors(readyUnlockResp, req.lockId);
            }
            if (!h5Notify) {
                // Biz type 1 with the education switch at 0 uses the single old education step and
                // ignores educationWindows. Otherwise each education window gets its own
                // processor, in list order.
                if (ret.bizType == 1 && ret.htwEducationSwitch == 0) {
                    processorQueue.add(new CheckOldEducationProcessor(this));
                } else if (!CollectionUtil.isEmpty(ret.educationWindows)) {
                    for (EducationWindow window : ret.educationWindows) {
                        processorQueue.add(new CommonEducationProcessor(this, window));
                    }
                }
            }
        }
    }

    /**
     * 骑行 check 处理器
    * */
    protected void addCheckProcessors(RideReadyUnlockResp ret, String lock) {
        // The four checks run in this order: insurance, user protocol, Bluetooth state for this
        // lock model and lock id, then new lock. The lock model comes from readyUnlockResp, which
        // must already be set.
        processorQueue.add(new CheckInsuranceProcessor(this));
        processorQueue.add(new CheckUserProtocolProcessor(this));
        processorQueue.add(new CheckBTStateProcessor(this, readyUnlockResp.lockModel, lock));
        processorQueue.add(new CheckNewLockProcessor(this));
    }

    /**
     * The account-ban state from BikeCertManager takes precedence over the error code. A silent
     * ban shows the ban notes and finishes. Any other ban opens the user_ban page, titled by ban
     * status.
     */
    public void onReadyUnlockFailed(int code, String msg) {
        if (BikeCertManager.getInstance().isAccountBan(context)) {
            if (BikeCertManager.getInstance().isAccountSilent(context)) {
                showMessage(BikeCertManager.getInstance().getBanNotes(context));
                finish();
            } else {
                int banType = BikeCertManager.getInstance().getBanStatus(context);
                String banContent = BikeCertManager.getInstance().getBanNotes(context);
                showUserBan(getBanTitle(context, banType), banContent);
            }
        } else if (ERROR_QUALIFY == code) {
            // Flags certification to be requested again, then shows the qualify page without
            // finishing.
            BikeCertManager.getInstance().setNeedRequest(true);
            showOnUiThread("qualify");
        } else if (ERROR_UNFINISHED_ORDER == code) {
            // An unfinished order opens the order_recover page, and the flow stays open.
            showOnUiThread("order_recover");
        } else if (ERROR_CODE_BAD_INPUT == code && getBizType() == BIZ_TYPE_NORMAL) {
            // Only typed input (getBizType 1) stays open here and shows the code_error page. A
            // scanned code with bad input falls to the last branch and finishes.
            showMessage(msg);
            showOnUiThread("code_error");
        } else {
            // Any other code shows the server message and ends the flow.
            showMessage(msg);
            finish();
        }
    }

    private void showUserConfirmation(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("interrupt_content_1", msg);
        navigate("user_confirmation", bundle);
    }

    private String getBanTitle(Context context, int banType) {
        // Ban status 1 maps to the checking title and 2 to the blocking title. Any other status
        // gets an empty title.
        if (banType == 1) {
            return BikeResourceUtil.getString(context, R.string.htw_account_ban_checking_title);
        } else if (banType == 2) {
            return BikeResourceUtil.getString(context, R.string.htw_account_blocking_title);
        }
        return "";
    }

    protected void unlockBike(Context context, boolean showLoading, boolean finish) {
            // Delegates to requestUnlock with the same flags. Subclasses can override this
            // protected entry point.
            requestUnlock(context, showLoading, finish);
    }

    public void requestUnlock(Context context, boolean showLoading, boolean finish) {
        // The loading message is shown here, and both callbacks call notifyReady only when
        // showLoading is set.
        if (showLoading) {
            showErrorRes(R.string.auth_loading);
        }
        final UnlockReq req = new UnlockReq();
        // Uses the field this.context for the location lookup, not the context parameter.
        req.cityId = ServiceManager.getInstance().getService(this.context, MapService.class).getLocation().cityId;
        req.startName = "";
        req.lockId = getManualKey();
        req.subChannel = getSubChannel();
        req.bikeSupplier = getLockType();
        req.inputForm = getBizType();
        req.suuid = SecurityUtil.getSUUID();
        req.androidSuuid = SUUIDHelper.getDiDiSUUID();
        req.pid = 366;

        // The callBack from the earlier ready-unlock reply is passed into this request. Without a
        // stored reply, cb stays unset.
        if (readyUnlockResp != null) {
            req.cb = readyUnlockResp.callBack;
        }

        HttpManager.getInstance().request(req, new HttpCallback<Unlock>() {
            @Override
            public void onSuccess(Unlock ret) {
                BikeTrace.Unlock.trackLockId("bike_unlock_succ", req.lockId);
                if (showLoading) {
                    notifyReady();
                }
                // The start position comes from the cached location at the time of success, not
                // from the location used for cityId.
                LocationInfo locationInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
                // The HT order is created under the server's order id and filled from the reply.
                // The lock id and supplier go into BikeOrderManager's extra record for the same
                // id.
                HTOrder order = RideOrderManager.getInstance().newHTOrder(ret.orderId);
                order.remainTime = ret.waitTime;
                order.serial = ret.serial;
                order.bikeId = String.valueOf(ret.vehicleId);
                BikeOrderManager.getInstance().getExtra(ret.orderId).lockId = req.lockId;
                order.startLat = locationInfo.lat;
                order.startLng = locationInfo.lng;
                order.bluetooth = ret.blueTooth;
                // The start time is the device clock when the reply arrives.
                order.startTime = System.currentTimeMillis();
                order.lockType = ret.lockType;
                order.tag = ret.tag;
                order.unlockType = ret.unlockType;
                order.timestamp = ret.timestamp;
                BikeOrderManager.getInstance().getExtra(ret.orderId).bikeSupplier = req.bikeSupplier;
                BikeOrderManager.getInstance().getOrder(ret.orderId).orderType = 2600;
                RideBizUtil.switchToBikeBiz(context);

                // The new order becomes current under biz type 1 before routing home.
                RideOrderManager.getInstance().setCurrentOid(order.orderId, BIZ_TYPE_NORMAL);
                routeToHome();
            }

            @Override
            public void onFail(int errno, String msg) {
                BikeTrace.Unlock.trackLockId("bike_unlock_fail", req.lockId);
                if (showLoading) {
                    notifyReady();
                }
                // Qualify handling matches onReadyUnlockFailed. The other known codes open the
                // intercept page instead.
                if (ERROR_QUALIFY == errno) {
                    BikeCertManager.getInstance().setNeedRequest(true);
                    showOnUiThread("qualify");
                } else if (ERROR_UNFINISHED_ORDER == errno) {
                    // An unfinished order uses window id 5. Both account-ban codes use 21 and show
                    // the server message as content.
                    showIntercept(5, BikeResourceUtil.getString(context, R.string.htw_unfinish_order_title),
                            BikeResourceUtil.getString(context, R.string.htw_unfinish_order_msg));
                } else if (ERROR_ACCOUNT_BAN_CHECKING == errno) {
                    showIntercept(21,
                            BikeResourceUtil.getString(context, R.string.htw_account_ban_checking_title), msg);
                } else if (ERROR_ACCOUNT_BLOCKING == errno) {
                    showIntercept(21,
                            BikeResourceUtil.getString(context, R.string.htw_account_blocking_title), msg);
                } else {
                    // Any other code shows the message, and a missing-position code is also
                    // tracked. The flow ends only when finish is true.
                    showMessage(msg);
                    if (ERROR_NO_POSITION == errno) {
                        BikeTrace.track("bike_no_position_error");
                    }
                    if (finish) {
                        finish();
                    }
                }
            }
        });
    }

    protected void showIntercept(int bikeBlockType, String title, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("interrupt_title", title);
        bundle.putString("interrupt_content", msg);
        bundle.putInt("interrupt_window_id", bikeBlockType);
        navigate("intercept", bundle);
    }

    public int getSubChannel() {
        // 160 is used when there is no input bundle or it lacks the key.
        return inputBundle == null ? 160 : inputBundle.getInt("key_sub_channel", 160);
    }

    protected void routeToHome() {
        BizRouter.getInstance().showHomePage(null);
    }

    protected void routeToOrder() {
        RideRouter.openMainlandAuth(getPageSwitcher());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 finishes only on RESULT_OK. Requests 2 and 3 finish with any result.
        // Everything else is ignored.
        if ((requestCode == 1 && resultCode == Activity.RESULT_OK) || (requestCode == 2)
                || (requestCode == 3)) {
            finish();
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode) {
        // Branches are tested in order, so specific request codes take precedence over the generic
        // result-code cases at the end. For example, request 17 with result 0 finishes instead of
        // going back, and requests 24 and 36 finish whatever the result.
        if (requestCode == 6 && resultCode == 3) {
            dispatchBundle(outputBundle);
        } else if (requestCode == 1 && resultCode == 1) {
            routeToOrder();
        } else if (requestCode == 5 && resultCode == 1) {
            recoverOrder();
        } else if (requestCode == 9 && resultCode == 3) {
            dispatchBundle(outputBundle);
        } else if (requestCode == 17 && resultCode == 1) {
            routeToOrder();
        } else if (requestCode == 17 && resultCode == 0) {
            finish();
        } else if ((requestCode == 18 || requestCode == 25)
                && resultCode == 1) {
            dispatchBundle(outputBundle);
        } else if (requestCode == 21 && resultCode == 1) {
            HTWBizUtil.goBackOrNext(getPageSwitcher(), null);
        } else if (requestCode == 22 && resultCode == 1) {
            navigate("loading", (Bundle)null);
            dispatchBundle(outputBundle);
        } else if (requestCode == 24) {
            finish();
        } else if (requestCode == 36) {
            finish();
        } else if (resultCode == 0) {
            getPageSwitcher().goBack();
        } else if (resultCode == 1) {
            // For result 1 from an unlisted request, the interrupt type stored in outputBundle
            // decides, with 0 when absent. The listed vehicle, power and scenic intercept types go
            // back to the previous page; every other type exits the app.
            int type = outputBundle.getInt("key_interrupt_type", 0);
            if (type == InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType()
                    || type == InterceptType.VEHICLE_DISABLE_INTERCEPT.getType()
                    || type == InterceptType.VEHICLE_HAS_BOOK_ORDER_INTERCEPT.getType()
                    || type == InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType()
                    || type == InterceptType.POWER_SHORTAGE_INTERCEPT.getType()
                    || type == InterceptType.VEHICLE_HAS_NEW_ORDER_INTERCEPT.getType()
                    || type == InterceptType.SCENIC_INTERCEPT.getType()
                    || type == InterceptType.VEHICLE_DISABLE_BY_REPORT.getType()
                    || type == InterceptType.VEHICLE_HAS_RIDDING_ORDER_INTERCEPT.getType()) {
                getPageSwitcher().goBack();
            } else {
                BizRouter.getInstance().exitApp();
            }
        } else if (resultCode == 3) {
            // Results 3 and 4 resume the flow by dispatching outputBundle again.
            dispatchBundle(outputBundle);
        } else if (resultCode == 4) {
            dispatchBundle(outputBundle);
        }
    }

    private void recoverOrder() {
        // The recovery message stays until notifyReady runs in either callback.
        showErrorRes(R.string.bike_get_order_detail_recovery);
        RideOrderManager.getInstance().recoverOrder(new RideOrderManager.RecoveryListener() {
            @Override
            public void onRecoveredOrder(int bizType, RideBaseOrder order) {
                notifyReady();
                // Biz type 1 recovers through BikeRecoveryManager. Other biz types reset the BH
                // order when the order id is 0, and otherwise cast the order to BHOrder for
                // payment recovery.
                if (bizType == 1) {
                    new BikeRecoveryManager().doRecovery(order.orderId);
                } else {
                    if (order.orderId == 0) {
                        BHOrderManager.getInstance().resetOrder();
                    } else {
                        new BHRecoverHelper().doRecoverForPay(businessContext, (BHOrder) order, 4);
                    }
                }
            }

            @Override
            public void onRecoverFailed(int errno, String msg) {
                notifyReady();
                // A failed recovery ends the flow.
                finish();
            }
        });
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Reopens the page last shown, using the saved page type and its data.
        navigate(savedState.getString("key_msg_type"), savedState.getBundle("key_msg_data"));
    }

    @Override
    public void onReset() {
        super.onReset();
        // After the parent reset, the unlock request is sent straight away. Loading is shown, and
        // the flow finishes on any unhandled failure.
        unlockBike(context, true, true);
    }

    public void showUserBan(String title, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("interrupt_title", title);
        // The content goes under interrupt_content_1, unlike the interrupt_content key used by
        // showIntercept.
        bundle.putString("interrupt_content_1", msg);
        navigate("user_ban", bundle);
    }

    // 人脸识别
    public void startFaceVerify() {
        // The face session goes through ammox's KOP client and face service (ebike's requests).
        final ApplySessionIdReq req = new ApplySessionIdReq();
        // Three chained calls share one session id: apply for it, run face capture with it, then
        // check identity with it. Each callback that reports failure shows the unlock error toast
        // and goes back.
        AmmoxBizService.getKopService().performRequest(req, new com.didi.bike.ammox.biz.kop.HttpCallback<FaceSessionInfo>() {
            @Override
            public void onSuccess(final FaceSessionInfo ret) {
                if (!TextUtils.isEmpty(ret.faceSessionId)) {
                    AmmoxBizService.getFaceService().start(ret.faceSessionId, new FaceCallback() {
                        @Override
                        public void onSuccess() {
                            final CheckFaceIdentityReq req = new CheckFaceIdentityReq();
                            req.faceSessionId = ret.faceSessionId;
                            AmmoxBizService.getKopService().performRequest(req, new com.didi.bike.ammox.biz.kop.HttpCallback<CheckFaceIdentityResult>() {
                                @Override
                                public void onSuccess(CheckFaceIdentityResult ret) {
                                    // Both outcomes of the identity check go back; only the
                                    // message differs.
                                    if (ret.success) {
                                        showMessageRes(R.string.bh_diface_identity_success);
                                    } else {
                                        showMessageRes(R.string.bh_unlock_error_toast);
                                    }
                                    getPageSwitcher().goBack();
                                }

                                @Override
                                public void onFail(int errno, String msg) {
                                    showMessageRes(R.string.bh_unlock_error_toast);
                                    getPageSwitcher().goBack();
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            showMessageRes(R.string.bh_unlock_error_toast);
                            getPageSwitcher().goBack();
                        }
                    });
                }
            }

            @Override
            public void onFail(int errno, String msg) {
                showMessageRes(R.string.bh_unlock_error_toast);
                getPageSwitcher().goBack();
            }
        });
    }

}
