/*
 * View contract through which the presenter sets the page title and loads a URL.
 */
package com.didi.ride.ui.fragment.webconfirm;

import com.didi.onecar.base.DialogEventDispatcher;

public interface WebConfirmView extends DialogEventDispatcher {

    void setTitle(String title);

    void loadUrl(String url);

}
