/*
 * Picks a view for an unlock intercept from the int stored under key_interrupt_type and, for some
 * types, from the RideReadyUnlockResp stored under key_unlock_combined_data. Three types
 * (unfinished order, unpaid order, auth) set a window id and a confirm label, then return an error
 * view at once. A group of vehicle-side types only sets a confirm label and falls through. On the
 * fall-through path, the view is a middle-icon view when the response carries a popup image and an
 * error view otherwise. The presenter is always the base type, tagged with the same interrupt type
 * and form 1.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.InterceptType;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.data.RideReadyUnlockResp;
import com.didi.bike.readyunlock.style.InterruptErrorView;
import com.didi.bike.readyunlock.style.InterruptMiddleIconView;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 状态窗拦截组件
 */
@ServiceProvider(value = IReadyComp.class, alias = "intercept")
public class InterruptComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        // A missing key reads as 0, which matches a branch only if some InterceptType has that
        // value. Otherwise no label is added, and the response check decides the view.
        int interruptType = params.getInt("key_interrupt_type", 0);
        if (interruptType == InterceptType.UNFINISH_ORDER_INTERCEPT.getType().intValue()) {
            // Both order types use window id 5, and the auth type below uses 1.
            params.putInt("interrupt_window_id", 5);
            params.putString("interrupt_confirm",
                    context.getString(R.string.bike_go_to_order));
            return new InterruptErrorView(context);
        } else if (interruptType == InterceptType.UNPAY_ORDER_INTERCEPT.getType().intValue()) {
            params.putInt("interrupt_window_id", 5);
            params.putString("interrupt_confirm",
                    context.getString(R.string.bh_go_for_pay));
            return new InterruptErrorView(context);
        } else if (interruptType == InterceptType.AUTH_INTERCEPT.getType().intValue()) {
            params.putInt("interrupt_window_id", 1);
            params.putString("interrupt_confirm",
                    context.getString(R.string.htw_go_cert));
            return new InterruptErrorView(context);
        } else if (interruptType == InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType().intValue()
                || interruptType == InterceptType.VEHICLE_DISABLE_INTERCEPT.getType().intValue()
                || interruptType == InterceptType.VEHICLE_HAS_BOOK_ORDER_INTERCEPT.getType().intValue()
                || interruptType == InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType().intValue()
                || interruptType == InterceptType.POWER_SHORTAGE_INTERCEPT.getType().intValue()
                || interruptType == InterceptType.VEHICLE_HAS_NEW_ORDER_INTERCEPT.getType().intValue()
                || interruptType == InterceptType.VEHICLE_HAS_RIDDING_ORDER_INTERCEPT.getType().intValue()
                || interruptType == InterceptType.SCENIC_INTERCEPT.getType().intValue()
                || interruptType == InterceptType.VEHICLE_DISABLE_BY_REPORT.getType().intValue()) {
            // These vehicle-side types only get the try-another label and do not return, so their
            // view still depends on the response below. For example, SCENIC_INTERCEPT with a popup
            // image URL ends as InterruptMiddleIconView.
            params.putString("interrupt_confirm",
                    context.getString(R.string.htw_try_another));
        }

        RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) params.getSerializable("key_unlock_combined_data");
        // A missing response or intercept window falls back to the error view.
        if (readyUnlockResp == null || readyUnlockResp.interceptWindow == null) {
            return new InterruptErrorView(context);
        }
        // A null or empty imgUrl, or no popup window, leaves the error view as the result.
        if (readyUnlockResp.interceptWindow.popupWindow != null &&
                !TextUtils.isEmpty(readyUnlockResp.interceptWindow.popupWindow.imgUrl)) {
            // Passes false here, while the Bluetooth and notify components pass true to the same
            // constructor.
            return new InterruptMiddleIconView(context, false);
        }
        return new InterruptErrorView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        int interruptType = params.getInt("key_interrupt_type", 0);

        RideAbsInterruptPresenter presenter = new RideAbsInterruptPresenter(businessContext);
        // For example, type 7 becomes "7" with form 1. This method never reads the response.
        presenter.setTypeAndForm(String.valueOf(interruptType), 1);
        return presenter;
    }

    @Override
    public String getName(Context context, Bundle params) {
        return context.getString(R.string.ride_interrupt_title);
    }
}
