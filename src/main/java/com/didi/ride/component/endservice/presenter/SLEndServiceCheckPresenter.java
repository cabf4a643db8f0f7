/*
 * Runs the end-of-ride check dialog. It gets a lock view model and a riding-info view model from
 * the lifecycle owner and links them. It turns each LiveData emission from the lock model into a
 * view call (in-spot notice, dispatch-fee dialog, out-of-spot dialog, no-parking notice, loading,
 * dismiss), and it sends the view's button clicks back as lock actions. A non-empty trade id ends
 * the flow: riding info records the successful return, polling stops and the payment page opens.
 * Most view events also send a trace event, and every callback and onDestroy expect onCreate to
 * have set both fields.
 */
package com.didi.ride.component.endservice.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.ebike.util.BHH5Util;
import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.model.lock.InParkingSpotModel;
import com.didi.ride.biz.model.lock.LockModel;
import com.didi.ride.biz.model.lock.OutOfSpotModel;
import com.didi.ride.biz.viewmodel.lock.RideSLLockViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.endservice.view.IEndServiceCheckView;
import com.didi.unifiedPay.component.model.PayParam;

public class SLEndServiceCheckPresenter extends AbsEndServiceCheckPresenter {

    /**
     * Created in onCreate and used by every observer, listener and trace helper, so none of them
     * may run before onCreate.
     */
    private RideSLLockViewModel lockViewModel;
    private RideRidingInfoViewModel ridingInfoViewModel;

