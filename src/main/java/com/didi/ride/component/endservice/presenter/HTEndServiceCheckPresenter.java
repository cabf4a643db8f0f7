/*
 * Drives the end-of-ride check panel by turning live data from activity-scoped view models into
 * dialogs and panel content. onCreate fetches the riding-info and lock view models, observes their
 * live data, sets up the view listeners and registers a Bluetooth state receiver. onDestroy undoes
 * that setup: it unregisters the receiver, resets the lock view model and cancels the timer if it
 * is set. Lock status codes choose between a locked dialog and location dialogs. The loading flag
 * swaps a loading dialog for the return check panel. Return check results are copied into an
 * EndServiceInfo for the view, and riding or order changes show or dismiss dialogs.
 */
package com.didi.ride.component.endservice.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.intent.IntentHelper;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideLockFailedInfo;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.viewmodel.lock.RideHTLockViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.endservice.model.EndServiceButton;
import com.didi.ride.component.endservice.model.EndServiceInfo;
import com.didi.ride.component.endservice.view2.DefaultAction;
import com.didi.ride.component.endservice.view.EndServiceView;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HTEndServiceCheckPresenter extends AbsEndServiceCheckPresenter {
    // ViewModel
    private RideRidingInfoViewModel ridingViewModel;
    /**
     * Activity-scoped, so other components of the same activity can share it. Its lock status,
     * loading and return check data trigger most dialogs shown here.
     */
    private RideHTLockViewModel lockViewModel;
    private CountDownTimer endTimer;

    /**
     * Listens for Bluetooth adapter state changes. When the adapter turns on while a view dialog
     * is showing, it closes that dialog. It uses the view, so it only acts between registration in
     * onCreate and unregistration in onDestroy.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ERROR is the fallback when the extra is missing, and it never equals STATE_ON, so
            // such an intent is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
            if(state == BluetoothAdapter.STATE_ON && view.isDialogShowing()){
                view.dismissDialog();
            }
        }
    };

    public HTEndServiceCheckPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ridingViewModel = ViewModelHelper.getViewModel(getActivity(), RideRidingInfoViewModel.class);
        lockViewModel = ViewModelHelper.getViewModel(getActivity(), RideHTLockViewModel.class);

        observeViewModels();
        registerViewListeners();
        registerBluetoothReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered first so no Bluetooth callback reaches the view while the rest is being
        // torn down.
        unregisterBluetoothReceiver();
        // startLocating ends the shared lock view model's location updates (RideLocationHelper's
        // requestLocation removes the listener) and its pending timeout, before clearing its data.
        // The view model is scoped to the activity, so it outlives this presenter.
        lockViewModel.startLocating(context);
        lockViewModel.clearLiveData();
        if (endTimer != null) {
            endTimer.cancel();
        }
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // Returning true consumes the back press, so the base class never sees it while the view
        // blocks back navigation.
        if (view.isBackBlocked()) {
            return true;
        }
        return super.onBackPressed(type);
    }

    private void observeViewModels() {
        lockViewModel.getLockStatusData().observeData(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer lockResult) {
                handleLockStatus(lockResult);
            }

            private void handleLockStatus(@Nullable Integer lockResult) {
                // A null status is ignored, and no dialog is shown.
                if (null == lockResult) {
                    return;
                }
                // Code 1 is traced as a lock intercept and then shows the locked dialog. Codes 2
                // and 3 both pass the code on to showLocationServiceDialog, where 2 means location
                // service and 3 means app permission. Any other value does nothing.
                if (lockResult == 1) {
                    traceLockIntercept();
                    view.showLockedDialog();
                } else if (lockResult == 2) {
                    showLocationServiceDialog(lockResult);
                } else if (lockResult == 3) {
                    showLocationServiceDialog(lockResult);
                }
            }
        });

        lockViewModel.getLoadingData().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isWaitingLocation) {
                handleLoading(isWaitingLocation);
            }

            private void handleLoading(@Nullable Boolean isWaitingLocation) {
                // Only Boolean.TRUE counts as waiting. False or null dismisses the dialog and
                // shows the return check panel. For example, emitting true then false swaps the
                // loading dialog for the panel.
                if (null != isWaitingLocation && isWaitingLocation) {
                    view.showLoading(context.getString(R.string.ride_loading_with_ellipsis));
                } else {
                    view.dismissDialog();
                    onWaitingLocationFinished();
                }
            }
        });

        lockViewModel.getReturnCheckData().observeData(getActivity(), new Observer<RideReturnCheckResult>() {
            @Override
            public void onChanged(@Nullable RideReturnCheckResult result) {
                handleLockResult(result);
            }

            private void handleLockResult(@Nullable RideReturnCheckResult result) {
                // The true flag makes showLockResult read result.lockResult rather than
                // result.checkResult.
                if (null != result) {
                    showLockResult(result, true);
                }
            }
        });

        ridingViewModel.getRidingInfo().observeData(getActivity(), new Observer<RideRidingInfo>() {
            @Override
            public void onChanged(@Nullable RideRidingInfo ridingInfo) {
                handleRidingInfo(ridingInfo);
            }

            private void handleRidingInfo(@Nullable RideRidingInfo ridingInfo) {
                if (null == ridingInfo) {
                    return;
                }

                // Both flags must be set, and the view must not be blocking back.
                // showReturnBikeDialog also returns early while a dialog is up, so repeated
                // emissions do not stack dialogs.
                if (ridingInfo.isCloseLockWayOne() && ridingInfo.isLockBounceOff()) {
                    if (!view.isBackBlocked()) {
                        showReturnBikeDialog();
                    }
                }
            }
        });

        // This local variable hides the field of the same name. It is a different view-model class
        // and supplies the HTOrder stream.
        RideHTWRidingViewModel ridingViewModel = ViewModelHelper.getViewModel(getActivity(), RideHTWRidingViewModel.class);
        ridingViewModel.getOrderLiveData().observe(getActivity(), new Observer<HTOrder>() {
            @Override
            public void onChanged(@Nullable HTOrder order) {
                handleOrder(order);
            }

            private void handleOrder(@Nullable HTOrder order) {
                // Once the order reaches the pre-finish state, any open dialog is dismissed.
                if (RideBizUtil.isRidingPreFinish(order)) {
                    view.dismissDialog();
                }
            }
        });
    }

    /**
     * The wait for a location fix is over (the ready-lock query has answered): the return check
     * panel takes the place of the loading dialog.
     */
    private void onWaitingLocationFinished() {
        view.showReturnCheck();
    }

    private void registerViewListeners() {
        view.addLoadingListener(new EndServiceView.OnLoadingListener() {

        });

        view.setAdapter(new EndServiceView.OnItemListener() {
        });

        view.addLockListener(new EndServiceView.OnLockListener() {
        });

        view.addDialogListener(new EndServiceView.OnDialogListener() {
        });

        view.addDismissListener(new EndServiceView.OnDismissListener() {
        });
    }

    private void registerBluetoothReceiver(){
        // A registration failure is logged but not rethrown, so onCreate still completes, just
        // without the Bluetooth dismiss behaviour.
        try {
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(bluetoothReceiver, filter);
        }catch (Exception e){
            TechServices.getLogService().error("HTEndServiceCheckPresenter",e.toString());
        }
    }

    private void unregisterBluetoothReceiver(){
        try {
            // Android throws if the receiver was never registered, for example after a failed
            // registration. The catch logs that instead of crashing onDestroy.
            context.unregisterReceiver(bluetoothReceiver);
        }catch (Exception e){
            TechServices.getLogService().error("HTEndServiceCheckPresenter",e.toString());
        }
    }

    private void showReturnBikeDialog() {
        // Keeps a second dialog from being stacked on top of one already shown.
        if (isDialogShowing()) {
            TechServices.getLogService().info("HTEndServiceCheckPresenter", "dialog is already showing");
            return;
        }

        // The dialog is neither cancelable nor closed by touching outside, so its single button is
        // the only way out.
        FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle(context.getString(R.string.ride_app_return_bike_dialog_title))
                .setMessage(context.getString(R.string.ride_app_return_bike_dialog_content))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_i_know))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                // 768 identifies this dialog. It must match the id given to
                                // showDialog below, or the dismiss will not find it.
                                dismissDialog(768);

                                // This click event pairs with the show event sent below. Both
                                // carry the current order id and type 2.
                                RideTrace.createEventWithEnvPrefix("_riding_lockopen_ck", true)
                                        .putLong("order_id", OrderManager.getInstance().getCurrentOrderId())
                                        .putInt("type", 2)
                                        .send();
                            }
                        }).build()
                ).build();

        showDialog(new FreeDialogInfo(768, dialog));

        RideTrace.createEventWithEnvPrefix("_riding_lockopen_sw", true)
                .putLong("order_id", OrderManager.getInstance().getCurrentOrderId())
                .putInt("type", 2)
                .send();
    }

    private void showLocationServiceDialog(final int type) {
        String message;

        // Type 2 selects the location service title. Any other value, which the observer only
        // sends as 3, selects the permission title.
        String title = type == 2 ? context.getString(R.string.ride_dialog_location_service_tips) :
                context.getString(R.string.ride_dialog_location_permission_tips);
        // The message wording depends on the host environment: the independent app gets its own
        // text.
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            message = context.getString(R.string.ride_dialog_open_location_service_tips_qing_ju);
        } else
            message = context.getString(R.string.ride_dialog_open_location_service_tips);

        FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addTextButton(context.getString(R.string.ride_bike_cancel), new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        // Uses the same id 512 as the showDialog call at the end of this method.
                        dismissDialog(512);
                    }
                })
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_settings))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                // The dialog is closed before the settings screen opens. Type 2
                                // then goes to system location settings, and anything else goes to
                                // this app's settings page.
                                dismissDialog(512);
                                //打开android定位服务或应用权限设置
                                if (type == 2) {
                                    openLocationServiceSettings();
                                } else {
                                    openLocationPermissionSettings(context);
                                }
                            }
                        }).build()
                ).build();

        showDialog(new FreeDialogInfo(512, dialog));
    }

    private void openLocationServiceSettings() {
        try {
            // If no activity can handle the intent, the failure is logged and traced rather than
            // thrown, and the user stays on this screen.
            startActivity(IntentHelper.locationSettingsIntent());
        } catch (Exception e) {
            TechServices.getLogService().error("HTEndServiceCheckPresenter", e.toString());
            Trace.send("bike_exception_start_location_service_activity");
        }
    }

    private void openLocationPermissionSettings(Context mContext) {
        try {
            // Same handling as the location service path, with its own trace event name.
            startActivity(IntentHelper.appSettingsIntent(mContext));
        } catch (Exception e) {
            TechServices.getLogService().error("HTEndServiceCheckPresenter", e.toString());
            Trace.send("bike_exception_start_location_permission_activity");
        }
    }

    private void traceLockIntercept() {
        RideTrace.createEventWithEnvPrefix("_lockintercept_sw", true)
                .setBikeBizType()
                .send();
    }

    /**
     * isLockCheck picks the source: true reads result.lockResult and false reads
     * result.checkResult. This file only calls it with true. A missing result or source shows
     * nothing and sends no trace.
     */
    private void showLockResult(RideReturnCheckResult result, boolean isLockCheck) {
        if (null == result) return;

        RideLockFailedInfo checkResult;
        if (isLockCheck) {
            checkResult = result.lockResult;
        } else {
            checkResult = result.checkResult;
        }

        if (null == checkResult) {
            return;
        }

        // Server fields are copied as they are. content and groupTitle are optional, so their
        // fields keep their defaults when those are null.
        EndServiceInfo info = new EndServiceInfo();
        info.popupType = checkResult.style;
        info.title = checkResult.title;
        info.subTitle = checkResult.subTitle;
        info.educationIcon = checkResult.educationIcon;
        if (null != checkResult.content) {
            info.info = checkResult.content.info;
            info.icon = checkResult.content.icon;
        }

        if (null != checkResult.groupTitle) {
            info.titles = checkResult.groupTitle;
        }

        // A null or empty button list leaves info.buttons at its default.
        if (!CollectionUtils.isEmpty(checkResult.buttons)) {
            List<EndServiceButton> buttons = new ArrayList<>();
            for (RideReadyLockButton lockButton : checkResult.buttons) {
                EndServiceButton button = new EndServiceButton();
                button.name = lockButton.name;
                button.highlight = lockButton.highlight;

                // Actions 2 and 5 get the check-location label and become clickable. If the bike
                // is already locked, the name is replaced by the done-check-again text. Other
                // actions keep only name and highlight.
                if (lockButton.action == 2
                        || lockButton.action == 5) {
                    button.label = context.getString(R.string.ride_check_location_ellipsis);
                    button.clickable = true;
                    if (result.isLocked) {
                        button.name = context.getString(R.string.ride_check_location_done_check_again);
                    }
                }

                buttons.add(button);
            }
            info.buttons = buttons;
        }

        info.action = new DefaultAction() {
            @Override
            public void doAction(String path) {
            }

            @Override
            public void showCheckResult(RideReturnCheckResult result) {
            }
        };

        view.showCheckInfo(info);

        // The traced value is returnType unless returnStatus is positive, in which case it is
        // returnStatus + 100. For example, returnType 3 with returnStatus 2 gives 102, and with
        // returnStatus 0 it gives 3.
        int btnAct = result.returnType;
        if (result.returnStatus > 0) {
            btnAct = result.returnStatus + 100;
        }
        RideTrace.createEvent("qj_didi_lock_intercept_sw")
                .putString("title", checkResult.title)
                .putInt("return_type", btnAct)
                .putInt("popup_type", getPopupType(result, isLockCheck))
                .send();
    }
}
