/*
 * Runs the unlock flow for one vehicle type. It takes a vehicle number from the scanned text or
 * the typed input, and turns the readiness response into an ordered list of pending steps:
 * agreement, permission, intercept, notice, card and education windows. onEnter starts the unlock
 * through view models shared with the callback fragment. Results come back through observers that
 * prepare registers against the presenter group. Success opens the ride page, failures map result
 * codes to windows, messages or routed events, and out-of-area results load nearby bikes and open
 * a guide page. prepare must run before an unlock so the result observers exist.
 */
package com.didi.ride.biz.unlock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.config.OutRegionScanConfig;
import com.didi.bike.ebike.biz.unlock.UnlockOutOfAreaViewModel;
import com.didi.bike.ebike.biz.unlock.UnlockViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.biz.unlock.model.UnlockMessage;
import com.didi.bike.ebike.biz.unlock.model.UnlockStatusInfo;
import com.didi.bike.ebike.biz.unlock.model.UnlockStatusText;
import com.didi.bike.ebike.data.home.NearbyBikes;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.ebike.data.unlock.UnlockRequestInfo;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.req.RideReadyUnlockReq;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.unlock.process.CheckBtPermissionProcessor;
import com.didi.ride.biz.unlock.process.UserAgreementProcessor;
import com.didi.ride.component.interrupt.InterceptType;
import com.didi.ride.component.interrupt.LocalInterceptTypeEnum;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.interrupt.helmet.CompanyInfoProcessor;
import com.didi.ride.component.interrupt.helmet.EducationWindowProcessor;
import com.didi.ride.component.interrupt.helmet.LocalInterceptProcessor;
import com.didi.ride.component.interrupt.helmet.NotifyProcessor;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.interrupt.model.NotifyWindow;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * Description: 助力车开锁逻辑
 */
@ServiceInfo(alias = "ebike")
public class EbikeUnlockHandler extends BaseUnlockComponent {
    /**
     * Set to 1 only by showUserConfirmation when the number comes from the id parameter. It is
     * never reset in this class, so once set it stays 1 for this instance; getType returns it and
     * defaults to 0.
     */
    private int              unlockSource; // 扫码链接通过id参数取到车辆编号时为1
    /**
     * Created lazily by init and shared with the callback fragment; carries the success, failure,
     * alert, tip and model channels.
     */
    private UnlockViewModel  unlockViewModel; // 开锁过程相关的viewmodel
    /**
     * Stamped with the wall clock just before each startUnlock call.
     */
    private long             unlockRequestTime; // 开锁请求的时间
    /**
     * Created lazily by reportLocationState; it loads nearby bikes and exposes their positions and
     * radius for the out-of-area guide and trace.
     */
    private UnlockOutOfAreaViewModel outOfAreaViewModel;
    /**
     * Cleared in observeUnlockResults and set in doUnlock, so repeated doUnlock calls within one
     * prepare register the success observer only once.
     */
    private boolean          unlockObserverAdded; // 开锁成功的observer已注册

    /**
     * Built from the readiness response in addUnlockInterceptors only while still null, so the
     * first response wins. It is then passed to startUnlock and serialized into the ride page
     * arguments.
     */
    public ReadyUnlockModel readyUnlockModel; // 开锁数据model

    /**
     * Builds the scan text for a vehicle id, carrying it in the vehicleId query parameter, which
     * is the form showUserConfirmation reads back.
     */
    @Override
    public String resolveString(String vehicleId) {
        return "https://short.example/hm?vehicleId=" + vehicleId + "&type=code";
    }

