/*
 * Factory for one kind of pre-unlock interrupt window. It creates the window's view, its presenter
 * and its title text, each from a context and a Bundle of arguments. Implementations may write
 * display values into the bundle inside getView.
 */
package com.didi.ride.component.interrupt;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;

/**
 * 弹窗信息
 */
public interface IReadyComp {

    RideAbsInterruptView getView(Context context, ViewGroup parent, Bundle bundle);

    RideAbsInterruptPresenter getPresenter(BusinessContext bizContext, Bundle bundle);

    String getTitle(Context context, Bundle bundle);

}
