/*
 * Lets a page be asked to show an interrupt by route; UnlockRedirectHost is what a page gives
 * UnlockView so it can set the title and add or remove presenters in the page's group.
 */
package com.didi.ride.component.unlock;

import android.os.Bundle;

import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.onecar.base.IPresenter;

public interface UnlockRedirectView extends DialogEventDispatcher {

    void showInterrupt(String route, Bundle args);

    interface UnlockRedirectHost {
        void addPresenter(IPresenter presenter);

        void removePresenter(IPresenter presenter);

        void setTitle(String title);
    }
}
