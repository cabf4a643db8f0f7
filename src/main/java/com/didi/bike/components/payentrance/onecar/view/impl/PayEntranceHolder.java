/*
 * Wraps one swappable PayEntranceView inside a FrameLayout and forwards each entrance call to the
 * view built for the current Mode. setMode builds a new view when the mode changes, swaps it into
 * the container and reapplies the four stored listeners, so listeners set before or between mode
 * changes carry over to the new view. Display calls made before any mode is set are dropped
 * because currentView is still null, but listener setters are still recorded. getView hands out
 * the container, which stays the same object across mode changes.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.components.payentrance.onecar.model.FeeItem;
import com.didi.bike.components.payentrance.onecar.view.BikePayEntranceView;
import com.didi.bike.components.payentrance.onecar.view.Mode;
import com.didi.bike.components.payentrance.onecar.view.PayEntranceView;
import com.didi.bike.components.payentrance.onecar.view.PayEntranceView.AmountListener;
import com.didi.bike.components.payentrance.onecar.view.PayEntranceView.ErrorClickListener;
import com.didi.bike.components.payentrance.onecar.view.PayEntranceView.ItemClickListener;
import com.didi.bike.components.payentrance.onecar.view.PayEntranceView.LocationListener;

import java.util.List;

public class PayEntranceHolder implements BikePayEntranceView {

    private Context           context;
    private FrameLayout       container;
    private Mode              mode;
    /**
     * Null until the first setMode; every forwarding method checks it before delegating.
     */
    private PayEntranceView   currentView;
    /**
     * The four listener fields keep the last value given to each setter, so applyListeners can
     * pass them to a freshly built view.
     */
    private LocationListener  pendingOnStatusListener;
    private ItemClickListener pendingOnCloseListener;
    private AmountListener    onCancelListener;
    private ErrorClickListener onPayClickListener;

    public PayEntranceHolder(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        // The container fills its parent's width and wraps its content's height.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setMode(Mode mode) {
        // Repeating the current mode does nothing, so calling setMode(NormalPay) twice builds only
        // one view and keeps its content.
        if (this.mode != mode) {
            this.mode = mode;
            addChildView(createModeView(mode));
            // Must follow createModeView, which has already pointed currentView at the new view,
            // so the stored listeners reach that view and not the one just removed.
            applyListeners();
        }
    }

    /**
     * Goes through the public setters, which store the same value again and forward it to
     * currentView.
     */
    private void applyListeners() {
        setLocationListener(pendingOnStatusListener);
        setItemClickListener(pendingOnCloseListener);
        setErrorClickListener(onPayClickListener);
        setAmountListener(onCancelListener);
    }

    @Override
    public void showLoading() {
        if (currentView != null) {
            currentView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (currentView != null) {
            currentView.hideLoading();
        }
    }

    @Override
    public void showErrorMessage(CharSequence msg) {
        if (currentView != null) {
            currentView.showErrorMessage(msg);
        }
    }

    @Override
    public void setErrorClickListener(ErrorClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
        if (currentView != null) {
            currentView.setErrorClickListener(onPayClickListener);
        }
    }

    @Override
    public void setAmountListener(AmountListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        if (currentView != null) {
            currentView.setAmountListener(onCancelListener);
        }
    }

    /**
     * The new child is added after the old one, and index 0 is removed once there are two. For
     * example, with the old view at 0 and the new one at 1, the old view goes and the new one
     * stays.
     */
    private void addChildView(View child) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(child, params);
        if (container.getChildCount() > 1) {
            container.removeViewAt(0);
        }
    }

    @Override
    public void setTotalPayArea(String totalFee, String iconUrl, String desc) {
        if (currentView != null) {
            currentView.setTotalPayArea(totalFee, iconUrl, desc);
        }
    }

    @Override
    public void setPrice(String price) {
        if (currentView != null) {
            currentView.setPrice(price);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (currentView != null) {
            currentView.setMessage(message);
        }
    }

    @Override
    public void setLabelAndValue(String label, String value) {
        if (currentView != null) {
            currentView.setLabelAndValue(label, value);
        }
    }

    @Override
    public void clearSupplements() {
        if (currentView != null) {
            currentView.clearSupplements();
        }
    }

    @Override
    public void setPayButtonText(String text) {
        if (currentView != null) {
            currentView.setPayButtonText(text);
        }
    }

    @Override
    public void setLocationListener(LocationListener onStatusListener) {
        this.pendingOnStatusListener = onStatusListener;
        if (currentView != null) {
            currentView.setLocationListener(onStatusListener);
        }
    }

    @Override
    public void setJumpableItems(List<FeeItem> items) {
        if (currentView != null) {
            currentView.setJumpableItems(items);
        }
    }

    @Override
    public void setArrowIconVisible(boolean visible) {
        if (currentView != null) {
            currentView.setArrowIconVisible(visible);
        }
    }

    @Override
    public void setEnabledState(boolean enabled) {
        if (currentView != null) {
            currentView.setEnabledState(enabled);
        }
    }

    @Override
    public void setItemClickListener(ItemClickListener onCloseListener) {
        this.pendingOnCloseListener = onCloseListener;
        if (currentView != null) {
            currentView.setItemClickListener(onCloseListener);
        }
    }

    /**
     * Builds the concrete view for the mode with the container as its parent and stores it in
     * currentView as a side effect. The result is that view's root, which addChildView then
     * inserts.
     */
    private View createModeView(Mode mode) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (mode) {
            case NormalPay:
                currentView = new NormalPayEntranceView(context, inflater, container);
                break;
            case FinishPay:
                currentView = new FinishPayEntranceView(context, inflater, container);
                break;
            case CashPayed:
                currentView = new CashPayEntranceView(context, inflater, container);
                break;
            case ClosePay:
                currentView = new ClosePayView(context, inflater, container);
                break;
            case EvaluatedUnpay:
                currentView = new EvaluatedPayEntranceView(context, inflater, container);
                break;
            case SelfInputPay:
                currentView = new SelfInputPayView(context, inflater, container);
                break;
            case NoStateView:
                currentView = new NoStatePayEntranceView(context, inflater, container);
                break;
        }
        // The concrete view is told its own mode as well.
        currentView.setMode(mode);
        return currentView.getView();
    }

    @Override
    public View getView() {
        return container;
    }

}
