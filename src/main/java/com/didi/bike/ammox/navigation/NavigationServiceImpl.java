/*
 * Default navigation provider that does nothing: open and openUrl ignore their arguments, and
 * getTargetActivity and getName return null, so callers must handle a null activity class and a
 * null name.
 */
package com.didi.bike.ammox.navigation;

import android.app.Activity;
import android.content.Context;

/**
 * 页面跳转
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 8)
public class NavigationServiceImpl implements NavigationService {

    @Override
    public void init2(Context context) {

    }

    @Override
    public void open(Context context, String pageId) {

    }

    @Override
    public void openUrl(String url) {

    }

    @Override
    public Class<? extends Activity> getTargetActivity() {
        return null;
    }

    @Override
    public String getName(Context context) {
        return null;
    }
}
