/*
 * Shared base for the one-button presenters. It implements both click-listener interfaces and
 * routes the three IRideOneButtonView callbacks to onPositiveClick, onNegativeClick and
 * onRulesClick, so one subclass can serve either view family. It also reads the key_from argument
 * into fromPage, which subclasses use in traces.
 */
package com.didi.ride.component.onebutton.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.component.interrupt.infoconfirm.BaseUnlockPresenter;
import com.didi.ride.component.onebutton.view.IRideOneButtonView;
import com.didi.ride.component.onebutton.view.OneButtonView;

public abstract class AbsRideOneButtonPresenter extends BaseUnlockPresenter<OneButtonView> implements OneButtonView.ButtonListener,
        IRideOneButtonView.RideOneButtonViewListener {

    protected OneButtonView.ButtonListener listener;

    /**
     * Set by a host that handles the clicks itself (InterruptEducationView).
     */
    protected IRideOneButtonView.RideOneButtonViewListener buttonViewListener;
    /**
     * Stays "ride" unless the arguments contain key_from. RideBookingOneButtonPresenter sends it
     * as the "from" trace field.
     */
    protected String fromPage = "ride";

    public AbsRideOneButtonPresenter(Context context) {
        super(context);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // The containsKey check keeps the default when the key is absent. A present key replaces
        // fromPage with whatever string it holds.
        if (arguments != null && arguments.containsKey("key_from")) {
            fromPage = arguments.getString("key_from");
        }
    }

    public void setListener(OneButtonView.ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Default no-op. Among the shown views, only NewButtonView fires rules clicks, and only after
     * setRulesVisible(true).
     */
    @Override
    public void onRulesClick() {
        //nothing
    }

    public void setButtonViewListener(IRideOneButtonView.RideOneButtonViewListener listener) {
        this.buttonViewListener = listener;
    }

    // Clicks from the IRideOneButtonView layouts (RideOneButtonComponent) go to the same handlers.

    @Override
    public void onClickPositiveButton() {
        onPositiveClick();
    }

    @Override
    public void onClickNegativeButton() {
        onNegativeClick();
    }

    @Override
    public void onClickValuationRules() {
        onRulesClick();
    }
}
