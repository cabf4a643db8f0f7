/*
 * Runs the scan-to-unlock flow for the ebike business. It takes a vehicle id from a scanned link
 * or from manual input and calls the inherited readyUnlock. From the ready-unlock response it
 * fills the inherited processor queue with permission checks, notices and education steps. When
 * the queue finishes, unlock starts the request through UnlockViewModel and opens the ride_unlock
 * page on success. The observers that init registers on the two view models turn failure results
 * into error views, toasts or an out-of-area guide page, and handleMsg posts incoming error
 * bundles into those same streams.
 */
package com.didi.ride.biz.unlock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.ebike.biz.appolo.EbikeOutAreaFeature;
import com.didi.bike.ebike.biz.router.BHRouter;
import com.didi.bike.ebike.biz.unlock.UnlockOutOfAreaViewModel;
import com.didi.bike.ebike.biz.unlock.UnlockViewModel;
import com.didi.bike.ebike.biz.unlock.model.NoPowerModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.biz.unlock.model.TooFarToUnlockModel;
import com.didi.bike.ebike.biz.unlock.model.UnavailableModel;
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.ebike.data.home.NearbyBikes;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.unlock.Unlock;
import com.didi.bike.ebike.data.unlock.UnlockRequestInfo;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.req.RideReadyUnlockReq;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.unlock.processor.CheckBTPermissionProcessor;
import com.didi.ride.biz.unlock.processor.CheckUserProtocolProcessor;
import com.didi.ride.component.interrupt.InterceptType;
import com.didi.ride.component.interrupt.LocalInterceptTypeEnum;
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
import com.didi.ride.component.interrupt.processor.CompanyInfoProcessor;
import com.didi.ride.component.interrupt.processor.RidePreRidingProcessor;
import com.didi.ride.component.unlock.RideUnlockHandler;
import com.didi.ride.util.MapUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Registered as a RideUnlockHandler service under the alias ebike, the same string that getSid
 * returns.
 */
@ServiceProvider(alias = "ebike", value = RideUnlockHandler.class)
public class BHUnlockHandler extends NewRideUnlockHandler {
    private static final String TAG = "BHUnlockHandler";
    /**
     * Null until the first call to addCustomNotifyProcessor, which builds it from that response
     * and keeps it from then on. unlock passes it to startUnlock, and the success observer reads
     * its bikeId.
     */
    public ReadyUnlockModel mReadyUnlockModel;
    /**
     * Stays 0 unless getBikeIdFromUrl finds the vehicle only in the id parameter, in which case it
     * becomes 1. No code here sets it back to 0, and getType reports it.
     */
    private int mScanType;

    /**
     * Filled lazily by getUnlockViewModel. init calls that getter, so addProcessorChain can read
     * this field directly only after init has run.
     */
    private UnlockViewModel mUnlockViewModel;
    /**
     * Filled lazily by getUnlockOutOfAreaViewModel and shared by the out-of-area, power-ring and
     * nearby-bikes observers.
     */
    private UnlockOutOfAreaViewModel mUnlockOutOfAreaViewModel;

    /**
     * Wall-clock milliseconds, set just before each startUnlock call.
     */
    private long mUnlockStartTime;
    /**
     * Guards the single registration of the unlock-success observer. init clears it so that the
     * next unlock registers the observer again against the new host presenter.
     */
    private boolean mUnlockObserverAdded;

    /**
     * Appended by genResult so that a link built from a typed code can be told apart from a
     * scanned one.
     */
    private static final String CODE_TYPE_MARK = "&type=code";
    /**
     * Base of the links that genResult builds. It contains hm, so those links pass the filter in
     * getBikeIdFromUrl.
     */
    private static final String LINK_PREFIX = "https://dc.tt/hm";
    private static final String LINK_PREFIX_NEW = "https://z.didi.cn/hm";
    /**
     * Query parameter read first by getBikeIdFromUrl.
     */
    private static final String PARAMETER_VEHICLE = "vehicleId";
    /**
     * Fallback query parameter. A match on it switches mScanType to 1.
     */
    private static final String PARAMETER_PIN = "id";
    /**
     * Window id given to every error view this handler opens.
     */
    private static final int ID_ERROR = 1001;

