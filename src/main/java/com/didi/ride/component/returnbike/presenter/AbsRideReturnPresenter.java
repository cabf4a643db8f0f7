/*
 * Drives the end-of-ride dialogs for returning a bike. It binds view models whose live data show a
 * loading state, toasts and a cancelable lock check. It turns a service-end check result into a
 * dialog config whose button and content callbacks dispatch on numeric action codes. A
 * location-check result can chain into a second dialog built from the plain check result, and both
 * paths end in the subclass hooks getFeeFreeType or onReturnComplete. When Bluetooth is off, an
 * intercept dialog registers a broadcast receiver that closes it once the adapter reports on.
 * Education data can defer a return step in pendingEducationAction until it finishes loading.
 */
package com.didi.ride.component.returnbike.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.bike.utils.BleUtils;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideReadyLockContent;
import com.didi.ride.biz.data.lock.RideReadyReturnModel;
import com.didi.ride.biz.data.lock.RideReadyReturnResult;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.data.result.Resource;
import com.didi.ride.biz.state.result.RideLockResult;
import com.didi.ride.biz.state.toast.RideToastMessage;
import com.didi.ride.biz.viewmodel.ReturnEducationViewModel;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.ride.biz.viewmodel.returnbike.RideReturnPageViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.endservice.view.RideEndEducationFragment;
import com.didi.ride.component.endservice.view.RideEndFreeFeeView;
import com.didi.ride.component.returnbike.lock.ReturnLockContentInfo;
import com.didi.ride.component.styleview.model.ButtonModel;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.ride.component.styleview.view.EmptyStyleActionListener;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 结束用车抽象P层
 */
public abstract class AbsRideReturnPresenter extends AbsRideReturnCommonPresenter {

    // 学习减免数据加载完成后执行
    private Runnable pendingEducationAction;

    // 结束用车功能VM
    private AbsRideReturnViewModel returnViewModel;
    // 结束用车页面VM
    private RideReturnPageViewModel returnPageViewModel;
    // end 学减免VM
    protected ReturnEducationViewModel educationViewModel;
    // 骑行信息VM
    protected RideRidingInfoViewModel ridingInfoViewModel2;

    /**
     * Listens for adapter state broadcasts while the Bluetooth intercept dialog is up. Only a
     * change to STATE_ON while the dialog is showing closes it; a missing extra falls back to
     * ERROR and is ignored.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON && interceptShowing) {
                dismissBluetoothIntercept();
            }
        }
    };
    /**
     * Set by getOnlineReturnState and cleared by dismissBluetoothIntercept. The receiver checks it
     * so that an ON broadcast after the intercept is gone does not call mView.hide on whatever
     * view is showing then.
     */
    protected boolean interceptShowing = false;

    public AbsRideReturnPresenter(Context context, boolean checkLocationFlag) {
        super(context, checkLocationFlag);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // View models are bound after the base setup has run. returnViewModel comes from the
        // subclass factory and is used without a null check, so the factory must not return null.
        bindViewModels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters in case the intercept was still showing. The call is guarded because
        // unregistering a receiver that is not registered throws.
        unregisterBluetoothReceiver();
    }

