/*
 * Presenter contract for the end-service entrance, where endService is the action run when the
 * view's end-service button is clicked.
 */
package com.didi.bike.components.ofoendserviceentrance.presenter;

import android.content.Context;

import com.didi.bike.components.ofoendserviceentrance.view.IOfoEndServiceEntranceView;
import com.didi.onecar.base.IPresenter;

public  abstract class AbsEndServiceEntrancePresenter extends IPresenter<IOfoEndServiceEntranceView> {

    public AbsEndServiceEntrancePresenter(Context context) {
        super(context);
    }

    public abstract void endService() ;
}
