package com.didi.bike.cms;

import android.content.Context;

public interface IURLHandler {

    /**
     * @param url     web url or app url of H5 or Native app
     */
    void handleURL(Context context, String url);
}
