package com.didi.onehybrid.api.core;

import android.app.Activity;
import android.view.View;

/**
 * The page view over which error and reminder views are laid, with the url it shows.
 */
public interface ErrorViewHandler {

    View getView();

    String getUrl();

    /**
     * The activity the page shows in.
     */
    Activity getActivity();
}
