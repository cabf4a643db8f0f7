/*
 * Base for the spot confirm panels: it keeps the two click listeners that subclasses call and
 * declares the loading, hidden, error and content states a presenter switches between, with T as
 * the type setContent takes.
 */
package com.didi.bike.components.search.view;

import com.didi.onecar.base.IView;

public abstract class AbsSearchInfoConfirmView<T> implements IView {

    /**
     * Typed with the BH view's listener interface, so the HTW view also reports reload taps
     * through it.
     */
    protected BHSearchSpotInfoConfirmView.InfoConfirmListener mListener;
    protected ParkDetailListener mParkDetailListener;

    public AbsSearchInfoConfirmView() {

    }

    public void setInfoConfirmListener(BHSearchSpotInfoConfirmView.InfoConfirmListener listener) {
        this.mListener = listener;
    }

    public interface ParkDetailListener {
        void onParkDetailClick();
    }

    public void setParkDetailListener(ParkDetailListener listener) {
        this.mParkDetailListener = listener;
    }

    public abstract void setLoading();
    public abstract void setHide();
    public abstract void setError();
    public abstract void hideButton();
    public abstract void setContent(T parkingSpots);
}
