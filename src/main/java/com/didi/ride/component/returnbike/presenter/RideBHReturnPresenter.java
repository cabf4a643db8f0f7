/*
 * Drives the bike-return flow for this order type by reacting to results from a return view model:
 * pending, end-check, confirm, lock status and service finish. A lock attempt starts in
 * getFeeFreeType, which stamps lockStartTime and calls confirmServiceEnd. The confirm observer
 * then either retries over Bluetooth with a status loop and a timeout, sends a second confirm, or
 * restarts the return. A successful lock or finished service polls the order and opens checkout
 * once the order reaches a payment or closed state. A lock failure is rebuilt into an end-check
 * result and passed to getPayContent. The return scan runs from page resume until removal.
 */
package com.didi.ride.component.returnbike.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.checkout.CheckoutHelper;
import com.didi.bike.ebike.data.lock.LockEmptyInfo;
import com.didi.bike.ebike.data.lock.LockFailInfo;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.data.order.OrderState;
import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideReadyReturnModel;
import com.didi.ride.biz.data.lock.RideReadyReturnResult;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.manager.RideEBikeReturnScanManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.ride.biz.viewmodel.returnbike.RideBHReturnViewModel;
import com.didi.ride.biz.viewmodel.returnbike.RideReturnPageViewModel;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.ride.component.endservice.view.RideEndEducationFragment;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideNavigator;

/**
 * 包含检测车辆位置
 */
public abstract class RideBHReturnPresenter extends AbsRideReturnPresenter {

    /**
     * Activity-scoped, so fragments of the same activity share it. It is assigned in
     * bindViewModels during onAdd, so a subclass can only use it after calling super.onAdd.
     */
    protected RideReturnPageViewModel pageViewModel;

    /**
     * Holds the same instance that createReturnViewModel returns, typed as RideBHReturnViewModel
     * so the lock-specific calls below need no cast.
     */
    protected RideBHReturnViewModel returnViewModel2;

    /**
     * Fragment-scoped and observed only to send the lock-success trace with type 2.
     */
    private RideBHRidingViewModel ridingViewModel;

    /**
     * Wall-clock millis when the latest lock attempt began, set by getFeeFreeType or the
     * confirm-timeout branch. Both lock-success traces report the current time minus this value,
     * and it stays 0 until one of those runs.
     */
    private long lockStartTime;

    public RideBHReturnPresenter(Context context, boolean checkLocationFlag) {
        super(context, checkLocationFlag);
    }

    @Override
    AbsRideReturnViewModel createReturnViewModel() {
        // Cached here so that the observers and onRemove use the same instance that is handed back
        // to the base class.
        returnViewModel2 = ViewModelHelper.getViewModel(getHostFragment(), RideBHReturnViewModel.class);
        return returnViewModel2;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Binding after super.onAdd means a subclass that overrides onAdd and calls super first
        // finds pageViewModel already set.
        bindViewModels();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Starts the scan on every resume; recheckLocation starts it too.
        RideEBikeReturnScanManager.getInstance().startScan();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        RideEBikeReturnScanManager.getInstance().stopScan();
        // Released only after the scan has stopped.
        returnViewModel2.release();
    }