    private void bindViewModels() {
        // The page view model is scoped to the activity, so other fragments of the same activity
        // share it. The riding info and education models are scoped to this fragment.
        returnPageViewModel = ViewModelHelper.getViewModel(getFragment().getActivity(), RideReturnPageViewModel.class);
        ridingInfoViewModel2 = ViewModelHelper.getViewModel(getFragment(), RideRidingInfoViewModel.class);
        returnViewModel = createReturnViewModel();
        returnViewModel.getOrderLiveData().addObserver(getFragment(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLockResult((RideLockResult) o);
            }

            // A successful result shows a loading view with the server message, or a generic
            // loading text when the message is empty. A failed result hides the view and any tip
            // dialog.
            public void handleLockResult(RideLockResult result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    String msg = result.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = context.getString(R.string.ride_loading_with_ellipsis);
                    }
                    mView.showLoading(msg);
                } else {
                    mView.hide();
                    dismissTipDialog();
                }
            }
        });
        returnViewModel.getOperationLiveData().addObserver(getFragment(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleToast((RideToastMessage) o);
            }

            // A non-empty text wins. Otherwise a nonzero code is shown through the code overload,
            // and a message with neither produces no toast.
            public void handleToast(RideToastMessage message) {
                if (message == null) {
                    return;
                }
                String msg = message.getMessage();
                if (!TextUtils.isEmpty(msg)) {
                    showToast(message.getType(), message.getMessage());
                } else if (message.getCode() != 0) {
                    showToast(message.getType(), message.getCode());
                }
            }
        });
        // Only a true value reopens the dialog, rebuilt from the latest end-check result as a
        // location-check result; null, false or a missing result does nothing.
        returnViewModel.getCancelableLiveData().addObserver(getFragment(), (isCancelable) -> onLockCheckChanged(isCancelable));
        educationViewModel = ViewModelHelper.getViewModel(getFragment(), ReturnEducationViewModel.class);
        // A null resource is ignored; anything else goes to onEducationChanged, which subclasses
        // may override.
        educationViewModel.getEducationProps().observe(getFragment(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleEducation((Resource<EducationProps>) o);
            }

            public void handleEducation(Resource<EducationProps> props) {
                if (props == null) {
                    return;
                }
                onEducationChanged(props);
            }
        });
    }

    private void onLockCheckChanged(Boolean isCancelable) {
        if (isCancelable == null || !isCancelable) {
            return;
        }
        RideServiceEndCheckResult checkResult = returnViewModel.getEndCheckResultLiveData().getValue();
        if (checkResult == null) {
            return;
        }
        getPayContent(checkResult, true);
    }

    /**
     * While loading, a tip dialog is shown and any pending action waits. The first non-loading
     * update dismisses the tip, runs the pending action once and clears it, so later updates do
     * not repeat it.
     */
    protected void onEducationChanged(Resource<EducationProps> props) {
        if (props.isLoading()) {
            showTipDialogRes(R.string.ride_loading_with_ellipsis);
            return;
        }

        dismissTipDialog();

        if (pendingEducationAction != null) {
            pendingEducationAction.run();
            pendingEducationAction = null;
        }
    }

    /**
     * 创建对应 ViewModel
     */
    abstract AbsRideReturnViewModel createReturnViewModel();

    /**
     * 还车失败提示
     */
    protected void getInForbidRegion() {
        showErrorToast(R.string.ride_return_bike_fail_please_retry);
    }

    /**
     * Tells whether the education step is offered for this check result; returnAfterEducation
     * skips education when it returns false.
     */
    abstract boolean getBluetoothOrNot(RideServiceEndCheckResult checkResult);

    /**
     * 蓝牙关闭拦截弹窗
     */
    protected void getOnlineReturnState() {
        // The single button at position 0 tries to enable Bluetooth but leaves the dialog open.
        // The dialog then closes through the receiver once the adapter is on, or through the close
        // action.
        ButtonModel button1 = new ButtonModel();
        button1.text = context.getString(R.string.ride_intercept_bluetooth_open);
        button1.highlight = true;

        List<ButtonModel> buttons = new ArrayList<>();
        buttons.add(button1);

        EduDialogConfig dialogConfig = new EduDialogConfig();
        dialogConfig.style = 1;
        dialogConfig.title = context.getString(R.string.ride_intercept_bluetooth_close_title);
        dialogConfig.content = context.getString(R.string.ride_intercept_bluetooth_close_content);
        dialogConfig.iconRes = R.drawable.ride_icon_intercept_bluetooth;
        dialogConfig.buttons = buttons;
        dialogConfig.listener = new EmptyStyleActionListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                trackLockInterceptBtn(1);
                BleUtils.enableBluetooth(context);
            }

            @Override
            public void onAction() {
                super.onAction();
                trackLockInterceptBtn(2);
                dismissBluetoothIntercept();
            }
        };
        // The flag and the receiver are set right after the dialog is shown, so a later ON
        // broadcast can close it; tracking runs last.
        mView.show(this, dialogConfig);
        interceptShowing = true;
        registerBluetoothReceiver();
        trackLockInterceptSwitch();
    }

    /**
     * Shared by the close action and the receiver: it hides the current view, clears the flag and
     * stops listening.
     */
    private void dismissBluetoothIntercept() {
        mView.hide();
        interceptShowing = false;
        unregisterBluetoothReceiver();
    }

    /**
     * 结束用车弹窗
     */
    protected void getPayContent(RideServiceEndCheckResult checkResult, boolean isLocation) {
        // Both extension objects are required, or no dialog is shown. isLocation picks the lock
        // result from a location check, otherwise the plain check result.
        if (checkResult.expExt == null || checkResult.businessExt == null) {
            return;
        }

        RideReadyReturnResult result = checkResult.expExt;
        RideReadyReturnModel lockModel;
        if (isLocation) {
            lockModel = result.lockResult;
        } else {
            lockModel = result.checkResult;
        }
        if (lockModel == null) {
            return;
        }

        // Copied into a final local so that the listener callbacks below can capture it.
        final RideReadyReturnModel lockResult = lockModel;

        // 数据解析部分
        EduDialogConfig dialogConfig = new EduDialogConfig();
        dialogConfig.style = lockResult.style;
        dialogConfig.title = lockResult.title;
        dialogConfig.subTitle = lockResult.subTitle;

        dialogConfig.imageUrl = lockResult.eduPic;
        dialogConfig.groupTitle = lockResult.groupTitle;
        dialogConfig.feeItems = lockResult.feeItemModels;

        if (lockResult.content != null) {
            dialogConfig.content = lockResult.content.info;
            dialogConfig.iconUrl = lockResult.content.icon;
        }

        // Buttons are built in the same order as lockResult.buttons, so a click position indexes
        // both lists alike.
        if (!CollectionUtils.isEmpty(lockResult.buttons)) {
            List<ButtonModel> buttons = new ArrayList<>();
            for (RideReadyLockButton button : lockResult.buttons) {
                ButtonModel buttonModel = new ButtonModel();
                buttonModel.text = button.name;
                buttonModel.highlight = button.highlight;

                // Actions 2 and 5 start a location check, so their buttons show a checking subtext
                // and a loading state. When the server asks to check location again, the label
                // comes from openLocationServiceSettings, which subclasses may override.
                if (button.action == 2
                        || button.action == 5) {
                    buttonModel.subText = context.getString(R.string.ride_check_ellipsis);
                    buttonModel.loading = true;
                    if (checkResult.expExt.isCheckLocationAgain) {
                        buttonModel.text = openLocationServiceSettings();
                    }
                }
                buttons.add(buttonModel);
            }
            dialogConfig.buttons = buttons;
        }
        dialogConfig.listener = new EmptyStyleActionListener() {
            @Override
            public boolean interceptClick(int position) {
                // Returns what onLockButtonClick returns for the clicked button, or false when the
                // list is empty or the position is out of range.
                if (!CollectionUtils.isEmpty(lockResult.buttons)) {
                    if (position >= 0 && position < lockResult.buttons.size()) {
                        return onLockButtonClick(checkResult, isLocation, lockResult.buttons.get(position));
                    }
                }
                return false;
            }

            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                if (!CollectionUtils.isEmpty(lockResult.buttons)) {
                    if (position >= 0 && position < lockResult.buttons.size()) {
                        handleLockButton(checkResult, isLocation, lockResult.buttons.get(position));
                    }
                }
            }

            @Override
            public void onItemSelected(int position) {
                // Selecting an entry in the group list acts on that group's content as if its jump
                // URL were tapped.
                super.onItemSelected(position);
                if (!CollectionUtils.isEmpty(lockResult.groupTitle)) {
                    if (position >= 0 && position < lockResult.groupTitle.size()) {
                        handleContentClick(checkResult, isLocation, lockResult.groupTitle.get(position).content);
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Dismissing the dialog acts on the main content's jump URL, so a content link can
                // run without any button tap.
                super.onDismiss();
                handleContentClick(checkResult, isLocation, lockResult.content);
            }

            @Override
            public void onAction() {
                // The close action is tracked as action -1. It hides the dialog, posts false to
                // the return-success live data and releases the return view model.
                super.onAction();
                RideReadyLockButton button = new RideReadyLockButton();
                button.action = -1;
                trackLockInterceptClick(checkResult, isLocation, button);
                mView.hide();
                returnViewModel.getReturnSuccessLiveData().setValue(false);
                returnViewModel.release();
            }
        };
        mView.show(this, dialogConfig);

        trackLockInterceptShow(checkResult, isLocation);
    }

    /**
     * 按钮点击事件
     */
    protected boolean onLockButtonClick(RideServiceEndCheckResult checkResult, boolean isLocation, RideReadyLockButton button) {
        // Default hook returns false for every button; subclasses decide per button.
        return false;
    }

    protected void handleLockButton(RideServiceEndCheckResult checkResult, boolean isLocation, RideReadyLockButton button) {
        handleButtonAction(checkResult, isLocation, button, true);
    }

    /**
     * Dispatches on the action code. 1 completes the return. 2 and 5 show a checking tip, restart
     * the return and call recheckLocation. 3 returns through the education step and 6 returns
     * skipping it. 4 and 1000 hide the dialog and post false. 1100 clears the lock-fail flag and
     * goes to getFeeFreeType. Any other code does nothing.
     */
    protected void handleButtonAction(RideServiceEndCheckResult checkResult, boolean isLocation, RideReadyLockButton button, boolean needTrack) {
        if (button == null) {
            return;
        }
        if (needTrack) {
            trackLockInterceptClick(checkResult, isLocation, button);
        }
        if (button.action == 1) {
            completeReturn(checkResult);
        } else if (button.action == 2 // 检查定位
                || button.action == 5) { // 再次检查定位
            if (button.action == 2) {
                showTipDialog(context.getString(R.string.ride_checking_location));
            } else {
                showTipDialog(context.getString(R.string.ride_checking_location_again));
            }
            returnViewModel.startReturn(context, true);
            recheckLocation();
        } else if (button.action == 3) {
            returnAfterEducation(checkResult, isLocation, false);
        } else if (button.action == 4
                || button.action == 1000) {
            mView.hide();
            returnViewModel.getReturnSuccessLiveData().setValue(false);
        } else if (button.action == 6) {
            returnAfterEducation(checkResult, isLocation, true);
        } else if (button.action == 1100) {
            // Passing false as the location flag makes finishReturn skip the second dialog and
            // call getFeeFreeType.
            if (checkResult.businessExt != null) {
                checkResult.businessExt.isLockFail = false;
            }
            finishReturn(checkResult, false);
        }
    }

    /**
     * 内容点击事件
     */
    protected void handleContentClick(RideServiceEndCheckResult checkResult, boolean isLocation, RideReadyLockContent content) {
        handleContentAction(checkResult, isLocation, content, true);
    }

    protected void handleContentAction(RideServiceEndCheckResult checkResult, boolean isLocation, RideReadyLockContent content, boolean needTrack) {
        // Content without a jump URL is ignored entirely, tracking included. Tracking records
        // action 0 with a subaction parsed from the URL.
        if (content == null || TextUtils.isEmpty(content.jumpURL)) {
            return;
        }
        if (needTrack) {
            RideReadyLockButton button = new RideReadyLockButton();
            button.action = 0;
            button.subAction = parseReturnScheme(content.jumpURL);
            trackLockInterceptClick(checkResult, isLocation, button);
        }
        // URLs without the OneTravel prefix go to the navigator. Prefixed URLs must match one of
        // three in-app routes exactly, and any other prefixed URL does nothing.
        if (!content.jumpURL.startsWith("OneTravel")) {
            RideNavigator.openUrl(context, content.jumpURL);
            return;
        }
        if ("OneTravel://bike/returnBike".equals(content.jumpURL)) {
            returnAfterEducation(checkResult, isLocation, false);
        } else if ("OneTravel://bike/feeDetail".equals(content.jumpURL)) {
            showFeeDetail();
        } else if ("OneTravel://bike/viewNearestParkingSpot".equals(content.jumpURL)) {
            // With checkLocationFlag set, the page goes back and posts the check result, location
            // flag and content to the activity-shared page view model. Without it, the return is
            // completed here.
            if (checkLocationFlag) {
                RideRouter.goBack(getPageContext());
                ReturnLockContentInfo contentInfo = new ReturnLockContentInfo(checkResult, isLocation, content);
                returnPageViewModel.getReturnStatus().setValue(contentInfo);
            } else {
                completeReturn(checkResult);
            }
        }
    }

    abstract void showFeeDetail();

    protected String openLocationServiceSettings() {
        return context.getString(R.string.ride_check_location_done_check_again);
    }

    abstract void recheckLocation();

    private void returnAfterEducation(final RideServiceEndCheckResult checkResult, final boolean isLocation, boolean skipEducation) {
        // Goes straight to finishReturn when checkLocationFlag is set, the result is not from a
        // location check, education is skipped, or getBluetoothOrNot is false. Otherwise it only
        // stores a pending action, replacing any earlier one. That action runs on the next
        // non-loading education update: it shows the education dialog when props exist and
        // finishes the return when they are null.
        if (checkLocationFlag || !isLocation || skipEducation || !getBluetoothOrNot(checkResult)) {
            finishReturn(checkResult, isLocation);
            return;
        }

        pendingEducationAction = new Runnable() {
            @Override
            public void run() {
                final EducationProps props;
                Resource<EducationProps> propsResource = educationViewModel.getEducationProps().getValue();
                if (propsResource != null) {
                    props = propsResource.getData();
                } else {
                    props = null;
                }
                if (props == null) {
                    finishReturn(checkResult, isLocation);
                } else {
                    showEducationDialog(checkResult, props, isLocation);
                }
            }
        };
    }

    private void finishReturn(RideServiceEndCheckResult checkResult, boolean isLocationResult) {
        // A location result that also carries a plain check result chains into a second dialog
        // built from it. For example, action 3 on that second dialog arrives with isLocation
        // false, so returnAfterEducation finishes at once, and this method then calls
        // getFeeFreeType.
        if (isLocationResult && checkResult.expExt != null && checkResult.expExt.checkResult != null) {
            getPayContent(checkResult, false);
        } else {
            getFeeFreeType(checkResult);
        }
    }

    abstract void getFeeFreeType(RideServiceEndCheckResult checkResult);

    /**
     * Dismisses the view and posts false before finishing the return from the check result and
     * calling onReturnComplete, in that order.
     */
    private void completeReturn(RideServiceEndCheckResult checkResult) {
        mView.hide();
        returnViewModel.getReturnSuccessLiveData().setValue(false);
        // finishReturn gets false here, so it always reaches getFeeFreeType before
        // onReturnComplete runs.
        finishReturn(checkResult, false);
        onReturnComplete();
    }

    abstract void onReturnComplete();

    private void registerBluetoothReceiver() {
        // Failures are only logged, so the intercept dialog stays up even when the receiver could
        // not be registered.
        try {
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(bluetoothReceiver, filter);
        } catch (Exception e) {
            RideLog.d(tag, e.toString());
        }
    }

    private void unregisterBluetoothReceiver() {
        try {
            context.unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
            RideLog.d(tag, e.toString());
        }
    }

    private void showEducationDialog(final RideServiceEndCheckResult checkResult, final EducationProps props, final boolean isLocation) {
        // prepareContainer runs before the half-screen container is fetched and the fee view is
        // added to it. Each of the three buttons removes the view: close hides the dialog, return
        // finishes the return, and start education hides it and opens a fragment whose dismissal
        // calls getFeeFreeType.
        mView.prepareContainer();
        final RideEndFreeFeeView feeView = new RideEndFreeFeeView(context);
        final ViewGroup container = mView.getHalfScreenContainer();
        container.addView(feeView);
        // Uses the same event name and parameters as the page presenter's education entrance
        // exposure. The clicks below differ only by action 4, 3 or 5.
        RideTrace.createEvent("qj_didi_lock_intercept_sw")
                .addParam("return_type", 2)
                .addParam("free_or_not", 5)
                .report();
        feeView.setTitle(props.getTitle());
        feeView.setSubTitle(props.getSubTitle());
        feeView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RideTrace.createEvent("qj_didi_lock_intercept_ck")
                        .addParam("return_type", 2)
                        .addParam("free_or_not", 5)
                        .addParam("action", 4)
                        .report();
                container.removeView(feeView);
                mView.hide();
            }
        });
        feeView.setOnReturnBikeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RideTrace.createEvent("qj_didi_lock_intercept_ck")
                        .addParam("return_type", 2)
                        .addParam("free_or_not", 5)
                        .addParam("action", 3)
                        .report();
                container.removeView(feeView);
                finishReturn(checkResult, isLocation);

            }
        });
        feeView.setOnStartEduClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RideTrace.createEvent("qj_didi_lock_intercept_ck")
                        .addParam("return_type", 2)
                        .addParam("free_or_not", 5)
                        .addParam("action", 5)
                        .report();
                container.removeView(feeView);
                mView.hide();

                RideEndEducationFragment fragment = createEducationFragment(props);
                fragment.setDismissCallback(new kotlin.jvm.functions.Function0() {
                    @Override
                    public Object invoke() {
                        return invokeDismiss();
                    }

                    public Unit invokeDismiss() {
                        getFeeFreeType(checkResult);
                        return null;
                    }
                });

                // The fragment is shown only while the presenter's fragment has an activity;
                // otherwise it is dropped and its dismiss callback never runs.
                FragmentActivity activity = getFragment().getActivity();
                if (activity != null) {
                    fragment.show(activity.getSupportFragmentManager(), null);
                }
            }
        });
    }

    abstract RideEndEducationFragment createEducationFragment(EducationProps props);
}
