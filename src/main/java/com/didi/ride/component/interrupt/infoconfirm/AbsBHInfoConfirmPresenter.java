/*
 * Abstract presenter tying the shared unlock flow of BaseUnlockPresenter to an InfoConfirmView and
 * the InfoConfirmListener callbacks.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;

public abstract class AbsBHInfoConfirmPresenter extends BaseUnlockPresenter<InfoConfirmView> implements InfoConfirmListener {
    public AbsBHInfoConfirmPresenter(Context context) {
        super(context);
    }
}
