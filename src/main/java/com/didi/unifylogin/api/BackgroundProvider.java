package com.didi.unifylogin.api;

import android.content.Context;

/**
 * The texts and icon that the host shows at the top of the login pages.
 */
public abstract class BackgroundProvider {

    public abstract int getIcon(Context context);

    public abstract String getTitle(Context context);

    public abstract String getSubTitle(Context context);

    public abstract String getHintTitle(Context context);

    public abstract String getHintSubTitle(Context context);
}
