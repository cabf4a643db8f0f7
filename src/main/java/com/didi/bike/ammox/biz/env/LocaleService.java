package com.didi.bike.ammox.biz.env;

import com.didi.bike.ammox.AmmoxService;

/**
 * Reports the locale and region flags for the app.
 */
public interface LocaleService extends AmmoxService {

    String getLocale();

    boolean isOverseas();

    boolean isLocalized();
}
