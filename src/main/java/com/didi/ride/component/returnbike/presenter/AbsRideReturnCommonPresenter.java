/*
 * Shared base for return-bike presenters. It maps a server end-check result onto the parking mode
 * and lock-intercept tracking events, and turns return schemes into source codes. The show and
 * click events read the same fields from the chosen result model and businessExt. They also use
 * riding info from RideRidingInfoViewModel and whether an order is in progress. The view model is
 * fetched in onAdd, so those events must be sent after the presenter is added.
 */
package com.didi.ride.component.returnbike.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideFeeItemContent;
import com.didi.ride.biz.data.lock.RideFeeItemModel;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideReadyReturnModel;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.manager.RideParkManager;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.styleview.view.StyleContract;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.collection.CollectionUtils;

public abstract class AbsRideReturnCommonPresenter extends BaseComponentPresenter<StyleContract> {
    protected RideRidingInfoViewModel ridingInfoViewModel;
    /**
     * Set once from the constructor flag and never changed afterwards.
     */
    protected final boolean checkLocationFlag;
    public AbsRideReturnCommonPresenter(Context context, boolean flag) {
        super(context);
        checkLocationFlag = flag;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // getInForbidRegion dereferences this field, so the show and click tracking methods throw
        // NullPointerException if called before onAdd.
        ridingInfoViewModel = ViewModelHelper.getViewModel(getHost(), RideRidingInfoViewModel.class);
    }

    protected void showParkingPopup(RideServiceEndCheckResult response) {
        // Falls back to source 2 when the reply has no businessExt; otherwise the server's
        // parkingPopupSource is used as is.
        int source = 2;
        if (response.businessExt != null) {
            source = response.businessExt.parkingPopupSource;
        }
        RideParkManager.getInstance().setParkMode(source);
    }

    protected void trackLockInterceptSwitch() {
        RideTrace.createEventWithEnvPrefix("_lockintercept_sw", true)
                .send();
    }

    protected void trackLockInterceptBtn(int optionType) {
        RideTrace.createEventWithEnvPrefix("_lockintercept_ck", true)
                .putInt("btn", optionType)
                .send();
    }

    /**
     * Sends nothing when expExt, businessExt or the chosen model is missing. lockResult picks
     * expExt.lockResult, otherwise expExt.checkResult is used.
     */
    protected void trackLockInterceptShow(RideServiceEndCheckResult response, boolean lockResult) {
        if (response.expExt == null || response.businessExt == null) {
            return;
        }

        RideReadyReturnModel model = null;
        if (lockResult) model = response.expExt.lockResult;
        else model = response.expExt.checkResult;
        if (model == null) {
            return;
        }

        int trackStyleType = response.businessExt.returnType;
        // A positive parkingSpotReturnScene replaces returnType in the event: scene 3 is reported
        // as 103, while scene 0 keeps returnType.
        if (response.businessExt.parkingSpotReturnScene > 0) {
            trackStyleType = 100 + response.businessExt.parkingSpotReturnScene;
        }
        RideTrace.createEvent("qj_didi_lock_intercept_sw")
                .putInt("style", model.style)
                .putString("title", model.title)
                .putInt("return_type", trackStyleType)
                .putString("return_scene_track_point", response.businessExt.returnSceneTrackPoint)
                .putInt("popup_type", getPopupType(response, lockResult))
                .putInt("free_or_not", getFeeFreeType(response))
                .putInt("beacon_or_not", getInBleBeaconArea(response))
                .putInt("bluetooth_or_no", getBluetoothOrNot(response))
                .putInt("noparking_or_not", getInForbidRegion())
                .putInt("onlinereturn_or_not", getOnlineReturnState())
                .putString("pay_content", getPayContent(response, lockResult))
                .putInt("fail_type", response.businessExt.failType)
                .send();
    }

    /**
     * Same guards and fields as the show event, plus the clicked button's action, sub action and
     * name; a null button sends nothing.
     */
    protected void trackLockInterceptClick(RideServiceEndCheckResult response, boolean lockResult, RideReadyLockButton btn) {
        if (response.expExt == null || response.businessExt == null || btn == null) {
            return;
        }

        RideReadyReturnModel model = null;
        if (lockResult) model = response.expExt.lockResult;
        else model = response.expExt.checkResult;
        if (model == null) {
            return;
        }

        int trackStyleType = response.businessExt.returnType;
        if (response.businessExt.parkingSpotReturnScene > 0) {
            trackStyleType = 100 + response.businessExt.parkingSpotReturnScene;
        }
        RideTrace.createEvent("qj_didi_lock_intercept_ck")
                .putInt("style", model.style)
                .putString("title", model.title)
                .putInt("action", btn.action)
                .putInt("sub_action", btn.subAction)
                .putString("button_name", btn.name)
                .putInt("return_type", trackStyleType)
                .putString("return_scene_track_point", response.businessExt.returnSceneTrackPoint)
                .putInt("popup_type", getPopupType(response, lockResult))
                .putInt("free_or_not", getFeeFreeType(response))
                .putInt("beacon_or_not", getInBleBeaconArea(response))
                .putInt("bluetooth_or_no", getBluetoothOrNot(response))
                .putInt("noparking_or_not", getInForbidRegion())
                .putInt("onlinereturn_or_not", getOnlineReturnState())
                .putString("pay_content", getPayContent(response, lockResult))
                .putInt("fail_type", response.businessExt.failType)
                .send();
    }