    private void bindViewModels() {
        pageViewModel = ViewModelHelper.getViewModel(getHostFragment().getActivity(), RideReturnPageViewModel.class);

        returnViewModel2.getPendingLiveData().bindObserver(getHostFragment(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean flag) {
                // Only a non-null true triggers fetching the online return state; false and null
                // are ignored.
                if (flag != null && flag) {
                    getOnlineReturnState();
                }
            }
        });
        returnViewModel2.getEndCheckResultLiveData().bindObserver(getHostFragment(), new Observer<RideServiceEndCheckResult>() {
            @Override
            public void onChanged(@Nullable RideServiceEndCheckResult result) {
                if (result == null) {
                    return;
                }

                // Example: with checkLocationFlag false, as the riding subclass passes, and a
                // lockResult style of 11 or 12, the result goes to RideRouter.returnBike. A
                // missing expExt or lockResult, any other style, or a true flag sends it to
                // getPayContent instead.
                if (!checkLocationFlag
                        && result.expExt != null
                        && result.expExt.lockResult != null
                        && (result.expExt.lockResult.style == 11
                        || result.expExt.lockResult.style == 12)) {
                    RideRouter.returnBike(getPageContext(), result);
                } else {
                    getPayContent(result, true);
                }
            }
        });
        returnViewModel2.getConfirmResultLiveData().bindObserver(getHostFragment(), new Observer<RideLockFailureState>() {
            @Override
            public void onChanged(@Nullable RideLockFailureState state) {
                if (state == null) {
                    return;
                }
                // The flags are tested in order, so a state with several set follows only the
                // first match: retryable, then timeout, locked, Bluetooth on, and otherwise a
                // fresh startReturn.
                if (state.isRetryable) {
                    // The retry sends the Bluetooth command with the state's info, then polls lock
                    // status bounded by a scheduled timeout; outcomes arrive through the
                    // lock-status observer below.
                    returnViewModel2.unlockByBluetooth(state.bluetoothInfo);
                    returnViewModel2.startLockStatusLoop();
                    returnViewModel2.scheduleLockStatusTimeout(context);
                } else if (state.isTimeout) {
                    showInfoToast(R.string.ride_returning_bike_please_waiting);
                    mView.showLoading(context.getString(R.string.ride_riding_fragment_lock_bike_ing));
                    // Resetting the timer makes the traced duration cover this second confirm,
                    // which passes true as its first argument, unlike the false that
                    // getFeeFreeType passes.
                    lockStartTime = System.currentTimeMillis();
                    returnViewModel2.confirmServiceEnd(true, false);
                } else if (state.isLocked) {
                    dismissBluetoothIntercept();
                } else if (state.isBluetoothOn) {
                    mView.hideLoading();
                } else {
                    returnViewModel2.startReturn(context, false);
                }
            }
        });
        returnViewModel2.getLockStatusLiveData().bindObserver(getHostFragment(), new Observer<LockFailInfo>() {
            @Override
            public void onChanged(@Nullable LockFailInfo lockStatus) {
                if (lockStatus == null) {
                    return;
                }
                RideLog.log(tag,"lockStatus is=" + lockStatus.oprStatus);

                // 锁车成功
                if (lockStatus.isOprStatusOne()) {
                    showCompleteToast(R.string.ride_return_bike_success);
                    dismissBluetoothIntercept();

                    // Type 1 marks success seen through the lock-status stream; the
                    // ridingViewModel observer sends the same event with type 2.
                    RideTrace.createEvent("qj_didi_ebike_lock_success_bt")
                            .putInt("type", 1).putLong("duration", System.currentTimeMillis() - lockStartTime)
                            .send();
                }
                // 锁车失败
                else if (lockStatus.isOprStatusTwo() || lockStatus.isOprStatusThree()) {
                    mView.hideLoading();
                    // A failure without content only hides loading and builds nothing.
                    if (lockStatus.content != null) {
                        RideReadyReturnResult readyReturnResult = new RideReadyReturnResult();
                        // The failure content becomes lockResult; confirm is optional and, when
                        // present, becomes checkResult.
                        readyReturnResult.lockResult = RideReadyReturnModel.fromFailedContent(lockStatus.content);
                        if (lockStatus.confirm != null) {
                            readyReturnResult.checkResult = RideReadyReturnModel.fromFailedContent(lockStatus.confirm);
                        }

                        RideServiceEndCheckResult.BusinessExt businessExt = new RideServiceEndCheckResult.BusinessExt();
                        // The flag isLockFail is read back in getFeeFreeType, where it is passed
                        // to the next confirmServiceEnd call.
                        businessExt.returnType = 1001;
                        businessExt.isLockFail = true;
                        businessExt.failType = lockStatus.failType;

                        RideServiceEndCheckResult result = new RideServiceEndCheckResult();
                        result.expExt = readyReturnResult;
                        result.businessExt = businessExt;

                        // The synthetic result takes the same getPayContent path as a server
                        // end-check result.
                        getPayContent(result, true);
                    }
                }
            }
        });
        returnViewModel2.getServiceFinishLiveData().bindObserver(getHostFragment(), new Observer<LockEmptyInfo>() {
            @Override
            public void onChanged(@Nullable LockEmptyInfo state) {
                // Any non-null LockEmptyInfo counts as success; none of its fields are read.
                if (state != null) {
                    showCompleteToast(R.string.ride_return_bike_success);
                    dismissBluetoothIntercept();
                }
            }
        });

