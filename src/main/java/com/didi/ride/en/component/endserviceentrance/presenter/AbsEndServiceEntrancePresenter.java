/*
 * Base presenter for the end-service entrance view; it only keeps the entrance type given at
 * construction for subclasses to read.
 */
package com.didi.ride.en.component.endserviceentrance.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.en.component.endserviceentrance.view.EndServiceEntranceView;

public abstract class AbsEndServiceEntrancePresenter extends IPresenter<EndServiceEntranceView> {
    protected final int entranceType;

    public AbsEndServiceEntrancePresenter(Context context, int entranceType) {
        super(context);
        this.entranceType = entranceType;
    }
}
