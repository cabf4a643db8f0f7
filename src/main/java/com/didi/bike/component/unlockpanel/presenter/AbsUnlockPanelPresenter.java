/*
 * Shared presenter logic for the unlock panel. onAdd resolves the business type, requests the city
 * unlock config and gets the status view model. Each updatePanelFor method then posts a status,
 * fills the shared panelModel from the matching config section and shows it on the view.
 * queryRidingInfo asks the server for the usable free riding time and schedules serviceJumpTask
 * after that delay. onRemove cancels the task, so the jump never fires after the presenter is
 * gone. Subclasses provide the business type for the riding request and can react through the two
 * panel-updated hooks.
 */
package com.didi.bike.component.unlockpanel.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.component.unlockpanel.view.IUnlockPanelView;
import com.didi.bike.htw.data.cityconfig.HTWUnlockConfig;
import com.didi.bike.htw.data.cityconfig.HTWUnlockConfigResult;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.ServiceManager;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.manager.RideCityConfigManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.util.UiThreadHandler;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.router.RideRouter;
import com.quavinex.blackhorse.biz.unlock.UnlockStatusViewModel;
import com.quavinex.blackhorse.biz.utils.RideBizUtil;
import com.quavinex.blackhorse.data.riding.RideRidingInfo;
import com.quavinex.blackhorse.data.riding.RideRidingInfoReq;
import com.quavinex.blackhorse.data.unlockpanel.RidePanelModel;

public abstract class AbsUnlockPanelPresenter extends IPresenter<IUnlockPanelView> {
    private UnlockStatusViewModel unlockStatusViewModel;
    protected int bizType;
    /**
     * Posted with a delay by queryRidingInfo and removed in onRemove. The null check on the
     * business context stops the page switch when the presenter has no context left by the time
     * the delay expires.
     */
    protected Runnable serviceJumpTask = new Runnable() {
        @Override
        public void run() {
            if (getBusinessContext() != null) {
                RideRouter.getInstance().openPage(getPageSwitcher(), "ride_old_on_service");
            }
        }
    };

    /**
     * Shared by the three update methods; applyUnlockConfig either replaces it with an empty model
     * or overwrites its fields in place.
     */
    protected RidePanelModel panelModel = new RidePanelModel();

    public AbsUnlockPanelPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        //页面初始化的时候查询城市配置
        bizType = RideBizUtil.getCurrentBiz(bundle);
        // The config is requested here and read later through getUnlockPanelConfig, so the update
        // methods may still find it null.
        RideCityConfigManager.getInstance().requestUnlockConfig(context, bizType);
        // The update methods call postStatus on this field, so none of them may run before onAdd
        // has set it.
        unlockStatusViewModel = ViewModelGenerator.getViewModel(getFragment(), UnlockStatusViewModel.class);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        UiThreadHandler.removeCallbacks(serviceJumpTask);
    }

    /**
     * When the config is missing the panel is reset to an empty model, whatever needEducation
     * says. When it is present the unlocking section is applied with education always updated. The
     * view is then shown, and the subclass hook runs last.
     */
    protected void updatePanelForUnlocking(boolean needEducation) {
        unlockStatusViewModel.postStatus(UnlockStatusViewModel.UnlockStatus.UNLOCKING);
        HTWUnlockConfigResult config = RideCityConfigManager.getInstance().getUnlockPanelConfig(context, bizType);
        if (config == null) {
            applyUnlockConfig(null, needEducation);
        } else {
            applyUnlockConfig(config.unlocking, true);
        }
        view.showUnlocking(panelModel);
        onUnlockingPanelUpdated();
    }

    /**
     * Same steps as the unlocking case, but it uses the unlockSuc section and the view's succeeded
     * state.
     */
    protected void updatePanelForFreeCharge(boolean needEducation) {
        unlockStatusViewModel.postStatus(UnlockStatusViewModel.UnlockStatus.FREE_CHARGE);
        HTWUnlockConfigResult config = RideCityConfigManager.getInstance().getUnlockPanelConfig(context, bizType);
        if (config == null) {
            applyUnlockConfig(null, needEducation);
        } else {
            applyUnlockConfig(config.unlockSuc, true);
        }
        view.showSucceeded(panelModel);
        onFreeChargePanelUpdated();
    }

    /**
     * Uses the unlockFail section and the failed state, and has no subclass hook after it.
     */
    protected void updatePanelForUnlockFail(boolean needEducation) {
        unlockStatusViewModel.postStatus(UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL);
        HTWUnlockConfigResult config = RideCityConfigManager.getInstance().getUnlockPanelConfig(context, bizType);
        if (config == null) {
            applyUnlockConfig(null, needEducation);
        } else {
            applyUnlockConfig(config.unlockFail, true);
        }
        view.showFailed(panelModel);
    }

    /**
     * A null config replaces panelModel with a fresh instance and ignores needUpdateEducation.
     * Otherwise the function text and top tips are always copied, and education is copied only
     * when the flag is set, so with false the earlier education value stays.
     */
    protected void applyUnlockConfig(HTWUnlockConfig htwUnlockConfig, boolean needUpdateEducation) {
        if (htwUnlockConfig == null) {
            panelModel = new RidePanelModel();
        } else {
            panelModel.functionText = htwUnlockConfig.functionContent;
            panelModel.topTips = htwUnlockConfig.operationSource;
            if (needUpdateEducation) {
                panelModel.educationConfig = htwUnlockConfig.educationConfig;
            }
        }
    }

    protected void onUnlockingPanelUpdated() {

    }

    protected void onFreeChargePanelUpdated() {

    }

    //获取预备骑行时长
    protected void queryRidingInfo() {
        // The city id comes from the map service's current location, not from the order.
        int currentCity = ServiceManager.getInstance().getService(GlobalContext.getContext(), MapService.class).getLocationInfo().cityId;
        RideRidingInfoReq request = new RideRidingInfoReq();
        request.bizType = getBizType();
        request.orderId = RideOrderManager.getInstance().getOrderId();
        request.cityId = currentCity;
        HttpManager.getInstance().request(request, new HttpCallback<RideRidingInfo>() {
            @Override
            public void onSuccess(RideRidingInfo data) {
                // Zero is treated as five seconds. For example, 0 becomes 5 and the jump is posted
                // after 5000 ms, while 12 gives 12000 ms.
                if (data.usableFreeTime == 0) {
                    data.usableFreeTime = 5;
                }
                // Failures do nothing, so no jump is scheduled after a failed request.
                UiThreadHandler.postDelayed(serviceJumpTask, data.usableFreeTime * 1000);
            }

            @Override
            public void onFail(int errNo, String errMsg) {

            }
        });
    }

    protected abstract int getBizType();
    
}
