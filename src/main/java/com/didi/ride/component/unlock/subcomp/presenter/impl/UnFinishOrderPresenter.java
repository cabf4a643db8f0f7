/*
 * Interrupt step for an unpaid order. Whatever source type a caller passes, notifyComponent
 * forwards the action to the parent with this step's own getSourceType(), and setOrder only stores
 * the order.
 */
package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

/**
 * 未支付账单
 */
public class UnFinishOrderPresenter extends RideAbsInterruptPresenter {

    private HTOrder order;

    public UnFinishOrderPresenter(Context context) {
        super(context);
    }

    @Override
    public void notifyComponent(int sourceType, int action) {
        // 来源是哪里,还是回到那里去的,中断者继续执行流程
        super.notifyComponent(getSourceType(), action);
    }


    public void setOrder(HTOrder order) {
        this.order = order;
    }
}
