/*
 * Presenter group with no behaviour of its own; the fragment attaches the info-confirm presenter
 * to it as a child.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.base.LifecyclePresenterGroup;

public class EBikeOverWeightConfirmPresenter extends LifecyclePresenterGroup<InfoConfirmArrowView> {
    public EBikeOverWeightConfirmPresenter(Context context, Bundle intent) {
        super(context, intent);
    }
}