        ridingViewModel = ViewModelHelper.getViewModel(getHostFragment(), RideBHRidingViewModel.class);
        ridingViewModel.getState().bindObserver(getHostFragment(), new Observer<BHState>() {
            @Override
            public void onChanged(@Nullable BHState state) {
                // The order comes from RideOrderManager, not from the emitted state. The event is
                // therefore sent on every state change while the order is LOCKED, possibly more
                // than once.
                BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
                if (order != null && order.orderStatus == OrderState.LOCKED.code) {
                    RideTrace.createEvent("qj_didi_ebike_lock_success_bt")
                            .putInt("type", 2).putLong("duration", System.currentTimeMillis() - lockStartTime)
                            .send();
                }
            }
        });
    }

    @Override
    void onReturnComplete() {
        mView.resetBanner();
    }

    @Override
    void recheckLocation() {
        RideEBikeReturnScanManager.getInstance().startScan();
    }

    @Override
    void getFeeFreeType(RideServiceEndCheckResult result) {
        RideTrace.track("qj_didi_ebike_p_riding_return_ck");
        showInfoToast(R.string.ride_returning_bike_please_waiting);
        mView.showLoading(context.getString(R.string.ride_riding_fragment_lock_bike_ing));
        lockStartTime = System.currentTimeMillis();
        // A missing businessExt is treated as not a lock failure.
        if (result.businessExt != null) {
            returnViewModel2.confirmServiceEnd(false, result.businessExt.isLockFail);
        } else {
            returnViewModel2.confirmServiceEnd(false, false);
        }
    }

    @Override
    void showFeeDetail() {
        // Default tag, replaced when the app environment reports DIDI_TAB.
        String ddbcValue = "app_hmck_xcz";
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.DIDI_TAB) {
            ddbcValue = "app_ddcck_xcz";
        }

        String uid = BizServices.getShare().getUid();
        // The result is used directly, so this method relies on getLastLocation returning a
        // location.
        LocationInfo lastLoc = BizServices.getLocation().getLastLocation();
        String url = EbikeUrls.helpUrl(uid, lastLoc.latitude, lastLoc.longitude,
                RideOrderManager.getInstance().getOrderId(), ddbcValue);
        RideNavigator.openUrl(context, url);
    }

    @Override
    boolean getBluetoothOrNot(RideServiceEndCheckResult result) {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        // Example: an ebike order with returnType 2 and actualDispatchFee 5 requests the reduce
        // props and returns true. A fee of 0, any other returnType, a missing businessExt or no
        // order returns false without a request.
        if (order == null
                || result.businessExt == null
                || result.businessExt.actualDispatchFee <= 0
                || result.businessExt.returnType != 2) {
            return false;
        }
        educationViewModel.requestReduceProps(order.orderId, 2);
        return true;
    }

    @Override
    RideEndEducationFragment createEducationFragment(EducationProps props) {
        return RideEndEducationFragment.newInstance(
                props.getEduPicList(), RideOrderManager.getInstance().getBhOrderId(),
                2, props.getReadSeconds());
    }

    /**
     * 关闭接管蓝牙页面，去唤起支付页面
     */
    private void dismissBluetoothIntercept() {
        long orderId = RideOrderManager.getInstance().getBhOrderId();
        // Polls the order by its BH order id. Each update is checked, and only Pay, Paid or Closed
        // hides the view and opens checkout, while other states keep waiting. A failure hides
        // loading and shows the server message.
        RideOrderManager.getInstance().pollOrderStatus(2, orderId, new RideOrderManager.StatusListener() {
            @Override
            public void onOrderUpdated(RideBaseOrder order) {
                BHOrder bhOrder = (BHOrder) order;
                BHState state = bhOrder.toBhState();
                if (state == BHState.Pay || state == BHState.Paid || state == BHState.Closed) {
                    mView.hide();
                    showPaymentPage(bhOrder);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mView.hideLoading();
                showInfoToast(message);
            }
        });
    }

    private void showPaymentPage(final BHOrder order) {
        // onPayParam routes to the order page with the checkout extras. onNoPayNeeded leaves the
        // view as it is, and onError hides loading and shows the message.
        CheckoutHelper.getInstance().checkAndPay(context, new CheckoutHelper.CheckoutCallback() {
            @Override
            public void onPayParam(Bundle extra) {
                RideRouter.getInstance().routeEbikeOrder(getPageContext(), getBusinessContext(), order, extra, 7);
            }

            @Override
            public void onNoPayNeeded() {
            }

            @Override
            public void onError(String msg) {
                mView.hideLoading();
                showInfoToast(msg);
            }
        }, false);
    }
}
