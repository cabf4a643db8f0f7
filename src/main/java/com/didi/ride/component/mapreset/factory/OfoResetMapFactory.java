/*
 * Chooses the reset-map presenter for a page by its numeric page id, falling back to the home
 * presenter for any id it does not list.
 */
package com.didi.ride.component.mapreset.factory;

import android.content.Context;

import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.RideHomeResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.ofo.BikeEndServiceResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.ofo.BikeOnServiceResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.ofo.BikeWaitRspResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.ofo.HTWSearchResultResetMapPresenter;

public class OfoResetMapFactory {

    private boolean isBike;

    public OfoResetMapFactory(boolean isBike) {
        this.isBike = isBike;
    }

    /**
     * Page ids 1001 and 2010 both map to the home presenter, and so does any unlisted id through
     * the default branch, so this method never returns null. The flag held by the factory plays no
     * part in the choice.
     */
    public AbsResetMapPresenter createPresenter(Context context, int pageId) {
        switch (pageId) {
            case 1001:
            case 2010:
                return new RideHomeResetMapPresenter(context);
            case 2012:
                return new HTWSearchResultResetMapPresenter(context);
            case 1005:
                return new BikeWaitRspResetMapPresenter(context);
            case 1010:
                return new BikeOnServiceResetMapPresenter(context);
            case 1015:
                return new BikeEndServiceResetMapPresenter(context);
            default:
                return new RideHomeResetMapPresenter(context);
        }
    }
}
