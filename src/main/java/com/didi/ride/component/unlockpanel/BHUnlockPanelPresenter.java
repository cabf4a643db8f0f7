/*
 * Runs the unlock panel for ebike orders. On creation it rebuilds the panel from the existing
 * order's state, then wires view models taken from the activity for status polling and Bluetooth
 * unlock, retried unlocks, booking cancellation and order watching. Polling results set
 * isUnlockSucceeded or isUnlockFailed, and the loading signal sets isDataReady. tryFinishUnlock,
 * also run on resume, applies an outcome only once both are known. Failures carrying a server
 * style appear either inside the panel with action buttons or on a full-screen tips page. When the
 * order reaches Pay, Paid or Closed, payment starts.
 */
package com.didi.ride.component.unlockpanel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.biz.unlock.UnlockViewModel;
import com.didi.bike.ebike.biz.unlock.UnlockingViewModel;
import com.didi.bike.ebike.biz.unlock.model.IntWrapper;
import com.didi.bike.ebike.biz.unlock.model.LockFailedState;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.biz.unlock.model.UnlockMessage;
import com.didi.bike.ebike.data.checkout.CheckoutHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.ebike.data.unlock.UnlockRequestInfo;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.timing.ElapsedTimer;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;
import com.didi.ride.biz.viewmodel.RideOrderStatusViewModel;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.component.styleview.model.ButtonModel;
import com.didi.ride.component.unlockpanel.model.UnlockPanelInfo;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BH扫码开锁
 *
 */
public class BHUnlockPanelPresenter extends AbsUnlockPanelPresenter {
    /**
     * Shown in the company info row; when empty, the default company string is shown instead.
     */
    private String companyName;
    /**
     * company_id from the extras, or -1 when it is absent or 0; used to build the passenger info
     * page URL.
     */
    private int companyId;
    /**
     * Polls unlock status and runs the Bluetooth unlock and its timeout. It also holds the latest
     * LockFailedState, which onUnlockFail and traceEvent read back.
     */
    private UnlockingViewModel unlockingViewModel;
    /**
     * Issues retried unlocks; its success, failure and error outputs are observed in onCreate.
     */
    private UnlockViewModel unlockViewModel;
    /**
     * Cancels a booking from a failure button; the result arrives in onBookCancelResult.
     */
    private RideBookingViewModel bookingViewModel;
    /**
     * Its polling stops when the order reaches Pay, Paid or Closed and on destroy, and restarts
     * after a successful booking cancel.
     */
    private RideOrderStatusViewModel orderStatusViewModel;
    /**
     * The two outcome flags and isDataReady feed tryFinishUnlock. isDataReady is set by the
     * loading signal and never cleared here.
     */
    private boolean isUnlockFailed;
    private boolean isUnlockSucceeded;
    private boolean isDataReady;

    public BHUnlockPanelPresenter(ComponentHost host) {
        super(host.fragment.getContext());


        // Extras are cast straight to String and Integer. A company_id of null or 0 both give -1,
        // e.g. 0 gives -1 and 37 gives 37.
        this.companyName = (String) host.extras.get("company_name");
        Integer orgInType = (Integer) host.extras.get("company_id");
        if (orgInType != null && orgInType != 0) {
            companyId = orgInType;
        } else {
            companyId = -1;
        }
    }

