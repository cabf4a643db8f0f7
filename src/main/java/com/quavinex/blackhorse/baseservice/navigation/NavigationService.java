/*
 * Service contract that navigates to a Uri and reports through a NavigationCallback, with flags
 * for index and global parameters.
 */
package com.quavinex.blackhorse.baseservice.navigation;

import android.net.Uri;

import com.didi.bike.services.ServiceInitializer;

public interface NavigationService extends ServiceInitializer {

    void navigate(Uri uri, NavigationCallback callback, boolean hasIndex, boolean addGlobalParam);
}