    @Override
    public int getVehicleType() {
        return 3;
    }

    @Override
    public int getBikeSupplier() {
        return 3;
    }


    @Override
    public String getSid() {
        return "ebike";
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public boolean isManualInputEnable() {
        return true;
    }

    /**
     * Wraps a typed code in the same link form a scanned code has, so getNumber can parse both the
     * same way. For example, code 123 becomes the prefix followed by ?vehicleId=123&type=code.
     */
    @Override
    public String genResult(String code) {
        return LINK_PREFIX + "?" + PARAMETER_VEHICLE + "=" + code + CODE_TYPE_MARK;
    }

    @Override
    public boolean receiveType(int bicycleType) {
        // Only bicycle type 4 is accepted.
        return bicycleType == 4;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void destroy() {

    }


    /**
     * Queues, in this order, the user-protocol check, one notify per non-null local intercept, and
     * then the company info step. The order decides which dialog the user sees first. On later
     * calls the ready-unlock model is not rebuilt, so the first response's model stays in use.
     */
    @Override
    protected void addCustomNotifyProcessor(RideReadyUnlockResp result, String lockId) {
        if (mReadyUnlockModel == null) {
            mReadyUnlockModel = new ReadyUnlockModel(result, result.cityExtId, null, lockId,getSubChannel());
        }

        mProcessorQueue.add(new CheckUserProtocolProcessor(this));

        //本地拦截
        if (!CollectionUtil.isEmpty(result.localIntercepts)) {
            for (LocalInterceptWindow localInterceptWindow : result.localIntercepts) {
                if (localInterceptWindow != null) {
                    // For open-Bluetooth windows on API level S and above, where Bluetooth needs a
                    // runtime permission, the permission check is queued just before that window's
                    // notice.
                    if (localInterceptWindow.type == LocalInterceptTypeEnum.OPEN_BLUETOOTH
                            .getWindowType() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        mProcessorQueue.add(new CheckBTPermissionProcessor(this, 1));
                    }
                    mProcessorQueue.add(new CommonLocalNotifyProcessor(this,
                            localInterceptWindow));
                }
            }
        }
        mProcessorQueue.add(new CompanyInfoProcessor(this, result.cityExtId));
    }

    @Override
    public boolean checkLogin(Context context) {
        return false;
    }

    @Override
    public int getType() {
        return mScanType;
    }

    @Override
    protected int getBizId() {
        return 2;
    }

    /**
     * Returns the vehicle id or null. For example, a link with vehicleId=A1 gives A1, and a link
     * with only id=B2 gives B2 and sets mScanType to 1. When both parameters are present,
     * vehicleId wins and mScanType is left unchanged.
     */
    private String getBikeIdFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // 没有url的情况为手输单车号入口
            return mBundle.getString("key_input_bicycle_no");
        }

        // Links containing neither hm nor pkp are rejected without parsing.
        if (!url.contains("hm") && !url.contains("pkp")) {
            return null;
        }

        try {
            Uri uri = Uri.parse(url);
            String result = uri.getQueryParameter(PARAMETER_VEHICLE);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            result = uri.getQueryParameter(PARAMETER_PIN);
            if (!TextUtils.isEmpty(result)) {
                mScanType = 1;
                return result;
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * A vehicleId from mQrConfigResult takes precedence when that object is set. Otherwise the raw
     * scan result is parsed, which can also set mScanType as a side effect on each call.
     */
    @Override
    public String getNumber() {
        if (mQrConfigResult != null) {
            return mQrConfigResult.vehicleId;
        } else {
            return getBikeIdFromUrl(getQrCodeResult());
        }
    }

    /**
     * With no id, the handler shows an error toast, resumes scanning, sends a trace with the raw
     * scan text and stops. Otherwise it hands off to readyUnlock, whose response later reaches
     * addProcessorChain.
     */
    @Override
    public void tryUnlock(final Context context) {
        final String bikeId = getNumber();
        if (TextUtils.isEmpty(bikeId)) {
            showErrorToast(R.string.ride_qr_code_error);
            resumeScan();
            BHTrace.Builder("ebike_dev_unlock_empty_bikeid")
                    .addParams("message", getQrCodeResult()).send(context);
            return;
        }


        readyUnlock();
    }

    /**
     * Builds the processor queue from the ready-unlock response. If an intercept window is
     * present, only the location check (for some types) and the common intercept are queued.
     * Otherwise the queue gets the location check, the notices, the custom group, and, when a
     * confirm pop-up is requested, the ride-card and education steps.
     */
    @Override
    protected void addProcessorChain(RideReadyUnlockResp result, RideReadyUnlockReq req) {
        if (result.interceptWindow != null) {
            // A location check is queued only for intercept types at or above the city-open type,
            // and never for the unpaid-order type, even if that type ranks higher.
            if (result.interceptWindow.type >= InterceptType.CITY_OPEN_INTERCEPT.getType() && result.interceptWindow.type
                    != InterceptType.UNPAY_ORDER_INTERCEPT.getType()) {
                //判断定位权限
                mProcessorQueue.add(new CheckLocationPermissionProcessor(this));
            }
            mProcessorQueue.add(new CommonInterceptProcessor(this));
        } else {
            //判断定位权限
            mProcessorQueue.add(new CheckLocationPermissionProcessor(this));
            // Lock model and lock type are stored in the processor data for processors later in
            // the queue.
            mProcessorData.putInt("key_lock_model", mResult.lockModel);
            mProcessorData.putInt("key_lock_type", mResult.lockType);

            // Ensures the custom group from addCustomNotifyProcessor is queued exactly once. It
            // goes just before the first notify whose type is at or above BIKE_ESTIMATE_NOTIFY.
            // For example, with types low, low, high, the queue gets two notifies, then the custom
            // group, then the third notify. If no type qualifies, the group goes after all the
            // notifies.
            boolean hasAddCustom = false;
            if (!CollectionUtil.isEmpty(result.notifyWindows)) {
                for (NotifyWindow notifyWindow : result.notifyWindows) {
                    if (notifyWindow.type >= NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType() && !hasAddCustom) {
                        addCustomNotifyProcessor(mResult, req.lockId);
                        hasAddCustom = true;
                    }
                    mProcessorQueue.add(new CommonNotifyProcessor(this, notifyWindow));
                    //人脸识别提醒
                    if (notifyWindow.type == NotifyTypeEnum.EBIKE_HELMET_EXCEPTION_EXEMPTION.getType()) {
                        // The face recognition step follows the helmet-exemption notice only when
                        // the response carries face recognition info.
                        if (result.faceRecognitionInfo != null) {
                            mProcessorQueue.add(new RidePreRidingProcessor(this,
                                    notifyWindow, result.faceRecognitionInfo));
                        }
                    }
                }
            }

            if (!hasAddCustom) {
                addCustomNotifyProcessor(mResult, req.lockId);
            }

            // Ride-card and education steps are added only when the response asks for a confirm
            // pop-up.
            if (result.isPopConfirm()) {
                //乘车卡样式Processor
                mProcessorQueue.add(new CheckRideCardsProcessor(this));
                if (!CollectionUtil.isEmpty(result.educationWindows)) {
                    for (EducationWindow educationWindow : result.educationWindows) {
                        // When the feature flag is off, a type 2 window is not queued. Instead a
                        // SUCCESS is posted to the out-of-area stream, whose observer in init
                        // loads nearby bikes and opens the guide page. The continue keeps the
                        // window from being queued a second time.
                        if (educationWindow.type == 2) {//可移动范围Apollo
                            EbikeOutAreaFeature bikeOpenApolloFeature = BikeApollo.getFeature(EbikeOutAreaFeature.class);
                            if (bikeOpenApolloFeature.allow()) {
                                mProcessorQueue.add(new CommonEducationProcessor(this,
                                        educationWindow));
                            } else {
                                mUnlockViewModel.getOutOfAreaInfo()
                                        .postValue(com.didi.bike.ebike.data.common.Result.SUCCESS);
                            }
                            continue;
                        }
                        mProcessorQueue.add(new CommonEducationProcessor(this,
                                educationWindow));
                    }
                } else if (result.bhEstimate != null) {
                    mProcessorQueue.add(new CommonEducationProcessor(this, new EducationWindow()));
                }
            }
        }
    }

    @Override
    public void onProcessorFinish() {
        // Runs once every queued processor has passed, and starts the unlock with the loading
        // indicator shown.
        unlock(true);
    }

    private void init(final Context context) {
        // The unlock observer goes with the host presenter of this init, so the next unlock adds
        // it again.
        mUnlockObserverAdded = false;
        final UnlockViewModel unlockViewModel = getUnlockViewModel();
        final UnlockOutOfAreaViewModel outAreaViewModel = getUnlockOutOfAreaViewModel();

        // All the observers below are tied to the current host presenter through observeGroup.
        unlockViewModel.getNoPowerInfo().observeGroup(getHostPresenter(), new Observer<NoPowerModel>() {
            @Override
            public void onChanged(NoPowerModel noPowerModel) {
                // A no-power result opens a common_error view that shows the model's title and
                // description, with a try-another button.
                BHTrace.Builder("ebike_p_scanresult_failPower_sw").send(context);
                AmmoxTechService.getLogService().logd(TAG, "no power");
                Bundle bundle = new Bundle();
                bundle.putString("interrupt_content_1", noPowerModel.title);
                bundle.putString("interrupt_content_2", noPowerModel.desc);
                bundle.putString("interrupt_confirm", getString(R.string.ride_try_another));
                bundle.putInt("interrupt_window_id", ID_ERROR);
                showView("common_error", bundle);
            }
        });
        unlockViewModel.getOutOfAreaInfo().observeGroup(getHostPresenter(), new Observer<com.didi.bike.ebike.data.common.Result>() {
            @Override
            public void onChanged(com.didi.bike.ebike.data.common.Result result) {
                // A null or failed result is ignored. A success uses the cached location and city
                // to load nearby bikes with 2 as the final argument, and the power-ring observer
                // below passes 1.
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    return;
                }
                LocationInfo locationInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
                outAreaViewModel.loadNearbyBikes(locationInfo.lat, locationInfo.lng, AmmoxBizService.getLocService().getCachePOIInfo().cityId, 2);
            }
        });
        outAreaViewModel.getNearbyBikes().observeGroup(getHostPresenter(), new Observer<NearbyBikes>() {
            @Override
            public void onChanged(NearbyBikes bhOutOfAreaBikesData) {
                // The guide page opens first, and then a trace is sent with the radius.
                showUnlockOutOfAreaGuide(bhOutOfAreaBikesData);
                BHTrace.Builder builder = BHTrace.Builder("ebike_p_outsideunlock_sw")
                        .addParams("type", outAreaViewModel.getRadius());
                // The distance to the nearest bike is added only when the list has at least one
                // bike, because the nearest-bike lookup needs one.
                if (CollectionUtil.isEmpty(outAreaViewModel.getBikeLatLngs(appContext))) {
                    builder.send(appContext);
                } else {
                    LocationInfo locationInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
                    RideLatLng nearestLatLngInfo = outAreaViewModel.getNearestBikeLatLng(appContext);
                    builder.addParams("distance", MapUtil.distance(nearestLatLngInfo.latitude,
                            nearestLatLngInfo.longitude,
                            locationInfo.lat, locationInfo.lng));
                    builder.send(appContext);
                }
            }
        });
        unlockViewModel.getOutOfPowerRing().observeGroup(getHostPresenter(), new Observer<com.didi.bike.ebike.data.common.Result>() {
            @Override
            public void onChanged(com.didi.bike.ebike.data.common.Result result) {
                // Same flow as the out-of-area observer, but nearby bikes are loaded with 1 as the
                // final argument.
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    return;
                }
                LocationInfo locationInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
                outAreaViewModel.loadNearbyBikes(locationInfo.lat, locationInfo.lng, AmmoxBizService.getLocService().getCachePOIInfo().cityId, 1);
            }
        });
        unlockViewModel.getTooFarInfo().observeGroup(getHostPresenter(), new Observer<TooFarToUnlockModel>() {
            @Override
            public void onChanged(TooFarToUnlockModel tooFarToUnlockModel) {
                // A too-far result opens the same common_error view as the no-power case, using
                // the too-far model's texts.
                BHTrace.Builder("ebike_p_scanresult_failFar_sw").send(context);
                AmmoxTechService.getLogService().logd(TAG, "too far");
                Bundle bundle = new Bundle();
                bundle.putString("interrupt_content_1", tooFarToUnlockModel.title);
                bundle.putString("interrupt_content_2", tooFarToUnlockModel.desc);
                bundle.putString("interrupt_confirm", getString(R.string.ride_try_another));
                bundle.putInt("interrupt_window_id", ID_ERROR);
                showView("common_error", bundle);
            }
        });
        unlockViewModel.getUnavailableInfo().observeGroup(getHostPresenter(), new Observer<UnavailableModel>() {
            @Override
            public void onChanged(UnavailableModel unavailableModel) {
                // Fed by handleMsg with error type 1, and shows the unavailable description in a
                // common_error view.
                AmmoxTechService.getLogService().logd(TAG, "not available : other reasons");
                Bundle bundle = new Bundle();
                bundle.putString("interrupt_content_1", unavailableModel.title);
                bundle.putString("interrupt_content_2", unavailableModel.desc);
                bundle.putString("interrupt_confirm", getString(R.string.ride_try_another));
                bundle.putInt("interrupt_window_id", ID_ERROR);
                showView("common_error", bundle);
            }
        });
        // Unsticky observation keeps an earlier error from being shown again when the observer is
        // re-registered. Each server code maps to its own page or dialog, and only unknown codes
        // resume scanning. The stream carries the unlock API's failures: the view model posts
        // them from startUnlock, and this handler from a received error bundle.
        unlockViewModel.getUnlockFailure().observeGroupUnsticky(getHostPresenter(), new Observer<com.didi.bike.ebike.data.result.Result2>() {
            @Override
            public void onChanged(com.didi.bike.ebike.data.result.Result2 result) {
                if (result == null) {
                    return;
                }
                switch (result.code) {
                    case 880005:
                        BHTrace.Builder("ebike_p_scanResult_failAccount_sw").send(context);
                        showInterruptView(ID_ERROR, "", getString(R.string.ride_forbidden));
                        break;
                    case 880045:
                        BHTrace.Builder("ebike_p_scanResult_failCity_sw").send(context);
                        showInterruptView(ID_ERROR, "", result.message);
                        break;
                    case 880007:
                        BHTrace.Builder("ebike_p_scanResult_failUnpay_sw").send(context);
                        mBundle.putString("interrupt_content_1", result.message);
                        showView("platform_order_recover", mBundle);
                        break;
                    case 880038:
                        showView("deposit");
                        break;
                    case 880006:
                        BHTrace.Builder("ebike_p_scanResult_failUnfinish_sw").send(context);
                        mBundle.putString("interrupt_content_1", result.message);
                        showView("platform_order_recover");
                        break;
                    case 880008:
                        BHTrace.Builder("ebike_p_scanResult_failUsing_sw").send(context);
                        showInterruptView(ID_ERROR, "", getString(R.string.ride_try_another));
                        break;
                    case 880037:
                        showView("qualify");
                        break;
                    case 880014:
                        showView("location");
                        break;
                    case 880101:
                        showErrorToast(R.string.ride_diface_identity_success);
                        break;
                    case 880017:
                        showInterruptView(ID_ERROR, getString(R.string.ride_age_invalid_title), result.message);
                        break;
                    case 880100:
                        // For this code, a default service-stopped message is used when the server
                        // message is empty.
                        String msg = result.message;
                        if (TextUtils.isEmpty(result.message)) {
                            msg = getString(R.string.ride_service_stop_in_this_city);
                        }
                        showInterruptView(ID_ERROR, getString(R.string.ride_service_stop), msg);
                        break;
                    default:
                        AmmoxTechService.getLogService().logd(TAG, "error : " + result.code + " msg : " + result.message);
                        // The server message is shown when present, with the generic unlock error
                        // text as a fallback.
                        showErrorToast(!TextUtils.isEmpty(result.message) ? result.message : getString(R.string.ride_unlock_error_toast));
                        resumeScan();
                        break;
                }
            }
        });
    }


    private void showUnlockOutOfAreaGuide(NearbyBikes nearbyBikes) {
        Bundle bundle = new Bundle();
        // The nearby-bikes result goes into the bundle as a Serializable for the guide page.
        bundle.putSerializable("key_out_of_area_bikes_data", nearbyBikes);
        // The current page is popped first when a page switcher exists, so the guide page replaces
        // it instead of stacking on top.
        if (getPageSwitcher() != null) {
            RideRouter.goBack(getPageSwitcher());
        }
        BHRouter.getInstance().showPage(getPageSwitcher(), "out_of_area_guide", bundle);
    }

    private void showConfirm(ReadyUnlockModel confirmInfo) {
        if (confirmInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_number", getQrCodeResult());
        bundle.putString("key_input_code", mBundle.getString("key_input_bicycle_no"));
        bundle.putInt("key_endurance", confirmInfo.endurance);
        bundle.putSerializable("key_bundle_unlock_data", confirmInfo);
        getUnlockViewModel().storeParams(bundle);

        if (getPageSwitcher() != null) {
            RideRouter.goBack(getPageSwitcher());
        }

        BHTrace.Builder builder = BHTrace.Builder("ebike_p_scanResult_success_sw");
        builder.addParams("ebike_number", confirmInfo.bikeId);
        builder.addParams("ebike_percentage", confirmInfo.battery);
        builder.addParams("ebike_endurance", confirmInfo.endurance);
        builder.addParams("discount", TextUtils.isEmpty(confirmInfo.startDiscountFee) ? 0 : 1);
        builder.addParams("coupon", TextUtils.isEmpty(confirmInfo.promotionText) ? 0 : 1);
        builder.addParams("user_id", AmmoxBizService.getUserInfoService().getUid());
        builder.addParams("source", isCommonEntrance() ? 1 : 2);
        if (confirmInfo.popupWindow == 1) {
            BHRouter.getInstance().showPage(getPageSwitcher(), "search_guide", bundle);
            builder.addParams("sw_type", 1).addParams("case", 1).send(appContext);
        } else if (isFullPageEducation(confirmInfo)) {
            BHRouter.getInstance().showPage(getPageSwitcher(), "zero_start_confirm", bundle);
            builder.addParams("case", 4).addParams("sw_type", 1).send(appContext);
        } else {
            if (confirmInfo.popupWindow == 2) {
                builder.addParams("case", 2);
            } else if (confirmInfo.popupWindow == 3) {
                builder.addParams("case", 3);
            } else if (confirmInfo.popupWindow == 4) {
                builder.addParams("case", 4);
            } else if (confirmInfo.popupWindow == 5) {
                builder.addParams("case", 5);
            } else {
                builder.addParams("case", 0);
            }
            builder.addParams("sw_type", 1).send(appContext);
            RideRouter.getInstance().showPage(getPageSwitcher(), "ride_info_confirm", bundle);
        }
    }

    private boolean isFullPageEducation(ReadyUnlockModel confirmInfo) {
        // True only for pop-up type 4 with style 1. A null model gives false.
        return confirmInfo != null && confirmInfo.popupWindow == 4 && confirmInfo.popupWindowStyle == 1;
    }

    @Override
    public void handleMsg(Bundle bundle) {
        UnlockViewModel unlockViewModel = getUnlockViewModel();
        // A missing key reads as 0, which falls into the page-jump branch.
        int errorType = bundle.getInt("key_error_type");
        //判断是开锁失败还是跳转页面
        if (errorType == 1) {
            //车辆不可用
            String describe = bundle.getString("key_unavailable_describe");
            // Error type 1 feeds the unavailable observer registered in init.
            unlockViewModel.getUnavailableInfo().postValue(new UnavailableModel(describe));
        } else if (errorType == 2) {
            //开锁接口的异常返回
            int resultCode = bundle.getInt("key_error_result_code");
            String resultMsg = bundle.getString("key_error_result_msg");
            // Error type 2 wraps the code and message into Result2 and feeds the unlock-failure
            // switch in init.
            unlockViewModel.getUnlockFailure().postValue(com.didi.bike.ebike.data.result.Result2.of(resultCode, resultMsg));
        } else {
            //跳转页面
            String msgType = bundle.getString("key_msg_type");
            Bundle msgData = bundle.getBundle("key_msg_data");
            // Any other error type opens the view named by key_msg_type, with the nested bundle as
            // its data.
            showView(msgType, msgData);
        }
    }

    private UnlockViewModel getUnlockViewModel() {
        // Cached after the first call, so the observers registered in init and the posts from
        // handleMsg and addProcessorChain all use one instance.
        if (mUnlockViewModel == null) {
            mUnlockViewModel = ViewModelGenerator.getViewModel(getHost(), UnlockViewModel.class);
        }
        return mUnlockViewModel;
    }

    private UnlockOutOfAreaViewModel getUnlockOutOfAreaViewModel() {
        // Cached the same way, so loadNearbyBikes and the nearby-bikes observer share one
        // instance.
        if (mUnlockOutOfAreaViewModel == null) {
            mUnlockOutOfAreaViewModel = ViewModelGenerator.getViewModel(getHost(), UnlockOutOfAreaViewModel.class);
        }
        return mUnlockOutOfAreaViewModel;
    }

    @Override
    public void init(Context context, Bundle bundle) {
        // The base init runs before the observers are registered against the host presenter.
        super.init(context, bundle);
        init(context);
    }

    private boolean isCommonEntrance() {
        // True only when the sub channel is 100. A missing key defaults to 99, which gives false.
        return mBundle != null && mBundle.getInt("key_sub_channel", 99) == 100;
    }

    /**
     * The unlock observer is registered once per init, on the first call, before the request is
     * sent, so the response is seen even if it arrives immediately. A null Unlock only dismisses
     * loading.
     */
    private void unlock(boolean showGearLoading) {
        if (showGearLoading) {
            // The loading indicator is dismissed only by the success observer, which dismisses it
            // whether or not an Unlock arrives.
            showLoading(R.string.ride_loading_txt);
        }
        final UnlockViewModel unlockViewModel = getUnlockViewModel();
        if (!mUnlockObserverAdded) {
            mUnlockObserverAdded = true;
            unlockViewModel.getUnlockSuccess().observeGroup(getHostPresenter(), new Observer<UnlockRequestInfo>() {
                @Override
                public void onChanged(UnlockRequestInfo unlock) {
                    dismissLoading();
                    if (unlock != null) {
                        AmmoxTechService.getLogService().logd(TAG, "unlock request success");
                        // Company data and the city ext id come from the view model's unlock
                        // model. The city ext id falls back to 0 when that model is absent.
                        ReadyUnlockModel confirmInfo = unlockViewModel.getUnlockModel().getValue();
                        BHOrderManager.getInstance().setCityExtId(confirmInfo == null ? 0 : confirmInfo.cityExtId);
                        HTWBizUtil.setLastOrderTab("bike", appContext);
                        RideOrderManager.getInstance().setCurrentOid(2);

                        Bundle bundle = new Bundle();
                        if (confirmInfo != null) {
                            bundle.putString("company_name", confirmInfo.companyName);
                            bundle.putInt("company_id", confirmInfo.companyId);
                            bundle.putBoolean("company_is_join", confirmInfo.isJoinCompany);
                            // The page gets the handler's own ready-unlock model and its bikeId,
                            // not the view model's copy.
                            bundle.putSerializable("key_bundle_unlock_data", mReadyUnlockModel);
                            bundle.putString("key_vehicle_id", mReadyUnlockModel.bikeId);

                        }
                        // The ride_unlock page opens whenever an Unlock arrives, with an empty
                        // bundle if the view model has no unlock model.
                        RideRouter.getInstance().showPage(getPageSwitcher(), "ride_unlock", bundle);
                    }
                }
            });
        }

        mUnlockStartTime = System.currentTimeMillis();
        // The handler's ready-unlock model is sent. It was built in addCustomNotifyProcessor,
        // which every path through addProcessorChain that has no intercept window calls.
        unlockViewModel.startUnlock(appContext, mReadyUnlockModel);
    }
}