    /**
     * The same for a component built from params: the company comes from the params' extras.
     */
    public BHUnlockPanelPresenter(ComponentParams params) {
        super(params.bizCtx.getContext());
        this.companyName = (String) params.extras.get("company_name");
        Integer orgInType = (Integer) params.extras.get("company_id");
        companyId = orgInType != null && orgInType != 0 ? orgInType : -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records whether Bluetooth is on when the unlocking panel is shown.
        EbikeTrace.create("ebike_p_unlocking_sw")
                .putInt("bluetooth", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .report(context);

        // 恢复界面
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        // Maps an existing order's state to a panel state. Unlocking calls onUnlocking, and Closed
        // or Timeout call onUnlockFail. Paid, Pay, Riding, Locking and TempLock call
        // onUnlockSuccess plus the delayed check that opens the riding page. Any other state
        // leaves the panel unchanged.
        if (order != null) {
            switch (order.toBhState()) {
                case Unlocking:
                    onUnlocking(false);
                    break;
                case Closed:
                case Timeout:
                    onUnlockFail(false);
                    break;
                case Paid:
                case Pay:
                case Riding:
                case Locking:
                case TempLock:
                    onUnlockSuccess(false);
                    schedulePolling();
                    break;
            }
        }

        // The education area is hidden; tapping the company row traces the click and opens the
        // passenger info page for companyId.
        mView.setEducationVisible(false);
        mView.showCompanyInfo(TextUtils.isEmpty(companyName)
                ? context.getString(R.string.ride_default_company) : companyName, (v) -> {
            EbikeTrace.create("ebike_p_scanul_license_ck").report(context);
            WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
            params.url = EbikeUrls.passengerUrl(companyId);
            RideNavigator.openWebPage(context, params);
        });

        mView.setReportListener(this::onRepairEntryClick, true);

        unlockingViewModel = ViewModelHelper.getViewModel(getActivity(), UnlockingViewModel.class);
        // A successful status result stops polling and marks success. Null or unsuccessful results
        // are ignored here, which leaves failure to the unlock-result observer below.
        unlockingViewModel.getStatusData().addObserver(getLifecycleOwner(), new Observer<Result2>() {
            @Override
            public void onChanged(Result2 result) {
                handleUnlockResult(result);
            }

            public void handleUnlockResult(Result2 result) {
                TechServices.getLocationService().info("unlockState", "getUnlockResult onChange");
                if (result != null && result.isSuccess()) {
                    showUnlockSuccess();
                }
            }
        });
        // 设置开锁超时
        unlockingViewModel.scheduleTimeout(BikeConfigManager.getInstance().getCityConfig(context).unlockTimeout);
        // A state with failed false is not treated as a failure: polling stops and the status is
        // queried once more. A state with failed true marks failure, and null states are ignored.
        unlockingViewModel.getUnlockResult().addObserver(getLifecycleOwner(), new Observer<LockFailedState>() {
            @Override
            public void onChanged(LockFailedState lockFailedState) {
                handleLockFailed(lockFailedState);
            }

            public void handleLockFailed(LockFailedState lockFailedState) {
                if (lockFailedState != null) {
                    if (!lockFailedState.failed) {
                        // 停止轮询后重新查询开锁状态
                        unlockingViewModel.stopStatusPolling();
                        unlockingViewModel.queryUnlockStatus(true);
                    } else {
                        showUnlockFailure();
                    }
                }
            }
        });
        // 开始轮询查询开锁状态
        unlockingViewModel.startStatusPolling();
        unlockingViewModel.getDialogData().addObserver(getLifecycleOwner(), new Observer<IntWrapper>() {
            @Override
            public void onChanged(IntWrapper intWrapper) {
                handleIntValue(intWrapper);
            }

            public void handleIntValue(IntWrapper intWrapper) {
                int dialogType = intWrapper.value;
            }
        });

        // Any loading signal, true or false, marks the data ready and then tries to apply an
        // outcome that may already have arrived.
        unlockingViewModel.getLoadingData().addObserver(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean done) {
                handleDataReady(done);
            }

            public void handleDataReady(Boolean done) {
                isDataReady = true;
                tryFinishUnlock();
            }
        });
        // Polling and the Bluetooth unlock both run from here on; either can end in the observers
        // above.
        unlockingViewModel.startBluetoothUnlock(context);

        // Retry results arrive here: success returns the panel to unlocking, while failure and
        // error tips show a server-error toast.
        unlockViewModel = ViewModelHelper.getViewModel(getActivity(), UnlockViewModel.class);
        // These observers use the component's own lifecycle owner, like the unlocking observers
        // above.
        unlockViewModel.getUnlockSuccess().addObserver(getLifecycleOwner(), requestInfo -> onUnlockResult(requestInfo));
        unlockViewModel.getUnlockFailure().addObserver(getLifecycleOwner(), result -> onUnlockError(result));
        unlockViewModel.getErrorTip().addObserver(getLifecycleOwner(), message -> onUnlockModelError(message));

        // Booking cancel results come back through this model after cancelBooking.
        bookingViewModel = ViewModelHelper.getViewModel(getActivity(), RideBookingViewModel.class);
        bookingViewModel.getCancelBookResult().addObserver(getLifecycleOwner(), result -> onBookCancelResult(result));

