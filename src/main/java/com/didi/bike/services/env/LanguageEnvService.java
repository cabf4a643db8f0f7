package com.didi.bike.services.env;

import com.didi.bike.services.Service;

/**
 * Gives the language the app currently uses.
 */
public interface LanguageEnvService extends Service {

    String getCurrentLanguage();
}
