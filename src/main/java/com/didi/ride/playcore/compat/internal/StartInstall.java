/*
 * An install task whose execute step logs the request and forwards it to the supervisor's
 * startInstall. It uses the package name and callback held by the InstallTask base, so every
 * module and language list it receives goes straight into the session flow.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.utils.JsonUtils;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public final class StartInstall extends InstallTask  {

    public StartInstall(Context context,
                        String packageName,
                        SplitInstallSupervisor supervisor,
                        ISplitInstallServiceCallback callback,
                        List<Bundle> tasks,
                        Bundle extras) {
        super(context, packageName, supervisor, callback, tasks, extras);
    }

    @Override
    void execute(SplitInstallSupervisor supervisor, List<String> moduleNames, List<String> languages, Bundle extras) throws RemoteException {
        // The lists are JSON-encoded only for the log line; the raw lists are what the supervisor
        // receives.
        mLogger.i("startInstall(%s, %s, %s, %s)", mPkgName, JsonUtils.encode(moduleNames),
                JsonUtils.encode(languages), extras);

        supervisor.startInstall(mPkgName, moduleNames, languages, extras, mCallback);
    }
}
