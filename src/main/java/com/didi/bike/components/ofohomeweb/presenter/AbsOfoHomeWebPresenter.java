/*
 * Base presenter for the home web component; it fixes the presenter's view type to HomeWebView and
 * passes the context up unchanged.
 */
package com.didi.bike.components.ofohomeweb.presenter;

import android.content.Context;

import com.didi.bike.components.ofohomeweb.view.HomeWebView;
import com.didi.onecar.base.IPresenter;

public class AbsOfoHomeWebPresenter extends IPresenter<HomeWebView> {

    public AbsOfoHomeWebPresenter(Context context) {
        super(context);
    }

}
