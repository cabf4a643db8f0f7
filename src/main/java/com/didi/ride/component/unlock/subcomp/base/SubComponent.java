/*
 * Contract for an interrupt view: it accepts a presenter, reports an int type, and fills itself
 * from a Bundle of arguments.
 */
package com.didi.ride.component.unlock.subcomp.base;

import android.os.Bundle;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

public interface SubComponent extends ComponentView {

    void setPresenter(RideAbsInterruptPresenter presenter);

    int getType();

    void bindArguments(Bundle arguments);
}
