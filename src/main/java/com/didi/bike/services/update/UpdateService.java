/*
 * Update service contract: checkUpdate and checkHMLabUpdate deliver an UpdateInfo through a
 * callback, and checkLocalApk returns one directly. startDownload and installApk each take an
 * UpdateInfo.
 */
package com.didi.bike.services.update;

import android.content.Context;

import com.didi.bike.services.Service;

public interface UpdateService extends Service {

    void checkUpdate(Context context, Callback<UpdateInfo> callback);

    void checkHMLabUpdate(Context context, Callback<UpdateInfo> callback);

    UpdateInfo checkLocalApk(Context context);

    void startDownload(Context context, UpdateInfo updateInfo, Callback<UpdateInfo> callback);

    void installApk(Context context, UpdateInfo updateInfo);

}
