/*
 * Panel of the reworked unlock page that shows the privileges of the ready-unlock model passed in
 * its arguments.
 */
package com.didi.ride.component.unlock.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.unlock.view.RideUnlockBenefitView;

/**
 * 解锁改版：权益面板，显示开锁数据（页面参数 key_bundle_unlock_data）中的权益
 */
public class RideUnlockBenefitPresenter extends IPresenter<RideUnlockBenefitView> {

    public RideUnlockBenefitPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        ReadyUnlockModel unlockModel = arguments == null ? null
                : (ReadyUnlockModel) arguments.getSerializable("key_bundle_unlock_data");
        // With no arguments, no model under that key, or no view yet, the panel is simply left
        // unset.
        if (unlockModel != null && mView != null) {
            mView.setUpView(unlockModel.privilege);
        }
    }
}