    /**
     * Check results give 2. Lock results give 3 when businessExt reports isLockFail, and 1
     * otherwise, including when businessExt is null.
     */
    protected int getPopupType(RideServiceEndCheckResult response, boolean lockResult) {
        int dd_popup_type = 1;
        if (lockResult) {
            dd_popup_type = (response.businessExt != null && response.businessExt.isLockFail) ? 3 : 1;
        } else {
            dd_popup_type = 2;
        }
        return dd_popup_type;
    }

    private int getFeeFreeType(RideServiceEndCheckResult response) {
        if (response.businessExt == null) {
            return 0;
        }

        // Server values 0, 1 and 4 pass through, 3 is reported as 2, and any other value such as 2
        // or 5 is reported as 3; no businessExt gives 0.
        switch (response.businessExt.dispatchFeeFreeType) {
        case 0: {
            return 0;
        }
        case 1: {
            return 1;
        }
        case 3: {
            return 2;
        }
        case 4: {
            return 4;
        }
        default: {
            return 3;
        }
        }
    }

    /**
     * Reports 0 when the reply has no businessExt.
     */
    protected int getInBleBeaconArea(RideServiceEndCheckResult response) {
        return response.businessExt != null ? response.businessExt.inBleBeaconArea : 0;
    }

    /**
     * ReturnServiceEndCheck sets this to 1 on stage-1 results before posting them.
     */
    private int getBluetoothOrNot(RideServiceEndCheckResult response) {
        // 0不开启蓝牙 1开启蓝牙权限
        return response.businessExt != null ? response.businessExt.bluetoothOrNot : 0;
    }

    private int getInForbidRegion() {
        // 0-不在禁区；1-在禁区
        int forbidRegion = 0;
        // Reads the latest riding info; if none has been set, the event reports 0.
        RideRidingInfo ridingInfo = ridingInfoViewModel.getRidingInfo().getValue();
        if (ridingInfo != null) {
            forbidRegion = ridingInfo.inForbidRegion;
        }
        return forbidRegion;
    }

    private int getOnlineReturnState() {
        // Reports 1 while an order is in progress, else 0.
        return RideBizUtil.hasOrderInProgress() ? 1 : 0;
    }

    private String getPayContent(RideServiceEndCheckResult response, boolean lockResult) {
        // Only check results with style 8 produce pay content; every other case, and a style-8
        // result without fee item models, yields null.
        if (!lockResult && response.expExt != null && response.expExt.checkResult != null && response.expExt.checkResult.style == 8) {
            if (CollectionUtils.isEmpty(response.expExt.checkResult.feeItemModels)) {
                return null;
            }
            StringBuilder payContents = new StringBuilder();
            for (RideFeeItemModel model : response.expExt.checkResult.feeItemModels) {
                // Models without contents are skipped, so if all are empty the result is an empty
                // string rather than null.
                if (CollectionUtils.isEmpty(model.feeItemContents)) {
                    continue;
                }
                for (RideFeeItemContent content : model.feeItemContents) {
                    // Every name is followed by a separator, so names A and B give A|B| with a
                    // trailing bar.
                    payContents.append(content.feeItemName).append("|");
                }
            }
            return payContents.toString();
        }
        return null;
    }

    protected int parseReturnScheme(String scheme) {
        int source = -1;
        // Null or empty schemes give -1, as does any scheme not matched exactly and
        // case-sensitively.
        if (TextUtils.isEmpty(scheme)) {
            return source;
        } else if ("OneTravel://bike/returnBike".equals(scheme)) {
            source = 1;
        } else if ("OneTravel://bike/feeDetail".equals(scheme)) {
            source = 2;
        } else if ("OneTravel://bike/viewNearestParkingSpot".equals(scheme)) {
            source = 3;
        } else {
            source = -1;
        }
        return source;
    }
}
