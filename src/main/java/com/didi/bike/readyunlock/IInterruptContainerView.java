package com.didi.bike.readyunlock;

import android.os.Bundle;

import com.didi.onecar.base.IGroupView;
import com.didi.onecar.base.IPresenter;

/**
 * Group view that hosts interrupt pages; reports presenter changes and errors through its
 * Callback.
 */
public interface IInterruptContainerView extends IGroupView {
    /**
     * The host page (shell's RideUnlockRedirectFragment): the page's presenter group takes the
     * interrupt pages' presenters, and the page shows their titles.
     */
    interface Callback {
        void addPresenter(IPresenter iPresenter);

        void removePresenter(IPresenter iPresenter);

        void setTitle(String str);
    }

    void setCallback(Callback callback);

    void setUnlockHandler(RideUnlockHandler rideUnlockHandler);

    /**
     * str selects which interrupt page to show; bundle carries its arguments.
     */
    void showView(String str, Bundle bundle);
}