        orderStatusViewModel = ViewModelHelper.getViewModel(getActivity(), RideOrderStatusViewModel.class);
        orderStatusViewModel.getOrderStatusData().addObserver(getLifecycleOwner(), state -> onOrderStateChanged(state));
    }

    private void onRepairEntryClick(View view) {
        openRepairPage();
    }

    /**
     * Called when a retried unlock request is accepted. The panel goes back to the unlocking state
     * and polling and Bluetooth unlock start again, as in onCreate. A null request only closes the
     * loading dialog.
     */
    private void onUnlockResult(UnlockRequestInfo requestInfo) {
        dismissTipDialog();

        if (requestInfo != null) {
            onUnlocking(false);
            // 开始轮询查询开锁状态
            unlockingViewModel.startStatusPolling();
            // 处理蓝牙开锁状态
            unlockingViewModel.startBluetoothUnlock(context);
        }
    }

    /**
     * Both retry failure paths close the loading dialog and show the same server-error toast; the
     * message and result contents are not shown.
     */
    private void onUnlockModelError(UnlockMessage msg) {
        dismissTipDialog();
        showErrorToast(R.string.ride_server_error);
    }

    private void onUnlockError(Result2 result) {
        dismissTipDialog();
        showErrorToast(R.string.ride_server_error);
    }

    /**
     * Takes the ride package's Result2, a different type from the ebike Result2 used elsewhere in
     * this class. A null result is ignored and leaves the cancel dialog open. On failure the
     * server message is shown when present, otherwise a generic retry text.
     */
    private void onBookCancelResult(com.didi.ride.biz.data.result.Result2 result) {
        if (result == null) {
            return;
        }

        dismissTipDialog();
        if (result.isSuccess()) {
            showCompleteToast(R.string.ride_book_cancel_success);
            // 重开订单轮询
            orderStatusViewModel.startOrderStatusPolling(context);
        } else {
            if (TextUtils.isEmpty(result.message)) {
                showErrorToast(R.string.ride_book_cancel_fail_please_try_again);
            } else {
                showErrorToast(result.message);
            }
        }
    }

    /**
     * Pay, Paid and Closed end order watching and hand over to payment; other states are ignored.
     */
    private void onOrderStateChanged(BHState state) {
        if (state == BHState.Pay || state == BHState.Paid || state == BHState.Closed) {
            // 关闭订单状态监听
            orderStatusViewModel.stopOrderStatusPolling();
            //补支付
            startPayment();
        }
    }

    /**
     * 打开报修页
     */
    private void openRepairPage() {
        // The order comes from BHOrderManager here, while the rest of this class uses
        // RideOrderManager. traceRepairCheck at the end runs even when there is no order and no
        // page opens.
        BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        // The state is null-checked for tracing and again before the switch below.
        if (order != null && order.toBhState() != null) {
            if (order.toBhState() == BHState.Timeout) {
                EbikeTrace.create("ebike_p_unlockfail_repair_ck").report(context);
            } else {
                EbikeTrace.create("ebike_p_unlock_repair_ck").report(context);
            }
        }

        if (order != null) {
            // 开锁失败 5
            int fromType = 0;
            // fromType sent to the repair page: Timeout gives 5, Riding 2 and Unlocking 1; any
            // other or null state stays 0.
            if (order.toBhState() != null) {
                switch (order.toBhState()) {
                    case Timeout:
                        fromType = 5;
                        break;
                    case Riding:
                        fromType = 2;
                        break;
                    case Unlocking:
                        fromType = 1;
                        break;
                }
            }

            WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
            params.url = EbikeUrls.hamRepairsUrl(
                    order.bikeId, order.getOrderIdText(), "broken", fromType);
            params.showRefresh = false;
            params.showClose = false;
            // The page is immersive only in the standalone app environment.
            params.immersive = (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP);
            RideNavigator.openWebPage(context, params);
        }

        // 报修点击埋点
        traceRepairCheck();

    }

    /**
     * 展示开锁失败信息
     */
    private void showUnlockFailure() {
        // Only retitles the page and sets the flag; the failure panel itself appears once
        // tryFinishUnlock sees the data ready.
        EbikeTrace.create("ebike_p_unlockFail_fail_sw").report(context);

        publish("htw_unlocking_title_change", context.getString(R.string.ride_bike_unlock_failed));

        isUnlockFailed = true;
        tryFinishUnlock();
    }

    /**
     * Stops polling so no further status results arrive, retitles the page, and leaves the success
     * panel to tryFinishUnlock.
     */
    private void showUnlockSuccess() {
        // 停止轮询
        unlockingViewModel.stopStatusPolling();

        publish("htw_unlocking_title_change", context.getString(R.string.ride_unlock_succeed));
        isUnlockSucceeded = true;
        tryFinishUnlock();
    }

    /**
     * The success path applied by tryFinishUnlock: the success panel plus the delayed check that
     * opens face recognition or the riding page.
     */
    private void resumeFreeCharge() {
        onUnlockSuccess(false);
        schedulePolling();
    }

    private void resumeUnlockFail() {
        onUnlockFail(false);
    }

    /**
     * Uses the latest LockFailedState; without one, or without content, the base failure panel is
     * shown. Style 5 shows failure details in the panel, style 6 opens the full-screen tips page,
     * and other styles fall back to the base panel. Styles 5 and 6 post the failure status and
     * report the state's code as reason, but skip the base panel.
     */
    @Override
    protected void onUnlockFail(boolean unlockingEdu) {
        LockFailedState lockFailedState = unlockingViewModel.getUnlockResult().getValue();
        if (lockFailedState == null || lockFailedState.content == null) {
            super.onUnlockFail(unlockingEdu);
            return;
        }

        int style = lockFailedState.content.style;
        int reason = lockFailedState.code;
        if (style == 5) {
            // 在面板中展示开锁失败
            traceEvent("ride_fail_sw");
            unlockStatusViewModel.postUnlockStatus(UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL);

            UnlockPanelInfo panelInfo = new UnlockPanelInfo();
            panelInfo.title = lockFailedState.content.title;
            // A non-empty educationIcon becomes the button text, and then no icon or subtitle is
            // set. Otherwise the fail icon shows, with the server info as subtitle or, when that
            // is empty, the eduContent of the city failure config.
            if (!TextUtils.isEmpty(lockFailedState.content.educationIcon)) {
                panelInfo.buttonText = lockFailedState.content.educationIcon;
            } else {
                panelInfo.status = R.drawable.ride_unlock_fail_icon;

                if (lockFailedState.content.infoResult != null
                        && !TextUtils.isEmpty(lockFailedState.content.infoResult.info)) {
                    panelInfo.subtitle = lockFailedState.content.infoResult.info;
                } else {
                    // 数据源配置内部更新
                    refreshConfig();

                    if (panelModel != null && panelModel.unlockConfig != null) {
                        panelInfo.subtitle = panelModel.unlockConfig.eduContent;
                    }
                }
            }

            List<RideReadyLockButton> buttonList = lockFailedState.content.buttons;
            // When the server sends no buttons, two defaults are built: nearby vehicles with
            // action 2, not highlighted, then scan with action 1, highlighted.
            if (CollectionUtils.isEmpty(buttonList)) {
                buttonList = new ArrayList<RideReadyLockButton>();

                RideReadyLockButton btn = new RideReadyLockButton();
                btn.name = context.getString(R.string.ride_unlock_check_nearby_vehicles);
                btn.action = 2;
                btn.highlight = false;
                buttonList.add(btn);

                btn = new RideReadyLockButton();
                btn.name = context.getString(R.string.ride_scan_vehicle);
                btn.action = 1;
                btn.highlight = true;
                buttonList.add(btn);
            }
            // Only name and highlight reach the view; the action stays in the button list and is
            // looked up by position on click.
            List<ButtonModel> items = new ArrayList<>();
            for (RideReadyLockButton btn : buttonList) {
                ButtonModel model = new ButtonModel();
                model.text = btn.name;
                model.highlight = btn.highlight;
                items.add(model);
            }
            panelInfo.styleItems = items;
            // The lambda needs an effectively final copy, because buttonList may have been
            // reassigned above.
            List<RideReadyLockButton> finalBtnList = buttonList;
            panelInfo.panel = position -> onButtonSelected(finalBtnList, reason, position);

            mView.showUnlockFailDetail(panelInfo);

            // Sends failure bus event 2 and the lock-state trace with the state's code as reason.
            reportUnlockFailed(true, reason);

        } else if (style == 6) {
            // 跳转到全屏的开锁失败提示页
            traceEvent("ride_fail_sw");
            unlockStatusViewModel.postUnlockStatus(UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL);

            ReadyUnlockModel model = null;
            // The unlock data from the creation bundle may be null; it is passed to the tips page
            // as is.
            if (arguments != null) {
                model = (ReadyUnlockModel) this.arguments.getSerializable("key_bundle_unlock_data");
            }
            // 以下数据要透传到下一页面
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_lock_failed_content", lockFailedState.content);
            bundle.putSerializable("key_bundle_unlock_data", model);
            RideRouter.getInstance().startPage(getBusinessContext(), "ride_fail_tips", bundle);

            // 未戴头盔弹框弹出埋点
            RideTrace.createEvent("qj_didi_unlock_helmetfailedu_sw")
                    .putInt("helmetfail_type", lockFailedState.code)
                    .send();

            reportUnlockFailed(true, reason);
        } else {
            super.onUnlockFail(unlockingEdu);
        }
    }

    /**
     * Positions outside the list are ignored, e.g. position 2 with the two default buttons.
     */
    private void onButtonSelected(List<RideReadyLockButton> btnList, int reason, int position) {
        if (CollectionUtils.isEmpty(btnList) || position < 0 || position >= btnList.size()) {
            return;
        }

        RideReadyLockButton btn = btnList.get(position);
        onButtonAction(btn, reason);
    }

    /**
     * Every click is traced with its action and failure reason before dispatch. Actions 1105 and 1
     * open the scanner, 1201 cancels the booking, 1202 retries and 2 shows nearby vehicles; any
     * other action is only traced.
     */
    private void onButtonAction(RideReadyLockButton button, int reason) {

        if (button == null) {
            return;
        }

        // 开锁失败
        RideTrace.createEvent("qj_didi_lock_state_ck")
                .putInt("action", button.action)
                .putInt("type", 2)
                .putInt("element_fault",
                        isElementFault() ? 1 : 0)
                .putInt("reason", reason)
                .send();

        // 扫码开锁
        if (button.action == 1105
                || button.action == 1) {
            openScanPage();
        } else if (button.action == 1201) {
            cancelBooking();
        } else if (button.action == 1202) {
            retryUnlock();
        } else if (button.action == 2) {
            // 查看附近车辆
            openNearbyVehicles();
        }
    }

    private void openScanPage() {
        // Goes back from the current page before opening the scanner.
        RideRouter.goBack(getPageContext());
        RideRouter.getInstance().startPage(getBusinessContext(), "qrscan");
    }

    private void cancelBooking() {
        // The dialog stays up until onBookCancelResult receives a non-null result.
        showTipDialogRes(R.string.ride_cancel_book_ing);
        bookingViewModel.cancelBooking(context);
    }

    private void retryUnlock() {
        // A retry needs the unlock data from the creation bundle; without it the click does
        // nothing. The loading dialog shown next is closed by the unlock success, failure or error
        // observers.
        if (arguments == null) {
            return;
        }

        ReadyUnlockModel model = (ReadyUnlockModel) this.arguments.getSerializable("key_bundle_unlock_data");
        if (model == null) {
            return;
        }

        showTipDialogRes(R.string.ride_loading);
        unlockViewModel.startUnlock(context, model);
    }

    private void openNearbyVehicles() {
        RideRouter.showVehicles(getBusinessContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view models come from the activity, so status polling, the timeout and order polling
        // are stopped here explicitly; the base onDestroy has already removed the delayed check.
        unlockingViewModel.stopStatusPolling();
        unlockingViewModel.clearTimeout();
        orderStatusViewModel.stopOrderStatusPolling();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies any outcome still pending when the page resumes.
        tryFinishUnlock();
    }

    private void tryFinishUnlock() {
        // Runs only once loading data has arrived and an outcome is known; failure takes
        // precedence if both flags are set. The flags are cleared once the outcome is applied.
        if (!isDataReady || !(isUnlockSucceeded || isUnlockFailed)) {
            return;
        }

        // The failure flag is read before both flags are cleared, so a second call does nothing
        // until a new outcome arrives.
        boolean failed = isUnlockFailed;
        isUnlockFailed = false;
        isUnlockSucceeded = false;
        if (failed) {
            resumeUnlockFail();
        } else {
            resumeFreeCharge();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 跳转支付页面
     */
    private void startPayment() {
        // A payment param bundle routes the current ebike order with it, and an error shows its
        // message as a toast; nothing happens when no payment is needed.
        CheckoutHelper.getInstance().checkAndPay(context, new CheckoutHelper.CheckoutCallback() {
            @Override
            public void onPayParam(Bundle bundle) {
                BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
                RideRouter.getInstance().routeEbikeOrder(getPageContext(), getBusinessContext(), order, bundle, 0);
            }

            @Override
            public void onNoPayNeeded() {
            }

            @Override
            public void onError(String msg) {
                ToastHelper.showToast(context, msg);
            }
        }, false);
    }

    @Override
    protected void traceEvent(String eventId) {
        // time is the mark recorded in onUnlocking, and source is the mapped from type, e.g. from
        // type 3 gives 4.
        RideTrace.EventBuilder builder = RideTrace.createEvent(eventId)
                .setEbikeBizType()
                .putLong("time", ElapsedTimer.getInstance().getSecondMark())
                // source 表示开锁方式
                .putInt("source", mapUnlockSource(getFromType()));

        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();

        // Only ride_fail_sw for an order where isCmdTypeOne holds gets helmet_id and, when a
        // failure state exists, its code as type.
        if (TextUtils.equals(eventId, "ride_fail_sw") && order != null && order.isCmdTypeOne()) {
            builder.putString("helmet_id", order.helmetLockId);
            LockFailedState failedState = unlockingViewModel.getUnlockResult().getValue();
            if (failedState != null) {
                builder.putInt("type", failedState.code);
            }
        }

        builder.send();
    }
}
