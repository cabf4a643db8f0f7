/*
 * Turns the lock-failure content from the creation bundle into a FailTipsInfo for the view, then
 * reacts to its buttons. One button action opens the QR scan page; another retries the unlock with
 * the ReadyUnlockModel kept in the same bundle, running face recognition first when it is
 * required. Unlock results arrive through observers on an activity-scoped UnlockViewModel, which
 * are registered once. A success primes the order managers and opens the unlock page, while either
 * failure path shows an error toast.
 */
package com.didi.ride.component.failtips.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.unlock.UnlockViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.biz.unlock.model.UnlockMessage;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.ebike.data.unlock.UnlockRequestInfo;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.resp.FaceRecognitionInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.failtips.model.FailTipsInfo;
import com.didi.ride.component.recognition.RidePreRidingPresenter;
import com.didi.ride.component.styleview.model.ButtonModel;
import com.didi.sdk.util.collection.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RideFailTipsPresenter extends AbsRideFailTipsPresenter {

    /**
     * Kept so a later retry can read the unlock data from the bundle the presenter was created
     * with; null when it was created without one.
     */
    private Bundle savedBundle;

    /**
     * Model of the latest unlock attempt; the success observer reads this field at delivery time
     * rather than a captured value, so after a retry it uses the newest model.
     */
    private ReadyUnlockModel pendingUnlockModel;

    /**
     * Set once the three observers are registered, so repeated retries do not stack duplicate
     * callbacks.
     */
    private boolean unlockObserved;

    public RideFailTipsPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        savedBundle = bundle;
        if (bundle == null) {
            return;
        }
        // The failure content is expected under this key; if it is absent or of another type, the
        // view gets no data.
        Serializable serializable = bundle.getSerializable("key_lock_failed_content");
        if (serializable instanceof RideLockFailedContent) {
            showFailTips((RideLockFailedContent) serializable);
        }
    }

    private void showFailTips(RideLockFailedContent content) {
        // only the guide style (6) is shown here
        if (content == null || content.style != 6) {
            return;
        }
        FailTipsInfo failTipsInfo = new FailTipsInfo();
        failTipsInfo.title = content.title;
        failTipsInfo.subTitle = content.subTitle;
        failTipsInfo.icon = content.educationIcon;
        // Each server button becomes a ButtonModel in the same order, so the click index the view
        // reports matches the position in content.buttons.
        if (!CollectionUtils.isEmpty(content.buttons)) {
            List<ButtonModel> buttonModels = new ArrayList<>();
            for (RideReadyLockButton button : content.buttons) {
                ButtonModel buttonModel = new ButtonModel();
                buttonModel.text = button.name;
                buttonModel.highlight = button.highlight;
                buttonModels.add(buttonModel);
            }
            failTipsInfo.buttons = buttonModels;
        }
        // The callback captures this content, so clicks resolve against the buttons that were
        // displayed.
        failTipsInfo.listener = index -> handleButtonClick(content, index);
        view.setData(failTipsInfo);
    }

    private void handleButtonClick(RideLockFailedContent content, int index) {
        // An empty list or an index outside the list is ignored rather than throwing.
        if (CollectionUtils.isEmpty(content.buttons) || index < 0 || index >= content.buttons.size()) {
            return;
        }
        // 0-top, 1 bottom
        handleButtonAction(content.buttons.get(index));
    }

    private void handleButtonAction(RideReadyLockButton button) {
        if (button == null) {
            return;
        }
        // Other action values are ignored; each handled action first reports a trace event, 1 for
        // the scan button and 2 for the unlock button.
        if (button.action == 1105) {
            traceButton(1);
            RideRouter.getInstance().startPage(getBusinessContext(), "qrscan");
        } else if (button.action == 1104) {
            traceButton(2);
            startUnlock();
        }
    }

    private void startUnlock() {
        final Bundle bundle = savedBundle;
        if (bundle == null) {
            return;
        }
        // Without stored unlock data the retry does nothing and no loading dialog appears.
        final ReadyUnlockModel unlockModel = (ReadyUnlockModel) bundle.getSerializable("key_bundle_unlock_data");
        if (unlockModel == null) {
            return;
        }
        FaceRecognitionInfo faceRecognitionInfo = unlockModel.faceRecognitionInfo;
        if (RidePreRidingPresenter.needsFaceRecognition(faceRecognitionInfo)) {
            // On this path the unlock continues only from the certification callback, so the
            // method returns here instead of unlocking directly.
            RidePreRidingPresenter.launchFlow(faceRecognitionInfo, resultBundle -> onPreRideCertResult(unlockModel, resultBundle));
            return;
        }
        observeUnlock(unlockModel);
    }

    private void onPreRideCertResult(ReadyUnlockModel unlockModel, Bundle resultBundle) {
        // A false result leaves the ride flow through exitToHost with an empty bundle instead of
        // unlocking.
        if (resultBundle.getBoolean("pre_ride_cert_result")) {
            observeUnlock(unlockModel);
        } else {
            RideRouter router = RideRouter.getInstance();
            router.exitToHost(ActivityStack.current(), new Bundle());
        }
    }

    private void observeUnlock(ReadyUnlockModel unlockModel) {
        final UnlockViewModel viewModel = ViewModelHelper.getViewModel(getActivity(), UnlockViewModel.class);
        // Observers are added only once per presenter; later runs reuse them on the same
        // activity-scoped view model and only update the model used for the result.
        pendingUnlockModel = unlockModel;
        if (!unlockObserved) {
            unlockObserved = true;
            viewModel.getUnlockSuccess().addObserver(getActivity(), info -> onUnlockResult(pendingUnlockModel, info));
            viewModel.getUnlockFailure().addObserver(getActivity(), result -> onUnlockError(result));
            viewModel.getErrorTip().addObserver(getActivity(), message -> onUnlockFailed(message));
        }
        // This loading dialog is dismissed by each of the three result handlers.
        showTipDialogRes(R.string.ride_loading);
        unlockModel.addScenarioKey(3);
        viewModel.startUnlock(context, unlockModel);
    }

    private void onUnlockResult(ReadyUnlockModel unlockModel, UnlockRequestInfo requestInfo) {
        dismissTipDialog();
        // A null success payload only closes the dialog; no navigation happens.
        if (requestInfo == null) {
            return;
        }

        BHOrderManager orderManager = BHOrderManager.getInstance();
        // Order state is primed before navigation: the city id from the unlock model, "ebike" as
        // the last order type, and business type 2 on the ride order manager.
        orderManager.setCityExtId(unlockModel.cityExtId);
        HtwHelper.setLastOrderType("ebike", context);

        RideOrderManager.getInstance().setBizType(2);
        Bundle bundle = new Bundle();
        bundle.putString("company_name", unlockModel.companyName);
        bundle.putInt("company_id", unlockModel.companyId);
        bundle.putBoolean("company_is_join", unlockModel.isJoinCompany);
        RideRouter.getInstance().startPage(getBusinessContext(), "ride_unlock", bundle);
    }

    private void onUnlockError(Result2 result) {
        // Both failure callbacks behave the same and ignore their payload, showing a generic
        // server error.
        dismissTipDialog();
        // Error tip
        showErrorToast(R.string.ride_server_error);
    }

    private void onUnlockFailed(UnlockMessage unlockMessage) {
        dismissTipDialog();
        // Error tip
        showErrorToast(R.string.ride_server_error);
    }

    private void traceButton(int button) {
        RideTrace.createEvent("qj_didi_unlock_helmetfailedu_ck")
                .addParam("button", button)
                .report();
    }

}
