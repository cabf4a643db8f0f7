/*
 * Service that initialises against the Application and accepts a theme resource id.
 */
package com.quavinex.blackhorse.baseservice.message;

import android.app.Application;

import com.didi.bike.services.ServiceInitializer;

public interface AppInitializer extends ServiceInitializer {

    void init(Application context);

    void setTheme(int themeId);
}