    /**
     * Appends the pre-unlock steps in a fixed order: user agreement first, then one processor per
     * non-null local intercept window, and company info last. For a Bluetooth window on Android S
     * or later, a Bluetooth permission check is queued right before that window's processor; older
     * versions get no check. A null or empty intercept list leaves only the agreement and company
     * info steps.
     */
    @Override
    protected void addUnlockInterceptors(RideReadyUnlockResp information, String vehicleId) {
        if (readyUnlockModel == null) {
            readyUnlockModel = new ReadyUnlockModel(information, information.cityExtId, null, vehicleId, getSubChannel());
        }

        pendingSteps.add(new UserAgreementProcessor(this));
        if (!CollectionUtil.isEmpty(information.localIntercepts)) {
            for (LocalInterceptWindow window : information.localIntercepts) {
                if (window != null) {
                    if (window.type == LocalInterceptTypeEnum.OPEN_BLUETOOTH.getCode()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingSteps.add(new CheckBtPermissionProcessor(this, 1));
                        }
                    }
                    pendingSteps.add(new LocalInterceptProcessor(this, window));
                }
            }
        }
        pendingSteps.add(new CompanyInfoProcessor(this, information.cityExtId));
    }

    /**
     * Picks one of two step lists. If the response has an intercept window, only that window is
     * queued, preceded by a location permission step when its type is at or above the city-open
     * value and is not the unpaid-order type. Without one, it queues location permission, notify
     * windows, the unlock steps and, if a confirm pop is requested, the card and education steps.
     */
    @Override
    protected void buildInterceptors(RideReadyUnlockResp information, RideReadyUnlockReq request) {
        if (information.interceptWindow != null) {// 拦截处理逻辑
            if (information.interceptWindow.type >= InterceptType.CITY_OPEN_INTERCEPT.getType() && information.interceptWindow.type != InterceptType.UNPAY_ORDER_INTERCEPT.getType()) {
                pendingSteps.add(new com.didi.ride.component.interrupt.helmet.LocationPermissionProcessor(this));
            }
            pendingSteps.add(new com.didi.ride.component.interrupt.helmet.InterceptWindowProcessor(this));
        } else {
            pendingSteps.add(new com.didi.ride.component.interrupt.helmet.LocationPermissionProcessor(this));

            // Lock model and type go into the shared intercept bundle so steps that read
            // interceptBundle can see them.
            interceptBundle.putInt("key_lock_model", readyUnlockResp.lockModel);
            interceptBundle.putInt("key_lock_type", readyUnlockResp.lockType);

            // Ensures addUnlockInterceptors runs exactly once. It runs either at the first notify
            // window whose type is at or above the estimate value, placing the unlock steps before
            // that window, or after the loop. Example: windows below, above and above that value
            // produce notify, unlock steps, notify, notify.
            boolean isUnlocked = false;
            if (!CollectionUtil.isEmpty(information.notifyWindows)) {
                for (NotifyWindow window : information.notifyWindows) {
                    if (window.type >= NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType() && !isUnlocked) {
                        addUnlockInterceptors(readyUnlockResp, request.lockId);
                        isUnlocked = true;
                    }
                    pendingSteps.add(new NotifyProcessor(this, window));
                    // A helmet exemption window gets a face recognition step right after its
                    // notify step, but only when the response carries face recognition data.
                    if (window.type == NotifyTypeEnum.EBIKE_HELMET_EXCEPTION_EXEMPTION.getType() && null != information.faceRecognitionInfo) {
                        pendingSteps.add(new com.didi.ride.component.interrupt.helmet.HelmetExemptionInterrupt(this, window, information.faceRecognitionInfo));
                    }
                }
            }
            if (!isUnlocked) {
                addUnlockInterceptors(readyUnlockResp, request.lockId);
            }
            // isPopConfirm gates both the card task step and every education step; without it
            // neither is queued.
            if (information.isPopConfirm()) {
                pendingSteps.add(new com.didi.ride.component.interrupt.helmet.CardTaskProcessor(this));
                if (!CollectionUtil.isEmpty(information.educationWindows)) {
                    for (EducationWindow window : information.educationWindows) {
                        // Type 2 education windows depend on the out-of-region scan feature flag.
                        // When the flag is off, the window is dropped and a success result is
                        // posted. The unlock result observer then loads nearby bikes passing 2,
                        // which leads to the out-of-area guide.
                        if (window.type == 2) {
                            OutRegionScanConfig outRegionScanConfig = ApolloFeatureLoader.loadFeature(OutRegionScanConfig.class);
                            if (outRegionScanConfig.isEnabled()) {
                                pendingSteps.add(new EducationWindowProcessor(this, window));
                            } else {
                                unlockViewModel.getUnlockResult().postValue(Result2.SUCCESS);
                            }
                        } else {
                            pendingSteps.add(new EducationWindowProcessor(this, window));
                        }
                    }
                } else {
                    // With no education windows, an empty EducationWindow is queued only if
                    // bhEstimate is present; otherwise no education step is added.
                    if (information.bhEstimate != null) {
                        pendingSteps.add(new EducationWindowProcessor(this, new EducationWindow()));
                    }
                }
            }
        }
    }

    // 从扫码内容中解析车辆编号，未扫码时取手动输入的编号
    private String showUserConfirmation(String scanCode) {
        // An empty scan means manual entry, read from the args bundle; the value may be null.
        if (TextUtils.isEmpty(scanCode)) {
            return args.getString("key_input_bicycle_no");
        }
        // Only text containing hm or pkp is read as a vehicle link. Anything else returns null,
        // which attachContext reports as a QR code error.
        if (!scanCode.contains("hm") && !scanCode.contains("pkp")) {
            return null;
        }
        // vehicleId takes priority over id. Example: vehicleId=A12&id=B7 returns A12 and leaves
        // unlockSource unchanged, while a link with only id=B7 returns B7 and sets unlockSource to
        // 1. Parse exceptions are swallowed and yield null.
        try {
            Uri uri = Uri.parse(scanCode);
            String vehicleId = uri.getQueryParameter("vehicleId");
            if (!TextUtils.isEmpty(vehicleId)) {
                return vehicleId;
            }
            String id = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                unlockSource = 1;
                return id;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public String getManualCode() {
        // Once unlockInfo is set, its vehicleId wins over the scan text. Otherwise the scan is
        // parsed again on every call, which can set unlockSource as a side effect.
        if (unlockInfo != null) {
            return unlockInfo.vehicleId;
        }
        return showUserConfirmation(getScanCode());
    }

    @Override
    public int getType() {
        return unlockSource;
    }

    /**
     * Entry check. An empty or unparseable code shows the QR error, ends the flow and traces the
     * raw scan text; a usable code calls queryReadyUnlock.
     */
    @Override
    public void attachContext(Context context) {
        if (TextUtils.isEmpty(getManualCode())) {
            showMessageRes(R.string.ride_qr_code_error);
            finishFlow();
            EbikeTrace.create("ebike_dev_unlock_empty_bikeid").put("message", getScanCode()).commit(context);
        } else {
            queryReadyUnlock();
        }
    }

    /**
     * Business type 2, the same value written to RideOrderManager when an unlock succeeds.
     */
    @Override
    protected int getBizType() {
        return 2;
    }

    /**
     * Starts the unlock with the loading indicator shown.
     */
    @Override
    public void onEnter() {
        doUnlock(true);
    }

    /**
     * Registers every unlock result observer on the presenter group of the current prepare. Low
     * power, out of area and error tip all raise the same common_error window with id 1001, built
     * from the status title and description. A successful unlock result or alert loads nearby
     * bikes for the current location and city, and the nearby-bike result opens the guide page.
     */
    private void observeUnlockResults(final Context context) {
        // The unlock observer goes with the presenter group of this prepare, so the next unlock
        // adds it again.
        unlockObserverAdded = false;
        // Both view models come from the callback fragment, so these observers watch the same
        // instances that doUnlock and restoreState use.
        UnlockViewModel viewModel = init();
        final UnlockOutOfAreaViewModel outOfAreaModel = reportLocationState();

        viewModel.getLowPower().observeData(getPresenterGroup(), new Observer<UnlockStatusInfo>() {
            @Override
            public void onChanged(final UnlockStatusInfo info) {
                // 电量不足
                EbikeTrace.create("ebike_p_scanresult_failPower_sw").commit(context);
                TechServices.getLocationService().info("BHUnlockHandler", "no power");
                Bundle bundle = new Bundle();
                bundle.putString("interrupt_content_1", info.statusTitle);
                bundle.putString("interrupt_content_2", info.statusDesc);
                bundle.putString("interrupt_confirm", getStringRes(R.string.ride_try_another));
                bundle.putInt("interrupt_window_id", 1001);
                sendBundle("common_error", bundle);
            }
        });

        viewModel.getUnlockResult().observeData(getPresenterGroup(), new Observer<Result2>() {
            @Override
            public void onChanged(Result2 result) {
                // Only a non-null, successful result triggers the nearby-bike lookup.
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    return;
                }

                // Location is read when the result arrives. The last argument 2 marks this path,
                // while the alert path passes 1.
                LocationInfo coord = BizServices.getLocation().getCurrentLocation();
                outOfAreaModel.loadNearbyBikes(coord.latitude, coord.longitude, BizServices.getLocation().getCity().cityId, 2);
            }
        });

        outOfAreaModel.getNearbyBikes().observeData(getPresenterGroup(), new Observer<NearbyBikes>() {
            @Override
            public void onChanged(NearbyBikes bikes) {
                // The guide page opens first. An exposure trace then records the radius and, when
                // bike positions exist, the haversine distance from the user to the nearest bike.
                showOutOfAreaGuide(bikes);
                EbikeTrace.TraceBuilder trace = EbikeTrace.create("ebike_p_outsideunlock_sw").put("type", outOfAreaModel.getRadius());
                // Without bike positions, the trace is committed with no distance.
                if (CollectionUtil.isEmpty(outOfAreaModel.getBikeLatLngs(appContext))) {
                    trace.commit(appContext);
                } else {
                    LocationInfo coord = BizServices.getLocation().getCurrentLocation();
                    RideLatLng bikeLatLng = outOfAreaModel.getNearestBikeLatLng(appContext);
                    trace.put("distance", MapUtil2.haversineDistance(bikeLatLng.latitude, bikeLatLng.longitude, coord.latitude, coord.longitude));
                    trace.commit(appContext);
                }
            }
        });

        viewModel.getUnlockAlert().observeData(getPresenterGroup(), new Observer<Result2>() {
            @Override
            public void onChanged(Result2 result) {
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    return;
                }
                LocationInfo coord = BizServices.getLocation().getCurrentLocation();
                outOfAreaModel.loadNearbyBikes(coord.latitude, coord.longitude, BizServices.getLocation().getCity().cityId, 1);
            }
        });

        viewModel.getOutOfArea().observeData(getPresenterGroup(), new Observer<UnlockStatusInfo>() {
            @Override
            public void onChanged(final UnlockStatusInfo text) {
                // 太远了
                EbikeTrace.create("ebike_p_scanresult_failFar_sw").commit(context);
                TechServices.getLocationService().info("BHUnlockHandler", "too far");
                Bundle bundle = new Bundle();
                bundle.putString("interrupt_content_1", text.statusTitle);
                bundle.putString("interrupt_content_2", text.statusDesc);
                bundle.putString("interrupt_confirm", getStringRes(R.string.ride_try_another));
                bundle.putInt("interrupt_window_id", 1001);
                sendBundle("common_error", bundle);
            }
        });

        viewModel.getErrorTip().observeData(getPresenterGroup(), new Observer<UnlockMessage>() {
            @Override
            public void onChanged(UnlockMessage unlockMessage) {
                TechServices.getLocationService().info("BHUnlockHandler", "not available : other reasons");
                Bundle bundle = new Bundle();
                bundle.putString("interrupt_content_1", unlockMessage.statusTitle);
                bundle.putString("interrupt_content_2", unlockMessage.statusDesc);
                bundle.putString("interrupt_confirm", getStringRes(R.string.ride_try_another));
                bundle.putInt("interrupt_window_id", 1001);
                sendBundle("common_error", bundle);
            }
        });

        viewModel.getUnlockFailure().observeChanges(getPresenterGroup(), new Observer<Result2>() {
            @Override
            public void onChanged(Result2 result) {
                if (result == null) {
                    return;
                }

                // Each known failure code gets its own trace and handling. Some post a named
                // message (order recovery, location, qualify, deposit), and others show window
                // 1001 with a message. The unpaid-order case sends the shared args bundle, while
                // the unfinished-order case only stores the message in args and posts by name.
                switch (result.code) {
                    case 880006:// 有未完成订单
                        EbikeTrace.create("ebike_p_scanResult_failUnfinish_sw").commit(context);
                        args.putString("interrupt_content_1", result.message);
                        postMessage("platform_order_recover");
                        break;
                    case 880007:// 有未支付订单
                        EbikeTrace.create("ebike_p_scanResult_failUnpay_sw").commit(context);
                        args.putString("interrupt_content_1", result.message);
                        sendBundle("platform_order_recover", args);
                        break;
                    case 880045: // 城市不可用
                        EbikeTrace.create("ebike_p_scanResult_failCity_sw").commit(context);
                        showInterceptWindow(1001, "", result.message);
                        break;
                    case 880008: // 车辆使用中
                        EbikeTrace.create("ebike_p_scanResult_failUsing_sw").commit(context);
                        showInterceptWindow(1001, "", getStringRes(R.string.ride_try_another));
                        break;
                    case 880014:// 定位
                        postMessage("location");
                        break;
                    case 880005:// 账户异常
                        EbikeTrace.create("ebike_p_scanResult_failAccount_sw").commit(context);
                        showInterceptWindow(1001, "", getStringRes(R.string.ride_forbidden));
                        break;
                    case 880017:// 年龄不符合
                        showInterceptWindow(1001, getStringRes(R.string.ride_age_invalid_title), result.message);
                        break;
                    case 880101:// 认证成功
                        showMessageRes(R.string.ride_diface_identity_success);
                        break;
                    case 880037:// 骑行资质校验
                        postMessage("qualify");
                        break;
                    case 880038:// 押金
                        postMessage("deposit");
                        break;
                    case 880100:// 该城市已停止服务
                        String cityClosedMessage;
                        // An empty server message falls back to the local stopped-service text.
                        cityClosedMessage = TextUtils.isEmpty(result.message) ?
                                getStringRes(R.string.ride_service_stop_in_this_city) : result.message;
                        showInterceptWindow(1001, getStringRes(R.string.ride_service_stop), cityClosedMessage);
                        break;
                    default:
                        // Any other code is logged. The title is set to the server message, or to
                        // the default unlock error text when that is empty, and the flow ends.
                        TechServices.getLocationService().info("BHUnlockHandler", "error : " + result.code
                                + " msg : " + result.message);
                        updateTitle(!TextUtils.isEmpty(result.message) ? result.message : getStringRes(R.string.ride_unlock_error_toast));
                        finishFlow();
                        break;
                }
            }
        });
    }

    /**
     * Goes back from the current view when one exists, then starts out_of_area_guide with the
     * bikes in a new local bundle that shadows the args field.
     */
    private void showOutOfAreaGuide(NearbyBikes bikes) {
        Bundle args = new Bundle();
        args.putSerializable("key_out_of_area_bikes_data", bikes);
        if (getBaseView() != null) {
            RideRouter.goBack(getBaseView());
        }
        RideRouter.getInstance().startPage(getBaseView(), "out_of_area_guide", args);
    }

    /**
     * Replays a saved outcome through the live channels, handled by the observers added in
     * observeUnlockResults. Error type 1 posts an error tip and type 2 posts an unlock failure
     * with the saved code and message. Any other value, including a missing key that reads as 0,
     * resends the saved message bundle under its saved type.
     */
    @Override
    public void restoreState(Bundle args) {
        UnlockViewModel viewModel = init();
        int errorType = args.getInt("key_error_type");
        if (errorType == 1) {
            String describe = args.getString("key_unavailable_describe");
            viewModel.getErrorTip().postValue(new UnlockMessage(describe));
        } else if (errorType == 2) {
            int resultCode = args.getInt("key_error_result_code");
            String resultMessage = args.getString("key_error_result_msg");
            viewModel.getUnlockFailure().postValue(Result2.of(resultCode, resultMessage));
        } else {
            String msgType = args.getString("key_msg_type");
            Bundle msgData = args.getBundle("key_msg_data");
            sendBundle(msgType, msgData);
        }
    }

    /**
     * Fetches the view model scoped to the callback fragment once and caches it, so every caller
     * shares one instance.
     */
    private UnlockViewModel init() {
        if (unlockViewModel == null) {
            unlockViewModel = ViewModelHelper.getViewModel(getCallbackFragment(), UnlockViewModel.class);
        }
        return unlockViewModel;
    }

    /**
     * Same lazy, cached lookup as init, for the out-of-area view model.
     */
    private UnlockOutOfAreaViewModel reportLocationState() {
        if (outOfAreaViewModel == null) {
            outOfAreaViewModel = ViewModelHelper.getViewModel(getCallbackFragment(), UnlockOutOfAreaViewModel.class);
        }
        return outOfAreaViewModel;
    }

    /**
     * Starts the unlock with the current readyUnlockModel, which is still null unless
     * addUnlockInterceptors has run. The success observer is added only while the flag is clear,
     * so repeated calls before the next prepare do not stack observers.
     */
    private void doUnlock(boolean isLoading) {
        if (isLoading) {
            showLoading(R.string.ride_loading_txt);
        }
        final UnlockViewModel viewModel = init();
        if (!unlockObserverAdded) {
            unlockObserverAdded = true;
            viewModel.getUnlockSuccess().observeData(getPresenterGroup(), new Observer<UnlockRequestInfo>() {
                @Override
                public void onChanged(UnlockRequestInfo requestInfo) {
                    // notifyFinished runs on every emission, even a null one; navigation happens
                    // only for non-null request info.
                    notifyFinished();
                    if (requestInfo != null) {
                        TechServices.getLocationService().info("BHUnlockHandler", "unlock request success");
                        ReadyUnlockModel readyUnlockModel = viewModel.getUnlockModel().getValue();
                        // City ext id falls back to 0 when the view model holds no model.
                        BHOrderManager.getInstance().setCityExtId(readyUnlockModel == null ? 0 : readyUnlockModel.cityExtId);
                        HtwHelper.setLastOrderType("bike", appContext);
                        RideOrderManager.getInstance().setBizType(2);
                        Bundle args = new Bundle();
                        // Company data comes from the view model's model, while the serialized
                        // model and vehicle id come from this handler's field.
                        if (readyUnlockModel != null) {
                            args.putString("company_name", readyUnlockModel.companyName);
                            args.putInt("company_id", readyUnlockModel.companyId);
                            args.putBoolean("company_is_join", readyUnlockModel.isJoinCompany);
                            args.putSerializable("key_bundle_unlock_data", EbikeUnlockHandler.this.readyUnlockModel);
                            args.putString("key_vehicle_id", EbikeUnlockHandler.this.readyUnlockModel.bikeId);
                        }
                        RideRouter.getInstance().startPage(getBaseView(), "ride_unlock", args);
                    }
                }
            });
        }
        unlockRequestTime = System.currentTimeMillis();
        viewModel.startUnlock(appContext, readyUnlockModel);
    }

    /**
     * Base preparation runs first, then the result observers are registered on the presenter
     * group. Each prepare also clears the success observer flag, so the next doUnlock adds that
     * observer again.
     */
    @Override
    public void prepare(final Context context, Bundle args) {
        super.prepare(context, args);
        observeUnlockResults(context);
    }

    /**
     * Claims type 4 only.
     */
    @Override
    public boolean supportsType(int type) {
        return type == 4;
    }

    /**
     * Returns false for every context.
     */
    @Override
    public boolean checkLogin(Context context) {
        return false;
    }

    /**
     * Priority 3, compared with 1 for the hex handler and 2 for the link handler.
     */
    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String getSubtitle() {
        return "ebike";
    }
}
