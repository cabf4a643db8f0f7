/*
 * Drives the bike-return lock screen through four view models shared with the host activity, all
 * fetched in onCreate before their observers are attached. The lock view model sends loading
 * messages, lock results, failure states and finally a trade id. Failures are turned into a
 * RideReturnCheckResult, and showLockResult maps that to EndServiceInfo for the popup, then sends
 * a trace event. A trade id shows a success toast, resets the riding info, stops lock-result
 * polling and opens payment 2000 ms later. Return scanning starts on each resume, and onDestroy
 * stops the scan, the polling, the beacon scan and the timer.
 */
package com.didi.ride.component.endservice.newpresenter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderState;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideLockFailedInfo;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.biz.data.result.Resource;
import com.didi.ride.biz.manager.RideBikeReturnScanManager;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.biz.viewmodel.ReturnEducationViewModel;
import com.didi.ride.biz.viewmodel.lock.RideSLNewLockViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.endservice.model.EndServiceButton;
import com.didi.ride.component.endservice.model.EndServiceInfo;
import com.didi.ride.component.endservice.view2.DefaultAction;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifiedPay.component.model.PayParam;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RideSLNewEndServiceCheckPresenter extends AbsRideNewEndServiceCheckPresenter {
    private RideRidingInfoViewModel ridingInfoViewModel;
    private RideHTWRidingViewModel htwRidingViewModel;
    private ReturnEducationViewModel returnEducationViewModel;
    private RideSLNewLockViewModel lockViewModel;
    /**
     * Run once when the education props stop loading, then set back to null.
     */
    private Runnable pendingAction;
    /**
     * Cancelled and dropped by stopReturnTimer.
     */
    private CountDownTimer returnTimer;

    public RideSLNewEndServiceCheckPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // All four view models must be assigned before observeViewModels, which dereferences them.
        ridingInfoViewModel = ViewModelHelper.getViewModel(getHostActivity(), RideRidingInfoViewModel.class);
        htwRidingViewModel = ViewModelHelper.getViewModel(getHostActivity(), RideHTWRidingViewModel.class);
        returnEducationViewModel = ViewModelHelper.getViewModel(getHostActivity(), ReturnEducationViewModel.class);
        lockViewModel = ViewModelHelper.getViewModel(getHostActivity(), RideSLNewLockViewModel.class);
        observeViewModels();
        initEducationView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume; the scan is stopped only in onDestroy, so it keeps running while
        // the screen is paused.
        RideBikeReturnScanManager.getInstance().startScan(true);
    }

    @Override
    protected void onDestroy() {
        // Tears down everything the lock flow may have started; lockViewModel is assumed non-null
        // here, as set in onCreate.
        super.onDestroy();
        RideBikeReturnScanManager.getInstance().stopScan();
        lockViewModel.release(context);
        lockViewModel.stopLockResultPolling();
        lockViewModel.stopReadyLockPolling();
        lockViewModel.stopBeaconScan();
        stopReturnTimer();
    }

    private void observeViewModels() {
        lockViewModel.getMessageData().addObserver(getHostActivity(), new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                update(msg);
            }

            public void update(String msg) {
                // A null message signals failure: the loading state is hidden and a default error
                // toast appears. An empty string shows the default loading text, and any other
                // text is shown as it is, e.g. "" shows the ellipsis string and "Locking" shows
                // "Locking".
                if (msg != null) {
                    String showMsg = TextUtils.isEmpty(msg) ? context.getString(R.string.ride_loading_with_ellipsis) : msg;
                    view.showLoading(showMsg);
                } else {
                    view.hideLoading();
                    showDefaultError();
                }
            }
        });
        lockViewModel.getLockResultData().addObserver(getHostActivity(), new Observer<RideReturnCheckResult>() {
            @Override
            public void onChanged(RideReturnCheckResult checkResult) {
                update(checkResult);
            }

            public void update(RideReturnCheckResult checkResult) {
                if (checkResult != null) {
                    // Results from this stream are always rendered with fromLock true, so
                    // showLockResult reads their lockResult field.
                    showLockResult(checkResult, true);
                }
            }
        });
        lockViewModel.getStateData().addObserver(getHostActivity(), new Observer<RideLockFailureState>() {
            @Override
            public void onChanged(RideLockFailureState failureState) {
                update(failureState);
            }

            public void update(RideLockFailureState failureState) {
                if (failureState == null) {
                    return;
                }

                // isRetryable is checked before failed: the lock is closed again by Bluetooth and
                // result polling restarts. A failed state with no failedContent only hides the
                // loading state and shows no popup.
                if (failureState.isRetryable) {
                    lockViewModel.closeLockByBluetooth(context);
                    lockViewModel.startLockResultPolling();
                } else if (failureState.failed) {
                    view.hideLoading();
                    if (failureState.failedContent != null) {
                        // Builds a synthetic result so failures can use the same popup path as
                        // server results. isFreeReturn true makes resolvePopupType give 3, and
                        // failCode goes into dispatchStatus, which is traced as fail_type.
                        RideReturnCheckResult checkResult = new RideReturnCheckResult();
                        checkResult.returnType = 1001;
                        checkResult.isFreeReturn = true;
                        checkResult.dispatchStatus = failureState.failCode;
                        checkResult.lockResult = new RideLockFailedInfo();
                        checkResult.lockResult.style = failureState.failedContent.style;
                        checkResult.lockResult.title = failureState.failedContent.title;
                        checkResult.lockResult.subTitle = failureState.failedContent.subTitle;
                        checkResult.lockResult.educationIcon = failureState.failedContent.educationIcon;
                        checkResult.lockResult.content = failureState.failedContent.infoResult;
                        checkResult.lockResult.buttons = failureState.failedContent.buttons;
                        checkResult.lockResult.groupTitle = failureState.failedContent.groupTitle;
                        showLockResult(checkResult, true);
                    }
                }
            }
        });
        lockViewModel.getOutTradeId().addObserver(getHostActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                update(s);
            }

            public void update(final String outTradeId) {
                // Null or empty ids are ignored, so the success path runs only once a real trade
                // id is posted.
                if (TextUtils.isEmpty(outTradeId)) {
                    return;
                }

                // Success handling runs in this order: toast, riding info reset, polling stopped,
                // then the delayed jump posted on the component's view.
                showToast(R.string.ride_return_bike_success);
                ridingInfoViewModel.resetRidingInfo();
                lockViewModel.stopLockResultPolling();
                view.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToHtwPay(outTradeId);
                    }
                }, 2000);
            }
        });
        htwRidingViewModel.getOrderLiveData().addObserver(getHostActivity(), new Observer<HTOrder>() {
            @Override
            public void onChanged(HTOrder htOrder) {
                update(htOrder);
            }

            public void update(HTOrder htOrder) {
                if (htOrder == null) {
                    return;
                }

                // Only a finished order is traced; other statuses are ignored.
                if (htOrder.orderStatus == OrderState.FINISH.code) {
                    RideTrace.track("qj_didi_bike_lock_success_bt");
                }
            }
        });
        returnEducationViewModel.getEducationProps().observe(getHostActivity(), new Observer<Resource<EducationProps>>() {
            @Override
            public void onChanged(Resource<EducationProps> result) {
                update(result);
            }

            public void update(Resource<EducationProps> result) {
                // Loading results are skipped; both success and error results run the pending
                // action.
                if (result instanceof Resource.Loading) {
                    return;
                }
                if (pendingAction != null) {
                    pendingAction.run();
                }
                // Cleared after running so the same action cannot run again on a later result.
                pendingAction = null;
            }
        });
    }

    private void initEducationView() {
        // A DefaultAction with no overrides, so every callback of the view does nothing.
        view.setAction(new DefaultAction() {
        });
    }

    private void showLockResult(RideReturnCheckResult checkResult, boolean fromLock) {
        if (checkResult == null) {
            return;
        }
        // fromLock picks the lock result; otherwise the check-phase result is used, and if the
        // chosen one is missing no popup is shown.
        RideLockFailedInfo lockFailedInfo = fromLock ? checkResult.lockResult : checkResult.checkResult;
        if (lockFailedInfo == null) {
            return;
        }

        EndServiceInfo endServiceInfo = new EndServiceInfo();
        endServiceInfo.title = lockFailedInfo.title;
        endServiceInfo.subTitle = lockFailedInfo.subTitle;
        endServiceInfo.educationIcon = lockFailedInfo.educationIcon;
        // info and icon are copied only when content exists and stay null otherwise.
        if (lockFailedInfo.content != null) {
            endServiceInfo.info = lockFailedInfo.content.info;
            endServiceInfo.icon = lockFailedInfo.content.icon;
        }
        if (!CollectionUtil.isEmpty(lockFailedInfo.buttons)) {
            List<EndServiceButton> buttons = new ArrayList<>();
            for (RideReadyLockButton button : lockFailedInfo.buttons) {
                EndServiceButton item = new EndServiceButton();
                item.name = button.name;
                item.highlight = button.highlight;
                // action 2: check the return location
                if (button.action == 2) {
                    item.label = context.getString(R.string.ride_check_location_ellipsis);
                    item.clickable = true;
                    if (checkResult.isLocked) {
                        item.name = context.getString(R.string.ride_check_location_done_check_again);
                    }
                }
                buttons.add(item);
            }
            endServiceInfo.buttons = buttons;
        }

        // Each popup gets a new action object with no handlers.
        endServiceInfo.action = new DefaultAction() {
        };
        view.showEndInfo(endServiceInfo);

        // Sent after the popup is shown. For a failure state built above, popup_type is 3 and
        // fail_type is the state's failCode.
        RideTrace.createEvent("qj_didi_lock_intercept_sw")
                .putString("title", lockFailedInfo.title)
                .putInt("return_type", checkResult.returnType)
                .putInt("popup_type", resolvePopupType(checkResult, fromLock))
                .putInt("beacon_or_not", checkResult.inBleBeaconArea)
                .putInt("bluetooth_or_no", bluetoothState())
                .putInt("fail_type", checkResult.dispatchStatus)
                .send();
    }

    private void stopReturnTimer() {
        AmmoxTechService.getLogService().info("RideSLNewEndServiceCheckPresenter", "stop return timer");
        if (returnTimer != null) {
            returnTimer.cancel();
            returnTimer = null;
        }
    }

    private void jumpToHtwPay(String outTradeId) {
        PayParam payParam = new PayParam();
        payParam.outTradeId = outTradeId;

        Bundle bundle = new Bundle();
        // The payment page receives the htw flag and the PayParam carrying only the trade id.
        bundle.putBoolean("flag_is_htw", true);
        bundle.putSerializable("pay_param", payParam);

        RideRouter.openHtPayment(getPageContext(), bundle, 7);
    }

    private int bluetoothState() {
        // Reports 1 while the lock view model is in its beacon stage and 0 otherwise.
        return lockViewModel.isBeaconStage() ? 1 : 0;
    }
}
