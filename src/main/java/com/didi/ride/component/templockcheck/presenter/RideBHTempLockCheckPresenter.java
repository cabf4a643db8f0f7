/*
 * Listens for the ready-temp-lock result on a RideTempLockViewModel and, when a successful result
 * asks for confirmation, builds a two-button dialog model and hands it to the view. The view model
 * is fetched in onAdd and kept in a field so the confirm button can later write to that same
 * instance. Cancel and close only hide the view, confirm hides it and sets the confirm flag, and a
 * content tap opens the result's jump URL with order and city parameters appended. Each exposure
 * and click is reported through RideTrace.
 */
package com.didi.ride.component.templockcheck.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.data.templock.RideReadyTempLockResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.tmplock.RideTempLockViewModel;
import com.didi.ride.component.endservice.model.RideButtonModel;
import com.didi.ride.component.templockcheck.model.RideTempLockCheckModel;
import com.didi.ride.component.templockcheck.view.RideTempLockCheckViewListenerAdapter;
import com.didi.ride.util.H5Util;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideBHTempLockCheckPresenter extends AbsRideTempLockCheckPresenter {

    /**
     * Set in observeLockResult during onAdd; the confirm click relies on it, which holds because
     * only that observer can show the dialog.
     */
    private RideTempLockViewModel tempLockViewModel;

    public RideBHTempLockCheckPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        observeLockResult();
    }

    private void observeLockResult() {
        tempLockViewModel = ViewModelGenerator.getViewModel(getLifecycleOwner(), RideTempLockViewModel.class);
        tempLockViewModel.getReadyTempLockResult().observe(getLifecycleOwner(), new Observer<Result2<RideReadyTempLockResult>>() {
            @Override
            public void onChanged(Result2<RideReadyTempLockResult> result) {
                // Ignores null results, failed results and results that do not need confirmation,
                // so the dialog appears only for confirmable successes.
                if (result == null || !result.isSuccess() || !result.data.needConfirm()) {
                    return;
                }
                showCheckDialog(result.data);
            }
        });
    }

    private void showCheckDialog(final RideReadyTempLockResult result) {
        //build button
        RideButtonModel cancelButton = new RideButtonModel();
        cancelButton.text = mContext.getString(R.string.ride_cancel);
        cancelButton.highlight = false;

        RideButtonModel confirmButton = new RideButtonModel();
        confirmButton.text = mContext.getString(R.string.ride_confirm);
        confirmButton.highlight = true;

        // Order matters: the view binds index 0 to the left button and index 1 to the right, and
        // onButtonClick below uses those same indices.
        List<RideButtonModel> buttons = new ArrayList<>();
        buttons.add(cancelButton);
        buttons.add(confirmButton);

        RideTempLockCheckModel checkModel = new RideTempLockCheckModel();
        checkModel.title = result.title;
        // The result's content becomes the model's confirmText, which the view shows in the
        // clickable content area.
        checkModel.confirmText = result.content;
        checkModel.buttons = buttons;

        checkModel.listenerAdapter = new RideTempLockCheckViewListenerAdapter() {
            @Override
            public void onButtonClick(int buttonIndex) {
                if (buttonIndex == 0) {
                    // Trace codes are 3 for cancel, 2 for confirm and 1 for a content tap.
                    traceButtonClick(3);
                    mView.hide();
                } else if (buttonIndex == 1) {
                    traceButtonClick(2);
                    mView.hide();
                    // Publishes true on the same view model's confirm LiveData; this presenter
                    // does not observe it itself.
                    tempLockViewModel.getConfirmTempLock().setValue(true);
                }
            }

            @Override
            public void onContentClick() {
                // Without a jump URL the tap does nothing, not even a trace.
                if (TextUtils.isEmpty(result.jumpURL)) {
                    return;
                }
                traceButtonClick(1);
                BHOrder order = RideOrderManager.getInstance().getBHOrder();
                Map<String, String> parameters = new HashMap<>();
                parameters.put("cityId", String.valueOf(AmmoxBizService.getCityService().getCityInfo().cityId));
                parameters.put("channel", RideBizUtil.getActivityChannel());
                // entrance is always 2 here; cityId and orderId are turned into strings, so order
                // 123 is sent as "123".
                parameters.put("entrance", String.valueOf(2));
                parameters.put("vehicleId", order.bikeId);
                parameters.put("orderId", String.valueOf(order.orderId));
                parameters.put("lang", AmmoxBizService.getLanguageService().getLanguage());
                String url = RideUrlUtils.appendParams(result.jumpURL, parameters);
                H5Util.url2Route(mContext, url);
            }

            @Override
            public void onCloseClick() {
                mView.hide();
            }
        };
        mView.showModel(checkModel);
        RideTrace.trace("qj_didi_riding_temporarylock_confirm_sw");
    }

    private void traceButtonClick(int btn) {
        RideTrace.newEvent("qj_didi_riding_temporarylock_confirm_ck").add("btn", btn).report();
    }
}