    public SLEndServiceCheckPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ridingInfoViewModel = ViewModelGenerator.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);
        lockViewModel = ViewModelGenerator.getViewModel(getLifecycleOwner(), RideSLLockViewModel.class);
        // The link is set before any observer or listener is registered, so the lock model already
        // holds the riding-info model when a callback starts a lock action.
        lockViewModel.setRidingInfoViewModel(ridingInfoViewModel);
        observeViewModels();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy tears down polling, location watch and lock state, so nothing keeps running
        // after the presenter is gone.
        lockViewModel.stopPolling();
        lockViewModel.stopLocationWatch(mContext);
        lockViewModel.release();
        lockViewModel.reset();
    }

    private void observeViewModels() {
        lockViewModel.getInParkingSpotData().observe(getLifecycleOwner(), new Observer<InParkingSpotModel>() {
            @Override
            public void onChanged(@Nullable InParkingSpotModel model) {
                // A null emission is ignored, so clearing the value never redraws the view or
                // sends a trace.
                if (model == null) {
                    return;
                }
                mView.showInParkingSpot();
                traceInParkingSpot("ride_Inpark_sw", model);
            }
        });
        lockViewModel.getDispatchFeeData().observe(getLifecycleOwner(), new Observer<OutOfSpotModel>() {
            @Override
            public void onChanged(@Nullable OutOfSpotModel model) {
                if (model == null) {
                    return;
                }
                // Title precedence: a non-empty model title wins, and otherwise inOperationRegion
                // picks the string. For example, an empty title with inOperationRegion false gives
                // the out-of-operation-region text.
                String title;
                if (!TextUtils.isEmpty(model.title)) {
                    title = model.title;
                } else if (model.inOperationRegion) {
                    title = mContext.getString(R.string.ride_return_bike_out_of_parking_spot);
                } else {
                    title = mContext.getString(R.string.ride_return_bike_out_of_operation_region);
                }
                // The raw dispatchFee goes through FormatUtils.formatPrice first, and that result
                // fills the format string.
                String feeInfo = String.format(mContext.getString(R.string.ride_need_pay_dispatch_fee_format), FormatUtils.formatPrice(model.dispatchFee));
                String dispatchInfo = model.feeDesc;
                mView.showDispatchFeeDialog(title, feeInfo, dispatchInfo, model.inOperationRegion, model.needPay);
                traceOutOfSpot("ride_notInpark_sw", model);
            }
        });
        lockViewModel.getOutOfSpotData().observe(getLifecycleOwner(), new Observer<OutOfSpotModel>() {
            @Override
            public void onChanged(@Nullable OutOfSpotModel model) {
                if (model == null) {
                    return;
                }
                String returnBtnText = mContext.getString(R.string.ride_pay_dispatch_fee_return_click_return);
                mView.showOutOfSpotDialog(model.inFreeTime, model.inOperationRegion, model.needPay, returnBtnText);
                // This dialog and the dispatch-fee dialog log the same event id, so the trace
                // alone does not tell them apart.
                traceOutOfSpot("ride_notInpark_sw", model);
            }
        });
        lockViewModel.getLoadingData().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean state) {
                // Only an explicit true shows the loading text. Both false and null call
                // dismissProgress, which also hides progress shown from onCheckLocationClick.
                if (state != null && state) {
                    mView.showLoading(mContext.getString(R.string.ride_loading_with_ellipsis));
                    return;
                }
                dismissProgress();
            }
        });
        lockViewModel.getLockData().observe(getLifecycleOwner(), new Observer<LockModel>() {
            @Override
            public void onChanged(@Nullable LockModel model) {
                if (model == null) {
                    return;
                }
                // Branch order matters. A model with both needBleLock and success closes over BLE
                // and starts polling instead of dismissing. Polling stops when a trade id arrives
                // or in onDestroy.
                if (model.needBleLock) {
                    lockViewModel.closeBleLock(mContext);
                    lockViewModel.startPolling();
                } else if (model.inNoParkingArea) {
                    mView.showNoParkingArea(false, false);
                    // The riding info value may be null, and then traceRidingInfo sends nothing.
                    traceRidingInfo("ride_unablepark_sw", ridingInfoViewModel.getRidingInfo().getValue());
                } else if (model.success) {
                    mView.dismiss();
                }
            }
        });
        lockViewModel.getOutTradeIdData().observe(getLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable final String outTradeId) {
                // A null or empty trade id is ignored, so only a real id marks the return as done
                // and starts payment.
                if (!TextUtils.isEmpty(outTradeId)) {
                    showSuccess(R.string.ride_return_bike_success);
                    ridingInfoViewModel.onReturnSuccess();
                    lockViewModel.stopPolling();
                    // Open the payment page after a short delay.
                    mView.getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPay(outTradeId);
                        }
                    }, 2000);
                }
            }
        });
    }

    private void setListeners() {
        mView.setOnCloseListener(new IEndServiceCheckView.OnCloseListener() {
            @Override
            public void onClose(int serviceScene) {
                // Every close dismisses first, and traceClose then chooses which model to log from
                // the scene number.
                mView.dismiss();
                traceClose(serviceScene);
            }
        });
        mView.setInsideSpotListener(new IEndServiceCheckView.InsideSpotListener() {
            @Override
            public void onReturnClick() {
                showMessage(R.string.ride_returning_bike_please_waiting);
                mView.showLoading(mContext.getString(R.string.ride_riding_fragment_lock_bike_ing));
                // The in-spot return button passes 0 to closeLock, and the out-of-spot return
                // button passes 1.
                lockViewModel.closeLock(mContext, 0);
                traceInParkingSpot("ride_Inpark_return_ck", lockViewModel.getInParkingSpotData().getValue());
            }
        });
        mView.setNoParkingAreaListener(new IEndServiceCheckView.NoParkingAreaListener() {
            @Override
            public void onConfirmClick() {
                mView.dismiss();
                // Confirm continues the ride, while onCloseClick only dismisses. Both log the same
                // event id.
                ridingInfoViewModel.continueRiding();
                traceRidingInfo("ride_unablepark_ck", ridingInfoViewModel.getRidingInfo().getValue());
            }

            @Override
            public void onExplainClick() {
                // The explain page opens with share and refresh turned off, and the dialog is left
                // open.
                WebViewService.Config config = new WebViewService.Config();
                config.url = BHH5Util.getNoParkingAreaUrl();
                config.needShare = false;
                config.needRefresh = false;
                AmmoxBizService.webViewService().open(mContext, config);
                traceRidingInfo("ride_unablepark_explain_ck", ridingInfoViewModel.getRidingInfo().getValue());
            }

            @Override
            public void onCloseClick() {
                mView.dismiss();
                traceRidingInfo("ride_unablepark_ck", ridingInfoViewModel.getRidingInfo().getValue());
            }
        });
        mView.setOutOfSpotListener(new IEndServiceCheckView.OutOfSpotListener() {
            @Override
            public void onCloseClick(boolean noServiceApi) {
                mView.dismiss();
                ridingInfoViewModel.continueRiding();
                // noServiceApi picks which LiveData the traced model comes from: dispatch-fee data
                // when true, out-of-spot data otherwise.
                if (noServiceApi) {
                    traceOutOfSpot("ride_closepark_ck", lockViewModel.getDispatchFeeData().getValue());
                } else {
                    traceOutOfSpot("ride_closepark_ck", lockViewModel.getOutOfSpotData().getValue());
                }
            }

            @Override
            public void onReturnClick(boolean noServiceApi) {
                showMessage(R.string.ride_returning_bike_please_waiting);
                mView.showLoading(mContext.getString(R.string.ride_riding_fragment_lock_bike_ing));
                lockViewModel.closeLock(mContext, 1);
                if (!noServiceApi) {
                    traceOutOfSpot("ride_notInpark_return_ck", lockViewModel.getOutOfSpotData().getValue());
                } else {
                    // The dispatch-fee path uses traceOutOfSpotPay, which logs a fixed scene
                    // instead of the free-time flag.
                    traceOutOfSpotPay("ride_payconfirm_reutrn_ck", lockViewModel.getDispatchFeeData().getValue());
                }
            }

            @Override
            public void onCheckLocationClick() {
                showProgress(mContext.getString(R.string.ride_checking_location));
                // The progress shown here is hidden by the loading observer once loading data
                // emits false or null.
                lockViewModel.startSplitLock(mContext, true);
            }

            @Override
            public void onPayConfirmShown() {
                traceOutOfSpotPay("ride_payconfirm_sw", lockViewModel.getDispatchFeeData().getValue());
            }
        });
    }

    /**
     * The bundle carries flag_is_htw set to true and a PayParam filled with only the trade id. It
     * goes to the pay page together with the value 7.
     */
    private void startPay(String outTradeId) {
        PayParam payParam = new PayParam();
        payParam.outTradeId = outTradeId;
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_is_htw", true);
        bundle.putSerializable("pay_param", payParam);
        RideRouter.toPayPage(getHost(), bundle, 7);
    }

    /**
     * All four trace helpers share one shape: they skip a null model, add user and order info, add
     * one extra field, then send. Here in_free_time is 1 or 0 from the boolean.
     */
    private void traceInParkingSpot(String eventId, InParkingSpotModel model) {
        if (model == null) {
            return;
        }
        RideTrace.create(eventId)
                .addUserInfo()
                .addOrderInfo()
                .add("in_free_time", model.inFreeTime ? 1 : 0)
                .send();
    }

    private void traceRidingInfo(String eventId, RideRidingInfo ridingInfo) {
        if (ridingInfo == null) {
            return;
        }
        // The flag comes from a count instead of a boolean: usableFreeTime 0 gives 0, and any
        // positive value, such as 30, gives 1.
        RideTrace.create(eventId)
                .addUserInfo()
                .addOrderInfo()
                .add("in_free_time", ridingInfo.usableFreeTime > 0 ? 1 : 0)
                .send();
    }

    private void traceOutOfSpot(String eventId, OutOfSpotModel model) {
        if (model == null) {
            return;
        }
        RideTrace.create(eventId)
                .addUserInfo()
                .addOrderInfo()
                .add("in_free_time", model.inFreeTime ? 1 : 0)
                .send();
    }

    private void traceOutOfSpotPay(String eventId, OutOfSpotModel model) {
        if (model == null) {
            return;
        }
        // The scene is always -1, so the model only decides whether the event is sent at all.
        RideTrace.create(eventId)
                .addUserInfo()
                .addOrderInfo()
                .add("scene", -1)
                .send();
    }

    private void traceClose(int scene) {
        // Scene numbers from the view's close callback choose the traced model: 1 in-spot, 3
        // dispatch fee, 4 out-of-spot, 5 pay confirm. Any other value, 2 included, sends nothing.
        switch (scene) {
            case 1:
                traceInParkingSpot("ride_Inpark_ck", lockViewModel.getInParkingSpotData().getValue());
                break;
            case 3:
                traceOutOfSpot("ride_notInpark_close_ck", lockViewModel.getDispatchFeeData().getValue());
                break;
            case 4:
                traceOutOfSpot("ride_notInpark_close_ck", lockViewModel.getOutOfSpotData().getValue());
                break;
            case 5:
                traceOutOfSpotPay("ride_payconfirm_ck", lockViewModel.getDispatchFeeData().getValue());
                break;
            default:
                break;
        }
    }

}
