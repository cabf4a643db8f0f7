/*
 * Component that picks one of three info-confirm views by page ID and creates a
 * BHInfoConfirmPresenter. It binds the presenter as the view's InfoConfirmListener, so clicks in
 * any of the views reach the presenter.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.view.ViewGroup;

import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideInfoConfirmComponent extends BaseComponent<IBikeInfoConfirmView, AbsBHInfoConfirmPresenter> {

    @Override
    protected void bind(ComponentParams componentParams, IBikeInfoConfirmView view, AbsBHInfoConfirmPresenter presenter) {
        if (view != null) {
            // The presenter itself is passed as the listener. A null view skips binding.
            view.setInfoConfirmListener(presenter);
        }
    }

    @Override
    protected IBikeInfoConfirmView onCreateView(ComponentParams params, ViewGroup rootView) {
        // Page IDs 2018 and 2022 share the full-page view, and 2023 gets the over-weight view. Any
        // other ID falls back to the education view.
        if (params.pageID == 2018 || params.pageID == 2022) {
            /**
             * 卡片弹窗
             */
            return new FullPageInfoConfirmView(params.bizCtx.getContext(), rootView, isFullPageInfoConfirm());
        } else if (params.pageID == 2023) {
            /**
             * 超重计费弹窗
             */
            return new EBikeOverWeightConfirmView(params.bizCtx.getContext(), rootView);
        } else {
            /**
             * 固定region
             */
            boolean isFromSearch = params.extras.getBoolean("key_is_from_search_guide");
            return new UnlockEducationInfoView(params.bizCtx.getContext(), rootView, isFromSearch);
        }
    }

    @Override
    protected AbsBHInfoConfirmPresenter onCreatePresenter(ComponentParams params) {
        return new BHInfoConfirmPresenter(params.bizCtx.getContext());
    }

    private boolean isFullPageInfoConfirm() {
        // Any missing params, extras or model gives false. False makes the full-page view show
        // endurance as plain text instead of the battery-icon layout.
        if (getParams() == null || getParams().extras == null) {
            return false;
        }

        ReadyUnlockModel readyUnlockModel = (ReadyUnlockModel) getParams().extras.getSerializable("key_bundle_unlock_data");
        if (readyUnlockModel == null) {
            return false;
        }
        //popupWindow为4且popupWindowStyle为1时为全屏卡片的默认样式
        return readyUnlockModel.popupWindow == 4 && readyUnlockModel.popupWindowStyle == 1;
    }
}
